/*
 * Runs a keyword search within a group identified by the "bid" extra, offering suggestions as the
 * user types. When the field is empty, the list shows the saved search history from default
 * SharedPreferences; when it has text, the list shows keywords returned by the server for that
 * text. Both sources hand a list of single-entry maps to FindKeywordHandler, which swaps it in as
 * keyword_al and rebuilds the adapter. Picking a row or pressing search calls startAct(), which
 * saves the keyword to history on a background thread and opens SearchInBangResultAct with the bid
 * and keyword.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.SearchInBangAdapter;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchInBangAct extends BaseActivity {

	@ViewInject(R.id.search_content_et) private EditText search_content_et;
	@ViewInject(R.id.empty_iv) private ImageView empty_iv;
	@ViewInject(R.id.search_btn) private Button search_btn;
	@ViewInject(R.id.lv) private PullToRefreshListView keyword_lv;
	/**
	 * Set from the chosen row or the trimmed field text just before startAct() checks and uses it.
	 */
	private String keyword = "";
	private String bid = "";
	/**
	 * Rows for the list, each a map with one "keyword" entry; replaced as a whole by
	 * FindKeywordHandler.
	 */
	private ArrayList<HashMap<String, Object>> keyword_al;
	private FindKeywordHandler mFindKeywordHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_inbang_act);

		// 注入视图和事件
		ViewUtils.inject(this);
		if(getIntent().hasExtra("bid")){
			bid = getIntent().getStringExtra("bid");
		}
		// Created here on the main thread, so every list update it handles runs there, including
		// those posted from network callbacks.
		mFindKeywordHandler = new FindKeywordHandler();
		keyword_al = new ArrayList<HashMap<String,Object>>();
		initView();
		loadKeyword();
		
	}

	/**
	 * History is stored as JSON of the form {"SearchKeyword":[{"keyword":...},...]}; a missing
	 * preference reads as an empty array, so the list simply empties.
	 */
	private void loadKeyword() {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			String userInfo = sp.getString("SearchKeyword", "{\"SearchKeyword\":[]}");
			JSONObject json = new JSONObject(userInfo);
			JSONArray rawJson = json.getJSONArray("SearchKeyword");
			ArrayList<HashMap<String, Object>> al_temp = new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < rawJson.length(); i++) {
				JSONObject local_object = rawJson.getJSONObject(i);
				String keyword = local_object.getString("keyword");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("keyword", keyword);
				al_temp.add(map);
			}
			// If any entry is malformed, the JSONException skips this message and the list keeps
			// its previous rows.
			mFindKeywordHandler.obtainMessage(0, al_temp).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		search_content_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change to non-empty text sends one suggestion request; clearing the text
				// brings back the history and sets the cancel label.
				if(!"".equals(s.toString()) && s.toString().length() > 0){
					findKeyword(bid, s.toString());
					search_btn.setText("搜索");
				}else{
					loadKeyword();
					search_btn.setText("取消");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		keyword_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is offset by one against keyword_al, so position 1 selects the
				// first keyword.
				keyword = (String) keyword_al.get(position-1).get("keyword");
				InputMethodManager imm = (InputMethodManager) search_content_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_content_et.getApplicationWindowToken(), 0);
				startAct();
			}
		});
	}

	@Override
	@OnClick({ R.id.search_btn, R.id.empty_iv })
	public void onClick(View v) {
		if(v == empty_iv){
			search_content_et.setText("");
		}else if(v == search_btn){
			// The label set by the text watcher chooses between searching and closing the screen.
			if("搜索".equals(search_btn.getText())){
				keyword = search_content_et.getText().toString().trim();
				startAct();
			}else{
				finish();
			}
		}
	}

	private void startAct() {
		if("".equals(keyword) ||  keyword.length() <= 0 ){
			showShortToast("请输入关键字");
			return ;
		}
		

		
		// The history write runs off the main thread, and the result screen starts without waiting
		// for it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				saveKeyword(keyword);
			}
		}).start();
		Intent intent=new Intent();
		intent.putExtra("bid", bid);
		intent.putExtra("keyword", keyword);
		intent.setClass(this, SearchInBangResultAct.class);
		startActivity(intent);
		
		HashMap<String, String> hashMapForUM = new HashMap<String, String>();
		hashMapForUM.put("search", "2");
		MobclickAgent.onEvent(this, "YQ10033", hashMapForUM);
	}
	/**
	 * Rebuilds the history with the keyword field first, followed by existing entries from indexes
	 * 0 to 9 that differ from it. For example, 12 stored entries plus a new keyword give 11
	 * entries, while re-saving the third stored entry moves it to the front and gives 10.
	 */
	private void saveKeyword(String string) {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			String userInfo = sp.getString("SearchKeyword", "{\"SearchKeyword\":[]}");
			JSONObject json = new JSONObject(userInfo);
			JSONArray rawJson = json.getJSONArray("SearchKeyword");
			

			JSONObject jsonObject_1 = new JSONObject();
			JSONArray json_1 = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("keyword", keyword);
			json_1.put(jsonObject);
			
			
			for (int i = 0; i < rawJson.length(); i++) {
				if(i > 9){
					break;
				}
				JSONObject local_object = (JSONObject)rawJson.get(i);
				String raw_keyword = local_object.getString("keyword");
				if(!raw_keyword.equals(keyword)){
					JSONObject local_jsonObject = new JSONObject();
					local_jsonObject.put("keyword", raw_keyword);
					json_1.put(local_jsonObject);
				}
			}
			
			jsonObject_1.put("SearchKeyword", json_1);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("SearchKeyword", jsonObject_1.toString());
			// commit writes synchronously, which is acceptable here because the method runs on the
			// worker thread started in startAct().
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	class FindKeywordHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			keyword_al.clear();
			// The list view gets a new adapter around the list in the message rather than reusing
			// the old adapter.
			keyword_al = (ArrayList<HashMap<String, Object>>) msg.obj;
			SearchInBangAdapter adapter = new SearchInBangAdapter(SearchInBangAct.this, keyword_al);
			keyword_lv.setAdapter(adapter);
		};
	};
	/**
	 * Sends the current text and bid; the reply's data.keyword is a comma-separated string turned
	 * into one row per piece, e.g. "a,b" gives two rows.
	 */
	private void findKeyword(String bid, String keyword) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("bid", bid);
		
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);

		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.service.example/find/keyword",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.request_failed);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							responseInfo.getAllHeaders();

							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							jsonObject.optString("timestamp");
							ArrayList<HashMap<String, Object>> al_temp = new ArrayList<HashMap<String,Object>>();
							if ("0".equals(ret)) {

								JSONObject data_local = jsonObject
										.optJSONObject("data");
								String local_keyword = data_local.getString("keyword");
								String[] keyword_list = local_keyword.split(",");
								// An empty keyword string yields an empty list, so the suggestion
								// list is cleared rather than showing one blank row.
								if(!"".equals(local_keyword) && local_keyword.length() > 0){
									
									for(int i=0;i<keyword_list.length;i++){
										
										HashMap<String, Object> map = new HashMap<String,Object>();
										map.put("keyword", keyword_list[i]);
										
										al_temp.add(map);
									}
								}
								// Only a reply with ret "0" replaces the list; any other reply
								// shows the server's message and leaves the rows unchanged.
								mFindKeywordHandler.obtainMessage(0, al_temp).sendToTarget();
							} else {
								showShortToast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
