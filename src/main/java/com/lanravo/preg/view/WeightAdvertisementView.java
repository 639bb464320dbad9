/*
 * Self-loading ad banner that starts hidden and requests the ad list each time it is attached. On
 * a valid reply it builds a ViewPager with one image per ad, dot indicators and an optional title
 * bar. A request error, a non-zero ret or a zero ad_count is reported to the ChangeListioner
 * instead, so the host can drop the view. mHandler advances the pager every five seconds; each
 * page change reschedules it and detaching cancels it. Touch callbacks stop the parent from
 * intercepting, so swipes reach the pager.
 */
package com.lanravo.preg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanravo.adapter.LoadingAdapter;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Common;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightAdvertisementView extends FrameLayout {
	private static final String TAG = "WeightAdvertisementView";

	private Context mContext = null;
	/**
	 * Pages for the pager, one ImageView per ad, handed to LoadingAdapter and refilled on each
	 * ShowViewPagerAd call.
	 */
	private ArrayList<ImageView> dataList = null;
	public ChangeListioner mListioner = null;
	private HttpCacheUtil httpUtils;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ViewPager viewpager = null;
	private LinearLayout titleBackLayout;
	private TextView titleTextView;
	/**
	 * Read only when the pager is built, so setVisibleTitle must be called before the ad reply
	 * arrives to have any effect.
	 */
	private boolean isVisibleTitle = false;

	/**
	 * Receives this view when the ad request fails or reports no ads, so the host can remove or
	 * hide it.
	 */
	public interface ChangeListioner {
		public void onChange(View view);
	}

	public WeightAdvertisementView(Context context) {
		this(context, null);
	}

	public WeightAdvertisementView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeightAdvertisementView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Stays hidden until showAD has ads to display.
		setVisibility(View.GONE);
		if (httpUtils == null) {
			httpUtils = HttpCacheUtil.getInstance();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each of the three touch hooks asks the parent chain not to intercept, so a scrolling
		// parent does not take horizontal swipes away from the pager.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}

	public boolean isVisibleTitle() {
		return isVisibleTitle;
	}

	public void setVisibleTitle(boolean isVisibleTitle) {
		this.isVisibleTitle = isVisibleTitle;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String url = "http://api.pregapp.example/preg/ad/adbanner";
		Map<String, String> map = new HashMap<String, String>();

		// The request is sent with an empty parameter map and request type 0.
		httpUtils.doMd5Get(0, url, new HttpCacheListener() {

			@Override
			public void onCacheLoad(HttpResponse httpResponse) {
			}

			@Override
			public void onException(HttpResponse httpResponse) {
				removeSelf();
			}

			@Override
			public void onStart(int requestType) {
				// options is built only here, and ShowViewPagerAd reads it when displaying each ad
				// image.
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.default_pic)
						.showImageOnFail(R.drawable.default_pic)
						.showImageOnLoading(R.drawable.default_pic)
						.cacheInMemory(true)
						.cacheOnDisc(true).build();
				imageLoader = ImageLoader.getInstance();
			}

			@Override
			public void onSuccess(HttpResponse responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					// Any ret other than "0" counts as failure.
					if (!"0".equals(ret)) {
						removeSelf();
					} else {
						JSONObject data = jsonObject.optJSONObject("data");
						// getInt and getJSONArray throw on missing keys, which the catch below
						// turns into removeSelf.
						if (data != null && data.getInt("ad_count") >= 1) {
							JSONArray arr = data.getJSONArray("ad_list");
							showAD(arr);
						} else {
							removeSelf();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					removeSelf();
				}

			}
		}, map);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the pending auto-advance so the handler stops moving a detached pager.
		mHandler.removeMessages(1);
	}

	private void removeSelf() {
		if (mListioner != null) {
			mListioner.onChange(this);
		}
	}

	public void setChangeListioner(ChangeListioner listioner) {
		mListioner = listioner;
	}

	private void showAD(JSONArray data) {
		// An empty ad array returns here and leaves the view hidden.
		if (data == null || data.length() < 1) {
			return;
		}
		setVisibility(View.VISIBLE);
		((View) getParent()).setVisibility(View.VISIBLE);
		this.removeAllViews();
		ShowViewPagerAd(data);
	}

	private void showTitle(boolean visible, JSONArray data) {
		// With the title on, a full-size background image is layered over the pager, and a bottom
		// bar holds the title text with weight 1 so the dot row added later at weight 0 sits at
		// its right edge.
		if (visible) {
			FrameLayout.LayoutParams fl_vp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.preg_title_b);
			addView(imageView, fl_vp);

			FrameLayout.LayoutParams fl_vp1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl_vp1.gravity = Gravity.BOTTOM;
			titleBackLayout = new LinearLayout(mContext);
			titleBackLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleBackLayout.setGravity(Gravity.CENTER_VERTICAL);
			int pleft = Tools.dip2px(mContext, 12);
			int ptop = Tools.dip2px(mContext, 5);
			titleBackLayout.setPadding(pleft, ptop, pleft, ptop);
			addView(titleBackLayout, fl_vp1);

			LinearLayout.LayoutParams llpLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleTextView = new TextView(mContext);
			titleTextView.setTextColor(Color.parseColor("#ffffff"));
			titleTextView.setTextSize(18);
			titleTextView.setSingleLine(true);
			titleTextView.setEllipsize(TextUtils.TruncateAt.END);
			llpLayoutParams.weight = 1;
			titleBackLayout.addView(titleTextView, llpLayoutParams);

			// The title starts with the first ad's title; onPageSelected updates it as pages
			// change.
			if (data != null) {
				try {
					if (data.length() > 0
							&& data.getJSONObject(0).has("title")) {
						titleTextView.setText(data.getJSONObject(0).optString(
								"title"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void ShowViewPagerAd(final JSONArray data) {
		try {
			viewpager = new ViewPager(mContext);
			FrameLayout.LayoutParams fl_vp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			fl_vp.gravity = android.view.Gravity.CENTER;
			// Child order sets the stacking: pager first, then the title layers, then the dots on
			// top.
			addView(viewpager, fl_vp);

			showTitle(isVisibleTitle, data);

			final LinearLayout rg = new LinearLayout(mContext);
			rg.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			FrameLayout.LayoutParams fl_vp1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl_vp1.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT;
			fl_vp1.bottomMargin = Tools.dip2px(mContext, 30);
			fl_vp1.rightMargin = Tools.dip2px(mContext, 20);
			// Dots go into the title bar when it exists; otherwise they float at the bottom right,
			// 30dp up and 20dp in.
			if (isVisibleTitle) {
				LinearLayout.LayoutParams llpLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llpLayoutParams.weight = 0;
				titleBackLayout.addView(rg, llpLayoutParams);
			} else {
				addView(rg, fl_vp1);
			}

			int size = data.length();
			// dataList is reused across rebuilds, so the previous pages are dropped before new
			// ones are added.
			if (dataList == null) {
				dataList = new ArrayList<ImageView>();
			} else {
				dataList.clear();
				rg.removeAllViews();
			}
			for (int i = 0; i < size; i++) {
				JSONObject object = data.getJSONObject(i);
				ImageView imgView = new ImageView(mContext);
				LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				imgView.setLayoutParams(lpLayoutParams);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				dataList.add(imgView);
				// The JSON object tag drives the click; a second keyed tag stores "ad_id|index",
				// e.g. ad_id "7" at index 2 gives "7|2".
				imgView.setTag(object);
				String id = object.optString("ad_id");
				imgView.setTag(R.drawable.default_pic, id + "|" + i);
				imgView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the ad's typeid and typevalue to Common.JumpFromAD under the keys
						// typeId and typeValue.
						JSONObject obj = (JSONObject) v.getTag();
						if (obj != null) {
							Bundle bundle = new Bundle();
							bundle.putString("typeId", obj.optString("typeid"));
							bundle.putString("typeValue",
									obj.optString("typevalue"));
							Common.JumpFromAD(mContext, bundle);
						}
					}
				});

				imageLoader = ImageLoader.getInstance();
				// Loads the ad's pic URL into its page with the shared placeholder options; the
				// listener reacts to no event.
				imageLoader.displayImage(object.optString("pic"), imgView,
						options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});

				// One dot per ad, all unselected at first, with 8dp margins on both sides.
				ImageView rButton = new ImageView(mContext);
				LinearLayout.LayoutParams lpLayoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rButton.setLayoutParams(lpLayoutParams1);
				rButton.setImageResource(R.drawable.weight_home_page_dot_nor);

				LinearLayout.LayoutParams rgp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rgp.leftMargin = Tools.dip2px(mContext, 8);
				rgp.rightMargin = Tools.dip2px(mContext, 8);
				rg.addView(rButton, rgp);

			}
			// The pager was created above, so this attaches a new adapter over the refilled
			// dataList.
			if (viewpager.getAdapter() == null) {
				viewpager.setAdapter(new LoadingAdapter(dataList));
			}
			// Schedules the first auto-advance in 5 seconds; message 1 is the only message this
			// handler uses.
			mHandler.sendEmptyMessageDelayed(1, 5000);

			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					// Restarting the delay on every selection gives each page a full 5 seconds,
					// whether it was reached by a swipe or by the handler.
					mHandler.removeMessages(1);
					mHandler.sendEmptyMessageDelayed(1, 5000);
					try {
						if (titleTextView != null) {
							titleTextView.setText(data.getJSONObject(index)
									.optString("title"));
						}

						// With one ad the dots are hidden and skipped; otherwise only the dot at
						// index is shown as selected.
						if (rg.getVisibility() == View.GONE)
							return;
						int count = rg.getChildCount();
						for (int i = 0; i < count; i++) {
							if (index == i) {
								ImageView button = (ImageView) rg.getChildAt(i);
								button.setImageResource(R.drawable.weight_home_page_dot_select);
							} else {
								ImageView button = (ImageView) rg.getChildAt(i);
								button.setImageResource(R.drawable.weight_home_page_dot_nor);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			// A single ad gets no dots; with two or more the first dot starts selected to match
			// page 0.
			if (size < 2) {
				rg.setVisibility(View.GONE);
			} else {
				((ImageView) rg.getChildAt(0))
						.setImageResource(R.drawable.weight_home_page_dot_select);
			}

		} catch (Exception e) {
			// A build failure only hides the view; the listener is not told.
			e.printStackTrace();
			setVisibility(View.GONE);
		}

	}

	// Advances the banner to the next page, wrapping around to the first one
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (viewpager != null) {
				// Example: on page 2 of 3, index becomes 3 and wraps to 0. setCurrentItem fires
				// onPageSelected, which posts the next message and keeps the cycle going; with one
				// page nothing moves and nothing is reposted.
				int index = (viewpager.getCurrentItem() + 1);
				int count = viewpager.getAdapter().getCount();
				if (count > 1) {
					if (index >= count) {
						index = 0;
					}
					viewpager.setCurrentItem(index);
				}

			}
		}
	};

}
