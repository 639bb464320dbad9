/*
 * Shows group-chat system notices in a pull-to-refresh list, loaded page by page from a JSON HTTP
 * API, and lets the user clear them. Each load runs noticeList() on a worker thread. It parses one
 * page into NoticeList objects and keeps the last nid in last_id as the cursor for the next page.
 * It then hands the items to noticeLists on the UI thread and signals the handler, which builds or
 * refreshes the adapter, adjusts the load-more footer and hides the progress overlay. onResume and
 * pull-to-refresh reset the cursor and list, while the footer button and scrolling to the bottom
 * request the next page. A reply counts as success only when its ret field is "0" (noticeProc also
 * accepts "3"); other replies and errors are shown as toasts.
 */
package com.lanravo.groupchat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanravo.groupchat.adapter.GroupChatSysMsgAdapter;
import com.lanravo.groupchat.entity.NoticeList;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群信息系统消息
 *
 */
public class GroupChatSysMsgActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnMoveListener {
	private String tag = "GroupChatSysMsgActivity";
	
	private Button backBtn,clearBtn;
	private Button more_btn;//点击后获取更多
	/** 拉刷新的ListView */
	private PullToRefreshListView lv;
	/** 系统消息数据适配器 */
	private GroupChatSysMsgAdapter groupChatSysMsgAdapter;
	/**
	 * Page size, sent as the ps query parameter of every notice list request.
	 */
	private String ps = "25";
	/**
	 * Paging cursor: empty asks for the first page. After a parsed page it holds that page's last
	 * nid, e.g. nids 90, 89, 88 leave "88". It stays unchanged when a page is empty.
	 */
	private String last_id = "";
	/**
	 * Backing list handed to every adapter instance; appendNoticeLists adds to it on the UI thread
	 * before the adapter is notified.
	 */
	private List<NoticeList> noticeLists;
	private NoticeList noticeList;
	
	private List<NoticeList> tempNoticeLists;//临时
	/**
	 * True until a first non-empty page creates the adapter. The handler uses it to choose between
	 * creating and notifying the adapter, and to add or remove the footer.
	 */
	private boolean isFirstGetContent = true;
	/** 滑动状态 */
	private Boolean mBusy = false;
	/** 加载更多按钮 */
	private View moreView;
	/**
	 * Set when a scroll to the bottom starts a load and cleared by the handler on any result
	 * message, so scrolling cannot start another load in between.
	 */
	private Boolean isContentRefreshing = false;
	private LinearLayout progress_ll;//进度条
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_system_msg);
		
		app = (App) getApplication();
		
		initViews();
		
		// Opening from a push notification resets the app-wide push counter; any exception while
		// reading the extras is only logged.
		try{//如果有推送,推送数清零
			if (getIntent().getExtras() != null) {
				if (getIntent().hasExtra("ref")) {
					String ref = getIntent().getStringExtra("ref");
					if ("push".equals(ref)) {
						app.pushSum = 0;
					}
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//类似组件返回某种事件的消息
	private Handler handler = new Handler() {
		// Runs on the main thread. Both 341 (page loaded) and 342 (load failed) clear
		// isContentRefreshing, which lets scrolling trigger loads again.
		public void handleMessage(Message msg) {
			isContentRefreshing = false;
			switch (msg.what) {
			case 342:
				hideProgress();
				break;
			case 341:
				// Captured before isFirstGetContent may be switched off below, so the footer logic
				// still knows whether this was the first load.
				boolean firstLoad = isFirstGetContent;
				if(isFirstGetContent){
					// The items are already in noticeLists: appendNoticeLists posts to the main
					// thread before this message is sent, and both run in order on the main
					// looper. An empty first page creates no adapter and leaves isFirstGetContent
					// true, so the next successful load tries again.
					if(noticeLists.size()>0){
						groupChatSysMsgAdapter = new GroupChatSysMsgAdapter(GroupChatSysMsgActivity.this, noticeLists, GroupChatSysMsgActivity.this);
						lv.setAdapter(groupChatSysMsgAdapter);
						isFirstGetContent = false;
					}
				}else{
					try{
						if(groupChatSysMsgAdapter!=null){
							groupChatSysMsgAdapter.notifyDataSetChanged();
						}
					}catch (Exception ex) {
						// If notifying throws, a fresh adapter is bound to the same list instead.
						if(noticeLists.size()>0){
							groupChatSysMsgAdapter = new GroupChatSysMsgAdapter(GroupChatSysMsgActivity.this, noticeLists, GroupChatSysMsgActivity.this);
							lv.setAdapter(groupChatSysMsgAdapter);
						}
					}
				}

				hideProgress();
				if (moreView != null) {
					// The first load adds the load-more footer and any later load removes it, so
					// the button offers one extra page after the first load.
					if (!firstLoad)
					{
						// 有更多，不需再进行更多处理
						lv.removeFooterView(moreView);
					} else {
						lv.addFooterView(moreView);
					}
					
					// Fewer than 10 items drops the footer; e.g. a first page of 7 adds it above
					// and removes it again here.
					if(noticeLists.size()<10||noticeLists==null){
						lv.removeFooterView(moreView);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Runs noticeList() off the main thread and reports its result to the handler: 341 for true,
	 * 342 for false.
	 */
	public void getNoticeList()
	{
		new Thread(){
			public void run() {
				if(noticeList()){
					Message msg = Message.obtain();
					msg.what = 341;
					handler.sendMessage(msg);
				}else {
					Message msg = Message.obtain();
					msg.what = 342;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Must run before any load, because it creates the lists and looks up the views that the
	 * handler and network methods use.
	 */
	private void initViews()
	{
		noticeLists = new ArrayList<NoticeList>();
		tempNoticeLists = new ArrayList<NoticeList>();
		progress_ll = (LinearLayout)findViewById(R.id.progress_ll);
		progress_ll.setVisibility(View.GONE);
		// Returning true consumes every touch on the overlay, so touches on it are not passed on
		// while it is shown.
		progress_ll.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		backBtn = (Button) findViewById(com.lanravo.MaMaMall.R.id.back_btn);
		backBtn.setOnClickListener(this);
		
		clearBtn = (Button) findViewById(R.id.group_chat_clear_btn);
		clearBtn.setOnClickListener(this);
		
		//加载更多
		moreView = LayoutInflater.from(this).inflate(R.layout.get_more, null);
		more_btn = (Button) moreView.findViewById(R.id.bt_load);
		more_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Marks this as a follow-up load, so the handler notifies the existing adapter and
				// removes the footer afterwards.
				isFirstGetContent = false;
				runOnUiThread( new Runnable() {
					@Override
					public void run()
					{
						progress_ll.setVisibility(View.VISIBLE);
					}
				});
				getNoticeList();
			}
		});
		
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				OnReceiveData("");		// 下拉刷新,重新加载数据
			}
		});
		// Prompt texts the pull header shows while dragging and before release.
		lv.setDownStr("下拉加载更多群信息");
		lv.setReleaseStr("松开加载");
		lv.setOnMoveListener(this);
		lv.setOnScrollListener(new MyOnScrollListener());
	}

	/**
	 * Restarts from the first page: clears the cursor and lists, then loads on a worker thread.
	 * onRefreshComplete is called at once, before data arrives, so the pull header resets while
	 * the overlay stays up until the handler hides it.
	 */
	protected void OnReceiveData(String text) {
		
		progress_ll.setVisibility(View.GONE);
		runOnUiThread(new Runnable() {
			public void run() {
				progress_ll.setVisibility(View.VISIBLE);
			}
		});
		last_id="";
		noticeLists.clear();
		tempNoticeLists.clear();
			// getNoticeList starts its own thread, so this outer thread only launches it.
			new Thread( new Runnable() {
				public void run() {
					getNoticeList();
				}
			}).start();
		lv.onRefreshComplete();
	}
	
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Every resume reloads from the first page. isFirstGetContent is not reset, so once an adapter
	 * exists, later resumes refresh it through notifyDataSetChanged.
	 */
	protected void onResume() {
		super.onResume();	
		runOnUiThread( new Runnable() {
			@Override
			public void run()
			{
				progress_ll.setVisibility(View.VISIBLE);
			}
		});
		last_id="";
		noticeLists.clear();
		getNoticeList();
	}

	/**
	 * Callable from any thread: it moves to the UI thread and there creates a Handler on the main
	 * looper that hides the overlay 200 ms later.
	 */
	private void hideProgress() {
		runOnUiThread( new Runnable() {
			@Override
			public void run()
			{
				// 延迟200毫秒隐藏进度条
				Handler x = new Handler();
				x.postDelayed(new Runnable(){
		   			@Override
					public void run()
					{
						progress_ll.setVisibility(View.GONE);
					}},200);
			}
		});
	}
	

	/**
	 * Back closes the screen and the clear button asks for confirmation, but only while the
	 * activity is not finishing, so no dialog opens on a closing window.
	 */
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
		else if(v == clearBtn){//清空系统消息
			if (!isFinishing())
			{
				try
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("确定清空系统消息？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new Thread( new Runnable() {
								@Override
								public void run() {
									if (clearGroupChatHistoryMsg()) {
										runOnUiThread( new Runnable() {
											public void run() {
												Toast.makeText(GroupChatSysMsgActivity.this, "清除系统消息成功!", Toast.LENGTH_SHORT).show();
												hideProgress();
											}
										});
									}else {
										runOnUiThread( new Runnable() {
											public void run() {
												Toast.makeText(GroupChatSysMsgActivity.this, "清除系统消息失败!", Toast.LENGTH_SHORT).show();
												hideProgress();
											}
										});
									}
								}
							}).start();							
							
							// The local list is emptied and a new adapter bound as soon as the
							// user confirms, without waiting for the server; the request result
							// only chooses which toast appears.
							noticeLists.clear();
							groupChatSysMsgAdapter = new GroupChatSysMsgAdapter(GroupChatSysMsgActivity.this, noticeLists, GroupChatSysMsgActivity.this);
							lv.setAdapter(groupChatSysMsgAdapter);
						}
					});
					
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create().show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else{
			// Other views fall through to BaseActivity's click handling.
			super.onClick(v);
		}
	}
	
	//清除系统消息
	public boolean clearGroupChatHistoryMsg(){
		// Blocking network call, run from a worker thread; true only when the server answers ret
		// "0". If the connectivity check throws SocketException, it is logged and the request is
		// still sent.
		try {
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
		String uriAPI = "https://api.group.example/msg/clear";
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
		// Both the read timeout and the connect timeout are set to 60 000 ms on the client before
		// the request.
		httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,60000);//60秒钟超时
		httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);//连接超时
		try {
			List<BasicNameValuePair> params2 = new ArrayList<BasicNameValuePair>();
			// Sends the current paging cursor and message type "3" as a UTF-8 form body.
			params2.add(new BasicNameValuePair("last_id", last_id));
			params2.add(new BasicNameValuePair("type", "3"));// 消息类型
			httpRequest.setEntity(new UrlEncodedFormEntity(params2, HTTP.UTF_8));
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread( new Runnable() {
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this,"网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			
			String ret			=jsonObject.getString("ret");//  错误代码(0成功)
			final String msg	=jsonObject.getString("msg");//  错误消息描述
			// The value is discarded, but getString throws JSONException when the key is missing,
			// so a reply without timestamp ends in the generic exception branch and shows its
			// message.
			jsonObject.getString("timestamp");// 时间戳Unix标记 
			if(ret.equalsIgnoreCase("0")) {//0成功
				return true;
			}else{
				runOnUiThread( new Runnable() {
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this,msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}catch(ConnectTimeoutException e1){
			e1.printStackTrace();
			runOnUiThread( new Runnable() {
				public void run() {
					Toast.makeText(GroupChatSysMsgActivity.this, "请求超时", Toast.LENGTH_LONG).show();
				}
			});
		}catch(UnknownHostException eee){
				// An unresolvable host returns false here; the other error branches fall through
				// to the hideProgress and return false at the end.
				runOnUiThread( new Runnable() {
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this, "网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
					};
				});
				hideProgress();
				return false;
		} catch (final Exception e1) {
			e1.printStackTrace();
			runOnUiThread( new Runnable() {
				public void run() {
					if (e1.getMessage() != null && e1.getMessage().toString() != null) {
						Toast.makeText(GroupChatSysMsgActivity.this, e1.getMessage().toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GroupChatSysMsgActivity.this, "请求失败", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		hideProgress();
		return false;
	}
	
	//审核用户申请
	public boolean noticeProc(String nid,String is_pass){
		// Sends nid and is_pass in a GET query string; ret "0" and ret "3" both return true.
		// Connectivity check, timeouts and error toasts follow the same pattern as
		// clearGroupChatHistoryMsg.
		try {
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
		String uriAPI = "https://api.group.example/notice/proc?nid="+nid+"&is_pass="+is_pass;
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpGet httpRequest = new HttpGet(uriAPI);
		httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
		httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,60000);//60秒钟超时
		httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);//连接超时
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread( new Runnable() {
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this,"网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			
			String ret			=jsonObject.getString("ret");//  错误代码(0成功)
			final String msg	=jsonObject.getString("msg");//  错误消息描述
			jsonObject.getString("timestamp");// 时间戳Unix标记 	
			if(ret.equalsIgnoreCase("0")) {//0成功
				return true;
			}else if(ret.equalsIgnoreCase("3")) {
				return true;
			}else{
				runOnUiThread( new Runnable() {
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this,msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}catch(ConnectTimeoutException e1){
			e1.printStackTrace();
			runOnUiThread( new Runnable() {
				public void run() {
					Toast.makeText(GroupChatSysMsgActivity.this, "请求超时", Toast.LENGTH_LONG).show();
				}
			});
		}catch(UnknownHostException eee){
				runOnUiThread( new Runnable() {
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this, "网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
					};
				});
				hideProgress();
				return false;
		} catch (final Exception e1) {
			e1.printStackTrace();
			runOnUiThread( new Runnable() {
				public void run() {
					if (e1.getMessage() != null && e1.getMessage().toString() != null) {
						Toast.makeText(GroupChatSysMsgActivity.this, e1.getMessage().toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GroupChatSysMsgActivity.this, "请求失败", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		hideProgress();
		return false;
	}
	
	//系统消息列表接口
	public boolean noticeList(){
		// Fetches one page for last_id and ps. Returns true whenever the server answers ret "0",
		// even if parsing stops early. Offline, timeout, unknown-host and other failures also ask
		// the adapter to redraw on the UI thread.
		try {
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
					}
				});
				runOnUiThread( new Runnable() {
					public void run() {
						if(groupChatSysMsgAdapter!=null){
						groupChatSysMsgAdapter.notifyDataSetChanged();
						}
					}
				});
				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
		// The paging values travel in the query string of a POST that has no body.
		String uriAPI = "https://api.group.example/notice/list?last_id="+last_id+"&ps="+ps;
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
		httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,60000);//60秒钟超时
		httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);//连接超时
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread( new Runnable() {
					public void run() {
						Toast.makeText(GroupChatSysMsgActivity.this,"网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
				runOnUiThread( new Runnable() {
					public void run() {
						if(groupChatSysMsgAdapter!=null){
						groupChatSysMsgAdapter.notifyDataSetChanged();
						}
					}
				});
				return false;
			}
			
			String ret			=jsonObject.getString("ret");//  错误代码(0成功)
			final String msg	=jsonObject.getString("msg");//  错误消息描述
			jsonObject.getString("timestamp");// 时间戳Unix标记
			if(ret.equalsIgnoreCase("0")) {//0成功

					// Items are collected locally and handed to the UI thread in one batch, so
					// noticeLists itself is not modified from this worker thread.
					final List<NoticeList> loaded = new ArrayList<NoticeList>();
					try {
						JSONArray listArray = jsonObject.getJSONObject("data").getJSONArray("notice_list");
						for (int i = 0; i < listArray.length(); i++) {
							NoticeList noticeList = new NoticeList();
							JSONObject temp_jsonObject = listArray.getJSONObject(i);
							String nid = temp_jsonObject.getString("nid");
							// Overwritten for each item, so after the loop it holds the last
							// item's nid.
							last_id = nid;
							String type = temp_jsonObject.getString("type");
							String fuid = temp_jsonObject.getString("fuid");
							String icon = temp_jsonObject.getString("icon");
							String state = temp_jsonObject.getString("state");
							String title = temp_jsonObject.getString("title");
							String content = temp_jsonObject.getString("content");
							String dateline = temp_jsonObject.getString("dateline");
							String gid	=temp_jsonObject.getString("gid");//   gid(群id)
							
							noticeList.setContent(content);
							noticeList.setDateline(dateline);
							noticeList.setFuid(fuid);
							noticeList.setGid(gid);
							noticeList.setIcon(icon);
							noticeList.setNid(nid);
							noticeList.setState(state);
							noticeList.setTitle(title);
							noticeList.setType(type);
							loaded.add(noticeList);
						}
					    // The finally block runs before this return, so the parsed items are
					    // queued for appending first.
					    return true;
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed item stops parsing. Items read before it are still appended
						// by the finally block and the method returns true, while last_id may
						// already hold the failed item's nid.
						hideProgress();
					} finally {
						appendNoticeLists(loaded);
					}
					return true;
				
			}else{
				runOnUiThread( new Runnable() {
					public void run() {
						// A non-zero ret shows the server's msg and returns false; the list is
						// left unchanged.
						Toast.makeText(GroupChatSysMsgActivity.this,msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}catch(ConnectTimeoutException e1){
			e1.printStackTrace();
			runOnUiThread( new Runnable() {
				public void run() {
					Toast.makeText(GroupChatSysMsgActivity.this, "请求超时", Toast.LENGTH_LONG).show();
				}
			});
			runOnUiThread( new Runnable() {
				public void run() {
					if(groupChatSysMsgAdapter!=null){
					groupChatSysMsgAdapter.notifyDataSetChanged();
					}
				}
			});
		}catch(UnknownHostException eee){
			runOnUiThread( new Runnable() {
				public void run() {
					Toast.makeText(GroupChatSysMsgActivity.this, "网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				};
			});
			runOnUiThread( new Runnable() {
				public void run() {
					if(groupChatSysMsgAdapter!=null){
					groupChatSysMsgAdapter.notifyDataSetChanged();
					}
				}
			});
			hideProgress();
			return false;
		} catch (final Exception e1) {
			e1.printStackTrace();
			runOnUiThread( new Runnable() {
				public void run() {
					if (e1.getMessage() != null && e1.getMessage().toString() != null) {
						Toast.makeText(GroupChatSysMsgActivity.this, e1.getMessage().toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GroupChatSysMsgActivity.this, "请求失败", Toast.LENGTH_LONG).show();
					}
				}
			});
			runOnUiThread( new Runnable() {
				public void run() {
					if(groupChatSysMsgAdapter!=null){
					groupChatSysMsgAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		hideProgress();
		return false;
	}
	
	/**
	 * Adds the batch on the UI thread because noticeLists backs the adapter; the calling thread
	 * continues without waiting.
	 */
	private void appendNoticeLists(final List<NoticeList> loaded) {
		runOnUiThread(new Runnable() {
			public void run() {
				noticeLists.addAll(loaded);
				if (groupChatSysMsgAdapter != null) {
					groupChatSysMsgAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onMoveList(Boolean isShow) {

	}

	/**
	 * Tracks scroll state in mBusy and starts loading the next page when the last row becomes
	 * visible.
	 */
	class MyOnScrollListener implements AbsListView.OnScrollListener {
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑动状态变化
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mBusy = false;
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mBusy = true;
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mBusy = true;
				break;

			}

			int first = view.getFirstVisiblePosition();
			int count = view.getChildCount();
			if (groupChatSysMsgAdapter != null && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					|| (first + count) > groupChatSysMsgAdapter.getCount() || first == 0)) {
				mBusy = false;
				view.getFirstVisiblePosition();
				view.getLastVisiblePosition();
			}

			// 滑到底部时加载更多
			if (groupChatSysMsgAdapter != null && view.getLastVisiblePosition() == view.getCount() - 1 && !isContentRefreshing) {
				// Set on the UI thread before the worker starts, so further scroll events skip
				// loading until handleMessage clears the flag.
				isContentRefreshing = true;
				progress_ll.setVisibility(View.VISIBLE);
				new Thread( new Runnable() {
					@Override
					public void run()
					{
						// getNoticeList only starts another thread and returns, so this
						// hideProgress is queued right away, not after the page arrives; the
						// handler hides the overlay again when the result comes.
						getNoticeList();
						hideProgress();
					}
				}).start();
			}
		}
	}
}
