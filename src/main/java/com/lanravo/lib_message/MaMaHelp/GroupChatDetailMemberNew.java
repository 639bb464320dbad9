package com.lanravo.lib_message.MaMaHelp;

import android.content.Context;
import android.content.Intent;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.utils.Tools;

/**
 * 群详情（即 GroupDetailAct，extra "gid" 为群 id）
 */
public class GroupChatDetailMemberNew extends GroupDetailAct {

	public static void startActivity(Context context, String bid) {
		Intent intent = new Intent(context, GroupChatDetailMemberNew.class);
		intent.putExtra("gid", bid);
		Tools.startActivity(context, intent);
	}

	public static void startInstanceFroResult(LmbBaseActivity activity, String bid, int requestCode) {
		Intent intent = new Intent(activity, GroupChatDetailMemberNew.class);
		intent.putExtra("gid", bid);
		activity.startActivityForResult(intent, requestCode);
	}
}
