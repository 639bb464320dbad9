/*
 * Shows one goods item's detail page: it reads goods_id from the launching Intent, requests the
 * detail from the server, and on success parses the JSON "data.goods_detail" object with Gson into
 * goodsDetail, which initUiData turns into a header image, HTML content rows, a related-topic
 * strip and two recommendation rows. A pop-up "more" menu can open a goods list or post an
 * is_ready remark, and the remark's response hides those options. A broadcast with action
 * "refresh_goodsDetailList" and a matching goods_id reloads the page. Statistics are sent by
 * report with a callback of its own, and progress_ll acts as a shared loading overlay that blocks
 * touches.
 */
package com.lanravo.pregnancypartner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.main.adapter.CommonAdapter;
import com.prirerix.home.main.adapter.ViewHolder;
import com.lanravo.utils.Common;
import com.prirerix.home.widget.view.MallHomePageScrollView;
import com.lanravo.preg.view.ScrollViewListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.PregGoodsDeatilTopic;
import com.lanravo.entity.PregGoodsDetail;
import com.lanravo.entity.PregGoodsDetailContent;
import com.lanravo.entity.Recommend;
import com.lanravo.utils.Logcat;
import com.lanravo.mallLib.MaMaMall.ui.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodesDetailAct extends BaseActivity {

	/**
	 * Request type for the detail request; onSuccess dispatches on it to parse the goods detail.
	 */
	private final static int TYPE_1 = 1;
	private final static int TYPE_11 = 11;
	/**
	 * Request type for the remark request; its response hides the mark options in the more menu.
	 */
	private final static int TYPE_3 = 3;

	private RelativeLayout about_topic_all_rl, see_more_rl;
	private HorizontalListView horizontalListView;
	private LinearLayout recommend_ll, mama_buy_ll, progress_ll;
	private LinearLayout more_list_ll, more_ll_01, more_ll_02, more_ll_03,
			recommend_all_ll, recommend_title_ll, mama_buy_all_ll,
			mama_buy_title_ll, content_ll;
	private TextView more_btn, back_btn, goods_title_tv;
	private ImageView goods_iv, back_to_top_iv;
	/**
	 * These four lists are copied out of goodsDetail each time initUiData runs, and the topic
	 * click handler indexes topicList directly.
	 */
	private ArrayList<PregGoodsDeatilTopic> topicList;
	private ArrayList<Recommend> recommendList;
	private ArrayList<Recommend> mamaRecommendList;
	private ArrayList<PregGoodsDetailContent> contendList;

	/**
	 * Set only by onSuccess for TYPE_1; stays null until a response carrying data.goods_detail has
	 * been parsed.
	 */
	private PregGoodsDetail goodsDetail;
	private LayoutInflater mInflater;
	/**
	 * Used as is when the Intent carries no goods_id extra; it is also the id the refresh receiver
	 * compares against.
	 */
	private String goods_id = "1";
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private com.lanravo.pregnancypartner.GoodesDetailAct.RefreshGoodsDetailList mReceiver01;
	private MallHomePageScrollView scroll;

	/**
	 * Taken from the top of the window's visible display frame; initUiData measures it again once
	 * data arrives.
	 */
	protected int statusBarHeight;

	/**
	 * Views are bound before anything else because the request callbacks show and hide
	 * progress_ll; mInflater is set before getDatas so that initUiData, run from the response, can
	 * inflate rows.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		initView();
		IntentFilter mFilter01;
		mFilter01 = new IntentFilter();
		mFilter01.addAction("refresh_goodsDetailList");
		mReceiver01 = new RefreshGoodsDetailList();
		// The receiver is registered before the first request, so a refresh broadcast for this
		// goods_id that arrives while loading triggers another load.
		registerReceiver(mReceiver01, mFilter01);
		mInflater = LayoutInflater.from(this);
		if (getIntent().hasExtra("goods_id")) {
			goods_id = getIntent().getStringExtra("goods_id");
		}
		getDatas(goods_id);
	}

	/**
	 * Binds every view, routes clicks to onClick, and installs the scroll and touch listeners.
	 */
	private void initView() {
		Rect frame = new Rect();
		GoodesDetailAct.this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		about_topic_all_rl = (RelativeLayout) findViewById(R.id.about_topic_all_rl);
		horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
		recommend_ll = (LinearLayout) findViewById(R.id.recommend_ll);
		mama_buy_ll = (LinearLayout) findViewById(R.id.mama_buy_ll);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		more_btn = (TextView) findViewById(R.id.more_btn);
		back_btn = (TextView) findViewById(R.id.back_btn);
		more_list_ll = (LinearLayout) findViewById(R.id.more_list_ll);
		more_ll_01 = (LinearLayout) findViewById(R.id.more_ll_01);
		more_ll_02 = (LinearLayout) findViewById(R.id.more_ll_02);
		more_ll_03 = (LinearLayout) findViewById(R.id.more_ll_03);

		recommend_all_ll = (LinearLayout) findViewById(R.id.recommend_all_ll);
		recommend_title_ll = (LinearLayout) findViewById(R.id.recommend_title_ll);
		mama_buy_all_ll = (LinearLayout) findViewById(R.id.mama_buy_all_ll);
		mama_buy_title_ll = (LinearLayout) findViewById(R.id.mama_buy_title_ll);
		see_more_rl = (RelativeLayout) findViewById(R.id.see_more_rl);
		content_ll = (LinearLayout) findViewById(R.id.content_ll);
		goods_iv = (ImageView) findViewById(R.id.goods_iv);
		goods_title_tv = (TextView) findViewById(R.id.goods_title_tv);
		back_to_top_iv = (ImageView) findViewById(R.id.back_to_top_iv);
		scroll = (MallHomePageScrollView) findViewById(R.id.scroll);

		more_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		more_ll_01.setOnClickListener(this);
		more_ll_02.setOnClickListener(this);
		more_ll_03.setOnClickListener(this);
		back_to_top_iv.setOnClickListener(this);
		see_more_rl.setOnClickListener(this);
		about_topic_all_rl.setOnClickListener(this);

		// The back-to-top button appears only after scrolling past one full screen height: with a
		// 1920 px screen, y = 2000 shows it and y = 1500 hides it.
		scroll.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(MallHomePageScrollView scrollView,
					int x, int y, int oldx, int oldy) {
				if (y > BaseTools.getWidthHeightPixels(
						GoodesDetailAct.this).heightPixels) {
					back_to_top_iv.setVisibility(View.VISIBLE);
				} else {
					back_to_top_iv.setVisibility(View.GONE);
				}
			}
		});

		// Swallow touches while the loading overlay is shown
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch event, so nothing under the overlay reacts
				// while it is visible.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where onCreate did not reach registerReceiver;
		// unregistering a receiver that was never registered throws.
		if (mReceiver01 != null) {
			unregisterReceiver(mReceiver01);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.more_btn) {
			if (more_list_ll.getVisibility() == View.GONE) {
				more_list_ll.setVisibility(View.VISIBLE);
			} else {
				more_list_ll.setVisibility(View.GONE);
			}
		} else if (id == R.id.more_ll_01) {
			Intent intent = new Intent();
			// is_ready is forwarded only when the detail has loaded and the value is non-empty;
			// otherwise GoodsListAct starts without that extra.
			if (goodsDetail != null && goodsDetail.getIs_ready() != null
					&& !goodsDetail.getIs_ready().equals("")) {
				String is_ready = goodsDetail.getIs_ready();
				intent.putExtra("is_ready", is_ready);
			}
			intent.setClass(this, GoodsListAct.class);
			intent.putExtra("umFlag", "2");
			startActivity(intent);
			// The menu is closed after the navigation so it is not left open when the user
			// returns.
			more_list_ll.setVisibility(View.GONE);
		} else if (id == R.id.more_ll_02) {
			// Both menu entries call remark with the current goods_id and differ only in the
			// is_ready value, "1" here and "0" below.
			remark(goods_id, "1");
		} else if (id == R.id.more_ll_03) {
			remark(goods_id, "0");
		} else if (id == R.id.back_to_top_iv) {
			// The button is hidden at once rather than waiting for the scroll listener to see y
			// drop to 0.
			scroll.scrollTo(0, 0);
			back_to_top_iv.setVisibility(View.GONE);
		} else if (id == R.id.see_more_rl) {
			Intent intent2 = new Intent();
			intent2.setClass(this, MallMainActivity.class);
			startActivity(intent2);
			// The server log and the MobclickAgent event are both sent; the event carries an empty
			// map.
			report("902065");
			Map<String, String> hashMapForUM1 = new HashMap<String, String>();
			MobclickAgent.onEvent(this, "YQ10071",
					hashMapForUM1);
		}
	}

	/**
	 * Posts goods_id to the detail endpoint; the result returns through this activity's onStart,
	 * onSuccess or onFault with type TYPE_1.
	 */
	private void getDatas(String goods_id) {
		String url = PregDefine.host + "/preg/goodsstock/detail";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("goods_id", goods_id);
		requestData(new LmbRequestRunabel(this, TYPE_1, url, TYPE_1, params,
				this));
	}

	/**
	 * LinkedHashMap keeps insertion order, so is_ready is sent before goods_id; the response
	 * arrives in onSuccess with type TYPE_3.
	 */
	private void remark(String goods_id, String is_ready) {
		String url = PregDefine.host + "/preg/goodsstock/remark";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("is_ready", is_ready);
		params.put("goods_id", goods_id);
		requestData(new LmbRequestRunabel(this, TYPE_3, url, params, this));

	}


	/**
	 * Precondition: goodsDetail is non-null, which onSuccess checks. It rebuilds every data
	 * section, so it can run again on a refresh.
	 */
	private void initUiData() {
		topicList = goodsDetail.getTopic_list();
		recommendList = goodsDetail.getRecommend_list();
		mamaRecommendList = goodsDetail.getLmbuy_list();
		contendList = goodsDetail.getContent_list();

		// The mark options are offered only when has_stored is "0"; any other value hides both.
		if (goodsDetail.getHas_stored().equals("0")) {
			more_ll_02.setVisibility(View.VISIBLE);
			more_ll_03.setVisibility(View.VISIBLE);
		} else {
			more_ll_02.setVisibility(View.GONE);
			more_ll_03.setVisibility(View.GONE);
		}

		imageLoader.displayImage(goodsDetail.getGoods_picture(), goods_iv);
		goods_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The image height is set to the screen width, giving a square header: on a 1080 px wide
		// screen it is 1080 px tall.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Rect frame = new Rect();
		GoodesDetailAct.this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		layoutParams.height = BaseTools
				.getWidthHeightPixels(GoodesDetailAct.this).widthPixels;
		goods_iv.setLayoutParams(layoutParams);

		goods_title_tv.setText(goodsDetail.getGoods_title());

		// Old rows are cleared first, so a reload triggered by the broadcast does not duplicate
		// the content.
		content_ll.removeAllViews();
		// One inflated row per content entry; the content is rendered as HTML through
		// Html.fromHtml.
		for (int i = 0; i < contendList.size(); i++) {
			View view = mInflater.inflate(
					R.layout.preg_goods_detail_content_item, null);
			TextView descripton_tv = (TextView) view
					.findViewById(R.id.descripton_tv);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			title_tv.setText(contendList.get(i).getTitle());

			descripton_tv.setText(Html.fromHtml(contendList.get(i).getContent()));
				content_ll.addView(view);

		}

		// The topic strip is filled only for a non-empty list; otherwise the whole topic section
		// is hidden.
		if (topicList != null && topicList.size() > 0) {
			horizontalListView
					.setAdapter(new CommonAdapter<PregGoodsDeatilTopic>(this,
							topicList,
							R.layout.goods_detail_about_topic_item) {

						@Override
						public void convert(ViewHolder holder,
								PregGoodsDeatilTopic item) {
							ImageView imageView = (ImageView) holder.getView(R.id.iv);
							TextView tv_title = (TextView) holder.getView(R.id.tv_title);
							TextView tv_attention = (TextView) holder
									.getView(R.id.tv_attention);
							GoodesDetailAct.this.imageLoader.displayImage(item.getPicture(),
									imageView);
							tv_title.setText(item.getTitle());
							// Shows the comment count followed by a fixed Chinese suffix.
							tv_attention.setText(item.getComments() + "人关注");
						}
					});

			horizontalListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							// position indexes the same topicList that backs the adapter, so the
							// clicked item matches the displayed one.
							PregGoodsDeatilTopic item = topicList.get(position);
							TopicDetailActivity.startTopicDetailAct(
									GoodesDetailAct.this, item.getId(),
									21);
							// Analytics errors are caught and ignored after the navigation has
							// already started, so they cannot interrupt it.
							try {
								Map<String, String> hashMapForUM1 = new HashMap<String, String>();
								MobclickAgent.onEvent(GoodesDetailAct.this,
										"YQ10068",
										hashMapForUM1);
								report("902063");
							} catch (Exception e) {
							}

						}
					});
		} else {
			about_topic_all_rl.setVisibility(View.GONE);
		}

		// Each recommendation gets its own row; typeId and typeValue are captured per iteration so
		// each click handler jumps to its own item.
		if (recommendList != null && recommendList.size() > 0) {
			recommend_ll.removeAllViews();
			for (int i = 0; i < recommendList.size(); i++) {
				LinearLayout item_ll = (LinearLayout) mInflater.inflate(
						R.layout.goods_ad_item, null);

				ImageView goods_ad_item_iv = (ImageView) item_ll
						.findViewById(R.id.goods_ad_item_iv);
				TextView goods_ad_item_tv = (TextView) item_ll
						.findViewById(R.id.goods_ad_item_tv);
				goods_ad_item_tv.setText(recommendList.get(i).getTitle());
				imageLoader.displayImage(recommendList.get(i).getSurface_pic(),
						goods_ad_item_iv);
				recommend_ll.addView(item_ll);

				final String typeId = recommendList.get(i).getTypeid();
				final String typeValue = recommendList.get(i).getTypevalue();
				// The tag holds the row index, which the click handler reports to MobclickAgent
				// under the key "tothzctj".
				item_ll.setTag(i);
				item_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("typeId", typeId);
						bundle.putString("typeValue", typeValue);
						Common.JumpFromAD(GoodesDetailAct.this, bundle);
						try {
							HashMap hashMapForUM1 = new HashMap();
							hashMapForUM1.put("tothzctj", v.getTag());
							MobclickAgent.onEvent(GoodesDetailAct.this,
									"YQ10069",
									hashMapForUM1);
							report("902061");
						} catch (Exception e) {
						}
					}
				});
			}
		} else {
			recommend_all_ll.setVisibility(View.GONE);
		}

		// Built the same way as the recommendation rows, but from the lmbuy list, with its own
		// analytics key and report code.
		if (mamaRecommendList != null && mamaRecommendList.size() > 0) {
			mama_buy_ll.removeAllViews();
			for (int i = 0; i < mamaRecommendList.size(); i++) {
				LinearLayout item_ll = (LinearLayout) mInflater.inflate(
						R.layout.goods_ad_item, null);
				ImageView goods_ad_item_iv = (ImageView) item_ll
						.findViewById(R.id.goods_ad_item_iv);
				TextView goods_ad_item_tv = (TextView) item_ll
						.findViewById(R.id.goods_ad_item_tv);
				goods_ad_item_tv.setText(mamaRecommendList.get(i).getTitle());
				imageLoader.displayImage(mamaRecommendList.get(i)
						.getSurface_pic(), goods_ad_item_iv);
				mama_buy_ll.addView(item_ll);

				final String typeId = mamaRecommendList.get(i).getTypeid();
				final String typeValue = mamaRecommendList.get(i)
						.getTypevalue();
				item_ll.setTag(i);
				item_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Bundle bundle = new Bundle();
						bundle.putString("typeId", typeId);
						bundle.putString("typeValue", typeValue);
						Common.JumpFromAD(GoodesDetailAct.this, bundle);
						try {
							HashMap hashMapForUM1 = new HashMap();
							hashMapForUM1.put("tothmmdzm", v.getTag());
							MobclickAgent.onEvent(GoodesDetailAct.this,
									"YQ10070",
									hashMapForUM1);
							report("902062");
						} catch (Exception e) {
						}
					}
				});
			}
		} else {
			mama_buy_all_ll.setVisibility(View.GONE);
		}

		// The "see more" entry is hidden only when both recommendation lists are empty or missing.
		if ((mamaRecommendList == null || mamaRecommendList.size() == 0)
				&& (recommendList == null || recommendList.size() == 0)) {
			see_more_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the blocking overlay for any request that reports to this activity.
	 */
	@Override
	public void onStart(int type) {
		progress_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFault(int type, String url, String result) {
		progress_ll.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int type, String url, Map<String, String> params,
			String responseInfo) {

		// For every successful type the overlay is hidden and the scroll content is shown, before
		// the response is parsed.
		progress_ll.setVisibility(View.GONE);
		scroll.setVisibility(View.VISIBLE);
		if (TYPE_1 == type) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(responseInfo);
				// goods_detail is read from data as a string and then parsed by Gson into
				// PregGoodsDetail; JSON syntax errors are only logged.
				if (jsonObject.has("data") && jsonObject.optString("data") != null) {
					Gson gson = new Gson();
					goodsDetail = gson.fromJson(jsonObject
							.optJSONObject("data").optString("goods_detail"),
							PregGoodsDetail.class);
					if (goodsDetail != null) {
						initUiData();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (TYPE_3 == type) {
			try {
				JSONObject jsonObject = new JSONObject(responseInfo);
				String ret = jsonObject.optString("ret");
				jsonObject.optString("msg");
				// Only a response with ret "0" and a data object counts as applied; the other
				// fields read here are not used.
				if (ret.equals("0") && jsonObject.has("data")) {
					JSONObject dataStr = jsonObject.optJSONObject("data");
					String my_manifest_count = dataStr
							.optString("my_manifest_count");
					dataStr.optString("is_ready_num");
					dataStr.optString("no_ready_num");
					if (!my_manifest_count.equals("")) {
						more_ll_02.setVisibility(View.GONE);
						more_ll_03.setVisibility(View.GONE);
						more_list_ll.setVisibility(View.GONE);
						// Setting has_stored to "1" keeps goodsDetail in step with the hidden
						// options, matching what initUiData would show.
						goodsDetail.setHas_stored("1");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads only when the broadcast's goods_id equals this page's goods_id; broadcasts for other
	 * goods are ignored.
	 */
	class RefreshGoodsDetailList extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_goodsDetailList")) {
				Logcat.dLog("goods_id = " + goods_id);
				Logcat.dLog("data = " + intent.getStringExtra("goods_id"));

				if (goods_id.equals(intent.getStringExtra("goods_id"))) {
					getDatas(goods_id);
				}
			}
		}
	}

	/**
	 * Sends the broadcast that every open detail page listens for, so pages showing that goods_id
	 * reload their data.
	 */
	public static void sengRefreshGoodDetailReceiver(Context context, String goods_id) {
		context.sendBroadcast(
				new Intent("refresh_goodsDetailList").putExtra("goods_id",
						goods_id));

	}

	/**
	 * Sends one statistics log through executorService directly, with its own callback rather than
	 * this activity's, so the result never reaches onSuccess. The overlay is shown on start and
	 * hidden in finally or on failure; a ret other than "0" shows the server's msg as a toast.
	 */
	private void report(final String type) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("log_type", type);
		executorService.execute(new LmbRequestRunabel(this, TYPE_1,
				PregDefine.host + "/preg/statistics/report", params,
				new LmbRequestCallBack() {

					@Override
					public void onStart(int type) {
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int type, String url,
							Map<String, String> params, String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							if (!"0".equals(ret)) {
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							progress_ll.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFault(int type, String url, String result) {
						showShortToast(R.string.request_failed);
						progress_ll.setVisibility(View.GONE);

					}
				}));
	}

}
