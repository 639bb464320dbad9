/*
 * Renders a home-feed card that lists expert-answered topics and sends taps to other screens. The
 * constructor inflates the card layout into this view, looks up its child views, wires the two
 * header buttons and gets the shared ImageLoader. bindData then swaps in a new topic list and
 * rebuilds one row per topic in the container. Every tap first records analytics through
 * AnalyticsEvent and PregHomeTools, then starts the target screen with the mActivity inherited
 * from the base class.
 */
package com.prirerix.home.main.holderview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.R;
import com.prirerix.home.entity.ExpertIntroductionTopic;
import com.lanravo.utils.AnalyticsEvent;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.TextViewIcon;
import com.lanravo.MaMaHelp.base.model.SelectTypeBang;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpertAnswerHolderView extends MainItemHolderView implements View.OnClickListener{

	LinearLayout mExpertParentLayout;
	LinearLayout mExpertContainer;
	TextView mExpertMore;
	TextView mExpertQuestion;

	/**
	 * Starts as an empty list so it is never null. bindData replaces it with the caller's list by
	 * reference, so nothing is copied.
	 */
	private List<ExpertIntroductionTopic> mExpertAnsTopicList = new ArrayList<ExpertIntroductionTopic>();

	private ImageLoader imageLoader;

	public ExpertAnswerHolderView(Context context) {
		super(context);
		// Passing this as the root attaches the inflated layout to this view, which is why initUI
		// can call findViewById on this view directly.
		View v = LayoutInflater.from(context).inflate(R.layout.pp_expert_answer_layout, this);
		initUI(v);
		// initListener relies on initUI having set mExpertMore and mExpertQuestion. Swapping these
		// two calls would call setOnClickListener on null fields.
		initListener();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	void initUI(View view) {
		mExpertParentLayout = (LinearLayout) findViewById(R.id.pp_main_expertanswer);
		mExpertContainer = (LinearLayout) findViewById(R.id.main_expert_answer_container);
		mExpertMore = (TextView) findViewById(R.id.main_expert_answer_more);
		mExpertQuestion = (TextView) findViewById(R.id.tv_expert_list_question);
	}

	private void initListener() {
		mExpertMore.setOnClickListener(this);
		mExpertQuestion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both header views share this listener, and clicks from any other id do nothing.
		int i = v.getId();
		if (i == R.id.main_expert_answer_more) {
			collectExpertAnswerData(true);
			AppManagerWrapper.getInstance().getAppManger().startBangDetailActivity(mActivity, "10311", "");
		} else if (i == R.id.tv_expert_list_question) {
			collectExpertAnswerData(false);
			// Only bid is set on the selection object, using the same id string the more button
			// passes. The trailing 3 is passed through unchanged.
			SelectTypeBang mSelectedExportBang = new SelectTypeBang();
			mSelectedExportBang.bid = "10311";
			AppManagerWrapper.getInstance().getAppManger()
					.startSelectTopicTypeExpertQuestionDepartment(mActivity, mSelectedExportBang, 3);
		}
	}

	/**
	 * isExpertMore picks which events are sent. True sends the more button's two events. False
	 * sends the question button's two events, plus a third SDK event when the client flag "preg"
	 * is set.
	 */
	private void collectExpertAnswerData(boolean isExpertMore) {
		if (isExpertMore) {
			AnalyticsEvent.onEvent(mActivity, "YQ10120");
			PregHomeTools.collectSDkStringData(mActivity,"21021",null);
		} else {
			AnalyticsEvent.onEvent(mActivity, "YQ10122");
			PregHomeTools.collectSDkStringData(mActivity,"21023",null);
			if(BaseDefine.isClientFlag("preg")){
				PregHomeTools.collectSDkStringData(mActivity,"21130",null);
			}
		}
	}



	@Override
	public void bindData(Object obj) {
		// A null argument leaves the previous list and rows untouched. A non-null value must be an
		// ArrayList or the cast throws ClassCastException, and element types are not checked here.
		if (obj != null){
			mExpertAnsTopicList = (ArrayList<ExpertIntroductionTopic>) obj;
			setExpertTopicList();
		}
	}

	@SuppressLint("InflateParams")
	private void setExpertTopicList()
	{
		// An empty list hides the whole card rather than showing an empty container.
		if (PregHomeTools.isListEmpty(mExpertAnsTopicList)) {
			mExpertParentLayout.setVisibility(View.GONE);
		} else {
			mExpertParentLayout.setVisibility(View.VISIBLE);
			// Rows are rebuilt on every bind, so clearing first stops rows from earlier binds from
			// piling up.
			mExpertContainer.removeAllViews();

			LayoutInflater mInflater = LayoutInflater.from(mActivity);
			for (int i = 0; i < mExpertAnsTopicList.size(); i++) {
				final ExpertIntroductionTopic expertItem = mExpertAnsTopicList.get(i);
				// Inflating with a null parent is why InflateParams is suppressed. The row gets
				// its layout params only when addView assigns defaults.
				View view = mInflater.inflate(R.layout.pp_exepert_answer_list_item, null);
				TextViewIcon tExpertTitle = (TextViewIcon) view.findViewById(R.id.tv_expert_list_title);
				Emoji tvExpertContent = (Emoji) view.findViewById(R.id.tv_expert_list_content);
				TextView tvExpertName = (TextView) view.findViewById(R.id.tv_expert_list_nickname);
				TextView tvReplyTime = (TextView) view.findViewById(R.id.tv_expert_list_reply_time);
				ImageView ivExpertHead = (ImageView) view.findViewById(R.id.iv_expert_list_head);

				tvExpertName.setText(expertItem.getNickname());
				tvReplyTime.setText(expertItem.dateline_format);
				tvExpertContent.setEmojiText(expertItem.getPreg_desc());
				// The description is still loaded into the Emoji view, but the view is hidden, so
				// a row shows only title, name, time and avatar.
				tvExpertContent.setVisibility(View.GONE);
				// A solved topic gets the solve icon beside its title. For any other topic the tag
				// list passed here is null.
				tExpertTitle.setLocalIconText(expertItem.getTitle(), 0, getTagDrawableIdList(expertItem));
				imageLoader.displayImage(expertItem.getFace(), ivExpertHead, PregImageOption.roundedBlueOptions);

				// The id is copied into a final local so each row's anonymous listener captures
				// its own topic.
				final String expertId = expertItem.getId();
				view.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						collectExpertArticleData(expertId);
						TopicDetailActivity.startTopicDetailAct(mActivity,expertId,21);
					}
				});
				mExpertContainer.addView(view);
			}
		}
	}

	private void collectExpertArticleData(String tid) {
		// A blank id sends no analytics, but the row click still opens the detail screen with that
		// id.
		if (!PregHomeTools.isEmpty(tid)) {
			HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
			dataAnalyticMap.put("post_id", tid);
			AnalyticsEvent.onEvent(mActivity, "YQ10121", dataAnalyticMap);
			List<String> valueList = new ArrayList<>();
			valueList.add(tid);
			PregHomeTools.collectSDkStringData(mActivity,"21022",valueList);
		}
	}

	public List<Integer> getTagDrawableIdList(ExpertIntroductionTopic expertItem) {

		List<Integer> drawIdList = null;

		// Returns null rather than an empty list whenever is_solve is anything but 1, so callers
		// must accept a null tag list.
		if (1 == expertItem.is_solve) {
			drawIdList = new ArrayList<Integer>();
			drawIdList.add(R.drawable.topic_solve_icon);
		}
		return drawIdList;
	}

}
