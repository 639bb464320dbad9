/*
 * Shows an image code challenge in a dialog and submits the typed code along with the stored
 * mobile number. The image is fetched as a bitmap from verifImageUrl when the views are built and
 * again on each refresh click. The sure button sends mobile, send, type and the typed code through
 * doMd5Get. Both requests report back to this same listener, and the TYPE_POST or TYPE_IMAGE tag
 * they carry picks the spinner and the result handling. An accepted code notifies vInterface and
 * closes the dialog; any other reply with a message shows it in err_tip until the text is next
 * edited.
 */
package com.lanravo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanravo.MaMaMall.R;
import com.lanravo.gson.ResponseResult;
import com.lanravo.gson.SimpleResult;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VerifyCodeDialog extends Dialog implements View.OnClickListener,TextWatcher,HttpCacheListener{
	/**
	 * Request tags handed to HttpCacheUtil and read back as the onStart argument or result.type,
	 * so each callback can tell a code submission from an image load.
	 */
	private static final int TYPE_POST = 1;
	private static final int TYPE_IMAGE = 2;
	
	private String mobile;
	private String send;
	private String type;
	
	private EditText input_et;
	private ImageView clear_bt;
	private ImageView code_img;
	private TextView err_tip;
	private TextView sure_bt;
	private TextView refresh_bt;
	private TextView hint_txt;
	private LinearLayout progress_ll;
	private ProgressBar pBar;
	/**
	 * Read by initView, so setVerifImageUrl must run before the dialog is first shown for the
	 * image to load at once; after that only refresh_bt reads it again.
	 */
	private String verifImageUrl;
	private RelativeLayout container;
	
	private VerifyCodeDialogInterface vInterface;
	public VerifyCodeDialog(Context context,String mobile,String send,String type) {
		super(context, R.style.Transparent);
		this.mobile = mobile;
		this.send = send;
		this.type = type;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resize mode shrinks the window above the keyboard instead of covering the input, and the
		// visible state opens the keyboard as soon as the dialog appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(com.lanravo.pregnancypartner.R.layout.verify_code_dialog_layout);
		initView();
	};
	
	private void initView(){
		input_et = (EditText)findViewById(com.lanravo.pregnancypartner.R.id.input_et);
		clear_bt = (ImageView)findViewById(com.lanravo.pregnancypartner.R.id.clear_bt);
		code_img = (ImageView)findViewById(com.lanravo.pregnancypartner.R.id.code_img);
		err_tip = (TextView)findViewById(com.lanravo.pregnancypartner.R.id.err_tip);
		sure_bt = (TextView)findViewById(com.lanravo.pregnancypartner.R.id.sure_bt);
		refresh_bt = (TextView)findViewById(com.lanravo.pregnancypartner.R.id.refresh_bt);
		hint_txt = (TextView)findViewById(com.lanravo.pregnancypartner.R.id.hint_txt);
		progress_ll = (LinearLayout)findViewById(com.lanravo.pregnancypartner.R.id.progress_ll);
		pBar = (ProgressBar)findViewById(com.lanravo.pregnancypartner.R.id.progressBar);
		container = (RelativeLayout)findViewById(com.lanravo.pregnancypartner.R.id.container);
		
		container.setOnClickListener(this);
		clear_bt.setOnClickListener(this);
		refresh_bt.setOnClickListener(this);
		sure_bt.setOnClickListener(this);
		input_et.addTextChangedListener(this);
		// With no URL, no image request is made and code_img keeps whatever the layout gives it;
		// type and send are added only when type is non-empty.
		if(!TextUtils.isEmpty(verifImageUrl)){
			Map<String,String > params = new HashMap<String, String>();
			if(!TextUtils.isEmpty(type)){
				params.put("type", type);
				params.put("send", send);
			}
			HttpCacheUtil.getInstance().doGetBitMap(TYPE_IMAGE, verifImageUrl, params, this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case com.lanravo.pregnancypartner.R.id.sure_bt:
			postData();
			break;
		case com.lanravo.pregnancypartner.R.id.container:
			dismiss();
			break;
		case com.lanravo.pregnancypartner.R.id.clear_bt:
			input_et.setText("");
			break;
		case com.lanravo.pregnancypartner.R.id.refresh_bt:
			// Builds the same request as initView, so a change to the image parameters must be
			// made in both places.
			if(!TextUtils.isEmpty(verifImageUrl)){
				Map<String,String > params = new HashMap<String, String>();
				if(!TextUtils.isEmpty(type)){
					params.put("type", type);
					params.put("send", send);
				}
				HttpCacheUtil.getInstance().doGetBitMap(TYPE_IMAGE, verifImageUrl, params, this);
			}
			break;
		default:
			break;
		}
	}
	
	private void postData(){
		String verifycode = input_et.getText().toString();
		// An empty field sends nothing.
		if(!TextUtils.isEmpty(verifycode)){
			String urlString = "http://open.example/user-member/sendcode";
			Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("mobile", mobile);
			hashMap.put("send", send);
			hashMap.put("type", type);
			hashMap.put("checkcode", verifycode);
			// The reply comes back through onStart and then onSuccess or onException, tagged
			// TYPE_POST.
			HttpCacheUtil.getInstance().doMd5Get(TYPE_POST, urlString, this, hashMap);
		}
	}
	
	public String getVerifImageUrl() {
		return verifImageUrl;
	}

	public void setVerifImageUrl(String verifImageUrl) {
		this.verifImageUrl = verifImageUrl;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// The button and clear icon follow the field: for example, deleting the last character
		// disables sure_bt and hides clear_bt.
		if(TextUtils.isEmpty(input_et.getText())){
			sure_bt.setEnabled(false);
			clear_bt.setVisibility(View.GONE);
		}else{
			sure_bt.setEnabled(true);
			clear_bt.setVisibility(View.VISIBLE);
		}
		// Any edit clears a shown server error and brings the hint back.
		hint_txt.setVisibility(View.VISIBLE);
		err_tip.setVisibility(View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onStart(int type) {
		// Image loads use the small pBar, while every other request shows the progress_ll block.
		if(TYPE_IMAGE == type){
			pBar.setVisibility(View.VISIBLE);
		}else{
			progress_ll.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onException(HttpResponse result) {
		if(TYPE_IMAGE == result.type){
			pBar.setVisibility(View.GONE);
		}else{
			progress_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(HttpResponse result) {
		if(TYPE_IMAGE == result.type){
			pBar.setVisibility(View.GONE);
		}else{
			progress_ll.setVisibility(View.GONE);
		}
		Gson gson = new Gson();
		// This local type hides the field of the same name inside this method.
		Type type = new TypeToken<ResponseResult<SimpleResult>>() { }.getType();
		ResponseResult<SimpleResult> rr = (ResponseResult<SimpleResult>)gson.fromJson(result.result, type);
		if(rr != null){
			// Image responses also go through the JSON parse above, so the bitmap is set only when
			// rr is non-null.
			if(result.type == TYPE_IMAGE && result.extObject != null ){
				code_img.setImageBitmap((Bitmap)result.extObject);
			// ret "0" and "14" both count as an accepted code
			}else  if(result.type ==TYPE_POST && ("0".equals(rr.ret) || "14".equals(rr.ret))){
				if(vInterface != null){
					vInterface.onVerifyCodeSuccess();
				}
				dismiss();
			}else if(!TextUtils.isEmpty(rr.msg)){
				err_tip.setText(rr.msg);
				hint_txt.setVisibility(View.GONE);
				err_tip.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onCacheLoad(HttpResponse result) {
		
	}

	public VerifyCodeDialogInterface getVerifyInterface() {
		return vInterface;
	}

	public void setVerifyInterface(VerifyCodeDialogInterface vInterface) {
		this.vInterface = vInterface;
	}
	
	/**
	 * Called once per accepted code, just before the dialog dismisses itself.
	 */
	public interface VerifyCodeDialogInterface {
		void onVerifyCodeSuccess();
	}
}
