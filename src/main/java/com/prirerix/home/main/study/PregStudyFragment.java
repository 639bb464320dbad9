/*
 * Study tab content built in code: a ScrollView holding a retry text, a column container and a
 * guess-you-like block. loadData sends two independent requests, columns and guess-like, and
 * onSuccess tells them apart by request id; each column becomes a LearnColumnTypeView whose
 * refresh action reruns loadData. The host sets the source through updatePvFromHomePage and the
 * record flag through recordTag; both are kept in fields so that views built later pick them up.
 */
package com.prirerix.home.main.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.ToolCollecteData;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.gsonParser.GsonParser;
import com.prirerix.home.main.study.entitys.LearnColumnBean;
import com.prirerix.home.main.study.entitys.LearnYouMayLikeBean;
import com.prirerix.home.main.study.views.LearnColumnTypeView;
import com.prirerix.home.main.study.views.YouMayLikeListView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 学堂 tab：按栏目列出课程（LearnColumnTypeView），底部"猜你喜欢"。
 */
public class PregStudyFragment extends BaseFragment {

	/**
	 * Request ids for the two parallel requests sent by loadData.
	 */
	private static final int REQ_COLUMNS = 1;
	private static final int REQ_LIKE = 2;

	private LinearLayout mColumns;
	private YouMayLikeListView mYouMayLike;
	private TextView mEmpty;
	/**
	 * Last value given to recordTag; applied to each column view built afterwards and to the
	 * guess-like view.
	 */
	private boolean mRecord;
	/**
	 * Sent as the from parameter of the columns request; empty until updatePvFromHomePage runs.
	 */
	private String mFrom = "";

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(inflater.getContext());
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(root);
		mEmpty = new TextView(inflater.getContext());
		mEmpty.setText("暂无课程，点击重试");
		mEmpty.setPadding(40, 40, 40, 40);
		mEmpty.setVisibility(View.GONE);
		mEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		root.addView(mEmpty);
		mColumns = new LinearLayout(inflater.getContext());
		mColumns.setOrientation(LinearLayout.VERTICAL);
		root.addView(mColumns);
		mYouMayLike = new YouMayLikeListView(inflater.getContext());
		mYouMayLike.setVisibility(View.GONE);
		root.addView(mYouMayLike);
		// Loads as soon as the views exist; the retry text and each column's refresh action call
		// this same method.
		loadData();
		return scrollView;
	}

	private void loadData() {
		Map<String, String> params = new LinkedHashMap<>();
		// Reads mFrom at call time, so a source set after the first load only reaches later
		// reloads.
		params.put("from", mFrom);
		requestData(new LmbRequestRunabel(getActivity(), REQ_COLUMNS, PregDefine.host + "/course-learncolumn/index", params, this));
		// The guess-like request carries no parameters and does not depend on mFrom.
		requestData(new LmbRequestRunabel(getActivity(), REQ_LIKE, PregDefine.host + "/course-learncolumn/guessLike",
				new LinkedHashMap<String, String>(), this));
	}

	/** 从首页"推荐课程"进入：回到顶部 */
	public void openPregRecommendFragment() {
		// getView is the ScrollView returned by onCreateView; before the view exists it is null,
		// the check fails and nothing happens.
		if (getView() instanceof ScrollView) {
			((ScrollView) getView()).scrollTo(0, 0);
		}
	}

	/** 记录从首页进入学堂的来源，用于统计 */
	public void updatePvFromHomePage(String from) {
		mFrom = from == null ? "" : from;
		if (getActivity() != null) {
			// Only the first of five bar-separated fields is filled, so from "home" is recorded as
			// "home| | | | "; nothing is recorded while detached.
			ToolCollecteData.collectStringData(getActivity(), "21570", mFrom + "| | | | ");
		}
	}

	/** 选中课程栏目：刷新课程 */
	public void selectCourseTab(boolean refresh) {
		// Ignored before the fragment is attached, since the requests need getActivity.
		if (refresh && isAdded()) {
			loadData();
		}
	}

	/** 学堂 tab 是否带"新"标记，用于栏目曝光统计 */
	public void recordTag(boolean record) {
		mRecord = record;
		// Before onCreateView only the flag is stored; the column and guess-like views built later
		// read it from mRecord.
		if (mColumns == null) {
			return;
		}
		for (int i = 0; i < mColumns.getChildCount(); i++) {
			View v = mColumns.getChildAt(i);
			if (v instanceof LearnColumnTypeView) {
				((LearnColumnTypeView) v).setRecord(record);
			}
		}
		mYouMayLike.setRecord(record);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		// Responses that arrive after the fragment is detached are dropped, as the views are no
		// longer shown.
		if (!isAdded()) {
			return;
		}
		if (requestId == REQ_COLUMNS) {
			LmbRequestResult<List<LearnColumnBean.DataBeanRoot>> result = GsonParser.parseListResult(responseString,
					LearnColumnBean.DataBeanRoot.class);
			// Existing columns are cleared first, so a reload replaces them instead of appending;
			// a response whose ret is not "0" also leaves the container empty.
			mColumns.removeAllViews();
			if ("0".equals(result.ret) && result.data != null) {
				for (LearnColumnBean.DataBeanRoot column : result.data) {
					LearnColumnTypeView view = new LearnColumnTypeView(getActivity());
					view.setRecord(mRecord);
					view.setRefreshAction(new LearnColumnTypeView.RefreshAction() {
						@Override
						public void invoke() {
							loadData();
						}
					});
					view.setData(column);
					mColumns.addView(view);
				}
			}
			// The retry text shows exactly when no column was built, for example ret not "0" or an
			// empty data list.
			mEmpty.setVisibility(mColumns.getChildCount() == 0 ? View.VISIBLE : View.GONE);
		} else if (requestId == REQ_LIKE) {
			LmbRequestResult<LearnYouMayLikeBean> result = GsonParser.parseLmbResult(responseString, LearnYouMayLikeBean.class);
			// On a bad response the guess-like block keeps its previous state, which is hidden
			// until a good response arrives.
			if ("0".equals(result.ret) && result.data != null) {
				mYouMayLike.setRecord(mRecord);
				mYouMayLike.setData(result.data);
				mYouMayLike.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		// A failed column request shows the retry text only when no columns are already displayed;
		// a failed guess-like request changes nothing.
		if (isAdded() && requestId == REQ_COLUMNS && mColumns.getChildCount() == 0) {
			mEmpty.setVisibility(View.VISIBLE);
		}
	}
}
