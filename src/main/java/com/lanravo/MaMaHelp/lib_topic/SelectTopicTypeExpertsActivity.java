package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 向专家提问（站内网页 /topic/experts；页面参数取自 extra）
 */
public class SelectTopicTypeExpertsActivity extends HostWebActivity {

	public static void startInstance(Context context, String from_ref, String bid, String title, String account_type, String relation_name, int owner, String bb_type) {
		Context c = context;
		c.startActivity(intent(c, SelectTopicTypeExpertsActivity.class, "from_ref", from_ref, "bid", bid, "title", title, "account_type", account_type, "relation_name", relation_name, "owner", owner, "bb_type", bb_type));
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
		return "/topic/experts";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"from_ref", "bid", "title", "account_type", "relation_name", "owner", "bb_type"};
	}

	@Override
	protected String getPageTitle() {
		return "向专家提问";
	}
}
