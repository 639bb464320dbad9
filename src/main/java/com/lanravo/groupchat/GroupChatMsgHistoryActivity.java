/*
 * Displays the signed-in user's stored messages for one group chat 18 per page, and lets the user
 * clear, report or delete messages through local database calls and HTTP POSTs. The group id and a
 * type value come from the launching intent, and the user id comes from preferences. Each page
 * change rebuilds the message list from database rows through getData and gives the list a new
 * adapter. Network calls run on worker threads and report back through runOnUiThread toasts and a
 * touch-blocking progress overlay. The activity also listens for voice player state changes and
 * resets the adapter's playback animation when they arrive.
 */
package com.lanravo.groupchat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.db.dao.GroupChatMsgDao;
import com.lanravo.groupchat.adapter.GroupChatMsgHistoryAdapter;
import com.lanravo.groupchat.entity.GroupChatMsg;
import com.lanravo.groupchat.entity.GroupChatMsgDb;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.LoginAct2;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.FileUtils;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.MD5;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Recorder;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.io.File;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every header and paging button it finds, and as the Recorder's
 * state and error listener, so clicks and playback events for this screen all arrive here.
 */
public class GroupChatMsgHistoryActivity extends BaseActivity implements
		View.OnClickListener, Recorder.OnStateChangedListener {
	private String tag = "GroupChatMsgHistoryActivity";
	/**
	 * Id sent to the server as the cut-off when history is cleared; the clear button sets it from
	 * the database, and getData also overwrites it with the first row of each loaded page.
	 */
	private String last_id = "";
	/**
	 * Read from the intent extra "type" and sent unchanged with the clear request; the same-named
	 * locals in getData do not change it.
	 */
	private String type = "";
	/**
	 * Group id from the intent extra "gid"; it stays "" when the extra is absent, and that empty
	 * value is then used for every query and request.
	 */
	private String gid = "";
	private App app;

	private Button backBtn; // 返回键
	private Button clearBtn;// 清空聊天记录
	private Button homePageBtn; // 首页
	private Button upwardPageBtn; // 上一页
	private Button nextPageBtn; // 下一页
	private Button endPageBtn; // 末页
	private TextView pageNumTv; // 第几页/共几页
	private PullToRefreshListView lv; // 消息列表
	private LinearLayout progress_ll;// 等待进度
	private Button homePageDisableBtn; // 首页
	private Button upwardPageDisableBtn; // 上一页
	private Button nextPageDisableBtn; // 下一页
	private Button endPageDisableBtn; // 末页

	/**
	 * page is the number shown to the user, from 1 to total, or 0 when there is no history; tpage
	 * moves opposite to it and, minus one, is the page index passed to findAll.
	 */
	private int page = 1;// 当前页
	private int total = 1;// 总页数
	private int tpage = 1;// 数据库的页数
	/**
	 * Row count for this user and group, read once in onCreate; total is derived from it and is
	 * not recomputed after deletions.
	 */
	private long num = 0;// 数据库的条数
	private int fontSize;

	private List<GroupChatMsg> groupChatMsgs; // 消息实体集合
	/**
	 * Holds the raw rows of the current page; getData turns them into groupChatMsgs, which is the
	 * list the adapter shows.
	 */
	private List<GroupChatMsgDb> tempGroupChatMsgDbs; // 分页的消息集合
	private GroupChatMsgDao groupChatMsgDao; // 群聊消息数据库操作类对象
	private PreferenceUtil preferenceUtil;

	/**
	 * Rebuilt on every page load and after a clear; updateUi and deleteMessage read it, and it is
	 * not created when there is no history at startup.
	 */
	GroupChatMsgHistoryAdapter groupChatMsgAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_msg_record);
		// Emoji drawables are sized to this many pixels square, which is 20dp converted for the
		// screen density.
		fontSize = Tools.dip2px(this, 20.0F);
		app = (App) getApplication();
		preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
		// Missing extras leave type and gid as empty strings; exceptions from reading the intent
		// are printed and ignored so the screen still opens.
		try {
			if (getIntent().getExtras() != null) {
				if (getIntent().hasExtra("type")) {
					type = getIntent().getStringExtra("type");
					Logcat.v("type" + type);
				}
				if (getIntent().hasExtra("gid")) {
					gid = getIntent().getStringExtra("gid");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// One Recorder serves every adapter built here, and this activity receives its
		// onStateChanged and onError callbacks.
		mRecorder = new Recorder(this);
		mRecorder.setOnStateChangedListener(this);

		initViews();
		// initViews must run before this line because it creates groupChatMsgDao and the views
		// that the page setup below uses.
		num = groupChatMsgDao.getCount(
				preferenceUtil.getString("loginUser_uid", ""), gid);

		// 每页18条
		total = (int) (num / 18L);
		// Ceiling division into pages of 18, for example num 40 gives 40/18 = 2 with remainder 4,
		// so total becomes 3, while num 36 gives exactly 2.
		if ((num % 18L) > 0) {
			total++;
		}
		// The first screen shows page 1 by querying findAll with index total - 1, for example
		// total 3 queries index 2.
		tpage = total;
		// With no stored messages the label reads 0/0 and all four paging buttons are swapped for
		// their disabled twins.
		if (total == 0) {
			page = 0;
			pageNumTv.setText(page + "页" + "/" + total + "页");
			homePageBtn.setVisibility(View.INVISIBLE);
			homePageDisableBtn.setVisibility(View.VISIBLE);
			upwardPageBtn.setVisibility(View.INVISIBLE);
			upwardPageDisableBtn.setVisibility(View.VISIBLE);
			endPageBtn.setVisibility(View.INVISIBLE);
			endPageDisableBtn.setVisibility(View.VISIBLE);
			nextPageBtn.setVisibility(View.INVISIBLE);
			nextPageDisableBtn.setVisibility(View.VISIBLE);

		} else {
			pageNumTv.setText(page + "页" + "/" + total + "页");
			// A single page has nowhere to navigate, so every paging control shows its disabled
			// version as well.
			if (total == 1) {
				homePageBtn.setVisibility(View.INVISIBLE);
				homePageDisableBtn.setVisibility(View.VISIBLE);
				upwardPageBtn.setVisibility(View.INVISIBLE);
				upwardPageDisableBtn.setVisibility(View.VISIBLE);
				endPageBtn.setVisibility(View.INVISIBLE);
				endPageDisableBtn.setVisibility(View.VISIBLE);
				nextPageBtn.setVisibility(View.INVISIBLE);
				nextPageDisableBtn.setVisibility(View.VISIBLE);
			}

			// Same load sequence as each paging branch in onClick: clear the list, fetch one
			// database page, convert it, then attach a fresh adapter.
			groupChatMsgs.clear();
			tempGroupChatMsgDbs = groupChatMsgDao.findAll(
					preferenceUtil.getString("loginUser_uid", ""), tpage - 1,
					gid);
			getData(tempGroupChatMsgDbs);
			groupChatMsgAdapter = new GroupChatMsgHistoryAdapter(
					GroupChatMsgHistoryActivity.this, groupChatMsgs,
					emojiGetter, mRecorder, GroupChatMsgHistoryActivity.this,
					app, gid, groupChatMsgDao);
			lv.setAdapter(groupChatMsgAdapter);
		}

	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		progress_ll = (LinearLayout) this.findViewById(R.id.progress_ll);
		progress_ll.setVisibility(View.GONE);
		// Returning true consumes every touch on the overlay, so while it is visible the views
		// beneath it receive no taps.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The lists and the DAO are created here, so onCreate can use them straight after this
		// method returns.
		groupChatMsgs = new ArrayList<GroupChatMsg>();
		tempGroupChatMsgDbs = new ArrayList<GroupChatMsgDb>();
		groupChatMsgDao = new GroupChatMsgDao(this);
		backBtn = (Button) findViewById(com.lanravo.MaMaMall.R.id.back_btn);
		backBtn.setOnClickListener(this);

		clearBtn = (Button) findViewById(R.id.group_chat_clear_btn);
		clearBtn.setOnClickListener(this);

		homePageBtn = (Button) findViewById(R.id.group_chat_home_page_btn);
		homePageBtn.setOnClickListener(this);

		upwardPageBtn = (Button) findViewById(R.id.group_chat_upward_page_btn);
		upwardPageBtn.setOnClickListener(this);

		nextPageBtn = (Button) findViewById(R.id.group_chat_next_page_btn);
		nextPageBtn.setOnClickListener(this);

		endPageBtn = (Button) findViewById(R.id.group_chat_end_page_btn);
		endPageBtn.setOnClickListener(this);

		pageNumTv = (TextView) findViewById(R.id.group_chat_page_tv);

		lv = (PullToRefreshListView) findViewById(R.id.lv);

		homePageDisableBtn = (Button) findViewById(R.id.group_chat_home_page_disable_btn);
		homePageDisableBtn.setOnClickListener(this);

		upwardPageDisableBtn = (Button) findViewById(R.id.group_chat_upward_page_disable_btn);
		upwardPageDisableBtn.setOnClickListener(this);

		nextPageDisableBtn = (Button) findViewById(R.id.group_chat_next_page_disable_btn);
		nextPageDisableBtn.setOnClickListener(this);

		endPageDisableBtn = (Button) findViewById(R.id.group_chat_end_page_disable_btn);
		endPageDisableBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared image loader's pending work so downloads started for this screen do
		// not outlive it.
		if (MainAct.asyncImageLoader != null) {
			MainAct.asyncImageLoader.cleanQueen();
		}
		// Starts from the root layout so every nested view's drawables are released once the
		// screen is gone.
		unbindDrawables(findViewById(R.id.rl));
		System.gc();
	}

	/**
	 * Walks the view tree depth first, detaching each background drawable's callback and then
	 * removing the children of each group.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		try {
			// AdapterView subclasses throw UnsupportedOperationException from removeAllViews, and
			// the empty catch absorbs that after their children have been visited.
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	/**
	 * 隐藏进度条
	 */
	private void hideProgress() {
		// May be called from worker threads; posting through runOnUiThread means the Handler below
		// is created on the main thread, and the view is hidden 200 ms later.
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
				}, 200);// 延迟200ms
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();

		} else if (v == clearBtn) {// 清空聊天记录

			// The cut-off id is read before the dialog opens, so the server request uses the
			// newest id present when the button was pressed.
			last_id = groupChatMsgDao.findLastId(
					preferenceUtil.getString("loginUser_uid", ""), gid);
			Logcat.v("last_id" + last_id);
			if (!isFinishing()) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("确定清空聊天记录？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// The local rows are removed right away, before the server
									// request starts, so the screen empties even if that request
									// fails.
									groupChatMsgDao.clearMsg(
											preferenceUtil.getString("loginUser_uid", ""), gid);
									// Resets the counters to the empty state shown at startup;
									// tpage and the paging buttons are not changed here.
									page = 0;
									total = 0;
									pageNumTv.setText(page + "页" + "/" + total + "页");
									// The HTTP call blocks, so it runs on a new thread;
									// clearGroupChatHistoryMsg shows its own toasts, and these add
									// a success or failure notice and hide the overlay.
									new Thread(new Runnable() {

										@Override
										public void run() {
											// 清空服务器的群聊消息记录
											boolean result = clearGroupChatHistoryMsg();
											if (result) {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																GroupChatMsgHistoryActivity.this,
																"清除聊天记录成功!",
																Toast.LENGTH_SHORT)
																.show();
														hideProgress();
													}
												});

											} else {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																GroupChatMsgHistoryActivity.this,
																"清除聊天记录失败!",
																Toast.LENGTH_SHORT)
																.show();
														hideProgress();
													}
												});
											}
										}
									}).start();
									// An empty adapter replaces the old one so the list shows
									// nothing without waiting for the server reply.
									groupChatMsgs.clear();
									groupChatMsgAdapter = new GroupChatMsgHistoryAdapter(
											GroupChatMsgHistoryActivity.this,
											groupChatMsgs, emojiGetter,
											mRecorder,
											GroupChatMsgHistoryActivity.this,
											app, gid, groupChatMsgDao);
									lv.setAdapter(groupChatMsgAdapter);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.create().show();// 对话框的显示
				} catch (Exception e) {
				}

			}

		} else if (v == homePageBtn) {// 首页
			// Jumping to page 1 resets tpage to total, so findAll gets index total - 1 again, the
			// same page shown at startup.
			page = 1;
			tpage = total;
			homePageBtn.setVisibility(View.INVISIBLE);
			homePageDisableBtn.setVisibility(View.VISIBLE);
			upwardPageBtn.setVisibility(View.INVISIBLE);
			upwardPageDisableBtn.setVisibility(View.VISIBLE);
			endPageBtn.setVisibility(View.VISIBLE);
			endPageDisableBtn.setVisibility(View.GONE);
			nextPageBtn.setVisibility(View.VISIBLE);
			nextPageDisableBtn.setVisibility(View.GONE);
			pageNumTv.setText(page + "页" + "/" + total + "页");
			groupChatMsgs.clear();

			tempGroupChatMsgDbs = groupChatMsgDao.findAll(
					preferenceUtil.getString("loginUser_uid", ""), tpage - 1,
					gid);
			getData(tempGroupChatMsgDbs);
			groupChatMsgAdapter = new GroupChatMsgHistoryAdapter(
					GroupChatMsgHistoryActivity.this, groupChatMsgs,
					emojiGetter, mRecorder, GroupChatMsgHistoryActivity.this,
					app, gid, groupChatMsgDao);
			lv.setAdapter(groupChatMsgAdapter);

		} else if (v == upwardPageBtn) {// 上一页
			// page never falls below 1 here, while tpage rises by one on every press.
			if (page > 1) {
				page--;
			}
			// For example, with total 3, going back from page 2 (tpage 2) gives page 1 and tpage
			// 3, which queries index 2.
			tpage = tpage + 1;
			if (page == 1) {
				homePageBtn.setVisibility(View.INVISIBLE);
				homePageDisableBtn.setVisibility(View.VISIBLE);
				upwardPageBtn.setVisibility(View.INVISIBLE);
				upwardPageDisableBtn.setVisibility(View.VISIBLE);
				endPageBtn.setVisibility(View.VISIBLE);
				endPageDisableBtn.setVisibility(View.GONE);
				nextPageBtn.setVisibility(View.VISIBLE);
				nextPageDisableBtn.setVisibility(View.GONE);
			} else {
				homePageBtn.setVisibility(View.VISIBLE);
				homePageDisableBtn.setVisibility(View.GONE);
				upwardPageBtn.setVisibility(View.VISIBLE);
				upwardPageDisableBtn.setVisibility(View.GONE);
				endPageBtn.setVisibility(View.VISIBLE);
				endPageDisableBtn.setVisibility(View.GONE);
				nextPageBtn.setVisibility(View.VISIBLE);
				nextPageDisableBtn.setVisibility(View.GONE);
			}
			pageNumTv.setText(page + "页" + "/" + total + "页");
			groupChatMsgs.clear();
			tempGroupChatMsgDbs = groupChatMsgDao.findAll(
					preferenceUtil.getString("loginUser_uid", ""), tpage - 1,
					gid);
			getData(tempGroupChatMsgDbs);
			groupChatMsgAdapter = new GroupChatMsgHistoryAdapter(
					GroupChatMsgHistoryActivity.this, groupChatMsgs,
					emojiGetter, mRecorder, GroupChatMsgHistoryActivity.this,
					app, gid, groupChatMsgDao);
			lv.setAdapter(groupChatMsgAdapter);

		} else if (v == nextPageBtn) {// 下一页
			// page rises on every press, and tpage stops at 1, so the lowest index passed to
			// findAll is 0.
			page++;
			if (tpage > 1) {
				tpage = tpage - 1;
			}

			// Reaching the last page disables next and end; any earlier page leaves all four
			// controls active.
			if (page == total) {
				homePageBtn.setVisibility(View.VISIBLE);
				homePageDisableBtn.setVisibility(View.GONE);
				upwardPageBtn.setVisibility(View.VISIBLE);
				upwardPageDisableBtn.setVisibility(View.GONE);
				endPageBtn.setVisibility(View.INVISIBLE);
				endPageDisableBtn.setVisibility(View.VISIBLE);
				nextPageBtn.setVisibility(View.INVISIBLE);
				nextPageDisableBtn.setVisibility(View.VISIBLE);
			} else {
				homePageBtn.setVisibility(View.VISIBLE);
				homePageDisableBtn.setVisibility(View.GONE);
				upwardPageBtn.setVisibility(View.VISIBLE);
				upwardPageDisableBtn.setVisibility(View.GONE);
				endPageBtn.setVisibility(View.VISIBLE);
				endPageDisableBtn.setVisibility(View.GONE);
				nextPageBtn.setVisibility(View.VISIBLE);
				nextPageDisableBtn.setVisibility(View.GONE);
			}
			pageNumTv.setText(page + "页" + "/" + total + "页");
			groupChatMsgs.clear();
			tempGroupChatMsgDbs = groupChatMsgDao.findAll(
					preferenceUtil.getString("loginUser_uid", ""), tpage - 1,
					gid);
			getData(tempGroupChatMsgDbs);
			groupChatMsgAdapter = new GroupChatMsgHistoryAdapter(
					GroupChatMsgHistoryActivity.this, groupChatMsgs,
					emojiGetter, mRecorder, GroupChatMsgHistoryActivity.this,
					app, gid, groupChatMsgDao);
			lv.setAdapter(groupChatMsgAdapter);

		} else if (v == endPageBtn) {// 末页
			// The last page always pairs with tpage 1, so findAll gets index 0.
			page = total;
			tpage = 1;
			homePageBtn.setVisibility(View.VISIBLE);
			homePageDisableBtn.setVisibility(View.GONE);
			upwardPageBtn.setVisibility(View.VISIBLE);
			upwardPageDisableBtn.setVisibility(View.GONE);
			endPageBtn.setVisibility(View.INVISIBLE);
			endPageDisableBtn.setVisibility(View.VISIBLE);
			nextPageBtn.setVisibility(View.INVISIBLE);
			nextPageDisableBtn.setVisibility(View.VISIBLE);
			pageNumTv.setText(page + "页" + "/" + total + "页");
			groupChatMsgs.clear();

			tempGroupChatMsgDbs = groupChatMsgDao.findAll(
					preferenceUtil.getString("loginUser_uid", ""), tpage - 1,
					gid);
			getData(tempGroupChatMsgDbs);
			groupChatMsgAdapter = new GroupChatMsgHistoryAdapter(
					GroupChatMsgHistoryActivity.this, groupChatMsgs,
					emojiGetter, mRecorder, GroupChatMsgHistoryActivity.this,
					app, gid, groupChatMsgDao);
			lv.setAdapter(groupChatMsgAdapter);

		} else {
			// The disabled twins reach this branch too, because none of the comparisons above
			// matches them, so they are handled by the base activity.
			super.onClick(v);
		}

	}

	/**
	 * emoj表情的处理
	 */
	private Html.ImageGetter emojiGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// Html passes the image source name here; the file name on disk is the MD5 of the full
			// emoji URL, so each URL maps to one cache file.
			String url = Define.emoji_prefix + source + ".png";
			FileUtils fileUtils = new FileUtils();
			String filename = fileUtils.getDataDirPATH() + Define.emoji_path
					+ MD5.md5(url);
			String fname = MD5.md5(url);
			File pic = new File(filename);
			Drawable drawable = null;
			// If a cached copy exists it is decoded from disk, otherwise the loader is asked to
			// fetch it from the URL under that same MD5 name.
			if (pic.exists()) {
				drawable = new BitmapDrawable(MainAct
						.getAsyncImageLoaderInstance(
								GroupChatMsgHistoryActivity.this)
						.loadEmojiFromFile(url, filename, url));
			} else {
				drawable = new BitmapDrawable(MainAct
						.getAsyncImageLoaderInstance(
								GroupChatMsgHistoryActivity.this)
						.loadEmojiFromUrl(url, fname, url));
			}
			// Bounds must be set, or Html draws the image at zero size; the square matches the
			// text size set in onCreate.
			drawable.setBounds(0, 0, fontSize, fontSize);
			return drawable;
		}

	};

	/**
	 * 处理群聊消息
	 */
	public void getData(List<GroupChatMsgDb> tempGroupChatMsgDbs) {
		try {

			// Appends to groupChatMsgs and does not clear it, so callers clear the list first.
			for (int i = 0; i < tempGroupChatMsgDbs.size(); i++) {
				// Each row is parsed in its own try, so a row with bad JSON or a bad number is
				// skipped and the rest of the page still loads.
				try {
					String mtype = tempGroupChatMsgDbs.get(i).getMtype();
					String mjson = "";
					String text = "";
					String name = tempGroupChatMsgDbs.get(i).getUname();
					String imageName = "";
					String audioName = "";
					String audioTime = "";
					String uid = "";
					String cid = "";
					String face = "";
					double w = 0;
					double h = 0;
					tempGroupChatMsgDbs.get(i).getGid();
					String timestamp = tempGroupChatMsgDbs.get(i).getTimestamp();
					String id = tempGroupChatMsgDbs.get(i).getId();
					// last_id takes the id of the first row in each batch, and the clear request
					// may send it later.
					if (i == 0) {
						last_id = id;
					}
					// 发送或接收
					String sendOr = tempGroupChatMsgDbs.get(i).getSendOr();
					text = tempGroupChatMsgDbs.get(i).getText();
					uid = tempGroupChatMsgDbs.get(i).getUid();
					String databaseId = tempGroupChatMsgDbs.get(i)
							.getDatabaseId();
					String unread = tempGroupChatMsgDbs.get(i).getUnread();

					Logcat.v("+++json++" + mjson);
					Logcat.v("+++uid++" + uid);
					GroupChatMsg groupChatMsg = new GroupChatMsg();
					// 普通短信
					if ("100".equals(mtype)) {

						// Text rows carry only the author's cid and face; the message body comes
						// from getText above.
						cid = tempGroupChatMsgDbs.get(i).getCid();
						face = tempGroupChatMsgDbs.get(i).getFace();

					} else if ("101".equals(mtype))
					// 图片短信
					{

						cid = tempGroupChatMsgDbs.get(i).getCid();
						face = tempGroupChatMsgDbs.get(i).getFace();
						mjson = tempGroupChatMsgDbs.get(i).getMyJson();
						// For image rows the JSON gives the file name plus width and height, and
						// missing sizes default to 0.
						if (mjson != null && !"".equals(mjson)) {
							JSONObject jsonObject = new JSONObject(mjson);
							imageName = jsonObject.optString("fname");
							w = jsonObject.optDouble("w", 0);
							h = jsonObject.optDouble("h", 0);
							jsonObject.optString("t");
						}

					} else if ("102".equals(mtype)) {
						// 语音短信

						cid = tempGroupChatMsgDbs.get(i).getCid();
						face = tempGroupChatMsgDbs.get(i).getFace();
						mjson = tempGroupChatMsgDbs.get(i).getMyJson();
						// For voice rows the JSON gives the audio file name in "fname" and the
						// duration text in "rt".
						if (mjson != null && !"".equals(mjson)) {
							JSONObject jsonObject = new JSONObject(mjson);
							audioName = jsonObject.optString("fname");
							audioTime = jsonObject.optString("rt");
							jsonObject.optString("t");
						}

					} else if ("103".equals(mtype))
					// 文档短信
					{

						cid = tempGroupChatMsgDbs.get(i).getCid();
						face = tempGroupChatMsgDbs.get(i).getFace();
						mjson = tempGroupChatMsgDbs.get(i).getMyJson();
						if (mjson != null && !"".equals(mjson)) {
							JSONObject jsonObject = new JSONObject(mjson);
							String tid = jsonObject.optString("id");
							String title = jsonObject.optString("title");
							// This local type hides the activity's type field, so the value sent
							// by the clear request stays unchanged.
							String type = jsonObject.optString("type");
							String desc = jsonObject.optString("desc");
							String pic = jsonObject.optString("pic");
							String width = jsonObject.optString("width");
							int twidth = 0;
							if (width != null && !"".equals(width)) {
								// Sizes may arrive as decimal text and are truncated, for example
								// "120.7" becomes 120.
								twidth = (int) (Double.parseDouble(width));
							}
							String height = jsonObject.optString("height");
							int theight = 0;
							if (height != null && !"".equals(height)) {
								theight = (int) (Double.parseDouble(height));
							}
							String mfloor = jsonObject.optString("floor");
							int floor = 0;
							if (mfloor != null && !"".equals(mfloor)) {
								// floor must be whole-number text; a value like "2.0" throws
								// NumberFormatException and the whole row is skipped.
								floor = Integer.parseInt(mfloor);
							}
							String from = jsonObject.optString("from");
							groupChatMsg.setFrom(from);
							groupChatMsg.setTid(tid);
							groupChatMsg.setTitle(title);
							groupChatMsg.setType(type);
							groupChatMsg.setDesc(desc);
							groupChatMsg.setPic(pic);
							groupChatMsg.setTwidth(twidth);
							groupChatMsg.setTheight(theight);
							groupChatMsg.setFloor(floor);
						}

					} else if ("104".equals(mtype)) {
						// 地图短信
						cid = tempGroupChatMsgDbs.get(i).getCid();
						face = tempGroupChatMsgDbs.get(i).getFace();
						mjson = tempGroupChatMsgDbs.get(i).getMyJson();
						if (mjson != null && !"".equals(mjson)) {
							JSONObject jsonObject = new JSONObject(mjson);
							// Map rows carry address, la/lo coordinate strings, a type, and a
							// title that is stored as the city name.
							String address = jsonObject.optString("address");
							String la = jsonObject.optString("la");
							String lo = jsonObject.optString("lo");
							String type = jsonObject.optString("type");
							String cityName = jsonObject.optString("title");
							groupChatMsg.setAddress(address);
							groupChatMsg.setLa(la);
							groupChatMsg.setLo(lo);
							groupChatMsg.setType(type);
							groupChatMsg.setCityName(cityName);
						}
					} else if ("200".equals(mtype))
					// 系统消息
					{
					} else {
						// Any mtype not handled above replaces the row's text with an upgrade
						// notice, and cid and face stay empty.
						text = "您当前的版本不支持此类型消息,请您升级最新版本！";
					}
					groupChatMsg.setMessageType(mtype);
					groupChatMsg.setText(text);
					groupChatMsg.setUid(uid);
					groupChatMsg.setAudioTime(audioTime);
					groupChatMsg.setUserIcon(face);
					groupChatMsg.setAudioUrl(audioName);
					groupChatMsg.setSendOr(sendOr);
					groupChatMsg.setNickname(name);
					groupChatMsg.setImageUrl(imageName);
					// An empty timestamp falls back to cid as the display time, while a null
					// timestamp is passed through unchanged.
					if (!"".equals(timestamp)) {
						groupChatMsg.setDateline(timestamp);
					} else {
						groupChatMsg.setDateline(cid);
					}
					groupChatMsg.setWidth(w);
					groupChatMsg.setHeight(h);
					groupChatMsg.setId(id);
					groupChatMsg.setCid(cid);
					// dbId and id are both taken from the same getId value.
					String dbId = tempGroupChatMsgDbs.get(i).getId();
					groupChatMsg.setDbId(dbId);
					groupChatMsg.setUnread(unread);
					groupChatMsg.setDatabaseId(databaseId);
					groupChatMsgs.add(groupChatMsg);

				} catch (JSONException e) {
					// Catching JSONException first only prints it; the row is dropped just as in
					// the general catch below.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除服务器的群聊消息记录
	 */
	public boolean clearGroupChatHistoryMsg() {
		try {
			// Runs on the clear button's worker thread. With no connection it shows a toast and
			// returns false before any request is built.
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								R.string.network_no_available,
								Toast.LENGTH_SHORT).show();
					}
				});

				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		String uriAPI = "http://api.chat.example/msg/clear";
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		// Session cookies are attached so the server can identify the signed-in user, and both
		// socket and connect timeouts are 60000 ms.
		httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
		httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
		httpclient.getParams().setIntParameter("http.connection.timeout", 60000);// 设置请求超时60秒钟
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Form fields sent: the cut-off last_id, the intent's type and the group id, encoded
			// as UTF-8.
			params.add(new BasicNameValuePair("last_id", last_id));
			params.add(new BasicNameValuePair("type", type));
			params.add(new BasicNameValuePair("gid", gid));

			// 添加要发送给服务器的参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 执行请求 POST
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获得响应信息
			final String strResult = EntityUtils.toString(httpResponse
					.getEntity());
			Logcat.v("strResult11");
			Logcat.v(strResult + "strResult");

			JSONObject jsonObject = null;
			try {
				// A body that is not JSON shows the busy toast and returns false without reaching
				// the hideProgress call at the end.
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								"网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
					}

				});

				return false;
			}
			// getString throws if ret, msg or timestamp is missing; that JSONException is caught
			// by the general handler below, which toasts its message.
			String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			jsonObject.getString("timestamp");
			// On success the server's msg is shown here, and the caller then shows its own success
			// toast, so two toasts appear.
			if (ret.equalsIgnoreCase("0"))
				runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(GroupChatMsgHistoryActivity.this, msg,
							Toast.LENGTH_LONG).show();
				}
			});
			// Only ret "0" counts as success; any other value toasts the server message and falls
			// through to return false.
			if (ret.equalsIgnoreCase("0")) {
				return true;
			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatMsgHistoryActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(GroupChatMsgHistoryActivity.this, "请求超时",
							Toast.LENGTH_LONG).show();
				}
			});
		} catch (UnknownHostException e) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(GroupChatMsgHistoryActivity.this,
							"网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				}

			});
			// An unknown host returns early after hiding the overlay; the other failures reach the
			// shared hideProgress and return false below.
			hideProgress();
			return false;
		} catch (final Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (e.getMessage() != null
							&& e.getMessage().toString() != null) {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								e.getMessage().toString(), Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								R.string.network_request_faild,
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		hideProgress();
		return false;
	}

	/**
	 * Created in onCreate with this activity as its listener, and passed into every adapter so
	 * list items can play voice messages.
	 */
	private Recorder mRecorder;

	private void updateUi(boolean saveButtonGoesToLeft) {

		// Only states 0 and 3 are handled, and in both the adapter's animation is stopped if
		// running, playBln is set true and the list redrawn, whatever sampleLength returns.
		switch (mRecorder.state()) {
		case 0:
		case 3:

			if (mRecorder.sampleLength() == 0) {

				if (groupChatMsgAdapter.mAnimationDrawable != null
						&& groupChatMsgAdapter.mAnimationDrawable.isRunning()) {
					groupChatMsgAdapter.mAnimationDrawable.stop();
				}
				groupChatMsgAdapter.playBln = true;
				groupChatMsgAdapter.notifyDataSetChanged();

			} else {
				if (groupChatMsgAdapter.mAnimationDrawable != null
						&& groupChatMsgAdapter.mAnimationDrawable.isRunning()) {
					groupChatMsgAdapter.mAnimationDrawable.stop();
				}
				groupChatMsgAdapter.playBln = true;
				groupChatMsgAdapter.notifyDataSetChanged();
			}

			if (mRecorder.sampleLength() > 0)
				mRecorder.state();
			break;
		}
	}

	/**
	 * Each Recorder state change goes straight to updateUi.
	 */
	public void onStateChanged(int state) {
		updateUi(false);
	}

	public void onError(int error) {

		Resources res = getResources();

		String message = null;
		// Error 1 maps to the storage-access message and errors 2 and 3 to the internal-error
		// message; any other code leaves message null and shows nothing.
		switch (error) {
		case 1:
			message = res.getString(R.string.error_sdcard_access);
			break;
		case 2:
		case 3:
			message = res.getString(R.string.error_app_internal);
			break;
		}
		// The dialog cannot be dismissed by back or an outside tap, only by its OK button.
		if (message != null) {
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(R.string.button_ok, null)
					.setCancelable(false).show();
		}
	}

	/**
	 * 举报
	 * 
	 * @param msgId
	 * @param gid
	 */
	public void report(final String msgId, final String gid) {
		// The overlay shows before the thread starts and is hidden on the UI thread after myReport
		// returns, whatever the result.
		progress_ll.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				// myReport blocks on the network, so it must not be called on the main thread.
				boolean result = myReport(msgId, gid);
				if (result) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(GroupChatMsgHistoryActivity.this,
									"举报成功！", Toast.LENGTH_SHORT).show();
						}

					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(GroupChatMsgHistoryActivity.this,
									"举报失败！", Toast.LENGTH_SHORT).show();
						}

					});
				}
				runOnUiThread(new Runnable() {
					public void run() {
						progress_ll.setVisibility(View.GONE);
					}

				});
			}
		}).start();
	}

	/**
	 * 举报
	 * 
	 * @param msgid
	 * @param gid
	 * @return
	 */
	Boolean myReport(final String msgid, final String gid) {

		try {
			// Same request pattern as clearGroupChatHistoryMsg, but posts only msgid and gid and
			// does not send last_id or type.
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								R.string.network_no_available,
								Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});

				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		String uriAPI = "http://api.chat.example/user/report";
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
		httpclient.getParams().setIntParameter("http.connection.timeout", 60000);// 设置请求超时60秒钟
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("msgid", msgid));
			params.add(new BasicNameValuePair("gid", gid));
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			// Cookies are set after the form entity is built and before execute, so the request
			// still carries the session.
			httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
			HttpResponse httpResponse = httpclient.execute(httpRequest);// 发送
			// 读取反馈
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								"网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
						hideProgress();
					}

				});

				return false;
			}
			String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			// ret "0" is the only true result; "100001" toasts a not-logged-in message, closes
			// this screen and opens the login screen; other codes toast the server message.
			if (ret.equalsIgnoreCase("0")) {
				hideProgress();
				return true;
			} else if (ret.equals("100001")) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(
								GroupChatMsgHistoryActivity.this,
								R.string.network_not_log_or_log_timeout,
								Toast.LENGTH_LONG).show();
					}
				});

				// 关闭当前页并跳转登录
				finish();
				startActivity(new Intent(this, LoginAct2.class));
			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(GroupChatMsgHistoryActivity.this, msg,
								Toast.LENGTH_LONG).show();
						hideProgress();
					}
				});
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(GroupChatMsgHistoryActivity.this, "请求超时",
							Toast.LENGTH_LONG).show();
					hideProgress();
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (e.getMessage() != null
							&& e.getMessage().toString() != null) {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								e.getMessage().toString(), Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								R.string.network_request_faild,
								Toast.LENGTH_LONG).show();
					}
					hideProgress();

				}
			});
		}
		return false;
	}

	/**
	 * 删除消息
	 * 
	 * @param position
	 * @param id
	 * @param type
	 * @param msgid
	 * @param gid
	 */
	public void deleteMessage(final int position, final String id,
			final String type, final String msgid, final String gid) {
		if (!isFinishing()) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("删除");
				builder.setMessage("您确定删除此信息");
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								progress_ll.setVisibility(View.VISIBLE);
								// The item is removed from the list and the list redrawn as soon
								// as the user confirms, before the local or server delete runs.
								groupChatMsgs.remove(position);
								if (groupChatMsgAdapter != null) {
									groupChatMsgAdapter.notifyDataSetChanged();
								}
								// Both deletes block, so they run off the main thread, local first
								// and then server, and the overlay is hidden here only when the
								// server reports success.
								new Thread(new Runnable() {
									public void run() {
										// The local row goes by its database id, and the server
										// request uses the separate type and msgid values.
										groupChatMsgDao.deleteMsg(id);
										boolean result = deleteSecretSms(type,
												msgid, gid);
										if (result) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													if (groupChatMsgAdapter != null) {
														groupChatMsgAdapter
																.notifyDataSetChanged();
													}
													progress_ll
															.setVisibility(View.GONE);
												}
											});
										}
									}
								}).start();
							}
						});
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除消息
	 * 
	 * @param type
	 * @param msgid
	 * @param gid
	 * @return
	 */
	public Boolean deleteSecretSms(final String type, final String msgid,
			final String gid) {

		try {
			// Returns false with a toast when offline; the local row has already been deleted by
			// the caller by then.
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								R.string.network_no_available,
								Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});

				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		String uriAPI = "http://api.chat.example/msg/delete";
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
		httpclient.getParams().setIntParameter("http.connection.timeout", 60000);// 设置请求超时60秒钟
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Form fields sent: the message type, the server message id and the group id, encoded
			// as UTF-8.
			params.add(new BasicNameValuePair("type", type));
			params.add(new BasicNameValuePair("msgid", msgid));
			params.add(new BasicNameValuePair("gid", gid));
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
			HttpResponse httpResponse = httpclient.execute(httpRequest);// 发送
			// 读取反馈
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								"网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
						hideProgress();
					}

				});

				return false;
			}

			String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			// ret "0" hides the overlay and returns true; "100001" closes this screen and opens
			// login; any other value toasts the server message and hides the overlay.
			if (ret.equalsIgnoreCase("0")) {
				hideProgress();
				return true;
			} else if (ret.equals("100001")) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(
								GroupChatMsgHistoryActivity.this,
								R.string.network_not_log_or_log_timeout,
								Toast.LENGTH_LONG).show();
					}
				});

				// 关闭当前页并跳转登录
				finish();
				startActivity(new Intent(this, LoginAct2.class));
			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(GroupChatMsgHistoryActivity.this, msg,
								Toast.LENGTH_LONG).show();
						hideProgress();
					}
				});
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(GroupChatMsgHistoryActivity.this, "请求超时",
							Toast.LENGTH_LONG).show();
					hideProgress();
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (e.getMessage() != null
							&& e.getMessage().toString() != null) {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								e.getMessage().toString(), Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(GroupChatMsgHistoryActivity.this,
								R.string.network_request_faild,
								Toast.LENGTH_LONG).show();
					}
					hideProgress();

				}
			});
		}

		return false;
	}

}
