/*
 * Shows a paged list of topics fetched from a server, with pull-to-refresh, load-more on scroll
 * and an error page with a retry button. Every request goes through requestTopicList, and its
 * reply comes back to this activity's onSuccess or onException. The field page holds the next page
 * to fetch, and isRefreshing marks a pull-to-refresh in flight. onCreate must run initViews before
 * initListener and initData, because both use the views it finds. A footer linking to another
 * screen appears once the server reports no more data.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.adapter.WeightTopicListAdapter;
import com.lanravo.entity.TopicListContainer;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 热门话题列表
 * 
 */
public class TopicListAct extends BaseActivity {

	private Context 		     context;
	private WeightTopicListAdapter topicListAdapter;
	
	private TextView 		     tvTitle;
	private PullToRefreshListView lvTopicList;
	private ErrorPagerView 		 llErrorPage;
	
	/**
	 * Advanced only after a successful parse, so a failed page is requested again; e.g. after page
	 * 1 succeeds page is 2, and a failed load-more retries page 2.
	 */
	private int page = 1;        // 话题列表页数
	private int pageSize = 20;   // 话题列表返回数据条数
	
	private boolean isRefreshing = false;
	
	/**
	 * 启动热门话题列表界面
	 * @param context
	 */
	public static void startTopicListAct(Context context) {
		Intent intent = new Intent(context, TopicListAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_list_act);
		initViews();
		initListener();
		initData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		tvTitle       = (TextView) findViewById(R.id.textTitle);
		lvTopicList   = (PullToRefreshListView) findViewById(R.id.lv_topic_list);
		llErrorPage   = (ErrorPagerView) findViewById(R.id.ll_error_page);
	}
	
	/**
	 *  初始化监听器
	 */
	private void initListener() {
		findViewById(R.id.btnLeft).setOnClickListener(this);
		llErrorPage.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				requestTopicList();
			}
		});
		
		initListViewListener();
	}
	
	private void initListViewListener() {
		lvTopicList.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The guard keeps a second pull from sending a duplicate request; page resets to 1
				// so the reply replaces the list, and the footer stays hidden until the server
				// again reports no more data.
				if(!isRefreshing) {
					isRefreshing = true;
					page = 1;
					lvTopicList.hiddenFootChildView();
					requestTopicList();
				}
			}
		});
		lvTopicList.setOnLoadingMoreListener(new PullToRefreshListView.OnLoadingMoreListener() {
			@Override
			public void onLoadingMore(AbsListView view, int scrollState) {
				// Skipped during a refresh, because a load-more then would send a second request
				// for the same page.
				if(!isRefreshing) {
					requestTopicList();
				}
			}
		});
	}

	/**
	 *  初始化数据
	 */
	private void initData() {
		context = this;
		tvTitle.setText("全部热帖");
		topicListAdapter = new WeightTopicListAdapter(context, new ArrayList<>());
		lvTopicList.setAdapter(topicListAdapter);
		addFootChildView();
		requestTopicList();
	}
	
	/**
	 * 向listView尾部添加子视图
	 */
	private void addFootChildView() {
		TextView tvSkipBang = new TextView(context);
		// The height 56 is in raw pixels, as LayoutParams takes pixels, while setTextSize(13)
		// below is in scaled pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 56);
		lp.gravity = Gravity.CENTER;
		tvSkipBang.setLayoutParams(lp);
		tvSkipBang.setGravity(Gravity.CENTER);
		tvSkipBang.setText("去看看帮里辣妈都在聊些什么");
		tvSkipBang.setTextColor(context.getResources().getColor(R.color.text_color_666));
		tvSkipBang.setTextSize(13);
		tvSkipBang.setBackgroundResource(R.drawable.topic_check_bang_bg_shape);
		tvSkipBang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsEvent.onEvent(context, "YQ10100");
				MainAct.startMainAct(context, 2);
			}
		});
		lvTopicList.addFootChildView(tvSkipBang);
		lvTopicList.setFootViewBackground(R.color.text_color_ececec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 **/
		case R.id.btnLeft:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求热门话题
	 */
	private void requestTopicList() {
		// During a pull-to-refresh the list's own header shows progress, so the dialog is used
		// only for the first load, retry and load-more.
		if(!isRefreshing) {
			loadingDialog.show();
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("pagesize", pageSize + "");
		// The callback argument is this activity, so the reply arrives in onSuccess or onException
		// below.
		HttpCacheUtil.getInstance().doMd5Get(0, "http://open.example/smartscale-user/getMoreTopicList", this, paramsMap);
	}

	@Override
	public void onException(HttpResponse result) {
		loadingDialog.dismiss();
		setRefreshComplete();
		// A failed load-more (page above 1) only marks the footer as failed and keeps the rows; a
		// failure on the first page shows the no-network page, whose retry button calls
		// requestTopicList again.
		if(page>1) {
			lvTopicList.setOnLoadingMoreCompelete(false, true);
		}else{
			llErrorPage.showNotNetWorkError();
		}
	}

	@Override
	public void onSuccess(HttpResponse responseInfo) {
		super.onSuccess(responseInfo);
		loadingDialog.dismiss();
		setRefreshComplete();
		llErrorPage.hideErrorPage();
		try {
			LmbRequestResult<TopicListContainer> result = GsonDealWith.parseLmbResult(responseInfo.result, TopicListContainer.class);
			// Only a ret of "0" updates the list; any other ret, or an exception while parsing,
			// leaves the rows and page unchanged.
			if ("0".equals(result.ret)) {
				boolean isDataEmpty = false;
				if (result.data == null) {
					isDataEmpty = true;
				} else {
					// 是否还有更多
					if (result.data.is_continue == 0) {
						isDataEmpty = true;
						lvTopicList.showFootChildView();
					}
					
					// Page 1 clears and refills the adapter, so a refresh replaces old rows
					// instead of appending to them.
					if (1 == page) { // topicListAdapter第一页数据
						topicListAdapter.addAllAfterClear(result.data.list);
					} else {
						topicListAdapter.addAll(result.data.list);
					}
					page++;
				}
				setLoadingComplete(isDataEmpty);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 结束加载更多，没有更多数据时标记为已全部加载
	 * @param isDataEmpty
	 */
	private void setLoadingComplete(boolean isDataEmpty) {
		// True marks the list as fully loaded; false only ends the current load-more, so further
		// scrolling can request the next page.
		if(isDataEmpty) {
			lvTopicList.setOnLoadingMoreCompelete(true);
		} else {
			lvTopicList.setOnLoadingMoreCompelete();
		}
	}
	
	/**
	 *  停止下拉刷新
	 */
	private void setRefreshComplete() {
		// Ends the pull-to-refresh only if one is running, so replies to load-more or retry leave
		// the header alone.
		if(isRefreshing) {
			isRefreshing = false;
			lvTopicList.onRefreshComplete();
		}
	}
}
