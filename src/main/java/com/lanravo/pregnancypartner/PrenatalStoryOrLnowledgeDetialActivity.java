/*
 * Shows the detail page of one prenatal knowledge article or prenatal story, picked by the "id"
 * and "flag" intent extras, and lets the user favorite it. onCreate reads the extras, derives the
 * favorite type code, binds the views and starts the detail request. The callback fills mapData
 * and has_collect and then calls doShowData, which renders the content and, for knowledge only,
 * builds clickable related-topic rows. The right button uses has_collect to choose between
 * cancelFavorite and addFavorite, and each of those updates the flag on success. Scroll callbacks
 * tint the title bar once the header image has scrolled under it.
 */
package com.lanravo.pregnancypartner;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanravo.interfaces.IHttpRequestCallback;
import com.prirerix.home.widget.view.MallHomePageScrollView;
import com.lanravo.preg.view.ScrollViewListener;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕育知识内容页和孕育故事内容页
 */
@SuppressLint("NewApi")
public class PrenatalStoryOrLnowledgeDetialActivity extends BaseActivity implements View.OnClickListener,ScrollViewListener{
	
	private static final String TAG = "PrenatalStoryOrLnowledgeDetialActivity";
	
	protected TextView btnLeft;
	protected TextView btnRight;
	protected TextView textTitle;
	private LinearLayout llContent;
	private TextView textName;
	/** 内容图片 */
	private ImageView imagePic;
	/** 内容详情 */
	private TextView textContent;
	/** 相关话题内容 */
	private LinearLayout llTopic,about_topic_ll;
	
	private String id;
	private RelativeLayout titleViewPanl01;
	private LinearLayout progress_ll;
	/** 话题列表数据 */
	private ArrayList<HashMap<String, String>> topic_list = new ArrayList<HashMap<String,String>>();
	/** 当前是备孕还是孕期 */
	private boolean state;
	/**有没有收藏 */
	Boolean has_collect;
	/** 收藏传递的type  孕期(知识10,故事11)  备孕(知识12,故事13)*/
	private String type;
	/** 加载失败页面 */
	private ErrorPagerView error_page_ll;
	/** 内容数据 */
	private HashMap<String, String> mapData = new HashMap<String, String>();
	private MallHomePageScrollView mscrollView;
	
	/** 标识标题 是孕育知识 还是孕育故事  1代表知识 2代表故事 */
	private int flag = 1;
	/**
	 * Retry button on the error page; it simply repeats the detail request.
	 */
	ErrorPagerView.OnButtonClickListener mOnButtonClickListener = new ErrorPagerView.OnButtonClickListener() {
		@Override
		public void onButtonClickListener() {
			doGetStoryData();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prenatal_story_or_knowledge_detial);
		// The order below matters: flag must be read before getBbType and init use it, and init
		// must bind error_page_ll before setValues sends the request that shows or hides it.
		if (getIntent().hasExtra("id")) {
			id = getIntent().getStringExtra("id");
		}
		if (getIntent().hasExtra("flag")) {
			flag = getIntent().getIntExtra("flag", 1);
		}
		
		getBbType();
		initImageView();
		init();
		setValues();
		
		// Read after the request is sent, but the response arrives asynchronously, so state is set
		// before any scroll can occur.
		state = Tools.isStateOfPregnancy(this);
	}
	
	/**
	 * 获取bb类型：孕期10,11，备孕12,13
	 */
	private void getBbType() {
		if (Tools.isStateOfPregnancy(this)) {
			switch (flag) {
			// 孕育知识
			case 1:
				type = "10";
				break;
			// 孕育故事
			case 2:
				type = "11";
				break;
			default:
				break;
			}
		}else{
			switch (flag) {
			// 孕育知识
			case 1:
				type = "12";
				break;
			// 孕育故事
			case 2:
				type = "13";
				break;
			default:
				break;
			}
		}
	}

	private void init() {
		btnLeft = (TextView) findViewById(R.id.btnLeft);
		btnRight = (TextView) findViewById(R.id.btnRight);
		textTitle = (TextView) findViewById(R.id.textTitle);
		
		mscrollView = (MallHomePageScrollView) findViewById(R.id.mscroll);
		// This activity receives the scroll callbacks and uses them in onScrollChanged to tint the
		// title bar.
		mscrollView.setScrollViewListener(this);
		titleViewPanl01 = (RelativeLayout) findViewById(R.id.titleViewPanl01);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		if (Tools.isStateOfPregnancy(this)) {
			textTitle.setText(flag == 1 ? R.string.prenatal_knowledge : R.string.prenatal_story);
		} else {
			textTitle.setText(flag == 1 ? R.string.early_knowledge : R.string.early_story);
		}
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
		llContent = (LinearLayout) findViewById(R.id.llContent);
		textName = (TextView) findViewById(R.id.textName);
		imagePic = (ImageView) findViewById(R.id.imagePic);
		textContent = (TextView) findViewById(R.id.textContent);
		llTopic = (LinearLayout) findViewById(R.id.llTopic);
		about_topic_ll = (LinearLayout) findViewById(R.id.about_topic_ll);
		
		error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
		error_page_ll.setOnButtonClickListener(mOnButtonClickListener);
	}
	
	private void setValues() {
		doGetStoryData();
	}
	
	/**
	 *  加载内容详情
	 */
	private void doGetStoryData(){
		error_page_ll.hideErrorPage();
		try {
			requestParams = new RequestParams("UTF-8");
			requestParams.addBodyParameter("id", id);
			String getDataUrl = flag == 1 ? "/preg/teaching/detail" : "/preg/teachingstory/detail";
			httpRequestService.doRequestData(PrenatalStoryOrLnowledgeDetialActivity.this,getDataUrl, requestParams, new IHttpRequestCallback() {
				@Override
				public void onRequestCallBack(String result) {
					// The request service reports "99" as its result when there is no network; no
					// JSON is parsed in that case.
					if ("99".equals(result)) {
						error_page_ll.showNotNetWorkError();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optString("ret").equals("0")) {
								llContent.setVisibility(View.VISIBLE);
								error_page_ll.hideErrorPage();
								
								// Cleared before refilling so that fields from an earlier load do
								// not survive a reload.
								mapData.clear();
								
								// has_collect must be set before doShowData, which unboxes it to
								// choose the favorite icon.
								has_collect = jsonObject.optJSONObject("data").optBoolean("has_collect");
								
								mapData.putAll(Common.doAnalyzeJsonArray(jsonObject.optJSONObject("data")));
								
								doShowData();
							} else {
								llContent.setVisibility(View.GONE);
								error_page_ll.showNoContentError("获取失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							llContent.setVisibility(View.GONE);
							error_page_ll.showNoContentError("获取失败");
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示内容详情
	 */
	private void doShowData() {
		// Safe to unbox here only because the success path assigns has_collect with optBoolean
		// just before this call.
		if (has_collect) {
			btnRight.setBackgroundResource(R.drawable.collection_small_icon_select);
		} else {
			btnRight.setBackgroundResource(R.drawable.collect);
		}
		if (mapData != null) {
			textName.setText(mapData.get("title"));
			imageLoader.displayImage(mapData.get("picture"), imagePic, options);
			String content = mapData.get("content");
			// Missing or empty content shows a placeholder; other content is treated as HTML
			// markup and rendered by Html.fromHtml.
			if (TextUtils.isEmpty(content)) {
				textContent.setText("暂无内容");
			}else {
				textContent.setText(Html.fromHtml(content));
			}
			
			if (flag == 1) {
				// 重新加载时清除上次的话题
				topic_list.clear();
				about_topic_ll.removeAllViews();
				try {
					// topic_dict holds a JSON array encoded as a string. If parsing fails partway,
					// the exception is only logged and any entries already added are still shown.
					JSONArray array = new JSONArray(mapData.get("topic_dict"));
					int len = array.length();
					for (int i = 0; i < len; i++) {
						topic_list.add(Common.doAnalyzeJsonArray(array.getJSONObject(i)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (topic_list.size() > 0) {
					llTopic.setVisibility(View.VISIBLE);
					for (int i = 0; i < topic_list.size(); i++) {
						View topicView = LayoutInflater.from(this).inflate(R.layout.preg_hot_topic_list_item, null);
						Emoji topic_title_tv = (Emoji) topicView.findViewById(R.id.topid_title_tv);
						
						topic_title_tv.setEmojiText(topic_list.get(i).get("title"));
						// Copied into a final local so each row's listener opens its own topic
						// rather than the last one in the loop.
						final String tid = topic_list.get(i).get("id");
						
						topicView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(PrenatalStoryOrLnowledgeDetialActivity.this, TopicDetailActivity.class);
								intent.putExtra("tid", tid);
								startActivity(intent);
							}
						});
						about_topic_ll.addView(topicView);
					}
				} else {
					llTopic.setVisibility(View.GONE);
				}
			} else {
				// 故事内容页面没有相关话题
				llTopic.setVisibility(View.GONE);
			}
		} else {
			llContent.setVisibility(View.GONE);
			error_page_ll.showNoContentError("获取失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btnLeft:
			onBackPressed();
			break;
		case R.id.btnRight:
		{
			// Boolean.TRUE.equals also handles null, so before the first successful load a tap
			// always tries to add the favorite.
			if (Boolean.TRUE.equals(has_collect)) {
				cancleFavorite(id);
			} else {
				addFavorite(id);
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 取消收藏 
	 */
	private void cancleFavorite(String id) {
		// Both favorite calls send the same fields: item id, type code, platform, a millisecond
		// timestamp, client tag and version. The cookie store is set from Tools.getCookie before
		// sending, presumably so the server can identify the user.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.pregapp.example/preg/favorite/cancelfavorite", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// The progress overlay is shown here and hidden again on every outcome: failure,
				// ret "0", another ret, or a JSON error.
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				// A transport failure replaces the page with the network error view, even though
				// the article may already be on screen.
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
						showShortToast("取消成功");
						// has_collect is updated only when ret is "0", so a rejected request keeps
						// the old state and shows the server's msg instead.
						btnRight.setBackgroundResource(R.drawable.collection_small_icon_normal);
						has_collect = false;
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
	 * 收藏
	 */
	private void addFavorite(String id) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// Same cookie setup and parameters as cancelFavorite; only the endpoint and the success
		// handling differ.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.pregapp.example/preg/favorite/addfavorite", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String errorMsg) {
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
						btnRight.setBackgroundResource(R.drawable.collection_small_icon_select);
						// Sets the flag to true so that the next tap on btnRight sends a cancel
						// request instead.
						has_collect = true;
						progress_ll.setVisibility(View.GONE);
					}else {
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

	@Override
	public void onScrollChanged(MallHomePageScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// The bar becomes opaque once the image's lower edge reaches the bottom of the title bar.
		// Example: with a 600 px image and a 120 px bar, the bar is colored for y ≥ 480 and
		// transparent above that.
		if (y >= imagePic.getMeasuredHeight() - titleViewPanl01.getMeasuredHeight()) {
			// 显示标题背景
			if (state) {
				titleViewPanl01.setBackgroundColor(Color.parseColor("#65dad1"));
			}else {
				titleViewPanl01.setBackgroundColor(Color.parseColor("#ee6e6e"));
			}
		}else {
			titleViewPanl01.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
}
