/*
 * Shows a hospital survey as up to four radio choices and sends the chosen one back to the server.
 * On creation, getSurveyList POSTs for the survey list and initUiData copies each title onto a
 * button, with the survey id kept as the button's tag. Pressing finish with a choice sends that id
 * and the device IMEI through chooseMethod and closes the screen. Pressing finish with no choice,
 * or pressing Back, shows a notice dialog instead of leaving. The error page's retry button
 * fetches the list again.
 */
package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.HospitalFrom;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院问卷调查
 *
 */
public class HospitalFromAct extends BaseActivity {
	
	@ViewInject(R.id.finish_tv) private TextView finish_tv;
	@ViewInject(R.id.radioGroup)	private RadioGroup radioGroup;
	@ViewInject(R.id.rb1)	private RadioButton rb1;
	@ViewInject(R.id.rb2)	private RadioButton rb2;
	@ViewInject(R.id.rb3)	private RadioButton rb3;
	@ViewInject(R.id.rb4)	private RadioButton rb4;
	@ViewInject(R.id.error_page_ll)	private ErrorPagerView error_page_ll;		//错误显示界面及刷新按钮
	@ViewInject(R.id.progress_ll)	private LinearLayout progress_ll;
	/**
	 * survey_list is recreated in onStart of every fetch, so it is non-null from the first request
	 * on.
	 */
	private ArrayList<HospitalFrom> survey_list;
	private String survey_id = "";
	private String mobile_imei = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_from);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	private void initView() {
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getSurveyList();
			}
		});
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private void initData() {
		getSurveyList();
	}
	
	/**
	 * 获取survey
	 * 
	 */
	private void getSurveyList() {
		RequestParams requestParams = new RequestParams("UTF-8");
		requestParams.addBodyParameter("os", "android");
		requestParams.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		requestParams.addBodyParameter("client_flag", "preg");
		requestParams.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(HospitalFromAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
								"http://open.pregpartner.example/preg/mch/surveylist", 
								requestParams,
								new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// A fresh list on each start keeps a retry from appending duplicate surveys.
				survey_list = new ArrayList<HospitalFrom>();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// A ret of "0" fills the list and the buttons. Other values only show the
					// server msg and leave the buttons untouched.
					if("0".equals(ret)){
						JSONArray listArray = jsonObject.optJSONObject("data").optJSONArray("list");
						for (int i = 0; i < listArray.length(); i++) {
							JSONObject listObject = listArray.optJSONObject(i);
							String survey_id = listObject.optString("survey_id");
							String title = listObject.optString("title");
							HospitalFrom hospitalFrom = new HospitalFrom(survey_id, title);
							survey_list.add(hospitalFrom);
						}
						initUiData();
					}else{
						showShortToast(msg);
					}
					// The progress overlay is hidden after both the success branch and the msg
					// branch.
					progress_ll.setVisibility(View.GONE);
				}catch (JSONException e) {
					e.printStackTrace();
					progress_ll.setVisibility(View.GONE);
					error_page_ll.showNotNetWorkError();
				}
			}
		});
	}

	/**
	 * The number of visible buttons follows the list size. For example, two surveys make rb1 and
	 * rb2 visible with titles and tags while rb3 and rb4 are GONE. Entries beyond the fourth are
	 * not shown.
	 */
	protected void initUiData() {
		if(survey_list == null){
			error_page_ll.showNotNetWorkError();
			return;
		}
		error_page_ll.hideErrorPage();
		RadioButton[] rbs = {rb1, rb2, rb3, rb4};
		for (int i = 0; i < rbs.length; i++) {
			rbs[i].setVisibility(i < survey_list.size() ? View.VISIBLE : View.GONE);
			if (i < survey_list.size()) {
				rbs[i].setText(survey_list.get(i).getTitle());
				rbs[i].setTag(survey_list.get(i).getSurvey_id());
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is answered with the notice dialog, and super is skipped for that key, so the
		// default Back handling doesn't run from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showNoticeDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 结束点击事件
	 */
	@Override
	@OnClick({R.id.finish_tv})
	public void onClick(View v) {
		super.onClick(v);
		if(v == finish_tv){
			// Only the four survey buttons count as an answer. The checked one's tag holds the
			// survey id that initUiData stored.
			if(rb1.isChecked() || rb2.isChecked() || rb3.isChecked() || rb4.isChecked()){
				RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
				survey_id = String.valueOf(radioButton.getTag());
				mobile_imei = Tools.getIMEI(this);
				// The activity finishes right after the request is sent, without waiting for the
				// reply.
				chooseMethod(survey_id);
				finish();
			}else{
				showNoticeDialog();
			}
		}
	}
	
	/**
	 * The survey_id parameter is sent as given, while mobile_imei is read from the field that
	 * onClick sets just before this call.
	 */
	private void chooseMethod(String survey_id) { 
		RequestParams requestParams = new RequestParams("UTF-8");
		requestParams.addBodyParameter("os", "android");
		requestParams.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		requestParams.addBodyParameter("client_flag", "preg");
		requestParams.addBodyParameter("client_ver", Define.client_ver);
		requestParams.addBodyParameter("survey_id", survey_id);
		requestParams.addBodyParameter("mobile_imei", mobile_imei);
		httpUtils.configCookieStore(Tools.getCookie(HospitalFromAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
								"http://open.pregpartner.example/preg/mch/surveyset", 
								requestParams,
								new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						// A ret of "0" shows a thank-you toast, and any other value shows the
						// server msg.
						showShortToast("谢谢反馈");
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void showNoticeDialog() {
		// The dialog is shown before its window content is replaced, so the custom notice layout
		// takes effect on a window that already exists. Touches outside can't dismiss it, and
		// continue_btn only closes the dialog while the activity stays open.
		final AlertDialog dlg = new AlertDialog.Builder(this).create(); 
		dlg.show(); 
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow(); 
		window.setContentView(R.layout.notice_dialog); 
		Button continue_btn = (Button) window.findViewById(R.id.continue_btn); 
		continue_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
}
