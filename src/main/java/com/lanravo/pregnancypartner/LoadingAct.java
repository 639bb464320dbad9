/*
 * Welcome screen with two buttons. Login opens the login activity and finishes this screen.
 * Register opens the registration activity and leaves this screen underneath it, so the two
 * buttons handle the back stack differently.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 欢迎页：没有保存登录信息时（闪屏、退出登录、登录页返回）进入，引导去登录或注册
 */
public class LoadingAct extends BaseActivity {

	private View login_bt, register_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		setContentLayout(R.layout.base_b_loading_act);
		login_bt = findViewById(R.id.loading_act_login);
		register_bt = findViewById(R.id.loading_act_register);
		login_bt.setOnClickListener(this);
		register_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == login_bt) {
			// 登录页返回时会重新打开本页
			startActivity(new Intent(this, LoginAct2.class));
			finish();
		} else if (v == register_bt) {
			// 注册页返回时回到本页，登录/注册成功后由 close_all_activity 广播关闭
			startActivity(new Intent(this, RegisterAct2.class));
		}
	}
}
