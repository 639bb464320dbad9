package com.prirerix.home.main.hospital;

import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.SelectHospitalAct;
import com.lanravo.utils.Tools;

/**
 * 绑定产检医院：即 SelectHospitalAct 页面，以路由使用的名字启动。
 */
public class LoginBindHospitalAct extends SelectHospitalAct {

	public static void startActivity(Context context, String from_ref) {
		Intent intent = new Intent(context, LoginBindHospitalAct.class);
		intent.putExtra("from_ref", from_ref);
		Tools.startActivity(context, intent);
	}
}
