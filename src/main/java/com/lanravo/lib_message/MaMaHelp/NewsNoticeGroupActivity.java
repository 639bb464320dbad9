package com.lanravo.lib_message.MaMaHelp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.fragment.NoticeFragment;
import com.lanravo.pregnancypartner.R;

/**
 * 圈子通知（推送点击进入）
 */
public class NewsNoticeGroupActivity extends LmbBaseActivity {

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, NewsNoticeGroupActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmb_fragment_container_activity);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("圈子通知");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.lmb_fragment_container, new NoticeFragment()).commit();
		}
	}
}
