/*
 * Lists every member of one group, fetched over HTTP for the "gid" extra, in a pull-to-refresh
 * list. onCreate and each pull start getGroupMember on a new worker thread. That method downloads
 * the JSON and builds all rows locally, then on the UI thread refills al and binds a new
 * GroupChatMemberAdapter. Toasts report failures, and hideProgress hides the progress overlay 200
 * ms after it is posted. The first load runs with the overlay hidden; only the pull path shows it.
 */
package com.lanravo.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lanravo.groupchat.adapter.GroupChatMemberAdapter;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.LoginAct2;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatMembers extends BaseActivity {
	private String tag = "GroupChatMembers";
	private Button backBtn;
	private TextView title_text_tv; //头部标题
	private LinearLayout progress_ll;
	private GroupChatMemberAdapter adapter;
	private PullToRefreshListView lv;
	private Animation mAnimation;
	private ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
	private String gid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this); 
		initViews(); 
		// gid keeps its "" default when the intent has no extras, and the request then carries an
		// empty gid.
		if (getIntent().getExtras() != null) {
			gid = getIntent().getStringExtra("gid");
		}
		// The first load runs with the overlay hidden, because initViews sets it to GONE.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getGroupMember(gid);
			}
		}).start();
	}
	/**
	 * Pull-to-refresh handler. It shows the overlay and starts a fetch, then ends the pull state
	 * at once, before the fetch returns, so the overlay rather than the pull header covers the
	 * wait.
	 */
	protected void OnReceiveData(String str) {	
		progress_ll.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getGroupMember(gid);
			}
		}).start();
		lv.onRefreshComplete();
	}
	
	
	protected void initViews() {
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				OnReceiveData("");
			};
		});
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText("群成员");
		
		backBtn = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		progress_ll.setVisibility(View.GONE);
		
		// swallow touches while the progress overlay is shown
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}
	
	
	/**
	 * Blocking fetch of all members; run it only on a worker thread. Every path returns false, and
	 * the callers discard the result.
	 */
	private Boolean getGroupMember(String gid) {
		try {
			// With no connection it shows a toast, hides the overlay and stops. A SocketException
			// from the check is only logged, and the request is still made.
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatMembers.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});
	
				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		// A fresh timestamp on each call makes every request URL different.
		String uriAPI = "http://api.group.example/group/members?gid="+gid+"&os=android&client_flag="+"preg"+"&timestamp="+System.currentTimeMillis()+"&client_ver="+Define.client_ver;
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpResponse httpResponse = null;
		HttpGet httpRequest = new HttpGet(uriAPI);
		// Both timeouts are 60000 ms, set on the client that getHttpClient returns.
		httpclient.getParams().setIntParameter("http.socket.timeout", 60 * 1000); // 超时设置
		httpclient.getParams().setIntParameter("http.connection.timeout", 60 * 1000);// 连接超时
		try {
			// The store from Tools.getCookie is attached before execute, so this request carries
			// its cookies.
			httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
			httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			Logcat.v("groups+"+strResult);
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatMembers.this, "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});
				return false;
			}
			// A missing ret or msg throws JSONException outside the inner try, so it reaches the
			// generic handler, which shows that exception's message.
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if (ret.equalsIgnoreCase("0")) {
				// Rows are built off the UI thread and handed over only once every entry has
				// parsed. No role filter is applied, so three members of any roles give three
				// rows.
				final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				try {
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray memberArr = data.getJSONArray("member");
					for (int i = 0; i < memberArr.length(); i++) {
						JSONObject js = memberArr.getJSONObject(i);
						String uid = js.getString("uid");
						String nickname = js.getString("nickname");
						String headicon = js.getString("headicon");
						String role = js.getString("role");
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("uid", uid);
						map.put("nickname", nickname);
						map.put("headicon", headicon);
						map.put("role", role);
						list.add(map);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							al.clear();
							al.addAll(list);
							adapter = new GroupChatMemberAdapter(GroupChatMembers.this, al);
							lv.setAdapter(adapter);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GroupChatMembers.this, "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else if(ret.equals("100001")){
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatMembers.this, R.string.network_not_log_or_log_timeout, Toast.LENGTH_LONG).show();
					}
				});
				// These calls run on the worker thread: this screen closes and the login screen
				// opens, while the toast is posted to the UI thread.
				finish();
				startActivity(new Intent(this, LoginAct2.class));
			} else {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(GroupChatMembers.this, msg, Toast.LENGTH_LONG).show();
						hideProgress();
					}
				});
			}
			// Hides the overlay after any ret branch, including success; the other-code branch has
			// already asked for one hide.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					hideProgress();
				}
			});
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(GroupChatMembers.this, "请求超时", Toast.LENGTH_LONG).show();
					hideProgress();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Shows the exception's own message when it has one, otherwise the generic
					// request-failed string.
					if (e.getMessage() != null && e.getMessage().toString() != null) {
						Toast.makeText(GroupChatMembers.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GroupChatMembers.this, R.string.network_request_faild, Toast.LENGTH_LONG).show();
					}
					hideProgress();
				}
			});
		}
		return false;
	};
	
	/**
	 * Callable from any thread. It switches to the UI thread, makes a main-looper Handler there,
	 * and sets the overlay to GONE after 200 ms.
	 */
	private void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Handler delayHandler = new Handler();
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						progress_ll.destroyDrawingCache();
						progress_ll.setVisibility(View.GONE);
					}
				}, 200);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back button is wired to this listener here, and it just closes the screen.
		if (v == backBtn) {
			this.finish();
		} 
	}
}
