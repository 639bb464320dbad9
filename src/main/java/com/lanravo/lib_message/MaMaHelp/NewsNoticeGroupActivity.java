/*
 * Circle notice screen that shows NoticeFragment under the title "圈子通知".
 */
package com.lanravo.lib_message.MaMaHelp;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lanravo.fragment.NoticeFragment;

/**
 * 圈子通知（推送点击进入）
 */
public class NewsNoticeGroupActivity extends NewsNoticeBaseActivity {

	public static void startInstance(Context context) {
		start(context, NewsNoticeGroupActivity.class);
	}

	@Override
	protected String noticeTitle() {
		return "圈子通知";
	}

	@Override
	protected Fragment newNoticeFragment() {
		return new NoticeFragment();
	}
}
