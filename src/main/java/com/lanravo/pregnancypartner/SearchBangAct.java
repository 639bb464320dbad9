/*
 * Provides a search screen that looks up either bangs or group chats by keyword, chosen by the
 * "type" intent extra, and shows paged results in a pull-to-refresh list. Bang search posts a form
 * and pages 25 at a time. Group search first takes one location fix through the location client,
 * whose listener stores the coordinates and then issues a GET that includes them. Both kinds share
 * the page counter p, the keyword, and dataArray, which holds the last page received; the scroll
 * listener reads it to decide whether to fetch more, and isRefreshing blocks overlapping loads.
 * joinBang and quitBang post membership changes for one row and update that row in place on
 * success.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.SearchBangAdapter;
import com.lanravo.adapter.SearchGroupAdapter;
import com.lanravo.entity.SearchBang;
import com.lanravo.entity.SearchGroupChat;
import com.lanravo.utils.Define;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索帮
 * 
 */
public class SearchBangAct extends BaseActivity {

	/**
	 * A new client is built for each group search; it is stopped after its first callback, before
	 * a replacement is made, and in onDestroy.
	 */
	public LocationClient mLocClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Coordinates stay 0.0 until the listener receives a fix, so a group refresh or retry before
	 * any fix sends lat=0.0 and lon=0.0.
	 */
	private double curLat = 0.0d;
	private double curLon = 0.0d;

	@ViewInject(R.id.search_btn)
	private Button search_btn;

	@ViewInject(R.id.search_content_et)
	private EditText search_content_et;

	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;

	@ViewInject(R.id.empty_iv)
	private ImageView empty_iv;

	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;

	/**
	 * Replaced by a new list on each first-page load and appended to on later pages; the adapter
	 * and joinBang/quitBang all index into this same list.
	 */
	private ArrayList<SearchBang> bangList;
	private ArrayList<SearchGroupChat> groupList;
	SearchBangAdapter adapter;
	SearchGroupAdapter groupAdapter;

	/**
	 * Holds only the most recent page's array, so an empty page makes the scroll listener stop
	 * requesting further pages.
	 */
	private JSONArray dataArray;
	/**
	 * Set only when the search button is pressed; pull-to-refresh, retry, paging and the location
	 * callback all reuse this value.
	 */
	private String keyword = "";

	/**
	 * One page counter is shared by both search kinds; it is reset to 1 on a first-page load and
	 * incremented before each later request.
	 */
	private int p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_inbang_act);
		ViewUtils.inject(this);
		// "bang" selects bang search; any other value, including the empty default, selects group
		// search everywhere type is checked.
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}
		initView();
	}

	/**
	 * Set true by the scroll listener before it requests the next page, and cleared by the request
	 * callbacks or by the empty-keyword guard.
	 */
	private boolean isRefreshing = false;
	private String type = "";

	private void initView() {
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			// Pull-to-refresh reloads page 1 of whichever search kind type selects, using the last
			// submitted keyword.
			public void onRefresh() {
				if ("bang".equals(type)) {
					search(keyword, true);
				} else {
					searchGroup(keyword, true);
				}
				// Called right after the request is sent, so the refresh header closes without
				// waiting for the response.
				lv.onRefreshComplete();
			}
		});
		lv.setOnScrollListener(new MyOnScrollListener());
		search_content_et.setHint("请输入关键字");

		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				// The error page's retry button repeats the first-page search with the stored
				// keyword.
				if ("bang".equals(type)) {
					search(keyword, true);
				} else {
					searchGroup(keyword, true);
				}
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
				// The button label mirrors the box: non-empty text shows "搜索" (search), empty text
				// shows "取消" (cancel), and onClick reads this label to decide what the button
				// does.
				if (temp.length() > 0) {
					search_btn.setText("搜索");
				} else {
					search_btn.setText("取消");
				}
			}
		});
	}

	@OnClick({ R.id.title_left_iv, R.id.search_btn, R.id.empty_iv })
	public void onClick(View v) {
		if (v == search_btn) {
			hideInputBoard();
			// A "取消" label means the box is empty, so pressing the button closes the screen
			// instead of searching.
			if ("取消".equals(search_btn.getText())) {
				finish();
			} else {
				keyword = search_content_et.getText().toString().trim();
				// The text is trimmed first, so input of only spaces gets the prompt toast rather
				// than a search.
				if ("".equals(keyword) || keyword.length() <= 0) {
					showShortToast("请输入关键字");
				} else {
					if ("bang".equals(type)) {
						search(keyword, true);
						HashMap<String, String> hsmp = new HashMap<String, String>();
						// The "search" value tells the analytics event apart: "3" for a bang
						// search, "4" for a group search.
						hsmp.put("search", "3");// 搜索帮
						MobclickAgent.onEvent(this, "YQ10033", hsmp);
					} else {
						// Group search does not query here: it asks for GPS if it is off, then
						// requests a location fix, and the listener runs searchGroup once
						// coordinates arrive.
						if (!Tools.isOPen(this)) {
							Tools.openGPS(this);
						}
						getPostion(this);
						HashMap<String, String> hsmp = new HashMap<String, String>();
						hsmp.put("search", "4");// 搜索群
						MobclickAgent.onEvent(this, "YQ10033", hsmp);
					}

				}

			}
		} else if (v == empty_iv) {
			// Clearing the box also makes the text watcher switch the button label back to "取消".
			search_content_et.setText("");
			keyword = "";
		}

	}

	/**
	 * 搜索帮
	 * 
	 * @param keyword
	 *            关键字
	 */
	private void search(String keyword, final boolean isfirstGet) {

		// An empty keyword ends the call with a toast and also clears isRefreshing, so paging is
		// not left blocked.
		if (StringUtils.isNull(keyword)) {
			showShortToast("请输入关键字");
			isRefreshing = false;
			return;
		} else {
			RequestParams params = new RequestParams("UTF-8");
			// Example: a first search sends p=1; two later scroll loads send p=2 and then p=3 and
			// append to the same list.
			if (isfirstGet) {
				p = 1;
				bangList = new ArrayList<SearchBang>();
			} else {
				p++;
			}
			params.addBodyParameter("p", p + "");
			// ps is the page size, 25 rows per request; the other fields identify the client and
			// request time.
			params.addBodyParameter("ps", "25");
			params.addBodyParameter("s", keyword);
			params.addBodyParameter("t", "2");
			params.addBodyParameter("os", "android");
			params.addBodyParameter("timestamp", String.valueOf(System
					.currentTimeMillis()));
			params.addBodyParameter("client_flag", "preg");
			params.addBodyParameter("client_ver", Define.client_ver);

			// The stored cookies are attached before each request, as every request in this class
			// does.
			httpUtils.configCookieStore(Tools.getCookie(this));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://open.api-host.example/find/", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							// Each new request clears any earlier error page and shows the
							// progress bar until a callback hides it.
							error_page_ll.hideErrorPage();
							progress_ll.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							isRefreshing = false;
							showShortToast(R.string.request_failed);
							progress_ll.setVisibility(View.GONE);
							error_page_ll.showNotNetWorkError();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							isRefreshing = false;
							String result = responseInfo.result;

							try {
								JSONObject jsonObject = new JSONObject(result);
								String ret = jsonObject.optString("ret");
								String msg = jsonObject.optString("msg");

								// Only ret "0" is treated as success; any other value shows the
								// server's msg as a toast and keeps the current list.
								if ("0".equals(ret)) {
									progress_ll.setVisibility(View.GONE);

									JSONObject dataObject = jsonObject
											.optJSONObject("data");
									dataArray = dataObject
											.optJSONArray("data_list");

									// Each array item becomes a SearchBang with fields read as
									// strings; note the constructor takes bposts before btopics.
									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject bangObject = dataArray
												.optJSONObject(i);
										String bid = bangObject.optString("bid");
										String type = bangObject
												.optString("type");
										String title = bangObject
												.optString("title");
										String bpic = bangObject
												.optString("bpic");
										String members = bangObject
												.optString("members");
										String btopics = bangObject
												.optString("btopics");
										String bposts = bangObject
												.optString("bposts");
										String description = bangObject
												.optString("description");
										String isjoin = bangObject
												.optString("isjoin");
										SearchBang bang = new SearchBang(bid,
												type, title, bpic, members,
												bposts, btopics, description,
												isjoin);
										bangList.add(bang);
									}

									// A first page with no rows shows the empty-result page;
									// otherwise a new adapter is set on the list. Later pages only
									// notify the adapter, since it already holds bangList.
									if (isfirstGet) {
										if (bangList.size() <= 0) {
											error_page_ll
													.showSearchResultNull();
										} else {
											adapter = new SearchBangAdapter(
													SearchBangAct.this,
													bangList,SearchBangAct.this);
											lv.setAdapter(adapter);
										}
									} else {
										adapter.notifyDataSetChanged();
									}

								} else {
									progress_ll.setVisibility(View.GONE);
									showShortToast(msg);
								}
							} catch (JSONException e) {
								// A response body that is not valid JSON is shown as the
								// no-network error page.
								e.printStackTrace();
								progress_ll.setVisibility(View.GONE);
								error_page_ll.showNotNetWorkError();
							}
						}

					});

		}
	}

	/**
	 * 搜索群
	 * 
	 * @param keyword
	 *            关键字
	 */
	private void searchGroup(String keyword, final boolean isfirstGet) {

		// Same empty-keyword guard as search, also releasing the paging lock.
		if (StringUtils.isNull(keyword)) {
			showShortToast("请输入关键字");
			isRefreshing = false;
			return;
		} else {

			if (isfirstGet) {
				p = 1;
				groupList = new ArrayList<SearchGroupChat>();
			} else {
				p++;
			}
			httpUtils.configCookieStore(Tools.getCookie(this));
			// Uses GET with a query string; only the keyword is URI-encoded, and the coordinates
			// are the ones from the last fix.
			String url = "http://api.group.api-host.example/search/group?p=" + p
					+ "&ps=25" + "&keyword=" + Uri.encode(keyword) + "&lon=" + curLon
					+ "&lat=" + curLat + "&os=android" + "&client_ver="
					+ Define.client_ver + "&client_flag=preg" + "&timestamp="
					+ System.currentTimeMillis();
			httpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							error_page_ll.hideErrorPage();
							progress_ll.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							isRefreshing = false;
							showShortToast(R.string.request_failed);
							progress_ll.setVisibility(View.GONE);
							error_page_ll.showNotNetWorkError();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							isRefreshing = false;
							String result = responseInfo.result;

							try {
								// Unlike bang search, the progress bar is hidden before parsing,
								// so it also goes away when the JSON is malformed.
								progress_ll.setVisibility(View.GONE);
								JSONObject jsonObject = new JSONObject(result);
								String ret = jsonObject.optString("ret");
								String msg = jsonObject.optString("msg");

								// Success also needs a "data" key; otherwise the empty-result page
								// is shown instead of the server message.
								if ("0".equalsIgnoreCase(ret)
										&& jsonObject.has("data")) {

									JSONObject dataObject = jsonObject
											.optJSONObject("data");
									// Group rows sit under "data" inside "data", whereas bang rows
									// are under "data_list".
									dataArray = dataObject.optJSONArray("data");

									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject groupObject = dataArray
												.optJSONObject(i);
										String gid = groupObject.optString("gid");
										String title = groupObject.optString("title");
										String level = groupObject.optString("level");
										String members = groupObject.optString("members");
										String icon = groupObject.optString("icon");
										String introduction = groupObject.optString("introduction");
										String uid = groupObject.optString("uid");
										String isJoin = groupObject.optString("isJoin");
										String distance = groupObject.optString("distance");
										SearchGroupChat group = new SearchGroupChat(gid,
												title, level, members, icon,
												introduction, uid, isJoin,distance);

										groupList.add(group);
									}

									// Same first-page versus later-page handling as bang search,
									// using groupAdapter and groupList.
									if (isfirstGet) {
										if (groupList.size() <= 0) {
											error_page_ll
													.showSearchResultNull();
										} else {
											groupAdapter = new SearchGroupAdapter(
													groupList, SearchBangAct.this);
											lv.setAdapter(groupAdapter);
										}
									} else {
										groupAdapter.notifyDataSetChanged();
									}

								} else {
									error_page_ll.showSearchResultNull();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});

		}
	}

	private void getPostion(Context context) {
		// Without a network connection no fix is requested and the no-network page is shown.
		if (Tools.isNetworkAvailable(SearchBangAct.this)) {
			// Any earlier client is stopped before a new one is made, so only one location client
			// is running at a time.
			if (mLocClient != null) {
				mLocClient.stop();
			}
			mLocClient = new LocationClient(context);
			// The listener and options must be set before start, which begins requesting a fix.
			mLocClient.registerLocationListener(myListener);
			setLocationOption(); // 设置定位
			mLocClient.start();
		} else {
			error_page_ll.showNotNetWorkError();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a client still waiting for a fix so it does not call back into a destroyed
		// activity.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// GPS is enabled, results use the gcj02 coordinate type, requests repeat at an interval of
		// 300, and cached results are disabled.
		option.setOpenGps(true); // 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setScanSpan(300); // 设置发起定位请求的间隔时间
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * 位置监听器
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation local_location) {
			// The fix is kept in the location field; a null result means no fix was obtained.
			location = local_location;
			if (location != null) {
				curLat = location.getLatitude();
				curLon = location.getLongitude();
				// runOnUiThread makes the search, and the views it changes, run on the main
				// thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						searchGroup(keyword, true);
					}
				});
			} else {
				showShortToast("定位失败。。.");
			}
			// The client is stopped after the first callback, whether or not a fix came, so each
			// button press leads to at most one search.
			mLocClient.stop();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view,
				int scrollState) {
			// Loads the next page when the scroll state changes while the last row is visible, the
			// previous page was not empty and no load is in progress.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)// 滑到最后一条时加载更多
					&& dataArray != null && dataArray.length() != 0
					&& !isRefreshing) {
				// The flag is set before the request so repeated scroll events cannot start
				// overlapping page loads.
				isRefreshing = true;
				if ("bang".equals(type)) {
					search(keyword, false);
				} else {
					searchGroup(keyword, false);
				}
			}
		}

	}

	/**
	 * Last fix received by the listener, or null if the location request failed.
	 */
	BDLocation location;

	/**
	 * 加入帮
	 */
	public void joinBang(String bid, int position) {
		// Posts the bang id along with the same client fields that search sends.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://open.api-host.example/bang/join", params,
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
							progress_ll.setVisibility(View.GONE);
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equalsIgnoreCase(ret)) {
								showShortToast("添加帮成功");
								// position indexes bangList, the list the adapter displays, so
								// only that row switches to joined ("1") before the list redraws.
								bangList.get(position).setIsjoin("1");
								adapter.notifyDataSetChanged();

								// Broadcasts "refresh_bang_list" so any receiver registered for
								// that action can reload its bang list.
								sendBroadcast(new Intent("refresh_bang_list"));
							} else {
								showShortToast(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 退出帮
	 */
	public void quitBang(String bid, final int position) {
		// Mirrors joinBang, calling the quit endpoint instead.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://open.api-host.example/bang/quit", params,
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
							progress_ll.setVisibility(View.GONE);
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equalsIgnoreCase(ret)) {
								showShortToast("退出帮成功");
								// On success the row is marked as not joined ("0") and redrawn,
								// and the same refresh broadcast is sent.
								bangList.get(position).setIsjoin("0");
								adapter.notifyDataSetChanged();
								sendBroadcast(new Intent("refresh_bang_list"));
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
