/*
 * Shows the expert schedule for one hospital, given by the "hospital_id" extra, in a
 * pull-to-refresh list. getData posts that id through HttpCacheUtil with this activity as the
 * listener. onSuccess routes type 1 replies to afterGetDataPost, which hands the data string to
 * ExpertWorkListParser and then either installs an adapter with a footer or shows the no-content
 * page. No request is sent while hospital_id is null, whether on creation or from the error page's
 * retry button.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanravo.adapter.ExpertWorkListAdapter;
import com.lanravo.entity.ExpertWorkListModel;
import com.lanravo.entity.parser.ExpertWorkListParser;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 医院的专家排班
 *
 */
public class ExpertWorkListAct extends BaseActivity implements HttpCacheListener{
	
	private String hospital_id = null;
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	private PullToRefreshListView lv_exp;
	private View footerView;
	
	private static final int TYPE_1 = 1;
	private static final int TYPE_2 = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.patientexp_list_act);
		Intent getIntent = getIntent();
		if(getIntent.hasExtra("hospital_id")){
			hospital_id = getIntent.getStringExtra("hospital_id");
		}
		initView();
		if(hospital_id != null){
			getData();
		}
	}
	
	private void initView(){
		setTitle("专家及排班");
		showBtnRight();
		// The left title button is routed to onClick, which closes the screen.
		btnLeft.setOnClickListener(this);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				if (ExpertWorkListAct.this.hospital_id != null) {
					getData();
				}
			}
		});
		lv_exp = (PullToRefreshListView) findViewById(R.id.lv_exp);
	}
	
	private void getData(){
		String url = "http://api.pregapp.example/preg/mch/exporder";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mch_id", hospital_id);
		HttpCacheUtil.getInstance().doPost(TYPE_1, url, params, this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onStart(int type) {
		progress_ll.setVisibility(View.VISIBLE);
		// Each request hides any earlier error page before the spinner shows.
		error_page_ll.hideErrorPage();
	}
	@Override
	public void onException(HttpResponse result) {
		progress_ll.setVisibility(View.GONE);
		error_page_ll.showNotNetWorkError();
	}
	@Override
	public void onSuccess(HttpResponse result) {
		// Only replies tagged TYPE_1 are parsed, but the spinner is hidden for every reply type.
		if (TYPE_1 == result.type) {
			afterGetDataPost(result.result);
		}
		progress_ll.setVisibility(View.GONE);
	}
	@Override
	public void onCacheLoad(HttpResponse result) {
		
	}
	private void afterGetDataPost(String json){
		try {
			JSONObject jo = new JSONObject(json);
			String ret = jo.optString("ret");
			String msg = jo.optString("msg");
			String timestamp = jo.optString("timestamp");
			// getString throws when data is absent; the broad catch below turns that, or any
			// parser failure, into the network error page.
			String data = jo.getString("data");
			
			ExpertWorkListParser parser = new ExpertWorkListParser(this);
			ArrayList<ExpertWorkListModel> mList = parser.getExpertWork(data);
			
			// A null or empty parse result counts as no schedule and shows the no-content page
			// instead of the list.
			if(null != mList && mList.size() > 0){
				ExpertWorkListAdapter adapter = new ExpertWorkListAdapter(this,mList);
				lv_exp.setAdapter(adapter);
				
				// The footer is inflated without a parent and added after the adapter is set.
				footerView = LayoutInflater.from(this).inflate(R.layout.expertwork_list_footer, null);
				lv_exp.addFooterView(footerView);
			}else{
				error_page_ll.showNoContentError("还没有排班信息呃");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			error_page_ll.showNotNetWorkError();
		}
	}
}
