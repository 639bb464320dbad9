/*
 * Drives one screen for three account flows picked by an int flag: phone password reset (1), email
 * password reset (2) and phone binding (3). Field edits run through the text and focus listeners,
 * which keep the submit button, clear buttons and error line in step with what is typed. The
 * send-code button and the submit button each build a parameter map and hand it to requestData
 * with a mark constant. The matching onSuccess branch is chosen by that mark. The static
 * bindPhoneControl asks the server whether binding is needed and, if so, opens this screen with
 * flag 3.
 */
package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.IPregManager;
import com.prirerix.home.base.PregDefine;
import com.lanravo.gson.ResponseResult;
import com.lanravo.utils.MD5;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaHelp.base.ActivityManager;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.entity.SimpleResult;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;
import com.lanravo.utils.ToolSoftInput;
import com.lanravo.utils.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PhoneFindPwdActivity extends BaseActivity implements View.OnFocusChangeListener, TextWatcher, View.OnClickListener{
	private static final String TAG = "PhoneFindPwdActivity";
	private static final int TYPE_PHONE = 1;
	private static final int TYPE_VERIF = 2;
	private static final int TYPE_MAIL = 3;
	private static final int TYPE_BIND = 4;
	private String mobile;
	private String mail;
	private String code;
	/**
	 * Seconds left on the resend countdown; -1 means no countdown has run yet, so the send button
	 * starts enabled.
	 */
	private int phoneCounter = -1;
	private LinearLayout progress_ll;
	private TextView sure_bt, phone_send;
	private EditText phone_et,verif_et, pwd_et;
	private LinearLayout phone_ll, verif_ll, pwd_ll;
	private TextView err_tip;
	private TextView mail_bt;
	private ImageView phone_img;
	private ImageView phone_close;
	private ImageView verif_img;
	private ImageView verif_close;
	private ImageView pwd_img;
	private ImageView pwd_close;
	private ImageView closeimageView1;
	private RelativeLayout tip_rl;
	private CheckBox pwd_show;
	private TextView tvTextHint;
	private ImageView ivBack;
	private TextView title,rightText;
	/**
	 * Id of the field whose clear button showEditCloseBt should refresh; set on focus and when a
	 * clear button is tapped.
	 */
	private int currentEditID = 0;
	/**
	 * Starts at 1 and grows by one per send-code tap, so the fourth tap is the first to reach the
	 * limit checked in onClick.
	 */
	private int onClickCount = 1;
	/**
	 * Image URL from the last send-code reply; when non-empty, repeated send taps go to
	 * showVerifyCodeDialog instead of the server.
	 */
	private String authImgUrl;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Drops any queued tick first, so calling sendEmptyMessage(0) again while counting
				// cannot start a second, faster countdown.
				removeMessages(0);
				// With phoneCounter at 60 the label shows 60 down to 0 over 61 ticks, and the
				// following tick, now at -1, restores the label and re-enables the button.
				if (phoneCounter >=0) {
					phone_send.setText("验证(" + phoneCounter + ")");
					phoneCounter--;
					phone_send.setEnabled(false);
					sendEmptyMessageDelayed(0, 1000);
				} else {
					phone_send.setText("获取验证码");
					phone_send.setEnabled(true);
				}
			case 1:
				break;
			default:
				break;
			}
		}
	};
	private String password;
	private boolean isStateOfPregnancy;
	private String is_force_bind;
	private String text;
	private boolean mustBind;
	// 1: phone password reset, 2: email password reset, 3: phone binding
	private int flag = 1;

	/**
	 * 统一的跳转
	 */
	public static void startInstance(Context context,int flag) {
		Intent intent = new Intent(context,PhoneFindPwdActivity.class);
		// A flag of 0 or less is left out, so onCreate falls back to its default of 1 (phone
		// reset).
		if(flag>0){
			intent.putExtra("flag", flag);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_back_password);
		viewUtilsInit();
		flag = getIntent().getIntExtra("flag",1);
		isStateOfPregnancy = Tools.isStateOfPregnancy(this);
		String uid = AppManagerWrapper.getInstance().getAppManger().getUid(this);
		// The force-bind setting is stored per user by appending the uid to the key; "1" locks the
		// user into binding.
		is_force_bind = preferenceUtil.getString("is_force_bind"+uid, "0");
		mustBind = getIntent().getBooleanExtra("must", false);
		text = getIntent().getStringExtra("text");
		if(flag == 3){
			title.setText("手机绑定");
			// In forced mode the back arrow is hidden and the right text offers logging in with
			// another account; the hint comes from a stored preference rather than the intent.
			if ("1".equals(is_force_bind)) {
				ivBack.setVisibility(View.GONE);
				rightText.setText("其他账号登录");
				String hintText = preferenceUtil.getString("mobile_bind_tips","");
				if(StringUtils.isEmpty(hintText)){
					tvTextHint.setVisibility(View.GONE);
				}else{
					tvTextHint.setVisibility(View.VISIBLE);
					tvTextHint.setText(hintText);
				}
			} else {
				// Without forced mode, the "must" extra hides the back arrow the same way, and the
				// hint text comes from the "text" extra.
				if(mustBind){
					ivBack.setVisibility(View.GONE);
					rightText.setText("其他账号登录");
				}
				if(StringUtils.isEmpty(text)){
					tvTextHint.setVisibility(View.GONE);
				}else{
					tvTextHint.setVisibility(View.VISIBLE);
					tvTextHint.setText(text);
				}
			}
			// Binding only takes a phone number, so the switch to email mode is hidden.
			mail_bt.setVisibility(View.GONE);
		}else{
			title.setText("找回密码");
		}
		initView();
		// initView runs first with flag 2, so the mobile extra is not prefilled; flag is then set
		// to 1 so that convertViewState, which toggles, lands on 2 and fills the field with the
		// email extra.
		if(flag == 2){
			flag = 1;
			convertViewState();
		}
		mDetector = new GestureDetector(this, onGestureListener);
		// The default of a single space matches none of the branches, so no data is collected when
		// the type was never stored.
		String loginUser_bbtype = preferenceUtil.getString("loginUser_bbtype", " ");
		if(loginUser_bbtype.equals("0")){
			ToolCollecteData.collectStringData(this, "21887", "3| | | | ");
		} else if(loginUser_bbtype.equals("1")){
			ToolCollecteData.collectStringData(this, "21887", "2| | | | ");
		} else if(loginUser_bbtype.equals("2")){
			ToolCollecteData.collectStringData(this, "21887", "1| | | | ");
		}
	}

	private void viewUtilsInit() {
		progress_ll = findViewById(R.id.progress_ll);
		phone_ll = findViewById(R.id.phone_ll);
		phone_et = findViewById(R.id.phone_et);
		phone_img = findViewById(R.id.phone_img);
		phone_close = findViewById(R.id.phone_close);
		phone_send = findViewById(R.id.phone_send);
		
		verif_ll = findViewById(R.id.verif_ll);
		verif_et = findViewById(R.id.verif_et);
		verif_img = findViewById(R.id.verif_img);
		
		pwd_ll = findViewById(R.id.pwd_ll);
		pwd_et = findViewById(R.id.pwd_et);
		pwd_img = findViewById(R.id.pwd_img);
		pwd_show = findViewById(R.id.pwd_show);
		err_tip = findViewById(R.id.err_tip);
		sure_bt = findViewById(R.id.sure_bt);
		mail_bt = findViewById(R.id.mail_bt);
		pwd_close = findViewById(R.id.pwd_close);
		verif_close = findViewById(R.id.verif_close);
		closeimageView1 = findViewById(R.id.closeimageView1);
		tip_rl = findViewById(R.id.tip_rl);
		tvTextHint = findViewById(R.id.tv_hint_text);
		ivBack = findViewById(R.id.iv_back);
		title = findViewById(R.id.tv_title);
		rightText = findViewById(R.id.tv_right_text);
		sure_bt.setOnClickListener(this);
		err_tip.setOnClickListener(this);
		closeimageView1.setOnClickListener(this);
		mail_bt.setOnClickListener(this);
		phone_send.setOnClickListener(this);
		verif_close.setOnClickListener(this);
		pwd_close.setOnClickListener(this);
		phone_close.setOnClickListener(this);
		
		pwd_show.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ToolSoftInput.hideInputBoard(this, phone_et);
	}

	@Override
	public void onBackPressed() {
		// Only a locked binding screen asks before leaving; confirming closes every activity
		// through ActivityManager rather than just this one.
		if (flag == 3 && ("1".equals(is_force_bind) || mustBind)) {
			showExitDialog();
		} else {
			finish();
		}
	}
	
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定退出孕期伴侣？");
		builder.setTitle("退出");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityManager.finishAllActivity();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void initView() {
		if(getIntent() != null) {
			String mobileNum = getIntent().getStringExtra("mobile");
			// The mobile extra is prefilled only in phone reset mode; the email extra is kept in
			// mail for when convertViewState switches to email.
			if (!TextUtils.isEmpty(mobileNum) && flag == 1) {
				phone_et.setText(mobileNum);
				mobile = mobileNum;
				phone_close.setVisibility(View.VISIBLE);
				phone_send.setVisibility(View.VISIBLE);
			} 
			String emailStr = getIntent().getStringExtra("email");
			if (!TextUtils.isEmpty(emailStr)) {
				mail = emailStr;
			} 
		}
		
		if (flag == 3) {
			String sRegisterMethod = preferenceUtil.getString("loginType", "-1");
			// A loginType of "1" hides the password row, which also drops it from
			// checkButtonEnable, requestPassword's checks and the bind request.
			if ("1".equals(sRegisterMethod)) {
				pwd_ll.setVisibility(View.GONE);
			}
		}
		phone_et.setOnFocusChangeListener(this);
		verif_et.setOnFocusChangeListener(this);
		pwd_et.setOnFocusChangeListener(this);
		phone_ll.setPressed(true);
		// The same listener object serves all three fields, so any edit re-runs the shared checks
		// in onTextChanged.
		phone_et.addTextChangedListener(this);
		verif_et.addTextChangedListener(this);
		pwd_et.addTextChangedListener(this);
		phone_et.setFocusable(true);
		phone_et.requestFocus();
		ToolSoftInput.showInputBoard(this, phone_et);
	}

	/**
	 * Toggles between phone mode (1) and email mode (2) and swaps the text kept for each. A flag
	 * of 3 would also become 1, but the switch button is hidden in bind mode. The setText calls
	 * here fire onTextChanged, which refreshes the button state.
	 */
	private void convertViewState() {
		phone_ll.setPressed(true);
		if (flag == 1) {
			flag = 2;
		} else {
			flag = 1;
		}
		// Code and password never carry over between modes.
		verif_et.setText(""); 
		pwd_et.setText("");
		if(flag == 1){
			verif_ll.setVisibility(View.VISIBLE);
			phone_et.setHint("请输入11位手机号码");
			phone_et.setInputType(InputType.TYPE_CLASS_PHONE);
			// Phone mode limits input to 11 characters and email mode to 100; filters are
			// replaced, not added.
			phone_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			mail_bt.setText("我是邮箱注册用户");
			if(isStateOfPregnancy){
				phone_img.setBackgroundResource(R.drawable.regist_phone_selector);
			}else{
				phone_img.setBackgroundResource(R.drawable.regist_phone_red_selector);
			}
			// The email being shown is saved into mail before the field is refilled with the
			// stored mobile, so switching back restores it.
			mail = phone_et.getText().toString();
			if (!TextUtils.isEmpty(mobile)) {
				phone_et.setText(mobile);
				phone_close.setVisibility(View.VISIBLE);
				phone_send.setVisibility(View.VISIBLE);
			} else {
				phone_et.setText("");
			}
		} else if(flag == 2){
			verif_ll.setVisibility(View.GONE);
			phone_et.setHint("请输入注册邮箱");
			phone_et.setInputType(InputType.TYPE_CLASS_TEXT);
			phone_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
			mail_bt.setText("我是手机注册用户");
			phone_close.setVisibility(View.GONE);
			phone_send.setVisibility(View.GONE);
			if(isStateOfPregnancy){
				phone_img.setBackgroundResource(R.drawable.regist_email_selector);
			}else{
				phone_img.setBackgroundResource(R.drawable.regist_email_red_selector);
			}
			// Mirror of the phone branch: the shown number is saved into mobile before the stored
			// email is put back.
			mobile = phone_et.getText().toString();
			if (!TextUtils.isEmpty(mail)) {
				phone_et.setText(mail);
			} else {
				phone_et.setText("");
			}
		}	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	private GestureDetector mDetector;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Gestures are only watched; returning the super result means touches still reach the
		// views, and a fling just hides the keyboard.
		mDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
	private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener(){
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Tools.hideInputBoard( PhoneFindPwdActivity.this);
			return false;
		}
	};
	
	@Override
	public void onClick(View v) {
		if(v == sure_bt){
			requestPassword();
		} else if(v == err_tip){
			tip_rl.setVisibility(View.VISIBLE);
		} else if(v == closeimageView1){
			tip_rl.setVisibility(View.GONE);
		} else if(v == mail_bt){ 
			convertViewState();
		} else if (v == phone_send) {
			ToolSoftInput.hideInputBoard(this, phone_send);
			// Reads the field again instead of using the mobile field, so the number is whatever
			// is typed right now.
			String mobile = phone_et.getText().toString();
			if(!Tools.isMobileNO(mobile)){
				err_tip.setVisibility(View.VISIBLE);
				err_tip.setText("手机号码格式不对");
				return;
			}
			
			// The local named send ends up in the request's "type" parameter ("3" for reset, "1"
			// for binding), while the "send" parameter gets "0".
			String send="3";
			if(flag == 3){
				MobclickAgent.onEvent(PhoneFindPwdActivity.this,"YQ10078");
				send="1";
			}
			onClickCount++;
			//连续点击次数超过一定次数，显示验证码
			if(onClickCount > 4 && !TextUtils.isEmpty(authImgUrl)){
				showVerifyCodeDialog(send,"0");
				return ;
			}
			requestVerifyCode(mobile,"0",send);
		} else if (v == verif_close) {
			currentEditID = R.id.verif_et;
			verif_et.setText("");
		} else if( v == pwd_close){
			currentEditID = R.id.pwd_et;
			pwd_et.setText("");
		} else if(v == phone_close){
			currentEditID = R.id.phone_et;
			phone_et.setText("");
		} else if (v == pwd_show) {
			if(pwd_et.getText() == null){
				return ;
			}
			// Swapping between visible and hidden password types resets the cursor, so it is moved
			// back to the end afterwards.
			if (pwd_show.isChecked()) {
				pwd_et.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				pwd_et.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			pwd_et.setSelection(pwd_et.getText().length());
		} else if(v == ivBack){
			ToolSoftInput.hideInputBoard(this, ivBack);
			onBackPressed();
		} else if(v == rightText){
			ToolSoftInput.hideInputBoard(this, rightText);
			UserLoginOutCallBack.memberExit(this);
		}
	}

	/**
	 * The mark TYPE_VERIF comes back in onSuccess, which runs the countdown and handles the reply
	 * codes.
	 */
	private void requestVerifyCode(String mobile,String value,String type) {
		String url = PregDefine.host + "/user-member/sendcode";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("send",value);
		params.put("type",type);
		LmbRequestRunabel request = new LmbRequestRunabel(this, TYPE_VERIF, url, params, this);
		requestData(request);
	}

	private void requestPassword() {
		// Checks run in order and stop at the first failure, each showing its text in err_tip:
		// empty account, wrong phone or email format, a code that is not exactly 4 characters when
		// the code row shows, then an empty or under-6-character password when the password row
		// shows.
		String phonestr = phone_et.getText().toString();
		// A local that hides the code field; the value sent is what is typed now.
		String code = verif_et.getText().toString();
		password = pwd_et.getText().toString();
		if (TextUtils.isEmpty(phonestr)) {
			err_tip.setVisibility(View.VISIBLE);
			err_tip.setText("帐号不能为空");
			return;
		}
		// Modes 1 and 3 need a mobile number; mode 2 needs an email address.
		if (flag == 3 || flag == 1) {
			if (!Tools.isMobileNO(phonestr)) {
				err_tip.setVisibility(View.VISIBLE);
				err_tip.setText("手机号码不对");
				return;
			}
		} else {
			if (!Tools.isEmail(phonestr)) {
				err_tip.setVisibility(View.VISIBLE);
				err_tip.setText("邮箱格式不对");
				return;
			}
		}

		if (verif_ll.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(code) || code.length() !=4) {
				err_tip.setVisibility(View.VISIBLE);
				err_tip.setText("验证码不对");
				return;
			}
		}
		if(pwd_ll.getVisibility() == View.VISIBLE){
			if (TextUtils.isEmpty(password)) {
				err_tip.setVisibility(View.VISIBLE);
				err_tip.setText("密码不能为空");
				return;
			}
			if (password.length() < 6) {
				err_tip.setVisibility(View.VISIBLE);
				err_tip.setText("密码不能小于6位");
				return;
			}
		}
		Tools.hideInputBoard(this);
		// The type chosen here is the mark onSuccess uses to pick its branch.
		int type = TYPE_MAIL;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url;
		if (flag == 1) {
			url = PregDefine.host + "/user-member/mobileFindPwd";
			params.put("mobile", phonestr);
			params.put("verify", code);
			// The password is sent as an MD5 hash, never as typed.
			params.put("password", MD5.md5(password));
			type = TYPE_PHONE;
		} else if(flag == 3){
			MobclickAgent.onEvent(PhoneFindPwdActivity.this,"YQ10079");
			url = PregDefine.host + "/user-member/userMobileBind";
			params.put("mobile", phonestr);
			params.put("code", code);
			// The bind request carries a password only when the row is shown, matching the checks
			// above.
			if(pwd_ll.getVisibility() == View.VISIBLE){
				params.put("password", MD5.md5(password));
			}
			type = TYPE_BIND;
		} else {
			// Email mode sends no code, as its code row is hidden, but it still sends the hashed
			// password.
			url = PregDefine.host + "/user-member/emailFindPwd";
			params.put("email", phonestr);
			params.put("password", MD5.md5(password));
			type = TYPE_MAIL;
		}
		LmbRequestRunabel request = new LmbRequestRunabel(this, type, url, params, this);
		requestData(request);
	}

	private void checkButtonEnable(View v) {
		boolean enable = false;
		// The button is enabled only when the account field has text and every visible code or
		// password row has text; hidden rows are ignored. For example, in email mode an empty code
		// field does not block it.
		if (!(TextUtils.isEmpty(phone_et.getText()) ||
				(TextUtils.isEmpty(pwd_et.getText()) && pwd_ll.getVisibility() == View.VISIBLE) ||
				(TextUtils.isEmpty(verif_et.getText()) && verif_ll.getVisibility() == View.VISIBLE))) {
			enable = true;
		}
		if (enable) {
			v.setEnabled(true);
		} else {
			v.setEnabled(false);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// All three rows are un-highlighted first, so at most the focused one stays pressed.
		phone_ll.setPressed(false);
		verif_ll.setPressed(false);
		pwd_ll.setPressed(false);
		if (hasFocus) {
			switch (id) {
			case R.id.phone_et:
				currentEditID = R.id.phone_et;
				phone_ll.setPressed(true);
				break;
			case R.id.verif_et:
				currentEditID = R.id.verif_et;
				verif_ll.setPressed(true);
				break;
			case R.id.pwd_et:
				currentEditID = R.id.pwd_et;
				pwd_ll.setPressed(true);
				break;
			default:
				break;
			}
		} else {
			// Leaving the account field checks its format for the current mode, but only shows an
			// error; it never blocks input.
			if (R.id.phone_et == id) {
				if (flag == 1 || flag == 3) {
					verifyPhoneNumber();
				} else {
					verifyEmail();
				}
			}
		}

		showEditCloseBt();
	}

	private void showEditCloseBt() {
		if (currentEditID == R.id.phone_et) {
			if (phone_et.getText().length() > 0) {
				phone_close.setVisibility(View.VISIBLE);
				if(flag == 1 || flag == 3){
					phone_send.setVisibility(View.VISIBLE);
					// The format check runs only once the number reaches 11 characters; shorter
					// input keeps the send button disabled.
					if(phone_et.getText().length()==11){
						verifyPhoneNumber();
					}else{
						phone_send.setEnabled(false);
					}
				}else{
					phone_send.setVisibility(View.GONE);
				}
			} else {
				phone_close.setVisibility(View.GONE);
				phone_send.setVisibility(View.GONE);
			}
		} else if (currentEditID == R.id.verif_et) {
			if (verif_et.getText().length() > 0) {
				verif_close.setVisibility(View.VISIBLE);
			} else {
				verif_close.setVisibility(View.GONE);
			}
		} else if (currentEditID == R.id.pwd_et) {
			if (pwd_et.getText().length() > 0) {
				pwd_close.setVisibility(View.VISIBLE);
				pwd_show.setVisibility(View.VISIBLE);
			} else {
				pwd_close.setVisibility(View.GONE);
				pwd_show.setVisibility(View.GONE);
			}
		}
	}

	private void verifyPhoneNumber() {
		// An empty field counts as valid here and enables the send button; only non-empty text
		// that fails isMobileNO shows the error.
		if (!TextUtils.isEmpty(phone_et.getText()) && !Tools.isMobileNO(phone_et.getText().toString())) {
			err_tip.setVisibility(View.VISIBLE);
			err_tip.setText("手机号码格式不对");
		} else {
			phone_send.setEnabled(true);
		}
	}

	private void verifyEmail() {
		if (!TextUtils.isEmpty(phone_et.getText()) && !Tools.isEmail(phone_et.getText().toString())) {
			err_tip.setVisibility(View.VISIBLE);
			err_tip.setText("邮件格式不对");
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit hides a pending error and stops it from taking taps, then recalculates the
		// submit button and clear buttons.
		err_tip.setVisibility(View.INVISIBLE);
		err_tip.setClickable(false);
		checkButtonEnable(sure_bt);
		showEditCloseBt();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onStart(int mark) {
		progress_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFault(int mark, String code, String message) {
		progress_ll.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int mark, String url, Map<String, String> headers, String result) {
		progress_ll.setVisibility(View.GONE);
		Log.e(TAG,""+result);
		Gson gson = new Gson();
		// Parsed first with an untyped body to read ret and msg; the code branch parses again with
		// SimpleResult to read time, img and othermsg.
		ResponseResult<Object> responseResult = gson.fromJson(result,new TypeToken<ResponseResult<Object>>(){}.getType());
		if (responseResult != null) {
			if (TYPE_PHONE == mark) {
				if ("0".equals(responseResult.ret)){
					Toast.makeText(PhoneFindPwdActivity.this, "用户密码修改成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, responseResult.msg, Toast.LENGTH_LONG).show();
					return;
				}
			} else if (TYPE_MAIL == mark) {
				if ("0".equals(responseResult.ret)) {
					Toast.makeText(PhoneFindPwdActivity.this, "密码重置邮件已经发送，请注意查收邮箱", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, responseResult.msg, Toast.LENGTH_LONG).show();
					return;
				}
			}else if (TYPE_VERIF == mark) {
				ResponseResult<SimpleResult> responseResult2 = gson.fromJson(result,new TypeToken<ResponseResult<SimpleResult>>(){}.getType());
				String othermsg = responseResult2.data != null ? responseResult2.data.othermsg : null;
				// The server's time sets the countdown when it is above 1; otherwise it is 60
				// seconds.
				if(responseResult.data!=null&&responseResult2.data.time>1){
					phoneCounter = responseResult2.data.time;
				}else{
					phoneCounter = 60;
				}
				if(responseResult.data!=null&&!TextUtils.isEmpty(responseResult2.data.img)){
					authImgUrl = responseResult2.data.img;
				}else{
					authImgUrl = null;
				}
				// Every message below uses the same fallback chain: the data's othermsg, then msg,
				// then a fixed text.
				if ("0".equals(responseResult.ret)) {
					mHandler.sendEmptyMessage(0);
					// A countdown of 60 queues message 1 for 60000 ms, while message 0 ticks once
					// a second.
					mHandler.sendEmptyMessageDelayed(1, phoneCounter*1000);
					if(TextUtils.isEmpty(othermsg)){
						if(Tools.isEmpty(responseResult.msg)){
							othermsg = "短信发送成功";
						}else{
							othermsg = responseResult.msg;
						}
					}
					Toast.makeText(this, othermsg, Toast.LENGTH_SHORT).show();
				}else if("17".equals(responseResult.ret)){
					if(flag != 3){
						alreadyBinding();
					}else{
						showForeBind();
					}
				}else if("1".equals(responseResult.ret)){
					if(Tools.isEmpty(othermsg)){
						if(Tools.isEmpty(responseResult.msg)){
							othermsg = "一个小时之内只能验证两次";
						}else{
							othermsg = responseResult.msg;
						}
					}
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText(othermsg);
				}else if("-2".equals(responseResult.ret)){
					if(TextUtils.isEmpty(othermsg)){
						if(Tools.isEmpty(responseResult.msg)){
							othermsg = "该手机已经注册,请登录或找回密码";
						}else{
							othermsg = responseResult.msg;
						}
					}
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText(othermsg);
				}else if("10".equals(responseResult.ret)){
					if(flag == 1){
						showVerifyCodeDialog("3","0");
					}else{
						showVerifyCodeDialog("1","0");
					}
					if(TextUtils.isEmpty(othermsg)){
						if(Tools.isEmpty(responseResult.msg)){
							othermsg = "您的操作过于频繁,请稍候再试";
						}else{
							othermsg = responseResult.msg;
						}
					}
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText(othermsg);
				}else if("14".equals(responseResult.ret)){
					// "14" starts the countdown again without a new time check, using the
					// phoneCounter just set from this reply.
					mHandler.sendEmptyMessage(0);
					if(TextUtils.isEmpty(othermsg)){
						if(Tools.isEmpty(responseResult.msg)){
							othermsg = "您已发送短信验证码，请注意查收";
						}else{
							othermsg = responseResult.msg;
						}
					}
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText(othermsg);
				}else{
					// Any other code also goes to the dialog path and shows the server's msg as a
					// toast.
					if(flag == 1){
						showVerifyCodeDialog("3","0");
					}else{
						showVerifyCodeDialog("1","0");
					}
					Toast.makeText(this, responseResult.msg, Toast.LENGTH_SHORT).show();
				}
			}else if (TYPE_BIND == mark) {
				if ("0".equals(responseResult.ret)){
					String newPhoneNumber = phone_et.getText().toString();
					// On a successful bind the number is stored as "bindphone"; a forced bind
					// opens the main screen before this one closes.
					preferenceUtil.saveString("bindphone",newPhoneNumber);
					MobclickAgent.onEvent(PhoneFindPwdActivity.this,"YQ10080");
					if ("1".equals(is_force_bind)) {
						IPregManager.appLauncher().startMainAct(this);
					}
					finish();
				}
				// The server message is shown whether or not binding succeeded.
				Toast.makeText(this, responseResult.msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showVerifyCodeDialog(String type, String value) {
	}

	private void showForeBind(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("该手机号码已被使用,您如果继续注册将会解绑原有账号,如果您希望继续使用原账号,可退出当前账号重新登录");
		builder.setTitle("温馨提示");
		builder.setNegativeButton("退出账户", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				goToBackLoginAct();
			}
		});
		builder.setPositiveButton("继续绑定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Continuing asks for a new code for the same number, with "1" as both send and
				// type, unlike the "0" send used by the normal send button.
				mobile = phone_et.getText().toString();
				requestVerifyCode(mobile,"1","1");
			}
		});
		builder.create().show();
	}
	private void goToBackLoginAct() {
		// Clears the cookie and broadcasts the close-all action before opening login, so the user
		// returns to a fresh login screen.
		BaseTools.clearCookie(this);
		sendBroadcast(new Intent("close_all_activity"));
		Intent loginAct = new Intent();
		loginAct.putExtra("flag", "1");
		loginAct.setClass(this, LoginAct2.class);
		this.startActivity(loginAct);
	}

	private void alreadyBinding() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示").setMessage("该手机号码已经注册").setNegativeButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Login opens the login screen and closes this one; the other button reopens this
				// screen with no extras, so it starts in phone reset mode.
				Intent intent = new Intent(getApplicationContext(),LoginAct2.class);
				startActivity(intent);
				finish();
			}
		})
				.setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getApplicationContext(),PhoneFindPwdActivity.class);
						startActivity(intent);
						finish();
					}
				})
				.create().show();
	}
	/**
	 * Reads the server's bind settings and opens this screen in bind mode only when has_binded is
	 * 0 and need_bind is 1. optInt returns 0 for missing keys, so a reply without them opens
	 * nothing. must_bind_switch of 1 passes "must" as true, and bind_page_doc1 becomes the hint
	 * text.
	 */
	public static void bindPhoneControl(final Context context,String source_from){
		OkGo.get(BaseDefine.host + "/user-identify/mobilebind")
				.params("mvc","1")
				.params("source_from", source_from)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						LmbRequestResult<JSONObject> result = ToolOthers.getJsonResult(s,JSONObject.class);
						if (result != null && "0".equals(result.ret) && result.data != null) {
							int must_bind = result.data.optInt("must_bind_switch");
							int has_binded = result.data.optInt("has_binded");
							int must_get = result.data.optInt("need_bind");
							String bind_page_doc1 = result.data.optString("bind_page_doc1");
							String bind_page_doc2 = result.data.optString("bind_page_doc2");
							if(has_binded == 0  && must_get == 1){
								Intent intent = new Intent(context,PhoneFindPwdActivity.class);
								intent.putExtra("flag", 3);
								intent.putExtra("must",must_bind == 1 ? true : false);
								intent.putExtra("text",bind_page_doc1);
								context.startActivity(intent);
							}
						}
					}
				});

	}
}
