package com.lanravo.MaMaHelp;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 圈内搜索（站内网页 /bang/searchtopic；页面参数取自 extra）
 */
public class SearchTopicInBang extends HostWebActivity {

	public static void startSearchTopicAct(Context context, String bid) {
		Context c = context;
		c.startActivity(intent(c, SearchTopicInBang.class, "bid", bid));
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
		return "/bang/searchtopic";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid"};
	}

	@Override
	protected String getPageTitle() {
		return "圈内搜索";
	}
}
