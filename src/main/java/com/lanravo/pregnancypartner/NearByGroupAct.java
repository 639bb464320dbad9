/*
 * Finds the device's position with the Baidu location SDK and lists nearby groups from an HTTP
 * endpoint in pages of 25, loading the next page when the list is scrolled to its end. getPostion
 * starts a fresh LocationClient; the listener's fix is stored in curLat and curLon, a first-page
 * request is posted to handler, and the client is stopped. getNearByGroup appends parsed groups to
 * groupList and sends handler message 0 to build the adapter or 1 to refresh it. The fields p,
 * count and isRefreshing together control paging.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.groupchat.adapter.NearByGroupAdapter;
import com.lanravo.groupchat.entity.NearByGroup;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearByGroupAct extends BaseActivity{

	private NearByGroupAdapter adapter;
	private ArrayList<NearByGroup> groupList;
	private double curLat, curLon;
	/**
	 * One-based page number; it is raised before a next-page request and lowered again when that
	 * request fails, so a retry asks for the same page.
	 */
	private int p = 1; 
	@ViewInject(R.id.back) private Button backBtn;
	@ViewInject(R.id.camera_btn) private Button searchBtn;
	@ViewInject(R.id.title_text_tv) private TextView title_text_tv;
	@ViewInject(R.id.progress_ll) private LinearLayout progress_ll;
	@ViewInject(R.id.lv) private PullToRefreshListView lv;
	@ViewInject(R.id.error_page_ll) private ErrorPagerView error_page_ll;
	
	
	public LocationClient mLocClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	BDLocation location;
	
	
	
	/**
	 * Blocks a second next-page request while one is running; only a next-page request clears it
	 * when it ends.
	 */
	private boolean isRefreshing = false;
	/**
	 * Total number of groups reported by the server in data.count; paging stops once groupList
	 * holds that many.
	 */
	private int count = 0;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		// When GPS is off, Tools.openGPS is called before locating starts.
		if(!Tools.isOPen(NearByGroupAct.this)){//判断是否开启GPS定位功能
			Tools.openGPS(NearByGroupAct.this);
		}
		 // initView must run before getPostion because it creates handler, which the location
		 // listener posts to.
		 initView();
		 getPostion(NearByGroupAct.this);
	}
	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
	private Handler handler;
	
	private void initView(){
		searchBtn.setBackgroundResource(R.drawable.search_btn);
		searchBtn.setVisibility(View.VISIBLE);
		title_text_tv.setText("附近群");
		// Consumes every touch on progress_ll so touches do not pass through it while it is shown.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
		});
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with count 60, the first fetch holds 25; reaching the last row asks for
				// p=2, then p=3, and at 60 groups no further request is made.
				if (groupList != null && view.getLastVisiblePosition() == (view.getCount() - 1) && groupList.size() < count) {
					if (!isRefreshing) {
						isRefreshing = true;
						getNearByGroup(curLat, curLon, false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener(){
			@Override
			public void onButtonClickListener() {
				// Retrying relocates the device, which leads to a fresh first-page request.
				getPostion(NearByGroupAct.this);
			}
		});
		
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				error_page_ll.hideErrorPage();
				switch (msg.what) {
				case 0:
					// Message 0 follows a first fetch, which replaced groupList, so a new adapter
					// is built over the new list.
					adapter = new NearByGroupAdapter(groupList, NearByGroupAct.this, bitmapUtils);
					lv.setAdapter(adapter);
					break;
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
			};
		};
	}

	@OnClick({R.id.back,R.id.camera_btn})
	@Override
	public void onClick(View v) {
		
		if(v == backBtn){
			finish();
		}else if(v == searchBtn){
			Intent  intent = new Intent();
			intent.setClass(this, SearchBangAct.class);
			intent.putExtra("type", "group");
			startActivity(intent);
		}
	}
	
	
	
	private void getNearByGroup(Double lat, Double lon, final boolean isFirstGet){
		
		// A first fetch resets p to 1 and starts a new groupList; a later page appends to the
		// existing one.
		if (isFirstGet) {
			p = 1;
			groupList = new ArrayList<NearByGroup>();
		}else {
			p++;
		}
		
		
		// ps=25 sets the page size, and the timestamp makes each request URL unique.
		String uriAPI = "http://api.service.example/search/neargroup?lat="+lat+"&lon="+lon+"&ps=25&p="+p+"&os=android&client_flag=preg&client_ver="+Define.client_ver+"&timestamp="+System.currentTimeMillis();
		httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException exception, String content) {
				// A failed next page restores p and allows another attempt; every failure shows
				// the network error page.
				if (!isFirstGet) {
					p--;
					isRefreshing = false;
				}
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// ret "0" means success; any other value shows msg as a toast and adds no
					// groups.
					if ("0".equals(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						count = dataObject.optInt("count");
						JSONArray groupArr = dataObject.optJSONArray("data");
						// A missing data array throws NullPointerException, which the catch below
						// handles as a failed request.
						for (int i = 0; i < groupArr.length(); i++) {
							JSONObject groupObject = groupArr.optJSONObject(i);
							String gid = groupObject.optString("gid");
							String title = groupObject.optString("title");
							String level = groupObject.optString("level");
							String members = groupObject.optString("members");
							String icon = groupObject.optString("icon");
							String introduction = groupObject.optString("introduction");
							String uid = groupObject.optString("uid");
							String isJoin = groupObject.optString("isJoin");
							String dist = groupObject.optString("dist");
							NearByGroup group = new NearByGroup(gid,title,level,members,icon,introduction,uid,isJoin,dist);
							groupList.add(group);
						}
						
						Message message = handler.obtainMessage();
						message.what = isFirstGet?0:1;
						handler.sendMessage(message);
					}else {
						showShortToast(msg);
						if (!isFirstGet) {
							p--;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (!isFirstGet) {
						p--;
					}
					showShortToast(R.string.request_failed);
					error_page_ll.showNotNetWorkError();
				}
				// The progress view is hidden on every success path, including parse errors.
				progress_ll.setVisibility(View.GONE);
				if (!isFirstGet) {
					isRefreshing = false;
				}
			}
		});
		
	}
	
	private void getPostion(Context context){
		if (Tools.isNetworkAvailable(this)) {
			// Any earlier client is stopped before a new one is created, so repeated retries do
			// not leave several clients running.
			if (mLocClient != null) {
				mLocClient.stop();
			}
			mLocClient = new LocationClient(context);
			mLocClient.registerLocationListener(myListener);
			setLocationOption();
			mLocClient.start();
		}else {
			// Without a network no location is requested; the error page's button starts over.
			error_page_ll.showNotNetWorkError();
		}
		
	}
	
	/**
	 * 设置定位SDK的定位方式
	 */
    private void setLocationOption(){
    	LocationClientOption option = new LocationClientOption();
    	
    	option.setOpenGps(true);// 打开gps
    	option.setCoorType("gcj02"); //设置坐标类型
    	option.setServiceName("com.baidu.location.service_v2.9");
    	// The 300 ms interval matters little, because the listener stops the client after its
    	// first callback.
    	option.setScanSpan(300);//定位请求间隔，单位ms
    	option.disableCache(true);
		mLocClient.setLocOption(option);
    }
    
    	/**
    	 * 定位监听，获取到位置后请求附近的群
    	 */
    	public class MyLocationListenner implements BDLocationListener{
    		@Override
    		public void onReceiveLocation(final BDLocation local_location){
    			
    			// The coordinates are kept because later next-page requests reuse them.
    			location = local_location;
    			if(location != null){
    				curLat = location.getLatitude();
    				curLon = location.getLongitude();
    				// The request starts on the main thread through handler, and its results reach
    				// the list through handler.
    				handler.post(new Runnable() {
						
						@Override
						public void run() {
							getNearByGroup(curLat,curLon,true);
						}
					});
      			}else {
    				showShortToast("定位失败。。.");
    			}
    			// Stopping after the first callback, whether or not it had a location, gives one
    			// fix per getPostion call.
    			mLocClient.stop();
    		}
    		
			@Override
			public void onReceivePoi(BDLocation poiLocation) {
				
			}
    			
    	} 
    
    
    
    
}
