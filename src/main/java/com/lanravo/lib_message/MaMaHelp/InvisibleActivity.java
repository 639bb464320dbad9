/*
 * Invisible entry point for a tapped push notification. It reads the target intent from its
 * extras, records the click through GexinSdkMsgReceiver, starts the target, and then closes
 * itself.
 */
package com.lanravo.lib_message.MaMaHelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanravo.lib_message.getui.GexinSdkMsgReceiver;

/**
 * 推送通知的点击入口：不显示界面，记一次点击统计后打开 extra "InvisibleActivity_jump_intent" 中的页面
 */
public class InvisibleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent jump = getIntent().getParcelableExtra("InvisibleActivity_jump_intent");
		if (jump != null) {
			GexinSdkMsgReceiver.collectPushStringData(this, jump, "2");
			try {
				// A failed start is only logged; the click has already been recorded.
				startActivity(jump);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Finishes in every case, including when there is no target or the start fails, so nothing
		// is left on screen.
		finish();
	}
}
