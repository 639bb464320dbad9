package com.prirerix.home.main.preg.rumor;

import android.app.Activity;
import android.content.Intent;
import com.prirerix.home.base.HomeFormScreen;

/**
 * 填写邀请码：填写后提交到 /preg/invite/bind。
 */
public class InviteCodeActivity extends HomeFormScreen {

	public static void startInstance(Activity context) {
		Intent intent = new Intent(context, InviteCodeActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected String screenTitle() {
		return "填写邀请码";
	}

	@Override
	protected String requestPath() {
		return "/preg/invite/bind";
	}

	@Override
	protected String[][] fields() {
		return new String[][]{{"invite_code", "邀请码", "text"}};
	}
}
