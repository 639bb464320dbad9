/*
 * Shows the experiences users have posted about one food, loaded from the server 25 at a time, and
 * lets the user post, like, unlike and delete them. onCreate reads the food id and calls
 * getFoodExperienceList(true). Its callback parses each page into exp_list and posts a handler
 * message: the first page rebuilds the adapter or shows the empty page, and later pages only
 * refresh the adapter. The scroll listener asks for the next page, and isRefreshing allows only
 * one such request at a time. The like, unlike and delete methods change exp_list at a given
 * position and then refresh the shared adapter.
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
import android.widget.Button;
import android.widget.EditText;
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
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.FoodExperienceAdapter;
import com.lanravo.entity.PregExperience;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食物经验列表
 *
 */
public class FoodExperienceListAct extends BaseActivity {

	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	
	@ViewInject(R.id.back)
	private Button backBtn;
	
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	
	/**
	 * Shows either the no-content or the no-network state, and its button reloads page 1 (set in
	 * initView).
	 */
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	
	/**
	 * Made visible by every request's onStart and hidden in its callbacks; initView makes it
	 * swallow touches so the list can't be used while a request runs.
	 */
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	
	@ViewInject(R.id.send_btn)
	private Button send_btn;
	
	@ViewInject(R.id.content_et)
	private EditText content_et;
	
	/**
	 * Shows the typed length as "n/140", updated by the watcher in initView.
	 */
	@ViewInject(R.id.hint_tv)
	private TextView hint_tv;

	private FoodExperienceAdapter adapter;

	/**
	 * One-based page number. It goes up before a next-page request and back down if that request
	 * fails, so the same page is asked for again.
	 */
	private int p = 1;

	/**
	 * Food id from the "fid" intent extra, left as "" when the extra is absent; sent with list and
	 * add requests and with analytics events.
	 */
	private String fid = "";
	
	/**
	 * Stays null until a page-1 response is parsed. It is replaced on page 1 and appended to on
	 * later pages, and the adapter holds this same list, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private  ArrayList<PregExperience> exp_list;
	
	/**
	 * Set by the scroll listener before a next-page request and cleared in that request's
	 * callbacks, so scrolling can't start a second page load while one is running.
	 */
	private boolean isRefreshing = false;
	
	/**
	 * Created on the main thread while the activity is built, so handleMessage runs there. A
	 * message with what 0 follows a page-1 load and 1 follows a later page.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// An empty first page shows the no-content message instead of a list.
				if(exp_list.size()==0){
					error_page_ll.showNoContentError(R.string.no_food_exp_error);
				}else{
					error_page_ll.hideErrorPage();
					
					// A new adapter is built on every page-1 load, so pull-to-refresh and retries
					// replace both the list and its adapter.
					adapter = new FoodExperienceAdapter(exp_list, FoodExperienceListAct.this,bitmapUtils,FoodExperienceListAct.this);
					lv.setAdapter(adapter);
				}
				
				break;
			case 1:
				// A later page can finish before any adapter exists if the first load showed the
				// empty page, hence the null check.
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preg_experience_list_act);
		ViewUtils.inject(this);

		initView();
		
		if(getIntent().hasExtra("fid")){
			fid = getIntent().getStringExtra("fid");
		}
		
		// The first load uses isfirstGet true, which resets p to 1.
		getFoodExperienceList(true);
	}
	
	/**
	 * Handles only the back and send buttons bound through the annotation; onBackPressed logs the
	 * same event as the back button.
	 */
	@Override
	@OnClick({ R.id.back,R.id.send_btn})
	public void onClick(View v) {

		if (v == backBtn) {
			// The user-info map loses the login, nick, head and city keys, then gets the food id,
			// before it is sent to analytics.
			HashMap<String, String> hashMapForUM = Tools
					.getUserInfoForUM(this);
			hashMapForUM.remove("login");
			hashMapForUM.remove("nick");
			hashMapForUM.remove("head");
			hashMapForUM.remove("city");
			hashMapForUM.put("FoodID", fid);
			hashMapForUM.put("toFood", "6");
			MobclickAgent.onEvent(this, "YQ10019", hashMapForUM);
			finish();
		}else if(v== send_btn){
			String content = content_et.getText().toString();
			// Blank input stops here with a prompt; length below 1 already covers the empty
			// string.
			if(content.length()<1 || "".equals(content)){
				showShortToast("请输入内容");
				return;
			}
			
			// fid is passed as tagid and sent under the "fid" key; the keyboard is hidden right
			// away without waiting for the reply.
			addExperience(fid,content);
			hideInputBoard();
		}
		
	}

	/**
	 * Sends page p with page size 25 for this food. For example, scrolling from page 1 sets p to
	 * 2; if that request fails, p drops back to 1, so the next scroll asks for page 2 again.
	 */
	private void getFoodExperienceList(final boolean isfirstGet) {
		RequestParams params = new RequestParams("UTF-8");
		if (isfirstGet) {
			p = 1;
		} else {
			p++;
		}
		params.addBodyParameter("p", p + "");
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("fid", fid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// Stored cookies are set before each request, as in every other request method here.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.service.example/preg/food/listExp",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						try {
							response.getAllHeaders();
							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// A ret of "0" means success; any other value shows the server's msg
							// as a toast.
							if ("0".equals(ret)) {
								// Page 1 starts a fresh list, and later pages append to the
								// current one.
								if (isfirstGet) {
									exp_list = new ArrayList<PregExperience>();
								}
								JSONArray dataArr = jsonObject.optJSONObject("data").optJSONArray("list");
								for(int i=0;i<dataArr.length();i++){
									JSONObject dataObject = dataArr.optJSONObject(i);
									String experience_id = dataObject.optString("experience_id");
									String tagid = dataObject.optString("tagid");
									String content = dataObject.optString("content");
									String like_num = dataObject.optString("like_num");
									String dateline = dataObject.optString("dateline");
									String nickname = dataObject.optString("nickname");
									String face = dataObject.optString("face");
									String is_myself = dataObject.optString("is_myself");
									String is_like = dataObject.optString("is_like");
									String uid = dataObject.optString("uid");
									String localauth = dataObject.optString("localauth");
									PregExperience pregExperience = new PregExperience(experience_id,tagid,content,like_num,dateline,nickname,face,is_myself,is_like,uid,localauth);
									exp_list.add(pregExperience);
								}
								
								Message message = handler.obtainMessage();
								// The UI update goes through the handler: 0 rebuilds the adapter
								// and 1 only notifies it.
								message.what = isfirstGet ? 0 : 1;
								handler.sendMessage(message);

							} else {
								showShortToast(msg);
								// A rejected next page undoes the increment so the same page can
								// be asked for again.
								if (!isfirstGet) {
									p--;
								}
							}

						} catch (JSONException e) {

							e.printStackTrace();
							showShortToast(R.string.request_failed);
							// A parse error shows the network error page only on the first load; a
							// failed later page keeps the list on screen.
							if (isfirstGet) {
								error_page_ll.showNotNetWorkError();
							}
						}

						// Runs after both success and parse errors; only next-page loads clear
						// isRefreshing.
						progress_ll.setVisibility(View.GONE);
						if (!isfirstGet) {
							isRefreshing = false;
						}
					}

					

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed next page rolls back p and releases the scroll guard. The
						// network error page is shown for both kinds of load.
						if (!isfirstGet) {
							p--;
							isRefreshing = false;
						}
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
						error_page_ll.showNotNetWorkError();
					}
				});
	}
	
	
	/**
	 * 添加经验
	 */
	private void addExperience(String tagid,final String content) {
		// Posts new content for this food. On success it logs an analytics event, clears the
		// input, reloads page 1 and may notify the food detail screen.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("fid", tagid);
		params.addBodyParameter("content", content);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.service.example/preg/food/addExp",
				params, new RequestCallBack<String>() {
				 
					
					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
					}

				

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						try {
							
							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equals(ret)) {
								
								HashMap<String, String> hashMapForUM = Tools
										.getUserInfoForUM(FoodExperienceListAct.this);
								hashMapForUM.remove("login");
								hashMapForUM.remove("nick");
								hashMapForUM.remove("head");
								hashMapForUM.remove("city");
								hashMapForUM.put("FoodID", fid);
								MobclickAgent.onEvent(FoodExperienceListAct.this, "YQ10021", hashMapForUM);
								
								content_et.setText("");
								showShortToast("感谢您的分享");
								// The reload is asynchronous, so the size check below still sees
								// the list from before the new entry is fetched.
								getFoodExperienceList(true);
								// With 0 or 1 entries before the post, the "refresh_food_detail"
								// broadcast tells other screens to reload their experience
								// section.
								if(exp_list.size()<2){//刷新食物详情页里经验界面经验
									sendBroadcast(new Intent("refresh_food_detail"));
								}

							} else {
								showShortToast(msg);
							}

						} catch (Exception e) {

							e.printStackTrace();
							showShortToast(R.string.request_failed);
						}

						progress_ll.setVisibility(View.GONE);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
					}
				});
	}
	
	
	/**
	 * 经验 喜欢事件
	 */
	public void foodExperienceLike(String id,final int position) {
		// position indexes exp_list and must match the adapter row the like came from.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.service.example/preg/food/like",
				params, new RequestCallBack<String>() {
				 
					
					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
					}

				

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						try {
							
							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equals(ret)) {
								// On success the entry is marked liked and its count, stored as a
								// string, goes up by one, for example "7" becomes "8".
								exp_list.get(position).setIs_like("1");
								Integer like_num = Integer.valueOf(exp_list.get(position).getLike_num());
								like_num++;
								exp_list.get(position).setLike_num(like_num+"");
								adapter.notifyDataSetChanged();
							} else {
								showShortToast(msg);
							}

						} catch (Exception e) {

							// Any exception here, including a like_num that isn't a number, is
							// only printed and shows no toast.
							e.printStackTrace();
						}

						progress_ll.setVisibility(View.GONE);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
					}
				});
	}
	
	
	/**
	 * 经验 取消 喜欢事件
	 */
	public void foodExperiencecancleLike(String id,final int position) {
		// Mirror of foodExperienceLike: on success it sets is_like to "0" and lowers the stored
		// count by one, for example "8" becomes "7".
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.service.example/preg/food/cancelLike",
				params, new RequestCallBack<String>() {
				 
					
					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
					}

				

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						try {
							
							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equals(ret)) {
								exp_list.get(position).setIs_like("0");
								Integer like_num = Integer.valueOf(exp_list.get(position).getLike_num());
								like_num--;
								exp_list.get(position).setLike_num(like_num+"");
								adapter.notifyDataSetChanged();
							} else {
								showShortToast(msg);
							}

						} catch (Exception e) {

							e.printStackTrace();
						}

						progress_ll.setVisibility(View.GONE);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
					}
				});
	}
	
	

	/**
	 * Sets the title and wires pull-to-refresh, paging on scroll, the touch block on the progress
	 * view, the length counter and the retry button.
	 */
	private void initView() {
		title_text_tv.setText("饮食经验");

		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Pull-to-refresh reloads page 1; the refresh indicator is closed right after the
				// request is sent, not when it returns.
				getFoodExperienceList(true);
				lv.onRefreshComplete();
			}
		});

		lv.setOnScrollListener(new MyOnScrollListener());
		
		// 加载中时拦截触摸事件
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the progress overlay.
				return true;
			}
		});
		
		
		content_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only updates the counter text.
				hint_tv.setText(s.length()+"/140");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		error_page_ll
				.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
					@Override
					public void onButtonClickListener() {
						getFoodExperienceList(true);
					}
				});

	}

	/**
	 * Loads the next page when scrolling stops or changes state at the bottom of the list.
	 */
	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		/**
		 * The page is treated as full when the size is a multiple of 25. For example, 50 entries
		 * with the last row visible asks for page 3, while 60 entries means the last page was
		 * short and no load is made.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滚动到底部且当前页已满时加载下一页
			if (exp_list != null && view.getLastVisiblePosition() == view.getCount() - 1
					&& exp_list.size() % 25 == 0 && !isRefreshing) {

				// Set before the call so a second scroll event can't start the same load again.
				isRefreshing = true;

				getFoodExperienceList(false);

			}

		}
	}

	/**
	 *删除自己的经验
	 * @param id
	 * @param position
	 */
	public void pregExperienceDelect(String id,final int position) {
		
		// Deletes the entry at position on the server. On success it removes the entry locally,
		// refreshes the adapter and may broadcast a detail refresh.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp",
				System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.service.example/preg/food/delExp",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if ("0".equals(ret)) {
									exp_list.remove(position);
									adapter.notifyDataSetChanged();
									// After removal the new size is checked. For example, deleting
									// one of 2 entries leaves 1, so "refresh_food_detail" is sent.
									if(exp_list.size()<2){
										sendBroadcast(new Intent("refresh_food_detail"));
									}
							} else {
								showShortToast(msg);
							}

						} catch (Exception e) {
							// Exceptions, such as a position outside exp_list, are only printed.
							e.printStackTrace();
						}

						progress_ll.setVisibility(View.GONE);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);

					}
				});
	}
	
	
	
	/**
	 * Logs the same event as the back button with the same trimmed user info, then lets the
	 * default back handling finish the activity.
	 */
	@Override
	public void onBackPressed() {
		HashMap<String, String> hashMapForUM = Tools
				.getUserInfoForUM(FoodExperienceListAct.this);
		hashMapForUM.remove("login");
		hashMapForUM.remove("nick");
		hashMapForUM.remove("head");
		hashMapForUM.remove("city");
		hashMapForUM.put("FoodID", fid);
		hashMapForUM.put("toFood", "6");
		MobclickAgent.onEvent(FoodExperienceListAct.this, "YQ10019", hashMapForUM);
		super.onBackPressed();
	}
	
	
}
