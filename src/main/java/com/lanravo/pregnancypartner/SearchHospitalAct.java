/*
 * Runs a paged hospital search by keyword and shows the results in a pull-to-refresh list whose
 * rows open AboutHospitalAct. The search button or the error page starts a fresh search at page 1,
 * and scrolling to the bottom appends the next page. search() posts the request, and its callback
 * parses each returned hospital into hospital_list. It then posts a message to handler, which
 * either builds a new adapter (first page) or refreshes the existing one (later pages). page,
 * isRefreshing and dataArray are shared between the scroll listener and the request callbacks, and
 * they keep only one load-more request in flight.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.SearchHospitalAdapter;
import com.lanravo.entity.SearchHospital;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHospitalAct extends BaseActivity {

	@ViewInject(R.id.search_content_et)
	private EditText search_content_et;
	@ViewInject(R.id.empty_iv)
	private ImageView empty_iv;
	@ViewInject(R.id.search_btn)
	private Button search_btn;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	/**
	 * Backing list for the adapter; onStart replaces it for a fresh search and appends to it for
	 * later pages.
	 */
	private ArrayList<SearchHospital> hospital_list;
	private SearchHospitalAdapter adapter;
	/**
	 * Holds the list from the most recent successful page; an empty page stops further load-more
	 * requests from the scroll listener.
	 */
	private JSONArray dataArray;
	/**
	 * True while a load-more request is pending, so the scroll listener does not start a second
	 * one.
	 */
	private boolean isRefreshing = false;
	private String keyword = "shen";
	/**
	 * 1-based page number sent as "p": set to 1 for a fresh search, incremented for each further
	 * page, and decremented again if that page's request fails.
	 */
	private int page = 0;
	private int pageSize = 25;
	private String longitude;
	private String latitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_inbang_act);

		// 注入视图和事件
		ViewUtils.inject(this);
		// The coordinates are passed on unchanged to AboutHospitalAct; they stay null when the
		// extras are absent.
		if (getIntent().hasExtra("longitude")) {
			longitude = getIntent().getStringExtra("longitude");
		}
		if (getIntent().hasExtra("latitude")) {
			latitude = getIntent().getStringExtra("latitude");
		}
		initView();
	}

	@Override
	@OnClick({ R.id.search_btn, R.id.empty_iv })
	public void onClick(View v) {
		if (v == search_btn) {
			hideInputBoard();
			// The button label decides what a click does: the cancel label closes the screen, and
			// any other label runs a search with the trimmed text.
			if ("取消".equals(search_btn.getText())) {
				finish();
			} else {
				keyword = search_content_et.getText().toString().trim();
				if("".equals(keyword) ||  keyword.length() <= 0 ){
					showShortToast("请输入关键字");
					return ;
				}
				search(true);
			}

		}else if(v == empty_iv){
			// Only the text and keyword are cleared; the list keeps showing the last results.
			search_content_et.setText("");
			keyword = "";
		}
	}

	/**
	 * isFirstGet true means a new search from page 1 that replaces the list; false means load the
	 * next page and append it.
	 */
	private void search(final boolean isFirstGet) {
		
		if(isFirstGet){
			page =1;
		}else{
			page ++;
		}
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		params.addBodyParameter("p", page+"");
		params.addBodyParameter("ps", pageSize+"");
		params.addBodyParameter("keyword", keyword);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.service.example/preg/mch/hospitalsearch",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// Runs before the response, so a fresh search drops old rows before new
						// ones arrive; a null list is also recreated for a load-more.
						if (isFirstGet || hospital_list == null) {
							hospital_list = new ArrayList<SearchHospital>();
						}
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Rolls back the page advance so the next scroll retries the same page;
						// e.g. page 2 failing returns page to 1, and the next attempt asks for 2
						// again.
						if (!isFirstGet) {
							page--;
							isRefreshing = false;
						}
						showShortToast(R.string.request_failed);
						progress_ll.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							responseInfo.getAllHeaders();

							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equals(ret)) {

								JSONObject dataObj = jsonObject
										.optJSONObject("data");

								// A missing data object or list is treated as an empty page
								// instead of raising an exception.
								JSONArray listArray = dataObj == null ? null : dataObj
										.optJSONArray("list");
								if (listArray == null) {
									listArray = new JSONArray();
								}
								dataArray = listArray;

								// Fields missing from an item become empty strings through
								// optString.
								for (int i = 0; i < listArray.length(); i++) {
									JSONObject listObject = listArray
											.optJSONObject(i);
									String id = listObject.optString("id");
									String title = listObject.optString("title");
									String level = listObject.optString("level");
									String orderby = listObject.optString("orderby");
									String thumb = listObject.optString("thumb");
									String city = listObject.optString("city");
									String area = listObject.optString("area");
									String jingdu = listObject.optString("jingdu");
									String weidu = listObject.optString("weidu");
									SearchHospital searchHospital = new SearchHospital(id, title, level, orderby, thumb, city, area, jingdu, weidu);

									
									hospital_list.add(searchHospital);

								}
								
								Message message = handler.obtainMessage();
								// 0 tells the handler to attach a new adapter around the newly
								// created list; 1 only notifies the existing adapter of appended
								// rows.
								message.what = isFirstGet ? 0 : 1;
								handler.sendMessage(message);

							} else {
								showShortToast(msg);
							}
							progress_ll.setVisibility(View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
							progress_ll.setVisibility(View.GONE);
							showShortToast(R.string.request_failed);
						}
						// Cleared after success, a server error or a parse failure, so later
						// scrolling can load again.
						if (!isFirstGet) {
							isRefreshing = false;
						}
					}
				});
	}

	/**
	 * The field is created together with the activity on the main thread, so adapter changes run
	 * on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				if(hospital_list == null ){
					error_page_ll.showNotNetWorkError();
				}
				error_page_ll.hideErrorPage();
				// A new adapter is needed here because onStart replaced hospital_list with a new
				// list object.
				adapter = new SearchHospitalAdapter(SearchHospitalAct.this, hospital_list);
				lv.setAdapter(adapter);
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}


		};
	};

	private void initView() {
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// The click position is offset by one against hospital_list, so position 1 opens
				// the first hospital.
				intent.putExtra("hospital_id", hospital_list.get(position-1).getId());
				intent.putExtra("jingdu", longitude);
				intent.putExtra("weidu", latitude);
				intent.setClass(SearchHospitalAct.this, AboutHospitalAct.class);
				startActivity(intent);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("toyyxq", "3");
				MobclickAgent.onEvent(SearchHospitalAct.this, "YQ10050", hashMap);
			}
		});
		// Returning true consumes every touch that lands on the progress overlay.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				search(true);
				// The refresh indicator is closed at once, because send returns before the
				// asynchronous reply arrives.
				lv.onRefreshComplete();
			}
		});

		lv.setOnScrollListener(new MyOnScrollListener());

		search_content_et.setHint("请输入关键字");
		
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				search(true);
			}
		});

		search_content_et.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Switches the button between search and cancel as the field fills or empties,
				// which onClick relies on.
				if (temp.length() > 0) {
					search_btn.setText("搜索");
				} else {
					search_btn.setText("取消");
				}
			}
		});
	}
	class MyOnScrollListener implements AbsListView.OnScrollListener {


		// 滚动监听事件
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Triggers only when scrolling stops or changes state with the last row visible, and
			// only if the previous page returned items.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (dataArray != null
						&& dataArray.length() != 0&& !isRefreshing) {
					isRefreshing = true;
					search(false);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

}
