/*
 * Loads one daily tip by its id with a POST request and shows its title, HTML content and optional
 * picture. While the request runs, a progress overlay is shown. Network failures, non-"0" `ret`
 * codes and malformed JSON all hide the overlay and show the error page. The error page's button
 * re-sends the request with the same id, so a retry repeats the initial load exactly.
 */
package com.lanravo.pregnancypartner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 每日提示
 * 
 */
public class DailyTipsAct extends BaseActivity {
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.tips_title_tv)
	private TextView tips_title_tv;
	@ViewInject(R.id.scroll_view)
	private ScrollView scroll_view;
	@ViewInject(R.id.content_tv)
	private TextView content_tv;
	@ViewInject(R.id.pic_iv)
	private ImageView pic_iv;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;// 错误提示页
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;// 进度条
	/**
	 * Empty when the intent has no "id" extra; the empty value is still sent to the server.
	 */
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_tips_act);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("id")) {
			id = getIntent().getStringExtra("id");
		}
		initView();
		getDailyTips(id);
	}

	private void initView() {
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				getDailyTips(id);
			}
		});

		// Returning true consumes every touch, so the overlay blocks taps on the views beneath it
		// while loading.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@OnClick({ R.id.back })
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

	/**
	 * 获取每日提示数据
	 */
	private void getDailyTips(String id) {
		// The body carries the tip id plus fixed client identifiers and a fresh millisecond
		// timestamp on each call.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// The stored cookies are applied before every send, including retries.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://open.api.example/preg/recommend/detail",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Clears any earlier error page so a retry starts from the loading state.
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(HttpException error, String arg1) {
						showShortToast(R.string.request_failed);
						progress_ll.setVisibility(View.GONE);
						error_page_ll.showNotNetWorkError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						responseInfo.getAllHeaders();
						String result;
						try {
							result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// Only `ret` "0" counts as success; any other value shows the server's
							// `msg` as a toast and falls back to the error page.
							if ("0".equals(ret)) {
								error_page_ll.hideErrorPage();
								JSONObject jo = jsonObject.optJSONObject("data");
								String title = jo.optString("title");
								final String content = jo.optString("content");
								String picture = jo.optString("picture");
								tips_title_tv.setText(title);
								content_tv.setText(Html.fromHtml(content));
								// `optString` yields an empty string for a missing "picture", so
								// the image view is hidden in that case.
								if ("".equals(picture) || picture.length() <= 0) {
									pic_iv.setVisibility(View.GONE);
								} else {
									bitmapUtils.display(pic_iv, picture,
											new BitmapLoadCallBack<View>() {
												@Override
												public void onLoadFailed(View container, String uri,
														Drawable drawable) {
													
												}

												@Override
												public void onLoadCompleted(View container, String uri,
														Bitmap bitmap, BitmapDisplayConfig config,
														BitmapLoadFrom from) {
													// Keeps the picture's aspect ratio at a fixed width
													// of the screen width minus `Tools.dip2px(this,
													// 24)`. For example, a width of 1008 px and an
													// 800x600 bitmap give a height of 1008*600/800 =
													// 756.
													if (bitmap != null) {
														int bh = bitmap.getHeight();
														int bw = bitmap.getWidth();
														float height = (mScreenWidth - Tools.dip2px(
																DailyTipsAct.this, 24)) * bh / bw;
														RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container
																.getLayoutParams();
														// Changes the height on the container's existing
														// layout params object.
														params.height = (int) height;
														Drawable drawable = null;
														drawable = new BitmapDrawable(bitmap);
														// The bitmap is set as the view's background rather
														// than its image source, so the view's size decides
														// how it is drawn.
														container.setBackgroundDrawable(drawable);
													}
												}
											});
								}
								progress_ll.setVisibility(View.GONE);
								// The scroll view is revealed only after a successful parse, so
								// partial content is never shown on the failure paths.
								scroll_view.setVisibility(View.VISIBLE);
							} else {
								showShortToast(msg);
								progress_ll.setVisibility(View.GONE);
								error_page_ll.showNotNetWorkError();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							progress_ll.setVisibility(View.GONE);
							error_page_ll.showNotNetWorkError();
						}
					}
				});
	}
}
