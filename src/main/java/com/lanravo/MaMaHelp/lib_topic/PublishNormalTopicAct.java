/*
 * Static starters that open PostingAct's posting screen under this subclass, each with a different
 * set of extras. Every starter sets from_ref and playMode. Some also add hint, bid, city,
 * isUserOldDraft or type. type is stored as an int only when it parses as a number.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanravo.pregnancypartner.PostingAct;
import com.lanravo.utils.Tools;

/**
 * 发普通话题（即 PostingAct）：extra "bid" 圈子，"type" 话题类型，"hint" 输入提示
 */
public class PublishNormalTopicAct extends PostingAct {

	private static Intent intent(Context context) {
		return new Intent(context, PublishNormalTopicAct.class);
	}

	public static void startInstance(Context context, String from_ref, int playMode) {
		Intent intent = intent(context);
		intent.putExtra("from_ref", from_ref);
		intent.putExtra("playMode", playMode);
		// No result is expected here, so it goes through the shared starter.
		Tools.startActivity(context, intent);
	}

	public static void startInstanceExt(Context context, String hint, String from_ref, String type, boolean isMakeSureRecordDefaultRecord,
			boolean isMakeSureFetalRecordDefaultRecord, String isUserOldDraft, int playViewMode) {
		Intent intent = intent(context);
		intent.putExtra("hint", hint);
		intent.putExtra("from_ref", from_ref);
		putType(intent, type);
		intent.putExtra("isUserOldDraft", isUserOldDraft);
		intent.putExtra("playMode", playViewMode);
		Tools.startActivity(context, intent);
	}

	/** hasFinishItself：发完后调用方页面是否关闭（由调用方处理结果） */
	public static void startInstanceForHint(Context context, String bid, String city, String from_ref, String type, boolean hasFinishItself,
			int playMode, int requestCode) {
		Intent intent = intent(context);
		intent.putExtra("bid", bid);
		intent.putExtra("city", city);
		intent.putExtra("from_ref", from_ref);
		putType(intent, type);
		intent.putExtra("playMode", playMode);
		// A result comes back only when context is an Activity and requestCode is positive.
		// Otherwise the screen starts normally and no result is delivered.
		if (context instanceof Activity && requestCode > 0) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			Tools.startActivity(context, intent);
		}
	}

	private static void putType(Intent intent, String type) {
		try {
			// A null or non-numeric type throws NumberFormatException, and no type extra is set.
			intent.putExtra("type", Integer.parseInt(type));
		} catch (Exception e) {
			// 非数字类型按普通话题
		}
	}
}
