/*
 * Shows joinable groups in three tabs, all loaded by one POST whose "preg", "live" and "shop"
 * arrays fill pregList, lifeList and shoppingList. The tab buttons swap one of these lists into a
 * single shared adapter. currentTab records which list is shown. joinBang and quitBang use
 * currentTab with a row position to flip that entry's isjoin flag, refresh the adapter and
 * broadcast "refresh_bang_list". A progress overlay covers the screen during every request, and
 * the error page's button reruns the load.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.BangAddAdapter;
import com.lanravo.entity.RecommendBang;
import com.lanravo.MaMaHelp.base.CrashHandler;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BangAddAct extends BaseActivity {

	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.search_btn)
	private Button search_btn;
	@ViewInject(R.id.parenting_btn)
	private Button parenting_btn;
	@ViewInject(R.id.life_btn)
	private Button life_btn;
	@ViewInject(R.id.shopping_btn)
	private Button shopping_btn;
	@ViewInject(R.id.lv)
	private ListView lv;
	private BangAddAdapter adapter;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	private String tag = "BangAddAct";

	/**
	 * XUtils binds the five buttons to this handler. Each tab branch sets currentTab before
	 * swapping the data, so later join and quit replies update the list the user is looking at.
	 * The chosen button gets the selected background and the other two are reset.
	 */
	@Override
	@OnClick({ R.id.back,R.id.search_btn, R.id.parenting_btn, R.id.life_btn, R.id.shopping_btn })
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == search_btn) {
			Intent intent = new Intent();
			intent.setClass(BangAddAct.this, SearchBangAct.class);
			intent.putExtra("type", "bang");
			startActivity(intent);
		} else if (v == parenting_btn) {
			currentTab = 1;
			parenting_btn.setBackgroundResource(R.drawable.top_btn_select);
			life_btn.setBackgroundResource(R.drawable.item_bottom_background);
			shopping_btn.setBackgroundResource(R.drawable.item_bottom_background);
			initUIDATA(pregList);
		} else if (v == life_btn) {
			currentTab = 2;
			life_btn.setBackgroundResource(R.drawable.top_btn_select);
			parenting_btn.setBackgroundResource(R.drawable.item_bottom_background);
			shopping_btn.setBackgroundResource(R.drawable.item_bottom_background);
			initUIDATA(lifeList);
		} else if (v == shopping_btn) {
			currentTab = 3;
			shopping_btn.setBackgroundResource(R.drawable.top_btn_select);
			life_btn.setBackgroundResource(R.drawable.item_bottom_background);
			parenting_btn.setBackgroundResource(R.drawable.item_bottom_background);
			initUIDATA(shoppingList);
		}
	}

	/**
	 * onStart of each load replaces all three lists with new empty ones. currentTab uses 1 for
	 * pregList, 2 for lifeList and 3 for shoppingList, matching the button branches. It starts at
	 * 1 because a finished load displays pregList.
	 */
	private ArrayList<RecommendBang> pregList, lifeList, shoppingList;
	private int currentTab = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this screen's tag in CrashHandler's static field.
		CrashHandler.current_classname = tag;
		setContentView(R.layout.bang_add_act);
		// Must run before any annotated field is used, because the injected views stay null until
		// then.
		ViewUtils.inject(this);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setBackgroundResource(R.drawable.search_btn);
		// The activity is passed to the adapter. joinBang and quitBang are public and take a
		// position in the list currently shown.
		adapter = new BangAddAdapter(this, BangAddAct.this);
		lv.setAdapter(adapter);
		// initView runs first so the retry listener is in place before the first request can fail.
		initView();
		getBangList();
	}

	private void initView() {
		// Returning true consumes every touch on the overlay, so the list underneath can't be
		// tapped while a request runs.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				getBangList();
			}
		});
	}

	/**
	 * Posts the client identification fields along with the stored cookies, then parses the three
	 * group arrays on success. The progress overlay and the error page report the outcome.
	 */
	private void getBangList() {
		RequestParams rparams = new RequestParams("UTF-8");
		rparams.addBodyParameter("os", "android");
		// The current time in milliseconds, sent as a decimal string.
		rparams.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		rparams.addBodyParameter("client_flag", "preg");
		rparams.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(BangAddAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/bang/load", rparams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
				// The adapter keeps its old list reference until initUIDATA runs, so the previous
				// rows stay visible while the new lists fill.
				pregList = new ArrayList<RecommendBang>();
				lifeList = new ArrayList<RecommendBang>();
				shoppingList = new ArrayList<RecommendBang>();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// Only a ret of "0" is parsed. Any other value shows the server's msg, and the
					// lists stay empty while the adapter keeps its old rows.
					if ("0".equalsIgnoreCase(ret)) {
						// If "data", "list" or one of the arrays is missing, the opt call returns
						// null and the next call throws. The catch below then shows the network
						// error page.
						JSONObject dataObj = jsonObject.optJSONObject("data");
						JSONObject listObject = dataObj.optJSONObject("list");
						JSONArray pregArray = listObject.optJSONArray("preg");

						for (int i = 0; i < pregArray.length(); i++) {
							JSONObject pregObject = pregArray.optJSONObject(i);
							String bid = pregObject.optString("bid");
							String title = pregObject.optString("title");
							String members = pregObject.optString("members");
							String btopics = pregObject.optString("btopics");
							String bpic = pregObject.optString("bpic");
							String isjoin = pregObject.optString("isjoin");
							String daily_topic_num = pregObject.optString("daily_topic_num");
							
							// "lastpost" is optional, and an absent object gives an empty last
							// topic.
							JSONObject lastPostObject = pregObject.optJSONObject("lastpost");
							String lasttopic = lastPostObject == null ? "" : lastPostObject.optString("topic");
							RecommendBang bang = new RecommendBang(bid, title, members, btopics, bpic, isjoin,
									lasttopic, daily_topic_num);
							pregList.add(bang);
						}
						// The "live" and "shop" loops repeat the "preg" loop, differing only in
						// the JSON key and the target list.
						JSONArray lifeArray = listObject.optJSONArray("live");
						for (int i = 0; i < lifeArray.length(); i++) {
							JSONObject lifeObject = lifeArray.optJSONObject(i);
							String bid = lifeObject.optString("bid");
							String title = lifeObject.optString("title");
							String members = lifeObject.optString("members");
							String btopics = lifeObject.optString("btopics");
							String bpic = lifeObject.optString("bpic");
							String isjoin = lifeObject.optString("isjoin");
							String daily_topic_num = lifeObject.optString("daily_topic_num");
							
							JSONObject lastPostObject = lifeObject.optJSONObject("lastpost");
							String lasttopic = lastPostObject == null ? "" : lastPostObject.optString("topic");
							RecommendBang bang = new RecommendBang(bid, title, members, btopics, bpic, isjoin,
									lasttopic, daily_topic_num);
							lifeList.add(bang);
						}
						JSONArray shopArray = listObject.optJSONArray("shop");
						for (int i = 0; i < shopArray.length(); i++) {
							JSONObject shopObject = shopArray.optJSONObject(i);
							String bid = shopObject.optString("bid");
							String title = shopObject.optString("title");
							String members = shopObject.optString("members");
							String btopics = shopObject.optString("btopics");
							String bpic = shopObject.optString("bpic");
							String isjoin = shopObject.optString("isjoin");
							String daily_topic_num = shopObject.optString("daily_topic_num");
							
							JSONObject lastPostObject = shopObject.optJSONObject("lastpost");
							String lasttopic = lastPostObject == null ? "" : lastPostObject.optString("topic");
							RecommendBang bang = new RecommendBang(bid, title, members, btopics, bpic, isjoin,
									lasttopic, daily_topic_num);
							shoppingList.add(bang);
						}
						
						// Once all three lists are filled, pregList is the one displayed.
						initUIDATA(pregList);
						
					} else {
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast(R.string.request_failed);
					error_page_ll.showNotNetWorkError();
				}
				// This sits after the try/catch, so the overlay is hidden on both the parsed path
				// and the caught-error path.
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

	/**
	 * Both a tab switch and a finished load go through here to point the adapter at a list and
	 * redraw.
	 */
	private void initUIDATA(ArrayList<RecommendBang> list) {
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	// 加入帮
	public void joinBang(final String bid, final int position) {
		// Posts the group's bid to the join endpoint. position must be a valid index into the list
		// chosen by currentTab, because only JSONException is caught below.
		RequestParams rparams = new RequestParams("UTF-8");
		rparams.addBodyParameter("bid", bid);
		rparams.addBodyParameter("os", "android");
		rparams.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		rparams.addBodyParameter("client_flag", "preg");
		rparams.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(BangAddAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/bang/join", rparams, new RequestCallBack<String>() {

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
					// The overlay is hidden before parsing so it disappears even if the reply
					// isn't valid JSON.
					progress_ll.setVisibility(View.GONE);
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equalsIgnoreCase(ret)) {
						showShortToast("添加帮成功");
						// Example: on the life tab currentTab is 2, so position 3 sets
						// lifeList.get(3)'s isjoin to "1".
						if (currentTab==1) {
							pregList.get(position).setIsjoin("1");
						}else if (currentTab==2) {
							lifeList.get(position).setIsjoin("1");
						}else if (currentTab==3) {
							shoppingList.get(position).setIsjoin("1");
						}
						adapter.notifyDataSetChanged();
						// Notifies any receiver registered for "refresh_bang_list" that membership
						// changed.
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

	// 退出帮
	public void quitBang(final String bid, final int position) {
		// Mirrors joinBang against the quit endpoint, setting isjoin to "0" on success.
		RequestParams rparams = new RequestParams("UTF-8");
		rparams.addBodyParameter("bid", bid);
		rparams.addBodyParameter("os", "android");
		rparams.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		rparams.addBodyParameter("client_flag", "preg");
		rparams.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(BangAddAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/bang/quit", rparams, new RequestCallBack<String>() {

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
						if (currentTab==1) {
							// Example: on the first tab with position 0, pregList.get(0) becomes
							// "0".
							pregList.get(position).setIsjoin("0");
						}else if (currentTab==2) {
							lifeList.get(position).setIsjoin("0");
						}else if (currentTab==3) {
							shoppingList.get(position).setIsjoin("0");
						}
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

	/** 全部圈子（浏览、加入、退出圈子） */
	public static void startAllBangTabAct(Context context, boolean flag, int from_ref) {
		// Builds an explicit intent carrying flag and from_ref and launches it through
		// Tools.startActivity.
		Intent intent = new Intent(context, BangAddAct.class);
		intent.putExtra("flag", flag);
		intent.putExtra("from_ref", from_ref);
		Tools.startActivity(context, intent);
	}
}
