/*
 * Shows one user's patient experiences as a paged list, 25 per page, loaded from myexperiencelist,
 * and deletes entries through delpraise. The fragment itself is the callback for both requests,
 * and the request ids TYPE_1 (list) and TYPE_10 (delete) tell onSuccess and onFault which one
 * finished. Gson turns each page's data into a MyPatientExpList. A first page replaces
 * patientList, and a later page is appended to its list before initData creates the adapter or
 * notifies it. isFirst is set by a first-page load and cleared by the scroll listener, and it
 * decides replace versus append and whether a failure rolls the page back.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.PatientExpFragmentListAdapter;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.MyPatientExpList;
import com.lanravo.pregnancypartner.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicationPatientExpFragment extends BaseFragment {
	
	/**
	 * Request id for list loads.
	 */
	private static final int TYPE_1 = 1;
	/**
	 * Request id for delete requests.
	 */
	private static final int TYPE_10 = 10;
	
	private PullToRefreshListView lv_exp;
	PatientExpFragmentListAdapter adapter;
	int page = 0;
	/**
	 * Row to remove when the delete response reports success.
	 */
	int position = 0;
	/**
	 * True while the current load is page 1; chooses between replacing and appending the data.
	 */
	boolean isFirst = true;
	private boolean isRefreshing = false;
	MyPatientExpList patientList = null;
	private LinearLayout progress_ll;
	private String uid = "";
	private ErrorPagerView error_page_ll;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.patientexp_list_act, container, false);
		initView(view);
		Bundle bundle = this.getArguments();
		if (null != bundle) {
			uid = bundle.getString("uid");
		}
		getMyPatientExp(true);
		return view;
	}
	
	private void initView(View view) {
		lv_exp = (PullToRefreshListView) view.findViewById(R.id.lv_exp);
		error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
		progress_ll = (LinearLayout) view.findViewById(com.lamabang.spicy.R.id.progress_ll);
		
		lv_exp.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				getMyPatientExp(true);
				lv_exp.onRefreshComplete();
			}
		});
		
		lv_exp.setOnScrollListener(new MyOnScrollListener());
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				getMyPatientExp(true);
			}
		});
	}
	
	private void getMyPatientExp(boolean isFirdtPage) {
		String url = PregDefine.host + "/preg/experiencepatient/myexperiencelist";
		Map<String, String> param = new LinkedHashMap<String, String>();
		if (isFirdtPage) {
			page = 1;
			isFirst = true;
		} else {
			page += 1;
		}
		param.put("p", "" + page);
		param.put("ps", "25");
		param.put("uid", uid);
		
		// With no activity attached, no request is made.
		if (getActivity() == null) {
			return;
		}
		requestData(new LmbRequestRunabel(getActivity(), TYPE_1, url,param,this));
	}


	@Override
	public void onStart(int requestId) {
		progress_ll.setVisibility(View.VISIBLE);
		error_page_ll.hideErrorPage();
	}

	@Override
	public void onSuccess(int requestId, String url, Map<String, String> param, String result) {
		progress_ll.setVisibility(View.GONE);
		// Cleared before the isAdded check, so a response that arrives after detaching still
		// unblocks load-more.
		if (TYPE_1 == requestId) {
			isRefreshing = false;
		}
		if (!isAdded()) {
			return;
		}
		
		if (TYPE_1 == requestId) {
			try {
				JSONObject json = new JSONObject(result);
				String ret = json.optString("ret");
				String msg = json.optString("msg");
				if (ret.equals("0")) {
					String data = json.getString("data");
					MyPatientExpList pageList = new Gson().fromJson(data, MyPatientExpList.class);
					if (pageList != null) {
						// Replaces the data on a first load, or when there is no list yet to
						// append to.
						if (isFirst || patientList == null || patientList.getPatientList() == null) {
							patientList = pageList;
						} else if (pageList.getPatientList() != null) {
							patientList.getPatientList().addAll(pageList.getPatientList());
						}
						// The adapter holds the same list that later pages are appended to, so
						// notifying it shows the merged rows.
						initData(patientList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		if (TYPE_10 == requestId) {
			afterDelPraise(result);
		}
	}

	@Override
	public void onFault(int requestId, String url, String errorInfo) {
		progress_ll.setVisibility(View.GONE);
		if (TYPE_1 == requestId) {
			isRefreshing = false;
			// Only a failed load-more steps the page back, so the next scroll retries the same
			// page.
			if (!isFirst) {
				page -= 1;
			}
		}
		error_page_ll.showNotNetWorkError();
	}
	
	private void afterDelPraise(String result){
		String ret = null, msg = null;
		try {
			JSONObject json = new JSONObject(result);
			ret = json.getString("ret");
			msg = json.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ret "0" means the delete succeeded; the row at the saved position is then dropped from
		// the shared list.
		if (ret != null && "0".equals(ret)) {
			patientList.getPatientList().remove(position);
			adapter.notifyDataSetChanged();
		}else {
			Toast.makeText(getActivity(), ""+msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initData(MyPatientExpList lists) {
		if (isFirst) {
			// The server's count comes as a string; "0" on the first page shows the no-content
			// view.
			if (lists.getCount().equals("0")) {
				error_page_ll.showNoContentError(R.string.no_post_exp_error);
			} else {
				adapter = new PatientExpFragmentListAdapter(getActivity(), lists.getPatientList(),this);
				lv_exp.setAdapter(adapter);
			}
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	public void deleteFoodExp(String expId, final int position) {
		String url = PregDefine.host + "/preg/experiencepatient/delpraise";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("experience_id", expId);
		requestData(new LmbRequestRunabel(getActivity(), TYPE_10, url, params, this));
		// Saved for afterDelPraise, which removes this row once the server confirms the delete.
		this.position = position;
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			// Loads more only when a non-empty list exists and its last row is visible.
			if (patientList != null && patientList.getPatientList() != null && view.getLastVisiblePosition() == view.getCount() - 1 && patientList.getPatientList().size() > 0) {

				if (isRefreshing == false) {
					isRefreshing = true;
					// Clearing isFirst before the request makes onSuccess append the new page and
					// onFault roll the page back.
					isFirst = false;
					getMyPatientExp(false);
				}

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	}
	
}
