/*
 * Opens the same detail page and title as its parent, adding from to the page parameters and
 * launching either for a result or plainly.
 */
package com.lanravo.MaMaHelp.tryout.lib_trycenter;

import android.app.Activity;
import android.content.Intent;

/**
 * 试用详情（同 TryOutGoodsDetailActivity 的站内网页 /trycenter/detail，另带 from）
 */
public class TryOutGoodsDetailApplyTryOutAct extends TryOutGoodsDetailActivity {

	public static void startThisAct(Activity activity, String tryId, String from, boolean forResult) {
		Intent i = intent(activity, TryOutGoodsDetailApplyTryOutAct.class, "tryId", tryId, "from", from);
		if (forResult) {
			// Uses request code 0 when the caller wants a result back.
			activity.startActivityForResult(i, 0);
		} else {
			activity.startActivity(i);
		}
	}

	@Override
	protected String[] getParamKeys() {
		// The parent's keys plus "from", so the address carries where the user came from.
		return new String[] {"tryId", "id", "goodsid", "from"};
	}
}
