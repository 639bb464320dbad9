/*
 * Handles notification taps: it reports the tap, closes other pages for some types, starts the
 * Intent carried in the startIntent extra and finishes itself three seconds later.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.base.LmbRequestRunabel;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClickActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = (Intent) getIntent().getParcelableExtra("startIntent");
			String pushTyep = getIntent().getStringExtra("type");
			// A missing pid is reported as an empty string.
			statistics(this, getIntent().hasExtra("pid") ? getIntent().getStringExtra("pid") : "",pushTyep);
			// Types 88 and 87 broadcast close_all_activity before the target starts.
			if ("88".equals(pushTyep) || "87".equals(pushTyep)) {
				this.sendBroadcast(new Intent("close_all_activity"));// 关闭其他页面
			}
			startActivity(intent);
			// 延时关闭

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ClickActivity.this.finish();
				}
			}, 3000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void statistics(Context act, String pidStr,String type) {
		// A one-off pool runs the single request, and shutdown lets it finish before the threads
		// end. The null callback ignores the response.
		ExecutorService exec = Executors.newFixedThreadPool(5);
		LinkedHashMap params = new LinkedHashMap();
		params.put("pid", pidStr);
		params.put("type", type);
		exec.execute(new LmbRequestRunabel(act, 1, PregDefine.host + "/preg/statistics/index", params, null));
		exec.shutdown();
	}
}
