/*
 * Lets the user choose a prenatal-check hospital, starting from the device's own city. onCreate
 * injects the views, builds the list header, registers a refresh receiver, starts a one-shot Baidu
 * location fix and loads a banner ad. The location callback turns coordinates into a city name
 * through the Baidu geocoder, and getHospitalList then fetches hospitals grouped by area and hands
 * them to the handler, which fills the header and the expandable list. Any failed location or
 * geocoding step opens SelectCityForHospitalAct with request code 257, and onActivityResult
 * reloads the list for the city picked there.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.Hospital;
import com.lanravo.entity.SelectHospital;
import com.lanravo.groupchat.adapter.SelectHospiatlAdapter;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @deacription 选择医院
 * 
 */
public class SelectHospitalAct extends BaseActivity {

	@ViewInject(R.id.back)
	private Button backBtn;

	@ViewInject(R.id.lv)
	private ExpandableListView lv;
	@ViewInject(R.id.select_city_tv)
	private TextView select_city_tv;
	@ViewInject(R.id.select_city_rl)
	private RelativeLayout select_city_rl;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	/**
	 * Text typed in the report overlay; onClick trims it and sends it through reportToUs.
	 */
	@ViewInject(R.id.input_ev)
	/** 产检医院 **/
	private EditText input_ev;
	@ViewInject(R.id.report_to_us_rl)
	private RelativeLayout report_to_us_rl;
	@ViewInject(R.id.report_to_us_btn)
	private Button report_to_us_btn;

	@ViewInject(R.id.report_close_btn)
	private Button report_close_btn;

	BitmapUtils bitmapUtils;

	/**
	 * Overwritten for every hospital parsed, so after a load it holds the id of the last hospital
	 * in the response.
	 */
	private String hospital_id = "1";
	private ArrayList<Hospital> list;

	private SelectHospiatlAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Current city name sent as city_name; starts as the default text, and is replaced by the
	 * geocoded city or the one picked in SelectCityForHospitalAct.
	 */
	private String city = "查询不到我的位置";
	private String uid = "1";
	private String face;
	ImageView face_iv;
	TextView hoptial_name_tv;
	String selected_hospital_id;
	String selected_hospital_title = "";
	RelativeLayout hospital_name_rl;
	ImageView help_icon;
	/**
	 * Set to true when the list response contains mch_info; the handler uses it to choose between
	 * the bound-hospital row and the help prompt.
	 */
	private Boolean hasSetHospital = false;
	private ImageView adv_image;
	/**
	 * Last fix from the location listener; null until the first callback, and every consumer falls
	 * back to empty coordinate strings then.
	 */
	BDLocation location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be injected before initView and setHeadView touch them, and lv must exist
		// before setHeadView adds its header to it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_hospital);
		ViewUtils.inject(this);
		initView();
		setHeadView();
		initData();
		getPostion(this);
		getAdv();
	}

	/**
	 * 调用百度地图 异步获取位置
	 * 
	 * @param context
	 */
	private void getPostion(Context context) {
		// Any exception while creating or starting the client sends the user to the manual city
		// picker, so the screen never waits on a location that cannot arrive.
		try {
			// 定位相关
			mLocClient = new LocationClient(context);
			myListener = new MyLocationListenner();
			mLocClient.registerLocationListener(myListener);
			setLocationOption();
			mLocClient.start();
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent();
			intent.setClass(this, SelectCityForHospitalAct.class);
			startActivityForResult(intent, 257);
		}
	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		// Coordinates come back as gcj02, the same values later passed as latitude and longitude
		// to the hospital list, search and detail screens.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		// A 300 ms scan span would deliver repeated fixes, but the listener stops the client after
		// its first callback, so each start yields one result.
		option.setScanSpan(300);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * 获取广告 天使勋章
	 */
	private void getAdv() {
		// Posts the common client fields plus pid 42 and shows only the first entry of
		// data.ad_list; a failed request leaves the ad view as it was.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		params.addBodyParameter("pid", "42");
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.pregnancy.example/preg/ad/adshow", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// The ad is shown only when ret is "0" and data.ad_list exists; any
							// other ret shows the server's msg as a toast.
							if ("0".equals(ret) && jsonObject.has("data")
									&& jsonObject.getJSONObject("data").has("ad_list")) {
								JSONObject dataObj = jsonObject
										.getJSONObject("data");
								JSONArray jsonArray = dataObj
										.getJSONArray("ad_list");
								if (jsonArray != null && jsonArray.length() > 0) {
									JSONObject j = jsonArray.getJSONObject(0);
									showTianShiAdv(j);
								}
							} else {
								showShortToast(msg);
							}
							progress_ll.setVisibility(View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 显示天使勋章广告
	 */
	private void showTianShiAdv(final JSONObject adv) {
		adv_image.setVisibility(View.VISIBLE);
		// Keeps a 640:170 aspect ratio at full screen width; for a 1080 px wide screen the height
		// is 1080 * 170 / 640 = 286 px after integer division.
		int width = getResources().getDisplayMetrics().widthPixels;
		adv_image.getLayoutParams().height = width * 170 / 640;
		final String pic = adv.optString("pic");
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.showImageOnLoading(R.drawable.default_pic).cacheInMemory(true)
				.cacheOnDisk(true).build();
		imageLoader.displayImage(pic, adv_image, options);
		// Tapping the banner forwards the ad's typeid and typevalue under the keys typeId and
		// typeValue, and Common.JumpFromAD decides where to go.
		adv_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String typeid = adv.optString("typeid");
				String typevalue = adv.optString("typevalue");
				Bundle bundle = new Bundle();
				bundle.putString("typeId", typeid);
				bundle.putString("typeValue", typevalue);
				Common.JumpFromAD(SelectHospitalAct.this, bundle);

			}
		});
	}

	/**
	 * @deacription 根据百度的经纬度获取城市
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	private void getCityFromBaidu(Double longitude, Double latitude) {
		// The geocoder expects latitude first, then longitude, the reverse of this method's
		// parameter order.
		String uriAPI = "http://api.map.baidu.com/geocoder?location="
				+ latitude + "," + longitude
				+ "&output=json&key=YOUR_BAIDU_MAP_KEY";
		httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				select_city_tv.setText("查询不到我的位置");
				Intent intent = new Intent();
				intent.setClass(SelectHospitalAct.this,
						SelectCityForHospitalAct.class);
				startActivityForResult(intent, 257);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 获取头部信息
				responseInfo.getAllHeaders();
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only a status of "OK" is read; any other status, a JSON error or a request
					// failure resets the label and opens the city picker with code 257.
					if (jsonObject.getString("status").equalsIgnoreCase("OK")) {
						try {
							String temp_city = jsonObject
									.getJSONObject("result")
									.getJSONObject("addressComponent")
									.getString("city");

							// Drops one trailing county or city suffix so the name matches the
							// picker's format; for example a city ending in 市 loses that last
							// character before being sent as city_name.
							if (temp_city.endsWith("县")
									|| temp_city.endsWith("市")) {
								temp_city = temp_city.substring(0,
										temp_city.length() - 1);
							}
							city = temp_city;
							select_city_tv.setText(city);
							getHospitalList(city);
						} catch (JSONException e) {
							e.printStackTrace();
							select_city_tv.setText("查询不到我的位置");
							Intent intent = new Intent();
							intent.setClass(SelectHospitalAct.this,
									SelectCityForHospitalAct.class);
							startActivityForResult(intent, 257);

						}
					} else {
						select_city_tv.setText("查询不到我的位置");
						Intent intent = new Intent();
						intent.setClass(SelectHospitalAct.this,
								SelectCityForHospitalAct.class);
						startActivityForResult(intent, 257);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					select_city_tv.setText("查询不到我的位置");
					Intent intent = new Intent();
					intent.setClass(SelectHospitalAct.this,
							SelectCityForHospitalAct.class);
					startActivityForResult(intent, 257);

				}

			}
		});

	}

	// 收到刷新广播后重新获取医院列表
	private RefreshSelectHospital mReceiver01;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mReceiver01);
		// mLocClient is null if getPostion failed before creating it, hence the check before
		// stopping it.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
	}

	private void initView() {
		// Both touch listeners return true so taps on the report overlay and the loading layer are
		// consumed and never reach the list underneath.
		report_to_us_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		error_page_ll
				.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

					@Override
					public void onButtonClickListener() {
						// The retry button reloads with whatever city is current, the geocoded one
						// or the last picked one.
						getHospitalList(city);
					}
				});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		IntentFilter mFilter01;
		mFilter01 = new IntentFilter("refresh_select_hospital");
		mReceiver01 = new RefreshSelectHospital();
		registerReceiver(mReceiver01, mFilter01);
	}

	/** 从网络获取产检医院的列表 **/
	private void getHospitalList(String city) {
		// lat and lon are also handed to the adapter by the handler, so they are refreshed from
		// the latest fix on every load, or set to empty strings when there is none.
		if (location != null) {
			lat = location.getLatitude() + "";
			lon = location.getLongitude() + "";
		} else {
			lat = "";
			lon = "";

		}
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		params.addBodyParameter("city_name", city);
		params.addBodyParameter("latitude", lat);
		params.addBodyParameter("longitude", lon);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.pregnancy.example/preg/mch/hospitallist", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Each request starts a fresh list, so the adapter built afterwards holds
						// only this response's data.
						list = new ArrayList<Hospital>();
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
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// On ret "0" the response gives user_info (uid and face for the
							// header), an optional mch_info for the user's bound hospital, and
							// list: an array of areas, each with its own list of hospitals.
							if ("0".equals(ret)) {
								JSONObject dataObj = jsonObject
										.optJSONObject("data");
								JSONObject userObj = dataObj
										.optJSONObject("user_info");
								uid = userObj.optString("uid");
								face = userObj.optString("face");
								JSONObject mch_info = dataObj
										.optJSONObject("mch_info");
								if (mch_info != null) {
									hasSetHospital = true;
									selected_hospital_id = mch_info
											.optString("id");
									selected_hospital_title = mch_info
											.optString("title");
								}

								JSONArray listArray = dataObj
										.optJSONArray("list");
								for (int i = 0; i < listArray.length(); i++) {
									JSONObject listObject = listArray
											.optJSONObject(i);
									String area = listObject.optString("area");
									JSONArray listArray2 = listObject
											.optJSONArray("list");
									ArrayList<SelectHospital> hospital_list = new ArrayList<SelectHospital>();
									for (int j = 0; j < listArray2.length(); j++) {
										JSONObject listObject2 = listArray2
												.optJSONObject(j);
										hospital_id = listObject2
												.optString("id");
										String title = listObject2
												.optString("title");
										String level = listObject2
												.optString("level");
										String orderby = listObject2
												.optString("orderby");
										String thumb = listObject2
												.optString("thumb");
										String area2 = listObject2
												.optString("area");
										String jingdu = listObject2
												.optString("jingdu");
										String weidu = listObject2
												.optString("weidu");
										String distance = listObject2
												.optString("distance");
										SelectHospital selectHospital = new SelectHospital(
												hospital_id, title, level,
												orderby, thumb, area2, jingdu,
												weidu, distance);
										hospital_list.add(selectHospital);

									}
									// One Hospital group per area, holding that area's
									// SelectHospital rows in server order; these become the groups
									// and children of the expandable list.
									Hospital hospital = new Hospital(area,
											hospital_list);
									list.add(hospital);

								}

								// The views are filled in by the handler's case 0, not directly in
								// this callback.
								Message message = handler.obtainMessage();
								message.what = 0;
								handler.sendMessage(message);

							} else {
								// Any ret other than "0" is treated as no usable data for this
								// city and opens the city picker.
								Intent intent = new Intent();
								intent.setClass(SelectHospitalAct.this,
										SelectCityForHospitalAct.class);
								startActivityForResult(intent, 257);

							}
							progress_ll.setVisibility(View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
							progress_ll.setVisibility(View.GONE);
							error_page_ll.showNotNetWorkError();
						}
					}
				});

	}

	/**
	 * Only what equals 0 is handled; it rebuilds the header and the list from the fields filled in
	 * by getHospitalList.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// With a bound hospital, its title is shown in green and the row opens
				// AboutHospitalAct with its id and the current coordinates, logging analytics
				// event YQ10050.
				if (hasSetHospital) {
					help_icon.setBackgroundResource(R.drawable.right_arrow);
					hoptial_name_tv.setText(selected_hospital_title);
					hoptial_name_tv.setTextColor(getResources().getColor(
							R.color.text_color_green));
					hospital_name_rl.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.putExtra("hospital_id",
									selected_hospital_id);
							intent.putExtra("jingdu",
									location != null ? location.getLongitude() + "" : "");
							intent.putExtra("weidu",
									location != null ? location.getLatitude() + "" : "");
							intent.setClass(SelectHospitalAct.this,
									AboutHospitalAct.class);
							startActivity(intent);

							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("toyyxq", "2");

							MobclickAgent.onEvent(SelectHospitalAct.this,
									"YQ10050",
									hashMap);

						}
					});
				} else {
					// Without a bound hospital, a prompt is shown and the help icon opens the
					// report overlay so the user can name a missing hospital.
					help_icon.setBackgroundResource(R.drawable.help_icon);
					hoptial_name_tv.setText("请通过目录或搜索查找您的医院");
					help_icon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							report_to_us_rl.setVisibility(View.VISIBLE);

						}
					});
				}
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(face, face_iv);
				// A new adapter is built on every load, then every group is expanded so all areas
				// show their hospitals at once.
				adapter = new SelectHospiatlAdapter(SelectHospitalAct.this,
						list, lon, lat);
				lv.setAdapter(adapter);
				for (int i = 0; i < list.size(); i++) {
					lv.expandGroup(i);
				}

				break;
			default:
				break;
			}

		}
	};
	/**
	 * 设置顶部
	 */
	private void setHeadView() {
		// Builds the list header and keeps references to its views in fields, which the handler
		// and showTianShiAdv fill in later; the header is added here, before the handler sets any
		// adapter.
		inflater = LayoutInflater.from(this);
		View headView = inflater.inflate(R.layout.select_hospital_head, null);
		LinearLayout search_hospital_ll = (LinearLayout) headView
				.findViewById(R.id.search_hospital_ll);
		RelativeLayout layout = (RelativeLayout) headView
				.findViewById(R.id.my_hospital_rl);
		RelativeLayout face_rl = (RelativeLayout) headView
				.findViewById(R.id.face_rl);
		face_iv = (ImageView) headView.findViewById(R.id.face_iv);
		hoptial_name_tv = (TextView) headView
				.findViewById(R.id.hoptial_name_tv);
		hospital_name_rl = (RelativeLayout) headView
				.findViewById(R.id.hospital_name_rl);
		help_icon = (ImageView) headView
				.findViewById(R.id.help_icon);
		adv_image = (ImageView) headView.findViewById(R.id.adv_image);
		lv.addHeaderView(headView);
		// The avatar opens the profile of uid, which is "1" until a hospital list response
		// supplies the real one.
		face_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("uid", uid);
				intent.setClass(SelectHospitalAct.this, UserDetailAct.class);
				startActivity(intent);

			}
		});

		// Search opens SearchHospitalAct with the current coordinates, or empty strings before a
		// fix, and logs analytics event YQ10033.
		search_hospital_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("longitude", location != null ? location.getLongitude() + "" : "");
				intent.putExtra("latitude", location != null ? location.getLatitude() + "" : "");
				intent.setClass(SelectHospitalAct.this,
						SearchHospitalAct.class);
				startActivity(intent);
				HashMap<String, String> hashMapForUM = new HashMap<String, String>();
				hashMapForUM.put("search", "5");
				MobclickAgent.onEvent(SelectHospitalAct.this, "YQ10033",
						hashMapForUM);

			}
		});
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Clicks on the listed ids arrive here; more_iv and report_rl have no branch below and are
	 * left to super.onClick.
	 */
	@OnClick({ R.id.back, R.id.select_city_rl, R.id.report_to_us_btn,
			R.id.more_iv, R.id.report_close_btn, R.id.report_rl })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == backBtn) {
			finish();
		} else if (v == select_city_rl) {
			Intent intent = new Intent();
			intent.setClass(SelectHospitalAct.this,
					SelectCityForHospitalAct.class);
			startActivityForResult(intent, 257);
		} else if (v == report_to_us_btn) {
			String keyword = input_ev.getText().toString().trim();
			// The keyword is trimmed first, so input made only of spaces is rejected with a prompt
			// and no request is sent.
			if ("".equals(keyword) || keyword.length() <= 0) {
				showShortToast("请填写产检医院名称");
			} else {
				reportToUs(keyword);
				report_to_us_rl.setVisibility(View.GONE);
			}
		} else if (v == report_close_btn) {
			report_to_us_rl.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the city picker (257) are handled; a cancelled picker keeps the
		// current list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 257:
				city = data.getStringExtra("select_city_name");
				// The "all" choice, null and empty names do not trigger a reload, though city has
				// already been assigned the returned value.
				if (!"全部".equals(city) && city != null && !"".equals(city)
						&& city.length() >= 1) {
					select_city_tv.setText(city);
					getHospitalList(city);
				}
				break;
			}
		}

	}

	/**
	 * Posts the typed hospital name with the common client fields; success shows a fixed
	 * confirmation, otherwise the server's msg.
	 */
	private void reportToUs(String keyword) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		params.addBodyParameter("keyword", keyword);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.pregnancy.example/preg/mch/searchreport", params,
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
							if ("0".equals(ret)) {

								showShortToast("提交成功");

							} else {
								showShortToast(msg);

							}
							progress_ll.setVisibility(View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
							progress_ll.setVisibility(View.GONE);
						}
					}
				});

	}

	// ****************************************************************
	// 以下是百度地图的LocationListener

	String lon;
	String lat;

	public LocationClient mLocClient = null;
	private MyLocationListenner myListener;

	/**
	 * 实现实时位置回调监听，百度地图
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation local_location) {
			// The fix is stored before branching so later searches and detail screens can read it;
			// geocoding runs on a new thread.
			location = local_location;
			if (location != null) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						getCityFromBaidu(location.getLongitude(),
								location.getLatitude());

					}
				}).start();
			} else {
				// With no fix, the coordinates are cleared and the user picks a city by hand.
				lon = "";
				lat = "";
				Intent intent = new Intent();
				intent.setClass(SelectHospitalAct.this,
						SelectCityForHospitalAct.class);
				startActivityForResult(intent, 257);
			}
			// Stopping here, after either branch, limits each getPostion call to a single location
			// result.
			mLocClient.stop();

		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}

	private class RefreshSelectHospital extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the hospital list for the current city whenever a refresh_select_hospital
			// broadcast arrives.
			if (intent.getAction().equals("refresh_select_hospital")) {
				getHospitalList(city);
			}

		}
	}

	/** 绑定产检医院：路由的启动方法 */
	public static void startActivity(Context context, String from_ref) {
		// Entry point for callers: passes from_ref as an extra and leaves the launch itself to
		// Tools.startActivity.
		Intent intent = new Intent(context, SelectHospitalAct.class);
		intent.putExtra("from_ref", from_ref);
		Tools.startActivity(context, intent);
	}
}
