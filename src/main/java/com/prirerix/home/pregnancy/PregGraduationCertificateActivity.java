/*
 * List screen for the pregnancy graduation certificate. It gives HomeListScreen its title and the
 * /preg/graduation/certificate path, and its launcher passes uid to launch.
 */
package com.prirerix.home.pregnancy;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 孕期毕业证书：按页面参数从 /preg/graduation/certificate 取列表显示。
 */
public class PregGraduationCertificateActivity extends HomeListScreen {

	public static void startPregGraduationCertificateActivity(Context context, String uid) {
		launch(context, PregGraduationCertificateActivity.class, "uid", uid);
	}

	@Override
	protected String screenTitle() {
		return "孕期毕业证书";
	}

	@Override
	protected String requestPath() {
		return "/preg/graduation/certificate";
	}
}
