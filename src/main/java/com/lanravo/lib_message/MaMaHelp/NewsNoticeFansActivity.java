/*
 * New-follower notice screen that shows AttentionFragment under the title "粉丝".
 */
package com.lanravo.lib_message.MaMaHelp;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lanravo.fragment.AttentionFragment;

/**
 * 新粉丝通知（推送点击进入）
 */
public class NewsNoticeFansActivity extends NewsNoticeBaseActivity {

	public static void startInstance(Context context) {
		start(context, NewsNoticeFansActivity.class);
	}

	@Override
	protected String noticeTitle() {
		return "粉丝";
	}

	@Override
	protected Fragment newNoticeFragment() {
		return new AttentionFragment();
	}
}
