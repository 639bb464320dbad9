/*
 * Loads the list of expert articles in one POST request and scrolls it to the article whose id
 * came in the "currentID" extra. getExpertIntroductionList builds the form body, attaches the
 * stored cookies to the inherited httpUtils client and sends the request. Its callback turns each
 * item of data.list into an ExpertIntroductionList, installs a new adapter and selects the
 * matching position. Progress and failure feedback come from the same callback, and failures are
 * shown as a toast rather than on the error page.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.ExpertIntroductionListAdapter;
import com.lanravo.entity.ExpertIntroductionList;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家文章列表页面
 */
public class ExpertIntroductionListAct extends BaseActivity {
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	private ArrayList<ExpertIntroductionList> expertList;
	
	/**
	 * Page counter kept by getExpertIntroductionList; it is reset to 1 on a first load and
	 * incremented otherwise.
	 */
	private int p = 1;
	 //传过来的id
	private String currentID = "";
	//list的索引值
	private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		Intent getIntent = getIntent();
		if(getIntent.hasExtra("currentID")){
			currentID = getIntent.getStringExtra("currentID");
		}
		init();
		
		getExpertIntroductionList(true);
	}
	
	@OnClick({R.id.back})
	public void onClick(View v){
		// Only the back button is handled; other views reaching this method are ignored.
		if(v == backBtn){
			finish();
		}
	}
	/**
	 * 初始化
	 */
	private void init(){
		title_text_tv.setText("专家导读");
	}
	
	/**
	 * 得到文章列表
	 */
	private void getExpertIntroductionList(boolean isFirstGet){
		RequestParams params = new RequestParams("UTF-8");
		//首次加载时重置页码和列表
		if(isFirstGet){
			p = 1;
			expertList = new ArrayList<ExpertIntroductionList>();
		}else{
			p++;
		}
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		
		// Configured on each call, because httpUtils comes from BaseActivity and this request must
		// carry the cookies returned by Tools.getCookie.
		httpUtils.configCookieStore(Tools.getCookie(this));
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.pregapp.example/preg/expert/list", params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}


			@Override
			public void onFailure(HttpException exception, String message) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				JSONArray listArray;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getJSONObject and getJSONArray throw when data or list is missing, which
					// lands in the catch and shows the failure toast.
					listArray = jsonObject.getJSONObject("data").getJSONArray("list");
					for(int i = 0; i < listArray.length() ; i++ ){
						JSONObject listObject = listArray.optJSONObject(i);
						String id = listObject.optString("id");
						//根据传过来的id，得到在list的索引值
						if(currentID.equals(id)){
							// A later duplicate id overwrites an earlier match, so the last
							// matching position wins.
							index = i;
						}
						String time_desc = listObject.optString("time_desc");
						String title = listObject.optString("title");
						String content = listObject.optString("content");
						String eid = listObject.optString("eid");
						String picture = listObject.optString("picture");
						String truename = listObject.optString("truename");
						String week_tips = listObject.optString("week_tips");
						String preg_date = listObject.optString("preg_date");
						ExpertIntroductionList expertIntroductionList = new ExpertIntroductionList(id, time_desc, title, content, eid, picture, truename, week_tips,preg_date);
						expertList.add(expertIntroductionList);
					}
					// A new adapter is built on each successful load, over the items gathered in
					// expertList.
					ExpertIntroductionListAdapter adapter = new ExpertIntroductionListAdapter(ExpertIntroductionListAct.this, expertList);
					lv.setAdapter(adapter);
					// The selection is index plus one: a match at the third item (index 2) selects
					// position 3, and no match selects position 1.
					lv.setSelection(index+1);
					progress_ll.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
					progress_ll.setVisibility(View.GONE);
					showShortToast(R.string.request_failed);
				}
			}
		});
	}
}
