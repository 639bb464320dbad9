/*
 * Shows the account and security screen: the login source, the bound phone, and rows for changing
 * or setting a password, unsubscribing and permission settings. initView runs once from onCreate,
 * binds the rows and routes their clicks to onClick. initData runs on every onResume, reads the
 * stored login state and rewrites labels, visibility and isBindPhone. onClick relies on
 * isBindPhone, so the bind-phone row acts on the state read at the latest resume.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;

import java.util.HashMap;

public class AccountSecurity extends BaseActivity {
	private RelativeLayout mRl_bind_phone, mRl_update_password,rl_unsubscribe,rl_permission_settings;
	private TextView mTxt_account, txt_bind_phone, txt_pwd_msg, txt_set_pwd_name;
	/**
	 * Starts true so the bind-phone row does nothing until initData has found no stored phone.
	 */
	private boolean isBindPhone = true;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security_act);
        initView();
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
		// Only an unbound user is sent to the phone screen, with flag 3; once a phone is stored,
		// tapping the row has no effect.
		if(view == mRl_bind_phone){
			if(!isBindPhone){
				Intent intent = new Intent(this,PhoneFindPwdActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
			}
		}else if(view == mRl_update_password){
			// Logs an analytics event with Set_click = 3 before opening the password screen.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Set_click", "3");
			MobclickAgent.onEvent(this, "YQ10032", map);
			Intent intent = new Intent();
			intent.setClass(this, UpdatePasswordAct.class);
			startActivity(intent);
		}else if (view == rl_unsubscribe) {
			// Unsubscribing is handled by a web page opened through the shared app manager.
			AppManagerWrapper.getInstance().getAppManger()
					.startBaseWebView(this, "https://m.app.example/popularize?key=QNQDui");
		}else if (view == rl_permission_settings) {
			PermissionSettingsActivity.startActivity(this);
		}
    }

    private void initView(){
    	getTitleHeaderBar().setVisibility(View.VISIBLE);
    	getTitleHeaderBar().setTitle("账号安全");
    	this.mTxt_account = (TextView) findViewById(R.id.txt_account);
    	this.mRl_bind_phone = (RelativeLayout) findViewById(R.id.rl_bind_phone);
    	this.mRl_update_password = (RelativeLayout) findViewById(R.id.rl_update_password);
    	this.txt_bind_phone = (TextView) findViewById(R.id.txt_bind_phone);
    	this.txt_pwd_msg = (TextView) findViewById(R.id.txt_pwd_msg);
    	this.txt_set_pwd_name = (TextView) findViewById(R.id.txt_set_pwd_name);
		this.rl_unsubscribe = (RelativeLayout) findViewById(R.id.rl_unsubscribe);
		rl_permission_settings = (RelativeLayout) findViewById(R.id.rl_permission_settings);
		rl_permission_settings.setOnClickListener(this);

    	this.mRl_bind_phone.setOnClickListener(this);
    	this.mRl_update_password.setOnClickListener(this);
    	this.rl_unsubscribe.setOnClickListener(this);
    }

    private void initData(){
    	// All three values come from preferences with defaults: no login type gives "-1" and no
    	// password flag gives -1.
    	String bindphone = PreferenceUtil.getInstance(this).getString("bindphone", "");
    	String loginType = PreferenceUtil.getInstance(this).getString("loginType", "-1");
		int has_password = PreferenceUtil.getInstance(this).getInt("has_password",-1);

    	if(TextUtils.isEmpty(bindphone)){
    		this.txt_bind_phone.setText("用于登录及找回密码");
    		isBindPhone = false;
    	}else{
    		this.txt_bind_phone.setText("已绑定  "+bindphone);
    		isBindPhone = true;
    	}
    	// The password row shows for login type "1" or for any bound phone; for example, a type
    	// "4" user with no phone never sees it.
    	if("1".equals(loginType)|| !TextUtils.isEmpty(bindphone)){
			mRl_update_password.setVisibility(View.VISIBLE);
		}else {
			mRl_update_password.setVisibility(View.GONE);
		}
		// Type "6" needs has_password to be exactly 1 or 0; with the default -1 neither type-6
		// branch runs, and the labels keep their layout text.
		if("1".equals(loginType)||("6".equals(loginType)&&has_password==1)){
			String email = PreferenceUtil.getInstance(this).getString("loginUser_email", "邮箱账号登陆");
			mTxt_account.setText(email);
			txt_pwd_msg.setVisibility(View.GONE);
			txt_set_pwd_name.setText("修改密码");
		}else if ("2".equals(loginType)) {
			mTxt_account.setText("新浪微博账号");
		}else if ("3".equals(loginType)) {
			mTxt_account.setText("腾讯微博账号");
		}else if ("4".equals(loginType)) {
			mTxt_account.setText("QQ账号");
		}else if ("5".equals(loginType)) {
			mTxt_account.setText("微信账号");
		}else if("6".equals(loginType)&&has_password==0){
			txt_pwd_msg.setVisibility(View.VISIBLE);
			txt_set_pwd_name.setText("设置密码");
		}

    }

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the labels after the user returns from the phone or password
		// screens.
		initData();
	}

}
