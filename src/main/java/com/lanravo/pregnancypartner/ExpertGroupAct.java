/*
 * Shows a paginated list of expert groups, fetched 25 per page through HttpCacheUtil, with this
 * activity receiving the results as its HttpCacheListener. getExpertGroup either restarts at page
 * 1 or advances the page counter. onSuccess parses the reply, keeps the raw page array in
 * jsonArray and the Gson-parsed model in myExpertGroup, then initData either builds the adapter or
 * refreshes it. The scroll listener and the response callbacks share the isFirst and isRefreshing
 * flags: the listener sets them before asking for the next page, and the callbacks clear
 * isRefreshing once a reply or a failure arrives.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.ExpertGroup;
import com.lanravo.entity.MyExpertGroup;
import com.lanravo.groupchat.adapter.MyExpertGroupAdapter;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertGroupAct extends BaseActivity implements HttpCacheListener {
	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	private MyExpertGroup myExpertGroup;
	
	/**
	 * Raw list array of the most recent successful page; once it comes back empty, the scroll
	 * listener stops asking for more pages.
	 */
	private JSONArray jsonArray;
	private boolean isRefreshing = false;
	/**
	 * One-based page number, sent as the request parameter p.
	 */
	private int p = 1;
	/**
	 * True while the next reply should replace the list and build a new adapter; false once paging
	 * has started, so replies are appended.
	 */
	private boolean isFirst = true;
	private MyExpertGroupAdapter adapter;
	/**
	 * Items gathered across pages; on the first page it is the same list object that is handed to
	 * the adapter.
	 */
	private ArrayList<ExpertGroup> mlist;
	
	private static final int TYPE_1 = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		initView();
		getExpertGroup(true);
		// Any exception from the analytics event call is swallowed, so it cannot abort screen
		// creation.
		try {
			MobclickAgent.onEvent(this, "YQ10055");
		} catch (Exception e) {
		}
	}
	/**
	 * For example, a refresh sends p=1, and two later scroll loads send p=2 and then p=3.
	 */
	private void getExpertGroup(boolean isFirstGet) {
		if(isFirstGet){
			p = 1;
			isFirst = true;
		} else {
			p++;
		}
		String url = "http://api.pregapp.example/preg/expert/expertgroup";
		Map<String, String> params = new HashMap<String, String>();
		params.put("p", p+"");
		params.put("ps", "25");
		HttpCacheUtil.getInstance().doPost(TYPE_1, url, params, this);
	}
	private void initView() {
		title_text_tv.setText("专家阵容");
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The refresh indicator is closed right after the request is sent, not when its
				// reply arrives.
				getExpertGroup(true);
				lv.onRefreshComplete();
			}
		});
		lv.setOnScrollListener(new MyOnScrollListener());
		
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				// 刷新
				getExpertGroup(true);
			}
		});
	}
	
	@OnClick({ R.id.back })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onStart(int type) {
		progress_ll.setVisibility(View.VISIBLE);
		error_page_ll.setVisibility(View.GONE);
	}
	@Override
	public void onException(HttpResponse result) {
		isRefreshing = false;
		progress_ll.setVisibility(View.GONE);
		error_page_ll.showNotNetWorkError();
	}
	@Override
	public void onSuccess(HttpResponse result) {
		String resultStr = result.result;
		isRefreshing = false;
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			String ret = jsonObject.optString("ret");
			String msg = jsonObject.optString("msg");
			// Any ret other than "0", or JSON that fails to parse, ends with the network error
			// page.
			if(ret.equals("0")){
				String dataStr = jsonObject.optString("data");
				if(jsonObject.optJSONObject("data") != null){
					jsonArray = jsonObject.optJSONObject("data").optJSONArray("list");
				}
				
				Gson gson = new Gson();
				myExpertGroup = gson.fromJson(dataStr, MyExpertGroup.class);
				// The first page replaces mlist and later pages append to it, so a second page of
				// 25 after a first page of 25 leaves 50 items.
				if(myExpertGroup != null && isFirst){
					mlist = myExpertGroup.getList();
				} else if(myExpertGroup != null){
					ArrayList<ExpertGroup> tlist = myExpertGroup.getList();
					if(mlist != null && tlist != null){
						mlist.addAll(tlist);
					}
				}
				
				if(myExpertGroup != null && myExpertGroup.getList() != null){
					initData(myExpertGroup);
				}
				progress_ll.setVisibility(View.GONE);
			} else {
				progress_ll.setVisibility(View.GONE);
				error_page_ll.showNotNetWorkError();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			progress_ll.setVisibility(View.GONE);
			error_page_ll.showNotNetWorkError();
		}
	}
	private void initData(MyExpertGroup myExpertGroup) {
		if(isFirst){
			adapter = new MyExpertGroupAdapter(this, myExpertGroup.getList());
			lv.setAdapter(adapter);
		} else {
			// Later pages only call notifyDataSetChanged on the existing adapter, which was
			// created with the list object that mlist now extends.
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onCacheLoad(HttpResponse result) {
		
	}
	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			// Paging needs no request in flight, a parsed model and a non-empty last page, so an
			// empty page stops further loads until a refresh.
			if (!isRefreshing && myExpertGroup != null && myExpertGroup.getList() != null &&  jsonArray != null && jsonArray.length() != 0) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// 加载下一页
					isFirst = false;
					// Set before sending, so repeated scroll-state callbacks don't fire duplicate
					// requests for the same page.
					isRefreshing = true;
					getExpertGroup(false);
				}
			}
		}
	}
}
