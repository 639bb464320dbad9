/*
 * Reuses the group chat screen for a one-to-one conversation. The other user's uid from the uid
 * extra takes the place of the group id in myGid, so "pub" filtering, sending and local lookups
 * all key on it. The overrides swap in SecretChatMsgDao and SecretMsgAdapter, save each message on
 * a fresh thread, and post the login and error toasts through runOnUiThread. Small static nested
 * classes carry the activity reference for these tasks. If the uid is missing or equals the
 * logged-in user, a non-cancelable dialog closes the page.
 */
package com.lanravo.groupchat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lanravo.db.dao.SecretChatMsgDao;
import com.lanravo.groupchat.adapter.SecretMsgAdapter;
import com.lanravo.groupchat.entity.GroupChatMsgDb;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;

import java.util.List;

/**
 * 私信页：与一位用户的聊天，记录存在 SecretChatMsgDao（gid 为对方 uid），收发方式与群聊相同。
 * extras: uid 对方uid，nickname 对方昵称，source 来源，asker_uid 提问者uid，ref/chat 推送来源
 */
public class SendSecretSmsNew extends GroupChatActivity {

	/**
	 * Created in createAdapter, so it is null until super.onCreate has called that method.
	 */
	SecretChatMsgDao secretChatMsgDao;
	/** 服务器返回的提示 */
	String myMsg = "";
	private String source = "";
	private String asker_uid = "";

	public static void startInstance(Context context, String uid, String nickName, String source) {
		startInstance(context, uid, nickName, source, "");
	}

	public static void startInstance(Context context, String uid, String nickName, String source, String asker_uid) {
		Intent intent = new Intent(context, SendSecretSmsNew.class);
		intent.putExtra("uid", uid);
		intent.putExtra("nickname", nickName);
		intent.putExtra("source", source);
		intent.putExtra("asker_uid", asker_uid);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate has already loaded history and started connecting before the recipient
		// check below runs.
		super.onCreate(savedInstanceState);
		// 没有对方或是自己时不能发私信，任一按钮都关闭本页
		if (TextUtils.isEmpty(myGid) || myGid.equals(myUid())) {
			new AlertDialog.Builder(this).setMessage(TextUtils.isEmpty(myGid) ? "该用户不存在" : "不能给自己发私信")
					.setCancelable(false)
					.setPositiveButton("确定", new FinishOnDialogClick(this)).show();
		}
	}

	@Override
	protected void readExtras() {
		Intent intent = getIntent();
		// Missing extras keep the "" defaults; an empty nickname falls back to a default title.
		if (intent.getStringExtra("uid") != null) {
			myGid = intent.getStringExtra("uid");
		}
		if (intent.getStringExtra("source") != null) {
			source = intent.getStringExtra("source");
		}
		if (intent.getStringExtra("asker_uid") != null) {
			asker_uid = intent.getStringExtra("asker_uid");
		}
		title = intent.getStringExtra("nickname");
		if (TextUtils.isEmpty(title)) {
			title = "私信";
		}
	}

	@Override
	protected BaseAdapter createAdapter() {
		secretChatMsgDao = new SecretChatMsgDao(this);
		return new SecretMsgAdapter(this, groupChatMsgs, emojiGetter, mRecorder, this, app, myGid, secretChatMsgDao, app.mclient);
	}

	@Override
	protected List<GroupChatMsgDb> findLocal() {
		// Same query as the group version, keyed by the other user's uid.
		return secretChatMsgDao.findAll(myUid(), 0, myGid);
	}

	/**
	 * 存入本地，使用 loginUser_uid 下保存的uid（另起线程）
	 */
	@Override
	protected void saveLocal(GroupChatMsgDb groupChatMsgDb) {
		// One new thread per call, so saves are ordered neither with the executor's work nor with
		// each other.
		new SaveLocalThread(this, groupChatMsgDb).start();
	}

	@Override
	protected void deleteLocal(String databaseId) {
		secretChatMsgDao.deleteMsg(databaseId);
	}

	@Override
	protected void onNotLogin() {
		runOnUiThread(new NotLoginToast(this));
	}

	@Override
	protected void onRequestError(String msg) {
		// Stored on the activity before posting, so two errors in quick succession can both show
		// the later text.
		myMsg = msg;
		runOnUiThread(new RequestErrorToast(this));
	}

	@Override
	protected void onRequestFault(final String msg) {
		runOnUiThread(new RequestFaultToast(this, msg));
	}

	/**
	 * Saves the message off the calling thread, passing the uid stored under loginUser_uid.
	 */
	static class SaveLocalThread extends Thread{

		/**
		 * Keeps the activity reachable until the save finishes; its DAO and preferences are read
		 * from this worker thread.
		 */
		final SendSecretSmsNew activity;
		private final GroupChatMsgDb groupChatMsgDb;
	
		SaveLocalThread(SendSecretSmsNew activity, GroupChatMsgDb msgDb) {
			super();
			this.activity = activity;
			groupChatMsgDb = msgDb;
		}

		@Override
		public void run() {
			activity.secretChatMsgDao.add(groupChatMsgDb,
					activity.preferenceUtil.getString("loginUser_uid",
							""));
		}

	}

	/**
	 * Posted by onNotLogin; the base request then finishes the page and opens the login screen.
	 */
	static class NotLoginToast implements Runnable{
		final SendSecretSmsNew activity;
		NotLoginToast(SendSecretSmsNew activity){
			this.activity = activity;
		}
		@Override
		public void run() {
			// Run this on the UI thread.
			Toast.makeText(activity, R.string.network_not_log_or_log_timeout, Toast.LENGTH_LONG).show();
		}
	}

	static class RequestErrorToast implements Runnable{
		final SendSecretSmsNew activity;
		RequestErrorToast(SendSecretSmsNew activity){
			this.activity = activity;
		}
		@Override
		public void run() {
			// Reads activity.myMsg when run, not when constructed, so later changes show.
			Logcat.v("fff"+activity.myMsg);
			// The message is also written to the verbose log before it is shown.
			Toast.makeText(activity, activity.myMsg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The only button of the invalid-recipient dialog; since that dialog is not cancelable, this
	 * is the way out.
	 */
	static class FinishOnDialogClick implements DialogInterface.OnClickListener{
		final SendSecretSmsNew activity;
		FinishOnDialogClick(SendSecretSmsNew activity){
			this.activity = activity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Any dialog button closes the activity; which is never checked.
			activity.finish();
		}
	}

	/**
	 * Unlike RequestErrorToast, this captures its text, so each fault shows its own message.
	 */
	static class RequestFaultToast implements Runnable{
		final SendSecretSmsNew activity;
		private final String msg;
	
		/**
		 * The text is fixed at construction.
		 */
		RequestFaultToast(SendSecretSmsNew activity, String msg) {
			this.activity = activity;
			this.msg = msg;
		}
		@Override
		public void run() {
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
	
	}
}
