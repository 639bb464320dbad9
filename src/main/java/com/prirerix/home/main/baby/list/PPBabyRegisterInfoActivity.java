package com.prirerix.home.main.baby.list;

import android.app.Activity;
import android.content.Intent;

import com.lanravo.pregnancypartner.ChooseBabyStateAct;

/**
 * 注册/登录后补填宝宝状态：即选择宝宝状态页（ChooseBabyStateAct）。
 */
public class PPBabyRegisterInfoActivity extends ChooseBabyStateAct {

	public static void startActivity(Activity context) {
		context.startActivity(new Intent(context, PPBabyRegisterInfoActivity.class));
	}
}
