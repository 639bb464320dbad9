package com.prirerix.home.main.hospital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.AboutHospitalAct;

/**
 * 医院主页：即 AboutHospitalAct 页面，以路由使用的名字启动。
 */
public class HospitalHomeActivity extends AboutHospitalAct {

	public static void startActivity(Context context, String hospital_id) {
		Intent intent = new Intent(context, HospitalHomeActivity.class);
		intent.putExtra("hospital_id", hospital_id);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
