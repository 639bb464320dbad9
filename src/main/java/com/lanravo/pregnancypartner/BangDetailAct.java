/*
 * Shows one group's detail screen. It first posts for the group's details, which fill the header,
 * the join state, the group type and the coin values. When that succeeds, it loads the first page
 * of topics. Later pages, sort changes, tag picks, pull-to-refresh and the
 * "refresh_bang_comment_list" broadcast all go back through getTopicList. That method shares
 * topicList, p, order, curTagId, row_count and isRefreshing, and passes results to the UI through
 * the handler. Join and quit requests flip isJoinBang and broadcast "refresh_bang_list" so other
 * screens can reload.
 */
package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.TopicListAdapter;
import com.lanravo.entity.TopicList;
import com.lanravo.utils.Define;
import com.lanravo.utils.FileUtils;
import com.lanravo.utils.MD5;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BangDetailAct extends BaseActivity {

	/**
	 * These fields are filled by ViewUtils.inject in onCreate, so none of them may be used before
	 * that call.
	 */
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.bang_tag_ll)
	private LinearLayout bang_tag_ll;
	@ViewInject(R.id.topic_tag_tv)
	private TextView topic_tag_tv;
	@ViewInject(R.id.tag_hsv)
	private HorizontalScrollView tag_hsv;
	@ViewInject(R.id.tag_ll)
	private LinearLayout tag_ll;
	@ViewInject(R.id.filter_rl)
	private RelativeLayout filter_rl;
	@ViewInject(R.id.filter_ll)
	private LinearLayout filter_ll;
	@ViewInject(R.id.new_topic_btn)
	private Button new_topic_btn;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	@ViewInject(R.id.expert_ll)
	private LinearLayout expert_ll;
	@ViewInject(R.id.member_num_tv)
	private TextView member_num_tv;
	@ViewInject(R.id.topic_num_tv)
	private TextView topic_num_tv;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.is_join_iv)
	private ImageView is_join_iv;
	@ViewInject(R.id.bang_name_tv)
	private TextView bang_name_tv;
	@ViewInject(R.id.bang_pic_iv)
	private ImageView bang_pic_iv;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.member_ll)
	private LinearLayout member_ll;
	@ViewInject(R.id.last_reply_tv)
	private TextView last_reply_tv;
	@ViewInject(R.id.new_post_tv)
	private TextView new_post_tv;
	@ViewInject(R.id.essence_tv)
	private TextView essence_tv;
	@ViewInject(R.id.all_tag)
	private TextView all_tag;
	@ViewInject(R.id.search_btn)
	private Button search_btn;
	/**
	 * Created anew on every first-page load, around whatever list topicList held at that moment.
	 */
	TopicListAdapter adapter;
	/**
	 * The topics shown in the list. A first-page load replaces it with a new list, and later pages
	 * append to it; its last entry is the anchor for the next page.
	 */
	private ArrayList<TopicList> topicList;
	/**
	 * Group id from the launching intent. Stays empty when the intent has no "bid" extra.
	 */
	private String bid = "";
	/**
	 * Page number sent as "p". It is reset to 1 on a first-page load and incremented before each
	 * load-more request.
	 */
	private int p = 1;
	/**
	 * Sort key sent as "order": "1" matches new_post_tv, "2" essence_tv and "3" last_reply_tv,
	 * which is the default.
	 */
	private String order = "3";
	/**
	 * Tag id of the current filter. Null or empty means the unfiltered topic list; reloadTopicList
	 * and load-more both branch on it.
	 */
	private String curTagId;
	/**
	 * Group type parsed from the detail response. 7 enables the expert panel, the tag bar and the
	 * coin dialog before posting; it stays 0 until a numeric type arrives.
	 */
	private int type;
	private LayoutInflater mInflater;
	private refreshCommentList mReceiver1;
	/**
	 * Total topic count reported by the server. While it is 0, load-more is not limited by size.
	 */
	int row_count = 0;
	private boolean isJoinBang = false;
	/**
	 * Set when a load-more starts and cleared by every response path of getTopicList, so scroll
	 * events don't start a second page request while one is in flight.
	 */
	private boolean isRefreshing = false;
	boolean isStateOfPregnancy = false;
	/**
	 * Both values come from the detail response. The new-topic dialog compares coin < limit to
	 * choose between buying beans and going on to post.
	 */
	int coin = 0;
	int limit = 0;

	/**
	 * The view setup depends on injection having run, so the order below matters.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bang_detail_act);
		// Binds the annotated fields from the content layout. initView and the listeners below
		// need them, so this must come first.
		ViewUtils.inject(this);
		if (getIntent().hasExtra("bid"))
			bid = getIntent().getStringExtra("bid");
		// Cached for the new-topic dialog's button colour. The join icons instead call
		// Tools.isStateOfPregnancy again each time.
		isStateOfPregnancy = Tools.isStateOfPregnancy(this);	

		initView();
		// Emoji drawables are sized to 20 dp in pixels, so they line up with text.
		fontSize = Tools.dip2px(this, 20);
		mInflater = LayoutInflater.from(this);
		View headView = mInflater.inflate(R.layout.bang_detail_listview_head, null);
		// A second injection pass over the inflated header, so fields whose views live in the
		// header layout are bound too.
		ViewUtils.inject(this, headView);
		lv.addHeaderView(headView);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("refresh_bang_comment_list");
		mReceiver1 = new refreshCommentList();
		// Paired with unregisterReceiver in onDestroy. Each matching broadcast reloads the topic
		// list.
		registerReceiver(mReceiver1, mFilter);
		// Starts the chain: the detail response decides the group type and then requests the first
		// topic page.
		getBangDetail(bid);
	};

	protected void onResume() {
		super.onResume();

	};

	/**
	 * Runs on the main thread for topic results. what 0 (first page) builds a new adapter over the
	 * current topicList; what 1 (more rows) only tells the existing adapter that its list grew.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any delivered topic result also clears a shown error page.
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:
				adapter = new TopicListAdapter(BangDetailAct.this, topicList, bitmapUtils);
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

	/**
	 * One handler for all annotated clicks. It branches by comparing the clicked view with the
	 * injected fields.
	 */
	@OnClick({ R.id.back, R.id.filter_ll, R.id.bang_tag_ll, R.id.expert_ll, R.id.member_ll,
			R.id.new_topic_btn, R.id.is_join_iv, R.id.new_post_tv, R.id.last_reply_tv, R.id.essence_tv , R.id.search_btn})
	public void onClick(final View v) {
		if (v == backBtn) {
			finish();
		} else if (v == filter_ll) {
			// The filter panel toggles. Before opening it, the option matching the current order
			// is coloured green and the other two grey; an order outside "1" to "3" leaves the
			// colours as they were.
			if (filter_rl.getVisibility() == View.VISIBLE) {
				filter_rl.setVisibility(View.GONE);
			} else {
				if("1".equals(order)){
					last_reply_tv.setTextColor(getResources().getColor(R.color.text_color_mid));
					new_post_tv.setTextColor(getResources().getColor(R.color.text_color_green));
					essence_tv.setTextColor(getResources().getColor(R.color.text_color_mid));
				}else if("2".equals(order)){
					last_reply_tv.setTextColor(getResources().getColor(R.color.text_color_mid));
					new_post_tv.setTextColor(getResources().getColor(R.color.text_color_mid));
					essence_tv.setTextColor(getResources().getColor(R.color.text_color_green));
				}else if("3".equals(order)){
					last_reply_tv.setTextColor(getResources().getColor(R.color.text_color_green));
					new_post_tv.setTextColor(getResources().getColor(R.color.text_color_mid));
					essence_tv.setTextColor(getResources().getColor(R.color.text_color_mid));
				}
				filter_rl.setVisibility(View.VISIBLE);
			}
		} else if (v == new_post_tv) {
			// Each sort option closes the panel, stores its order code, sets the title and reloads
			// page 1, keeping any current tag filter.
			filter_rl.setVisibility(View.GONE);
			order = "1";
			title_text_tv.setText("最新发表");
			reloadTopicList();
		} else if (v == last_reply_tv) {
			filter_rl.setVisibility(View.GONE);
			order = "3";
			title_text_tv.setText("最后回复");
			reloadTopicList();
		} else if (v == essence_tv) {
			filter_rl.setVisibility(View.GONE);
			order = "2";
			title_text_tv.setText("只看精华");
			reloadTopicList();
		} else if (v == bang_tag_ll) {
			// Toggles the horizontal tag bar. It is only filled with tags for type 7 groups.
			if (tag_hsv.getVisibility() != View.VISIBLE) {
				tag_hsv.setVisibility(View.VISIBLE);
			} else {
				tag_hsv.setVisibility(View.GONE);
			}
		} else if (v == expert_ll) {
			Intent intent=new Intent(this, BangExpertsActivity.class);
			intent.putExtra("id", bid);
			startActivity(intent);
			
		} else if (v == member_ll) {
			Intent intent = new Intent();
			intent.putExtra("bid", bid);
			intent.setClass(this, BangMembersAct.class);
			startActivity(intent);
		} else if (v == new_topic_btn) {
			// For expert groups (type 7), a confirmation dialog comes before posting. Other types
			// go straight to PostingAct with this bid and type.
			if(type==7){
				final AlertDialog dlg = new AlertDialog.Builder(this).create();
				dlg.show();
				dlg.setCanceledOnTouchOutside(false);
				Window window = dlg.getWindow();
				window.setContentView(R.layout.preg_expert_dialog);
				TextView msgTextView=(TextView)window.findViewById(R.id.message);
				Button exitBtn = (Button) window
						.findViewById(R.id.exit_btn);
				Button continue_btn = (Button) window
						.findViewById(R.id.continue_btn);
				// With too few coins, every "g" in the layout's message text is replaced with the
				// limit, and the button leads to SpicyBeanAct. Otherwise the message states the
				// cost and the button continues to posting. For example, coin 3 and limit 5 take
				// the first branch.
				if(coin<limit){
					String msg=msgTextView.getText().toString();
					msg=msg.replace("g", limit+"");
					msgTextView.setText(msg);
					continue_btn.setText("确定");
				}else{
					msgTextView.setText("向专家咨询需要"+limit+"个辣豆哦,亲,继续吗?");
					continue_btn.setText("继续");
				}	  				
				if (isStateOfPregnancy)
					continue_btn.setBackgroundResource(R.drawable.green_btn);
				else
					continue_btn.setBackgroundResource(R.drawable.red_btn);
				exitBtn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dlg.dismiss();


					}
				});
				continue_btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if(coin<limit){
							Intent mIntent = new Intent(BangDetailAct.this,
									SpicyBeanAct.class);
					        startActivity(mIntent);
						}else{
							// Records an analytics event, then opens PostingAct with the fixed bid
							// shown and type 7, not this screen's bid.
							HashMap<String, String> hashMap = new HashMap<String, String>();
			        		hashMap.put("toTWZJ", "3");
			        		MobclickAgent.onEvent(BangDetailAct.this, "YQ10054", hashMap);
							Intent intent = new Intent();
							intent.setClass(BangDetailAct.this, PostingAct.class);
							intent.putExtra("bid", "10311");
							intent.putExtra("type", 7);
							BangDetailAct.this.startActivity(intent);	
						}
						// Runs in both branches, so the dialog closes whether the user buys or
						// posts.
						dlg.dismiss();
					}
				});				
			}else{
				Intent intent = new Intent();
				intent.setClass(this, PostingAct.class);
				intent.putExtra("bid", bid);
				intent.putExtra("type", type);
				startActivity(intent);
			}			
		} else if (v == is_join_iv) {
			// isJoinBang mirrors the server state from the detail, join and quit responses, so the
			// same icon alternates between quitting and joining.
			if (isJoinBang) {
				quitBang(bid);
			} else {
				joinBang(bid);
			}
		}else if(v==search_btn){
			Intent intent=new Intent();
			intent.setClass(this, SearchInBangAct.class);
			intent.putExtra("bid", bid);
			startActivity(intent);
		}
	};

	/**
	 * Fetches the tag list for this bid with a GET and appends one clickable TextView per tag to
	 * tag_ll. Clicking a tag shows its name and loads page 1 filtered by that tag. Return code
	 * "100001" sends the user to login and closes this screen. Without a network only a toast is
	 * shown. The return value is always false.
	 */
	private boolean getBangTag() {
		if (!Tools.isNetworkAvailable(BangDetailAct.this)) {
			this.showShortToast(R.string.network_no_available);
		} else {
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.community.example"
					+ "/bang/tag?" + "bid=" + bid,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String strMsg) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {

								String strResult = responseInfo.result;

								JSONObject jsonObject = null;

								try {
									jsonObject = new JSONObject(strResult);
								} catch (Exception e) {
									showShortToast(R.string.network_busy_wait);

								}

								// Any exception from here on is caught by the outer try and shown
								// as a request failure toast.
								String ret = jsonObject.getString("ret");

								String msg = jsonObject.getString("msg");

								if ("0".equalsIgnoreCase(ret)) {
									try {
										JSONObject jsonObject1 = jsonObject
												.getJSONObject("data");
										JSONArray tag_list = jsonObject1
												.getJSONArray("tag_list");
										for (int i = 0; i < tag_list.length(); i++) {
											JSONObject tag_jsonObject = tag_list
													.getJSONObject(i);
											final String tagid = tag_jsonObject
													.getString("tagid");
											final String name = tag_jsonObject
													.getString("name");
											TextView tag_name_tv = new TextView(
													BangDetailAct.this);
											tag_name_tv.setText(name);
											tag_name_tv
													.setPadding(15, 5, 15, 5);
											tag_name_tv.setTextSize(16);

											tag_name_tv
													.setOnClickListener(new View.OnClickListener() {
														public void onClick(
																View arg0) {
															topic_tag_tv
																	.setText(name);
															// Goes through getTopicListByTag, so curTagId is
															// updated and later sorts, refreshes and load-more
															// keep this tag.
															getTopicListByTag(
																	tagid, true);
														}

													});

											// Tags are appended, so tag_ll grows by one view for
											// each tag in the response.
											tag_ll.addView(tag_name_tv);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (ret.equals("100001")) {
									BangDetailAct.this
											.showShortToast(R.string.network_not_log_or_log_timeout);
									BangDetailAct.this
											.startActivity(new Intent(
													BangDetailAct.this,
													LoginAct2.class));
									BangDetailAct.this.finish();
								} else {
									BangDetailAct.this.showShortToast(msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
								BangDetailAct.this
										.showShortToast(R.string.network_request_faild);
							}

						}
					});
		}
		return false;
	}

	/**
	 * @Description 获取帮详情
	 * @param bid
	 */
	private void getBangDetail(String bid) {
		// Posts the group id with the common client fields and the stored cookie. onStart shows
		// the progress overlay, which both success and failure hide.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.community.example"
				+ "/bang/details", params, new RequestCallBack<String>() {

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

					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");

					if ("0".equals(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						// 该帮的id
						String bid = dataObject.optString("bid");
						// 该帮的类型，7为专家帮
						String typeStr = dataObject.optString("type");
						coin = dataObject.optInt("preg_coin");
						limit = dataObject.optInt("preg_coinlimit");
						// A non-numeric type leaves the previous value of type, 0 on the first
						// load.
						try {
							type = Integer.parseInt(typeStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Expert groups get the expert entry, the tag bar toggle and an "all" tag
						// that clears curTagId and reloads unfiltered. Other groups have all three
						// hidden.
						if (type == 7) {
							all_tag.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									topic_tag_tv.setText("标签");
									curTagId = null;
									getTopicList(bid, true);

								}
							});
							expert_ll.setVisibility(View.VISIBLE);
							bang_tag_ll.setVisibility(View.VISIBLE);
							getBangTag();
						} else {
							tag_hsv.setVisibility(View.GONE);
							expert_ll.setVisibility(View.GONE);
							bang_tag_ll.setVisibility(View.GONE);
						}
						// 帮的头像
						String bpic = dataObject.optString("bpic");
						// 帖子数量
						String bposts = dataObject.optString("bposts");
						String btopics = dataObject.optString("btopics");
						String members = dataObject.optString("members");
						String dateline = dataObject.optString("dateline");
						// 帮的名称
						String title = dataObject.optString("title");
						// 是否加入该帮 1加入 0未加入
						String isjoin = dataObject.optString("isjoin");

						bang_name_tv.setText(title);
						// The image loads only when the URL is non-empty.
						// BangPicBitmapLoadCallBack rounds it before it is shown.
						if (!"".equals(bpic) && bpic.length() > 0) {
							bitmapUtils.display(bang_pic_iv, bpic, new BangPicBitmapLoadCallBack());
						}
						topic_num_tv.setText(btopics);
						member_num_tv.setText(members);

						// "1" means joined. The icon variant (green or red set) follows the
						// pregnancy-state check, and isJoinBang follows the flag.
						if ("1".equals(isjoin)) {
							if (Tools.isStateOfPregnancy(BangDetailAct.this))
								is_join_iv.setBackgroundResource(R.drawable.has_join_bang);
							else
								is_join_iv.setBackgroundResource(R.drawable.has_join_bang_red);
							isJoinBang = true;
						} else {
							if (Tools.isStateOfPregnancy(BangDetailAct.this))
								is_join_iv.setBackgroundResource(R.drawable.join_bang);
							else
								is_join_iv.setBackgroundResource(R.drawable.join_bang_red);
							isJoinBang = false;
						}
						// The topic list is only requested after a successful detail response, so
						// a failed detail leaves the list empty.
						getTopicList(bid, true);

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
				// A transport failure shows the no-network error page, whose button retries
				// getBangDetail.
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}
		});
	}

	/**
	 * Loads the unfiltered list, because a null tagid selects the plain endpoint and sends no
	 * tagid.
	 */
	private void getTopicList(String bid, boolean isfirstGet) {
		getTopicList(null, bid, isfirstGet);
	}

	/**
	 * @Description 根据tag获取话题列表（加载更多），tag无则表示获取全部
	 * @param tagid
	 * @param bid
	 * @param isfirstGet
	 */
	private void getTopicList(String tagid, String bid, boolean isfirstGet) {
		// A first load resets p to 1, replaces topicList and sends -1 anchors. A later page
		// increments p and anchors on the last loaded topic's tid and dateline. Example: after a
		// first load of 25 rows, the next call sends p=2 with the 25th topic's id and time.
		RequestParams params = new RequestParams("UTF-8");
		if (isfirstGet) {
			p = 1;
			topicList = new ArrayList<TopicList>();
			params.addBodyParameter("last_tid", "-1");
			params.addBodyParameter("last_time", "-1");
		} else {
			p++;
			// Needs a non-empty topicList. The scroll listener checks this before asking for more.
			params.addBodyParameter("last_tid", topicList.get(topicList.size() - 1).getTid());
			params.addBodyParameter("last_time", topicList.get(topicList.size() - 1).getDateline());
		}
		// Captures which list this request fills, so the response can tell whether a newer first
		// load has replaced it.
		final ArrayList<TopicList> target = topicList;
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("p", p + "");
		// The page size is fixed at 25.
		params.addBodyParameter("ps", "25");

		if (!TextUtils.isEmpty(tagid))
			params.addBodyParameter("tagid", tagid);
		params.addBodyParameter("order", order);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		String url = "http://api.community.example" + "/topic/list";
		// A tag filter switches to the tag endpoint and adds tagid. Otherwise the plain list
		// endpoint is used.
		if (!TextUtils.isEmpty(tagid))
			url = "http://api.community.example" + "/topic/list/tag";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String strMsg) {
				isRefreshing = false;
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A newer first-page load has replaced topicList since this request began, so its
				// rows are dropped rather than mixed into the new list.
				if (target != topicList) {
					// A refresh, another order or another tag has replaced the list this page
					// was meant for.
					isRefreshing = false;
					progress_ll.setVisibility(View.GONE);
					return;
				}
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);

					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					jsonObject.optString("timestamp");

					if ("0".equals(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						row_count = dataObject.optInt("row_count");
						JSONArray dataArr = dataObject.optJSONArray("data_list");
						for (int i = 0; i < dataArr.length(); i++) {
							JSONObject topicObject = dataArr.optJSONObject(i);
							// 话题id
							String tid = topicObject.optString("id");
							String pid = topicObject.optString("pid");
							// 是否精华
							String choice = topicObject.optString("choice");
							// 是否置顶
							String istop = topicObject.optString("istop");
							// 话题标题
							String title = topicObject.optString("title");
							// Essence and pinned topics get the marker strings shown put in front
							// of the title. A topic that is both gets the pinned marker first,
							// then the essence marker.
							if ("1".equals(choice))
								title = "<ef0990ef>" + title;
							if("1".equals(istop))
								title = "<ef0991ef>" + title;
							// 创建时间
							String dateline = topicObject.optString("dateline");
							String favorites = topicObject.optString("favorites");
							// 回复数
							String comments = topicObject.optString("comments");
							String thumb = topicObject.optString("thumb");
							String picture = topicObject.optString("picture");

							// 用户uid
							String uid = topicObject.optString("uid");
							String username = topicObject.optString("username");
							String nickname = topicObject.optString("nickname");
							String face = topicObject.optString("face");
							String bbtype = topicObject.optString("bbtype");
							String bbbirthday = topicObject.optString("bbbirthday");
							String unread = topicObject.optString("unread");
							String isfav = topicObject.optString("isfav");
							String authtype = topicObject.optString("authtype");
							String bbgender = topicObject.optString("bbgender");
							String usertype = topicObject.optString("usertype");
							String preimage = topicObject.optString("preimage");
							
							TopicList topic = new TopicList(tid, pid, title, dateline, favorites, comments, thumb, picture, choice,
									uid, username, nickname, face, bbtype, bbbirthday, unread, isfav, authtype, bbgender,
									istop,usertype);
							topic.setPreimage(preimage);
							// Rows are appended in response order. The last one becomes the anchor
							// for the next page.
							topicList.add(topic);
						}
						Message message = handler.obtainMessage();
						// First loads bind a new adapter, while later pages only refresh the
						// existing one.
						message.what = isfirstGet ? 0 : 1;
						handler.sendMessage(message);
					} else {
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared on success, on a server error code and after a parse exception alike, so
				// load-more can trigger again.
				isRefreshing = false;
				progress_ll.setVisibility(View.GONE);
			}
		});

	}


	/**
	 * Reloads page 1 with the current order, using the tag filter if one is set.
	 */
	private void reloadTopicList() {
		if (TextUtils.isEmpty(curTagId))
			getTopicList(bid, true);
		else
			getTopicListByTag(curTagId, true);
	}

	/**
	 * Stores the tag before loading, so later reloads and load-more stay filtered.
	 */
	private void getTopicListByTag(String tagid, boolean isFirstGet) {
		curTagId = tagid;
		getTopicList(tagid, bid, isFirstGet);
	}

	private void initView() {
		// Returning true consumes touches, so while the progress overlay is visible the views
		// under it get no input.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});

		lv.setOnScrollListener(new MyOnScrollListener());
		// Shows the search button when the finger has moved down since touch-down and hides it
		// otherwise. For example, down at y=300 and a move to y=340 gives a delta of 40, so the
		// button shows. Returning false leaves scrolling to the list.
		lv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					final int y = (int) event.getY();
					mMotionY = y;
					
					break;
				case MotionEvent.ACTION_MOVE:
					final int moveY = (int) event.getY();					
					int mDeltaY=moveY-mMotionY;
					if(mDeltaY>0)
						search_btn.setVisibility(View.VISIBLE);
					else 
						search_btn.setVisibility(View.GONE);
					break;
				}
				return false;
			}

		});
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Starts a page-1 reload and ends the pull-to-refresh state right away, without
				// waiting for the response.
				if (TextUtils.isEmpty(curTagId))
					getTopicList(bid, true);
				else
					getTopicListByTag(curTagId, true);
				lv.onRefreshComplete();
			}
		});
		// Any touch on the filter backdrop closes it and is consumed.
		filter_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				filter_rl.setVisibility(View.GONE);

				return true;
			}

		});

		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getBangDetail(bid);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate.
		unregisterReceiver(mReceiver1);

	}

	/**
	 * Posts a join request. On return code "0" it shows the joined icon, sets isJoinBang and
	 * broadcasts "refresh_bang_list". Other codes only show the server message.
	 */
	private void joinBang(String bid) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.community.example"
				+ "/bang/join", params, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			};

			@Override
			public void onFailure(HttpException error, String strMsg) {
				showShortToast(R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The overlay is hidden before parsing, so a JSON error still leaves it
					// hidden.
					progress_ll.setVisibility(View.GONE);
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);

					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equals(ret)) {
						if (Tools.isStateOfPregnancy(BangDetailAct.this))
							is_join_iv.setBackgroundResource(R.drawable.has_join_bang);
						else
							is_join_iv.setBackgroundResource(R.drawable.has_join_bang_red);

						isJoinBang = true;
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
	 * @Description 退出帮
	 * @param bid
	 */

	private void quitBang(String bid) {
		// The quit counterpart of joinBang: on "0" it shows the join icon, clears isJoinBang and
		// broadcasts the same refresh action.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("bid", bid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.community.example"
				+ "/bang/quit", params, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			};

			@Override
			public void onFailure(HttpException error, String strMsg) {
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
					if ("0".equals(ret)) {

						if (Tools.isStateOfPregnancy(BangDetailAct.this))
							is_join_iv.setBackgroundResource(R.drawable.join_bang);
						else
							is_join_iv.setBackgroundResource(R.drawable.join_bang_red);
						isJoinBang = false;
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
	 * Resolves an emoji name to a drawable. The URL is built from Define.emoji_prefix, and the
	 * cache path from the data dir, Define.emoji_path and the MD5 of that URL. It loads from the
	 * file when the path exists and from the URL otherwise, then sizes the result to fontSize
	 * square.
	 */
	private Html.ImageGetter emojiGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			String url = Define.emoji_prefix + source + ".png";
			String path = new FileUtils().getDataDirPATH() + Define.emoji_path + MD5.md5(url);
			String filename = MD5.md5(url);
			File dirFile = new File(path);
			if (dirFile.exists()) {
				drawable = new BitmapDrawable(MainAct
						.getAsyncImageLoaderInstance(BangDetailAct.this).loadEmojiFromFile(
								url, path, url));
			} else {
				drawable = new BitmapDrawable(MainAct
						.getAsyncImageLoaderInstance(BangDetailAct.this).loadEmojiFromUrl(url,
								filename, url));
			}
			drawable.setBounds(0, 0, fontSize, fontSize);
			return drawable;
		}
	};
	private int fontSize;
	int mMotionY;

	private class BangPicBitmapLoadCallBack extends BitmapLoadCallBack<View> {

		@Override
		public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			Bitmap bmp = null;
			if (bitmap != null && view != null) {
				// The corner radius is the shorter side. A 120x80 bitmap gets a radius of 80, and
				// the rounded bitmap is set as the view background.
				int roundPX = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
				bmp = Tools.getRoundCornerBitmap(bitmap, roundPX);
				view.setBackgroundDrawable(new BitmapDrawable(bmp));
			}

		}

		@Override
		public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

		}

	}

	/**
	 * Receives "refresh_bang_comment_list" and reloads page 1 with the current order and tag.
	 */
	private class refreshCommentList extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_bang_comment_list")) {
				reloadTopicList();
			}

		}

	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		/**
		 * Loads the next page when scrolling settles on the last row, rows exist, the server total
		 * isn't reached (or is still 0) and no load is running. Example: row_count 60 with 50 rows
		 * loaded asks for more; with 60 loaded it stops.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loading more needs the last loaded topic as anchor
			if (topicList != null && !topicList.isEmpty() && view.getLastVisiblePosition() == view.getCount() - 1
					&& (topicList.size() < row_count || row_count == 0)&&!isRefreshing) {
				isRefreshing=true;
				progress_ll.setVisibility(View.VISIBLE);
				// The tag branch keeps curTagId as it is while passing false, so rows are appended
				// to the same filtered list.
				if (TextUtils.isEmpty(curTagId))
					getTopicList(bid, false);
				else
					getTopicListByTag(curTagId, false);				

			}
		}

	}


	/** 圈子详情；key 为来源（统计用） */
	public static void startBangAct(Context context, String bid, String key) {
		// Passes the bid and a source key; the key is not read in the shown code.
		Intent intent = new Intent(context, BangDetailAct.class);
		intent.putExtra("bid", bid);
		intent.putExtra("key", key);
		Tools.startActivity(context, intent);
	}

	/** 从列表外直接进入（新任务栈也可） */
	public static void startBangAct2(Context context, String bid, String key) {
		Intent intent = new Intent(context, BangDetailAct.class);
		intent.putExtra("bid", bid);
		intent.putExtra("key", key);
		// NEW_TASK lets this start from a context that is not an Activity. CLEAR_TOP removes
		// activities above an existing instance in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
