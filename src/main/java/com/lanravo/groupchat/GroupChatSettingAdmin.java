/*
 * Shows a group's members from a remote JSON endpoint and lets the user promote an ordinary member
 * to admin, then reloads the list. onCreate reads the group id from the Intent and starts a worker
 * thread that runs getGroupMember. That method parses the members into maps and swaps them into al
 * on the UI thread with a fresh adapter. Tapping a member with role "0" stores that row in map and
 * shows dialog 358; confirming it runs updateadminRole on a worker thread and, on success, starts
 * a reload. Both network methods block, so they run off the UI thread and post every UI change
 * through runOnUiThread.
 */
package com.lanravo.groupchat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.groupchat.adapter.GroupChatSetAdminAdapter;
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
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatSettingAdmin extends BaseActivity implements View.OnClickListener{
	private String tag = "GroupChatSetttingAdmin";
	private Button backBtn;
	/**
	 * One map per member with keys uid, nickname, headicon and role; backs the adapter and is
	 * indexed by the item click handler, and is only cleared and refilled on the UI thread.
	 */
	private ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String,Object>>();
	private PullToRefreshListView lv;
	private GroupChatSetAdminAdapter adapter;
	private LinearLayout progress_ll;
	
	
	/**
	 * Taken from the "gid" extra; if the extra is absent getStringExtra returns null and the
	 * request URL carries the text "null".
	 */
	private String gid = "";
	/**
	 * The member chosen for promotion, set by the item click before showDialog(358) and read later
	 * by onCreateDialog and the OK button's worker thread.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupchat_set_admin);
		initViews();
		Intent intent = getIntent();
		gid = intent.getStringExtra("gid");
		// initViews has already hidden progress_ll, so this first load shows no progress overlay,
		// unlike the pull-to-refresh and confirm paths.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getGroupMember(gid);
			}
		}).start();
	}
	
	//获取数据
	protected void OnReceiveData(String value) {  
		// Shows the overlay and reloads on a worker thread; onRefreshComplete runs at once, so the
		// pull header resets before the data arrives and the overlay marks the wait.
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
		backBtn = (Button) findViewById(R.id.back);
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{ 
			public void onRefresh() 
			{ 
				OnReceiveData("");  //刷新回调函数  
			} 
		}); 
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// List positions are offset by one against al: position 1 reads al index 0,
				// position 2 reads index 1.
				String role = al.get(position-1).get("role").toString();
				// Only members whose role is "0" open the confirm dialog; taps on any other role
				// do nothing.
				if (role.equals("0")) {
					map = al.get(position-1);
					//弹窗吧，询问一下确认不确认
					if (!isFinishing()) {
						try {
							// Managed dialogs are built by onCreateDialog once and cached per id,
							// so each close goes through removeDialog(358) to make the next show
							// rebuild with the newly selected map.
							showDialog(358);
						} catch (Exception e) {
						}
					}
				}
			}
		});
		backBtn.setOnClickListener(this);
		
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		progress_ll.setVisibility(View.GONE);
		progress_ll.setOnTouchListener(new View.OnTouchListener() {  
            public boolean onTouch(View v, MotionEvent event) {  
                return false;  
            }  
        });
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == backBtn) {
			GroupChatSettingAdmin.this.finish();
		}
	}

	/**
	 * Blocking GET for the member list; the response must be JSON with ret, msg and data.member.
	 * ret "0" fills al, "100001" sends the user to login, and any other ret shows msg; every path
	 * returns false, so callers use it only for its side effects.
	 */
	private Boolean getGroupMember(String gid) {

		try {
			// A SocketException from the connectivity check is only printed and the request still
			// goes ahead; a plain "no connection" result toasts, hides the overlay and stops.
			if (!Tools.checkInternetConnection(GroupChatSettingAdmin.this)) {
				GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSettingAdmin.this, R.string.network_no_available,
								Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});
				return false;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		String uriAPI = "";
		uriAPI = "https://api.group.example/group/members?";
		uriAPI += "gid=" + gid + "&os=android&client_flag="
				+ "preg" + "&" + "timestamp="
				+ System.currentTimeMillis() + "&client_ver="
				+ Define.client_ver;
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpGet httpRequest = new HttpGet(uriAPI);
		// These 60 000 ms timeouts are set on the client object from CustomerHttpClient;
		// updateadminRole sets 30 000 ms on the client it gets.
		httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
		httpclient.getParams().setIntParameter("http.connection.timeout", 60000);

		try {
			// Cookies from Tools.getCookie go with the request so the server sees the stored
			// session.
			httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));

			HttpResponse httpResponse = httpclient.execute(httpRequest);
		
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			Logcat.v("groups+" + strResult);

			JSONObject jsonObject;
			try {
				// A body that is not JSON gets the generic busy toast and ends here.
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSettingAdmin.this,
								"网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});
				return false;
			}
			// A missing ret or msg throws JSONException here, which falls to the generic catch
			// below and shows the exception message.
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if (ret.equalsIgnoreCase("0")) {
				final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				JSONObject data;
				try {
					data = jsonObject.getJSONObject("data");
					JSONArray memberArr = data.getJSONArray("member");
					// Each member needs all four keys; one missing key aborts the whole loop,
					// shows the busy toast and leaves al unchanged.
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
					// The list is built on the worker thread and copied into al only on the UI
					// thread, so the adapter never sees a half-filled list.
					GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							al.clear();
							al.addAll(list);
							adapter = new GroupChatSetAdminAdapter(GroupChatSettingAdmin.this, al);
							lv.setAdapter(adapter);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GroupChatSettingAdmin.this,
									"网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else { // 业务处理异常
				// "100001" is treated as a login timeout: the toast is posted, then finish and the
				// LoginAct2 start are called straight from the worker thread.
				if (ret.equals("100001")) { // 判断是否登录超时
					GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GroupChatSettingAdmin.this,
									R.string.network_not_log_or_log_timeout,
									Toast.LENGTH_LONG).show();
						}
					});
					GroupChatSettingAdmin.this.finish();
					startActivity(new Intent(GroupChatSettingAdmin.this, LoginAct2.class));
				} else {
					GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GroupChatSettingAdmin.this, msg, Toast.LENGTH_LONG)
									.show();
							hideProgress();
						}
					});
				}
			}
			GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideProgress();
				}
			});
		}catch (ConnectTimeoutException e) {
			e.printStackTrace();
			GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GroupChatSettingAdmin.this,
							"请求超时",
							Toast.LENGTH_LONG).show();
					hideProgress();
				}
			});
		} catch (Exception e) { // 链接异常
			e.printStackTrace();
			GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ((e.getMessage() != null) && (e.getMessage().toString() != null)) {
						Toast.makeText(GroupChatSettingAdmin.this, e.getMessage().toString(),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GroupChatSettingAdmin.this, R.string.network_request_faild,
								Toast.LENGTH_LONG).show();
					}
					hideProgress();
				}
			});
		}
		hideProgress();
		return false;
	}
	
	/**
	 * The Handler is created inside the runOnUiThread block so it binds to the main looper; a
	 * worker thread has no looper. The overlay then hides 200 ms later.
	 */
	private void hideProgress() {
		GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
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
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 358) {
			View view = LayoutInflater.from(GroupChatSettingAdmin.this).inflate(R.layout.dialog_set_admin, null);
			dialog = new Dialog(GroupChatSettingAdmin.this,R.style.dialog);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			Button okBtn = (Button)view.findViewById(R.id.ok_btn);
			Button cleanBtn = (Button)view.findViewById(R.id.clean_btn);
			TextView nickTv = (TextView)view.findViewById(R.id.nick_tv);
			nickTv.setText( map.get("nickname").toString());
			TextView titleTv = (TextView)view.findViewById(R.id.dialog_title_tv);
			titleTv.setText("是否确认添加"+map.get("nickname").toString()+"为本群管理员");
			ImageView headIv = (ImageView)view.findViewById(R.id.touxiang_member_iv);
			//显示头像
			final String face = map.get("headicon").toString();
			// The avatar is loaded through bitmapUtils from the base class unless the URL is empty
			// or equals the fixed placeholder URL, in which case the default face is shown; the
			// tag is set to the URL in both branches.
			if (face != null && !"".equals(face)
					&& !face.equals("http://open.example")) {
				headIv.setTag(face);
				bitmapUtils.display(headIv, face);
			} else {
				headIv.setTag(face);
				headIv.setImageResource(R.drawable.default_face);
			}
			
			cleanBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only removes the dialog, so map stays set but nothing is sent.
					GroupChatSettingAdmin.this.removeDialog(358);
				}
			});
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is removed before the request so it cannot be confirmed twice
					// while the request runs; the overlay stays up until either the reload's
					// hideProgress or the failure branch below.
					removeDialog(358);
					progress_ll.setVisibility(View.VISIBLE); 
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// map is read on the worker thread when it runs, not when OK was
							// pressed; a true result starts a second thread for the reload.
							if (updateadminRole(gid, map.get("uid").toString())) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										getGroupMember(gid);
									}
								}).start();
							}else{
								hideProgress();
							}
						}
					}).start();
					
				}
			});
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}
	
	// 按返回键，取消弹窗
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The back key drops dialog 358 so that no cached copy survives, then default handling
		// continues and can close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GroupChatSettingAdmin.this.removeDialog(358);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Blocking form-encoded POST that sets role "1" for uid in group gid, sending client_flag
	 * "lmbang"; it returns true only when ret is "0" and false on every other path.
	 */
	private Boolean updateadminRole(String gid, String uid) {
		
		try {
			if (!Tools.checkInternetConnection(GroupChatSettingAdmin.this)) {
				GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSettingAdmin.this, R.string.network_no_available,
								Toast.LENGTH_SHORT).show();
					}
				});
				// This early return does not hide the overlay; the caller's else branch calls
				// hideProgress instead.
				return false;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		String uriAPI = "";
		uriAPI = "https://api.group.example/admin/role";
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		// 超时 30s
		httpclient.getParams().setIntParameter("http.socket.timeout", 30000);
		httpclient.getParams().setIntParameter("http.connection.timeout", 30000);

		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// 配置通用参数
			params.add(new BasicNameValuePair("gid", gid));
			params.add(new BasicNameValuePair("uid", uid));
			params.add(new BasicNameValuePair("role", "1"));
			params.add(new BasicNameValuePair("os", "android"));
			params.add(new BasicNameValuePair("timestamp", System
					.currentTimeMillis()
					+ ""));
			params.add(new BasicNameValuePair("client_flag", "lmbang"));
			params.add(new BasicNameValuePair("client_ver", Define.client_ver));
			// Parameters are URL-encoded as UTF-8, so nicknames are not involved, only ids and
			// fixed values.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSettingAdmin.this,
								"网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if (ret.equalsIgnoreCase("0")) {
				// Success returns before hideProgress so the overlay stays visible through the
				// reload that the caller starts.
				return true;
			} else { // 业务处理异常
				if (ret.equals("100001")) { // 判断是否登录超时
					GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GroupChatSettingAdmin.this,
									R.string.network_not_log_or_log_timeout,
									Toast.LENGTH_LONG).show();
						}
					});
					GroupChatSettingAdmin.this.finish();
					startActivity(new Intent(GroupChatSettingAdmin.this, LoginAct2.class));
				} else {
					GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GroupChatSettingAdmin.this, msg, Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}

		}catch (ConnectTimeoutException e) {
			e.printStackTrace();
			GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GroupChatSettingAdmin.this,
							"请求超时",
							Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) { // 链接异常
			e.printStackTrace();
			GroupChatSettingAdmin.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ((e.getMessage() != null) && (e.getMessage().toString() != null)) {
						Toast.makeText(GroupChatSettingAdmin.this, e.getMessage().toString(),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GroupChatSettingAdmin.this, R.string.network_request_faild,
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		// Reached after the error branches and caught exceptions; the overlay is hidden here and
		// the caller hides it again on false.
		hideProgress();
		return false;
	}
	

}
