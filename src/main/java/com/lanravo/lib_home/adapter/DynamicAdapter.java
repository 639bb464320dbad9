/*
 * Binds a list of DynamicBean feed entries to list rows, choosing one of seven row layouts from
 * each bean's dtype and filling it through a matching holder and binder method. getView maps dtype
 * to a view type, inflates and tags a holder only when no recycled view is supplied, then calls
 * the binder for that type and reskins the row. Binders store the bean (and sometimes a sub-item)
 * in view tags so that the shared click listeners can read it back and route to topic, user, ad,
 * live, knowledge or image screens. Most click paths also post an analytics record through
 * collectDynamicFeedItemStrData and, for some feed sources, a statistics request through collect.
 */
package com.lanravo.lib_home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.szy.weibo.util.TextUtil;
import com.lanravo.MaMaHelp.base.DressUpDetailBigImgActivity;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.lib_home.DynamicAllFeedActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.base.domain.Banner;
import com.lanravo.base.domain.DressUpBean;
import com.lanravo.base.domain.DynamicBean;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.widget.EmojiTextView;
import com.lanravo.base.view.TitleAndContentView;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.lib_adv.utils.BrushAd;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.lib_home.R;
import com.lanravo.net.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.mallLib.base.view.MyGridView;
import com.lanravo.skin.SkinUtil;
import com.lanravo.view.DynamicLiveTitleTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * TOTAL_TYPE must stay equal to the number of view-type constants (0 through 6), because
 * getItemViewType returns those values and the list only accepts types below getViewTypeCount.
 */
@SuppressLint("SetJavaScriptEnabled") public class DynamicAdapter extends BaseAdapter {
	/** 更新帖子 和 转发 */
	public static final int DYNAMIC_OLD_ITEM_FRESH_TOPIC = 0;
	/** 知识 */
	public static final int DYNAMIC_KONWLEDGE = 1;
	/** 转发帖子 */
	public static final int DYNAMIC_TRANSMIT_TOPIC = 2;
	/** 软广告*/
	public static final int DYNAMIC_AD_SOFT = 3;
	/** 硬广告*/
	public static final int DYNAMIC_AD_HARD = 4;
	/**提醒*/
	private static final int DYNAMIC_PREGNANT_REMIND = 5;
	/**直播*/
	private static final int DYNAMIC_LIVE = 6;

	/**
	 * item类型总的个数
	 */
	public static final int TOTAL_TYPE = 7;

	private static final String TAG = "DynamicAdapter";
	private LayoutInflater layoutInflater;
	/**
	 * Holds the caller's list itself, not a copy, so deleteItem and the in-place edits made while
	 * binding (default names, padded picture lists) are visible to the caller too.
	 */
	private ArrayList<DynamicBean> arrayList;
	private Activity activity;
	/**
	 * Screen width read once at construction; the hard-ad binder uses it as the image width when
	 * the view has not been measured yet.
	 */
	protected int mScreenWidth;
	protected int mScreenHeight;

	/**
	 * Screen size comes from the passed Activity, which is also kept for inflating, starting
	 * screens and reporting events.
	 */
	public DynamicAdapter(ArrayList<DynamicBean> arrayList, Activity context, LayoutInflater layoutInflater) {
		this.arrayList = arrayList;
		this.activity = context;
		this.layoutInflater = layoutInflater;
		Point screen = BaseTools.getScreenSize(context);
		mScreenWidth = screen.x;
		mScreenHeight = screen.y;
	}

	/**
	 * @param context
	 * @param feedItemTypeName 动态分类的名字
	 * @param desActName 点击跳转的页面
	 */
	public static void collectDynamicFeedItemStrData(Context context,String feedItemTypeName, String desActName) {
		// Blank arguments become a single space so the pipe-delimited record and the map never
		// hold an empty value.
		if (BaseTools.isEmpty(desActName)) {
			desActName = " ";
		}
		if(BaseTools.isEmpty(feedItemTypeName)){
			feedItemTypeName = " ";
		}
		StringBuilder sbBillId = new StringBuilder();
		// For ("HardAd", "10") the record string is " |HardAd| |10| "; the same two values are
		// also sent as the FeedActItem and FeedActTo map entries.
		sbBillId.append(" |").append(feedItemTypeName).append("| |").append(desActName).append("| ");
		HashMap<String, String> analyMap = new HashMap<String, String>();
		analyMap.put("FeedActItem", feedItemTypeName);
		analyMap.put("FeedActTo", desActName);
		BaseTools.dataStatV7(context, "10041", analyMap, sbBillId.toString());
	}


	@Override public int getCount() {
		return arrayList.size();
	}

	@Override public DynamicBean getItem(int position) {
		return arrayList.get(position);
	}

	public void deleteItem(int position){
		arrayList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 设置指定UID的关注状态
	 * @param uid
	 */
	public void setFocusStatus(long uid){
		// Every bean whose uid matches flips its isfocus flag, so several posts by the same user
		// all change together and a second call with the same uid flips them back. No
		// notifyDataSetChanged happens here, so the caller must refresh the list to show the
		// change.
		for(DynamicBean tempDynamicBean : arrayList){
			long tempUid = tempDynamicBean.uid;
			if(uid == tempUid){
				tempDynamicBean.isfocus = !tempDynamicBean.isfocus;
			}
		}
	}

	/**
	 * 动态型改变
	 * @param type
	 */
	public void setItemType(int position, long type){
		// getItem uses ArrayList.get, so an out-of-range position throws before the null check;
		// the check only covers a null entry. Topic beans (dtype 1) keep their dtype and get a new
		// label and source instead; any other bean takes the new dtype and a label chosen by its
		// follow state. The list is refreshed in both cases.
		DynamicBean bean = getItem(position);
		if (bean != null) {
			if (1L == bean.dtype) {
				setTopicItemType(position);
			} else {
				bean.dtype = type;
				if (bean.isfocus) {
					bean.fname = "我的关注";
				} else {
					bean.fname = "附近的人";
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Sets only fname and from, leaving dtype alone: a followed author gives from 1, otherwise
	 * from 0. setFeedTitle later replaces the label with the fixed follow text whenever from is 1.
	 */
	private void setTopicItemType(int position) {
		DynamicBean bean = getItem(position);
		if (bean != null) {
			if (bean.isfocus) {
				bean.fname = "我的关注";
				bean.from = 1;
			} else {
				bean.fname = "热门贴";
				bean.from = 0;
			}
		}
	}

	/**
	 * Maps server dtype to view type: 1, 2 and 3 give 0; 6 gives 1; 7 gives 2; 4 gives 3; 5 gives
	 * 4; 8 gives 5; 9 gives 6. Any other dtype, such as 0 or 10, falls back to 0 and is drawn with
	 * the topic layout.
	 */
	@Override public int getItemViewType(int position) {
		long itemType = arrayList.get(position).dtype;
		return itemType == 1L ? DYNAMIC_OLD_ITEM_FRESH_TOPIC:
				itemType == 2L ? DYNAMIC_OLD_ITEM_FRESH_TOPIC:
						itemType == 3L ? DYNAMIC_OLD_ITEM_FRESH_TOPIC:
								itemType == 6L ? DYNAMIC_KONWLEDGE:
										itemType == 7L ? DYNAMIC_TRANSMIT_TOPIC:
												itemType == 4L ? DYNAMIC_AD_SOFT:
														itemType == 5L ? DYNAMIC_AD_HARD:
																itemType == 8L ? DYNAMIC_PREGNANT_REMIND :
																		itemType == 9L ? DYNAMIC_LIVE : DYNAMIC_OLD_ITEM_FRESH_TOPIC;
	}

	@Override public int getViewTypeCount() {
		return TOTAL_TYPE;
	}

	/**
	 * Knowledge (1) and reminder (5) share one layout and holder, as do topic (0) and forwarded
	 * topic (2), so those pairs bind through the same method.
	 */
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		// A holder is created only on inflation; a recycled convertView already carries the holder
		// for its own view type, which is why the casts below match.
		if (convertView == null) {
			switch (itemType) {
				case DYNAMIC_AD_HARD:
					convertView = layoutInflater.inflate(R.layout.dynamic_ad_hard_item, null);
					ViewHolderHardAD viewHolderHardAD = new ViewHolderHardAD(convertView);
					convertView.setTag(viewHolderHardAD);
					break;

				case DYNAMIC_LIVE:
					convertView = layoutInflater.inflate(R.layout.dynamic_live_item, null);
					ViewHolderLive viewHolderLive = new ViewHolderLive(convertView);
					convertView.setTag(viewHolderLive);
					break;

				case DYNAMIC_AD_SOFT:
					convertView = layoutInflater.inflate(R.layout.dynamic_ad_soft_item, null);
					ViewHolderSoftAD viewHolderSoftAD = new ViewHolderSoftAD(convertView);
					convertView.setTag(viewHolderSoftAD);
					break;

				case DYNAMIC_KONWLEDGE:
				case DYNAMIC_PREGNANT_REMIND:
					convertView = layoutInflater.inflate(R.layout.dynamic_breed_konwledge_item, null);
					ViewHolderKnowledge viewHolderKnowledge = new ViewHolderKnowledge(convertView);
					convertView.setTag(viewHolderKnowledge);
					break;

				case DYNAMIC_TRANSMIT_TOPIC:
				case DYNAMIC_OLD_ITEM_FRESH_TOPIC:
					convertView = layoutInflater.inflate(R.layout.dynamicitem, null);
					ViewHolderFreshTopic viewHolderFreshTopic = new ViewHolderFreshTopic(convertView);
					convertView.setTag(viewHolderFreshTopic);
					break;
				default:
					return new View(activity);
			}
		}

		View contentView = convertView;
		// Binding runs on every call, new or recycled row, so each binder must reset whatever an
		// earlier bean may have left on the views.
		switch (itemType) {
			case DYNAMIC_AD_HARD:
				ViewHolderHardAD viewHolderHardAD = (ViewHolderHardAD) convertView.getTag();
				doHardAdAffair(viewHolderHardAD,position);
				break;

			case DYNAMIC_LIVE:
				ViewHolderLive viewHolderLive = (ViewHolderLive) convertView.getTag();
				doLiveAffair(viewHolderLive,position);
				break;

			case DYNAMIC_AD_SOFT:
				ViewHolderSoftAD viewHolderSoftAD = (ViewHolderSoftAD) convertView.getTag();
				doAdSoftAffair(viewHolderSoftAD,position);
				break;

			case DYNAMIC_KONWLEDGE:
			case DYNAMIC_PREGNANT_REMIND:
				ViewHolderKnowledge viewHolderKnowledge = (ViewHolderKnowledge) convertView.getTag();
				doKnowledgeAffair(viewHolderKnowledge,position);
				break;

			case DYNAMIC_TRANSMIT_TOPIC:
			case DYNAMIC_OLD_ITEM_FRESH_TOPIC:
				ViewHolderFreshTopic viewHolderFreshTopic = (ViewHolderFreshTopic) convertView.getTag();
				doFreshTopicAffair(viewHolderFreshTopic, position);
				break;
			default:
				return new View(activity);
		}
		// Reskinning after binding also covers views whose state the binder just changed,
		// including child rows added by the knowledge binder.
		SkinUtil.injectSkin(convertView);
		return contentView;
	}



	/**
	 * Any exception while binding is printed and the row keeps whatever it showed before.
	 */
	private void doAdSoftAffair(ViewHolderSoftAD viewHolderSoftAD, int position) {
		try {
			DynamicBean dynamicBean = arrayList.get(position);
			if(!TextUtils.isEmpty(dynamicBean.ttitle)){
				viewHolderSoftAD.tvAdSoftContent.setVisibility(View.VISIBLE);
				EmojiLoadTools.getInstance(activity).setEmojiTextView(viewHolderSoftAD.tvAdSoftContent,
						dynamicBean.ttitle);
			}else{
				viewHolderSoftAD.tvAdSoftContent.setVisibility(View.GONE);
			}
			// A recommendation (from 3) shows the nickname followed by the recommend suffix, using
			// a fixed default nickname when it is empty; a promotion (from 4) shows fname with a
			// fixed default. The defaults are written back into the bean, so later binds and
			// clicks see them.
			if(dynamicBean.from == 3){
				if(TextUtils.isEmpty(dynamicBean.nickname)){
					dynamicBean.nickname = "辣妈小编";
				}
				setFeedTitle(viewHolderSoftAD.tvTitle, dynamicBean, dynamicBean.nickname + "推荐");
			}else if(dynamicBean.from == 4){
				if(TextUtils.isEmpty(dynamicBean.fname)){
					dynamicBean.fname = "辣妈推广";
				}
				setFeedTitle(viewHolderSoftAD.tvTitle, dynamicBean, dynamicBean.fname);
			}else{
				setFeedTitle(viewHolderSoftAD.tvTitle,dynamicBean,dynamicBean.nickname);
			}

			// Only the first picture is shown. The options depend on the client flag: "lmbang"
			// uses the small-picture options and "preg" uses rounded corners of 8 with the
			// sq_loading_small placeholder.
			if(dynamicBean.picture != null && dynamicBean.picture.size() >0 && !dynamicBean.picture.isEmpty()){
				DynamicBean.Picture picture = dynamicBean.picture.get(0);
				if(picture != null && !BaseTools.isEmpty(picture.picture)){
					viewHolderSoftAD.ivAdSoftPic.setVisibility(View.VISIBLE);
					if(BaseDefine.isClientFlag("lmbang")){
						imageLoader.displayImage(picture.picture,viewHolderSoftAD.ivAdSoftPic,OptionsManager.optionsPicSmall,new ImageLoadListener());
					}else if(BaseDefine.isClientFlag("preg")){
						imageLoader.displayImage(picture.picture,viewHolderSoftAD.ivAdSoftPic,
								OptionsManager.setRoundedOptionsPic(SkinUtil.getdrawableByName("sq_loading_small"), 8),new ImageLoadListener());
					}
					// The exposure URL is reported on each bind that shows the picture, so
					// scrolling the row back into view reports it again.
					BrushAd.expoSureUrl(activity, dynamicBean.exposureurl);
				}
			}else{
				viewHolderSoftAD.ivAdSoftPic.setVisibility(View.GONE);
			}
			// The bean is stored under the container's own id so the listener reads the bean bound
			// most recently, not one captured when the listener was made.
			viewHolderSoftAD.ll_ad_soft_parent.setTag(R.id.ll_ad_soft_parent,dynamicBean);
			viewHolderSoftAD.ll_ad_soft_parent.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click opens the ad target, logs an event chosen by from (3 or 4, none
					// otherwise), logs an extra record under the "preg" client flag, and reports
					// brushurl.
					DynamicBean dynamicBean = (DynamicBean) v.getTag(R.id.ll_ad_soft_parent);
					startAdActivity(dynamicBean);
					if(3 == dynamicBean.from){
						collectDynamicFeedItemStrData(activity,"RecommendAd","5");
					}else if(4 == dynamicBean.from){
						collectDynamicFeedItemStrData(activity,"SoftAd","5");
					}

					if (BaseDefine.isClientFlag("preg")) {
						BaseTools.collectStringData(activity, "21124", dynamicBean.id + "| | | | ");
					}
					BrushAd.expoSureUrl(activity, dynamicBean.brushurl);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every text field falls back to an empty string when null, so a recycled live row never keeps
	 * an earlier value. This binder has no try/catch around its work.
	 */
	private void doLiveAffair(final ViewHolderLive viewHolderLive, int position) {
		final DynamicBean dynamicBean = getItem(position);
		viewHolderLive.live_title.setText(dynamicBean.title != null ? dynamicBean.title : "");

		String second_title = dynamicBean.subtitle != null ? dynamicBean.subtitle : "";
		if(TextUtils.isEmpty(second_title)) {
			viewHolderLive.title_second.setVisibility(View.GONE);
		}else {
			viewHolderLive.title_second.setVisibility(View.VISIBLE);
			viewHolderLive.title_second.setText(second_title);
		}

		String sub_title = dynamicBean.live_title != null ? dynamicBean.live_title : "";
		// A status of 0 selects the dynamic_huifang_tag drawable; any other status selects
		// dynamic_live_tag, shown before the live title.
		int resourceId = dynamicBean.status == 0 ? R.drawable.dynamic_huifang_tag : R.drawable.dynamic_live_tag;

		viewHolderLive.subTitle.setText(resourceId, sub_title);

		String desc = dynamicBean.live_desc != null ? dynamicBean.live_desc : "";
		// Description text is emoji-rendered only when the host is an LmbBaseActivity; otherwise
		// it is set as plain text.
		if(activity instanceof LmbBaseActivity)
			((LmbBaseActivity)activity).setEmojiTextView(viewHolderLive.desc, desc);
		else
			viewHolderLive.desc.setText(desc);

		String name =  (dynamicBean.live_anchor_info != null && dynamicBean.live_anchor_info.nickname != null ) ? dynamicBean.live_anchor_info.nickname : "";
		viewHolderLive.nick_name.setText(name);

		viewHolderLive.online_count.setText(dynamicBean.show_num_desc != null ? dynamicBean.show_num_desc : "");

		String head_url = (dynamicBean.live_anchor_info != null && dynamicBean.live_anchor_info.face != null) ? dynamicBean.live_anchor_info.face : "";
		imageLoader.displayImage(head_url, viewHolderLive.head_icon, OptionsManager.roundedOptions);

		String s = dynamicBean.live_small_pic != null ? dynamicBean.live_small_pic : "";
		imageLoader.displayImage(s, viewHolderLive.image_view, OptionsManager.optionsPicMidle);

		//用户信息
		viewHolderLive.head_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dynamicBean.live_anchor_info != null) {
					AppManagerWrapper.getInstance().getAppManger().startUserActivity(activity, null,dynamicBean.live_anchor_info.uid+"");
				}
			}
		});

		//直播点击
		viewHolderLive.live_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the player requires room_id to be set, although the player is started
				// with live_id; a null room_id makes the tap do nothing.
				if(dynamicBean.room_id != null) {
					AppManagerWrapper.getInstance().getAppManger().startLivePlayerActivity(activity, dynamicBean.live_id, "1");
				}
			}
		});

		//直播标题
		viewHolderLive.live_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManagerWrapper.getInstance().getAppManger().startLiveMainListActivity(activity);
			}
		});
	}

	/**
	 * The hard-ad title is always fname, with a fixed default that is written back into the bean
	 * when fname is empty.
	 */
	private void doHardAdAffair(ViewHolderHardAD viewHolderHardAD, int position) {
		try {
			DynamicBean dynamicBean = arrayList.get(position);
			if(TextUtils.isEmpty(dynamicBean.fname)){
				dynamicBean.fname = "辣妈推广";
			}
			setFeedTitle(viewHolderHardAD.title,dynamicBean,dynamicBean.fname);

			// Link types "9" and "11" show the subtitle and the play icon; every other type hides
			// both, which also clears them on a recycled row.
			if("9".equals(dynamicBean.link_type) || "11".equals(dynamicBean.link_type)){
				viewHolderHardAD.sub_title.setVisibility(View.VISIBLE);
				viewHolderHardAD.sub_title.setText(dynamicBean.title);
				viewHolderHardAD.iv_hard_ad_play.setVisibility(View.VISIBLE);
			}else{
				viewHolderHardAD.sub_title.setVisibility(View.GONE);
				viewHolderHardAD.iv_hard_ad_play.setVisibility(View.GONE);
			}

			if(dynamicBean.picture != null && dynamicBean.picture.size() >0 && !dynamicBean.picture.isEmpty()){
				DynamicBean.Picture picture = dynamicBean.picture.get(0);
				if(picture != null && !BaseTools.isEmpty(picture.picture)){
					viewHolderHardAD.ivHardAdPic.setVisibility(View.VISIBLE);
					// getMeasuredWidth is 0 before the first layout pass, so a new row falls back
					// to the screen width.
					int width =  viewHolderHardAD.ivHardAdPic.getMeasuredWidth();
					if(width <= 0){
						width = mScreenWidth;
					}
					// Keeps a 690:380 ratio with integer math: a 1080 px width gives 1080 * 380 /
					// 690 = 594 px height.
					viewHolderHardAD.ivHardAdPic.getLayoutParams().height = width * 380/690;
					final String exposureurl = dynamicBean.exposureurl;
					// Exposure is reported only once the image finishes loading, unlike the soft
					// ad, which reports on bind.
					imageLoader.displayImage(picture.picture,viewHolderHardAD.ivHardAdPic,OptionsManager.optionsPicAd,new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							BrushAd.expoSureUrl(activity, exposureurl);
						}
					});
				}
			}else{
				viewHolderHardAD.ivHardAdPic.setVisibility(View.GONE);
			}

			viewHolderHardAD.ll_ad_hard_parent.setTag(R.id.ll_ad_hard_parent,dynamicBean);
			viewHolderHardAD.ll_ad_hard_parent.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DynamicBean dynamicBean = (DynamicBean) v.getTag(R.id.ll_ad_hard_parent);
					// Link type "11" opens the video player with link_param and logs destination
					// "11"; every other type goes through startAdActivity and logs "10". Both
					// paths then log the "preg" record when that flag is set and report brushurl.
					if("11".equals(dynamicBean.link_type)){
						AppManagerWrapper.getInstance().getAppManger().startVideoPlayerAct(activity, dynamicBean.link_param);
						collectDynamicFeedItemStrData(activity,"HardAd", "11");
					}else{
						startAdActivity(dynamicBean);
						collectDynamicFeedItemStrData(activity,"HardAd", "10");
					}
					if (BaseDefine.isClientFlag("preg")) {
						BaseTools.collectStringData(activity, "21124");
					}
					BrushAd.expoSureUrl(activity, dynamicBean.brushurl);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理知识项
	 */
	private void doKnowledgeAffair(final ViewHolderKnowledge viewHolderKnowledge, int position) {
		try {
			// Only the first extents item drives the content tap and the media panel; the other
			// items are handled by the loop further down.
			DynamicBean dynamicBean = arrayList.get(position);
			String content = null;
			if(dynamicBean != null && dynamicBean.content != null){
				// content stays null when the bean has no content, and the emoji view then
				// receives null.
				content = EmojiUtils.convertTag(activity, dynamicBean.content);
			}
			setFeedTitle(viewHolderKnowledge.tvBreedTitle, dynamicBean, dynamicBean.fname);
			EmojiLoadTools.getInstance(activity).setEmojiTextView(viewHolderKnowledge.tvBreedContent, content);

			// When extents is null or empty the media panel is hidden; the content tap listener is
			// set only inside this branch.
			if(dynamicBean.extents != null && !dynamicBean.extents.isEmpty() && dynamicBean.extents.size() >0){
				final DynamicBean.DynamicExtendsItem extendsItem = dynamicBean.extents.get(0);
				// The content text is made tappable only when it is non-empty and the first
				// extents item exists.
				if(!TextUtils.isEmpty(content)){
					if (extendsItem != null) {
						viewHolderKnowledge.tvBreedContent.setTag(dynamicBean);
						viewHolderKnowledge.tvBreedContent.setTag(R.id.ll_video_parent,extendsItem);
						viewHolderKnowledge.tvBreedContent.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DynamicBean dynamicBean = (DynamicBean) v.getTag();
								DynamicBean.DynamicExtendsItem extendsItem = (DynamicBean.DynamicExtendsItem) v.getTag(R.id.ll_video_parent);
								// Routing: dtype 6 opens pregnancy knowledge; dtype 8 from source
								// 5 opens the state-choice screen with fixed arguments; everything
								// else opens the baby knowledge page for the item id.
								if (6L == dynamicBean.dtype) {
									startPregnantKnowledgeActivity(dynamicBean);
								} else if (8L == dynamicBean.dtype && dynamicBean.from == 5) {
									AppManagerWrapper.getInstance().getAppManger().startChoiceStateAct(activity, "3",0,-1L,"CHOICE_BABY_SEX","Dynamic",88);
								}else{
									startPregBabyKnowledgeActivity(extendsItem.id,dynamicBean.from);
								}
							}
						});

					}
				}

				// Item type "1" shows the media panel with a play icon, type "2" shows it without
				// one, and any other type hides it.
				if("1".equals(extendsItem.type) || "2".equals(extendsItem.type)){
					viewHolderKnowledge.llBreedVideoParent.setVisibility(View.VISIBLE);
					viewHolderKnowledge.tvVideoDescript.setText(extendsItem.title != null ? extendsItem.title :"");
					imageLoader.displayImage(extendsItem.img, viewHolderKnowledge.ivBreedVideo, OptionsManager.optionsPicMidle, new ImageLoadListener());
					if("1".equals(extendsItem.type)){
						viewHolderKnowledge.ivBreedPlay.setVisibility(View.VISIBLE);
					}else{
						viewHolderKnowledge.ivBreedPlay.setVisibility(View.GONE);
					}
					viewHolderKnowledge.llBreedVideoParent.setTag(dynamicBean);
					viewHolderKnowledge.llBreedVideoParent.setTag(R.id.ll_video_parent,extendsItem);
					viewHolderKnowledge.llBreedVideoParent.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DynamicBean dynamicBean = (DynamicBean) v.getTag();
							DynamicBean.DynamicExtendsItem extendsItem = (DynamicBean.DynamicExtendsItem) v.getTag(R.id.ll_video_parent);
							collect(dynamicBean);
							// From source 5, a type "1" item opens video detail and logs
							// destination "2", while a type "2" item opens its image full screen.
							// Any other source opens the baby knowledge page. collect runs first
							// in every case.
							if(5 == dynamicBean.from){
								if("1".equals(extendsItem.type)){
									AppManagerWrapper.getInstance().getAppManger().startVideoDetailAct(activity, extendsItem.id,"1");
									collectDynamicFeedItemStrData(activity,"PregKnowage","2");
								}else{
									showSingleBigImg(extendsItem.img);
								}
							} else {
								startPregBabyKnowledgeActivity(extendsItem.id,dynamicBean.from);
							}
						}
					});
				}else{
					viewHolderKnowledge.llBreedVideoParent.setVisibility(View.GONE);
				}
			}else{
				viewHolderKnowledge.llBreedVideoParent.setVisibility(View.GONE);
			}
			// The secondary container is emptied first because recycled rows keep their added
			// children and would otherwise grow on each bind.
			viewHolderKnowledge.llBreedOtherParent.removeAllViews();
			if(dynamicBean.extents != null && !dynamicBean.extents.isEmpty()){
				for(final DynamicBean.DynamicExtendsItem extendsItem : dynamicBean.extents){
					// Each extents item of type "3" or "4", including the first, gets its own
					// inflated child row; other types add nothing.
					if("3".equals(extendsItem.type) || "4".equals(extendsItem.type)){
						View view = layoutInflater.inflate(R.layout.dynamic_breed_konwledge_other_item, null);
						ImageView ivOtherHead = (ImageView) view.findViewById(R.id.iv_breed_other_head);
						EmojiTextView etvOtherFname = (EmojiTextView) view.findViewById(R.id.tv_breed_other_nickname);
						TextView tvOtherContent = (TextView) view.findViewById(R.id.tv_breed_other_content);
						etvOtherFname.setText(extendsItem.fname);
						EmojiLoadTools.getInstance(activity).setEmojiTextView(tvOtherContent, extendsItem.title);
						imageLoader.displayImage(extendsItem.img, ivOtherHead, OptionsManager.options);
						// Child rows of dtype 8 beans are shown but not clickable.
						if(8L != dynamicBean.dtype){
							view.setTag(dynamicBean);
							view.setTag(R.layout.dynamic_breed_konwledge_other_item,extendsItem);
							view.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DynamicBean dynamicBean = (DynamicBean) v.getTag();
									DynamicBean.DynamicExtendsItem extendsItem = (DynamicBean.DynamicExtendsItem) v.getTag(R.layout.dynamic_breed_konwledge_other_item);
									if(5 == dynamicBean.from) {
										if ("4".equals(extendsItem.type)) {
											startArticleAct(extendsItem.id);
											collectDynamicFeedItemStrData(activity, "PregKnowage", "7");
										} else {
											startPregnantKnowledgeActivity(dynamicBean);
										}
									} else {
										startPregBabyKnowledgeActivity(extendsItem.id,dynamicBean.from);
									}
									collect(dynamicBean);
									Log.v("collectposition", dynamicBean.from + "");
								}
							});
						}

						viewHolderKnowledge.llBreedOtherParent.addView(view);
					}
				}
				SkinUtil.injectSkin(viewHolderKnowledge.llBreedOtherParent);
			}
			// The whole card reuses the parentViewClick routing through the viewparent tag key.
			viewHolderKnowledge.viewParent.setTag(R.id.viewparent, dynamicBean);
			viewHolderKnowledge.viewParent.setOnClickListener(parentViewClick);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理帖子、动态项
	 * @param viewHolderFreshTopic
	 * @param position
	 */
	private void doFreshTopicAffair(ViewHolderFreshTopic viewHolderFreshTopic,
			 int position) {
		try {
			DynamicBean dynamicBean = arrayList.get(position);
			// These resets run first because topic, update and forward beans share one layout, and
			// a recycled row would keep the previous bean's visibility and line count.
			viewHolderFreshTopic.nicknameEmojiTextView.setText(dynamicBean.nickname != null ? dynamicBean.nickname : "");
			viewHolderFreshTopic.nicknameEmojiTextView.setVisibility(View.VISIBLE);
			viewHolderFreshTopic.bangTextView.setVisibility(View.GONE);
			viewHolderFreshTopic.commentTextView.setVisibility(View.GONE);
			long type = dynamicBean.dtype;
			viewHolderFreshTopic.contentTextView2.setMaxLines(1);// 复用时先恢复默认行数
			// Topic (dtype 1): blank title and content become empty strings in the bean before
			// trimming, the header shows bname through setFeedTitle, and only the reply count is
			// shown.
			if(type == 1L){
				if (BaseTools.isEmpty(dynamicBean.ttitle)) {
					dynamicBean.ttitle = "";
				}
				if (BaseTools.isEmpty(dynamicBean.tcontent)) {
					dynamicBean.tcontent = "";
				}
				viewHolderFreshTopic.title_and_content.setText(activity, dynamicBean.ttitle.trim(), dynamicBean.tcontent.trim(), null);
				setFeedTitle(viewHolderFreshTopic.bangTextView, dynamicBean, dynamicBean.bname);
				viewHolderFreshTopic.gridView.setVisibility(View.GONE);
				viewHolderFreshTopic.llLikeParent.setVisibility(View.GONE);
				viewHolderFreshTopic.commentTextView.setVisibility(View.VISIBLE);
				viewHolderFreshTopic.commentTextView.setText(dynamicBean.comments +" 回复");
			}else if(dynamicBean.dtype == 2L){
				// Nearby update (dtype 2): the header shows fname, text is up to three lines at
				// 14sp, and the like count shows "0" when likenum is empty.
				viewHolderFreshTopic.bangTextView.setVisibility(View.VISIBLE);
				setFeedTitle(viewHolderFreshTopic.bangTextView, dynamicBean, dynamicBean.fname);
				if(!StringUtils.isEmpty(dynamicBean.content)){
					viewHolderFreshTopic.contentTextView2.setMaxLines(3);
					EmojiLoadTools.getInstance(activity).setEmojiTextView(viewHolderFreshTopic.contentTextView2, dynamicBean.content);
					viewHolderFreshTopic.contentTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					viewHolderFreshTopic.contentTextView2.setVisibility(View.VISIBLE);
				}else{
					viewHolderFreshTopic.contentTextView2.setVisibility(View.GONE);
				}
				viewHolderFreshTopic.collecTextView.setVisibility(View.VISIBLE);
				String s = StringUtils.isEmpty(dynamicBean.likenum) ? "0" : dynamicBean.likenum;
				viewHolderFreshTopic.collecTextView.setText(s +" 赞");
				viewHolderFreshTopic.llLikeParent.setVisibility(View.VISIBLE);
				viewHolderFreshTopic.commentTextView.setVisibility(View.VISIBLE);
				viewHolderFreshTopic.commentTextView.setText(dynamicBean.comments +" 回复");

			}else if(type == 3L){
				// Followed update (dtype 3) uses a fixed follow label. This branch only shows the
				// text; when content is empty, loadTopicPic hides it.
				viewHolderFreshTopic.bangTextView.setVisibility(View.VISIBLE);
				setFeedTitle(viewHolderFreshTopic.bangTextView, dynamicBean, "我的关注");
				if(!StringUtils.isEmpty(dynamicBean.content)){
					viewHolderFreshTopic.contentTextView2.setMaxLines(3);
					EmojiLoadTools.getInstance(activity).setEmojiTextView(viewHolderFreshTopic.contentTextView2, dynamicBean.content);
					viewHolderFreshTopic.contentTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					viewHolderFreshTopic.contentTextView2.setVisibility(View.VISIBLE);
				}
				viewHolderFreshTopic.llLikeParent.setVisibility(View.GONE);
				viewHolderFreshTopic.commentTextView.setVisibility(View.VISIBLE);
				viewHolderFreshTopic.commentTextView.setText(dynamicBean.comments +" 回复");
			}else if(type == 7L){
				// A forward without its original post clears the row, removes the click tag and
				// header listeners, and returns before loadTopicPic and the avatar step.
				// parentViewClick ignores a tap on it because the tag is null.
				if (dynamicBean.forward == null) {
					viewHolderFreshTopic.title_and_content.setText(activity, "", "", null);
					viewHolderFreshTopic.gridView.setVisibility(View.GONE);
					viewHolderFreshTopic.contentTextView2.setVisibility(View.GONE);
					viewHolderFreshTopic.ivTopicPhoto.setVisibility(View.GONE);
					viewHolderFreshTopic.identity_img.setVisibility(View.GONE);
					viewHolderFreshTopic.llLikeParent.setVisibility(View.GONE);
					imageLoader.displayImage(null, viewHolderFreshTopic.iconImageView, OptionsManager.roundedOptions);
					viewHolderFreshTopic.viewparent.setTag(R.id.viewparent, null);
					viewHolderFreshTopic.iconImageView.setOnClickListener(null);
					viewHolderFreshTopic.nicknameEmojiTextView.setOnClickListener(null);
					return;
				}
				// Blank forwarded fields become a single space, which trim turns back into an
				// empty string for display.
				if (TextUtil.isEmpty(dynamicBean.forward.ttitle)) {
					dynamicBean.forward.ttitle = " ";
				}
				if (TextUtil.isEmpty(dynamicBean.forward.tcontent)) {
					dynamicBean.forward.tcontent = " ";
				}
				viewHolderFreshTopic.title_and_content.setText(activity, dynamicBean.forward.ttitle.trim(), dynamicBean.forward.tcontent.trim(), null);
				if(TextUtils.isEmpty(dynamicBean.forward.nickname)){
					viewHolderFreshTopic.nicknameEmojiTextView.setVisibility(View.GONE);
				}else{
					viewHolderFreshTopic.nicknameEmojiTextView.setText(dynamicBean.forward.nickname);
				}
				// The header names the forwarding user, while the nickname, reply count, avatar
				// and badge come from the forwarded post.
				setFeedTitle(viewHolderFreshTopic.bangTextView, dynamicBean, dynamicBean.nickname + "推荐");
				viewHolderFreshTopic.commentTextView.setVisibility(View.VISIBLE);
				viewHolderFreshTopic.commentTextView.setText(dynamicBean.forward.comments +" 回复");
				viewHolderFreshTopic.gridView.setVisibility(View.GONE);
				viewHolderFreshTopic.llLikeParent.setVisibility(View.GONE);
			}
			// Set for every dtype that reaches this point, including unknown dtypes drawn with
			// this layout.
			viewHolderFreshTopic.viewparent.setTag(R.id.viewparent, dynamicBean);
			viewHolderFreshTopic.viewparent.setOnClickListener(parentViewClick);
			// Runs after the text branches so it can set the final visibility of the grid, single
			// photo and second text line.
			loadTopicPic(viewHolderFreshTopic, position);
			if(type == 7L){
				imageLoader.displayImage(dynamicBean.forward.face, viewHolderFreshTopic.iconImageView, OptionsManager.roundedOptions);
				if (!TextUtils.isEmpty(dynamicBean.forward.auth_icon)) {
					viewHolderFreshTopic.identity_img.setVisibility(View.VISIBLE);
					imageLoader.displayImage(dynamicBean.forward.auth_icon, viewHolderFreshTopic.identity_img);
				} else {
					viewHolderFreshTopic.identity_img.setVisibility(View.GONE);
				}
			}else{
				imageLoader.displayImage(dynamicBean.face, viewHolderFreshTopic.iconImageView, OptionsManager.roundedOptions);
				if (!TextUtils.isEmpty(dynamicBean.auth_icon)) {
					viewHolderFreshTopic.identity_img.setVisibility(View.VISIBLE);
					imageLoader.displayImage(dynamicBean.auth_icon, viewHolderFreshTopic.identity_img);
				} else {
					viewHolderFreshTopic.identity_img.setVisibility(View.GONE);
				}
			}
			
			// Avatar and nickname share userHeaderClick, which reads this bean back from the tag.
			viewHolderFreshTopic.iconImageView.setTag(dynamicBean);
			viewHolderFreshTopic.nicknameEmojiTextView.setTag(dynamicBean);

			viewHolderFreshTopic.iconImageView.setOnClickListener(userHeaderClick);
			viewHolderFreshTopic.nicknameEmojiTextView.setOnClickListener(userHeaderClick);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One listener shared by all rows; it depends on the clicked view carrying a DynamicBean as
	 * its plain tag.
	 */
	private View.OnClickListener userHeaderClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			DynamicBean dynamicBean = (DynamicBean) v.getTag();
			startGeRenZiLiao(dynamicBean);
		}

	};

	/**
	 * Shared by every header set through setFeedTitle. It routes on the bean's source: 0 opens the
	 * board by bid, 1, 3, 4, 6 and 7 open the filtered feed, 2 opens the fresh-news screen with
	 * FLAG_ACTIVITY_NEW_TASK, 5 opens pregnancy knowledge, and any other value does nothing.
	 */
	private View.OnClickListener feedFromClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DynamicBean dynamicBean = (DynamicBean) v.getTag();
			switch (dynamicBean.from) {
				case 0:
					AppManagerWrapper.getInstance().getAppManger().startBangDetailActivity(activity, dynamicBean.bid+"","1_2");
					break;
				case 1:
				case 3:
				case 4:
				case 6:
				case 7:
					startFeedActivity(dynamicBean);
					break;
				case 2:
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppManagerWrapper.getInstance().getAppManger().startFreshNewsActivity(activity, intent);
					break;
				case 5:
					startPregnantKnowledgeActivity(dynamicBean);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Reads the bean from the R.id.viewparent key; a null tag, set for forwards without an
	 * original, makes the tap do nothing.
	 */
	private View.OnClickListener parentViewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				DynamicBean dynamicBean = (DynamicBean) v.getTag(R.id.viewparent);
				if(dynamicBean != null){
					parentItemClick(dynamicBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Opens a screen and logs an event by dtype, then calls collect for every dtype, including
	 * ones with no case.
	 */
	private void parentItemClick(final DynamicBean dynamicBean) {
		// dtype is a long cast to int here. Topic and forward log "FollowPost" for source 1, and
		// topic also logs "RecommendPost" for source 3. dtype 6 acts only for source 5, and dtype
		// 8 opens the state-choice screen.
		switch ((int)dynamicBean.dtype) {
			case 1:
				startTopic(dynamicBean.tid+"");
				if(1 == dynamicBean.from){
					collectDynamicFeedItemStrData(activity,"FollowPost", "1");
				}else if(3 == dynamicBean.from){
					collectDynamicFeedItemStrData(activity,"RecommendPost", "5");
				}else{
					collectDynamicFeedItemStrData(activity,"HotPost", "1");
				}
				break;
			case 2:
				startFreshDetailActivity(dynamicBean, "附近的人");
				collectDynamicFeedItemStrData(activity,"NearbyNew", "9");
				break;
			case 3:
				startFreshDetailActivity(dynamicBean,"我的关注");
				collectDynamicFeedItemStrData(activity,"FollowNew", "9");
				break;
			case 7:
				AnalyticsEvent.dynamicCollect(activity, "7");
				startTopic(dynamicBean.forward.tid+"");
				if(1 == dynamicBean.from){
					collectDynamicFeedItemStrData(activity,"FollowPost", "1");
				}else{
					collectDynamicFeedItemStrData(activity,"HotPost", "1");
				}
				break;
			case 6:
				if (dynamicBean.from == 5) {
					startPregnantKnowledgeActivity(dynamicBean);
				}
				break;
			case 8:
				AppManagerWrapper.getInstance().getAppManger().startChoiceStateAct(activity, "3",0,-1L, "CHOICE_BABY_SEX","Dynamic",88);
				break;
			default:
				break;
		}
		collect(dynamicBean);
	}

	/**
	 * Passes the source as "type", a title and the author uid as a string to the all-feed screen.
	 */
	private void startFeedActivity(DynamicBean dynamicBean) {
		Intent intent = new Intent(activity, DynamicAllFeedActivity.class);
		intent.putExtra("type", dynamicBean.from);
		String title = "";
		// Source 1 uses the fixed follow title, sources 4 to 7 use fname, and the remaining
		// sources (0, 2, 3 and others) use the nickname with the recommend suffix or a fixed
		// fallback. Only source 3 with a nickname logs an event here.
		if(dynamicBean.from == 1){
			title = "我的关注";
		}else if(dynamicBean.from == 4 || dynamicBean.from == 5 || dynamicBean.from == 6 || dynamicBean.from == 7){
			title = dynamicBean.fname;
		}else{
			if(!TextUtils.isEmpty(dynamicBean.nickname)){
				title = dynamicBean.nickname + "推荐";
				if(dynamicBean.from == 3){
					collectDynamicFeedItemStrData(activity,"RecommendPost", "5");
				}
			}else{
				title = "辣妈推荐";
			}

		}
		intent.putExtra("title", title);
		intent.putExtra("uid",dynamicBean.uid+"");
		activity.startActivity(intent);
	}

	/**
	 * Always shows the view and makes it open feedFromClick. A null or empty text shows as empty,
	 * and source 1 replaces any text with the fixed follow label.
	 */
	private void setFeedTitle(TextView textView, DynamicBean dynamicBean,String text) {
		String name = "";
		if (!StringUtils.isEmpty(text)) {
			name = text;
		}
		textView.setVisibility(View.VISIBLE);
		textView.setTag(dynamicBean);
		textView.setOnClickListener(feedFromClick);
		switch (dynamicBean.from) {
			case 1:
				name = "我的关注";
				break;
			default:
				break;
		}
		textView.setText(name);
	}

	/**
	 * The parameter is the holder, not a view. Topic and forward rows show one photo from the
	 * first picture, using options chosen by client flag; other rows show the grid.
	 */
	private void loadTopicPic(ViewHolderFreshTopic convertView, int position) {
		DynamicBean dynamicBean = arrayList.get(position);
		// The single photo and the grid are mutually exclusive, and the second text line is hidden
		// for topics and forwards.
		if(dynamicBean.dtype == 1L || dynamicBean.dtype == 7L){
			convertView.gridView.setVisibility(View.GONE);
			convertView.contentTextView2.setVisibility(View.GONE);
			convertView.llContentParent.setVisibility(View.VISIBLE);
			if(dynamicBean.dtype == 1L){
				if(dynamicBean.picture != null && dynamicBean.picture.size() >0 && !dynamicBean.picture.isEmpty()){
					convertView.ivTopicPhoto.setVisibility(View.VISIBLE);
					String url = dynamicBean.picture.get(0).picture;
					if(BaseDefine.isClientFlag("lmbang")){
						imageLoader.displayImage(url, convertView.ivTopicPhoto, OptionsManager.optionsPicMidle);
					}else if(BaseDefine.isClientFlag("preg")){
						imageLoader.displayImage(url, convertView.ivTopicPhoto, OptionsManager.setRoundedOptionsPic(SkinUtil.getdrawableByName("sq_loading_midle"),8));
					}
				}else{
					convertView.ivTopicPhoto.setVisibility(View.GONE);
				}
			}else if(dynamicBean.dtype == 7L){
				if(dynamicBean.forward != null && dynamicBean.forward.picture !=null && dynamicBean.forward.picture.size() >0){
					convertView.ivTopicPhoto.setVisibility(View.VISIBLE);
					String url = dynamicBean.forward.picture.get(0).picture;
					if(BaseDefine.isClientFlag("lmbang")){
						imageLoader.displayImage(url, convertView.ivTopicPhoto, OptionsManager.optionsPicMidle);
					}else if(BaseDefine.isClientFlag("preg")){
						imageLoader.displayImage(url, convertView.ivTopicPhoto, OptionsManager.setRoundedOptionsPic(SkinUtil.getdrawableByName("sq_loading_midle"),8));
					}
				}else{
					convertView.ivTopicPhoto.setVisibility(View.GONE);
				}
			}
		}else{
			convertView.llContentParent.setVisibility(View.GONE);
			convertView.gridView.setVisibility(View.VISIBLE);
			// Recomputed from content here, so this line, not the dtype branch, decides the text's
			// final visibility for grid rows.
			convertView.contentTextView2.setVisibility(StringUtils.isEmpty(dynamicBean.content) ? View.GONE : View.VISIBLE);
			gvLoadPic(convertView.gridView, dynamicBean);
		}
	}

	private void setOnLongParentListener(View convertView, int position) {
	}

	/**
	 * A null or empty picture list hides the grid.
	 */
	private void gvLoadPic(MyGridView gridView, final DynamicBean dynamicBean) {
		ArrayList<DynamicBean.Picture> picArrayList = dynamicBean.picture;
		if (picArrayList != null && !picArrayList.isEmpty()) {
			int size = picArrayList.size();
			// Pads with empty Picture objects: 1 or 2 pictures become 3, and 4 or 5 become 6; 3, 6
			// or more stay as they are. The padding is added to the bean's own list, so a later
			// bind sees the padded size and adds nothing.
			if(size<3){
				while (picArrayList.size() < 3) {
					DynamicBean.Picture obj = new DynamicBean.Picture();
					picArrayList.add(obj);
				}
			}else if(size>3 && size<6){
				while (picArrayList.size() < 6) {
					DynamicBean.Picture obj = new DynamicBean.Picture();
					picArrayList.add(obj);
				}
			}
			// A new image adapter is built on each bind. The list and dtype go into grid tags so
			// the click handler can read them from the grid.
			DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(activity, picArrayList);
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(dynamicImageAdapter);
			gridView.setTag(picArrayList);
			// Setting a long tag autoboxes it to Long, which the click handler unboxes through its
			// (Long) cast.
			gridView.setTag(R.id.fresh_news_photo_gv, dynamicBean.dtype);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							// A tap on a dtype 3 grid logs event "10" before opening anything.
							long type = (Long) parent.getTag(R.id.fresh_news_photo_gv);
							ArrayList<DynamicBean.Picture> picArrayList = (ArrayList<DynamicBean.Picture>) parent.getTag();
							if(3L == type){
								AnalyticsEvent.dynamicCollect(activity, "10");
							}
							// The viewer list keeps only non-empty URLs. Padding is always added
							// after the real pictures, so the index of a real cell matches its
							// index in this list.
							ArrayList<String> urlArrayList = new ArrayList<String>();
							for(int i=0;i<picArrayList.size();i++){
								String picture = picArrayList.get(i).picture;
								if(!TextUtils.isEmpty(picture)){
									urlArrayList.add(picArrayList.get(i).picture);
								}
							}
							// A padded cell has no URL, so tapping it behaves like tapping the
							// row. With 2 pictures padded to 3, cell 2 opens the post and cell 1
							// opens the viewer at index 1 of 2.
							String picture = picArrayList.get(position).picture;
							if(TextUtils.isEmpty(picture)){
								parentItemClick(dynamicBean);
							}else{
								showBigImg(urlArrayList,position);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			);
		} else {
			gridView.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty URL is ignored without a message; otherwise the viewer opens on a list of one.
	 */
	public void showSingleBigImg(String picUrl) {
		if (!BaseTools.isEmpty(picUrl)) {
			ArrayList<String> urlArrayList = new ArrayList<String>();
			urlArrayList.add(picUrl);
			showBigImg(urlArrayList,0);
		}
	}

	/**
	 * Wraps the URLs in a DressUpBean and opens the full-screen viewer at the given index. A null
	 * or empty list, or an index at or beyond the list size, shows a short toast instead.
	 */
	public void showBigImg(ArrayList<String> urlArrayList,int position) {
		if(urlArrayList != null && !urlArrayList.isEmpty()){
			DressUpBean dressupbean = new DressUpBean();
			dressupbean.pic = urlArrayList;
			if(position < urlArrayList.size()){
				Intent intent = new Intent(activity,DressUpDetailBigImgActivity.class);
				intent.putExtra("dressUpBean", dressupbean);
				intent.putExtra("currSelectIndex",position);
				activity.startActivity(intent);
			}else{
				LmbToast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}else{
			LmbToast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * The article id travels as the "id" extra in an otherwise empty Intent.
	 */
	protected void startArticleAct(String id) {
		Intent intent = new Intent();
		intent.putExtra("id", id);

		AppManagerWrapper.getInstance().getAppManger().startPregExpertDetailActivity(activity,intent);
	}

	/**
	 * The page is always opened with the fixed argument "7"; the logged event is chosen by source,
	 * with source 6 logged as preparing for pregnancy and every other source as education.
	 */
	protected void startPregBabyKnowledgeActivity(String id,int from) {
		//宝宝百科
		AppManagerWrapper.getInstance().getAppManger().startPregBabyKnowledgeActivity(activity,id,"7");
		if(6 == from){
			collectDynamicFeedItemStrData(activity,"PreparePregKnowage","3");
		}else{
			collectDynamicFeedItemStrData(activity,"EducationKnowage","3");
		}

	}

	/**
	 * Passes the bean's birthday, start and location time to the knowledge screen, then logs
	 * destination "8".
	 */
	public void startPregnantKnowledgeActivity(DynamicBean dynamicBean) {
		AppManagerWrapper.getInstance().getAppManger().startPregnantKnowledgeActivity(activity,dynamicBean.bbbirthday,dynamicBean.start,dynamicBean.location_time);
		collectDynamicFeedItemStrData(activity,"PregKnowage","8");
	}

	/**
	 * Sends a statistics request only for sources 3, 4, 5, 6 and 7; any other source returns
	 * inside the task without a request.
	 */
	private void collect(final DynamicBean dynamicBean) {
		try {
			final int from = dynamicBean.from;
			// The long id is narrowed to int, so an id above 2147483647 is sent as its wrapped
			// 32-bit value.
			final int id = (int) dynamicBean.id;
			// The request runs on executorService, off the calling thread, so binding and click
			// handling do not wait for the network.
			executorService.execute(new Runnable() {

				@Override public void run() {
					LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
					params.put("id", id + "");
					// Source 3 maps to typeid 1, source 4 to typeid 2, and sources 5, 6 and 7 to
					// typeid 3.
					switch (from) {
						case 3:
							params.put("typeid", "1");
							break;
						case 4:
							params.put("typeid", "2");
							break;
						case 5:
						case 6:
						case 7:
							params.put("typeid","3");
							break;
						default:
							return;
					}
					String url = BaseDefine.host + "/dynamic-dlist/statistic";

					HttpRequest.sendGetRequestWithMd5NEW(activity,url, params);
				}
			});
		} catch (Exception e1) {
			Log.v("Error", e1.toString());
		}
	}

	/**
	 * Found once per inflated topic or forward row and reused on each bind. The constructor sets
	 * fixed skin colors on the text views.
	 */
	static class ViewHolderFreshTopic {
		private ImageView iconImageView;
		private ImageView ivTopicPhoto;
		private ImageView identity_img;
		private TextView nicknameEmojiTextView;
		private TextView bangTextView;
		private View llContentParent;
		private TitleAndContentView title_and_content;
		private TextView contentTextView2;
		private TextView commentTextView;
		private TextView collecTextView;
		private MyGridView gridView;
		public LinearLayout llLikeReplyClick;
		public LinearLayout llLikeParent;
		private View viewparent;

		public ViewHolderFreshTopic(View convertView) {
			this.iconImageView = (ImageView) convertView.findViewById(R.id.fresh_news_head_iv);
			this.ivTopicPhoto = (ImageView) convertView.findViewById(R.id.iv_topic_photo);
			this.identity_img = (ImageView) convertView.findViewById(R.id.identity_img);
			this.nicknameEmojiTextView = (TextView) convertView.findViewById(R.id.fresh_news_nickname_tv);
			this.bangTextView = (TextView) convertView.findViewById(R.id.fresh_news_from_tv);
			this.llContentParent = convertView.findViewById(R.id.ll_content_parent);
			this.title_and_content = (TitleAndContentView) convertView.findViewById(R.id.title_and_content);
			this.contentTextView2 = (TextView) convertView.findViewById(R.id.fresh_news_content_tv_2);
			this.commentTextView = (TextView) convertView.findViewById(R.id.comment_count_tv);
			this.collecTextView = (TextView) convertView.findViewById(R.id.fresh_news_reply_tv);
			this.gridView = (MyGridView) convertView.findViewById(R.id.fresh_news_photo_gv);
			this.llLikeReplyClick = (LinearLayout) convertView.findViewById(R.id.ll_like_reply_click);
			this.llLikeParent = (LinearLayout) convertView.findViewById(R.id.ll_like_parent);
			this.viewparent = convertView.findViewById(R.id.viewparent);

			//设置皮肤
			SkinUtil.setTextColor(bangTextView,"red_1");
			SkinUtil.setTextColor(contentTextView2,"gray_5");
			SkinUtil.setTextColor(nicknameEmojiTextView,"gray_9");
			SkinUtil.setTextColor(collecTextView,"gray_9");
			SkinUtil.setTextColor(commentTextView,"gray_9");

			// Skin is applied once at creation here and again after every bind in getView.
			SkinUtil.injectSkin(convertView);
		}
	}

	/**
	 * The knowledge holder also serves reminder rows (dtype 8), since both use the same layout.
	 */
	static class ViewHolderKnowledge {
		TextView tvBreedContent;
		ImageView ivBreedVideo;
		ImageView ivBreedPlay;
		TextView tvVideoDescript;
		TextView tvBreedTitle;
		LinearLayout llBreedVideoParent;
		LinearLayout llBreedOtherParent;
		LinearLayout viewParent;

		ViewHolderKnowledge(View convertView) {
			this.tvBreedContent = (TextView) convertView.findViewById(R.id.tv_breed_content);
			this.tvVideoDescript = (TextView) convertView.findViewById(R.id.tv_video_descript);
			this.tvBreedTitle = (TextView) convertView.findViewById(R.id.tv_breed_title);
			this.ivBreedVideo = (ImageView) convertView.findViewById(R.id.iv_breed_knowledge_pic);
			this.ivBreedPlay = (ImageView) convertView.findViewById(R.id.iv_breed_knowledge_play);
			this.llBreedVideoParent = (LinearLayout) convertView.findViewById(R.id.ll_video_parent);
			this.llBreedOtherParent = (LinearLayout) convertView.findViewById(R.id.ll_breed_other_parent);
			this.viewParent = (LinearLayout) convertView.findViewById(R.id.ll_breed_parent);

			//设置皮肤
			SkinUtil.setTextColor(tvBreedTitle,"red_1");
			SkinUtil.setTextColor(tvBreedContent,"gray_2");
			SkinUtil.setTextColor(tvVideoDescript,"gray_f1");
			SkinUtil.injectSkin(convertView);
		}
	}
	//直播
	static class ViewHolderLive {
		TextView live_title;
		TextView title_second;
		DynamicLiveTitleTextView subTitle;
		TextView desc;
		TextView nick_name;
		TextView online_count;
		ImageView image_view;
		ImageView head_icon;
		ImageView live_icon;
		LinearLayout live_layout;

		/**
		 * This constructor sets text colors but does not inject the skin itself; getView does that
		 * after each bind.
		 */
		ViewHolderLive(View convertView) {
			this.live_title = (TextView) convertView.findViewById(R.id.live_title);
			this.title_second = (TextView) convertView.findViewById(R.id.title_second);
			this.subTitle = (DynamicLiveTitleTextView) convertView.findViewById(R.id.sub_title);
			this.desc = (TextView) convertView.findViewById(R.id.desc);
			this.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
			this.online_count = (TextView) convertView.findViewById(R.id.online_count);
			this.image_view = (ImageView) convertView.findViewById(R.id.image_view);
			this.head_icon = (ImageView) convertView.findViewById(R.id.head_icon);
			this.live_icon = (ImageView) convertView.findViewById(R.id.live_icon);
			this.live_layout = (LinearLayout) convertView.findViewById(R.id.live_layout);

			//设置皮肤
			SkinUtil.setTextColor(live_title,"red_1");
			SkinUtil.setTextColor(title_second,"gray_5");
			SkinUtil.setTextColor(subTitle,"gray_2");
			SkinUtil.setTextColor(desc,"gray_5");
			SkinUtil.setTextColor(nick_name,"gray_9");
			SkinUtil.setTextColor(online_count,"gray_9");
		}
	}

	//硬广告
	static class ViewHolderHardAD {
		TextView title;
		TextView sub_title;
		ImageView ivHardAdPic;
		ImageView iv_hard_ad_play;
		public LinearLayout ll_ad_hard_parent;

		ViewHolderHardAD(View convertView) {
			// The hard-ad title uses the same fresh_news_from_tv id as the topic header.
			this.title = (TextView) convertView.findViewById(R.id.fresh_news_from_tv);
			this.sub_title = (TextView) convertView.findViewById(R.id.title_text);
			this.ivHardAdPic = (ImageView) convertView.findViewById(R.id.iv_hard_ad_pic);
			this.iv_hard_ad_play = (ImageView) convertView.findViewById(R.id.iv_hard_ad_play);
			this.ll_ad_hard_parent = (LinearLayout) convertView.findViewById(R.id.ll_ad_hard_parent);

			//设置皮肤
			SkinUtil.setTextColor(title,"red_1");
			SkinUtil.setTextColor(sub_title,"gray_5");

			SkinUtil.injectSkin(convertView);
		}
	}

	//软广告
	static class ViewHolderSoftAD {
		public TextView tvAdSoftContent;
		public TextView tvTitle;
		public ImageView ivAdSoftPic;
		public LinearLayout ll_ad_soft_parent;

		/**
		 * Also gives the inner content container the bg_3 background color at creation.
		 */
		public ViewHolderSoftAD(View convertView) {
			this.tvAdSoftContent = (TextView) convertView.findViewById(R.id.tv_ad_soft_content);
			this.tvTitle = (TextView) convertView.findViewById(R.id.iv_ad_soft_title);
			this.ivAdSoftPic = (ImageView) convertView.findViewById(R.id.iv_ad_soft_pic);
			this.ll_ad_soft_parent = (LinearLayout) convertView.findViewById(R.id.ll_ad_soft_parent);

			//设置皮肤
			SkinUtil.setTextColor(tvTitle,"red_1");
			SkinUtil.setTextColor(tvAdSoftContent,"gray_2");
			SkinUtil.setBackground(convertView.findViewById(R.id.ll_ad_soft_content_parent),"bg_3");

			SkinUtil.injectSkin(convertView);
		}
	}

	/**
	 * Logs a profile-opened event chosen by dtype and source, then opens the profile.
	 */
	protected void startGeRenZiLiao(DynamicBean dynamicBean) {
		if (dynamicBean.dtype == 1L) {
			if (1 == dynamicBean.from) {
				collectDynamicFeedItemStrData(activity,"FollowPost","5");
			} else if (3 == dynamicBean.from) {
				collectDynamicFeedItemStrData(activity,"RecommendPost","5");
			} else {
				collectDynamicFeedItemStrData(activity,"HotPost","5");
			}
		} else if (dynamicBean.dtype == 2L) {
			collectDynamicFeedItemStrData(activity, "NearbyNew", "5");
		} else if (dynamicBean.dtype == 3L) {
			collectDynamicFeedItemStrData(activity,"FollowNew", "5");
		} else if (dynamicBean.dtype == 6L) {
			if(5 == dynamicBean.from){
				collectDynamicFeedItemStrData(activity,"PregKnowage","5");
			}else if(6 == dynamicBean.from){
				collectDynamicFeedItemStrData(activity,"PreparePregKnowage","5");
			}else if(7 == dynamicBean.from){
				collectDynamicFeedItemStrData(activity,"EducationKnowage","5");
			}
		} else if(dynamicBean.dtype == 7L){
			if(1 == dynamicBean.from){
				collectDynamicFeedItemStrData(activity,"FollowPost","5");
			}else if(3 == dynamicBean.from){
				collectDynamicFeedItemStrData(activity,"RecommendPost","5");
			}
		} else if(dynamicBean.dtype == 4L){
			if(3 == dynamicBean.from){
				collectDynamicFeedItemStrData(activity,"RecommendAd", "5");
			}else if(4 == dynamicBean.from){
				collectDynamicFeedItemStrData(activity,"SoftAd", "5");
			}
		}else if(dynamicBean.dtype == 8L){
			collectDynamicFeedItemStrData(activity,"PregKnowage","5");
		}
		// Forwarded posts open the original author's profile but keep the forwarding bean's bid
		// and tid as references.
		if(dynamicBean.dtype == 7L){
			startGeRenZiLiao(dynamicBean.forward.uid+"", ""+dynamicBean.bid, dynamicBean.tid+"");
		}else{
			startGeRenZiLiao(dynamicBean.uid+"", dynamicBean.bid+"", dynamicBean.tid+"");
		}
	}

	/**
	 * Logs "8", then opens the user screen with uid, ref_bid, ref_tid and the "feedList" source in
	 * a new-task Intent.
	 */
	protected void startGeRenZiLiao(String uid, String bid, String tid) {
		AnalyticsEvent.collectGeRenZiLiaoData(activity, "8");
		Intent intent = new Intent();
		intent.putExtra("uid",uid);
		intent.putExtra("ref_bid", bid);
		intent.putExtra("ref_tid", tid);
		intent.putExtra("from", "feedList");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppManagerWrapper.getInstance().getAppManger().startUserActivity(activity, intent, uid);
	}


	/**
	 * Builds a Banner from the bean so ads reuse the shared banner jump.
	 */
	protected void startAdActivity(DynamicBean dynamicBean) {
		Banner mBanner = new Banner();
		mBanner.type = dynamicBean.link_type;
		mBanner.title = dynamicBean.ttitle;

		// Only link type "1" also copies link_param into tid; url gets link_param for every type.
		if("1".equals(mBanner.type)){
			mBanner.tid = dynamicBean.link_param+"";
		}

		mBanner.url = dynamicBean.link_param;
		AppManagerWrapper.getInstance().getAppManger().startjumpAD(activity, mBanner, activity, null);
	}
	/**
	 * Logs "9" and passes the whole bean under "freshDetailVO" together with the screen title.
	 */
	private void startFreshDetailActivity(DynamicBean dynamicBean,String title) {
		AnalyticsEvent.dynamicCollect(activity, "9");
		Intent intent = new Intent();
		intent.putExtra("freshDetailVO", dynamicBean);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppManagerWrapper.getInstance().getAppManger().startFreshDetailActivity(activity,intent);
	}
	/**
	 * Opens topic detail for the id string with the fixed argument 1.
	 */
	private void startTopic(String tid) {
		AppManagerWrapper.getInstance().getAppManger().startTopicDetail(activity,tid,1);
	}
}
