/*
 * Shows one recipe's detail screen and lets the user add or remove it as a favorite. onCreate
 * reads the recipe id from the intent and posts it to the cookbook detail endpoint. A successful
 * response is parsed into a RecipesDetail, and a message to the handler fills the title, text,
 * picture, collect icon and related topic rows, then reveals the scroll view. The collect button
 * calls the add or cancel favorite endpoint depending on has_collect, and each call's success
 * flips that flag and the icon. All three requests share the cookie store, the progress overlay
 * and the error page.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.RecipesDetail;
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
 * 吃什么菜谱详情界面
 */
public class RecipesDetailAct extends BaseActivity {
	/** 返回按钮 */
	@ViewInject(R.id.back)
	private Button backBtn;

	/** 正在加载进度 */
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;

	/** 标题text */
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;

	/** 更多按钮 */
	@ViewInject(R.id.more_iv)
	private ImageView more_iv;

	/** 主滚动 */
	@ViewInject(R.id.scroll)
	private ScrollView scroll;

	/** 更多操作 */
	@ViewInject(R.id.operation_rl)
	private RelativeLayout operation_rl;

	/** 收藏按钮 */
	@ViewInject(R.id.collection_ll)
	private LinearLayout collection_ll;

	/** 收藏图片 */
	@ViewInject(R.id.collection_iv)
	private ImageView collection_iv;

	/** 查看全部妈友菜谱 */
	@ViewInject(R.id.see_all_ll)
	private LinearLayout see_all_ll;

	/** 推荐内容 */
	@ViewInject(R.id.recipes_recommend_content_tv)
	private TextView recipes_recommend_content_tv;

	/** 菜谱图片 */
	@ViewInject(R.id.recipes_detail_iv)
	private ImageView recipes_detail_iv;

	/** 材料tv */
	@ViewInject(R.id.recipes_material_tv)
	private TextView recipes_material_tv;

	/** 制作方法tv */
	@ViewInject(R.id.recipes_method_tv)
	private TextView recipes_method_tv;

	/** 关联话题title */
	@ViewInject(R.id.about_topic_title_rl)
	private RelativeLayout about_topic_title_rl;

	/** 关联话题内容 */
	@ViewInject(R.id.about_topic_content_ll)
	private LinearLayout about_topic_content_ll;

	/** 错误页面 */
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;

	/** 全局的布局加载器 **/
	private LayoutInflater mInflater;

	/**
	 * Raw favorite flag from the detail response; the handler reads it to set has_collect.
	 */
	private String isfav;

	/**
	 * Recipe id used to request the detail; it stays empty when the intent has no "id" extra.
	 */
	private String rid = "";

	/**
	 * Recipe id as returned by the detail response; only that response assigns it, and both
	 * favorite calls send it.
	 */
	private String id;

	private int fontSize;

	/** 是否是收藏 true已经收藏 false没有收藏 */
	private boolean has_collect;

	/**
	 * Built in the detail onSuccess and read by the handler; it is null until the first successful
	 * load.
	 */
	RecipesDetail recipesDetail;

	/**
	 * Shows default_pic while loading, for an empty URI and on failure, and caches the picture in
	 * memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_pic)
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
			.cacheInMemory(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recipes_detail_act);
		mInflater = LayoutInflater.from(this);
		// 注入
		ViewUtils.inject(this);
		// 20dp converted to pixels for this screen's density.
		fontSize = Tools.dip2px(RecipesDetailAct.this, 20);
		if (getIntent().hasExtra("id")) {
			rid = getIntent().getStringExtra("id");
		}
		// initView runs first, so the retry listener is attached before the first request can fail
		// and show the error page.
		this.initView();
		this.getRecipesDetail();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// Any touch on the open operation panel closes it and consumes the event, so the touch
		// does not reach the views underneath.
		operation_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				operation_rl.setVisibility(View.GONE);
				return true;
			}
		});

		// 重新加载
		error_page_ll
				.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

					@Override
					public void onButtonClickListener() {
						// Retry reloads only the detail; a failed favorite call that shows this
						// page is not repeated by it.
						getRecipesDetail();

					}
				});

	}

	@Override
	@OnClick({ R.id.back, R.id.collection_ll, R.id.more_iv, R.id.see_all_ll })
	public void onClick(View v) {
		// xUtils binds the four ids in @OnClick to this method, and the branches tell them apart
		// by comparing the view with the injected fields.
		if (v == backBtn) {
			finish();
		} else if (v == collection_ll) {
			// has_collect decides which endpoint is called; it is only changed when the server
			// answers ret "0".
			if (has_collect) {
				cancelFavorite();
			} else {
				addFavorite();
			}
			operation_rl.setVisibility(View.GONE);
		} else if (v == more_iv) {
			if (operation_rl.getVisibility() == View.VISIBLE) {
				operation_rl.setVisibility(View.GONE);
			} else {
				operation_rl.setVisibility(View.VISIBLE);
			}
		} else if (v == see_all_ll) {
			// Opens EatWhatAct with flag "recipes" and closes the operation panel.
			Intent intent = new Intent();
			intent.putExtra("flag", "recipes");
			intent.setClass(RecipesDetailAct.this, EatWhatAct.class);
			startActivity(intent);
			operation_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加收藏
	 */
	private void addFavorite() {
		RequestParams params = new RequestParams("UTF-8");
		// Uses id from the detail response, not rid from the intent.
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", "14");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);

		// Attaches the stored cookies to the shared httpUtils before each request.
		httpUtils.configCookieStore(Tools.getCookie(RecipesDetailAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/preg/favorite/addfavorite", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
						// A network failure shows the full error page, whose retry reloads the
						// detail.
						error_page_ll.showNotNetWorkError();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							// Only ret "0" counts as success; the icon and has_collect change only
							// then.
							if ("0".equalsIgnoreCase(ret)) {
								showShortToast("收藏成功");
								collection_iv
										.setBackgroundResource(R.drawable.collection_small_icon_select);
								has_collect = true;
								progress_ll.setVisibility(View.GONE);
							} else {
								// On any other ret the server's msg is shown and has_collect keeps
								// its old value.
								showShortToast(msg);
								progress_ll.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// Unparseable JSON only hides the progress overlay; no toast is shown.
							progress_ll.setVisibility(View.GONE);
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void cancelFavorite() {
		// Same parameters as addFavorite, sent to the cancel endpoint; success sets has_collect to
		// false and restores the normal icon.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", "14");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(RecipesDetailAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/preg/favorite/cancelfavorite", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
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
								showShortToast("取消成功");
								collection_iv
										.setBackgroundResource(R.drawable.collection_small_icon_normal);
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
	 * 获取详情
	 */
	private void getRecipesDetail() {
		// Sends rid, the id taken from the intent; the response's own id is stored for the
		// favorite calls.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", rid);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(RecipesDetailAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/preg/cookbook/detail", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// Clears any earlier error page so that a retry starts from the progress
						// overlay.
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
								JSONObject dataObj = jsonObject
										.optJSONObject("data");
								id = dataObj.optString("id");
								String title = dataObj.optString("title");
								String practice = dataObj.optString("practice");
								String picture = dataObj.optString("picture");
								String burdening = dataObj
										.optString("burdening");
								String reason = dataObj.optString("reason");
								// Kept in a field because the handler reads isfav rather than the
								// value stored in recipesDetail.
								isfav = dataObj.optString("isfav");
								JSONArray topicArr = dataObj
										.optJSONArray("topic");
								ArrayList<HashMap<String, Object>> topic_list = new ArrayList<HashMap<String, Object>>();

								// A missing "topic" array or "data" object throws here; the catch
								// below shows the error page, nothing is rendered and the scroll view
								// stays hidden, and the progress bar is still hidden after the try.
								for (int i = 0; i < topicArr.length(); i++) {
									JSONObject topicObj = topicArr
											.getJSONObject(i);
									String topic_id = topicObj.optString("id");
									String topic_titleChar = topicObj
											.optString("title");
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("topic_id", topic_id);
									hashMap.put("topic_title", topic_titleChar);
									topic_list.add(hashMap);

								}
								// Topics go into RecipesDetail as a list of maps with "topic_id"
								// and "topic_title" keys, which the handler reads back.
								recipesDetail = new RecipesDetail(id, title,
										practice, picture, burdening, reason,
										isfav, topic_list);

								// Rendering happens in handleMessage with what 0, after
								// recipesDetail and isfav are set.
								Message message = handler.obtainMessage();
								message.what = 0;
								handler.sendMessage(message);

							} else {
								// A non-zero ret shows the server msg, leaving the previous
								// content and the error page unchanged.
								showShortToast(msg);
							}

						} catch (Exception e) {
							// Catches Exception, not just JSONException, so a null data object or
							// topic array also ends here.
							e.printStackTrace();
							error_page_ll.showNotNetWorkError();
						}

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
	 * Created while the activity is being built, so its messages are handled on that thread's
	 * looper. Only what 0 renders anything.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Clears the error page first, so a successful retry leaves only the content visible.
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:
				// Only the exact string "0" means not collected; any other value, including a
				// missing isfav key (optString gives ""), shows the selected icon.
				if ("0".equals(isfav)) {
					has_collect = false;
					collection_iv
							.setBackgroundResource(R.drawable.collection_small_icon_normal);
				} else {
					has_collect = true;
					collection_iv
							.setBackgroundResource(R.drawable.collection_small_icon_select);
				}
				title_text_tv.setText(recipesDetail.getTitle());
				recipes_recommend_content_tv.setText(recipesDetail.getReason());
				recipes_material_tv.setText(recipesDetail.getBurdening());
				// The method text marks line breaks with the literal "<br/>", turned into newlines
				// here, e.g. "wash<br/>boil" shows as two lines; other tag forms stay as text.
				recipes_method_tv.setText(recipesDetail.getPractice()
						.replaceAll("<br/>", "\n"));
				ImageLoader imageLoader = ImageLoader.getInstance();
				// The picture is set as the view's background in onLoadingComplete; on failure the
				// options show default_pic.
				imageLoader.displayImage(recipesDetail.getPicture(),
						recipes_detail_iv, options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@SuppressWarnings("deprecation")
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									// Sizes the view to fill the screen width minus 24dp while
									// keeping the bitmap's aspect ratio, e.g. width 1080 px minus
									// 72 px gives 1008, and an 800×600 image gives 1008*600/800 =
									// 756 px high.
									int viewHeight = loadedImage.getHeight();
									int viewWidth = loadedImage.getWidth();
									// 按图片宽高比计算图片控件高度
									float fi = (mScreenWidth - Tools.dip2px(
											RecipesDetailAct.this, 24))
											* viewHeight / viewWidth;
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
											.getLayoutParams();
									// Mutates the existing layout params in place, which assumes
									// the image view's parent is a RelativeLayout.
									params.height = (int) fi;
									view.setBackgroundDrawable(new BitmapDrawable(
											loadedImage));
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});

				// 不等于0有关联话题
				about_topic_content_ll.removeAllViews();
				// With no topics, both the topic title and its container are hidden instead of
				// showing an empty section.
				if (recipesDetail.getTopic_list().size() > 0) {
					about_topic_title_rl.setVisibility(View.VISIBLE);
					about_topic_content_ll.setVisibility(View.VISIBLE);
					for (int i = 0; i < recipesDetail.getTopic_list().size(); i++) {
						// Inflated with a null parent; each row is attached by addView below.
						View topicView = mInflater.inflate(
								R.layout.preg_hot_topic_list_item, null);
						Emoji topid_title_tv = (Emoji) topicView
								.findViewById(R.id.topid_title_tv);
						// Both keys were put by the detail parser, so the title goes through
						// toString and the id is cast back to String.
						String topic_title = recipesDetail.getTopic_list()
								.get(i).get("topic_title").toString();
						topid_title_tv.setEmojiText(topic_title);
						final String tid = (String) recipesDetail
								.getTopic_list().get(i).get("topic_id");
						topicView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Drops login, nick, head and city from the user info map and adds
								// toTopic before logging event YQ10005.
								HashMap<String, String> hashMapForUM = Tools
										.getUserInfoForUM(RecipesDetailAct.this);
								hashMapForUM.remove("login");
								hashMapForUM.remove("nick");
								hashMapForUM.remove("head");
								hashMapForUM.remove("city");
								hashMapForUM.put("toTopic", "6");
								MobclickAgent.onEvent(RecipesDetailAct.this,
										"YQ10005", hashMapForUM);
								Intent intent = new Intent();
								intent.setClass(RecipesDetailAct.this,
										TopicDetailActivity.class);
								// TopicDetailActivity gets the topic id under the "tid" extra.
								intent.putExtra("tid", tid);
								startActivity(intent);
							}
						});
						// Rows are appended to the container, which is cleared before the
						// loop.
						about_topic_content_ll.addView(topicView);
					}

				} else {
					about_topic_title_rl.setVisibility(View.GONE);
					about_topic_content_ll.setVisibility(View.GONE);
				}

				// The content becomes visible only after every field and the topic list have been
				// filled.
				scroll.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};


	/** 孕期模块调用的启动方法 */
	public static void startInstance(Context context, String id, boolean isFromPush) {
		// Puts id, which onCreate reads into rid, plus isFromPush, and starts the screen through
		// Tools.startActivity.
		Intent intent = new Intent(context, RecipesDetailAct.class);
		intent.putExtra("id", id);
		intent.putExtra("isFromPush", isFromPush);
		Tools.startActivity(context, intent);
	}
}
