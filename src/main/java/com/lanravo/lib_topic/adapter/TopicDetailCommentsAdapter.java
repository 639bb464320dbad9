/*
 * Backs the list under a topic detail screen with four kinds of rows kept in one mixed list: reply
 * comments at the front, then an end-of-data marker, a horizontal strip of recommended topics and
 * editor picks. getItemViewType maps each entry to a view type and getView builds the row for it.
 * Comment rows are bound through a recycled ViewHolder whose layout depends on topicTypeId, and
 * can carry links, pictures, a quoted reply and an inline vote. Like, delete, report, mark, accept
 * and vote actions send requests through executorService with this adapter as the callback. A view
 * waiting on a reply is parked in saveLikeViewMap by id and taken back out in onSuccess to update
 * its row.
 */
package com.lanravo.lib_topic.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.szy.weibo.util.TextUtil;
import com.lanravo.MaMaHelp.EssenceTopicActivity;
import com.lanravo.MaMaHelp.base.BigTextDoubleClickListener;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.ViewImage;
import com.lanravo.MaMaHelp.base.model.TopicDetailAttrInfoItem;
import com.lanravo.MaMaHelp.base.model.TopicDetailCommentsItem;
import com.lanravo.MaMaHelp.base.model.TopicItem;
import com.lanravo.MaMaHelp.base.model.VoteDataInfo;
import com.lanravo.MaMaHelp.lib_topic.ReplyTopicActivity;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailBaseFragment;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailEditorRecommend;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailRecommendItem;
import com.lanravo.MaMaHelp.lib_topic.model.TopicDetailRecommendListItem;
import com.lanravo.MaMaHelp.lib_web.WebActivity;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.base.domain.TipsInfo;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.lib_topic.R;
import com.lanravo.lib_topic.utils.TopicOutUtil;
import com.lanravo.lib_topic.widget.VoteProgressBar;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.utils.Tools;
import com.lanravo.mallLib.MaMaMall.Seckill.IntegralPointSeckill;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.MaMaMall.ui.HorizontalListView;
import com.lanravo.skin.SkinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements LmbRequestCallBack so the results of its own requests come back to onStart, onFault
 * and onSuccess. Works only inside a TopicDetailActivity, because the constructor and the exposure
 * code cast mActivity to that class.
 */
public class TopicDetailCommentsAdapter extends BaseAdapter implements
		LmbRequestCallBack {
	/**
	 * Holds TopicDetailCommentsItem, TopicDetailRecommendListItem and TopicDetailEditorRecommend
	 * objects plus the DATA_END_VIEW string. getItemViewType tells them apart with instanceof
	 * checks, so any other object type falls through to super.getItemViewType.
	 */
	private List<Object> mDataList = new ArrayList<Object>();
	private OnClickListener adoptListener;
	private String topicUid;
	/**
	 * One dialog shared by every long press; showLongPressDialog creates it on first use and gives
	 * it new content each time.
	 */
	private Dialog longPressDialog;
	/**
	 * Gates the reply action in topicComponentListener; setPromiseComment can only ever turn it
	 * on.
	 */
	private boolean isUserCanComment = false;
	private LmbBaseActivity mActivity;
	private String mTid;
	private String bId;
	public String topicTypeId;
	public TopicItem topicItem;
	/**
	 * Uid of the logged-in user, read once in the constructor. It hides the report icon and shows
	 * the delete button on the user's own replies. isLoginMyself reads the uid again rather than
	 * using this copy.
	 */
	private String mLoginUid;
	/**
	 * Views waiting for a server reply, keyed by comment id for like and delete and by vote cid
	 * for votes. getViewById removes the entry, so each parked view is handed back at most once.
	 */
	private HashMap<String, View> saveLikeViewMap;
	/**
	 * Number of comment rows at the front of mDataList. addData(TopicDetailCommentsItem) inserts
	 * at this index, so new replies land before the end marker and the recommendation rows.
	 */
	private int mCommentCounts = 0;

	/**
	 * Sentinel row; getItemViewType matches it through toString and returns view type 1, which
	 * draws the footer.
	 */
	private final String DATA_END_VIEW = "DATA_END_VIEW";
	/**
	 * Floor number of the comment bound most recently in initCommentListData. That is the last row
	 * drawn, not necessarily the highest floor.
	 */
	public int mRmFloorNum = 0;
	/**
	 * Largest pixel width for reply pictures; -1 only until the constructor sets it.
	 * setBigImageView treats zero or less as unknown and reads the view's measured width instead.
	 */
	private int picMeasureWidth = -1;

	/**
	 * The tid is read through a cast, so any activity other than a TopicDetailActivity throws
	 * ClassCastException here. picMeasureWidth is the screen width minus 100dp; for example, a
	 * 1080px screen at density 3 gives about 1080 - 300 = 780px.
	 */
	public TopicDetailCommentsAdapter(LmbBaseActivity act,
			OnClickListener adoptListener) {
		mActivity = act;
		this.adoptListener = adoptListener;

		mTid = ((TopicDetailActivity) mActivity).getTid();
		mLoginUid = AppManagerWrapper.getInstance().getAppManger()
				.getUid(mActivity);

		picMeasureWidth = BaseTools.getScreenSize(act).x
				- BaseTools.dip2px(act, 100.0F);
	}

	public int getCommentsCount() {
		return mCommentCounts;
	}

	/**
	 * Appends a page of comments and adds its size to the count; null or empty input does nothing.
	 * The count matches the front of the list only if comment pages are added before any end
	 * marker or recommendation rows.
	 */
	public void addCommentList(List<TopicDetailCommentsItem> commentList) {
		if (commentList != null && !commentList.isEmpty()) {
			mDataList.addAll(commentList);
			mCommentCounts += commentList.size();
			notifyDataSetChanged();
		}
	}

	/**
	 * Inserts one new comment right after the existing ones. Example: with 3 comments and the end
	 * marker at index 3, the item goes to index 3, the marker moves to 4 and mCommentCounts
	 * becomes 4.
	 */
	public void addData(TopicDetailCommentsItem commentsItem) {
		if (null != commentsItem) {
			mDataList.add(mCommentCounts, commentsItem);
			mCommentCounts++;
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends a non-comment row at the end and leaves the count alone. A String such as
	 * DATA_END_VIEW resolves to this overload. A comment passed with static type Object would also
	 * land here, uncounted.
	 */
	public void addData(Object data) {
		if (null != data) {
			mDataList.add(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends editor picks after whatever is already in the list, without touching mCommentCounts.
	 */
	public void addEditorRecommendList(
			List<TopicDetailEditorRecommend> editorRecommendList) {
		if (editorRecommendList != null && !editorRecommendList.isEmpty()) {
			mDataList.addAll(editorRecommendList);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加数据加载完成view
	 */
	public void addEndViewData() {
		// Goes through addData(Object), so each call appends one more footer marker.
		this.addData(DATA_END_VIEW);
	}

	/**
	 * 清除所有数据
	 */
	public void clearAllData() {
		mDataList.clear();
		this.notifyDataSetChanged();
		// Resetting the count lets the next addData(TopicDetailCommentsItem) insert at index 0
		// again.
		mCommentCounts = 0;
	}

	public void setTopicUid(String topicUid) {
		this.topicUid = topicUid;
	}

	/**
	 * Commenting is allowed when the topic author is the logged-in user, or when isCanComment is
	 * 1. setTopicUid must run first for the author check to see a uid. Nothing here sets the flag
	 * back to false, so once allowed it stays allowed for this adapter.
	 */
	public void setPromiseComment(int isCanComment) {
		if (!BaseTools.isEmpty(topicUid) && topicUid.equals(mLoginUid)) {
			isUserCanComment = true;
		} else if (1 == isCanComment) {
			isUserCanComment = true;
		}
	}

	public void setBangId(String bid) {
		this.bId = bid;
	}

	/**
	 * True when the topic author's uid equals the logged-in uid as read now; a null topicUid gives
	 * false.
	 */
	private boolean isLoginMyself() {
		return null != topicUid
				&& topicUid.equals(AppManagerWrapper.getInstance()
						.getAppManger().getUid(mActivity));
	}

	/**
	 * Compares the reply's uid with the topic author's uid, not with the logged-in user; an empty
	 * value on either side gives false.
	 */
	private boolean isCommentMyself(String commentUid) {
		return !BaseTools.isEmpty(commentUid) && !BaseTools.isEmpty(topicUid)
				&& topicUid.equals(commentUid);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Types 0 to 3 come from getItemViewType. A list adapter must keep every returned type
		// below this count, so a new row type needs this raised too.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Order of checks: 0 for a comment, 2 for the recommended-topics strip, 3 for an editor
		// pick, and 1 for the footer marker matched by its string.
		Object dataObj = mDataList.get(position);
		if (dataObj != null) {
			if (dataObj instanceof TopicDetailCommentsItem) {
				return 0;
			} else if (dataObj instanceof TopicDetailRecommendListItem) {
				return 2;
			} else if (dataObj instanceof TopicDetailEditorRecommend) {
				return 3;
			} else {
				String tag = dataObj.toString();
				if (DATA_END_VIEW.equals(tag)) {
					return 1;
				}
			}
		}

		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Until topicTypeId is set, every row is a bare empty View, since the comment layout
		// choice depends on that value.
		if (BaseTools.isEmpty(topicTypeId)) {
			convertView = new View(mActivity);
		} else {
			int type = getItemViewType(position);

			// If building a row throws, the exception is printed and convertView keeps the value
			// passed in.
			try {
				switch (type) {
				case 0:
					convertView = createCommentsView(convertView, position);
					break;

				case 1:
					convertView = createDataEndView();
					break;

				case 2:
					convertView = createTopicRecommendView(position);
					break;

				case 3:
					convertView = createEditorRecommendView(position);
					break;

				// An unknown type leaves the passed-in view as it is.
				default:

					break;
				}
				;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Skin is applied on every bind, recycled views included.
			SkinUtil.injectSkin(convertView);
		}

		return convertView;
	}

	/**
	 * A recycled view is reused only when its tag is a ViewHolder; otherwise a new layout is
	 * inflated and tagged. The layout is picked from topicTypeId at inflation, so a recycled view
	 * keeps the layout it was first made with.
	 */
	private View createCommentsView(View convertView, final int position) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = initCreateCommentView();
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			initSkinCommentView(convertView);
		} else {
			Object objTag = convertView.getTag();
			if (null != objTag && objTag instanceof ViewHolder) {
				holder = (ViewHolder) objTag;
			} else {
				convertView = initCreateCommentView();

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
				initSkinCommentView(convertView);
			}
		}

		TopicDetailCommentsItem commentsItem = (TopicDetailCommentsItem) mDataList
				.get(position);
		// "15" and "21" add the binding specific to their layouts. initCommentListData then fills
		// the parts all layouts share.
		if ("15".equals(topicTypeId)) {
			initExpertTopicData(commentsItem, holder);
		} else if ("21".equals(topicTypeId)) {
			// The accept action shows only when the reply is visible and acceptable, the viewer is
			// the topic author, and the reply was not written by the topic author.
			if (1 == commentsItem.visible
					&& 1 == commentsItem.is_can_accept
					&& isLoginMyself()
					&& !isCommentMyself(commentsItem.uid)) {
				holder.tvDetailItemAccept.setVisibility(View.VISIBLE);
				// Uses the shared topicComponentListener, which dispatches this view's id to
				// requestAccept.
				setComponentListener(holder.tvDetailItemAccept, commentsItem);
			} else {
				// Hidden explicitly so a recycled row does not keep the button from an earlier
				// item.
				holder.tvDetailItemAccept.setVisibility(View.GONE);
			}
		}

		initCommentListData(commentsItem, holder, position);
		return convertView;
	}

	/**
	 * Inflates with a null parent, so the root's layout attributes are not resolved against a
	 * parent. Only the general layout gets the vote-block skin here. All layouts then get the
	 * shared skin in initSkinCommentView and ViewHolder.
	 */
	private View initCreateCommentView() {
		View convertView;
		if ("15".equals(topicTypeId)) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.topic_detail_answer_item, null);
			SkinUtil.setTextColor(convertView.findViewById(R.id.title1),
					"gray_5");
		} else if ("21".equals(topicTypeId)) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.topic_detail_help_item, null);
		} else {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.topic_detail_all_item, null);

			// 投票
			View include_vote_item = convertView
					.findViewById(R.id.include_vote_item);
			SkinUtil.setBackground(include_vote_item, "vote_bg");
			SkinUtil.setTextColor(convertView.findViewById(R.id.tv_vote_title),
					"gray_2");
			SkinUtil.setTextColor(convertView.findViewById(R.id.tv_max_count),
					"gray_5");
			SkinUtil.setTextColor(convertView.findViewById(R.id.tv_end_time),
					"gray_9");
			SkinUtil.setTextColor(convertView.findViewById(R.id.tv_in_total),
					"gray_9");
			((Button) convertView.findViewById(R.id.btn_vote))
					.setTextColor(SkinUtil.getColorByName("bg_white"));
		}

		return convertView;
	}

	/**
	 * Runs only when a row view is created, not when it is recycled, so these colours stay on the
	 * view for its whole life.
	 */
	private void initSkinCommentView(View convertView) {
		if (null != convertView) {
			// 用户名
			SkinUtil.setTextColor(convertView.findViewById(R.id.tv_user_name),
					"gray_2");
			// 用户宝宝
			SkinUtil.setTextColor(
					convertView.findViewById(R.id.tv_user_baby_older),
					"gray_9");
			// 被回复人宝宝
			SkinUtil.setTextColor(
					convertView.findViewById(R.id.tv_user_be_replied_baby_older),
					"gray_9");
			// 被回复人名字
			SkinUtil.setTextColor(
					convertView.findViewById(R.id.tv_user_be_replied_name),
					"gray_9");
			// 被回复内容
			SkinUtil.setTextColor(
					convertView.findViewById(R.id.tv_user_be_replied_content),
					"gray_9");
			// 回复内容
			SkinUtil.setTextColor(
					convertView.findViewById(R.id.tv_user_reply_content),
					"gray_2");
			// 跳转内容标题
			SkinUtil.setTextColor(
					convertView.findViewById(R.id.tv_skip_link_text),
					"red_1");

			// 回复内容背景
			SkinUtil.setBackgroundNinePatch(convertView
					.findViewById(R.id.qipao), "tzxq_air");
		}
	}

	/**
	 * Inflated fresh on every bind, with no recycling. topicItem must be set before this row is
	 * drawn. If it is null, the exception is caught here and the row shows without its name, skin
	 * and click handlers.
	 */
	private View createDataEndView() {
		View view = View.inflate(mActivity,
				R.layout.topic_detail_item_data_end, null);
		try {
			final TextView tv_footer_bang_name = (TextView) view
					.findViewById(R.id.tv_footer_bang_name);
			TextView foot_layout_no_more_text = (TextView) view
					.findViewById(R.id.foot_layout_no_more_text);
			RelativeLayout rl_left_bg = (RelativeLayout) view
					.findViewById(R.id.rl_left_bg);
			RelativeLayout rl_right_bg = (RelativeLayout) view
					.findViewById(R.id.rl_right_bg);

			tv_footer_bang_name.setText(topicItem.bname);

			SkinUtil.setBackgroundNinePatch(rl_left_bg, "tzxq_an");
			SkinUtil.setBackgroundNinePatch(rl_right_bg, "tzxq_an");
			SkinUtil.setTextColor(tv_footer_bang_name, "gray_9");
			SkinUtil.setTextColor(foot_layout_no_more_text, "gray_9");
			Drawable drawable = null;
			if ((drawable = SkinUtil.getdrawableByName("fuli_my_bq")) != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				foot_layout_no_more_text.setCompoundDrawables(drawable, null,
						null, null);
			}

			// Opens the circle given by bId from setBangId, logs click code 28 and posts the leave
			// time tagged TYPE_END_BANG.
			tv_footer_bang_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BangDetailAct.startBangAct(mActivity, bId, "3_18");
					AnalyticsEvent.collectTopicDetailClick(mActivity, mTid,
							"28");
					TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_END_BANG);
				}
			});

			TextView tv_footer_essence = (TextView) view
					.findViewById(R.id.tv_footer_essence);
			SkinUtil.setTextColor(tv_footer_essence, "gray_9");
			// Opens the essence list, logs code 29 and posts the leave time tagged
			// TYPE_END_ESSENCE.
			tv_footer_essence.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EssenceTopicActivity.startAct(mActivity, true);
					AnalyticsEvent.collectTopicDetailClick(mActivity, mTid,
							"29");
					TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_END_ESSENCE);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Builds a new strip each bind, with a fresh RecommendAdapter over the item's list; nothing is
	 * recycled.
	 */
	private View createTopicRecommendView(final int position) {

		View view = View.inflate(mActivity,
				R.layout.topic_detail_item_container_foot, null);
		try {
			TopicDetailRecommendListItem recommendListItem = (TopicDetailRecommendListItem) mDataList
					.get(position);

			HorizontalListView horizontal_list = (HorizontalListView) view
					.findViewById(R.id.horizontal_list);
			final RecommendAdapter adapter = new RecommendAdapter(
					recommendListItem.list);
			horizontal_list.setAdapter(adapter);

			// The inner position parameter shadows the row position. It indexes the strip's own
			// adapter, read back from parent, so the click resolves to the tapped card.
			horizontal_list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						RecommendAdapter adapter = (RecommendAdapter) parent
								.getAdapter();
						TopicDetailRecommendItem recommendItem = adapter
								.getItem(position);
						// Opens the recommended topic with source value 29. The click is then
						// logged against that topic's id, not the current tid.
						TopicDetailActivity.startTopicDetailAct(mActivity,
								recommendItem.id, 29);
						TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_RECOMENT_TOPIC);

						AnalyticsEvent
								.collectTopicDetailClick(mActivity,
										recommendItem.id, "27");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			SkinUtil.setTextColor(
					view.findViewById(R.id.tv_topic_recommend_title), "red_1");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Each editor pick gets its own inflated view. The row also reports an exposure while binding
	 * and a click report on tap.
	 */
	private View createEditorRecommendView(final int position) {

		View view = View.inflate(mActivity,
				R.layout.topic_detail_item_editor_recommend, null);
		try {

			ImageView iv_recommend_topic_pic = (ImageView) view
					.findViewById(R.id.iv_recommend_topic_pic);
			TextView titleandcontentview = (TextView) view.findViewById(R.id.titleandcontentview);
			TextView tv_editor_recommend = (TextView) view
					.findViewById(R.id.tv_editor_recommend);

			TextView bang_title = (TextView) view.findViewById(R.id.bang_title);
			TextView bang_reply = (TextView) view.findViewById(R.id.bang_reply);

			// The header shows only on the first pick of a run: the previous row must exist and
			// must not be a pick. Example: rows [comment, pick, pick] show it at index 1 and hide
			// it at 2. A pick at index 0 never shows it.
			if ((position - 1) >= 0 && !(mDataList.get(position - 1) instanceof TopicDetailEditorRecommend)) {
				tv_editor_recommend.setVisibility(View.VISIBLE);
			} else {
				tv_editor_recommend.setVisibility(View.GONE);
			}

			final TopicDetailEditorRecommend editorRecommend = (TopicDetailEditorRecommend) mDataList
					.get(position);

			imageLoader.displayImage(editorRecommend.recom_img,
					iv_recommend_topic_pic, OptionsManager.optionsPicMidle);
			
			EmojiLoadTools.getInstance(mActivity).setEmojiTextView(titleandcontentview,
					editorRecommend.recom_title);

			SkinUtil.setTextColor(titleandcontentview, "gray_2");

			// Type 1 shows the author's nickname and the reply count under the title. Other types
			// show recom_words or hide the line, and always clear the reply count.
			if (editorRecommend.type == 1) {
				((ViewGroup) bang_title.getParent()).setVisibility(View.VISIBLE);
				EmojiLoadTools.getInstance(mActivity).setEmojiTextView(bang_title, TextUtils
						.isEmpty(editorRecommend.nickname) ? ""
						: editorRecommend.nickname);
				SkinUtil.setTextColor(bang_title, "gray_9");

				bang_reply.setText(editorRecommend.comments + "回复");
				SkinUtil.setTextColor(bang_reply, "gray_9");
			} else {
				// Hiding the parent ViewGroup removes the nickname and reply-count line together.
				if (TextUtils.isEmpty(editorRecommend.recom_words)) {
					((ViewGroup) bang_title.getParent())
							.setVisibility(View.GONE);
				} else {
					EmojiLoadTools.getInstance(mActivity).setEmojiTextView(bang_title, editorRecommend.recom_words);
					SkinUtil.setTextColor(bang_title, "gray_9");
				}

				bang_reply.setText("");
			}

			// The handler reads the pick from mDataList at the stored position when tapped, so it
			// uses whatever sits at that index at tap time.
			view.findViewById(R.id.ll_recommended_topic_parent)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							TopicDetailEditorRecommend editorRecommend = (TopicDetailEditorRecommend) mDataList
									.get(position);

							// Type 1 opens a topic, 2 a web page, and 3 a knowledge-label screen
							// given tag id and title. Any other type only sends the reports below.
							switch (editorRecommend.type) {
							case 1:
								TopicDetailActivity.startTopicDetailAct(
										mActivity, editorRecommend.tid,
										3);

								break;

							case 2:
								WebActivity.startInstance(mActivity,
										editorRecommend.url);
								break;

							case 3:
								Intent intent = new Intent();
								intent.putExtra("tagId", editorRecommend.tag_id);
								intent.putExtra("title",
										editorRecommend.recom_title);
								intent.putExtra("fromName", "topic");
								AppManagerWrapper.getInstance().getAppManger()
										.startKnowledgeLabelDetailActivity(
												mActivity, intent);
								break;

							default:
								break;
							}

							// The click report goes out on every tap, whatever the type.
							sendTopicEditorSrecom(editorRecommend.id);

							AnalyticsEvent.collectTopicDetailClick(mActivity,
									mTid, "30");
							TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_EDITOR_RECOMENT);
						}
					});

			// sendTopicEditorExposurenum skips ids the activity has already recorded, so binding
			// the row again does not resend.
			sendTopicEditorExposurenum(editorRecommend.id);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Click report with request type -200. onSuccess has no case for it, so only the loading
	 * dialog and the non-zero ret toast apply. An empty id sends nothing.
	 */
	private void sendTopicEditorSrecom(String id) {
		try {
			if (!TextUtil.isEmpty(id)) {
				String url = BaseDefine.host + "/topic/info/editorsrecom";
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

				params.put("id", id);

				executorService.execute(new LmbRequestRunabel(mActivity, -200,
						url, params, this));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is recorded in the activity's rmExposurenumIds before sending, so each id is reported
	 * once per activity even if the request fails. Request type -201 has no case in onSuccess.
	 */
	private void sendTopicEditorExposurenum(String id) {
		try {

			if (!TextUtil.isEmpty(id)
					&& !((TopicDetailActivity) (mActivity)).rmExposurenumIds
							.contains(id)) {
				((TopicDetailActivity) (mActivity)).rmExposurenumIds.add(id);
				String url = BaseDefine.host + "/topic/info/editorsExposure";
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

				params.put("id", id);
				params.put("tid", mTid);

				executorService.execute(new LmbRequestRunabel(mActivity, -201,
						url, params, this));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the extra answer panel and shows a .png picture named by floorimage. An empty
	 * floorimage hides the image, so a recycled row does not keep an old one.
	 */
	private void initExpertTopicData(TopicDetailCommentsItem commentsItem,
			ViewHolder holder) {
		holder.llAnsRequestOtherParent.setVisibility(View.GONE);

		// 图片处理
		if (BaseTools.isEmpty(commentsItem.floorimage)) {
			holder.ivAnsRequestionPic.setVisibility(View.GONE);
		} else {
			holder.ivAnsRequestionPic.setVisibility(View.VISIBLE);
			String url = "http://static.app.example/static/images/app/"
					+ commentsItem.floorimage + ".png";
			imageLoader.displayImage(url, holder.ivAnsRequestionPic);
		}
	}

	/**
	 * Does nothing for a null item or holder. Each part is set or reset explicitly because the
	 * holder may come from a recycled row.
	 */
	private void initCommentListData(TopicDetailCommentsItem commentsItem,
			ViewHolder holder, int position) {
		if (null != commentsItem && null != holder) {
			// 用户年龄
			holder.tvUserBabyAge.setText(commentsItem.birth_desc);
			// is_bbaby 1 puts an icon to the right of the age, taken from the skin if present and
			// otherwise from the bundled drawable. setCompoundDrawables draws nothing without
			// bounds, so each drawable first gets its minimum size.
			if (1 == commentsItem.is_bbaby) {
				Drawable drawableR;

				if ((drawableR = SkinUtil.getdrawableByName("more_baby")) != null) {
					drawableR.setBounds(0, 0, drawableR.getMinimumWidth(),
							drawableR.getMinimumHeight());
					holder.tvUserBabyAge.setCompoundDrawables(null, null,
							drawableR, null);
				} else {
					drawableR = mActivity.getResources().getDrawable(
							R.drawable.more_baby);
					drawableR.setBounds(0, 0, drawableR.getMinimumWidth(),
							drawableR.getMinimumHeight());
					holder.tvUserBabyAge.setCompoundDrawables(null, null,
							drawableR, null);
				}

			} else {
				holder.tvUserBabyAge.setCompoundDrawables(null, null, null,
						null);
			}

			// 楼层
			mRmFloorNum = commentsItem.floornum;
			holder.tvUserFloor.setText("" + commentsItem.floornum);
			// 用户名
			holder.tvUserName.setText(commentsItem.nickname);
			// 回复内容
			mActivity.setEmojiTextView(holder.tvUserReplyContent,
					commentsItem.content);
			// 等级
			imageLoader.displayImage(commentsItem.lvicon,
					holder.ivUserLevel,
					OptionsManager.optionsUserLv);

			// 头像
			imageLoader.displayImage(commentsItem.face,
					holder.ivUserHeadPic, OptionsManager.roundedOptions);

			// Set as text; updateLikeData later parses this same text as an integer to change the
			// count.
			holder.tvDetailItemLike.setText(commentsItem.likenum);

			// 回复时间
			holder.tvDetailItemPublishTime
					.setText(commentsItem.dateline_desc);

			// 是否赞过
			Drawable drawable;
			// is_like 1 shows the highlighted icon and anything else the grey one. Both come from
			// the skin first and fall back to setTextviewLeftIcon.
			if (1 == commentsItem.is_like) {
				if ((drawable = SkinUtil
						.getdrawableByName("tzxq_praise_high_lmb")) != null) {
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.tvDetailItemLike.setCompoundDrawables(drawable,
							null, null, null);
				} else {
					setTextviewLeftIcon(holder.tvDetailItemLike,
							R.drawable.tzxq_praise_high_lmb);
				}

			} else {
				if ((drawable = SkinUtil
						.getdrawableByName("tzxq_praise_grey")) != null) {
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.tvDetailItemLike.setCompoundDrawables(drawable,
							null, null, null);
				} else {
					setTextviewLeftIcon(holder.tvDetailItemLike,
							R.drawable.tzxq_praise_grey);
				}
			}

			// Like, reply and avatar taps go to the one shared listener, which reads the item back
			// from the view's tag.
			setComponentListener(holder.tvDetailItemLike, commentsItem);
			setComponentListener(holder.tvDetailItemReplyNum, commentsItem);
			setComponentListener(holder.ivUserHeadPic, commentsItem);

			// copyContent is the text the long-press copy button puts on the clipboard.
			commentsItem.copyContent = commentsItem.content;
			setOnlongListener(holder.tvUserReplyContent, commentsItem);
			holder.tvUserReplyContent
					.setOnClickListener(new BigTextDoubleClickListener(
							mActivity, commentsItem.content));

			// 举报
			if (mLoginUid == null || mLoginUid.equals(commentsItem.uid)) {
				// Hidden for guests without a uid and for the user's own replies; otherwise shown
				// with the shared listener.
				holder.ivDetailItemReport.setVisibility(View.GONE);
			} else {
				holder.ivDetailItemReport.setVisibility(View.VISIBLE);
				setComponentListener(holder.ivDetailItemReport, commentsItem);
			}

			// 图片
			setTopicCommentPic(commentsItem, holder.ivReplyPic,
					holder.rlReplyLongPicParent, holder.ivReplyLongPicIcon);
			// setTopicCommentPic picks the long or normal picture and sizes it. The enlarge
			// listener always opens the normal picture field.
			setBigImgListener(holder.ivReplyPic, commentsItem.picture);

			// 有被回复人
			if ("1".equals(commentsItem.qvisible)
					&& !commentsItem.isQuoteContentEmpty()) {
				// Reached only when qvisible is "1" and the quote has content. Otherwise the block
				// is hidden so a recycled row does not show an old quote.
				holder.llUserRepliedParent.setVisibility(View.VISIBLE);
				// 被回复人年龄
				holder.tvUserRepliedBabyAge
						.setText(commentsItem.quote.birth_desc);
				// 被回复内容
				mActivity.setEmojiTextView(holder.tvUserRepliedContent,
						commentsItem.quote.content);
				if (1 == commentsItem.quote.is_bbaby) {
					Drawable drawableR;

					if ((drawableR = SkinUtil.getdrawableByName("more_baby")) != null) {
						drawableR.setBounds(0, 0,
								drawableR.getMinimumWidth(),
								drawableR.getMinimumHeight());
						holder.tvUserRepliedBabyAge.setCompoundDrawables(null,
								null, drawableR, null);
					} else {
						drawableR = mActivity.getResources().getDrawable(
								R.drawable.more_baby);
						drawableR.setBounds(0, 0,
								drawableR.getMinimumWidth(),
								drawableR.getMinimumHeight());
						holder.tvUserRepliedBabyAge.setCompoundDrawables(null,
								null, drawableR, null);
					}
				} else {
					holder.tvUserRepliedBabyAge.setCompoundDrawables(null,
							null, null, null);
				}
				// 被回复人楼层
				holder.tvUserRepliedFloor.setText(commentsItem.quote.floor);
				// 被回复人名字
				holder.tvUserRepliedName.setText(commentsItem.quote.nickname);
			} else {
				holder.llUserRepliedParent.setVisibility(View.GONE);
			}

			// 认证
			setUserIdentify(holder.ivUserIdentityPic, commentsItem.auth_type,
					commentsItem.auth_icon);

			// 跳转内容
			setSkipTypeData(commentsItem, holder);

			// 投票
			if (commentsItem.voting_info != null) {
				// Rows without a vote hide the block; mVoteView is null for layouts without the
				// vote include.
				initVoteView(commentsItem.voting_info, holder, position);
			} else {
				if (holder.mVoteView != null) {
					holder.mVoteView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * is_long_pic 1 switches to the long-picture fields and shows the long badge. Server sizes are
	 * treated as dp and turned into px, then capped at picMeasureWidth with the height scaled to
	 * keep the ratio. Example: 400x300 at density 3 gives 1200x900px; with a 780px cap the view
	 * becomes 780 wide and 780*900/1200 = 585 high. Zero sizes fall back to setBigImageView, which
	 * scales after loading.
	 */
	private void setTopicCommentPic(TopicDetailCommentsItem commentItem,
			ImageView ivReplyPic, RelativeLayout rlReplyLongPicParent,
			ImageView ivReplyLongPicIcon) {
		String picUrl;
		int picWidth, picHeight;
		if (1 == commentItem.is_long_pic) {
			ivReplyLongPicIcon.setVisibility(View.VISIBLE);
			picUrl = commentItem.long_picture;
			picWidth = commentItem.long_picture_width;
			picHeight = commentItem.long_picture_height;
		} else {
			ivReplyLongPicIcon.setVisibility(View.GONE);
			picUrl = commentItem.picture;
			picWidth = commentItem.width;
			picHeight = commentItem.height;
		}

		// No URL hides both the picture and the badge.
		if (BaseTools.isEmpty(picUrl)) {
			ivReplyPic.setVisibility(View.GONE);
			ivReplyLongPicIcon.setVisibility(View.GONE);
		} else {
			ivReplyPic.setVisibility(View.VISIBLE);
			// 计算拉伸后的宽高
			if (picWidth > 0 && picHeight > 0) {
				LayoutParams params = ivReplyPic.getLayoutParams();
				LayoutParams parentParams = rlReplyLongPicParent
						.getLayoutParams();
				picWidth = Tools.dip2px(mActivity, picWidth);
				picHeight = Tools.dip2px(mActivity, picHeight);
				// Multiplying before dividing keeps integer precision. The parent container is
				// given the same width as the picture.
				if (picWidth > picMeasureWidth) {
					params.height = picMeasureWidth * picHeight / picWidth;
					params.width = picMeasureWidth;
					parentParams.width = picMeasureWidth;
				} else {
					params.height = picHeight;
					params.width = picWidth;
					parentParams.width = picWidth;
				}

				// The options are built from the uncapped pixel size.
				imageLoader.displayImage(picUrl, ivReplyPic, OptionsManager
						.getDisplayImageOptionsBySize(picWidth, picHeight));
			} else {
				setBigImageView(picUrl, ivReplyPic, false, false);
			}
		}
	}

	/**
	 * 跳转数据
	 */
	private void setSkipTypeData(final TopicDetailCommentsItem commentItem,
			ViewHolder holder) {
		// All six link sections are hidden first, so only the one for this item's typeid shows.
		// Nothing more happens when attr_info is null or typeid is empty. Integer.valueOf throws
		// on a non-numeric typeid, and the exception ends the row's binding at getView's catch.
		holder.laySkipGoodsBuyParent.setVisibility(View.GONE);
		holder.rlSkipGroupOrTopicParent.setVisibility(View.GONE);
		holder.rlSkipMallEspecialParent.setVisibility(View.GONE);
		holder.rlSkipTryoutParent.setVisibility(View.GONE);
		holder.rlSkipVedioParent.setVisibility(View.GONE);
		holder.tvSkipLinkText.setVisibility(View.GONE);
		if (null != commentItem && null != commentItem.attr_info && !BaseTools.isEmpty(commentItem.typeid)) {
			// 判断请求参数类型
			final int typeId = Integer
					.valueOf(commentItem.typeid);

			// 1 and 20 share the goods box. 2, 3, 5, 6, 10 and 100 use the link text. 4, 7 and 8
			// use the circle or activity box. 9 shows a video cover and 11 the mall views. Other
			// values show nothing.
			switch (typeId) {
			case 1:

			case 20:
				initTaoBaoOrHehuaData(holder, commentItem);
				break;

			case 2:
			case 3:
			case 5:
			case 6:
			case 10:
			case 100:
				initLinkTextViewData(holder, commentItem.attr_info, typeId);
				break;

			case 4:

			case 7:// 活动

			case 8:// 团组
				initBangOrTopicData(holder, commentItem.attr_info, typeId);
				break;

			// The cover uses the fixed video ratio (isVideoSurface true) and falls back to the
			// default background when there is no picture. Code 9 is logged on bind and 10 on tap.
			case 9:
				holder.rlSkipVedioParent.setVisibility(View.VISIBLE);
				setBigImageView(commentItem.attr_info.picture,
						holder.ivSkipVedioPic, true, true);
				AnalyticsEvent.collectTopicLinkClick(mActivity, "9");

				holder.rlSkipVedioParent.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A non-empty vid opens the video detail screen; otherwise the raw video
						// value goes to the player.
						if (!BaseTools.isEmpty(commentItem.attr_info.vid)) {
							AppManagerWrapper
									.getInstance()
									.getAppManger()
									.startVideoDetailAct(mActivity,
											commentItem.attr_info.vid, "13");
						} else {
							AppManagerWrapper.getInstance().getAppManger()
									.startVideoPlayerAct(mActivity,
											commentItem.attr_info.video);
						}
						TopicDetailActivity
								.setNotPostStopAndNotUpdateTime(mActivity);
						AnalyticsEvent
								.collectTopicLinkClick(mActivity, "10");
					}
				});
				break;

			case 11:

				initMallData(commentItem, holder);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Only the icon URL decides visibility. INVISIBLE keeps the icon's space so the rest of the
	 * row does not shift.
	 */
	private void setUserIdentify(ImageView ivIdentify, int identifyType,
			String identifyUrl) {
		if (!BaseTools.isEmpty(identifyUrl)) {
			ivIdentify.setVisibility(View.VISIBLE);
			imageLoader.displayImage(identifyUrl, ivIdentify);
		} else {
			ivIdentify.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化淘宝和合化妆品
	 */
	private void initTaoBaoOrHehuaData(ViewHolder holder,
			TopicDetailCommentsItem commentItem) {
		// Shows the goods box with price, name and picture. Logs code 1 when bound and 2 when
		// tapped, after posting the leave time.
		final TopicDetailAttrInfoItem attrInfoItem = commentItem.attr_info;
		// 展示
		holder.laySkipGoodsBuyParent.setVisibility(View.VISIBLE);
		// 设置数据
		// 价格
		holder.tvSkipGoodsBuyPrice.setText("¥" + attrInfoItem.price);
		// 商品名称
		mActivity.setEmojiTextView(holder.tvSkipGoodsBuyDesc, attrInfoItem.text);
		// 商品图片
		setImageViewSrc(attrInfoItem.picture, holder.ivSkipGoodsPic);

		AnalyticsEvent.collectTopicLinkClick(mActivity, "1");
		holder.laySkipGoodsBuyParent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_INSIDE_LINK);
				// 资源连接
				if (!TextUtils.isEmpty(attrInfoItem.url)) {
					// A non-empty url opens directly; otherwise an item page address is built from
					// product_id.
					BaseTools.viewUri(mActivity, attrInfoItem.url);
				} else {
					String tao_url = "http://item.taobao.com/item.htm?id="
							+ attrInfoItem.product_id;
					BaseTools.viewUri(mActivity, tao_url);
				}
				AnalyticsEvent.collectTopicLinkClick(mActivity, "2");
			}
		});

	}

	/**
	 * Adds a click that opens the full image viewer only when both the view and the URL are
	 * present. With an empty URL the view keeps whatever listener it already had.
	 */
	private void setBigImgListener(ImageView ivBigImg, final String imgUrl) {
		if (null != ivBigImg && !BaseTools.isEmpty(imgUrl)) {
			ivBigImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewImage.startViewImage(mActivity, imgUrl);
					TopicDetailActivity.setNotPostStopAndNotUpdateTime(mActivity);
				}
			});
		}
	}

	// 设置数据
	private void setImageViewSrc(String picUrl, ImageView ivPic) {
		// The same fixed goods options serve the goods box and the tryout thumbnail.
		imageLoader.displayImage(picUrl, ivPic,
				OptionsManager.optionsTopicGoodsExactly);

	}

	/**
	 * Shows the view and loads the picture; a loaded bitmap is sized by setScaleImageView. If
	 * picMeasureWidth is still unknown, scaling is posted to the view's queue, reads the measured
	 * width there and stores it for later rows. A null bitmap or a failed load shows the default
	 * picture background. An empty URL shows that background when isBackgroundShow is true and
	 * hides the view otherwise.
	 */
	private void setBigImageView(String picUrl, final ImageView ivPic,
			DisplayImageOptions options, final boolean isBackgroundShow,
			final boolean isVideoSurface) {
		if (!BaseTools.isEmpty(picUrl)) {
			ivPic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picUrl, ivPic, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, final Bitmap loadedImage) {
							if (null != loadedImage) {
								if (picMeasureWidth <= 0) {
									ivPic.post(new Runnable() {

										@Override
										public void run() {
											picMeasureWidth = ivPic
													.getMeasuredWidth();
											setScaleImageView(ivPic,
													loadedImage,
													isVideoSurface);
										}
									});
								} else {
									setScaleImageView(ivPic, loadedImage,
											isVideoSurface);
								}

							} else {
								ivPic.setImageDrawable(null);
								ivPic.setBackgroundResource(R.drawable.default_normal_pic);
							}

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							ivPic.setBackgroundResource(R.drawable.default_normal_pic);
						}
					});
		} else {
			if (isBackgroundShow) {
				ivPic.setVisibility(View.VISIBLE);
				ivPic.setBackgroundResource(R.drawable.default_normal_pic);
			} else {
				ivPic.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same as the full version, using the large-picture options.
	 */
	private void setBigImageView(String picUrl, final ImageView ivPic,
			final boolean isBackgroundShow, final boolean isVideoSurface) {
		setBigImageView(picUrl, ivPic, OptionsManager.optionsPicLarge,
				isBackgroundShow, isVideoSurface);
	}

	/**
	 * Width is the view's measured width. Height is width*320/566 for video (a width of 1000 gives
	 * 565) or follows the bitmap ratio (a 780px view and a 400x300 bitmap give 585).
	 */
	private void setScaleImageView(final ImageView ivPic,
			final Bitmap loadedImage, final boolean isVideoSurface) {
		// 计算拉伸后的宽高
		ivPic.setImageDrawable(null);
		LayoutParams params = ivPic.getLayoutParams();
		params.width = ivPic.getMeasuredWidth();
		if (isVideoSurface) {
			params.height = params.width * 320 / 566;
		} else {
			params.height = params.width * loadedImage.getHeight()
					/ loadedImage.getWidth();
		}

		ivPic.setLayoutParams(params);
		ivPic.setImageBitmap(loadedImage);
	}

	/**
	 * One instance serves every mall view, reading the TopicDetailAttrInfoItem from the tapped
	 * view's tag set by initMallListener. The leave time is posted for any non-null mall_type
	 * before the type picks a screen. A type matching no branch opens nothing.
	 */
	private class MallComponentListener implements OnClickListener {

		@Override
		public void onClick(final View v) {

			try {
				TopicDetailAttrInfoItem attrInfoItem = (TopicDetailAttrInfoItem) v
						.getTag();
				if (null != attrInfoItem && null != attrInfoItem.mall_type) {
					TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_INSIDE_LINK);
					if ("1".equals(attrInfoItem.mall_type)) {
						// 进入商城首页
						Intent intent = new Intent();
						intent.setClass(mActivity, MallMainActivity.class);
						intent.putExtra("JumpMallRefer", "Topic");
						mActivity.startActivity(intent);
					} else if ("2".equals(attrInfoItem.mall_type)) {
						// 进入专区商店
						Intent intent = new Intent();
						intent.setClass(mActivity, MallSpecialStore.class);
						intent.putExtra("special_id", attrInfoItem.goods_id);
						mActivity.startActivity(intent);
					} else if ("3".equals(attrInfoItem.mall_type)) {
						// 进入分类列表
						Intent intent = new Intent();
						intent.setClass(mActivity, GoodsListActivity.class);
						// The category id travels inside an Action extra, together with a title
						// string from resources.
						Action action = new Action();
						action.put("id", attrInfoItem.cid);
						intent.putExtra("android.intent.extra.TITLE_NAME", mActivity
								.getResources().getString(
										R.string.goodslist_please_input_keyword));
						intent.putExtra("android.intent.extra.ACTION", action);
						mActivity.startActivity(intent);
					} else if ("4".equals(attrInfoItem.mall_type)) {
						// 进入商品详情
						Intent intent = new Intent();
						
						intent.setClass(mActivity, GoodsDetailActivity.class);
						intent.putExtra("mallrefer", "topic");
						intent.putExtra("goodsId", attrInfoItem.goods_id);
						mActivity.startActivity(intent);
					} else if ("5".equals(attrInfoItem.mall_type)) {
						// 进入专场页
						Intent intent = new Intent(mActivity, SpecialListActivity.class);
						intent.putExtra("id", attrInfoItem.goods_id);
						intent.putExtra("mallrefer", "topic");
						mActivity.startActivity(intent);
					} else if ("6".equals(attrInfoItem.mall_type)) {
						// 进入秒杀
						Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
						// Type 6 reuses the goods detail screen, passing the secondKill flag and
						// skill_id as refId.
						intent.putExtra("refId", "" + attrInfoItem.skill_id);
						intent.putExtra("mallrefer", "topic");
						intent.putExtra("secondKill", true);
						intent.putExtra("goodsId", attrInfoItem.goods_id);
						mActivity.startActivity(intent);
					} else if ("22".equals(attrInfoItem.mall_type)) {
						AppManagerWrapper
								.getInstance()
								.getAppManger()
								.startTryOutGoodsDetailActivity(mActivity,
										attrInfoItem.goods_id);
					} else if ("23".equals(attrInfoItem.mall_type)) {
						Intent intent = new Intent();
						// FLAG_ACTIVITY_SINGLE_TOP reuses the target screen if it is already on
						// top instead of stacking another copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						AppManagerWrapper
								.getInstance()
								.getAppManger()
								.startTryoutIndexActivity(mActivity, intent);
					} else if ("25".equals(attrInfoItem.mall_type)) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						AppManagerWrapper
								.getInstance()
								.getAppManger()
								.startTryoutSecGrabActivity(mActivity, intent);
					} else if ("26".equals(attrInfoItem.mall_type)) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						AppManagerWrapper
								.getInstance()
								.getAppManger()
								.startTryoutApplyListActivity(mActivity,
										intent);
					} else if ("27".equals(attrInfoItem.mall_type)) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("goodsid",
								attrInfoItem.goods_id);
						AppManagerWrapper
								.getInstance()
								.getAppManger()
								.startTryOutGoodsDetailSecondGrabAct(mActivity,
										intent);
					} else if ("28".equals(attrInfoItem.mall_type)) {
						AppManagerWrapper
								.getInstance()
								.getAppManger()
								.startTryOutGoodsDetailApplyTryOut(mActivity,
										attrInfoItem.goods_id);
					} else if ("29".equals(attrInfoItem.mall_type)) {
						AppManagerWrapper.getInstance().getAppManger()
								.startTryoutEssenceActivity(mActivity, null);
					} else if ("30".equals(attrInfoItem.mall_type)) {
						AppManagerWrapper
								.getInstance()
								.getAppManger()
								.startTryoutReportListActivity(mActivity,
										attrInfoItem.trycenter_id,
										attrInfoItem.trycenter_typeid);
					} else if ("31".equals(attrInfoItem.mall_type)) {
						Intent intent = new Intent(mActivity, IntegralPointSeckill.class);
						intent.putExtra("seckillId", attrInfoItem.skill_id);
						intent.putExtra("goods_id", attrInfoItem.goods_id);
						mActivity.startActivity(intent);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * 初始化圈子跟活动
	 */
	private void initBangOrTopicData(ViewHolder holder,
			TopicDetailAttrInfoItem attrInfoItem, final int typeId) {
		// Type 4 shows a nickname and a picture with the mid-size options. Types 7 and 8 show the
		// member count and use the group head options.
		if (null != attrInfoItem) {
			// 展示
			holder.rlSkipGroupOrTopicParent.setVisibility(View.VISIBLE);
			// 进入
			holder.tvSkipGroupOrTopicAct.setText("进入");

			if (4 == typeId) {
				holder.tvSkipGroupOrTopicName.setText(attrInfoItem.nickname);
				imageLoader.displayImage(attrInfoItem.picture,
						holder.ivSkipGroupOrTopicPic,
						OptionsManager.optionsPicMidle);
			} else {// 活动
				// 人数
				holder.tvSkipGroupOrTopicName.setText(attrInfoItem.members
						+ "人");
				imageLoader.displayImage(attrInfoItem.picture,
						holder.ivSkipGroupOrTopicPic,
						OptionsManager.optionsGroupHead);
			}

			// 描述
			mActivity.setEmojiTextView(holder.tvSkipGroupOrTopicTitle,
					attrInfoItem.title);

			// Tapping the picture opens it full size; tapping elsewhere in the box runs the
			// handler below.
			setBigImgListener(holder.ivSkipGroupOrTopicPic, attrInfoItem.picture);

			holder.rlSkipGroupOrTopicParent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_INSIDE_LINK);
					// Type 4 opens the topic at attrInfoItem.floor. Types 7 and 8 open the group
					// chat when is_join is "1", the member screen for any other non-null value,
					// and nothing when is_join is null. Code 8 is logged only when a screen opens.
					switch (typeId) {
					case 4:
						TopicDetailActivity.startTopicDetailAct(mActivity, ""
								+ attrInfoItem.tid, attrInfoItem.floor,
								3);
						AnalyticsEvent.collectTopicLinkClick(mActivity, "8");
						break;

					case 7:// 活动
					case 8:// 团组
						if (attrInfoItem.is_join != null) {
							if ("1".equals(attrInfoItem.is_join)) {
								// 团聊
								AppManagerWrapper
										.getInstance()
										.getAppManger()
										.startGroupChatActivity(mActivity,
												attrInfoItem.gid,
												attrInfoItem.title, "4");
							} else {
								// 加入团聊
								AppManagerWrapper
										.getInstance()
										.getAppManger()
										.startGroupChatDetailMemberNewFroResult(
												mActivity, attrInfoItem.gid, 0);
							}
							AnalyticsEvent.collectTopicLinkClick(mActivity, "8");
						}

						break;

					default:
						break;
					}
				}
			});

			// Bind-time codes: 5 for type 4, and 7 for types 7 and 8.
			if (4 == typeId) {
				AnalyticsEvent.collectTopicLinkClick(mActivity, "5");
			} else if (7 == typeId || 8 == typeId) {
				AnalyticsEvent.collectTopicLinkClick(mActivity, "7");
			}

		}
	}

	/**
	 * Type 10 shows group_text and the rest show text. Code 3 is logged on bind, and every tap
	 * posts the leave time and logs code 4 before dispatch.
	 */
	private void initLinkTextViewData(ViewHolder holder,
			TopicDetailAttrInfoItem attrInfoItem, final int typeId) {
		if (null != attrInfoItem) {
			holder.tvSkipLinkText.setVisibility(View.VISIBLE);
			if (10 == typeId) {
				holder.tvSkipLinkText.setText(attrInfoItem.group_text);
			} else {
				holder.tvSkipLinkText.setText(attrInfoItem.text);
			}
			AnalyticsEvent.collectTopicLinkClick(mActivity, "3");
			holder.tvSkipLinkText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_INSIDE_LINK);
					AnalyticsEvent.collectTopicLinkClick(mActivity, "4");
					// Types 2 and 3 both open the in-app web view with url. Type 5 opens group
					// buying by grouponid, type 6 hands url to viewUri, and type 10 opens nothing.
					switch (typeId) {
					case 2:
						Intent intent = new Intent();
						intent.putExtra("url", attrInfoItem.url);
						AppManagerWrapper.getInstance().getAppManger()
								.startInsideWebView(mActivity, intent);
						break;

					case 3:
						Intent intent1 = new Intent();
						intent1.putExtra("url", attrInfoItem.url);
						AppManagerWrapper.getInstance().getAppManger()
								.startInsideWebView(mActivity, intent1);
						break;

					case 5:// 团购
						Intent intt = new Intent();
						intt.putExtra("group_buying_id", attrInfoItem.grouponid);
						intt.putExtra("from_class", "topic");
						AppManagerWrapper.getInstance().getAppManger()
								.startGroupBuyingConfirmNewsActivity(mActivity, intt);
						break;

					case 6:
						BaseTools.viewUri(mActivity, attrInfoItem.url);
						break;
						
					case 100:
						
						// value has the form "type:id"; "2:abc" gives jumptype "2" and jumpid
						// "abc" and opens the live player. Parts after the second are ignored.
						// Fewer than two parts leave both empty, so nothing opens.
						if(!TextUtil.isEmpty(attrInfoItem.value) && attrInfoItem.value.contains(":")){
							String[] array_url = attrInfoItem.value.split(":");
							String jumptype = array_url.length > 1 ? array_url[0] : "";
							String jumpid = array_url.length > 1 ? array_url[1] : "";
							
							if("1".equals(jumptype)){
								
								AppManagerWrapper.getInstance().getAppManger().startLiveMainListActivity(mActivity, jumpid);
	
							} else if("2".equals(jumptype)){
								
								AppManagerWrapper.getInstance().getAppManger().startLivePlayerActivity(mActivity, jumpid, "6");
							
							} else if("3".equals(jumptype)){
								
								AppManagerWrapper.getInstance().getAppManger().startLivePlaybackActivity(mActivity, jumpid, "6");
		
							} else if("4".equals(jumptype)){
								
								AppManagerWrapper.getInstance().getAppManger().startActivityPlayerByRoomId(mActivity, jumpid, "6");
								
							}
						}
						
						
						break;

					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Confirms first, then posts tid and comment id as request type 5. On success onSuccess calls
	 * adoptListener.onClick(null), so the listener given to the constructor must be non-null and
	 * must not need a view.
	 */
	protected void requestAccept(final String id, final String tid) {
		BaseTools.showConfirmDialog(mActivity, "您确定要采纳此回复为答案吗？",
				R.string.dialog_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("tid", tid);
						params.put("cid", id);
						params.put("mvc", "1");
						requestNetWork(
								BaseDefine.host + "/topic-detail/accept",
								params, 5, false);
					}
				}, false);

	}

	/**
	 * mall_type picks the display: 27 and 28 the tryout box, 5 the special box only when
	 * is_promote is "1", 4 and 6 the goods box, any other value the link text. Each shown view
	 * gets the shared mall listener. A null mall_type shows nothing, and exceptions are caught
	 * here, so only the mall part is skipped.
	 */
	private void initMallData(TopicDetailCommentsItem commentItem,
			ViewHolder holder) {
		try {
			String mallType = commentItem.attr_info.mall_type;
			if (null != mallType && !BaseTools.isEmpty(mallType)) {
				// 试用
				if ("27".equals(mallType) || "28".equals(mallType)) {
					// 展示
					holder.rlSkipTryoutParent.setVisibility(View.VISIBLE);
					// 设置数据
					// 商品名称
					mActivity.setEmojiTextView(holder.tvSkipTryoutName, commentItem.attr_info.goods_name);
					// 结束时间
					setEndTime(commentItem.attr_info.currtime,
							commentItem.attr_info.goods_endtime,
							holder.tvSkipTryoutEndTime);
					// 数量
					holder.tvSkipTryoutNums.setText("限量"
							+ commentItem.attr_info.goods_amount + "份");
					// 价格
					holder.tvSkipTryoutPrice.setText("￥"
							+ commentItem.attr_info.goods_price);
					// 图片
					setImageViewSrc(commentItem.attr_info.goods_thumb,
							holder.ivSkipTryoutPic);
					// 监听
					initMallListener(holder.rlSkipTryoutParent,
							commentItem.attr_info);

				} else if ("5".equals(mallType)) {// 专区

					if ("1".equals(commentItem.attr_info.is_promote)) {
						// 展示
						holder.rlSkipMallEspecialParent
								.setVisibility(View.VISIBLE);
						// 商品名称
						mActivity.setEmojiTextView(
								holder.tvSkipMallEspecialName, commentItem.attr_info.goods_name);
						// 结束时间
						setEndTime(commentItem.attr_info.currtime,
								commentItem.attr_info.goods_endtime,
								holder.tvSkipMallEspecialEndTime);
						// 商品图片

						setBigImageView(commentItem.attr_info.goods_thumb,
								holder.ivSkipMallPic,
								OptionsManager.optionsTopicGoods, false, false);
						// 监听
						initMallListener(holder.rlSkipMallEspecialParent,
								commentItem.attr_info);
					} else {
						holder.rlSkipMallEspecialParent.setVisibility(View.GONE);
					}

				} else if ("4".equals(mallType)) { // 商品详情
					// 展示
					holder.laySkipGoodsBuyParent.setVisibility(View.VISIBLE);
					holder.tvSkipGoodsBuyPrice.setText("¥"
							+ commentItem.attr_info.goods_price);
					// 商品名称
					mActivity.setEmojiTextView(holder.tvSkipGoodsBuyDesc, commentItem.attr_info.goods_name);
					// 商品图片
					setImageViewSrc(commentItem.attr_info.goods_thumb,
							holder.ivSkipGoodsPic);

					// 监听
					initMallListener(holder.laySkipGoodsBuyParent,
							commentItem.attr_info);
				} else if ("6".equals(mallType)) {// 秒杀
					// 展示
					holder.laySkipGoodsBuyParent.setVisibility(View.VISIBLE);
					// 秒杀价格
					holder.tvSkipGoodsBuyPrice.setText("¥"
							+ commentItem.attr_info.goods_price);
					// 商品名称
					mActivity.setEmojiTextView(holder.tvSkipGoodsBuyDesc, commentItem.attr_info.goods_name);
					// 商品图片
					setImageViewSrc(commentItem.attr_info.goods_thumb,
							holder.ivSkipGoodsPic);
					// 监听
					initMallListener(holder.laySkipGoodsBuyParent,
							commentItem.attr_info);
				} else {
					holder.tvSkipLinkText.setVisibility(View.VISIBLE);
					holder.tvSkipLinkText.setText(commentItem.attr_info.text);
					// 监听
					initMallListener(holder.tvSkipLinkText,
							commentItem.attr_info);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Remaining time is goods_endtime - currtime; zero or less shows the ended text. Otherwise the
	 * text starts from the largest non-empty unit: days plus h:m:s, else h:m:s, else 00:m:s, else
	 * 00:00:s. If every part is empty only the prefix shows.
	 */
	private void setEndTime(long currtime, long goods_endtime,
			TextView tvSkipTryoutEndTime) {
		long timeStamp = goods_endtime - currtime;
		if (0 >= timeStamp) {
			tvSkipTryoutEndTime.setText("已结束");
		} else {
			long day = Tools.calDay(timeStamp);
			String hour, minute, sec;

			hour = Tools.calHour(timeStamp);

			minute = Tools.calMinute(timeStamp);

			sec = Tools.calSecond(timeStamp);
			String text = "距离结束:";
			if (0 != day) {
				text += day + "天" + hour + ":" + minute + ":" + sec;
			} else {
				if (!BaseTools.isEmpty(hour)) {
					text += hour + ":" + minute + ":" + sec;
				} else {

					if (!BaseTools.isEmpty(minute)) {
						text += "00" + ":" + minute + ":" + sec;
					} else {

						if (!BaseTools.isEmpty(sec)) {
							text += "00" + ":" + "00" + ":" + sec;
						}
					}
				}

			}

			tvSkipTryoutEndTime.setText(text);
		}
	}

	/**
	 * Stores the item in the view's tag, replacing any tag from a recycled row, for
	 * MallComponentListener to read back.
	 */
	private void initMallListener(View view,
			TopicDetailAttrInfoItem mallAttrInfoItem) {
		view.setTag(mallAttrInfoItem);
		view.setOnClickListener(mallSkipComponentListener);
	}

	/**
	 * The single shared mall click handler.
	 */
	private MallComponentListener mallSkipComponentListener = new MallComponentListener();

	/**
	 * Needs voting_info with options, or the block hides. A finished or expired vote shows
	 * results. Otherwise the choices are rebuilt with one select icon per option. Each icon
	 * carries its option as the plain tag and the VoteDataInfo under the include_vote_item key, so
	 * its handler recovers both from the view alone.
	 */
	private void initVoteView(VoteDataInfo voting_info, final ViewHolder holder,
			final int position) {
		if (voting_info != null && voting_info.options != null) {
			// 可见
			holder.mVoteView.setVisibility(View.VISIBLE);

			AnalyticsEvent.collectTopicLinkClick(mActivity, "11");

			if (voting_info.isVoted() || voting_info.isOutDate()) {
				// 投完票
				initIsVotedView(voting_info, holder.mVoteView);
			} else {
				// 未投票
				TextView tv_vote_title = (TextView) holder.mVoteView
						.findViewById(R.id.tv_vote_title);
				TextView tv_max_count = (TextView) holder.mVoteView
						.findViewById(R.id.tv_max_count);
				TextView tv_end_time = (TextView) holder.mVoteView
						.findViewById(R.id.tv_end_time);
				TextView tv_in_total = (TextView) holder.mVoteView
						.findViewById(R.id.tv_in_total);
				holder.mBtnVote = (Button) holder.mVoteView
						.findViewById(R.id.btn_vote);

				// A recycled row may have shown results, so the button is shown and the
				// recent-voter strip hidden again.
				holder.mBtnVote.setVisibility(View.VISIBLE);
				holder.mVoteView.findViewById(R.id.lay_recent_user)
						.setVisibility(View.GONE);

				tv_vote_title.setText(voting_info.title);
				tv_max_count.setText(voting_info.max_count_text);

				tv_end_time.setText(voting_info.end_time_text);
				tv_in_total.setText(voting_info.total + " 人参与");

				if (voting_info.options != null) {
					VoteDataInfo.Options info;
					LinearLayout layItemVoteChice = (LinearLayout) holder.mVoteView
							.findViewById(R.id.lay_vote_chice);
					layItemVoteChice.removeAllViews();
					// Cleared before rebuilding and set again below for an option already checked,
					// so a single-choice click knows which icon to reset.
					holder.mOldSingleImg = null;
					for (int i = 0; i < voting_info.options.size(); i++) {
						info = voting_info.options.get(i);
						View item_view = LayoutInflater.from(mActivity)
								.inflate(R.layout.item_vote, null);
						item_view.setTag(info);
						layItemVoteChice.addView(item_view);
						ImageView iv_vote_pic = (ImageView) item_view
								.findViewById(R.id.iv_vote_pic);
						ImageView iv_vote_select = (ImageView) item_view
								.findViewById(R.id.iv_vote_select);
						TextView tv_vote_content = (TextView) item_view
								.findViewById(R.id.tv_vote_content);
						tv_vote_content.setText(info.text);

						if (!TextUtil.isEmpty(info.img)) {
							iv_vote_pic.setVisibility(View.VISIBLE);

							imageLoader.displayImage(info.img, iv_vote_pic);
						}
						iv_vote_select.setTag(info);
						iv_vote_select.setTag(R.id.include_vote_item,
								voting_info);
						iv_vote_select.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								VoteDataInfo voting_info = (VoteDataInfo) v
										.getTag(R.id.include_vote_item);
								clickItemSelectVote((ImageView) v, holder,
										voting_info);
							}
						});
						// isItemChecked lives on the data, so picks made before the row scrolled
						// away are drawn again.
						if (info.isItemChecked) {
							holder.mOldSingleImg = iv_vote_select;
							if (SkinUtil.getdrawableByName("vote_select") != null) {
								iv_vote_select.setImageDrawable(SkinUtil
										.getdrawableByName("vote_select"));
							} else {
								iv_vote_select
										.setImageResource(R.drawable.vote_select);
							}
						}

						SkinUtil.setTextColor(
								item_view.findViewById(R.id.tv_vote_content),
								"gray_2");
						SkinUtil.setTextColor(
								item_view.findViewById(R.id.tv_option_count),
								"gray_9");
						SkinUtil.setTextColor(
								item_view.findViewById(R.id.tv_option_percent),
								"vote_text");
						SkinUtil.setBackground(
								item_view.findViewById(R.id.item_bg), "vote2");
						SkinUtil.injectSkin(item_view);
					}

				}

				// The VoteDataInfo rides on the button tag and is read when the button is tapped.
				holder.mBtnVote.setTag(R.id.include_vote_item, voting_info);
				holder.mBtnVote.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						VoteDataInfo voting_info = (VoteDataInfo) v
								.getTag(R.id.include_vote_item);
						clickDoVote(holder.mVoteView, voting_info, position);
					}
				});
				// Runs after setOnClickListener, which makes the button clickable again;
				// changeBtnVote then disables it when nothing is picked.
				changeBtnVote(holder, voting_info);
			}

		} else {
			if (holder.mVoteView != null) {
				holder.mVoteView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows results: hides the vote button and each select icon, then fills each option's bar,
	 * vote count and percent, and marks options whose is_selected is 1. Up to seven recent voters
	 * are shown (i from 0 to 6), so ten users show the first seven. Each avatar opens that user's
	 * page.
	 */
	private void initIsVotedView(VoteDataInfo voting_info, View mVoteView) {
		TextView tv_vote_title = (TextView) mVoteView
				.findViewById(R.id.tv_vote_title);
		TextView tv_max_count = (TextView) mVoteView
				.findViewById(R.id.tv_max_count);
		TextView tv_end_time = (TextView) mVoteView
				.findViewById(R.id.tv_end_time);
		TextView tv_in_total = (TextView) mVoteView
				.findViewById(R.id.tv_in_total);
		mVoteView.findViewById(R.id.btn_vote).setVisibility(View.GONE);
		tv_vote_title.setText(voting_info.title);
		tv_max_count.setText(voting_info.max_count_text);
		tv_end_time.setText(voting_info.end_time_text);
		tv_in_total.setText(voting_info.total + " 人参与");

		if (voting_info.options != null) {
			VoteDataInfo.Options info;
			LinearLayout mLayVoteChice = (LinearLayout) mVoteView
					.findViewById(R.id.lay_vote_chice);
			mLayVoteChice.removeAllViews();
			for (int i = 0; i < voting_info.options.size(); i++) {
				info = voting_info.options.get(i);
				View item_view = LayoutInflater.from(mActivity).inflate(
						R.layout.item_vote, null);
				item_view.setTag(info);
				mLayVoteChice.addView(item_view);

				ImageView iv_vote_pic = (ImageView) item_view
						.findViewById(R.id.iv_vote_pic);
				TextView tv_vote_content = (TextView) item_view
						.findViewById(R.id.tv_vote_content);
				item_view.findViewById(R.id.iv_vote_select)
						.setVisibility(View.GONE);
				VoteProgressBar pb_vote = (VoteProgressBar) item_view
						.findViewById(R.id.pb_vote);
				item_view.findViewById(R.id.lay_vote_select_result)
						.setVisibility(View.VISIBLE);
				ImageView iv_vote_is_select = (ImageView) item_view
						.findViewById(R.id.iv_vote_is_select);
				TextView tv_option_count = (TextView) item_view
						.findViewById(R.id.tv_option_count);
				TextView tv_option_percent = (TextView) item_view
						.findViewById(R.id.tv_option_percent);

				tv_vote_content.setText(info.text);
				pb_vote.setProgress(info.percent);
				tv_option_count.setText(info.count + " 票");
				tv_option_percent.setText(info.percent + "%");

				if (!TextUtil.isEmpty(info.img)) {
					iv_vote_pic.setVisibility(View.VISIBLE);
					imageLoader.displayImage(info.img, iv_vote_pic);
				}
				// Only selected options get the marker; the icon is not hidden again for the
				// others.
				if (1 == info.is_selected) {
					iv_vote_is_select.setVisibility(View.VISIBLE);

				}

				SkinUtil.setTextColor(
						item_view.findViewById(R.id.tv_vote_content), "gray_2");
				SkinUtil.setTextColor(
						item_view.findViewById(R.id.tv_option_count),
						"gray_9");
				SkinUtil.setTextColor(
						item_view.findViewById(R.id.tv_option_percent),
						"vote_text");
				SkinUtil.setBackground(item_view.findViewById(R.id.item_bg),
						"vote2");
				SkinUtil.injectSkin(item_view);
			}
		}

		if (voting_info.recently_users != null) {
			final LinearLayout mLayRecentlyUser = (LinearLayout) mVoteView
					.findViewById(R.id.lay_recent_user);
			mLayRecentlyUser.setVisibility(View.VISIBLE);
			mLayRecentlyUser.removeAllViews();
			VoteDataInfo.Recently_users info;
			// i <= 6 caps the strip at seven avatars even when more users come back.
			for (int i = 0; i < voting_info.recently_users.size() && i <= 6; i++) {
				info = voting_info.recently_users.get(i);
				View item_view = LayoutInflater.from(mActivity).inflate(
						R.layout.item_recently_user, null);
				item_view.setTag(info);
				mLayRecentlyUser.addView(item_view);
				ImageView iv_user = (ImageView) item_view
						.findViewById(R.id.iv_user);
				imageLoader.displayImage(info.face, iv_user,
						OptionsManager.roundedGroup_headOptions);
				item_view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						VoteDataInfo.Recently_users info = (VoteDataInfo.Recently_users) v.getTag();
						AppManagerWrapper
								.getInstance()
								.getAppManger()
								.startUserActivity(mActivity, null,
										info.uid + "");
						AnalyticsEvent.collectTopicLinkClick(mActivity, "13");
					}
				});
			}
		}
	}

	/**
	 * 点击选择投票
	 */
	private void clickItemSelectVote(ImageView v, ViewHolder holder,
			VoteDataInfo voting_info) {
		// mVoteSelectItems holds the val of each chosen option. Multi-choice toggles the tapped
		// option and refuses a new pick once max_count are chosen: with max_count 2 and two picks,
		// a third tap only shows max_count_text. Single-choice clears the pick when the chosen
		// option is tapped again. Otherwise it unchecks every option, resets the previous icon in
		// mOldSingleImg and selects the new one.
		VoteDataInfo.Options info;
		info = (VoteDataInfo.Options) v.getTag();
		String val = info.val;
		if (!voting_info.isSingleSelection()) {
			boolean is_select = false;
			for (String select_id : voting_info.mVoteSelectItems) {
				if (select_id.equals(val)) {
					is_select = true;
					break;
				}
			}
			// 多选
			if (is_select) {
				info.isItemChecked = false;
				voting_info.mVoteSelectItems.remove(val);
				v.setImageResource(R.drawable.vote_normal);
			} else {
				if (voting_info.max_count == voting_info.mVoteSelectItems
						.size()) {
					mActivity.showShortToast(voting_info.max_count_text);
				} else {
					info.isItemChecked = true;
					voting_info.mVoteSelectItems.add(val);
					if (SkinUtil.getdrawableByName("vote_select") != null) {
						v.setImageDrawable(SkinUtil
								.getdrawableByName("vote_select"));
					} else {
						v.setImageResource(R.drawable.vote_select);
					}
				}
			}

		} else {
			if (voting_info.mVoteSelectItems.size() == 1
					&& val.equals(voting_info.mVoteSelectItems.get(0))) {
				info.isItemChecked = false;
				voting_info.mVoteSelectItems.remove(val);
				v.setImageResource(R.drawable.vote_normal);
				holder.mOldSingleImg = null;
			} else {
				// 单选
				for (VoteDataInfo.Options option : voting_info.options) {
					option.isItemChecked = false;
				}
				voting_info.mVoteSelectItems.clear();
				if (holder.mOldSingleImg != null) {
					holder.mOldSingleImg.setImageResource(R.drawable.vote_normal);
				}
				info.isItemChecked = true;
				voting_info.mVoteSelectItems.add(val);
				if (SkinUtil.getdrawableByName("vote_select") != null) {
					v.setImageDrawable(SkinUtil
							.getdrawableByName("vote_select"));
				} else {
					v.setImageResource(R.drawable.vote_select);
				}
				holder.mOldSingleImg = v;
			}
		}

		// The button state is recomputed after every change.
		changeBtnVote(holder, voting_info);
	}

	/**
	 * Grey and unclickable with no picks; red, from the skin or the bundled drawable, once at
	 * least one is picked.
	 */
	private void changeBtnVote(ViewHolder holder, VoteDataInfo voting_info) {
		if (voting_info.mVoteSelectItems.isEmpty()) {
			holder.mBtnVote.setClickable(false);
			holder.mBtnVote.setBackgroundResource(R.drawable.btn_vote_gray);
		} else {
			holder.mBtnVote.setClickable(true);
			if (SkinUtil.getdrawableByName("btn_vote_red") != null) {
				holder.mBtnVote.setBackgroundDrawable(SkinUtil
						.getdrawableByName("btn_vote_red"));
			} else {
				holder.mBtnVote.setBackgroundResource(R.drawable.btn_vote_red);
			}
		}
	}

	/**
	 * 请求投票接口
	 */
	private void clickDoVote(View voteView, VoteDataInfo voting_info, int position) {
		// Joins the picks with commas, so ["3","5"] gives "3,5". The vote view is parked under the
		// vote cid so respVoteResult can redraw it as results.
		if (voting_info.mVoteSelectItems.size() == 0) {
			mActivity.showShortToast("请选择投票选项");
		} else {
			StringBuilder option_builder = new StringBuilder();
			for (int i = 0; i < voting_info.mVoteSelectItems.size(); i++) {
				option_builder.append(voting_info.mVoteSelectItems.get(i));
				if (i < voting_info.mVoteSelectItems.size() - 1) {
					option_builder.append(",");
				}
			}
			saveViewById(voting_info.cid, voteView);
			actionReqVoteResult(mLoginUid, mTid, voting_info.cid,
					option_builder.toString(), position);

			AnalyticsEvent.collectTopicLinkClick(mActivity, "12");
		}
	}

	/**
	 * 请求投票
	 */
	private void actionReqVoteResult(String uid, String tid, String cid,
			String opition, int position) {
		// position is sent with the vote so onSuccess can read it back from its params map along
		// with cid.
		String url = BaseDefine.host + "/topic-vote/result";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mvc", "1");
		params.put("uid", uid);
		params.put("tid", tid);
		params.put("cid", cid);
		params.put("options", opition);
		params.put("position", position + "");
		executorService.execute(new LmbRequestRunabel(mActivity, REQ_TYPE_VOTE_RESULT, url, params, this));
	}

	/**
	 * Request type matched in onSuccess; kept apart from the other types 1 to 5, -200 and -201.
	 */
	private final int REQ_TYPE_VOTE_RESULT = 150;

	/**
	 * 投票返回数据
	 */
	private void respVoteResult(String result, String cid, int position) {
		// ret "0" or "1004" counts as a result, with the server message shown for 1004. The parked
		// view is taken from the map and redrawn as results. Every comment whose vote has this cid
		// gets the new data, so later binds also show results.
		try {
			LmbRequestResult<VoteDataInfo> dataResult = GsonDealWith
					.parseLmbResult(result, VoteDataInfo.class);
			if ("0".equals(dataResult.ret) || "1004".equals(dataResult.ret)
					|| "1004".equals(dataResult.ret)) {
				if ("1004".equals(dataResult.ret)
						|| "1004".equals(dataResult.ret)) {
					mActivity.showShortToast(dataResult.msg);
				}
				// The list can change between the request and the response. The stored vote is
				// replaced on the comment whose vote has the same cid.
				if (dataResult.data != null) {
					View mVoteView = getViewById(cid);
					initIsVotedView(dataResult.data, mVoteView);
					// 更新数据需要
					for (Object obj : mDataList) {
						if (obj instanceof TopicDetailCommentsItem
								&& ((TopicDetailCommentsItem) obj).voting_info != null
								&& cid != null
								&& cid.equals(((TopicDetailCommentsItem) obj).voting_info.cid)) {
							((TopicDetailCommentsItem) obj).voting_info = dataResult.data;
						}
					}
				}
			} else {
				mActivity.showShortToast(dataResult.msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up every view the comment layouts may contain and applies their skin once, so recycled
	 * rows only need data binding. mBtnVote and mOldSingleImg are filled later by the vote code.
	 */
	private static class ViewHolder {
		private TextView tvUserFloor; // 楼层
		private TextView tvUserBabyAge; // 用户宝宝年龄
		private TextView tvUserName; // 名字
		private ImageView ivUserLevel;// 等级图片
		private ImageView ivUserHeadPic;// 头像
		private ImageView ivAnsRequestionPic;// 回答问题
		private LinearLayout llAnsRequestOtherParent;// 回答问题其他显示
		private TextView tvUserReplyContent; // 回复内容
		private ImageView ivReplyPic;// 回复图片
		private ImageView ivReplyLongPicIcon;// 回复图片长图标
		private ImageView ivUserIdentityPic;// 回复认证
		private RelativeLayout rlReplyLongPicParent;// 回复图片父节点

		private LinearLayout llUserRepliedParent; // 被回复人子节点内容
		private TextView tvUserRepliedFloor;// 被回复人楼层
		private TextView tvUserRepliedBabyAge;// 被回复人宝宝年龄
		private TextView tvUserRepliedName;// 被回复人名字
		private TextView tvUserRepliedContent;// 被回复人内容
		private TextView tvDetailItemPublishTime;// 回复时间
		private ImageView ivDetailItemReport;// 举报
		private TextView tvDetailItemLike;// 点赞
		private TextView tvDetailItemReplyNum;// 回复数量
		private TextView tvDetailItemAccept;// 采纳

		/**
		 * 跳转数据
		 */
		private LinearLayout laySkipGoodsBuyParent;// 淘宝和合化父节点
		private ImageView ivSkipGoodsPic;// 淘宝和合图片
		private TextView tvSkipGoodsBuyDesc;// 商品描述
		private TextView tvSkipGoodsBuyPrice;// 商品价格
		private TextView tvSkipGoodsClickBuy; // 点击购买
		
		private RelativeLayout rlSkipGroupOrTopicParent;//圈子或者活动节点
		private ImageView ivSkipGroupOrTopicPic;//圈子或者活动头像
		private TextView tvSkipGroupOrTopicTitle;//圈子或者活动标题
		private TextView tvSkipGroupOrTopicAct;//圈子或者活动行为
		private TextView tvSkipGroupOrTopicName;//圈子名字人数

		private RelativeLayout rlSkipTryoutParent;//试用父节点
		private ImageView ivSkipTryoutPic;//试用图片
		private TextView tvSkipTryoutName;//试用名称
		private TextView tvSkipTryoutNums;//试用数量
		private TextView tvSkipTryoutPrice;//试用价格
		private TextView tvSkipTryoutEndTime;//结束时间
		
		private RelativeLayout rlSkipMallEspecialParent;//专区
		private ImageView ivSkipMallPic;//专区图片
		private TextView tvSkipMallEspecialName;//专区名称
		private TextView tvSkipMallEspecialEndTime;//结束时间
		
		private RelativeLayout rlSkipVedioParent;//视频
		private ImageView ivSkipVedioPic;
		
		private TextView tvSkipLinkText;// 连接地址
		private Button mBtnVote;
		private ImageView mOldSingleImg; // 旧的单选
		private View mVoteView; // 投票


		public ViewHolder(View convertView) {
			tvUserFloor = (TextView) convertView.findViewById(R.id.tv_user_floor);
			tvUserBabyAge = (TextView) convertView.findViewById(R.id.tv_user_baby_older);
			tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			ivUserLevel = (ImageView) convertView.findViewById(R.id.iv_user_level);
			ivUserHeadPic = (ImageView) convertView.findViewById(R.id.iv_user_head_pic);
			ivAnsRequestionPic = (ImageView) convertView.findViewById(R.id.iv_answer_requestion_pic);
			llAnsRequestOtherParent = (LinearLayout) convertView .findViewById(R.id.ll_answer_other_parent);
			tvUserReplyContent = (TextView) convertView.findViewById(R.id.tv_user_reply_content);
			ivReplyPic = (ImageView) convertView .findViewById(R.id.iv_user_reply_pic);
			ivReplyLongPicIcon = (ImageView) convertView .findViewById(R.id.iv_user_reply_long_pic_tip);
			ivUserIdentityPic = (ImageView) convertView.findViewById(R.id.iv_topic_user_identify);
			rlReplyLongPicParent = (RelativeLayout) convertView .findViewById(R.id.rl_reply_long_pic_parent);
			SkinUtil.setBackgroudAndColor(tvUserFloor, "tzxq_lou_bj_lmb",
					"gray_f");

			llUserRepliedParent = (LinearLayout) convertView .findViewById(R.id.ll_user_be_replied_content_parent);
			tvUserRepliedFloor = (TextView) convertView .findViewById(R.id.tv_user_be_replied_floor);
			tvUserRepliedBabyAge = (TextView) convertView .findViewById(R.id.tv_user_be_replied_baby_older);
			tvUserRepliedName = (TextView) convertView .findViewById(R.id.tv_user_be_replied_name);
			tvUserRepliedContent = (TextView) convertView.findViewById(R.id.tv_user_be_replied_content);

			SkinUtil.setBackground(llUserRepliedParent, "bg_3");
			SkinUtil.setBackgroudAndColor(tvUserRepliedFloor,
					"tzxq_lou_bj_lmb", "gray_f");
			SkinUtil.setTextColor(tvUserRepliedBabyAge, "gray_d5");
			SkinUtil.setTextColor(tvUserRepliedName, "gray_9");
			SkinUtil.setTextColor(tvUserRepliedContent, "gray_9");

			tvDetailItemPublishTime = (TextView) convertView
					.findViewById(R.id.tv_detail_item_publish_time);
			ivDetailItemReport = (ImageView) convertView
					.findViewById(R.id.iv_detail_item_report);
			tvDetailItemLike = (TextView) convertView .findViewById(R.id.tv_detail_item_like);
			tvDetailItemReplyNum = (TextView) convertView.findViewById(R.id.tv_detail_item_reply);
			tvDetailItemAccept = (TextView) convertView.findViewById(R.id.tv_detail_item_accept);

			SkinUtil.setTextColor(tvDetailItemPublishTime, "gray_9");
			SkinUtil.setTextColor(tvDetailItemLike, "gray_9");
			Drawable drawable;
			if ((drawable = SkinUtil.getdrawableByName("tzxq_reply")) != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tvDetailItemReplyNum.setCompoundDrawables(drawable, null,
						null, null);
			}
			SkinUtil.setImageSrc(ivDetailItemReport, "tzxq_report");


			laySkipGoodsBuyParent = (LinearLayout) convertView .findViewById(R.id.ll_skip_goods_buy_parent);
			ivSkipGoodsPic = (ImageView) convertView .findViewById(R.id.iv_skip_goods_pic);
			tvSkipGoodsBuyDesc = (TextView) convertView .findViewById(R.id.tv_skip_goods_buy_desc);
			tvSkipGoodsBuyPrice = (TextView) convertView .findViewById(R.id.tv_skip_goods_buy_price);
			tvSkipGoodsClickBuy = (TextView) convertView .findViewById(R.id.tv_skip_goods_click_buy);

			SkinUtil.setBackgroundNinePatch(laySkipGoodsBuyParent, "tzxq_box");
			SkinUtil.setTextColor(tvSkipGoodsBuyDesc, "gray_5");
			SkinUtil.setTextColor(tvSkipGoodsBuyPrice, "red_1");
			SkinUtil.setTextColor(tvSkipGoodsClickBuy, "gray_f");

			rlSkipGroupOrTopicParent = (RelativeLayout) convertView .findViewById(R.id.rl_skip_group_parent);
			ivSkipGroupOrTopicPic = (ImageView) convertView .findViewById(R.id.iv_skip_group_pic);
			tvSkipGroupOrTopicTitle = (TextView) convertView .findViewById(R.id.tv_skip_group_title);
			tvSkipGroupOrTopicAct = (TextView) convertView .findViewById(R.id.tv_skip_group_act);
			tvSkipGroupOrTopicName = (TextView) convertView.findViewById(R.id.tv_skip_group_name);

			SkinUtil.setBackgroundNinePatch(rlSkipGroupOrTopicParent,
					"tzxq_box");
			SkinUtil.setTextColor(tvSkipGroupOrTopicTitle, "gray_5");
			SkinUtil.setTextColor(tvSkipGroupOrTopicAct, "gray_f");
			SkinUtil.setTextColor(tvSkipGroupOrTopicName, "gray_9");

			if (SkinUtil.getNinePatchDrawable("tzxq_button") != null) {
				SkinUtil.setBackgroundNinePatch(tvSkipGroupOrTopicAct,
						"tzxq_button");
				SkinUtil.setBackgroundNinePatch(tvSkipGoodsClickBuy,
						"tzxq_button");
			}

			rlSkipTryoutParent = (RelativeLayout) convertView .findViewById(R.id.rl_skip_tryout_parent);
			ivSkipTryoutPic = (ImageView) convertView .findViewById(R.id.iv_skip_tryout_pic);
			tvSkipTryoutName = (TextView) convertView .findViewById(R.id.tv_skip_tryout_name);
			tvSkipTryoutNums = (TextView) convertView .findViewById(R.id.tv_skip_tryout_nums);
			tvSkipTryoutPrice = (TextView) convertView .findViewById(R.id.tv_skip_tryout_price);
			tvSkipTryoutEndTime = (TextView) convertView .findViewById(R.id.tv_skip_tryout_end_time);
			SkinUtil.setBackgroundNinePatch(rlSkipTryoutParent, "tzxq_box");
			SkinUtil.setTextColor(tvSkipTryoutName, "gray_5");
			SkinUtil.setTextColor(tvSkipTryoutNums, "red_1");
			SkinUtil.setTextColor(tvSkipTryoutPrice, "gray_d5");
			SkinUtil.setTextColor(tvSkipTryoutEndTime, "gray_9");
			
			rlSkipMallEspecialParent = (RelativeLayout) convertView .findViewById(R.id.rl_skip_mall_parent);
			ivSkipMallPic = (ImageView) convertView .findViewById(R.id.iv_skip_mall_pic);
			tvSkipMallEspecialName = (TextView) convertView.findViewById(R.id.tv_skip_mall_name);
			tvSkipMallEspecialEndTime = (TextView) convertView .findViewById(R.id.tv_skip_mall_end_time);
			SkinUtil.setBackground(rlSkipMallEspecialParent, "bg_3");
			SkinUtil.setTextColor(tvSkipMallEspecialName, "red_1");
			SkinUtil.setTextColor(tvSkipMallEspecialEndTime, "gray_9");
			
			rlSkipVedioParent = (RelativeLayout) convertView .findViewById(R.id.rl_skip_vedio_parent);
			ivSkipVedioPic = (ImageView) convertView .findViewById(R.id.iv_skip_vedio_pic);
			
			tvSkipLinkText = (TextView) convertView.findViewById(R.id.tv_skip_link_text);
			Drawable drawableLeft = null;
			if ((drawableLeft = SkinUtil.getdrawableByName("tzxq_link")) != null) {
				drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
						drawableLeft.getMinimumHeight());
				tvSkipLinkText.setCompoundDrawables(drawableLeft, null, null,
						null);

			}

			// Null for layouts without the vote include; the vote code checks for that before
			// hiding it.
			mVoteView = convertView.findViewById(R.id.include_vote_item);
		}
	}

	/**
	 * Puts the item in the tag so the shared listener can read it back; the tag replaces any
	 * earlier one on a recycled view.
	 */
	private void setComponentListener(View v, TopicDetailCommentsItem commentsItem) {
		v.setTag(commentsItem);
		v.setOnClickListener(topicComponentListener);
	}

	/**
	 * One listener for avatar, like, reply, accept and report, dispatched by view id. Each tap
	 * uses the TopicDetailCommentsItem held in the view's tag.
	 */
	private OnClickListener topicComponentListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			TopicDetailCommentsItem commentsItem = (TopicDetailCommentsItem) v.getTag();
			if (v.getId() == R.id.iv_user_head_pic) {//用户头像点击
				AppManagerWrapper.getInstance().getAppManger()
						.startUserActivity(mActivity, null, commentsItem.uid);
				TopicDetailActivity.postTopicTime(mActivity, TopicOutUtil.TYPE_USER_CENTER);
				AnalyticsEvent.collectTopicDetailClick(mActivity, "" + commentsItem.tid, "18");
			} else if (v.getId() == R.id.tv_detail_item_like) {//赞
				// Guests are sent to login and no like is sent. The view is parked under the
				// comment id, which requestLike also sends as cid, so updateLikeData finds it
				// later.
				if (!isJumpLoginAct()) {
					saveViewById(commentsItem.id, v);
					requestLike(bId, "" + commentsItem.tid, commentsItem.id, "" + commentsItem.floornum, commentsItem.is_like);
					AnalyticsEvent.collectTopicDetailClick(mActivity, "" + commentsItem.tid, "16");
				}

			} else if (v.getId() == R.id.tv_detail_item_reply) {
				AnalyticsEvent.collectTopicDetailClick(mActivity, "" + commentsItem.tid, "5");
				if (!isJumpLoginAct()) {

					// With commenting closed, a toast explains and the reply screen is not opened.
					if (isUserCanComment) {
						TopicDetailActivity.setNotPostStopAndNotUpdateTime(mActivity);
						ReplyTopicActivity.startActForResult(mActivity, topicItem,
								commentsItem, bId, commentsItem.floornum, 12);
					} else {
						LmbToast.makeText(
								mActivity,
								"楼主暂时关闭他人回复,可能她正在盖楼发表更多精彩内容,请耐心等待。",
								Toast.LENGTH_SHORT).show();
					}
				}

			} else if (v.getId() == R.id.tv_detail_item_accept) {
				requestAccept(commentsItem.id, "" + commentsItem.tid);
			} else if (v.getId() == R.id.iv_detail_item_report) {
				reportDialog(commentsItem);
			}
		}
	};

	/**
	 * For a tourist login, opens the login screen and returns true so the caller stops.
	 */
	private boolean isJumpLoginAct() {
		boolean isLoginRequired = false;
		if (AppManagerWrapper.getInstance().getAppManger()
				.isTouristLogin(mActivity)) {

			AppManagerWrapper.getInstance().getAppManger()
					.startLogin(mActivity, null);
			isLoginRequired = true;
		}

		return isLoginRequired;
	}

	/**
	 * Sends the report only after the user confirms, then logs code 17.
	 */
	private void reportDialog(final TopicDetailCommentsItem commentsItem) {

		BaseTools.showConfirmDialog(mActivity, "你确定要举报该楼层吗？",
				R.string.dialog_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestReport(commentsItem.id, "" + commentsItem.tid,
								commentsItem.floornum);
						AnalyticsEvent.collectTopicDetailClick(mActivity, ""
								+ commentsItem.tid, "17");
					}
				}, false);

	}

	// 长按事件

	private void setOnlongListener(View v, final TopicDetailCommentsItem commentsItem) {
		// Returning false leaves the long press unconsumed by this handler.
		v.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showLongPressDialog(commentsItem, v);
				return false;
			}
		});
	}

	/**
	 * Reuses one Dialog, inflates new content each time and shows it full width at the bottom. The
	 * buttons are wired after show with the pressed item.
	 */
	private void showLongPressDialog(final TopicDetailCommentsItem commentsItem, View v) {

		if (longPressDialog == null) {
			longPressDialog = new Dialog(mActivity, R.style.dialog);
		}

		View dialogview = View.inflate(mActivity,
				R.layout.topic_detail_item_dialog, null);
		longPressDialog.setContentView(dialogview);

		Window window = longPressDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_animation_style); // 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		lp.alpha = 1.0f; // 0.0-1.0
		longPressDialog.setCancelable(true);
		longPressDialog.setCanceledOnTouchOutside(true);
		longPressDialog.show();
		initDialogView(dialogview, commentsItem, v);
	}

	/**
	 * Every button cancels the dialog first. Copy uses copyContent, mark sends tid, id and floor,
	 * and delete asks for confirmation again in reqDeleteTopicReply.
	 */
	private void initDialogView(View dialogview, final TopicDetailCommentsItem commentsItem, final View v) {
		if (dialogview != null) {
			Button btnCopy = (Button) dialogview.findViewById(R.id.btn_copy);
			Button btndelItem = (Button) dialogview
					.findViewById(R.id.btn_delete);

			// 长按属于我的回复可见
			if (mLoginUid != null && mLoginUid.equals(commentsItem.uid)) {
				// Delete is offered only when the logged-in uid matches the reply's uid.
				dialogview.findViewById(R.id.lay_delete).setVisibility(
						View.VISIBLE);
			}

			// 标记
			Button btnMark = (Button) dialogview.findViewById(R.id.btn_mark);
			LinearLayout lin_mark = (LinearLayout) dialogview.findViewById(R.id.lin_mark);
			// The mark row stays only when BaseDefine.isClientFlag("lmbang") is true; otherwise it
			// is hidden.
			if(!BaseDefine.isClientFlag("lmbang")){
				lin_mark.setVisibility(View.GONE);
			}
			
			// 取消
			Button btnCancel = (Button) dialogview.findViewById(R.id.btn_cancel);

			btnCopy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					longPressDialog.cancel();
					try {
						ClipboardManager cbm = (ClipboardManager) mActivity
								.getSystemService(Activity.CLIPBOARD_SERVICE);
						cbm.setPrimaryClip(ClipData.newPlainText("",
								commentsItem.copyContent));

						LmbToast.makeText(mActivity, "已经拷贝到剪切版",
								Toast.LENGTH_SHORT).show();
					} catch (Exception ex) {
						ex.printStackTrace();
						LmbToast.makeText(mActivity, "拷贝失败",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			// The pressed button carries the comment in its tag and is parked under the comment
			// id. onSuccess type 2 reads it back through the cid param to remove the row.
			btndelItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					longPressDialog.cancel();
					v.setTag(commentsItem);
					saveViewById(commentsItem.id, v);
					reqDeleteTopicReply(commentsItem.id, "" + commentsItem.tid);

					AnalyticsEvent.collectTopicDetailClick(mActivity, ""
							+ commentsItem.tid, "23");
				}
			});

			btnMark.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					longPressDialog.cancel();
					reqMarkTopic("" + commentsItem.tid, commentsItem.id, commentsItem.floornum);
					AnalyticsEvent.collectTopicDetailClick(mActivity, ""
							+ commentsItem.tid, "24");
				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					longPressDialog.cancel();
				}
			});
		}
	}

	/**
	 * Creates the map on first use; saving the same id again replaces the earlier view.
	 */
	private void saveViewById(final String id, final View v) {
		if (null == saveLikeViewMap) {
			saveLikeViewMap = new HashMap<String, View>();
		}

		saveLikeViewMap.put(id, v);
	}

	/**
	 * Returns and removes the view; null when there is no map, the key is empty or nothing is
	 * stored.
	 */
	private View getViewById(final String keyId) {

		if (null != saveLikeViewMap && !BaseTools.isEmpty(keyId)) {
			return saveLikeViewMap.remove(keyId);
		}

		return null;
	}

	/**
	 * Without network it only shows a toast. Otherwise the request runs on executorService and
	 * reports back to this adapter.
	 */
	private void requestNetWork(String url,
			LinkedHashMap<String, String> params, int flag,
			boolean isUseOldInterface) {
		if (!BaseTools.isNetworkAvailable(mActivity)) {
			LmbToast.makeText(mActivity, R.string.network_no_available, Toast.LENGTH_SHORT)
					.show();
		} else {
			executorService.execute(new LmbRequestRunabel(mActivity, flag, url,
					params, this, isUseOldInterface));
		}
	}

	/**
	 * Floor 0 sends cid "0" instead of the reply id. Floor 0 gives tid, floor "0" and cid "0";
	 * floor 12 gives floor "12" and cid replyId.
	 */
	public LinkedHashMap<String, String> getMarkTopicHashMap(String tid, String replyId, int floor) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", tid);
		params.put("floor", "" + floor);
		if (floor == 0) {
			params.put("cid", "0");
		} else {
			params.put("cid", replyId);
		}
		return params;
	}

	/**
	 * 标记
	 */
	private void reqMarkTopic(String tid, String replyId, int floor){
		// Request type 3; onSuccess shows the server message or a default confirmation.
		LinkedHashMap<String, String> params = getMarkTopicHashMap(tid, replyId, floor);
		requestNetWork(BaseDefine.host + "/user/mark/comment", params, 3, false);
	}
	
	/**
	 * 删除帖子回复
	 */
	private void reqDeleteTopicReply(final String replyId, final String tid) {

		// Request type 2, sent only after the user confirms in this second dialog.
		BaseTools.showConfirmDialog(mActivity, "您确定删除该回复？",
				R.string.dialog_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("tid", tid);
						params.put("cid", replyId);
						requestNetWork(BaseDefine.host
								+ "/user/request/delcomment", params, 2, false);
					}
				}, false);

	}

	/**
	 * 举报
	 */
	private void requestReport(final String cid, final String tid,
			final int floor) {
		// Same floor rule as marking: floor 0 reports with cid "0".
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", tid);
		if (floor == 0) {
			params.put("cid", "0");
		} else {
			params.put("cid", cid);
		}

		params.put("floor", "" + floor);

		requestNetWork(BaseDefine.host + "/topic/report", params, 1, false);

	}

	/**
	 * isLike 0 adds a like and any other value removes it. An empty or "0" cid sends an empty
	 * floor. Goes straight to executorService with isUseOldInterface true, so requestNetWork's
	 * network check is not applied.
	 */
	private void requestLike(String bid, String tid, String cid, String floor, int isLike) {

		String url;
		if (isLike == 0) {
			url = BaseDefine.host + "/like/add";
		} else {
			url = BaseDefine.host + "/like/unlike";
		}
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		hashMap.put("bid", bid);
		hashMap.put("pid", tid);
		hashMap.put("cid", cid);
		if (TextUtils.isEmpty(cid) || "0".equals(cid)) {
			hashMap.put("floor", "");
		} else {
			hashMap.put("floor", floor);
		}
		executorService.execute(new LmbRequestRunabel(mActivity, 4, url, hashMap, this, true));
	}

	/**
	 * 联机请求
	 */
	@Override
	public void onStart(int type) {
		// Shows the loading dialog whatever the request type.
		mActivity.showLoadingDialog(mActivity);
	}

	/**
	 * Only closes the loading dialog; no message is shown on failure.
	 */
	@Override
	public void onFault(int type, String url, String result) {
		mActivity.dismissLoading(mActivity);
	}

	/**
	 * A non-zero ret shows the server message if there is one. For ret "0" the type chooses: 1
	 * report, 2 delete, 3 mark, 4 like, 5 accept, REQ_TYPE_VOTE_RESULT vote. Other types, such as
	 * the editor pick reports, do nothing more.
	 */
	@Override
	public void onSuccess(int type, String url, Map<String, String> params, String result) {
		try {
			mActivity.dismissLoading(mActivity);
			LmbRequestResult retData = GsonDealWith.parseReqRetData(mActivity, result, false);
			if ("0".equals(retData.ret)) {
				
				switch (type) {
				case 1:
					LmbToast.makeText(mActivity, "感谢您的举报，我们会核实情况后做出严肃处理", Toast.LENGTH_SHORT).show();
					break;
					
				case 2:
					// The delete animation broadcast goes out even if no parked view is found for
					// this cid.
					TopicDetailBaseFragment.sendDeleteCommentAnimBroadcast(mActivity, TipsInfo.getTipsMsg(result));
					View view = getViewById(params.get("cid"));
					if (view != null) {
						TopicDetailCommentsItem commentsItem = (TopicDetailCommentsItem) view.getTag();
						if (null != commentsItem) {
							// 保持评论计数与列表一致，新回复才能插入到正确位置
							if (mDataList.remove(commentsItem)) {
								mCommentCounts--;
							}
							notifyDataSetChanged();
						}
					}
					break;
											
				case 3:
					if(!TextUtils.isEmpty(retData.msg)){
						LmbToast.makeText(mActivity, retData.msg, Toast.LENGTH_SHORT).show();
					}else{
						
						LmbToast.makeText(mActivity, "已标记，请到个人主页-记录查看", Toast.LENGTH_SHORT).show();
					}
					break;
				case 4:
					updateLikeData(params, result);
					break;
				case 5:
					LmbToast.makeText(mActivity, "采纳成功", Toast.LENGTH_SHORT).show();
					adoptListener.onClick(null);
					break;
									
				case REQ_TYPE_VOTE_RESULT:// 投票
					String cid = params.get("cid");
					int position = -1;
					try {
						// If position cannot be parsed it stays -1; respVoteResult finds the
						// comment by cid, so the list is still updated.
						position = Integer.parseInt(params.get("position"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					respVoteResult(result, cid, position);
					break;

				default:
					break;
				}
			} else {
				if(!TextUtils.isEmpty(retData.msg)){
					LmbToast.makeText(mActivity, retData.msg, Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles from the current is_like: 0 becomes 1 with the count up by one, anything else
	 * becomes 0 with the count down by one; text "7" with is_like 0 gives "8". The count is parsed
	 * from the view's text first, so non-numeric text throws before anything changes and the row
	 * stays as it was. The view must still hold the comment in its tag.
	 */
	private void updateLikeData(Map<String, String> params, String result) {
		View view = getViewById(params.get("cid"));
		if (view != null && view instanceof TextView) {
			TextView tvLike = (TextView) view;
			TopicDetailCommentsItem commentsItem = (TopicDetailCommentsItem) view.getTag();
			int likeNum = 0;
			try {
				likeNum = Integer.valueOf(tvLike.getText().toString());
				Drawable drawable;
				if (0 == commentsItem.is_like) {// 未赞过
					commentsItem.is_like = 1;// 已经赞过

					likeNum++;
					if ((drawable = SkinUtil.getdrawableByName("tzxq_praise_high_lmb")) != null) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						tvLike.setCompoundDrawables(drawable, null, null, null);
					} else {
						setTextviewLeftIcon(tvLike,
								R.drawable.tzxq_praise_high_lmb);
					}

					TopicDetailBaseFragment.sendLikeAnimBroadcast(mActivity,
							TipsInfo.getTipsMsg(result), true);

				} else {// 点赞过
					commentsItem.is_like = 0;// 重置
					likeNum--;

					if ((drawable = SkinUtil
							.getdrawableByName("tzxq_praise_grey")) != null) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						tvLike.setCompoundDrawables(drawable, null, null, null);
					} else {
						setTextviewLeftIcon(tvLike,
								R.drawable.tzxq_praise_grey);
					}

					TopicDetailBaseFragment.sendLikeAnimBroadcast(mActivity,
							TipsInfo.getTipsMsg(result), false);
				}

				tvLike.setText("" + likeNum);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 设置文本左边的图片
	 */
	private void setTextviewLeftIcon(TextView textView, int drawableResId){
		
		// If loading the drawable fails, the icon is left unchanged and a garbage collection is
		// requested.
		try {
			
			Drawable drawable = mActivity.getResources().getDrawable(drawableResId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			
		} catch (Exception e) {
			System.gc();
		}
		

	}
	
	/**
	 * Feeds the horizontal recommended-topics strip from one row's list; a null list gives zero
	 * cards.
	 */
	private class RecommendAdapter extends android.widget.BaseAdapter {

		private List<TopicDetailRecommendItem> recommendList;

		public RecommendAdapter(List<TopicDetailRecommendItem> list) {
			recommendList = list;
		}

		@Override
		public int getCount() {
			return recommendList != null ? recommendList.size() : 0;
		}

		@Override
		public TopicDetailRecommendItem getItem(int position) {
			return recommendList != null ? recommendList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecommendViewHolder holder;
			// Standard view recycling: the holder is created once per card view and read back from
			// the tag afterwards.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.topic_detail_item_list_foot, null);

				holder = new RecommendViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (RecommendViewHolder) convertView.getTag();
			}

			SkinUtil.injectSkin(convertView);
			// 设置数据
			TopicDetailRecommendItem recommendItem = recommendList
					.get(position);
			// 标题

			mActivity.setEmojiTextView(holder.tvRecommendTitle, recommendItem.title);
			// 内容
			mActivity.setEmojiTextView(holder.tvRecommendContent, recommendItem.content);
			// 图片
			imageLoader.displayImage(recommendItem.picture,
					holder.ivRecommendPic, OptionsManager.optionsPicMidle);

			return convertView;
		}

		private class RecommendViewHolder {

			private TextView tvRecommendTitle;
			private TextView tvRecommendContent;
			private ImageView ivRecommendPic;
			/**
			 * Field initializers run before the constructor body, so this width is ready when the
			 * card is sized: screen width minus 50dp.
			 */
			int itemWidth = BaseTools.getScreenSize(mActivity).x
					- BaseTools.dip2px(mActivity, 50.0F);

			public RecommendViewHolder(View convertView) {
				tvRecommendTitle = (TextView) convertView
						.findViewById(R.id.tv_recommend_topic_title);
				tvRecommendContent = (TextView) convertView
						.findViewById(R.id.tv_recommend_topic_content);
				ivRecommendPic = (ImageView) convertView
						.findViewById(R.id.iv_recommend_topic_pic);

				convertView.findViewById(R.id.ll_recommended_topic_parent)
						.getLayoutParams().width = itemWidth;

				SkinUtil.setTextColor(tvRecommendTitle, "gray_2");
				SkinUtil.setTextColor(tvRecommendContent, "gray_5");
			}

		}
	}
}
