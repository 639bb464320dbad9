/*
 * Reuses the whole baby-switching flow and changes only the local broadcast action sent after a
 * successful switch, so receivers of the plain change action do not get it from this screen.
 */
package com.prirerix.home.main.baby.list;

import android.app.Activity;
import android.content.Intent;

/**
 * 切换宝宝后回到首页并刷新首页数据。
 */
public class PPBabyListChangeActivity extends PPBabyListActivity {

	public static final String ChangeBabyAndRefreshHome = "com.prirerix.ChangeBabyAndRefreshHome";

	public static void startInstance(Activity context) {
		context.startActivity(new Intent(context, PPBabyListChangeActivity.class));
	}

	@Override
	protected String changedAction() {
		return ChangeBabyAndRefreshHome;
	}
}
