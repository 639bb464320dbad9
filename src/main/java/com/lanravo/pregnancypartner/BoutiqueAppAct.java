/*
 * Lists recommended apps in pages of ten. The first page loads on create, on pull-to-refresh and
 * on the error page's button; the next page loads when the list is scrolled to its last row.
 * getBoutiqueAppList moves the page number p, posts the request on the executor and parses the
 * items into boutiqueList. The handler then builds the adapter for a first load or just notifies
 * it for a later page. isRefreshing blocks a second next-page request while one is running, and p
 * is rolled back when a next-page request fails.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.BoutiqueAppAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.BoutiqueApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoutiqueAppAct extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView lv;
	private LinearLayout progress_ll;
	private ErrorPagerView error_page_ll;
	/**
	 * Items of the latest page; an empty array stops further next-page loads.
	 */
	JSONArray dataArr;
	BoutiqueAppAdapter adapter;
	/**
	 * Page number of the last request; starts at 1.
	 */
	private int p = 1;
	private boolean isRefreshing = false;//标示是否正在刷新
	private ArrayList<BoutiqueApp> boutiqueList;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_layout);
        initView();
        getBoutiqueAppList(true);
    }

	/**
	 * isfirstGet resets to page 1, with a fresh list once that page arrives; otherwise the page
	 * number goes up by one and results are appended.
	 */
	private void getBoutiqueAppList(final boolean isfirstGet) {
        if(isfirstGet){
        	p = 1;
        }else{
        	p++;
        }
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("p",p+"");
		params.put("ps","10");
		params.put("ostype","android");
		params.put("version",PregDefine.client_ver);
		executorService.execute(new LmbRequestRunabel(this, 1,
				PregDefine.host+"/common/app/boutique",LmbRequestRunabel.POST, params,new LmbRequestCallBack() {

			@Override
			public void onStart(int responseCode) {
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int responseCode, String key,
					Map<String, String> headers, String result) {
				try {
					JSONObject obj = new JSONObject(result);
					String ret = obj.optString("ret");
					String msg = obj.optString("msg");
					if("0".equals(ret)){
						if(isfirstGet){
							// The list is replaced only when the first page succeeds, so a failed
							// refresh keeps the old items.
							boutiqueList = new ArrayList<BoutiqueApp>();
						}
						JSONObject dataObj = obj.optJSONObject("data");
						dataArr = dataObj.optJSONArray("data_list");
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject dataObjI = dataArr.optJSONObject(i);
							String appid = dataObjI.optString("appid");
							String name = dataObjI.optString("name");
							String icon = dataObjI.optString("icon");
							String description = dataObjI.optString("description");
							String downurl = dataObjI.optString("downurl");
							String is_web = dataObjI.optString("is_web");
							BoutiqueApp ba = new BoutiqueApp(appid, name, icon, description, downurl, is_web);
							boutiqueList.add(ba);
						}
						// what 0 marks a first load and 1 an appended page; the handler does the
						// view work.
						Message m = handler.obtainMessage();
						m.what = isfirstGet ? 0 : 1;
						handler.sendMessage(m);
					}else{
						showShortToast(msg);
						if(!isfirstGet){
							// Undoes the increment so the same page is requested again next time;
							// for example, a failed page 3 sets p back to 2.
							p--;
						}
					}
				} catch (Exception e) {
					// Parse errors fall through to the network-error page.
					e.printStackTrace();
					showShortToast(R.string.request_failed);
					error_page_ll.showNotNetWorkError();
				}finally{
					// Runs on success and on error, hiding the spinner and releasing the next-page
					// guard.
					progress_ll.setVisibility(View.GONE);
					if(!isfirstGet){
						isRefreshing = false;
					}
				}
			}

			@Override
			public void onFault(int responseCode, String key, String result) {
				if(!isfirstGet){
					// Same rollback as for a rejected response; a first-page request leaves p at
					// 1.
					p--;
					isRefreshing = false;
				}
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}
		}));
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0://第一次打开页面
				// An empty first page shows the no-content message and builds no adapter; dataArr
				// is then empty, which keeps paging off.
				if(boutiqueList.size() == 0){
					error_page_ll.showNoContentError(R.string.no_boutique_app_error);
				}else{
					error_page_ll.hideErrorPage();
					adapter = new BoutiqueAppAdapter(BoutiqueAppAct.this, boutiqueList);
					lv.setAdapter(adapter);
				}
				break;
			case 1://刷新页面
				// Paging only starts after a non-empty page, so the adapter built in case 0 exists
				// here.
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
    private void initView() {
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);

		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("百宝箱");

		lv.setOnScrollListener(new MyOnScrollListener());
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getBoutiqueAppList(true);
				// The pull indicator closes right away, not when the request completes.
				lv.onRefreshComplete();
			}
		});
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes touches, so the list under the loading overlay cannot be
				// used.
				return true;
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getBoutiqueAppList(true);
			}
		});
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads the next page only when a list exists, the last row is visible, the last page
			// had items and no next-page request is running.
			if(boutiqueList != null && view.getLastVisiblePosition() == view.getCount() - 1){//判断是否滚到最后一行
				if(dataArr != null && dataArr.length()>0 && !isRefreshing){//判断数据是否已加载完以及数据是否在加载中
					isRefreshing = true;
					getBoutiqueAppList(false);
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
		}
	}
}
