/*
 * Lists the user's point history page by page, 25 items per request, in a pull-to-refresh list.
 * getScoreDetail posts the page number to the score detail endpoint. On success the first page
 * builds a new adapter and later pages append to it. Refresh and the error-page button reset page
 * to 1, load-more increments it before requesting, and restorePage steps it back when that request
 * fails. An empty first page shows the no-content view.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.lanravo.entity.ScoreDetail;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.adapter.ScoreDetailAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreDetailActivity extends BaseActivity {

	private LMBPullToRefreshListView lv;
	private ScoreDetailAdapter adapter;
	private ErrorPagerView error_page_ll;
	/**
	 * Advanced before a load-more request, so while that request runs it already holds the page
	 * being fetched.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.score_details_listview_layout);
		initView();
		getScoreDetail(page);
	}

	/**
	 * The page parameter is final so the callback compares against the page it asked for, not the
	 * field, which may have moved on.
	 */
	private void getScoreDetail(final int page) {
		final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("p", page + "");
		// This page size must match the 25 used below to decide whether more pages remain.
		params.put("ps", "25");
		
		LmbRequestRunabel runabel = new LmbRequestRunabel(ScoreDetailActivity.this,1, PregDefine.host+ "/user/score/detail", LmbRequestRunabel.POST,
				params, new LmbRequestCallBack() {

					@Override
					public void onStart(int id) {
						error_page_ll.hideErrorPage();
						ScoreDetailActivity.this.showLoadingDialog();
					}

					@Override
					public void onSuccess(int id, String tag,Map<String, String> headers, String content) {
						lv.onRefreshComplete();
						try {
							dismissLoadingDialog();

							JSONObject object = new JSONObject(content);

							String ret = object.optString("ret");
							String msg = object.optString("msg");

							if ("0".equalsIgnoreCase(ret)) {// 返回正常
								JSONArray jsonArray = object.optJSONArray("data");
									// Passes when a data array exists or this is a later page, so
									// only a first page with no array reaches the outer else. A
									// first page with an empty array is handled by the inner else
									// instead.
									if (jsonArray != null || page != 1) {//不为空或者是下一页

										if (jsonArray != null&& jsonArray.length() > 0) {//数据不空

											ArrayList<ScoreDetail> oldList = new ArrayList<ScoreDetail>();

											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonnobject = jsonArray.optJSONObject(i);

												String score_id = jsonnobject.optString("score_id");
												String score = jsonnobject.optString("score");
												String desc = jsonnobject.optString("desc");
												String dateline = jsonnobject.optString("dateline");

												ScoreDetail detail = new ScoreDetail(score_id, score, desc, dateline);
												oldList.add(detail);
											}

											// Page 1 replaces the adapter, so a refresh discards
											// earlier pages, while later pages append.
											if (page == 1) {
												adapter = new ScoreDetailAdapter(ScoreDetailActivity.this,oldList);
												lv.setAdapter(adapter);
											} else {
												adapter.addMoreData(oldList);
												adapter.notifyDataSetChanged();
											}
											// A short page ends loading more. Example: 25 rows
											// keep it enabled, while 24 rows mark the end.
											if (oldList.isEmpty() || oldList.size() < 25) {
												lv.setOnLoadingMoreCompelete(true);
											} else {
												lv.setOnLoadingMoreCompelete(false);
											}
										} else {// 数据空
											if (page == 1) {
												error_page_ll.setVisibility(View.VISIBLE);
												error_page_ll.showNoContentError("空空如也！");
												return;
											} else {
												lv.setOnLoadingMoreCompelete(true);
												return;
											}
										} 
									} else {//第一页数据返回为空
										error_page_ll.setVisibility(View.VISIBLE);
										error_page_ll.showNoContentError("空空如也！");
										return;
									}
							} else {// 返回错误
								showShortToast(msg);
								lv.setOnLoadingMoreCompelete(false);
								// A server error rolls page back so the next load-more asks for
								// the same page again. Example: load-more sets page to 3, the
								// request fails, page becomes 2, and the next load-more requests 3
								// again.
								restorePage(page);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showShortToast(R.string.request_failed);
							lv.setOnLoadingMoreCompelete(false);
							restorePage(page);
							return;
						} finally {
							// Runs on every return above, so the loading dialog is dismissed on
							// every path.
							dismissLoadingDialog();
						}
					}

					@Override
					public void onFault(int id, String tag, String content) {
						dismissLoadingDialog();
						lv.onRefreshComplete();
						lv.setOnLoadingMoreCompelete(false);
						restorePage(page);
						showShortToast(R.string.request_failed);
						error_page_ll.showNotNetWorkError();  
					}
				});
		executorService.execute(runabel);
	}

	/**
	 * Steps the page counter back when a later-page request did not load.
	 */
	private void restorePage(int failedPage) {
		if (failedPage > 1 && page == failedPage) {
			page = failedPage - 1;
		}
	}

	private void initView() {
		lv = (LMBPullToRefreshListView)findViewById(R.id.lv);
		error_page_ll = (ErrorPagerView)findViewById(R.id.error_page_ll);
		lv.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reset before requesting so a following load-more continues from page 2.
				page = 1;
				getScoreDetail(1);
			}
		});

		lv.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {

			@Override
			public void onLoadingMore(AbsListView view, int firstVisiableItem) {
				// Incrementing first keeps the field equal to the requested page, which
				// restorePage needs in order to roll it back.
				page++;
				getScoreDetail(page);
			}
		});

		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				page = 1;
				getScoreDetail(page);
			}
		});
	}
}
