/*
 * Shows one expert's introduction page, with an ad banner, the expert's details and related
 * topics, plus actions to favorite the page or pay to ask a question. onCreate injects the views,
 * reads the "id" extra and requests the ad carousel, while onResume requests the expert detail
 * again each time the screen returns to the front. Each network helper posts form parameters with
 * the cookie store. When the server answers with ret "0", the helper updates shared fields
 * (has_collect, coinInfo, adLists) and the matching views. A failure shows the error page, whose
 * retry button runs both requests again. The favorite and ask-question actions read has_collect
 * and coinInfo, which are only known after a detail response, while mHandler moves the banner
 * forward until onDestroy clears its messages.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.LoadingAdapter;
import com.lanravo.entity.AdInfo;
import com.lanravo.entity.AnalyzeAdJson;
import com.lanravo.entity.ExpertIntroductionDetail;
import com.lanravo.entity.ExpertIntroductionTopic;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses httpUtils, bitmapUtils, mScreenWidth and showShortToast without declaring them, so they
 * come through BaseActivity.
 */
public class ExpertIntroductionAct extends BaseActivity {

	/**
	 * Every ViewInject field is filled by ViewUtils.inject in onCreate, so none of them can be
	 * used before that call.
	 */
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.right_btn)
	private Button rightBtn;
	@ViewInject(R.id.export_position)
	private TextView export_position;
	@ViewInject(R.id.export_name)
	private TextView export_name;
	@ViewInject(R.id.expert_introduction_title_tv)
	private TextView expert_introduction_title_tv;
	@ViewInject(R.id.expert_introduction_content_tv)
	private TextView expert_introduction_content_tv;
	@ViewInject(R.id.expert_info_tv)
	private TextView expert_info_tv;
	@ViewInject(R.id.expert_image_iv)
	private ImageView expert_image_iv;
	@ViewInject(R.id.topic_content_ll)
	private LinearLayout topic_content_ll;
	@ViewInject(R.id.collection_iv)
	private ImageView collection_iv;
	@ViewInject(R.id.ask_question_tv)
	private TextView ask_question_tv;
	/**
	 * Menu overlay: the right button toggles it, and any touch on it or any menu action hides it
	 * again.
	 */
	@ViewInject(R.id.operation_rl)
	private RelativeLayout operation_rl;
	@ViewInject(R.id.collection_ll)
	private LinearLayout collection_ll;
	@ViewInject(R.id.share_ll)
	private LinearLayout share_ll;
	@ViewInject(R.id.see_all_ll)
	private LinearLayout see_all_ll;
	/**
	 * Loading indicator: each request's onStart shows it, and the callbacks or initUI hide it.
	 */
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	/**
	 * Error page; its retry button runs both the detail request and the ad request again.
	 */
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;

	/**
	 * Holds one dot per ad; initBanner empties and refills it on each banner build.
	 */
	@ViewInject(R.id.dot_ll)
	private LinearLayout dot_ll;// 点的父布局
	@ViewInject(R.id.ad_viewPager)
	private MyViewPager ad_viewPager;// 广告viewPager
	@ViewInject(R.id.bang_tv)
	private TextView bang_tv;

	/**
	 * Rebuilt on each initBanner call with one dot per ad, whether or not that ad got a page;
	 * onPageSelected indexes it modulo its size.
	 */
	private List<ImageView> dotList;// 点的集合
	/**
	 * Taken from the "id" intent extra and sent as "id" in every request; stays null if the extra
	 * is absent.
	 */
	private String id = "";
	/**
	 * Replaced by the AnalyzeAdJson result on each ad response; only its "adLists" entry is read.
	 */
	HashMap<String, Object> hashMap = new HashMap<String, Object>();
	/**
	 * Cleared and refilled on each successful ad response; initBanner receives this same list and
	 * tags each page with the entry at the same index.
	 */
	ArrayList<AdInfo> adLists = new ArrayList<AdInfo>();
	private LoadingAdapter adapter;
	/**
	 * Pages for the banner adapter; only ads whose picture URL passes the check in initBanner are
	 * added.
	 */
	ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
	/**
	 * Null until a detail response arrives, which makes a tap on the collection entry only close
	 * the menu; after that it tracks the favorite state.
	 */
	private Boolean has_collect;
	/**
	 * Coin data from the detail response; the ask-question tap needs both "coin" and "limit" keys
	 * in it.
	 */
	private JSONObject coinInfo;
	/**
	 * Read once in onCreate; decides the colour of the dialog's continue button.
	 */
	boolean isStateOfPregnancy = false;// 是否处于孕期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_introduction_act);
		ViewUtils.inject(this);
		id = getIntent().getStringExtra("id");
		isStateOfPregnancy = Tools.isStateOfPregnancy(this);
		// Retry reloads both the detail and the banner, because either failing request shows this
		// page.
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				getExperIntroductionById(id);
				getAdDate(id);
			}
		});
		// The banner is requested only here and on retry, while the detail is requested in
		// onResume, so only the detail reloads when the user comes back from another screen.
		getAdDate(id);
		// Returning true consumes every touch on the overlay, so tapping its background closes the
		// menu without reaching the views beneath.
		operation_rl.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				operation_rl.setVisibility(View.GONE);
				return true; 
			}
		});
		// A statistics record is sent only when the caller supplied a "type" extra.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
			Common.statistics(getIntent().getStringExtra("type"), "0");
		}
		com.lanravo.utils.Tools.collectStringData(this, "20012", "1");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is the first detail load as well as the
		// refresh after returning, e.g. after posting or favoriting elsewhere.
		getExperIntroductionById(id);
		
	}

	@Override
	protected void onDestroy() {
		// Drops pending auto-scroll messages so the handler cannot move the pager after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Dispatches by comparing the clicked view with the injected fields, so each id listed in
	 * OnClick needs a matching branch.
	 */
	@Override
	@OnClick({ R.id.back, R.id.collection_ll, R.id.ask_question_tv, R.id.right_btn, R.id.share_ll,
			R.id.see_all_ll ,R.id.bang_tv})
	public void onClick(View view) {
		// Opens the board detail with a fixed bid and logs an analytics event marking this entry.
		if (view == bang_tv) { // 进入邦详情页
			Intent intent = new Intent();
			intent.setClass(this, BangDetailAct.class);
			intent.putExtra("bid", "10311");
			startActivity(intent);
			HashMap<String, String> umMap = new HashMap<String, String>();
			umMap.put("ZJDD_click", "2");
			MobclickAgent.onEvent(this, "YQ10041",umMap);
		} else if (view == ask_question_tv) {// 向专家问诊
			// 启动发帖界面
			if (coinInfo != null && coinInfo.has("coin") && coinInfo.has("limit")) {
				// coin and limit are final locals so the dialog listeners below compare the same
				// values the message was built from.
				final long coin = coinInfo.optLong("coin");
				final long limit = coinInfo.optLong("limit");
				// The dialog is shown before its window content is replaced, so the custom layout
				// set next takes the place of the default alert layout.
				final AlertDialog dlg = new AlertDialog.Builder(ExpertIntroductionAct.this).create();
				dlg.show();
				dlg.setCanceledOnTouchOutside(false);
				Window window = dlg.getWindow();
				window.setContentView(R.layout.preg_expert_dialog);
				TextView msgTextView = (TextView) window.findViewById(R.id.message);
				Button exitBtn = (Button) window.findViewById(R.id.exit_btn);
				Button continue_btn = (Button) window.findViewById(R.id.continue_btn);
				// With coin 3 and limit 5, the layout's message has "g" replaced by 5 and the
				// button reads as confirm; with coin 5 and limit 5 the else branch asks to
				// continue.
				if (coin < limit) {// 邦豆不足,去充值
					String msg = msgTextView.getText().toString();
					msg = msg.replace("g", limit + "");
					msgTextView.setText(msg);
					continue_btn.setText("确定");
				} else {
					msgTextView.setText("向专家咨询需要" + limit + "个辣豆哦,亲,继续吗?");
					continue_btn.setText("继续");
				}
				// Green button during pregnancy, red otherwise, following isStateOfPregnancy.
				if (isStateOfPregnancy) {
					continue_btn.setBackgroundResource(R.drawable.green_btn);
				} else {
					continue_btn.setBackgroundResource(R.drawable.red_btn);
				}
				exitBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				continue_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// When coin is below limit, continue opens the recharge screen; otherwise
						// it opens the posting screen for the fixed board with type 7 and flag
						// true.
						if (coin < limit) {// 邦豆不足充值pager
							Intent mIntent = new Intent(ExpertIntroductionAct.this, SpicyBeanAct.class);
							startActivity(mIntent);
						} else {// 邦豆充足,进入发帖界面
							Intent intent = new Intent();
							intent.setClass(ExpertIntroductionAct.this, PostingAct.class);
							intent.putExtra("bid", "10311");
							intent.putExtra("type", 7);
							intent.putExtra("flag", true);
							startActivity(intent);
							// Two analytics events record that the user went on to ask an expert.
							HashMap<String, String> umMap = new HashMap<String, String>();
							umMap.put("ZJDD_click", "1");
							MobclickAgent.onEvent(ExpertIntroductionAct.this, "YQ10041",umMap);
							HashMap<String, String> umMap2 = new HashMap<String, String>();
							umMap2.put("toTWZJ", "2");
							MobclickAgent.onEvent(ExpertIntroductionAct.this, "YQ10054",umMap2);
						}
						// The dialog closes on either path, after the next screen has been
						// started.
						dlg.dismiss();
					}
				});

			} else {
				// Reached when the detail has not loaded yet or its response had no usable
				// coinInfo.
				Toast.makeText(ExpertIntroductionAct.this, "服务数据异常", Toast.LENGTH_SHORT).show();
			}
		} else if (view == backBtn) {// 回退
			onBackPressed();
		} else if (view == rightBtn) {// 打开操作界面

			// Toggles the menu; a second tap hides it.
			if (operation_rl.getVisibility() == View.VISIBLE) {
				operation_rl.setVisibility(View.GONE);
			} else {
				operation_rl.setVisibility(View.VISIBLE);
			}
		} else if (view == collection_ll) {// 收藏/取消收藏
			// Null means no detail response yet, so the favorite state is unknown and nothing is
			// sent.
			if (has_collect == null) {
				// 详情尚未加载成功,收藏状态未知
			} else if (has_collect) {
				cancelFavorite(id);
			} else {
				addFavorite(id);
			}
			// The menu closes whether or not a favorite request was sent.
			operation_rl.setVisibility(View.GONE);
		} else if (view == share_ll) {// 分享
			showShortToast("分享");
		} else if (view == see_all_ll) {// 查看全部
			// Opens the list screen and passes the current id as "currentID".
			Intent intent = new Intent();
			intent.putExtra("currentID", id);
			intent.setClass(ExpertIntroductionAct.this, ExpertIntroductionListAct.class);
			startActivity(intent);
			operation_rl.setVisibility(View.GONE);
		} else if (view == backBtn) {// 回退
			finish();
		}

	}

	/**
	 * 取消收藏
	 */
	private void cancelFavorite(String id) {
		// Posts the id with type 15 to the cancel endpoint; on ret "0" the icon goes back to
		// normal and has_collect becomes false, otherwise the server's msg is shown.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", "15");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// The cookie store is set right before each send so the request carries the cookies from
		// Tools.getCookie.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/favorite/cancelfavorite", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String message) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				// A failed favorite request shows the same no-network page as a failed load.
				error_page_ll.showNotNetWorkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// ret is compared as text; a missing ret becomes "" through optString and
					// takes the failure branch with whatever msg holds.
					if ("0".equalsIgnoreCase(ret)) {
						showShortToast("取消成功");
						collection_iv.setBackgroundResource(R.drawable.collection_small_icon_normal);
						// After this, the next collection tap calls addFavorite.
						has_collect = false;
						progress_ll.setVisibility(View.GONE);
					} else {
						showShortToast(msg);
						progress_ll.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					// Malformed JSON only hides the indicator; the icon and has_collect stay as
					// they were.
					progress_ll.setVisibility(View.GONE);
					e.printStackTrace();

				}
			}

		});

	}

	/**
	 * 添加收藏
	 */
	private void addFavorite(String id) {
		// Same request as cancelFavorite but sent to the add endpoint; success selects the icon
		// and sets has_collect to true.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", "15");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/favorite/addfavorite", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String message) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equalsIgnoreCase(ret)) {
						showShortToast("收藏成功");
						collection_iv.setBackgroundResource(R.drawable.collection_small_icon_select);
						// After this, the next collection tap calls cancelFavorite.
						has_collect = true;
						progress_ll.setVisibility(View.GONE);
					} else {
						showShortToast(msg);
						progress_ll.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					progress_ll.setVisibility(View.GONE);
					e.printStackTrace();

				}
			}

		});

	}

	/**
	 * 轮播广告
	 */
	private void getAdDate(String id) {
		// Asks for the banner ads of position 27 for this id.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("pid", "27");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/ad/adshow", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFailure(HttpException error, String message) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// This callback leaves progress_ll as it is; initUI hides it once the detail
				// request succeeds.
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equalsIgnoreCase(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						AnalyzeAdJson analyzeJson;
						analyzeJson = new AnalyzeAdJson(dataObject);
						// The parsed map replaces the previous one; its "adLists" entry is copied
						// into the adLists field below.
						hashMap = analyzeJson.analyze();
						adLists.clear();
						adLists.addAll((ArrayList<AdInfo>) hashMap.get("adLists"));
						// An empty list hides the pager and skips initBanner.
						if (adLists.size() < 1) {
							ad_viewPager.setVisibility(View.GONE);
						} else {
							ad_viewPager.setVisibility(View.VISIBLE);
							initBanner(adLists);
						}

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
	 * 根据ID获取专家介绍
	 * 
	 * @param id
	 */
	private void getExperIntroductionById(String id) {
		// Detail request: same client parameters as the other calls, with no type or pid.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/expert/detail", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFailure(HttpException error, String message) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equalsIgnoreCase(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						JSONObject infoObject = dataObject.optJSONObject("info");
						// This local id shadows both the parameter and the field, so the field
						// keeps the value from the intent.
						String id = infoObject.optString("id");
						String title = infoObject.optString("title");
						String content = infoObject.optString("content");
						String eid = infoObject.optString("eid");
						String ename = infoObject.optString("ename");
						String epic = infoObject.optString("epic");
						String eintroduce = infoObject.optString("eintroduce");
						String eposition = infoObject.optString("eposition");
						// optBoolean yields false when the key is absent, so after the first
						// successful response has_collect is never null again.
						has_collect = infoObject.optBoolean("has_collect");
						// optJSONObject yields null when "coinInfo" is missing, which the
						// ask-question tap answers with a toast.
						coinInfo = dataObject.optJSONObject("coinInfo");

						ArrayList<ExpertIntroductionTopic> topicList = new ArrayList<ExpertIntroductionTopic>();
						JSONArray topicArray = dataObject.optJSONArray("topic");
						// The null check lets a response without "topic" produce an empty topic
						// list.
						for (int i = 0; topicArray != null && i < topicArray.length(); i++) {
							JSONObject topicObject = topicArray.optJSONObject(i);
							String topicId = topicObject.optString("id");
							String topicTitle = topicObject.optString("title");
							String comments = topicObject.optString("comments");
							String uid = topicObject.optString("uid");
							String nickname = topicObject.optString("nickname");
							String face = topicObject.optString("face");
							String preg_desc = topicObject.optString("preg_desc");
							String dateline = topicObject.optString("dateline");
							ExpertIntroductionTopic topic = new ExpertIntroductionTopic(topicId, topicTitle, comments,
									uid, nickname, face, preg_desc, dateline);
							topicList.add(topic);

						}
						// Each ad object becomes a map of eight string fields, with absent keys
						// stored as empty strings by optString.
						ArrayList<HashMap<String, String>> adList = new ArrayList<HashMap<String, String>>();
						JSONArray adArray = dataObject.optJSONArray("ads");
						for (int i = 0; i < adArray.length(); i++) {
							JSONObject adObject = adArray.optJSONObject(i);
							String picture = adObject.optString("picture");
							String adId = adObject.optString("id");
							String text = adObject.optString("text");
							String typeid = adObject.optString("typeid");
							String tid = adObject.optString("tid");
							String type = adObject.optString("type");
							String url = adObject.optString("url");
							String ad_id = adObject.optString("ad_id");
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("picture", picture);
							map.put("id", adId);
							map.put("text", text);
							map.put("typeid", typeid);
							map.put("tid", tid);
							map.put("type", type);
							map.put("url", url);
							map.put("ad_id", ad_id);
							adList.add(map);
						}
						// The parsed fields, topics and ads are bundled into one detail object and
						// handed to initUI.
						ExpertIntroductionDetail expertIntroduction = new ExpertIntroductionDetail(id, title, content,
								eid, ename, epic, eintroduce, eposition, has_collect, topicList, adList);

						initUI(expertIntroduction);
						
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
	 * 初始化界面
	 * 
	 * @param expertIntroduction
	 */

	private void initUI(ExpertIntroductionDetail expertIntroduction) {
		// Only the selected icon is set here; the normal icon comes from the layout or from a
		// successful cancelFavorite.
		if (has_collect) {
			collection_iv.setBackgroundResource(R.drawable.collection_small_icon_select);
		}
		// Switches from the loading or error state to the content.
		progress_ll.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		error_page_ll.setVisibility(View.GONE);
		export_position.setText(expertIntroduction.getEposition());
		export_name.setText(expertIntroduction.getEname());
		if (expertIntroduction.getHas_collect()) {
			collection_iv.setBackgroundResource(R.drawable.collection_small_icon_select);
		}
		expert_introduction_title_tv.setText(expertIntroduction.getTitle());
		if (!TextUtils.isEmpty(expertIntroduction.getContent())) {

		}
		// The content is passed through Tools.stringFilter and rendered as HTML, while the
		// introduction below is filtered but shown as plain text.
		expert_introduction_content_tv.setText(Html.fromHtml(Tools.stringFilter(expertIntroduction.getContent())));
		if (!TextUtils.isEmpty(expertIntroduction.getEintroduce())) {

		}
		expert_info_tv.setText(Tools.stringFilter(expertIntroduction.getEintroduce()));
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The expert picture goes through ImageLoader, while the banner uses bitmapUtils.
		imageLoader.displayImage(expertIntroduction.getEpic(), expert_image_iv);
		ArrayList<ExpertIntroductionTopic> topicList = expertIntroduction.getTopicList();
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Old rows are removed first so the reload in each onResume does not duplicate the topic
		// list.
		topic_content_ll.removeAllViews();
		for (int i = 0; i < topicList.size(); i++) {
			final ExpertIntroductionTopic topic = topicList.get(i);
			View topicView = mInflater.inflate(R.layout.relevant_hot_topic_item, null);
			ImageView face_iv = (ImageView) topicView.findViewById(R.id.face_iv);
			Emoji emoji = (Emoji) topicView.findViewById(R.id.title_tv);
			TextView nickanme_tv = (TextView) topicView.findViewById(R.id.nickname_tv);
			TextView time_tv = (TextView) topicView.findViewById(R.id.time_tv);
			TextView comment_tv = (TextView) topicView.findViewById(R.id.comment_tv);
			imageLoader.displayImage(topic.getFace(), face_iv);
			// uid and tid are copied into final locals so each row's listeners open that row's
			// user and topic.
			final String uid = topic.getUid();
			face_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ExpertIntroductionAct.this, UserDetailAct.class);
					intent.putExtra("uid", uid);
					startActivity(intent);
				}
			});
			emoji.setEmojiText(topic.getTitle());
			nickanme_tv.setText(topic.getNickname());
			comment_tv.setText(topic.getComments());
			time_tv.setText(topic.getDateline());
			final String tid = topic.getId();
			topicView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ExpertIntroductionAct.this, TopicDetailActivity.class);
					intent.putExtra("tid", tid);
					startActivity(intent);
				}
			});
			topic_content_ll.addView(topicView);
		}
	}

	/**
	 * 初始化轮播
	 * 
	 * @param adList
	 */
	private void initBanner(final ArrayList<AdInfo> adList) {
		// Records a statistics entry each time the banner is built.
		com.lanravo.utils.Tools.collectStringData(this, "20012", "2");

		// 5dp serves as both the dot size and its left margin; at density 3 that is a 15px dot
		// with a 15px gap.
		int dotWidth = Tools.dip2px(this, 5);
		// Previous dots and pages are cleared so a retry rebuilds the banner instead of appending
		// to it.
		dot_ll.removeAllViews();
		imageViewList.clear();
		dotList = new ArrayList<ImageView>();
		for (int i = 0; i < adList.size(); i++) {
			ImageView imageView = new ImageView(this);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.height = ViewPager.LayoutParams.MATCH_PARENT;
			params.width = ViewPager.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(params);
			ImageView dotIv = new ImageView(this);
			RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dotWidth, dotWidth);
			dotParams.leftMargin = dotWidth;
			dotIv.setLayoutParams(dotParams);
			if (i == 0) {
				dotIv.setBackgroundResource(R.drawable.dot_select);
			} else {
				dotIv.setBackgroundResource(R.drawable.dot_normal);
			}
			dotList.add(dotIv);
			dot_ll.addView(dotIv);
			String ad_id=adList.get(i).getAd_id();
			// One impression record per ad is sent, built before the empty check on ad_id.
			com.lanravo.utils.Tools.collectStringData(this, "20003", "6|"+ad_id+"|0|0");
			if (TextUtils.isEmpty(ad_id)) {
				ad_id = "";
			}
			// With an empty ad_id at index 2 the tag is "|2"; for ads that get a page it is
			// replaced by the AdInfo further down.
			imageView.setTag(ad_id + "|" + i);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String pic_url = adList.get(i).getPic();
			// Only a non-empty URL that is not just the bare host gives the ad a page; other ads
			// get a dot but no page.
			if (pic_url != null && !"".equals(pic_url) && !pic_url.equals("http://api.example")) {
				bitmapUtils.display(imageView, adList.get(i).getPic(), new BitmapLoadCallBack<View>() {

					@SuppressWarnings("deprecation")
					@Override
					public void onLoadCompleted(View view, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3,
							BitmapLoadFrom arg4) {
						if (bitmap != null) {
							int bitmapHeight = bitmap.getHeight();
							int bitmapWidth = bitmap.getWidth();
							// The height keeps the picture's aspect ratio at screen width: with
							// width 1080 and a 640x320 bitmap the result is 540.
							float viewHeight = mScreenWidth * bitmapHeight / bitmapWidth;
							RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) ad_viewPager
									.getLayoutParams();
							// Each completed load sets the pager height, so the last picture to
							// finish loading decides it.
							params.height = (int) viewHeight;
							view.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}

					}

					@Override
					public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

					}
				});
				if (pic_url != null && !"".equals(pic_url) && !pic_url.equals("http://api.example"))
					bitmapUtils.display(imageView, adList.get(i).getPic());

				// The click listener reads this AdInfo tag, taken from the adLists field at the
				// same index.
				imageView.setTag(adLists.get(i));
				imageViewList.add(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AdInfo info = (AdInfo) v.getTag();
						Bundle bundle = new Bundle();
						bundle.putString("typeId", info.getTypeid());
						bundle.putString("typeValue", info.getTypevalue());
						// Common.JumpFromAD decides where to go from the ad's typeId and
						// typeValue.
						Common.JumpFromAD(ExpertIntroductionAct.this, bundle);

					}
				});
			}
		}
			// The adapter pages through imageViewList, the pages that passed the URL check.
			adapter = new LoadingAdapter(imageViewList);
			ad_viewPager.setAdapter(adapter);

			// First auto-advance is scheduled five seconds after the banner is built.
			mHandler.sendEmptyMessageDelayed(1, 5000);
			ad_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Starts at 0 to match the first dot, which initBanner marks as selected.
				int oldPosition = 0;// 记录上一次点的位置

				@Override
				public void onPageSelected(int position) {
					// Any page change, by swipe or by the handler, cancels the pending advance and
					// restarts the five-second wait.
					if (dotList != null || dotList.size() != 0) {
						// 把当前的消息移除
						mHandler.removeMessages(1);
						// 重新发一个延时五秒的消息
						mHandler.sendEmptyMessageDelayed(1, 5000);

						// With 3 dots, position 4 selects dot 1 and resets the dot of the previous
						// position; oldPosition then becomes 4.
						if (dotList.size() > position % dotList.size()) {
							dotList.get(position % dotList.size()).setBackgroundResource(R.drawable.dot_select);

							dotList.get(oldPosition % dotList.size()).setBackgroundResource(R.drawable.dot_normal);
							oldPosition = position;
						}
					}

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

	}

	// 处理图片轮循的handler
	private Handler mHandler = new Handler() {
		// Moves to the next page and wraps to 0 at the end, e.g. from item 2 of 3 to 0; a single
		// page never moves. The change fires onPageSelected, which schedules the next message, so
		// the cycle runs only while pages keep changing.
		public void handleMessage(Message msg) {
			int currentItem = ad_viewPager.getCurrentItem();// 当前条目
			// Messages are posted only after initBanner sets the adapter, so getAdapter has a
			// value here.
			int count = ad_viewPager.getAdapter().getCount();// 获取总条目
			if (count > 1) {
				currentItem++;
				if (currentItem >= count) {
					currentItem = 0;
				}
				ad_viewPager.setCurrentItem(currentItem);
			}
		};
	};


	/** 孕期模块调用的启动方法 */
	public static void startActivity(Context context, String id) {
		// Builds the intent with the "id" extra that onCreate reads and starts it through
		// Tools.startActivity.
		Intent intent = new Intent(context, ExpertIntroductionAct.class);
		intent.putExtra("id", id);
		Tools.startActivity(context, intent);
	}

	/** 专家主页，带来源 */
	public static void startActivity(Context context, String id, String from_ref) {
		// Same as the two-argument starter, with an added "from_ref" extra.
		Intent intent = new Intent(context, ExpertIntroductionAct.class);
		intent.putExtra("id", id);
		intent.putExtra("from_ref", from_ref);
		Tools.startActivity(context, intent);
	}
}
