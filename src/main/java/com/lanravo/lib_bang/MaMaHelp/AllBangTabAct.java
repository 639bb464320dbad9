package com.lanravo.lib_bang.MaMaHelp;

import android.content.Context;
import android.content.Intent;

import com.lanravo.pregnancypartner.BangAddAct;
import com.lanravo.utils.Tools;

/**
 * 全部圈子（即 BangAddAct：浏览、加入、退出圈子）
 */
public class AllBangTabAct extends BangAddAct {

	public static void startAllBangTabAct(Context context, boolean flag, int from_ref) {
		Intent intent = new Intent(context, AllBangTabAct.class);
		intent.putExtra("flag", flag);
		intent.putExtra("from_ref", from_ref);
		Tools.startActivity(context, intent);
	}
}
