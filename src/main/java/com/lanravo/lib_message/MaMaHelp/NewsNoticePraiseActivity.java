/*
 * Likes notice screen that shows NoticeFragment under the title "赞".
 */
package com.lanravo.lib_message.MaMaHelp;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lanravo.fragment.NoticeFragment;

/**
 * 赞通知（推送点击进入）
 */
public class NewsNoticePraiseActivity extends NewsNoticeBaseActivity {

	public static void startInstance(Context context) {
		start(context, NewsNoticePraiseActivity.class);
	}

	@Override
	protected String noticeTitle() {
		return "赞";
	}

	@Override
	protected Fragment newNoticeFragment() {
		return new NoticeFragment();
	}
}
