/*
 * Shows a hospital's title and introduction text from intent extras. An official-site link is
 * shown only when a non-empty "site_url" extra is present, and tapping it opens that URL in
 * SignInWebActivity. startInstance sets only the title and the text, so screens opened through it
 * hide the link.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 医院简介
 *
 */
public class HospitalIntroduceAct extends BaseActivity {
	
	@ViewInject(R.id.back)											private Button backBtn;
	@ViewInject(R.id.title_text_tv)							private TextView title_text_tv;
	@ViewInject(R.id.hospital_details_tv)					private TextView hospital_details_tv;
	@ViewInject(R.id.guanwang)								private TextView guanwang;
	@ViewInject(R.id.jianjie_t)								private TextView jianjie_t;	
	@ViewInject(R.id.progress_ll)										private LinearLayout progress_ll;
	String  introduce_detail = "";
	private String  site_url;
	
	/**
	 * The launching activity supplies the title and text. No "site_url" extra is added here.
	 */
	public static void startInstance(Activity ac,String title,String introduce_detail){
		Intent intent = new Intent();
		intent.putExtra("introduce_detail", introduce_detail);
		intent.putExtra("title", title);
		intent.setClass(ac, HospitalIntroduceAct.class);
		ac.startActivity(intent);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_introduce_act);
		ViewUtils.inject(this);
		if(getIntent().hasExtra("introduce_detail")){//内容
			introduce_detail = getIntent().getStringExtra("introduce_detail");
		}
		if(getIntent().hasExtra("title")){//标题
			title_text_tv.setText(getIntent().getStringExtra("title"));
		}
		if(getIntent().hasExtra("site_url")){//链接
			site_url = getIntent().getStringExtra("site_url");
		}
		// When the "introduce_detail" extra is absent, the text view shows "".
		hospital_details_tv.setText(introduce_detail);
		initView();
	}

	
	private void initView() {
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// TextUtils.isEmpty treats null and "" alike, so a missing extra hides both the link and
		// its label.
		if(!TextUtils.isEmpty(site_url)){
			guanwang.setVisibility(View.VISIBLE);
			jianjie_t.setVisibility(View.VISIBLE);	
		}else{
			guanwang.setVisibility(View.GONE);
			jianjie_t.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	@OnClick({R.id.back,R.id.guanwang})
	public void onClick(View v) {
		super.onClick(v);
		if(v == backBtn){
			finish();
		}else if(v==guanwang){
			// The site URL is passed to the web screen under the "url" key.
			Intent mIntent = new Intent(this, SignInWebActivity.class);
			mIntent.putExtra("url", site_url);
			startActivity(mIntent);
		}
	}
}
