/*
 * Gathers static helpers that open pages of the pregnancy home module. Some build an Intent and
 * start it through Tools.startActivity, while others hand off to the target page's own start
 * method. No state is kept between calls.
 */
package com.prirerix.home.main.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanravo.pregnancypartner.ChooseBabyStateAct;
import com.lanravo.pregnancypartner.weight.activity.WeightEnteringBluetoothActivity;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.FoundJumpUtils;
import com.prirerix.home.main.baby.list.PPBabyListActivity;
import com.prirerix.home.main.preg.rumor.RumorDetailActivity;
import com.prirerix.home.main.preg.rumor.RumorPastListActivity;

/**
 * 孕期首页模块的页面跳转。
 */
public class PPMainLauncher {

	/** 设置宝宝状态/预产期 */
	public static void startBabyInfoAct(Context context, boolean needBackBtn, String bbid, String from,
			long showTabLayoutTag, int backPage) {
		// Forwards every argument with comeFromHint set to false.
		startBabyInfoAct(context, needBackBtn, bbid, from, showTabLayoutTag, backPage, false);
	}

	public static void startBabyInfoAct(Context context, boolean needBackBtn, String bbid, String from,
			long showTabLayoutTag, int backPage, boolean comeFromHint) {
		Intent intent = new Intent(context, ChooseBabyStateAct.class);
		intent.putExtra("needBackBtn", needBackBtn);
		Tools.startActivity(context, intent);
	}

	/** 宝宝列表 */
	public static void startBabyListAct(Context context) {
		Tools.startActivity(context, new Intent(context, PPBabyListActivity.class));
	}

	/** 成长记录 */
	public static void growthMainAct(Context context) {
		FoundJumpUtils.startPPBabyGrowthMainActivity(context, -1);
	}

	/** 智能秤称重（蓝牙） */
	public static void startFetusWeightEnteringBluetoothAct(Context context, boolean isAutoConnect, boolean isCharge) {
		// From an Activity, the bluetooth page's own startInstance is called with true. From any
		// other Context, such as an application context, an Intent carrying isRecordData true is
		// started through Tools instead.
		if (context instanceof Activity) {
			WeightEnteringBluetoothActivity.startInstance((Activity) context, true);
		} else {
			Intent intent = new Intent(context, WeightEnteringBluetoothActivity.class);
			intent.putExtra("isRecordData", true);
			Tools.startActivity(context, intent);
		}
	}

	/** 辟谣详情 */
	public static void intentRumorDetailActivity(Context context, String rumorId) {
		RumorDetailActivity.startActivity(context, rumorId);
	}

	/** 往期谣言 */
	public static void intentLastRumorActivity(Context context) {
		RumorPastListActivity.startActivity(context);
	}
}
