package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 上传商品信息（站内网页 /topic/taobaoupload；页面参数取自 extra）
 */
public class Tao_Bao_Info_Upload extends HostWebActivity {

	public static void startInstance(Context context, boolean from_ref) {
		Context c = context;
		c.startActivity(intent(c, Tao_Bao_Info_Upload.class, "from_ref", from_ref));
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
		return "/topic/taobaoupload";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"from_ref"};
	}

	@Override
	protected String getPageTitle() {
		return "上传商品信息";
	}
}
