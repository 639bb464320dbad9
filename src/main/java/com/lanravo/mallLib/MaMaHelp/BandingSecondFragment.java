/*
 * Second step of phone binding. It builds its form in code and shows a resend button driven by the
 * host activity's countdown. It posts the mobile and code to the mall bindMobile endpoint on a
 * background executor. mTick polls StepFragmentActivity.getCountLeft once a second and stops at
 * zero; tapping resend broadcasts GET_MSG_ACTION and resumes polling a second later. When ret is
 * "0", the number is saved under bindphone and the activity finishes with RESULT_OK.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.base.BaseTools;
import com.lanravo.fragment.BaseFragment;
import com.lanravo.net.HttpRequest;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 绑定手机第二步：填短信验证码绑定；倒计时结束后可重新获取（广播 GET_MSG_ACTION 让第一步再发）
 */
public class BandingSecondFragment extends BaseFragment {

	/**
	 * Bound to the main looper so that mTick can touch the views.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mMobile;
	private EditText mCode;
	private Button mResend;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Stops ticking once the fragment is detached and its views may be gone.
			if (!isAdded()) {
				return;
			}
			// The host must be a StepFragmentActivity, or this cast throws.
			long left = ((StepFragmentActivity) getActivity()).getCountLeft();
			// For example, 42 seconds left shows "重新获取(42)" and disables the button; at 0 it is
			// enabled again.
			mResend.setEnabled(left <= 0);
			mResend.setText(left > 0 ? "重新获取(" + left + ")" : "重新获取");
			if (left > 0) {
				// Polling stops at zero; only the resend click or a new view starts it again.
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The mobile comes from the EXTRA_DATA argument set by pushFragmentToBackStack; with no
		// arguments at all it is empty.
		mMobile = getArguments() == null ? "" : String.valueOf(getArguments().getSerializable(StepFragmentActivity.EXTRA_DATA));
		LinearLayout box = new LinearLayout(getActivity());
		box.setOrientation(LinearLayout.VERTICAL);
		int pad = Tools.dip2px(getActivity(), 16);
		box.setPadding(pad, pad, pad, pad);
		TextView tip = new TextView(getActivity());
		tip.setText("验证码已发送至 " + mMobile);
		box.addView(tip);
		mCode = new EditText(getActivity());
		mCode.setHint("短信验证码");
		mCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		box.addView(mCode);
		mResend = new Button(getActivity());
		mResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().sendBroadcast(new Intent(BandingFirstFragment.GET_MSG_ACTION));
				// Polling resumes after one second. If the count still reads 0 then, the button
				// stays enabled and polling stops.
				mHandler.postDelayed(mTick, 1000);
			}
		});
		box.addView(mResend);
		Button bind = new Button(getActivity());
		bind.setText("绑定");
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
		box.addView(bind);
		// The first tick runs at once, so the button shows the remaining count as soon as the view
		// appears.
		mHandler.post(mTick);
		return box;
	}

	@Override
	public void onDestroyView() {
		// Removes pending ticks so none run against a destroyed view.
		mHandler.removeCallbacks(mTick);
		super.onDestroyView();
	}

	private void bind() {
		final String code = mCode.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The activity is captured now because the callbacks below run later, when getActivity may
		// no longer return it.
		final Activity act = getActivity();
		((StepFragmentActivity) act).showLoadingDialog(act);
		BaseTools.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("mobile", mMobile);
				params.put("code", code);
				// A blocking network call, so it runs on the shared executor and not on the UI
				// thread.
				final String result = HttpRequest.sendPostRequestWithMd5(act, Define.mall_host + "/api-user/bindMobile", params);
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((StepFragmentActivity) act).dismissLoading(act);
						try {
							// A response that is not a JSON object throws and falls into the catch
							// below, which shows the failure toast.
							JSONObject json = new JSONObject(result);
							// The server's msg is preferred; without it the text depends on ret,
							// e.g. ret "0" shows "绑定成功".
							Toast.makeText(act, json.optString("msg", "0".equals(json.optString("ret")) ? "绑定成功" : "绑定失败"),
									Toast.LENGTH_SHORT).show();
							// Any ret other than "0" keeps the page open so the user can retry.
							if ("0".equals(json.optString("ret"))) {
								PreferenceUtil.getInstance(act).saveString("bindphone", mMobile);
								act.setResult(Activity.RESULT_OK);
								act.finish();
							}
						} catch (Exception e) {
							Toast.makeText(act, "绑定失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
}
