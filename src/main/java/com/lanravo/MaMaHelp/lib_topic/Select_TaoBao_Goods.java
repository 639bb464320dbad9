/*
 * Hosts the /topic/taobaogoods goods picker page. startActivityForSendTopic stores bid and type as
 * extras, and getParamKeys lists those two keys.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;

/**
 * 选择商品（站内网页 /topic/taobaogoods；页面参数取自 extra）
 */
public class Select_TaoBao_Goods extends HostWebActivity {

	/**
	 * type is passed as an int, bid as a string.
	 */
	public static void startActivityForSendTopic(Context context, String bid, int type) {
		start(context, Select_TaoBao_Goods.class, "bid", bid, "type", type);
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
