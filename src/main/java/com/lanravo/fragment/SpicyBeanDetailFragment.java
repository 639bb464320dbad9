/*
 * Loads the user's coin detail records 25 per page and shows them in a pull-to-refresh list. Each
 * request is a POST run on executorService through LmbRequestRunabel. getSpicyBeanDetail(true)
 * starts over at page 1 with a fresh list, and false moves to the next page and appends to it. The
 * callback parses the JSON into ScoreDetail items. It uses noMoreInfo to set the list's load-more
 * state, and it sends empty, error and network states to the error page view, whose button starts
 * again from page 1.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.adapter.ScoreDetailAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.ScoreDetail;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpicyBeanDetailFragment extends BaseFragment{

	private LMBPullToRefreshListView lv;

	/**
	 * Replaced on every first load; later pages append to it, and the adapter shows this same
	 * list.
	 */
	private ArrayList<ScoreDetail> scoreList;

	private ScoreDetailAdapter adapter;

	/**
	 * 1-based page number, reset by a first load and raised by each load more.
	 */
	private int p=1;

	/**
	 * Holds the data array of the latest response; it is overwritten on every response.
	 */
	JSONArray dataArray;

	private boolean isRefreshing=false;

    private LinearLayout progress_ll;

	private ErrorPagerView error_page_ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.pulltorefreshlistview_layout, container,false);

		initView(rootView);
		
		// The first load starts as soon as the view is built.
		getSpicyBeanDetail(true);
		
		return rootView;
	}
	
	/**
	 * Example: after a first load p is 1; one load more makes it 2 and keeps the same scoreList so
	 * that rows are appended.
	 */
	private void getSpicyBeanDetail(final boolean isfirstGet){
		if(isfirstGet){
			p=1;
			scoreList=new ArrayList<ScoreDetail>();
		}else{
			p++;
		}

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			
			params.put("p",p+"");
			params.put("ps","25");

		// POST to /user/coin/detail with page p and page size 25, run on the fragment's
		// executorService.
		executorService.execute(new LmbRequestRunabel(getActivity(), 1,PregDefine.host+"/user/coin/detail",
				  LmbRequestRunabel.POST,params, new LmbRequestCallBack(){

					@Override
					public void onStart(int type) {
						// Clears any earlier error state and shows the progress overlay before the
						// request runs.
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onSuccess(int type, String url, Map<String, String> params,
							String result) {
						try {
							// If the fragment is no longer attached to an activity, it only hides
							// progress and skips parsing.
							if(!isAdded()){
								progress_ll.setVisibility(View.GONE);

								return;
							}
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// ret is compared with "0" ignoring case; any other value shows msg as
							// a toast and on the error page.
							if("0".equalsIgnoreCase(ret)){
								dataArray = jsonObject.optJSONArray("data");
								
								// True for a missing array on page 1 or an empty array on a later
								// page; only a first load shows the empty message, and a load more
								// just stops.
								if(noMoreInfo(dataArray)){
									if(isfirstGet){
										error_page_ll.showNoContentError("没有明细内容哟");
									}
									return;
								}
								
								// Reached only when noMoreInfo returned false. Example: p=1 with
								// data=[] gets past both checks and ends in the length-0 branch,
								// which shows the empty message.
								if(dataArray!=null){
									if(noMoreInfo(dataArray)){
										error_page_ll.showNoContentError("没有明细内容哟");
										return;
									}
									
									if(dataArray.length()>0){
										for(int i=0;i<dataArray.length();i++){
											JSONObject scoreObject = dataArray.optJSONObject(i);
											
											String score_id = scoreObject.optString("score_id");
											
											String score = scoreObject.optString("score");
											
											String desc = scoreObject.optString("desc");
											
											String dateline = scoreObject.optString("dateline");
											
											ScoreDetail scoreDetail = new ScoreDetail(score_id, score, 
													desc, dateline);
											
											scoreList.add(scoreDetail);
										}
										
										// A first load builds a new adapter over the fresh list; a
										// later page only notifies, because the adapter already
										// wraps scoreList.
										if(isfirstGet){
											
											adapter = new ScoreDetailAdapter(getActivity(),scoreList);
											lv.setAdapter(adapter);
											
										}else{
											adapter.notifyDataSetChanged();
											
										}
									}else{
										error_page_ll.showNoContentError("没有明细内容哟");
									}
								}else{
									error_page_ll.showNoContentError("没有明细内容哟");
								}
								
								
							}else{
								showShortToast(msg);
								error_page_ll.showNoContentError(msg);
							}
							
							
							
						} catch (JSONException e) {
							e.printStackTrace();
							error_page_ll.showNoContentError("哎呀出错啦");
						}finally{
							progress_ll.setVisibility(View.GONE);
						}
					
					}
					
					// Passes true to lv.setOnLoadingMoreCompelete when there is nothing more to
					// load and false otherwise, and returns that same value.
					private boolean noMoreInfo(JSONArray dataArray) {
						boolean nomore=true;
						if(p<=1&&dataArray==null){
							lv.setOnLoadingMoreCompelete(true);
						}else if(p>1&&dataArray!=null&&dataArray.length()==0){
							lv.setOnLoadingMoreCompelete(true);
						}else{
							lv.setOnLoadingMoreCompelete(false);
							nomore=false;
						}
						return nomore;
					}

					// A failed request shows a toast and the network error page, whose button runs
					// a first load again.
					@Override
					public void onFault(int type, String url, String result) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
						error_page_ll.showNotNetWorkError();
					}
				}));
	}

	private void initView(View rootView) {
		lv = (LMBPullToRefreshListView) rootView.findViewById(com.lamabang.spicy.R.id.lv);

		error_page_ll = rootView.findViewById(R.id.error_page_ll);
		progress_ll = (LinearLayout) rootView.findViewById(com.lamabang.spicy.R.id.progress_ll);

		// Consumes every touch, so the list underneath cannot be used while the overlay is
		// visible.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		
		lv.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getSpicyBeanDetail(true);
				// Called right after the request is queued, before its response arrives.
				lv.onRefreshComplete();
			}
		});
		lv.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {
			
			@Override
			public void onLoadingMore(AbsListView view, int scrollState) {
				isRefreshing = true;
				getSpicyBeanDetail(false);
				isRefreshing = false;
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getSpicyBeanDetail(true);
			}
		});
	}
	
}
