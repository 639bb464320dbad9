/*
 * A card that shows either a poll or a tool banner, chosen by the ext_type of the ExtBean passed
 * to setData. For an open poll, setTypeList draws selectable options through render and a confirm
 * button. Confirming sends the chosen option to the vote endpoint in submitSelect, and a
 * successful reply redraws the card through setProgressList as percentage circles. Both branches
 * reuse the same inflated child views and switch the list, the confirm button and the tool banner
 * on or off. setRecord must be called before setData for the tool-exposure event to be logged.
 */
package com.prirerix.home.main.newhome.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.prirerix.home.R;
import com.prirerix.home.main.newhome.entitys.ExtBean;
import com.prirerix.home.utils.PregToolsJump;
import com.prirerix.home.weight.PregCircleProgress;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LocalDisplay;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfinementTypeViewNew extends LinearLayout {

	private TextView tvTitle;
    private LinearLayout llConfinementTypeList;
	private TextView tvSure;
	private RelativeLayout rlAdTool;
	private LinearLayout llVote;
	private ImageView ivPic;
	private TextView tvToolsName;
	private TextView tvToolsDesc;
	private TextView tvAction;
	private RelativeLayout rlTool;
	private ImageView ivJt;
	/**
	 * Read only in the tool branch of setData; when true, showing the tool logs event "21826".
	 */
	private boolean isRecord;
	public void setRecord(boolean record) {
		isRecord = record;
	}

	/**
	 * Binds fields to children of the inflated layout, so it must run after inflate in the
	 * constructor; before that every lookup finds nothing and later setters would fail.
	 */
	private void assignViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llConfinementTypeList = (LinearLayout) findViewById(R.id.ll_confinement_type_list);
		tvSure = (TextView) findViewById(R.id.tv_sure);
		rlAdTool = (RelativeLayout) findViewById(R.id.rl_ad_tool);
		llVote = (LinearLayout) findViewById(R.id.ll_vote);
		ivPic = (ImageView) findViewById(R.id.iv_pic);
		tvToolsName = (TextView) findViewById(R.id.tv_tools_name);
		tvToolsDesc = (TextView) findViewById(R.id.tv_tools_desc);
		tvAction = (TextView) findViewById(R.id.tv_action);
		rlTool = (RelativeLayout) findViewById(R.id.rl_tool);
		ivJt = (ImageView) findViewById(R.id.jt);
	}

    public ConfinementTypeViewNew(Context context) {
        this(context, null);
    }

    public ConfinementTypeViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfinementTypeViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Inflates with this view as root, so the layout's views become direct children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.preg_home_childbirth_confinement_type_new_layout, this);

		assignViews();
    }

    /**
     * ext_type 1 selects the poll and any other value selects the tool banner. A null extBean, or
     * a null detail or tool in the chosen branch, leaves the card as it was. subject_id is used
     * only in the tool branch's event strings.
     */
    public void setData(final ExtBean extBean, final String subject_id) {
        if (extBean!=null) {
            if (extBean.ext_type==1) {
                //投票案例
                llVote.setVisibility(View.VISIBLE);
				if (extBean.detail!=null) {

					// do_vote 1 means results are shown; any other value lets the user still pick
					// an option.
					if (extBean.detail.do_vote==1) {
					//	已经选择过 或者不可选择
						setProgressList(extBean.detail);
					}else{
						setTypeList(extBean.detail);
					}
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setText(extBean.detail.vote_title);
				}
            }else{
                //工具案例
                if (extBean.tool!=null) {
                    llVote.setVisibility(View.GONE);
                    rlAdTool.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadStringRes(ivPic, extBean.tool.icon);
                    tvToolsName.setText(extBean.tool.guide_text);
                    tvToolsDesc.setText(extBean.tool.guide_sub_text);
                    tvAction.setText(extBean.tool.button_text);
                    // An empty button_text hides the action button, so no blank button shows.
                    if(StringUtils.isEmpty(extBean.tool.button_text)){
                        tvAction.setVisibility(View.GONE);
                    }else{
                        tvAction.setVisibility(View.VISIBLE);
                    }
					// Removes the arrow, the rounded background and the side margins that
					// setProgressList may have applied, since both branches share these views.
					ivJt.setVisibility(GONE);
					rlTool.setBackgroundResource(0);

					((MarginLayoutParams)rlTool.getLayoutParams()).setMargins(0, 0, 0, 0);

					if(isRecord){
						// The event string joins subject_id and the tool's ad_id with "| |"
						// separators; the click event 21827 below uses the same format.
						ToolCollecteData.collectStringData(getContext(),"21826",subject_id+"| |"+extBean.tool.ad_id+"| | ");
					}

                    rlAdTool.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // typeid is converted from a string with ToolOthers.inParseInt, and
                            // babyInfo is passed as its toString or as null.
                            PregToolsJump.jump(v.getContext(),ToolOthers.inParseInt(extBean.tool.typeid),extBean.tool.url, "", extBean.tool.miniappid, "", extBean.tool.name,1,extBean.tool.babyInfo==null?null:extBean.tool.babyInfo.toString());
							ToolCollecteData.collectStringData(v.getContext(),"21827",subject_id+"| |"+extBean.tool.ad_id+"| | ");
                        }
                    });
                }

            }


        }
    }

    /**
     * Runs only when radio_list is non-null. It hides the tool banner and shows the confirm
     * button. Zero width with weight 1 makes every option take an equal share of the row.
     */
    private void setTypeList(final ExtBean.DetailBean detail) {
        if (detail!=null && detail.radio_list!=null) {
            final List<ExtBean.RadioListBean> radioList = detail.radio_list;

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,WindowManager.LayoutParams.WRAP_CONTENT);
            layoutParams.weight=1;

            tvSure.setVisibility(View.VISIBLE);
            rlAdTool.setVisibility(View.GONE);

            render(radioList,layoutParams,detail);
			tvSure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ExtBean.RadioListBean select = null;
					// Stops at the first checked option. If none is checked, select ends as the
					// last item, which is why the check below tests is_checked again before
					// submitting. An empty list leaves select null.
					for (int i = 0; i < radioList.size(); i++) {
						select = radioList.get(i);
						if(select.is_checked==1){
							break;
						}
					}
					if(select!=null && select.is_checked==1){
						ToolCollecteData.collectStringData(getContext(),"21824",select.name+"|"+detail.subject_id+"| | | ");
						submitSelect(detail.id+"",select.id,detail);
					}
				}
			});
        }
    }

    /**
     * Rebuilds every option view from scratch. Selection state lives in the is_checked flags of
     * the shared list, not in the views, so a click changes the flags and calls render again to
     * redraw.
     */
    private void render(final List<ExtBean.RadioListBean> radioList, final LinearLayout.LayoutParams layoutParams, final ExtBean.DetailBean detail) {
		llConfinementTypeList.removeAllViews();
		for (int i = 0; i < radioList.size(); i++) {

			View view = View.inflate(getContext(),R.layout.preg_home_childbirth_type_item,null);
			ImageView ivItemPic = (ImageView) view.findViewById(R.id.iv_pic);
			ImageView ivItemStatus = (ImageView) view.findViewById(R.id.iv_select_status);
			TextView tvItemTagName = (TextView) view.findViewById(R.id.tv_tag_name);
			final ExtBean.RadioListBean radioListBean = radioList.get(i);
			ImageLoaderNew.loadStringRes(ivItemPic,radioListBean.pic);
			tvItemTagName.setText(radioListBean.name);
			if (radioListBean.is_checked==1) {
				ivItemStatus.setImageResource(R.drawable.pp_5700_home_xzzyz_icon_xz);
			}else{
				ivItemStatus.setImageResource(R.drawable.pp_5700_home_xzzyz_icon_wx);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing every flag before setting one keeps at most one option checked, so
					// the group acts as a single choice.
					for (int j = 0; j < radioList.size(); j++) {
						radioList.get(j).is_checked=0;
					}
					radioListBean.is_checked=1;
					ToolCollecteData.collectStringData(getContext(),"21823",radioListBean.name+"|"+detail.subject_id+"| | | ");
					render(radioList,layoutParams,detail);

					// Restyles the confirm button with the accent colour once an option is picked;
					// nothing in this view sets it back.
					tvSure.setBackgroundResource(R.drawable._50d0c6_border_r360);
					tvSure.setTextColor(getResources().getColor(R.color.color_52d0c6));
				}
			});
			llConfinementTypeList.addView(view,layoutParams);
		}
	}

    /**
     * Each option gets a circle filled from its scale, with the checked option drawn in the accent
     * colour. position holds the index of the last checked option, or 0 if none is checked, and
     * chooses whose link banner may show below.
     */
    private void setProgressList(final ExtBean.DetailBean detail) {
        if (detail!=null && detail.radio_list!=null) {
            List<ExtBean.RadioListBean> radio_list = detail.radio_list;

			tvAction.setVisibility(View.VISIBLE);
            llConfinementTypeList.removeAllViews();

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,WindowManager.LayoutParams.WRAP_CONTENT);
			layoutParams.weight=1;

			tvSure.setVisibility(View.GONE);

			int position=0;
			for (int i = 0; i < radio_list.size(); i++) {
				View view = View.inflate(getContext(),R.layout.preg_home_childbirth_progress_item,null);
				PregCircleProgress pcpProgress = (PregCircleProgress) view.findViewById(R.id.pcp_progress);
				TextView tvProgressText = (TextView) view.findViewById(R.id.tv_progress_text);
				TextView tvTagName = (TextView) view.findViewById(R.id.tv_tag_name);
				ExtBean.RadioListBean radioListBean = radio_list.get(i);
				float scale=0f;
				try {
					// scale arrives as a string; a null or unparsable value is caught and leaves
					// the circle at 0.
					scale = Float.parseFloat(radioListBean.scale);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pcpProgress.setProgress(scale);
				pcpProgress.setRoundColor(Color.parseColor("#f2f2f2"));
				if (radioListBean.is_checked==1) {
					position=i;
					pcpProgress.setRoundProgressColor(Color.parseColor("#50D0C6"));
					tvProgressText.setTextColor(Color.parseColor("#50D0C6"));
					tvTagName.setTextColor(Color.parseColor("#50D0C6"));
				}else{
					pcpProgress.setRoundProgressColor(Color.parseColor("#cccccc"));
					tvProgressText.setTextColor(Color.parseColor("#555555"));
					tvTagName.setTextColor(Color.parseColor("#999999"));
				}
				// Shows the float as it is, so "50" is displayed as "50.0%".
				tvProgressText.setText(scale+"%");
				tvTagName.setText(radioListBean.name);
				llConfinementTypeList.addView(view,layoutParams);
			}

			final ExtBean.RadioListBean radioListBean = radio_list.get(position);
			// choices "1" shows the link banner for the checked option; any other value hides it.
			if ("1".equals(radioListBean.choices)) {
//				显示链接
				rlAdTool.setVisibility(View.VISIBLE);

				ivJt.setVisibility(View.VISIBLE);
				rlTool.setBackgroundResource(R.drawable.ececec_border_r5);

				((MarginLayoutParams)rlTool.getLayoutParams()).setMargins(LocalDisplay.dp2px(15f), 0, LocalDisplay.dp2px(15f), 0);

				// center is the width of one column: the screen width minus 15dp on each side,
				// divided by the option count. For example, a 1080px screen at 3x density with 3
				// options gives (1080 - 90) / 3 = 330.
				int center = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(15f)*2)/radio_list.size();

				// Places the arrow at the middle of the checked column, moved left by 7.5dp. With
				// center 330 and position 1, this is 330 * 1.5 = 495 pixels minus the pixel value
				// of 7.5dp.
				int margin = (int)(center*(position+0.5))-LocalDisplay.dp2px(7.5f);

				((MarginLayoutParams)ivJt.getLayoutParams()).setMargins(margin, 0, 0, LocalDisplay.dp2px(-1f));


				ImageLoaderNew.loadStringRes(ivPic, radioListBean.subpic);
				tvToolsName.setText(radioListBean.bigtitle);
				tvToolsName.setMaxLines(1);
				tvToolsDesc.setText(radioListBean.smalltitle);
				tvAction.setText(radioListBean.buttontitle);
			}else{
//			    不显示链接
				rlAdTool.setVisibility(View.GONE);
			}

			// jump_type "1" to "4" opens a web page, a topic, a course or a tool. Any other value
			// only logs event 21825. The listener is set even when the banner is hidden.
			rlAdTool.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(radioListBean.jump_type)) {
						AppManagerWrapper.getInstance().getAppManger().startBaseWebView(v.getContext(),radioListBean.jump_value);
					}else if ("2".equals(radioListBean.jump_type)) {
						AppManagerWrapper.getInstance().getAppManger().startTopicDetail(v.getContext(), radioListBean.jump_value, -1);
					}else if ("3".equals(radioListBean.jump_type)) {
						AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(v.getContext(), radioListBean.jump_value, -1);
					}else if ("4".equals(radioListBean.jump_type)) {
                        if(radioListBean.tool!=null) {
                            PregToolsJump.jump(v.getContext(), ToolOthers.inParseInt(radioListBean.tool.typeid), radioListBean.tool.url, "", radioListBean.tool.miniappid, "", radioListBean.tool.name, 1,radioListBean.tool.babyInfo==null?null:radioListBean.tool.babyInfo.toString());
                        }
                    }

					ToolCollecteData.collectStringData(v.getContext(),"21825",radioListBean.name+"|"+detail.subject_id+"| | | ");

				}
			});
        }
    }

	/**
	 * Sends a GET with vote_id, radio_id and mvc=1. Only a reply with ret "0" is handled; failures
	 * and other ret values leave the poll unchanged.
	 */
	private void submitSelect(String vote_id, int radio_id, final ExtBean.DetailBean detail) {
	    OkGo.get(BaseDefine.host + "/Subject-Subject/vote").params("vote_id", vote_id+"").params("radio_id", radio_id).params("mvc", "1").execute(new StringCallback() {
	        @Override
	        public void onSuccess(String data, Call call, Response response) {
				LmbRequestResult requestResult = ToolOthers.getJsonResult(data, JSONObject.class);
				if ("0".equals(requestResult.ret)){
					JSONArray optJSONArray = ((JSONObject) requestResult.data).optJSONArray("radio_list");
					if (optJSONArray!=null) {
						// The returned radio_list carries the updated scales. It replaces the list
						// in detail, and do_vote is set to 1, so a later setData with the same
						// bean also shows results.
						List<ExtBean.RadioListBean> extBean = GsonDealWith.parseList(optJSONArray.toString(),ExtBean.RadioListBean.class);
						if (extBean!=null && detail!=null) {
							detail.radio_list = extBean;
							detail.do_vote=1;
							setProgressList(detail);
						}
					}
				}
	        }
	    });
	}
}
