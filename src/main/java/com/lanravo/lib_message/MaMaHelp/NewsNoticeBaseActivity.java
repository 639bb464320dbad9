/*
 * Base screen for a push-opened notice list. It shows the title bar with the subclass's title and
 * puts the subclass's fragment into the container layout. Subclasses start it through the
 * package-private start helper.
 */
package com.lanravo.lib_message.MaMaHelp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

/**
 * 通知页（推送点击进入）：标题栏 + 一个列表 Fragment
 */
public abstract class NewsNoticeBaseActivity extends LmbBaseActivity {

	static void start(Context context, Class<?> cls) {
		Tools.startActivity(context, new Intent(context, cls));
	}

	protected abstract String noticeTitle();

	protected abstract Fragment newNoticeFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmb_fragment_container_activity);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle(noticeTitle());
		// Adds the fragment only on first creation. After recreation, the fragment manager
		// restores the earlier fragment, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.lmb_fragment_container, newNoticeFragment()).commit();
		}
	}
}
