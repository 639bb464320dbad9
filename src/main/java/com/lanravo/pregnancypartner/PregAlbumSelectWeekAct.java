/*
 * Shows a list of week albums and hands the tapped album's week and public flag back to the
 * calling screen. The server endpoint, and the title, depend on whether the app reports a
 * pregnancy state. onCreate sets the title, starts an asynchronous POST, then attaches the item
 * click listener. The response callback parses the "early", "middle" and "late" arrays into
 * album_list in that order and posts message 0. The handler then builds the adapter over that same
 * list, which the click listener later reads by index.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.lanravo.adapter.PregAlbumSelectWeekAdapter;
import com.lanravo.entity.PregAlbum;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择孕周
 */
public class PregAlbumSelectWeekAct extends BaseActivity{
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv; 
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.back)
	private Button backBtn; 
	PregAlbumSelectWeekAdapter adapter;
	
	/**
	 * Filled in server order (early, then middle, then late) and shared by the adapter and the
	 * click listener, so row indexes and list indexes refer to the same albums.
	 */
	private ArrayList<PregAlbum> album_list  = new ArrayList<PregAlbum>();//相册
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The adapter wraps album_list itself rather than a copy, so the rows shown are
				// exactly the entries the click listener looks up.
				adapter = new PregAlbumSelectWeekAdapter(PregAlbumSelectWeekAct.this, album_list, bitmapUtils);
				lv.setAdapter(adapter);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		// The same pregnancy check picks the request URL in getPregAlbum, so the title always
		// matches the album set being loaded.
		if(Tools.isStateOfPregnancy(PregAlbumSelectWeekAct.this)){
			title_text_tv.setText("选择孕周相册");
		}else{
			title_text_tv.setText("选择宝宝相册");
		}
		// Only starts the request; the albums arrive later through the callback and the handler,
		// by which time initView has already set the click listener.
		getPregAlbum();
		initView();
	}
	
	@OnClick({R.id.back})
	@Override
	public void onClick(View v) {
		if(v==backBtn){
			finish();
		}
	}
	

	/**
	 * 相册
	 */
	private  void getPregAlbum(){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// Attaches the stored login cookies so the server can return this user's albums.
		httpUtils.configCookieStore(Tools.getCookie(PregAlbumSelectWeekAct.this));
		String url ="";
		if(Tools.isStateOfPregnancy(PregAlbumSelectWeekAct.this)){
			url ="http://open.service.example/preg/album/index";
		}else{
			//宝宝
			url="http://open.service.example/preg/albumbirthout/index";
		}		
		httpUtils.send(HttpRequest.HttpMethod.POST,url,params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					final String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// Only ret "0" counts as success; any other value shows the server's msg as a
					// toast and leaves the list empty.
					if("0".equals(ret)){
						JSONObject dataObject = jsonObject.optJSONObject("data");
						// Unlike middle and late, early is read without a has() check, so a
						// response lacking it ends in the catch below and no list is built.
						JSONArray earlyArr = dataObject.optJSONArray("early");
						//前期
						for(int i = 0;i<earlyArr.length();i++){
							JSONObject earlyObj = earlyArr.optJSONObject(i);
							String early_week = earlyObj.optString("week");
							String early_cover_pic = earlyObj.optString("cover_pic");
							String early_is_public = earlyObj.optString("is_public");
							String early_is_empty = earlyObj.optString("is_empty");
							PregAlbum early_pregAlbum = new PregAlbum(early_week,early_cover_pic,early_is_public,early_is_empty);
							album_list.add(early_pregAlbum);
						}
						// middle and late are optional; when present they are appended after
						// early, giving one flat list such as early weeks, then middle weeks, then
						// late weeks.
						if(dataObject.has("middle")){
							//中期
							JSONArray middleArr = dataObject.optJSONArray("middle");
							for(int i = 0;i<middleArr.length();i++){
								JSONObject middleObj = middleArr.optJSONObject(i);
								String middle_week = middleObj.optString("week");
								String middle_cover_pic = middleObj.optString("cover_pic");
								String middle_is_public = middleObj.optString("is_public");
								String middle_is_empty = middleObj.optString("is_empty");
								PregAlbum middle_pregAlbum = new PregAlbum(middle_week,middle_cover_pic,middle_is_public,middle_is_empty);
								album_list.add(middle_pregAlbum);
							}
						}
						if(dataObject.has("late")){
							//后期
							JSONArray lateArr = dataObject.optJSONArray("late");
							for(int i = 0;i<lateArr.length();i++){
								JSONObject lateObj = lateArr.optJSONObject(i);
								String late_week = lateObj.optString("week");
								String late_cover_pic = lateObj.optString("cover_pic");
								String late_is_public = lateObj.optString("is_public");
								String late_is_empty = lateObj.optString("is_empty");
								PregAlbum late_pregAlbum = new PregAlbum(late_week,late_cover_pic,late_is_public,late_is_empty);
								album_list.add(late_pregAlbum);
							}
						}
						// Rendering goes through the handler, which builds the adapter only once
						// album_list is complete.
						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);
					}else{
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try/catch so the spinner is hidden after a success, a non-zero
				// ret or a parse exception alike.
				progress_ll.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}}
		);	
	}
	
	private void initView(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				// The list position runs one ahead of the album index: tapping position 3 returns
				// album_list.get(2).
				intent.putExtra("week_id", album_list.get(position-1).getWeek());
				intent.putExtra("is_public", album_list.get(position-1).getIs_public());
				// The caller receives week_id and is_public with RESULT_OK; leaving through the
				// back button finishes without setting a result.
				setResult(RESULT_OK, intent);
				finish();

				
			}
		});
	}
	
}
