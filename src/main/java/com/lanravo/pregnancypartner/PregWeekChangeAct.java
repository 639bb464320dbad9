/*
 * Shows a scrollable list of week-by-week change entries fetched from the server, then scrolls it
 * to a position taken from the launching intent. onCreate reads the "week" and "day" extras into
 * fields, and getPregWeekChangeList posts the request. The success callback parses each list item
 * into a PregWeekChange, installs a new adapter, and uses those same fields to pick the row to
 * select. The error page's retry button calls getPregWeekChangeList again. A touch-consuming
 * progress overlay is shown while the request runs.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.view.MotionEvent;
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
import com.lanravo.adapter.GestationalageWeekAdapter;
import com.lanravo.adapter.PregWeekChangeAdapter;
import com.lanravo.entity.PregWeekChange;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PregWeekChangeAct extends BaseActivity{
	
	@ViewInject(R.id.back)private Button backBtn;
	@ViewInject(R.id.title_text_tv)private TextView title_text_tv;
	@ViewInject(R.id.lv)private PullToRefreshListView lv;
	@ViewInject(R.id.error_page_ll)private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)private LinearLayout progress_ll;
	/**
	 * Rebuilt from scratch on every successful response and handed to a fresh adapter.
	 */
	ArrayList<PregWeekChange> list;
	GestationalageWeekAdapter weekAdapter;
	/**
	 * Holds the "week" extra multiplied by 7 until the success callback divides it back.
	 */
	private int week = 0;
	private int day = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		if(Tools.isStateOfPregnancy(PregWeekChangeAct.this)){
			title_text_tv.setText("孕周变化");
		}else{
			title_text_tv.setText("宝宝变化");
		}
		initView();
		
		// Both extras arrive as strings and must parse as integers; when absent, week and day stay
		// 0, so the list selects row 0.
		if(getIntent().hasExtra("week")){
			week = Integer.parseInt(getIntent().getStringExtra("week"));
			week *=7;
		}
		if(getIntent().hasExtra("day")){
			day = Integer.parseInt(getIntent().getStringExtra("day"));
		}
		
		getPregWeekChangeList();
	}
	/**
	 * 初始化一些view
	 */
	private void initView() {
		
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				getPregWeekChangeList(); 
				
			}
		});
		// Returning true consumes every touch on the overlay, so the list underneath can't be
		// touched while a request is loading.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});
	}
	@Override
	@OnClick({R.id.back})
	public void onClick(View v){
		if(v==backBtn){
			finish();
		}
	}
	private void getPregWeekChangeList(){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android"); 
		params.addBodyParameter("timestamp", System.currentTimeMillis()+""); 
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// Applies the stored cookies so the request goes out with the saved session.
		httpUtils.configCookieStore(Tools.getCookie(PregWeekChangeAct.this));		
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.pregapp.example/preg/week/list", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					// A "ret" of "0" means success; any other value only shows the server's "msg"
					// and leaves the current list as it was.
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");
					if("0".equals(ret)){
						JSONObject dataObject = jsonObject.optJSONObject("data");
						// If "data" or "list" is missing, the opt call yields null and the next
						// dereference throws, which the catch below turns into the network-error
						// page.
						JSONArray listArr = dataObject.optJSONArray("list");
						String isHas_baby = dataObject.optString("ishas_bb");//是否已经生宝宝
						list = new ArrayList<PregWeekChange>();
						for (int i = 0; i < listArr.length(); i++) {
							JSONObject listObj = listArr.optJSONObject(i);
							String bb_perid_icon = listObj.optString("bb_perid_icon");
							String bb_perid_desc = listObj.optString("bb_perid_desc");
							String week = listObj.optString("week");
							String days = listObj.optString("days");
							String preg_date = listObj.optString("preg_date");
							String time_desc = listObj.optString("time_desc");
							String bbchange = listObj.optString("bbchange");
							String mmchange = listObj.optString("mmchange");
							String picture = listObj.optString("picture");
							String week_pic= listObj.optString("week_pic");
							String week_tips = listObj.optString("week_tips");
							String is_fullweek = listObj.optString("is_fullweek");
							// optInt returns 0 when a picture size is absent.
							int width = listObj.optInt("picture_width");
							int height = listObj.optInt("picture_height");
							PregWeekChange pregWeekChange = new PregWeekChange(week, days, picture, bbchange, mmchange, width, height, preg_date, time_desc, week_pic, week_tips, is_fullweek, bb_perid_desc, bb_perid_icon);
							list.add(pregWeekChange);
						}
						PregWeekChangeAdapter myAdapter = new PregWeekChangeAdapter(PregWeekChangeAct.this,list,bitmapUtils,mScreenWidth,isHas_baby);
						lv.setAdapter(myAdapter);
						// Outside the loop, "week" is the field again, because the loop's local
						// String of that name has gone out of scope.
						if(Tools.isStateOfPregnancy(PregWeekChangeAct.this)){
							lv.setSelection(day);
						}else{
							// Undoes the multiply from onCreate: a "week" extra of "10" is stored
							// as 70, becomes 10 here, and selects row 10+36 = 46.
							week = week/7;
							//宝宝状态：前7周按天定位
							if(week<7){
								// Before week 7 the row is chosen by the "day" extra instead, e.g.
								// day 20 selects row 20.
								lv.setSelection(day);
							}else{//第七周起，要加36
								lv.setSelection(week+36);
							}
						}
						
						error_page_ll.hideErrorPage();
					}else {
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast(R.string.request_failed);
					error_page_ll.showNotNetWorkError();
				}
				// Runs after the success path, the non-zero "ret" path and the catch, so the
				// overlay is hidden in every case.
				progress_ll.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);	
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}
		});
		
	}
	
}
