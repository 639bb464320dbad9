package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;

import com.lanravo.base.FocusAndFansEnum;
import com.lanravo.pregnancypartner.FansListAct;
import com.lanravo.pregnancypartner.MyFollowListAct;
import com.lanravo.utils.Tools;

/**
 * 关注列表（即 MyFollowListAct）；粉丝列表交给 FansListAct
 */
public class FocusAndFansActivity extends MyFollowListAct {

	public static void startInstance(Context context, String userId, FocusAndFansEnum focusAndFans) {
		Intent intent = new Intent(context, focusAndFans == FocusAndFansEnum.Fans ? FansListAct.class : FocusAndFansActivity.class);
		intent.putExtra("uid", userId);
		Tools.startActivity(context, intent);
	}
}
