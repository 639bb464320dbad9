/*
 * Lets the user pick a city for hospital search and returns the chosen name to the calling
 * activity under the extra "select_city_name". On creation it adds a "my location" header row to
 * the list, starts a Baidu location client whose first fix is reverse-geocoded into a city name
 * for that header, and posts a request for the city list. The parsed cities go into
 * city_name_list, and message 0 to the handler then builds the adapter and the letter index.
 * Touches on the letter strip jump through alphaIndexer, and typing in the search box filters the
 * adapter.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.HospitalCityListAdapter;
import com.lanravo.entity.HospitalCityName;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityForHospitalAct extends BaseActivity {

	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	
	@ViewInject(R.id.list_view)
	private ListView lv;
	@ViewInject(R.id.search_edit)
	private EditText search_edit_text;
	@ViewInject(R.id.overlay)
	private TextView overlay;
	@ViewInject(R.id.MyLetterListView01)
	private MyLetterListView letterListView;
	
	/**
	 * Stays null until the handler receives message 0, so code that reads it before then must
	 * check for null.
	 */
	HospitalCityListAdapter adapter;
	/**
	 * A new list is created in onStart of every city-list request; hot cities are added first,
	 * then the grouped cities.
	 */
	private ArrayList<HospitalCityName> city_name_list;
	
    private TextView head_alpha;
	private TextView head_name;
	
	public LocationClient mLocClient = null;
	public MyLocationListenner myListener;
	BDLocation location;
    
    /**
     * Indexed by list position and non-null only at the first row of each letter group, so most
     * slots stay null.
     */
    private String[] sections;
    /**
     * Maps a first letter to the list position of the first city with that letter.
     */
    private HashMap<String, Integer> alphaIndexer;
	private OverlayThread overlayThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		ViewUtils.inject(this);
		// The header must be built before location starts, because the location and geocoder
		// callbacks write to head_name.
		setHeadView();
		getPostion(this);
		getCityList();
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the "my location" header row
				if (position >= 1) {
					Intent intent = new Intent();
					// Subtracting one skips the header row, so list position 3 reads adapter item
					// 2.
					intent.putExtra("select_city_name", adapter.getList().get(position - 1).getName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		search_edit_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (adapter != null) {
					// Filtering runs on every keystroke; before the city list arrives the adapter
					// is null and input is ignored.
					adapter.getFilter().filter(s);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			// The listener is unregistered before the client is stopped.
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}
	@Override
	@OnClick({R.id.back})
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	private void  getPostion(Context context)
	{
		mLocClient = new LocationClient(context);
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		// Options are applied before start() so the first request already uses them.
		setLocationOption();
		mLocClient.start();
	}
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02");// 设置坐标类型为gcj02
		option.setServiceName("com.baidu.location.service_v2.9");// 设置定位服务的包名
		// Asks for fixes every 300 ms, but the listener stops the client after its first callback,
		// so only one fix is used.
		option.setScanSpan(300);// 设置发起请求时的间隔时间为300ms
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);// 使用设置

	}
	private void getCityFromBaidu(Double ln ,Double la)
	{
		// The geocoder takes latitude first, while this method takes longitude first; the caller
		// passes longitude, then latitude.
		String uriAPI = "https://api.map.baidu.com/geocoder?location="+la+","+ln+"&output=json&key=YOUR_BAIDU_MAP_KEY";
		httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						head_name.setText("查询不到我的位置");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						responseInfo.getAllHeaders();
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							// If status is not "OK", nothing is written and the header keeps its
							// "querying" text.
							if(jsonObject.getString("status").equalsIgnoreCase("OK"))
							{
								try{
									String temp_city = jsonObject.getJSONObject("result").getJSONObject("addressComponent").getString("city");
									// Drops one trailing county or city character, so a name
									// ending in 市 loses only that last character.
									if(temp_city.endsWith("县")||temp_city.endsWith("市"))
									{
										temp_city = temp_city.substring(0, temp_city.length()-1);
									}
									// Copied into a final local so the click listener below can
									// capture it.
									final String city=temp_city;
									// With an empty name the header cannot be clicked, so no empty
									// city is ever returned.
									if(TextUtils.isEmpty(city)){
										head_name.setText("查询不到我的位置");
										head_name.setClickable(false);
										head_name.setFocusable(false);
									}else{
										head_name.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent intent = new Intent();
												intent.putExtra("select_city_name", city);
												setResult(RESULT_OK, intent);
												finish();
											}
										});
										head_name.setText(city);
										head_name.setTextColor(getResources().getColor(R.color.text_color_green));
									}
								}
								catch(JSONException exception)
								{
									exception.printStackTrace();
									head_name.setText("查询不到我的位置");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							head_name.setText("查询不到我的位置");
						}
					}
		});
	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
		@Override
		public void onReceiveLocation(final BDLocation local_location) {
			// Kept in the field, and the worker thread below reads the field rather than the
			// parameter.
			location = local_location;
			if(location!=null)
			{
				// The geocoder request is started from a separate thread.
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						getCityFromBaidu(location.getLongitude(), location.getLatitude());
					}
				});
				thread.start();
			}
			else
			{
				head_name.setText("查询不到我的位置");
			}
			// Stopping after the first callback, whether or not it had a fix, ends location
			// updates.
			mLocClient.stop();
		}
	}
	private void setHeadView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_city_list_item, null);
		head_alpha = (TextView) view.findViewById(R.id.alpha);
		head_name = (TextView) view.findViewById(R.id.name);
		head_alpha.setText("我的位置");
		head_name.setText("正在查询我的位置...");
		// The header takes list position 0 and shifts every city row down by one.
		lv.addHeaderView(view);
	}

	private void chooseTitleItemLocation() {
		alphaIndexer = new HashMap<String, Integer>();
		// Sized to the full list so that sections can be indexed by the same positions as
		// alphaIndexer.
		sections = new String[city_name_list.size()];
		for (int i = 0; i < city_name_list.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = city_name_list.get(i).getFirst_letter_item();
			// 上一个汉语拼音首字母，如果不存在为" "
			String previewStr = (i - 1) >= 0 ? city_name_list.get(i - 1)
					.getFirst_letter_item() : " ";
			// Row 0 is compared against " ", so it always starts a group. For letters A, A, B this
			// gives alphaIndexer {A:0, B:2}, sections[0]="A" and sections[2]="B".
			if (!previewStr.equals(currentStr)) {
				String name = city_name_list.get(i).getFirst_letter_item();
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no city in the list are ignored.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				// Adding one accounts for the header, so group position 2 selects list row 3.
				lv.setSelection(position + 1);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				overlayThread = new OverlayThread();
				// Hides the overlay 1500 ms after this touch.
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
	private void getCityList() {
		// The body parameters are encoded as UTF-8.
		final RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", "" + System.currentTimeMillis());
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);

		// Cookies from Tools are attached before the POST so that the server receives the session.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://open.app.example/preg/mch/citylist",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Starting with a fresh list means a repeated request does not add
						// duplicate entries.
						city_name_list = new ArrayList<HospitalCityName>();
						progress_ll.setVisibility(View.VISIBLE);
						error_page_ll.hideErrorPage();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						progress_ll.setVisibility(View.GONE);
						error_page_ll.showNotNetWorkError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// Only ret "0" fills the list; any other value shows the server's msg
							// as a toast, and the list stays empty.
							if("0".equals(ret)){
								JSONObject dataObj = jsonObject.optJSONObject("data");
								JSONArray listArr = dataObj.optJSONArray("list");
								JSONArray hot_listArr = dataObj.optJSONArray("hot_list");
								String name,is_hot,first_letter_item;
								JSONObject hotObj;
								// Hot cities are flagged true and come before the regular ones.
								// getFirst_letter_item is read from each entry's first_letter
								// field.
								for (int i = 0; i < hot_listArr.length(); i++) {
									hotObj = hot_listArr.optJSONObject(i);
									name = hotObj.optString("name");
									is_hot = hotObj.optString("is_hot");
									first_letter_item = hotObj.optString("first_letter");
									HospitalCityName hospitalCityName = new HospitalCityName(name, is_hot, first_letter_item, true);
									 
									city_name_list.add(hospitalCityName);
								}
								// Regular cities are nested one level deep: data.list is an array
								// of groups, and each group holds its own list of cities.
								for (int i = 0; i < listArr.length(); i++) {
									JSONObject listObj = listArr.getJSONObject(i);
									JSONArray listArr2 = listObj.optJSONArray("list");
									for (int j = 0; j < listArr2.length(); j++) {
										JSONObject listObj2 = listArr2.getJSONObject(j);
										name = listObj2.optString("name");
										is_hot = listObj2.optString("is_hot");
										first_letter_item = listObj2.optString("first_letter");
										HospitalCityName hospitalCityName = new HospitalCityName(name, is_hot, first_letter_item, false);
										 
										city_name_list.add(hospitalCityName);
									}
								}
								// The list is handed over through the handler, so the adapter is
								// built in handleMessage.
								Message message = handler.obtainMessage();
								message.what = 0;
								handler.sendMessage(message);
							}else{
								showShortToast(msg);
							}
							// Runs both on success and on a non-zero ret, so the spinner also
							// clears when only a toast is shown.
							error_page_ll.hideErrorPage();
							progress_ll.setVisibility(View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not valid JSON shows the same error page as a network
							// failure.
							progress_ll.setVisibility(View.GONE);
							error_page_ll.showNotNetWorkError();
						} 
					}
				});
	}
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter = new HospitalCityListAdapter(
						SelectCityForHospitalAct.this, city_name_list);
				lv.setAdapter(adapter);
				// The letter index is rebuilt from the same list that the adapter was just given.
				chooseTitleItemLocation();
				break;

			default:
				break;
			}
		}
	};
}
