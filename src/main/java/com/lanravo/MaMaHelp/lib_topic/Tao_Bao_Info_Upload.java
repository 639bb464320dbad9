/*
 * Opens the in-app /topic/taobaoupload page, titled 上传商品信息, with from_ref as its single extra and
 * page parameter.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 上传商品信息（站内网页 /topic/taobaoupload；页面参数取自 extra）
 */
public class Tao_Bao_Info_Upload extends HostWebActivity {

	/**
	 * from_ref is stored as a boolean extra here.
	 */
	public static void startInstance(Context context, boolean from_ref) {
		start(context, Tao_Bao_Info_Upload.class, "from_ref", from_ref);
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
