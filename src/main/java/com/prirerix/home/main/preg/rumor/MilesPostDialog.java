/*
 * Shows a milestone image from a PPFetusMainMilePost; touching outside or tapping close dismisses
 * it. Tapping the image logs an event with the milestone id and the stored baby id, then branches
 * on milePost.type to open a web page, topic, baby-info editor or other screen. Types 3 and any
 * unhandled value return early and leave the dialog open. Every other handled type ends in
 * dismiss().
 */
package com.prirerix.home.main.preg.rumor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.FetalMovement.FetalMovementUtils;
import com.prirerix.home.R;
import com.prirerix.home.base.IPregManager;
import com.prirerix.home.main.assistedfood.AssistedFoodHomeActivity;
import com.prirerix.home.main.bean.PPFetusMainMilePost;
import com.lanravo.pregnancypartner.EatWhatAct;
import com.lanravo.pregnancypartner.QuickeningActivity;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringBabyActivity;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.MaMaHelp.lib_web.WebActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.lib_earlyedu.GrowUpMilestonesActivity;
import com.lanravo.utils.ToolCollecteData;

public class MilesPostDialog extends Dialog implements View.OnClickListener {
	private ImageView close;
	private ImageView icon;
	private PPFetusMainMilePost milePost;

	/**
	 * Holds the same context passed to the constructor; the type 4 and type 13 branches use it.
	 */
	private Context mContext;

	public PPFetusMainMilePost getMilePost() {
		return milePost;
	}

	public MilesPostDialog(final Context context, final PPFetusMainMilePost milePost) {
		super(context, R.style.weight_nutrition_trip_dialog_style);
		this.mContext=context;
		this.milePost = milePost;
		setContentView(R.layout.pp_dialog_milespost);
		setCanceledOnTouchOutside(true);
		close = findViewById(R.id.iv_close);
		icon = findViewById(R.id.icon);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The image loads as soon as the dialog is built, before it is shown.
		ImageLoader.getInstance().displayImage(milePost.pic, icon);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logged string is the milestone id, two blanks, the stored baby id and a
				// blank; if no baby id is stored, the literal default "login_bbid" is sent.
				BaseTools.collectStringData(context,"21194",milePost.id+"| | |"+PreferenceUtil.getInstance(context).getString("loginUser_bbid", "login_bbid")+"| ");
				Intent intent = new Intent();
				// Type 1 opens url in WebActivity, while type 2 passes the same url field as the
				// topic "tid".
				if (milePost.type == 1) {
					intent.putExtra("url", milePost.url);
					intent.setClass(context, WebActivity.class);
					startActivity(context, intent);
				} else if (milePost.type == 2) {
					intent.setClass(context, TopicDetailActivity.class);
					intent.putExtra("tid", milePost.url);
					startActivity(context, intent);

				} else if (milePost.type == 3) {
					// Type 3 does nothing and returns before dismiss(), so the dialog stays open.
					return;
				} else if (milePost.type == 4) {
					/** 切换宝宝 */
					if(FetalMovementUtils.isCounterRunning(mContext)){
						BaseTools.showConfirmDialog(mContext,"胎动计数器正在运行中，切换宝宝会导致本次记录失效，\n是否继续切换?","继续", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The "baby_state_change" broadcast is sent before the baby-info
								// screen starts.
								mContext.sendBroadcast(new Intent("baby_state_change"));
								// Passes the stored baby id (default ""), an empty string, the
								// birthday parsed with Long.valueOf from its stored string
								// (default "0"), and realPregDays (default 0).
								IPregManager.launcher().startSetBabyInfo(context, PreferenceUtil.getInstance(context).getString("loginUser_bbid",
										""), "", Long.valueOf(PreferenceUtil.getInstance(context)
										.getString("loginUser_bbbirthday", "0")), PreferenceUtil
										.getInstance(context).getInt("realPregDays", 0));



								ToolCollecteData.collectStringData(context,"21384","7| | | | ");
							}
						},false);

					}else{
						IPregManager.launcher().startSetBabyInfo(context, PreferenceUtil.getInstance(context).getString("loginUser_bbid",
								""), "", Long.valueOf(PreferenceUtil.getInstance(context)
								.getString("loginUser_bbbirthday", "0")), PreferenceUtil
								.getInstance(context).getInt("realPregDays", 0));
						ToolCollecteData.collectStringData(context,"21384","7| | | | ");
					}

				} else if (milePost.type == 5) {
					WeightAntenatalDataEnteringBabyActivity.startInstance(context);
				} else if (milePost.type == 6) {
					AppManagerWrapper.getInstance().getAppManger().startWeightManagementActivity(context);
				} else if (milePost.type == 7) {
					AppManagerWrapper.getInstance().getAppManger().startSubjectDetailAct(context,milePost.url);
				} else if (milePost.type == 8) {
                    String bbId = PreferenceUtil.getInstance(context).getString("loginUser_bbid", "");
                    // The milestones screen is always opened with a count stamp of "0".
                    String count_stamp = "0";
                    GrowUpMilestonesActivity.startActivity(context,bbId,count_stamp);
                } else if (milePost.type == 9) {
					String babyId = PreferenceUtil.getInstance(context).getString("loginUser_bbid", "");
					AppManagerWrapper.getInstance().getAppManger().startEvaluationActivity(context,babyId);
				} else if(milePost.type==10){
				    AssistedFoodHomeActivity.startActivity(context,"");
                } else if(milePost.type==11){
				    AppManagerWrapper.getInstance().getAppManger().startTryOutGoodsDetailApplyTryOut(context,milePost.url);
                }else if(milePost.type==12){
                    AppManagerWrapper.getInstance().getAppManger().startUterineContractionCounterActivity(context);
				}else if(milePost.type==13){
					AppManagerWrapper.getInstance().getAppManger().startYouzanWebActivity(mContext,milePost.url);
				}else if(milePost.type==14){
					AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(context,milePost.url,-1);
				}else if (milePost.type == 15){
					QuickeningActivity.startInstance(context);
				}else if (milePost.type == 16){
					AppManagerWrapper.getInstance().getAppManger().startGroupChatActivity(context, milePost.url,"","-1");
				}else if (milePost.type == 17){
					AppManagerWrapper.getInstance().getAppManger().startTryoutIndexActivity(context,null);
				}else if (milePost.type == 18){
					EatWhatAct.startEatWhatAct(context,"");
				}else if (milePost.type == 19){
					AppManagerWrapper.getInstance().getAppManger().startSubjectActivity(context,milePost.url,"");
				}else if (milePost.type == 20){
					AppManagerWrapper.getInstance().getAppManger().startPainSpotActivity(context,milePost.url,"");
				}else if (milePost.type == 21){
					AppManagerWrapper.getInstance().getAppManger().startPregCheckTimeListAct(context);
				}else {
					// Unhandled types, such as 22, return without dismissing.
					return;
				}

				dismiss();
			}
		});

	}

	/**
	 * From an Activity, the intent is started for result with request code 5000, so the result
	 * goes back to that Activity. Any other context uses a plain start. Exceptions are printed and
	 * swallowed, so the caller still reaches dismiss().
	 */
	private void startActivity(Context context, Intent intent) {
		try {
			if(context instanceof Activity){
				((Activity)context).startActivityForResult(intent, 5000);
			}else{
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * No view here registers the dialog itself as listener; clicks go to the anonymous listeners
	 * set in the constructor.
	 */
	@Override
	public void onClick(View v) {

	}

}
