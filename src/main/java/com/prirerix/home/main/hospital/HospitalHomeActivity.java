package com.prirerix.home.main.hospital;

import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.AboutHospitalAct;
import com.lanravo.utils.Tools;

/**
 * 医院主页：即 AboutHospitalAct 页面，以路由使用的名字启动。
 */
public class HospitalHomeActivity extends AboutHospitalAct {

	public static void startActivity(Context context, String hospital_id) {
		Intent intent = new Intent(context, HospitalHomeActivity.class);
		intent.putExtra("hospital_id", hospital_id);
		Tools.startActivity(context, intent);
	}
}
