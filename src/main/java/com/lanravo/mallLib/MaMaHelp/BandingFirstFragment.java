/*
 * Runs the first step of binding a mobile number. The user types a phone number and accepts the
 * agreement, then either the button or a GET_MSG_ACTION broadcast calls prepareToGet. prepareToGet
 * validates the number, shows a loading dialog and posts the number to the sendBindMobileCode
 * endpoint on a background executor. The JSON "ret" field decides the UI step run on the main
 * thread: on success a 60 second countdown starts and the second fragment is pushed with the
 * number, and other codes produce a toast, refocus the field or open an error dialog. The host
 * activity must be a StepFragmentActivity, since several callbacks cast to it.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.fragment.BaseFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.base.BaseTools;
import com.lanravo.net.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.mallLib.MaMaMall.ui.ClearEditText;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class BandingFirstFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Any broadcast with this action that reaches the receiver registered in onCreate runs
	 * prepareToGet, just as a tap on the button does.
	 */
	public static final String GET_MSG_ACTION = "com.lanravo.GET_MSG_ACTION";
	private View mContentView;

	private TextView agreement_iv;
	private CheckBox agreement_cb;
	private ClearEditText input_mail_phone;
	private Button btnGetVerification;
	private Context context;
	/**
	 * Starts true and is kept in step with the agreement checkbox by its listener in initViews.
	 */
	private boolean agreementB = true;
	private boolean isThirdAccount = false;
	private GetMSGReceiver mReceiver;
	private String mobilePhone;
	public ExecutorService executorService = BaseTools.getExecutorService();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GET_MSG_ACTION);
		mReceiver = new GetMSGReceiver();
		getActivity().registerReceiver(mReceiver, intentFilter);
		isThirdAccount = Login.getIs_third(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing null as the parent means the root layout params from the XML are not applied
		// against the container.
		mContentView = inflater.inflate(R.layout.lmall_register_first, null);
		initViews();
		
		// Has to follow initViews, which assigns the input field this method fills.
		setUserNameAndPassword();
		return mContentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void setUserNameAndPassword() {
		String userName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("userName", "");
		// Prefills only a stored user name that passes the phone check; the default "" leaves the
		// field empty.
		if (null != userName && Tools.checkPhone(userName)) {
			input_mail_phone.setText(userName);
		}
	}

	public void onClick(View view) {
		// Runs for every click, including taps on the content area, which match no branch and so
		// only close the keyboard.
		Tools.hideInputBoard(getActivity());
		if (view == agreement_iv) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ProtocolActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.btn_get_verification) {
			prepareToGet();
		} else if (view.getId() == R.id.back_iv) {
			((StepFragmentActivity) getActivity()).doReturnBack();
		}
	}

	/**
	 * Checks run in order: agreement, then empty input, then phone format. Each check uses the
	 * trimmed text with every space removed, so " 138 0000 0000 " becomes "13800000000". That
	 * value is stored in mobilePhone for the next fragment.
	 */
	public void prepareToGet() {
		if (agreementB) {
			if (!StringUtils.isEmpty(input_mail_phone.getText().toString().trim().replace(" ", ""))) {
				if (Tools.checkPhone(input_mail_phone.getText().toString().trim().replace(" ", ""))) {
					mobilePhone = input_mail_phone.getText().toString().trim().replace(" ", "");
					((StepFragmentActivity) getActivity()).showLoadingDialog(getActivity());
					getVerifyCode(mobilePhone);
				} else {
					Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "请查看并遵守用户协议!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取验证码信息
	 */
	private void getVerifyCode(final String mobile) {
		// The activity is captured on the main thread, because getActivity can return null once
		// the fragment is detached while the request is still running.
		final Activity activity = getActivity();
		executorService.execute(new Runnable() {
			public void run() {
				String uriAPI = Define.mall_host + "/api-user/sendBindMobileCode";

				String strResult;
				try {
					LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
					hashmap.put("mobile", mobile);

					strResult = HttpRequest.sendPostRequestWithMd5(activity, uriAPI, hashmap);
					// JSON格式化
					JSONObject jsonObject;
					// Unparseable responses show a toast, close the loading dialog and return
					// before "ret" is read.
					try {
						jsonObject = new JSONObject(strResult);
					} catch (JSONException ex) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(activity, "json格式错误", Toast.LENGTH_LONG).show();
								((StepFragmentActivity) activity).dismissLoading(activity);
							};
						});

						return;
					}
					// A missing "ret" or "msg" throws JSONException, which the outer catch handles
					// with the generic failure toast.
					String ret = jsonObject.getString("ret");
					final String msg = jsonObject.getString("msg");

					if (ret.equalsIgnoreCase("0")) {

						activity.runOnUiThread(new Runnable() {
							public void run() {
								((StepFragmentActivity) activity).dismissLoading(activity);
								((StepFragmentActivity) activity).startCount(60 * 1000L, 1000L);
								((StepFragmentActivity) activity).pushFragmentToBackStack(
										BandingSecondFragment.class, mobilePhone);

								// Uses the context field set in initViews instead of the captured
								// activity.
								Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
							};
						});

					} else if (ret.equalsIgnoreCase("12")) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(activity, "手机号码已被使用", Toast.LENGTH_LONG).show();
								((StepFragmentActivity) activity).dismissLoading(activity);
								input_mail_phone.selectAll();
								input_mail_phone.setFocusable(true);
								input_mail_phone.requestFocus();
								InputMethodManager inputManager = (InputMethodManager) (activity)
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								inputManager.showSoftInput(input_mail_phone, 0);
							};
						});

					} else if (ret.equalsIgnoreCase("1037")) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_LONG).show();
								((StepFragmentActivity) activity).dismissLoading(activity);
								input_mail_phone.selectAll();
								input_mail_phone.setFocusable(true);
								input_mail_phone.requestFocus();
								InputMethodManager inputManager = (InputMethodManager) (activity)
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								inputManager.showSoftInput(input_mail_phone, 0);
							};
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// The error dialog is shown only while the activity is not
								// finishing, because a dialog needs a live activity window.
								if (!activity.isFinishing()) {
									new ErrorDialog(activity, msg).show();
								}
								((StepFragmentActivity) activity).dismissLoading(activity);
							};
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(activity, "获取验证码失败，请稍后重试", Toast.LENGTH_LONG).show();
							((StepFragmentActivity) activity).dismissLoading(activity);
						}
					});
				}

			}
		});

	}

	private void initViews() {

		context = getActivity();
		// The title bar shows only when the host is BandingPhoneActivity.
		if (getActivity() instanceof BandingPhoneActivity) {
			mContentView.findViewById(R.id.title_bar_rl).setVisibility(View.VISIBLE);
		}

		mContentView.findViewById(R.id.back_iv).setOnClickListener(this);

		agreement_iv = (TextView) mContentView.findViewById(R.id.agreement_iv);
		agreement_cb = (CheckBox) mContentView.findViewById(R.id.agreement_cb);

		input_mail_phone = (ClearEditText) mContentView.findViewById(R.id.input_mail_phone);
		input_mail_phone.showType = true;
		input_mail_phone.showMobileType = true;
		input_mail_phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Places the cursor after any existing text.
		input_mail_phone.setSelection(input_mail_phone.getText().toString().length());

		btnGetVerification = (Button) mContentView.findViewById(R.id.btn_get_verification);

		btnGetVerification.setOnClickListener(this);

		// 用户协议CheckBox选中监听器
		agreement_iv.setOnClickListener(this);
		agreement_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				// The checkbox updates both the flag and the button state, so checking it
				// re-enables the button even when the number is invalid; prepareToGet repeats the
				// format check for that case.
				agreementB = checked;
				btnGetVerification.setEnabled(checked);
			}
		});

		// isNotTouristBinding is true when "tourist_binding" is absent or false. The third step
		// shows for third-party accounts or non-tourist binding. INVISIBLE keeps its space in the
		// layout.
		boolean isNotTouristBinding = !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("tourist_binding", false);

		// Step 3 and its arrow are hidden only when tourist binding is set and the account is not
		// third-party.
		mContentView.findViewById(R.id.step_layout3).setVisibility(isThirdAccount || isNotTouristBinding ? View.VISIBLE : View.INVISIBLE);
		mContentView.findViewById(R.id.arrow2).setVisibility(isThirdAccount || isNotTouristBinding ? View.VISIBLE : View.INVISIBLE);
		
		mContentView.findViewById(R.id.content).setOnClickListener(this);
		
		input_mail_phone.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the button enabled only while the normalized text passes checkPhone,
				// whatever the agreement state; prepareToGet still checks agreementB.
				if (Tools.checkPhone(input_mail_phone.getText().toString().trim().replace(" ", ""))) {
					btnGetVerification.setEnabled(true);
				} else{
					btnGetVerification.setEnabled(false);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	@Override
	public void onBackWithData(Object obj) {
		super.onBackWithData(obj);
	}

	/**
	 * The dialog cannot be cancelled with back or an outside tap, and only the confirm button
	 * remains, which dismisses it. A null message is shown as empty text.
	 */
	private class ErrorDialog extends Dialog {
		public ErrorDialog(Context context, String msg) {
			super(context, R.style.loading_dialog);

			setCancelable(false);
			setContentView(R.layout.lmall_has_regster_layout);

			findViewById(R.id.divider).setVisibility(View.GONE);

			TextView confirm_text = (TextView) findViewById(R.id.confirm_text);
			TextView cancel_text = (TextView) findViewById(R.id.cancel_text);
			TextView content_text = (TextView) findViewById(R.id.content_text);

			cancel_text.setVisibility(View.GONE);
			content_text.setText(null == msg ? "" : msg);

			confirm_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ErrorDialog.this.dismiss();
				}
			});

		}
	};

	private class GetMSGReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again before acting. A dynamically registered receiver runs
			// onReceive on the main thread by default, so prepareToGet can touch views here.
			if (intent.getAction().equals(GET_MSG_ACTION)) {
				prepareToGet();
			}
		}
	}

}
