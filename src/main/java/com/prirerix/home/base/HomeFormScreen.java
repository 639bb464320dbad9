/*
 * Turns a subclass's title, endpoint path and field table into a form. onCreate adds a label and
 * an input for each row. submit merges the typed values over the page's extras and POSTs them with
 * request id 0. The JSON response counts as success only when "ret" reads "0"; any other result
 * keeps the page open and shows a toast.
 */
package com.prirerix.home.base;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.base.LmbRequestRunabel;
import com.prirerix.home.R;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 孕期模块里"填写并提交"页面的共同做法：若干输入项 + 保存；连同页面收到的字符串 extras
 * 一起 POST 到页面的接口，成功后 RESULT_OK 返回。
 */
public abstract class HomeFormScreen extends BaseActivity {

	private final Map<String, EditText> inputs = new LinkedHashMap<>();

	protected abstract String screenTitle();

	protected abstract String requestPath();

	/** 输入项：{参数名, 标签, "number" 或 "text"} */
	protected abstract String[][] fields();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_form_screen);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle(screenTitle());
		LinearLayout box = (LinearLayout) findViewById(R.id.home_form_screen_fields);
		// Labels and inputs are inserted at index 0, 1, 2 and so on, so all fields land above any
		// views the layout already has in the box. With two fields the order is label, input,
		// label, input.
		int index = 0;
		for (String[] f : fields()) {
			TextView label = new TextView(this);
			label.setText(f[1]);
			box.addView(label, index++);
			EditText input = new EditText(this);
			input.setInputType("number".equals(f[2])
					? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
			// A string extra with the same name as the field prefills it, so a page can be opened
			// with current values.
			String preset = getIntent().getStringExtra(f[0]);
			if (preset != null) {
				input.setText(preset);
			}
			box.addView(input, index++);
			inputs.put(f[0], input);
		}
		Button submit = (Button) findViewById(R.id.home_form_screen_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		Map<String, String> params = extrasAsParams();
		for (Map.Entry<String, EditText> e : inputs.entrySet()) {
			// Values are trimmed, so a field holding only spaces counts as empty. The first empty
			// field stops the submit with a toast, and nothing is sent.
			String value = e.getValue().getText().toString().trim();
			if (TextUtils.isEmpty(value)) {
				showShortToast("请填写完整");
				return;
			}
			// Form values overwrite any extra of the same name taken from extrasAsParams.
			params.put(e.getKey(), value);
		}
		showLoadingDialog();
		requestData(new LmbRequestRunabel(this, 0, PregDefine.host + requestPath(), LmbRequestRunabel.POST, params, this));
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		dismissLoadingDialog();
		try {
			JSONObject json = new JSONObject(responseString);
			// optString also turns a numeric 0 into "0", so both forms of ret count as success.
			if ("0".equals(json.optString("ret"))) {
				showShortToast("已保存");
				setResult(RESULT_OK);
				finish();
			} else {
				showShortToast(json.optString("msg"));
			}
		} catch (Exception e) {
			showShortToast("保存失败");
		}
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		dismissLoadingDialog();
		showShortToast(responseMsg);
	}
}
