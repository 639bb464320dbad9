package com.lanravo.lib_message.MaMaHelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 搜索粉丝（站内网页 /user/fans/search；页面参数取自 extra）
 */
public class SearchMyFansActivity extends HostWebActivity {

	public static void openAct(Activity activity, int plat, String tid) {
		activity.startActivity(intent(activity, SearchMyFansActivity.class, "plat", plat, "tid", tid));
	}

	static Intent intent(Context context, Class<?> cls, Object... kv) {
		Intent intent = new Intent(context, cls);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			intent.putExtra((String) kv[i], v == null ? null : String.valueOf(v));
		}
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	@Override
	protected String getPagePath() {
		return "/user/fans/search";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"plat", "tid"};
	}

	@Override
	protected String getPageTitle() {
		return "搜索粉丝";
	}
}
