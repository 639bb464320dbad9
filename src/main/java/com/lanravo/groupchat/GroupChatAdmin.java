/*
 * Shows the group members whose role is "1", fetched over HTTP for the group id in the "gid"
 * extra. getGroupAdmin runs on a worker thread and parses the reply. It then posts to the UI
 * thread, where al is refilled and AddAdminHandler binds a new adapter. Every toast and overlay
 * change goes through runOnUiThread, and hideProgress hides the overlay 200 ms later. onCreate and
 * onResume each start a fetch, so returning from the add screen reloads the list.
 */
package com.lanravo.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lanravo.groupchat.adapter.GroupChatKickAdminAdapter;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.LoginAct2;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;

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

public class GroupChatAdmin extends BaseActivity implements View.OnClickListener{

	private LinearLayout progress_ll;
	private GroupChatKickAdminAdapter adapter;
	private Button backBtn;
	private LinearLayout addBtn;
	private ListView lv;
	/**
	 * Backing list for the adapter. Only the UI thread changes it, clearing and refilling it after
	 * a full successful parse, so a failed parse leaves the old rows in place.
	 */
	private ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String,Object>>();
	/**
	 * Created in onCreate on the main thread, so it is bound to the main looper.
	 */
	private AddAdminHandler handler;
	private String gid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupchat_admin);
		initViews();
		handler = new AddAdminHandler();
		gid = getIntent().getStringExtra("gid");
		new Thread(new Runnable() {
			public void run() {
				GroupChatAdmin.this.getGroupAdmin(gid);
			}
		}).start();
	}
	
	protected void initViews() {
		backBtn = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		addBtn = (LinearLayout) findViewById(R.id.add_admin_btn);
		addBtn.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv);
		progress_ll= (LinearLayout) findViewById(R.id.progress_ll);
		progress_ll.setVisibility(View.VISIBLE);
		// swallow touches while the progress overlay is shown
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == backBtn) {
			this.finish();
		} else if (v == addBtn) {
			// Opens the setting screen for the same group; onResume fetches the list again when
			// the user comes back.
			Intent intent = new Intent();
			intent.setClass(this, GroupChatSettingAdmin.class);
			intent.putExtra("gid", gid);
			startActivity(intent);
		}
	}
	
	/**
	 * Blocks on network I/O, so it must run off the UI thread. Every path returns false and the
	 * callers discard it; results show up only as toasts, the list and the overlay.
	 */
	private Boolean getGroupAdmin(String gid) {
		try {
			// With no connection it shows a toast, hides the overlay and stops. A SocketException
			// from the check is only logged, and the request still goes ahead.
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatAdmin.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});
	
				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		String uriAPI = "http://api.group.example/group/members?gid="+gid+"&os=android&client_flag="+"preg"+"&timestamp="+System.currentTimeMillis()+"&client_ver="+Define.client_ver;
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpResponse httpResponse = null;
		HttpGet httpRequest = new HttpGet(uriAPI);
		// Both timeouts are 60 × 1000 = 60000 ms, set on the client that getHttpClient returns.
		httpclient.getParams().setIntParameter("http.socket.timeout", 60 * 1000); // 超时设置
		httpclient.getParams().setIntParameter("http.connection.timeout", 60 * 1000);// 连接超时
		try {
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
						Toast.makeText(GroupChatAdmin.this, "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});
				return false;
			}
			// getString throws JSONException if ret or msg is missing. The inner catch covers only
			// the parse, so the generic handler below shows that exception's message.
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if (ret.equalsIgnoreCase("0")) {
				final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
				try {
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray memberArr = data.getJSONArray("member");
					for (int i = 0; i < memberArr.length(); i++) {
						JSONObject js = memberArr.getJSONObject(i);
						String uid = js.getString("uid");
						String nickname = js.getString("nickname");
						String headicon = js.getString("headicon");
						String role = js.getString("role");
						// Members with roles "0", "1", "1" in that order yield two rows, kept in
						// server order.
						if (role.equals("1")) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("uid", uid);
							map.put("nickname", nickname);
							map.put("headicon", headicon);
							map.put("role", role);
							rows.add(map);
						}
					}
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							al.clear();
							al.addAll(rows);
							// handleMessage is called directly, not sent, so the adapter is
							// rebuilt synchronously in this runnable right after al is refilled.
							Message msg = handler.obtainMessage(0);
							handler.handleMessage(msg);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GroupChatAdmin.this, "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else if(ret.equals("100001")){
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatAdmin.this, R.string.network_not_log_or_log_timeout, Toast.LENGTH_LONG).show();
					}
				});
				// These calls run on the worker thread: this screen closes and the login screen
				// opens, while the toast is posted separately.
				finish();
				startActivity(new Intent(this, LoginAct2.class));
			} else {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(GroupChatAdmin.this, msg, Toast.LENGTH_LONG).show();
						hideProgress();
					}
				});
			}
			// Reached after every ret branch, so the overlay is also hidden on success and on the
			// login path; the other-code branch asks for a second hide.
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
					Toast.makeText(GroupChatAdmin.this, "请求超时", Toast.LENGTH_LONG).show();
					hideProgress();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (e.getMessage() != null && e.getMessage().toString() != null) {
						Toast.makeText(GroupChatAdmin.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GroupChatAdmin.this, R.string.network_request_faild, Toast.LENGTH_LONG).show();
					}
					hideProgress();
				}
			});
		}
		return false;
	};

	class AddAdminHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only what 0 is handled. Each call builds a fresh adapter over al, passing this
				// activity and gid, and binds it to the list.
				adapter = new GroupChatKickAdminAdapter(getApplicationContext(), al, GroupChatAdmin.this, gid);
				lv.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Callable from any thread. It switches to the UI thread, creates a Handler on the main looper
	 * there, and hides the overlay 200 ms later; repeated calls just queue repeated hides.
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
	protected void onResume() {
		super.onResume();
		// On first launch this follows onCreate's own fetch, so two requests run, and whichever
		// posts its rows last sets al.
		progress_ll.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				GroupChatAdmin.this.getGroupAdmin(gid);
			}
		}).start();
	}
}
