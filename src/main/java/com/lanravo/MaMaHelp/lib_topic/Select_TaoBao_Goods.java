package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 选择商品（站内网页 /topic/taobaogoods；页面参数取自 extra）
 */
public class Select_TaoBao_Goods extends HostWebActivity {

	public static void startActivityForSendTopic(Context context, String bid, int type) {
		Context c = context;
		c.startActivity(intent(c, Select_TaoBao_Goods.class, "bid", bid, "type", type));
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
		return "/topic/taobaogoods";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"bid", "type"};
	}

	@Override
	protected String getPageTitle() {
		return "选择商品";
	}
}
