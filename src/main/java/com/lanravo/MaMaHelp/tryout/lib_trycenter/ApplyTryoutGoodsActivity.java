/*
 * Opens the tryout application page through HostWebActivity, passing the goods data, extra info,
 * share details and list position as page parameters.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import android.app.Activity;
import com.lanravo.MaMaHelp.lib_web.HostWebActivity;
import org.json.JSONObject;

/**
 * 申请试用（站内网页 /trycenter/apply；页面参数取自 extra）
 */
public class ApplyTryoutGoodsActivity extends HostWebActivity {

	public static void startActivityForResult(Activity activity, int requestCode, JSONObject jsonObject, JSONObject extend_info,
			String share_type, String share_id, int position) {
		// The JSON objects travel as their JSON text and position as a decimal string, each
		// URL-encoded into the page address; null values are left out.
		activity.startActivityForResult(intent(activity, ApplyTryoutGoodsActivity.class, "data", jsonObject, "extend_info", extend_info,
				"share_type", share_type, "share_id", share_id, "position", position), requestCode);
	}

	@Override
	protected String getPagePath() {
		return "/trycenter/apply";
	}

	@Override
	protected String[] getParamKeys() {
		return new String[] {"data", "extend_info", "share_type", "share_id", "position"};
	}

	@Override
	protected String getPageTitle() {
		return "申请试用";
	}
}
