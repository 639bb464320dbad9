/*
 * Invite-code form on HomeFormScreen: the overrides supply the title, the /preg/invite/bind path
 * and a single field described by the triple invite_code, its label and the text type.
 */
package com.prirerix.home.main.preg.rumor;

import android.app.Activity;
import android.content.Intent;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.HomeFormScreen;

/**
 * 填写邀请码：填写后提交到 /preg/invite/bind。
 */
public class InviteCodeActivity extends HomeFormScreen {

	public static void startInstance(Activity context) {
		Intent intent = new Intent(context, InviteCodeActivity.class);
		Tools.startActivity(context, intent);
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
