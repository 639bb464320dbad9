/*
 * Runs a chat screen backed by a local message store and a socket.io connection shared through
 * App.mclient. onCreate reads extras, builds the adapter (which also creates the DAO), loads the
 * latest local page on the single-thread executor, and then connects. Incoming "pub" events for
 * this conversation from other users are saved and put at the top of groupChatMsgs. Outgoing text
 * and re-sent media are emitted as arrays built by pubData. Each is tracked by its cid, with
 * sendOr holding the row's send state. The extras, adapter, local-store and error hooks are
 * protected so SendSecretSmsNew can reuse this flow for private chats.
 */
package com.lanravo.groupchat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.SocketIORequest;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.db.dao.GroupChatMsgDao;
import com.lanravo.groupchat.adapter.GroupChatMsgAdapter;
import com.lanravo.groupchat.entity.GroupChatMsg;
import com.lanravo.groupchat.entity.GroupChatMsgDb;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.LoginAct2;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Recorder;
import com.lanravo.utils.Tools;
import com.prirerix.home.utils.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群聊页：本地聊天记录（GroupChatMsgDao），socket.io 连接 group_chat_host（握手带 t_skey），以 "pub" 事件收发消息
 * （消息格式与 GroupChatMsgAdapter 重发时相同：[{gid, data:{mtype, text, ctt, uid, face, uname, cid, gid}}]）。
 * extras: gid 群id，groupTitle 群名称，flag/ref/from 来源
 */
public class GroupChatActivity extends BaseActivity implements Recorder.OnStateChangedListener {

	/** 长按他人头像时弹出的成员管理栏（GroupChatMsgAdapter 使用） */
	public LinearLayout menbers_manage_ll;
	protected ListView lv;
	protected EditText input_et;
	protected View progress;
	protected String myGid = "";
	protected String title = "";
	protected App app;
	protected PreferenceUtil preferenceUtil;
	protected Recorder mRecorder;
	/**
	 * Newest first: new messages go in at index 0 and local pages are appended; every change made
	 * in this class happens on the UI thread.
	 */
	protected List<GroupChatMsg> groupChatMsgs = new ArrayList<GroupChatMsg>();
	protected BaseAdapter adapter;
	/**
	 * Single thread, so DB reads, writes, deletes, uploads and requests run one at a time in
	 * submission order; onDestroy shuts it down, after which it takes no new tasks.
	 */
	protected ExecutorService executor = Executors.newSingleThreadExecutor();
	private GroupChatMsgDao groupChatMsgDao;
	/**
	 * Client and callback are kept so that onDestroy can remove exactly this listener from the
	 * client stored on App.
	 */
	private SocketIOClient listenClient;
	private EventCallback pubCallback;

	/**
	 * 打开群聊
	 */
	public static void startInstance(Context context, String gid, String title, String from) {
		Intent intent = new Intent(context, GroupChatActivity.class);
		intent.putExtra("gid", gid);
		intent.putExtra("groupTitle", title);
		intent.putExtra("from", from);
		Tools.startActivity(context, intent);
	}

	/**
	 * Returns null for every source, so image tags in Html-rendered text get no drawable.
	 */
	protected Html.ImageGetter emojiGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.base_b_chat_act);
		app = (App) getApplication();
		preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
		mRecorder = new Recorder(this);
		mRecorder.setOnStateChangedListener(this);
		if (btnLeft != null) {
			btnLeft.setOnClickListener(this);
		}
		hideBtnRight();
		lv = (ListView) findViewById(R.id.chat_act_list);
		input_et = (EditText) findViewById(R.id.chat_act_input);
		progress = findViewById(R.id.chat_act_progress);
		menbers_manage_ll = (LinearLayout) findViewById(R.id.chat_act_members_manage_ll);
		findViewById(R.id.chat_act_members_manage_close).setOnClickListener(this);
		findViewById(R.id.chat_act_send).setOnClickListener(this);
		// readExtras must run before createAdapter because the adapter is built with myGid;
		// connect comes last so incoming events find the adapter in place.
		readExtras();
		setTitle(title);
		adapter = createAdapter();
		lv.setAdapter(adapter);
		loadLocal();
		connect();
	}

	/** 本会话在 "pub" 消息中的 gid */
	protected void readExtras() {
		// Keeps the "" default when no gid extra is given, so myGid is never null and the
		// myGid.equals check in listen cannot throw.
		if (getIntent().getStringExtra("gid") != null) {
			myGid = getIntent().getStringExtra("gid");
		}
		title = getIntent().getStringExtra("groupTitle");
		if (TextUtils.isEmpty(title)) {
			title = "群聊";
		}
	}

	protected BaseAdapter createAdapter() {
		// The DAO is created here, so findLocal, saveLocal and deleteLocal depend on createAdapter
		// having run first.
		groupChatMsgDao = new GroupChatMsgDao(this);
		return new GroupChatMsgAdapter(this, groupChatMsgs, emojiGetter, mRecorder, this, app, myGid, groupChatMsgDao, app.mclient);
	}

	protected String myUid() {
		// Empty when not logged in; used as the owner key for local records and to skip this
		// user's own echoed messages.
		return preferenceUtil.getString("loginUser_uid", "");
	}

	/** 本地最近一页记录（最新的在前） */
	protected List<GroupChatMsgDb> findLocal() {
		return groupChatMsgDao.findAll(myUid(), 0, myGid);
	}

	protected void saveLocal(GroupChatMsgDb msgDb) {
		groupChatMsgDao.add(msgDb, myUid());
	}

	protected void deleteLocal(String databaseId) {
		groupChatMsgDao.deleteMsg(databaseId);
	}

	private void loadLocal() {
		// The spinner is hidden again on the UI thread once the rows are converted.
		progress.setVisibility(View.VISIBLE);
		executor.execute(new Runnable() {
			public void run() {
				final List<GroupChatMsg> list = new ArrayList<GroupChatMsg>();
				// The query and the toMsg conversion run on the executor; only the merge and the
				// refresh go back to the UI thread.
				for (GroupChatMsgDb msgDb : findLocal()) {
					list.add(toMsg(msgDb));
				}
				runOnUiThread(new Runnable() {
					public void run() {
						progress.setVisibility(View.GONE);
						// addAll appends, so messages already put at index 0 by listen or sendText
						// stay above the loaded page.
						groupChatMsgs.addAll(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 * 数据库记录转为列表显示的消息：100 文字，101 图片，102 语音，103 话题/文章，104 位置
	 */
	public static GroupChatMsg toMsg(GroupChatMsgDb db) {
		GroupChatMsg msg = new GroupChatMsg();
		String mtype = db.getMtype();
		String text = db.getText();
		try {
			// myJson holds the type-specific ctt payload; an empty one is treated as {} so every
			// opt call below returns its default.
			JSONObject json = TextUtils.isEmpty(db.getMyJson()) ? new JSONObject() : new JSONObject(db.getMyJson());
			if ("101".equals(mtype)) {
				msg.setImageUrl(json.optString("fname"));
				msg.setWidth(json.optDouble("w", 0));
				msg.setHeight(json.optDouble("h", 0));
			} else if ("102".equals(mtype)) {
				msg.setAudioUrl(json.optString("fname"));
				msg.setAudioTime(json.optString("rt"));
			} else if ("103".equals(mtype)) {
				msg.setFrom(json.optString("from"));
				msg.setTid(json.optString("id"));
				msg.setTitle(json.optString("title"));
				msg.setType(json.optString("type"));
				msg.setDesc(json.optString("desc"));
				msg.setPic(json.optString("pic"));
				msg.setTwidth((int) json.optDouble("width", 0));
				msg.setTheight((int) json.optDouble("height", 0));
				msg.setFloor(json.optInt("floor", 0));
			} else if ("104".equals(mtype)) {
				msg.setAddress(json.optString("address"));
				msg.setLa(json.optString("la"));
				msg.setLo(json.optString("lo"));
				msg.setType(json.optString("type"));
				msg.setCityName(json.optString("title"));
			} else if (!"100".equals(mtype) && !"200".equals(mtype)) {
				text = "您当前的版本不支持此类型消息,请您升级最新版本！";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.setMessageType(mtype);
		msg.setText(text);
		msg.setUid(db.getUid());
		msg.setUserIcon(db.getFace());
		msg.setSendOr(db.getSendOr());
		msg.setNickname(db.getUname());
		// Falls back to cid when no timestamp is stored; sendText sets cid to the send time in
		// milliseconds, while timestamp is in seconds.
		msg.setDateline(TextUtils.isEmpty(db.getTimestamp()) ? db.getCid() : db.getTimestamp());
		msg.setId(db.getId());
		msg.setDbId(db.getId());
		msg.setCid(db.getCid());
		msg.setUnread(db.getUnread());
		msg.setDatabaseId(db.getDatabaseId());
		return msg;
	}

	/**
	 * 连接聊天服务器，收到本会话的 "pub" 消息后存入本地并显示
	 */
	private void connect() {
		// Reuses a client that is already connected instead of opening a second socket.
		if (app.mclient != null && app.mclient.isConnected()) {
			listen(app.mclient);
			return;
		}
		try {
			// 握手带上登录的 t_skey（cookie），服务器据此认出是谁
			String skey = "";
			// If several t_skey cookies exist, the last one wins; with none, the handshake sends
			// an empty value.
			for (org.apache.http.cookie.Cookie cookie : Tools.getCookie(this).getCookies()) {
				if ("t_skey".equals(cookie.getName())) {
					skey = cookie.getValue();
				}
			}
			SocketIORequest request = new SocketIORequest(BaseDefine.group_chat_host, "", "t_skey=" + skey);
			SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), request, new ConnectCallback() {
				@Override
				public void onConnectCompleted(Exception ex, SocketIOClient client) {
					// A failed connect is silent: app.mclient is left as it was, and sendText
					// marks new messages "0" while no connected client exists.
					if (ex != null || client == null) {
						return;
					}
					app.mclient = client;
					listen(client);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void listen(SocketIOClient client) {
		listenClient = client;
		client.on("pub", pubCallback = new EventCallback() {
			@Override
			public void onEvent(JSONArray args, Acknowledge acknowledge) {
				// Each element is one {gid, data} wrapper; elements for other conversations or
				// without data are skipped, e.g. gid "7" while myGid is "8".
				for (int i = 0; args != null && i < args.length(); i++) {
					JSONObject item = args.optJSONObject(i);
					JSONObject data = item == null ? null : item.optJSONObject("data");
					if (data == null || !myGid.equals(item.optString("gid"))) {
						continue;
					}
					// 自己发的消息已在发送时显示
					if (myUid().equals(data.optString("uid"))) {
						continue;
					}
					// Incoming messages are stored with sendOr "1", unread "0", and this
					// conversation's gid.
					final GroupChatMsgDb msgDb = new GroupChatMsgDb();
					msgDb.setMtype(data.optString("mtype"));
					msgDb.setText(data.optString("text"));
					msgDb.setMyJson(data.optString("ctt"));
					msgDb.setUid(data.optString("uid"));
					msgDb.setFace(data.optString("face"));
					msgDb.setUname(data.optString("uname"));
					msgDb.setCid(data.optString("cid"));
					msgDb.setId(data.optString("id"));
					msgDb.setTimestamp(data.optString("timestamp"));
					msgDb.setGid(myGid);
					msgDb.setSendOr("1");
					msgDb.setUnread("0");
					// Saved on the socket callback's thread, not the executor; the private-chat
					// override starts its own thread instead.
					saveLocal(msgDb);
					runOnUiThread(new Runnable() {
						public void run() {
							// Index 0 keeps the newest-first order.
							groupChatMsgs.add(0, toMsg(msgDb));
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (v == btnLeft) {
			finish();
		} else if (id == R.id.chat_act_members_manage_close) {
			menbers_manage_ll.setVisibility(View.GONE);
		} else if (id == R.id.chat_act_send) {
			// Input that is empty after trimming sends nothing and leaves the field unchanged.
			String text = input_et.getText().toString().trim();
			if (text.length() == 0) {
				return;
			}
			input_et.setText("");
			sendText(text);
		}
	}

	/**
	 * 发送文字：先存本地并显示（发送中 "2"），无连接时标记为失败 "0"
	 */
	protected void sendText(String text) {
		// The cid identifies this row locally and goes out in the emitted data.
		String cid = String.valueOf(System.currentTimeMillis());
		final GroupChatMsgDb msgDb = new GroupChatMsgDb();
		msgDb.setMtype("100");
		msgDb.setText(text);
		msgDb.setMyJson("");
		msgDb.setUid(myUid());
		msgDb.setFace(preferenceUtil.getString("loginUser_face", ""));
		msgDb.setUname(preferenceUtil.getString("loginUser_nickname", ""));
		msgDb.setCid(cid);
		msgDb.setGid(myGid);
		msgDb.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
		msgDb.setUnread("1");
		// Starts as "2" when connected and "0" otherwise; a successful emit then sets "1" before
		// the row is shown, so the stored value ends up "1" or "0".
		msgDb.setSendOr(app.mclient != null && app.mclient.isConnected() ? "2" : "0");
		if (app.mclient != null && app.mclient.isConnected()) {
			app.mclient.emit("pub", pubData(msgDb));
			msgDb.setSendOr("1");
		}
		groupChatMsgs.add(0, toMsg(msgDb));
		adapter.notifyDataSetChanged();
		// Shown first, then saved off the UI thread.
		executor.execute(new Runnable() {
			public void run() {
				saveLocal(msgDb);
			}
		});
	}

	/**
	 * Builds the one-element array [{gid, data}] that listen parses; on a JSON error, the partly
	 * built array is returned.
	 */
	private JSONArray pubData(GroupChatMsgDb msgDb) {
		JSONArray array = new JSONArray();
		try {
			JSONObject data = new JSONObject();
			data.put("mtype", msgDb.getMtype());
			data.put("text", msgDb.getText());
			data.put("ctt", msgDb.getMyJson());
			data.put("uid", msgDb.getUid());
			data.put("face", msgDb.getFace());
			data.put("uname", msgDb.getUname());
			data.put("cid", msgDb.getCid());
			data.put("gid", myGid);
			JSONObject item = new JSONObject();
			item.put("gid", myGid);
			item.put("data", data);
			array.put(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * 重发图片：上传后以 101 消息发出
	 */
	public void doUploadFile(File file, String path, Bitmap bitmap, String cid) {
		// Only the pixel size goes into ctt here; upload adds fname once the server returns it.
		JSONObject ctt = new JSONObject();
		try {
			ctt.put("w", bitmap.getWidth());
			ctt.put("h", bitmap.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		upload(file, "101", cid, ctt);
	}

	/**
	 * 重发语音：上传后以 102 消息发出
	 */
	public void doUploadAudio(File file, String path, String cid, String audioTime) {
		JSONObject ctt = new JSONObject();
		try {
			ctt.put("rt", audioTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		upload(file, "102", cid, ctt);
	}

	/**
	 * Runs entirely on the executor. It posts the file and gid as multipart form data to
	 * /msg/upload, then emits "pub" with ctt plus the returned fname. Back on the UI thread, rows
	 * whose cid matches get sendOr "1" on success or "0" otherwise.
	 */
	private void upload(final File file, final String mtype, final String cid, final JSONObject ctt) {
		executor.execute(new Runnable() {
			public void run() {
				String fname = null;
				try {
					RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
							.addFormDataPart("gid", myGid)
							.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
					Response response = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(BaseDefine.group_chat_host + "/msg/upload").post(body).build()).execute();
					JSONObject json = new JSONObject(response.body().string());
					// fname is taken only when ret is "0"; any other ret, an I/O error or a parse
					// error leaves it null.
					if ("0".equals(json.optString("ret"))) {
						JSONObject data = json.optJSONObject("data");
						fname = data == null ? null : data.optString("fname");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success needs a non-empty fname and a non-null client.
				final boolean ok = !TextUtils.isEmpty(fname) && app.mclient != null;
				if (ok) {
					GroupChatMsgDb msgDb = new GroupChatMsgDb();
					try {
						// ctt is changed in place, so the caller's object also gains fname.
						ctt.put("fname", fname);
					} catch (Exception e) {
						e.printStackTrace();
					}
					msgDb.setMtype(mtype);
					msgDb.setText("");
					msgDb.setMyJson(ctt.toString());
					msgDb.setUid(myUid());
					msgDb.setFace(preferenceUtil.getString("loginUser_face", ""));
					msgDb.setUname(preferenceUtil.getString("loginUser_nickname", ""));
					msgDb.setCid(cid);
					app.mclient.emit("pub", pubData(msgDb));
				}
				runOnUiThread(new Runnable() {
					public void run() {
						for (GroupChatMsg msg : groupChatMsgs) {
							// Matched by cid: every row with that cid is updated, and none if the
							// row was removed in the meantime.
							if (cid != null && cid.equals(msg.getCid())) {
								msg.setSendOr(ok ? "1" : "0");
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 * 举报一条消息
	 */
	public void report(String msgId, String gid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("msgid", msgId);
		params.put("gid", gid);
		// On ret "0" only the success toast is shown; there is no follow-up action.
		request("/user/report", params, "举报成功！", null);
	}

	/**
	 * 删除一条消息：确认后删本地记录，并通知服务器
	 * @param position 在 groupChatMsgs 中的位置
	 * @param type "1" 群聊，"2" 私信
	 */
	public void deleteMessage(final int position, final String databaseId, final String type, final String msgId, final String gid) {
		// Resolved before the dialog opens and removed by identity, so the row taken out is the
		// one at position now, even if the list shifts while the dialog is open.
		final GroupChatMsg target = position >= 0 && position < groupChatMsgs.size() ? groupChatMsgs.get(position) : null;
		new AlertDialog.Builder(this).setMessage("确定删除这条消息吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (target != null) {
							groupChatMsgs.remove(target);
							adapter.notifyDataSetChanged();
						}
						// The local record is deleted by databaseId even when position was out of
						// range.
						executor.execute(new Runnable() {
							public void run() {
								deleteLocal(databaseId);
							}
						});
						// With an empty msgId nothing goes to the server, so the removal is local
						// only.
						if (!TextUtils.isEmpty(msgId)) {
							LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
							params.put("type", type);
							params.put("msgid", msgId);
							params.put("gid", gid);
							request("/msg/delete", params, null, null);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 向聊天服务器发请求；ret 100001 为未登录或登录超时，转到登录页
	 */
	protected void request(String path, Map<String, String> params, final String okMsg, final Runnable onOk) {
		executor.execute(new LmbRequestRunabel(this, 0, BaseDefine.group_chat_host + path, LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
			public void onStart(int id) {
			}

			public void onSuccess(int id, String url, Map<String, String> headers, String content) {
				try {
					JSONObject json = new JSONObject(content);
					String ret = json.optString("ret");
					// ret "0" is success: the optional toast shows first, then onOk runs on the
					// thread that delivers this callback.
					if ("0".equals(ret)) {
						if (okMsg != null) {
							Toast.makeText(GroupChatActivity.this, okMsg, Toast.LENGTH_SHORT).show();
						}
						if (onOk != null) {
							onOk.run();
						}
					} else if ("100001".equals(ret)) {
						// The hook shows its message before this page is finished and the login
						// screen is opened.
						onNotLogin();
						// 关闭当前页并跳转登录
						finish();
						startActivity(new Intent(GroupChatActivity.this, LoginAct2.class));
					} else {
						onRequestError(json.optString("msg"));
					}
				} catch (Exception e) {
					// Content that cannot be parsed is reported like a network failure, with a
					// fixed message.
					onRequestFault("网络繁忙,请稍后再试!");
				}
			}

			public void onFault(int id, String url, String error) {
				onRequestFault(error);
			}
		}));
	}

	/** 未登录或登录超时 */
	protected void onNotLogin() {
		Toast.makeText(this, R.string.network_not_log_or_log_timeout, Toast.LENGTH_LONG).show();
	}

	/** 服务器返回错误信息 */
	protected void onRequestError(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** 请求失败 */
	protected void onRequestFault(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStateChanged(int state) {
		// Every recorder state change redraws all rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int error) {
		Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		if (listenClient != null && pubCallback != null) {
			// Removes only this screen's listener; the client stored on App is not disconnected
			// here.
			listenClient.removeListener("pub", pubCallback);
		}
		// shutdown lets queued tasks finish but takes no new ones.
		executor.shutdown();
		super.onDestroy();
	}
}
