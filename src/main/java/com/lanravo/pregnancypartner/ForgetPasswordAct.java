/*
 * Lets the user ask for a password-reset link by email. initView wires the confirm button to
 * onClick, which hides the keyboard and checks that an address was entered and passes
 * Tools.checkEmail. It then calls changePassword, which posts the address in the background.
 * progress_ll is shown from onStart until a success or fault arrives, and a toast then reports the
 * server's outcome.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *控制器: 找回密码
 */
public class ForgetPasswordAct extends BaseActivity {

	private EditText email_et;//email
	private Button confirm_btn;//确定按钮
	/**
	 * Loading panel that is visible only while the reset request is running.
	 */
	private LinearLayout progress_ll;//进度框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_act);
		initView();
	}
	
	private void initView(){

		email_et = (EditText) findViewById(R.id.email_et);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);

		confirm_btn.setOnClickListener(this);
		
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("找回密码");
	}

	@Override
	public void onClick(View v) {
		if(v == confirm_btn){
			BaseTools.hideInputBoard(this);
			// The text is not trimmed, so surrounding spaces reach both checks and the request
			// unchanged.
			String email = email_et.getText().toString();
			
			if("".equals(email) || email.length() < 1){
				showShortToast("请输入邮箱地址");
				return;
			}
			
			if(!Tools.checkEmail(email)){
				showShortToast("请输入正确的邮箱地址");
				return;
			}
			
			changePassword(email);
		}
	}

	private void changePassword(String email){
		String url = PregDefine.host + "/user/member/resetpwd";
		Map<String, String> map = new LinkedHashMap<String, String>();
		// The email address is sent under the "username" key.
		map.put("username", email);
		executorService.execute(new LmbRequestRunabel(this, 1, url, LmbRequestRunabel.POST, map, new LmbRequestCallBack() {

			@Override
			public void onStart(int what) {
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int what, String url, Map<String, String> headers, String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){//重置密码的链接已发送到邮箱，请查看
						showShortToast("重置密码的链接已发送到邮箱，请查看");
					}else{//失败
						// For any other ret, the server's own msg text is shown.
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					progress_ll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFault(int what, String url, String error) {
				// On a failed request the panel is hidden here too, before the generic failure
				// toast.
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
		}));
	}


}
