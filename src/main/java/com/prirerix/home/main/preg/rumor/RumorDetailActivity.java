/*
 * Shows one rumor question and its comments in a ListView built in code, loading
 * /preg/cutrumor/detail for the id passed as an extra. The activity is the callback of both its
 * requests and tells them apart by request id: a detail response builds a fresh
 * RumorDetailAdapter, and a comment response only triggers a reload. The adapter calls back
 * commentRumor, which opens a text dialog and posts the comment to /preg/cutrumor/comment.
 */
package com.prirerix.home.main.preg.rumor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.gsonParser.GsonParser;
import com.prirerix.home.main.adapter.RumorDetailAdapter;
import com.prirerix.home.utils.PregHomeTools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 辟谣详情：题目、专家解答与答对率，下面是评论；可发表评论。
 */
public class RumorDetailActivity extends BaseActivity implements RumorDetailAdapter.onViewClickCallback {

	/**
	 * Request ids read in onSuccess to tell the detail load from a comment post.
	 */
	private static final int REQ_DETAIL = 1;
	private static final int REQ_COMMENT = 2;

	private ListView listView;
	private String rumorId;

	public static void startActivity(Context context, String rumorId) {
		Intent intent = new Intent(context, RumorDetailActivity.class);
		intent.putExtra("id", rumorId);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("谣言快线");
		rumorId = getIntent().getStringExtra("id");
		load();
	}

	private void load() {
		Map<String, String> params = new LinkedHashMap<>();
		// A missing extra is sent as an empty id rather than a null map value.
		params.put("id", rumorId == null ? "" : rumorId);
		showLoadingDialog();
		requestData(new LmbRequestRunabel(this, REQ_DETAIL, PregDefine.host + "/preg/cutrumor/detail", params, this));
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		dismissLoadingDialog();
		if (requestId == REQ_DETAIL) {
			LmbRequestResult<RumorDetail> result = GsonParser.parseLmbResult(responseString, RumorDetail.class);
			// The list is rebuilt only when ret is "0" and the question block exists; otherwise
			// the server's message, or a fallback text when it is empty, is toasted and the
			// current list stays as it was.
			if ("0".equals(result.ret) && result.data != null && result.data.cutrumor != null) {
				listView.setAdapter(new RumorDetailAdapter(this, PregHomeTools.getUid(this),
						result.data, this));
			} else {
				showShortToast(TextUtils.isEmpty(result.msg) ? "暂无内容" : result.msg);
			}
		} else if (requestId == REQ_COMMENT) {
			// After a comment is posted the whole detail is reloaded so the new comment appears;
			// the comment response body itself is not read, and the reload shows the loading
			// dialog again.
			load();
		}
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		// A failure of either request ends the same way: the dialog is dismissed and the message
		// toasted.
		dismissLoadingDialog();
		showShortToast(responseMsg);
	}

	/** 发表评论 */
	@Override
	public void commentRumor() {
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		new android.app.AlertDialog.Builder(this).setTitle("发表评论").setView(input)
				.setPositiveButton("发送", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						String text = input.getText().toString().trim();
						// Blank or whitespace-only input closes the dialog without sending
						// anything.
						if (text.length() == 0) {
							return;
						}
						Map<String, String> params = new LinkedHashMap<>();
						params.put("id", rumorId == null ? "" : rumorId);
						params.put("content", text);
						// Unlike load, the comment request uses POST and shows no loading dialog.
						requestData(new LmbRequestRunabel(RumorDetailActivity.this, REQ_COMMENT,
								PregDefine.host + "/preg/cutrumor/comment", LmbRequestRunabel.POST, params, RumorDetailActivity.this));
					}
				}).setNegativeButton("取消", null).show();
	}
}
