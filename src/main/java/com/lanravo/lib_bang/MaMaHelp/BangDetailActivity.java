package com.lanravo.lib_bang.MaMaHelp;

import android.content.Context;
import android.content.Intent;

import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.utils.Tools;

/**
 * 圈子详情（即 BangDetailAct）；key 为来源（统计用）
 */
public class BangDetailActivity extends BangDetailAct {

	public static void startBangAct(Context context, String bid, String key) {
		Intent intent = new Intent(context, BangDetailActivity.class);
		intent.putExtra("bid", bid);
		intent.putExtra("key", key);
		Tools.startActivity(context, intent);
	}

	/** 从列表外直接进入（新任务栈也可） */
	public static void startBangAct2(Context context, String bid, String key) {
		Intent intent = new Intent(context, BangDetailActivity.class);
		intent.putExtra("bid", bid);
		intent.putExtra("key", key);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
