/*
 * Lets the user send a text feedback message to the server. onCreate inflates the layout, and
 * initView turns the title bar's right-hand text into the submit button. onClick validates the
 * input and calls feedback, which posts the message on the shared executorService. When the server
 * answers with ret "0", a toast is shown and a delayed message to the handler closes the screen
 * two seconds later.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FeedBackAct extends BaseActivity{

	private EditText feed_back_input_et;
	private TextView ok_btn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_act);
		initView();
	}
	
	private void initView(){
		feed_back_input_et = (EditText) findViewById(R.id.feed_back_input_et);
		
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("意见反馈");
		ok_btn = getTitleHeaderBar().showRightText("完成");
		ok_btn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		if (v == ok_btn) {
			// Trimming first means input made only of spaces counts as empty and is rejected.
			String temp = feed_back_input_et.getText().toString().trim();
			if("".equals(temp) || temp.length() <= 0){
				showShortToast("请输入内容");
				return;
			}
			feedback(temp);
		}
	}

	private void feedback(String temp) {
		String url = PregDefine.host + "/lmbang/index/feedback";
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("message", temp);

		// Request id 1 is sent as a POST with a single "message" field; onStart does nothing here.
		executorService.execute(new LmbRequestRunabel(this, 1, url, LmbRequestRunabel.POST, map, new LmbRequestCallBack() {

			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSuccess(int what, String url, Map<String, String> headers, String result) {

				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					// Any other ret, or a body that fails JSON parsing, leaves the screen open
					// with no message shown.
					if("0".equals(ret)){
						Toast.makeText(FeedBackAct.this, "您的意见我们已收到，将会尽快处理!", Toast.LENGTH_SHORT).show();
						Message message = handler.obtainMessage();
						message.what = 0;
						// Waiting 2000 ms keeps the toast visible before the activity finishes.
						handler.sendMessageDelayed(message, 2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFault(int what, String url, String error) {
				showShortToast(R.string.request_failed);
			}
		}));

	}
	
	/**
	 * Only what 0 is handled, and it just finishes the activity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				finish();
				break;

			default:
				break;
			}
		}
	};

}
