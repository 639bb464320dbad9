/*
 * Collects reply text for a whole topic or for one floor of it, posts it to /topic/reply and
 * returns the outcome to the caller. Each startActForResult overload fills a ReplyTopicParam and
 * hands it to start as a serializable extra, and onCreate reads it back to build a quote line.
 * Pressing send checks the text, disables the button and runs a ReplyRequest on executorService.
 * The listener then either finishes with RESULT_OK or calls fail, which re-enables the button.
 * Whether replyid is set decides both the quote text and whether replyid and floor are posted.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.request.PostRequest;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.model.TopicDetailCommentsItem;
import com.lanravo.MaMaHelp.base.model.TopicItem;
import com.lanravo.MaMaHelp.lib_topic.controller.SendAndReplyTopicRequestBase;
import com.lanravo.base.BaseDefine;
import com.lanravo.lib_topic.model.ReplyTopicParam;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.pregnancypartner.R;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 回复话题或某一楼层；成功后以 RESULT_OK 返回，extra "floornum" 为所回复的楼层，"new_floorNum" 为新楼层
 */
public class ReplyTopicActivity extends LmbBaseActivity {

	/**
	 * Request code used by the overloads that take no requestCode argument.
	 */
	public static final int REQUEST_CODE = 12;

	private ReplyTopicParam mParam;
	private EditText mEtContent;
	private TextView mTvSend;

	/** 回复主贴 */
	public static void startActForResult(Activity activity, TopicItem topicItem, String bid, String bName, String bPic,
			String type, int floor, int requestCode) {
		// Reply to the main post: replyid stays unset, so onCreate quotes the title and
		// ReplyRequest posts no replyid or floor.
		ReplyTopicParam p = new ReplyTopicParam();
		p.bid = bid;
		if (topicItem != null) {
			p.tid = topicItem.id;
			p.title = topicItem.title;
			p.uid = topicItem.user_info == null ? null : topicItem.user_info.uid;
			p.name = topicItem.user_info == null ? null : topicItem.user_info.nickname;
		}
		p.type = type;
		p.floor = String.valueOf(floor);
		start(activity, p, requestCode);
	}

	/** 回复某一楼 */
	public static void startActForResult(Activity activity, TopicItem topicItem, TopicDetailCommentsItem commentsItem, String bid,
			int floornum, int requestCode) {
		ReplyTopicParam p = new ReplyTopicParam();
		p.bid = bid;
		// The tid comes from the topic when there is one, otherwise from the comment, otherwise it
		// is null and is later posted as an empty string.
		p.tid = topicItem != null ? topicItem.id : commentsItem == null ? null : commentsItem.tid;
		p.title = topicItem == null ? null : topicItem.title;
		if (commentsItem != null) {
			p.replyid = commentsItem.id;
			p.uid = commentsItem.uid;
			p.name = commentsItem.nickname;
			p.desc = commentsItem.content;
			p.reply_time = commentsItem.dateline_desc;
		}
		// The floor is stored as text. On success, StringUtils.toInt turns it back into the int
		// "floornum" result, falling back to 0.
		p.floor = String.valueOf(floornum);
		start(activity, p, requestCode);
	}

	public static void startActForResult(Activity activity, String bid, String tid, String uid, String replyid, String title,
			String type, String name, String reply_time, String floor, String desc, int reply_id_index, int from) {
		ReplyTopicParam p = new ReplyTopicParam();
		p.bid = bid;
		p.tid = tid;
		p.uid = uid;
		p.replyid = replyid;
		p.title = title;
		p.type = type;
		p.name = name;
		p.reply_time = reply_time;
		p.floor = floor;
		p.desc = desc;
		p.reply_id_index = reply_id_index;
		start(activity, p, REQUEST_CODE);
	}

	/**
	 * Passes an already filled param straight through, always using REQUEST_CODE.
	 */
	public static void startActForResult(Activity activity, ReplyTopicParam param, int from) {
		start(activity, param, REQUEST_CODE);
	}

	private static void start(Activity activity, ReplyTopicParam param, int requestCode) {
		Intent intent = new Intent(activity, ReplyTopicActivity.class);
		intent.putExtra("param", param);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, an empty param is used, so no quote is shown and tid and bid are
		// posted as empty strings.
		mParam = (ReplyTopicParam) getIntent().getSerializableExtra("param");
		if (mParam == null) {
			mParam = new ReplyTopicParam();
		}
		setContentView(R.layout.lmb_reply_topic_activity);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("回复");
		mTvSend = getTitleHeaderBar().showRightText("发送");
		// onClick reacts only to this view.
		mTvSend.setOnClickListener(this);
		TextView quote = (TextView) findViewById(R.id.lmb_reply_quote);
		mEtContent = (EditText) findViewById(R.id.lmb_reply_content);
		// Floor reply example: name "A", floor "3" and desc "hi" give the quote 回复 A（3楼）：hi. A
		// null name or desc shows as empty text.
		if (!TextUtils.isEmpty(mParam.replyid)) {
			quote.setVisibility(View.VISIBLE);
			quote.setText("回复 " + (mParam.name == null ? "" : mParam.name) + "（" + mParam.floor + "楼）："
					+ (mParam.desc == null ? "" : mParam.desc));
		} else if (!TextUtils.isEmpty(mParam.title)) {
			quote.setVisibility(View.VISIBLE);
			quote.setText(mParam.title);
		}
	}

	@Override
	public void onClick(View v) {
		if (v != mTvSend) {
			return;
		}
		// The text is trimmed, so whitespace-only input counts as empty.
		final String content = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showShortToast("回复内容不能为空");
			return;
		}
		// The button stays disabled until a listener callback re-enables it, so a second tap
		// cannot start another request while one is running.
		mTvSend.setEnabled(false);
		showLoadingDialog(this);
		new ReplyRequest(this, mParam, content).send(executorService, BaseDefine.host + "/topic/reply",
				new SendAndReplyTopicRequestBase.OnTopicRequestListener() {
					@Override
					public void onSuccess(String bid, String json, String topicSign) {
						dismissLoading(ReplyTopicActivity.this);
						mTvSend.setEnabled(true);
						try {
							JSONObject obj = new JSONObject(json);
							// Only ret "0" counts as success. Any other value, including a missing
							// ret, shows the server msg and keeps the screen open.
							if (!"0".equals(obj.optString("ret"))) {
								showShortToast(obj.optString("msg", "回复失败"));
								return;
							}
							JSONObject data = obj.optJSONObject("data");
							Intent result = new Intent();
							// "floornum" is the floor that was replied to, and "new_floorNum" is
							// data.floornum, or 0 when data is absent.
							result.putExtra("floornum", StringUtils.toInt(mParam.floor, 0));
							result.putExtra("new_floorNum", data == null ? 0 : data.optInt("floornum"));
							setResult(RESULT_OK, result);
							showShortToast(obj.optString("msg", "回复成功"));
							finish();
						} catch (Exception e) {
							showShortToast("回复失败");
						}
					}

					@Override
					public void onTenSeceondTimeOut(String topicSign) {
						fail("网络超时，请重试");
					}

					@Override
					public void onFail(String topicSign) {
						fail("回复失败");
					}

					@Override
					public void onNetWorkFail(String topicSign) {
						fail("网络不可用");
					}
				});
	}

	/**
	 * Shared by the three failure callbacks: closes the loading dialog, re-enables send and shows
	 * the message.
	 */
	private void fail(String msg) {
		dismissLoading(this);
		mTvSend.setEnabled(true);
		showShortToast(msg);
	}

	/** 回复的请求参数 */
	private static class ReplyRequest extends SendAndReplyTopicRequestBase {
		private final ReplyTopicParam param;
		private final String content;
		/**
		 * Time of request creation, handed back as the topic sign in every callback.
		 */
		private final String sign = String.valueOf(System.currentTimeMillis());

		ReplyRequest(Context context, ReplyTopicParam param, String content) {
			super(context);
			this.param = param;
			this.content = content;
		}

		@Override
		public void configRequestParams(Context context, PostRequest request) throws UnsupportedEncodingException {
			request.params("tid", param.tid == null ? "" : param.tid, new boolean[0]);
			request.params("bid", param.bid == null ? "" : param.bid, new boolean[0]);
			request.params("content", content, new boolean[0]);
			// replyid and floor are posted only when replying to a floor.
			if (!TextUtils.isEmpty(param.replyid)) {
				request.params("replyid", param.replyid, new boolean[0]);
				request.params("floor", param.floor == null ? "" : param.floor, new boolean[0]);
			}
		}

		/**
		 * Runs the request through the base class on the given executor and reports to the
		 * listener.
		 */
		void send(java.util.concurrent.ExecutorService service, String url, OnTopicRequestListener listener) {
			doRequestOnThread(service, url, listener);
		}

		@Override
		public String getBid() {
			return param.bid;
		}

		@Override
		public String getTopicSign() {
			return sign;
		}
	}
}
