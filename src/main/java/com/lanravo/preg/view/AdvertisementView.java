/*
 * Banner view that fetches ads for its slot id when attached to a window and shows them in an
 * auto-rotating ViewPager with dot indicators. The slot id comes from the layout attribute read
 * into adv_type. When inflated from a layout the view starts hidden, and it makes itself and its
 * parent visible only once the server returns at least one ad; otherwise it notifies its
 * ChangeListioner. A Handler advances the pager every five seconds, onPageSelected re-arms that
 * timer, and onDetachedFromWindow cancels it. Impressions, clicks and closes are reported through
 * Tools.collectStringData, with codes chosen by adv_type 29 or 30.
 */
package com.lanravo.preg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanravo.adapter.LoadingAdapter;
import com.lanravo.utils.Tools;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Common;
import com.lanravo.utils.HttpHelper;
import com.prirerix.home.utils.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the close_bt button of the adv_item layout.
 */
public class AdvertisementView extends FrameLayout implements OnClickListener {

	private static final String TAG = "AdvertisementView";
	
	/**
	 * Ad slot id sent as pid; it is -1 until read from the layout attribute or set through
	 * setAdv_type. Slot 29 turns on rounded images and a close button, and slots 29 and 30 turn on
	 * reporting.
	 */
	private int adv_type = -1;
	private Context mContext = null;
	/**
	 * Pages handed to the pager adapter, one ImageView per ad, in server order.
	 */
	private ArrayList<ImageView> dataList = null;

	
	// 广告状态改变监听
	public ChangeListioner mListioner = null;

	/**
	 * Every touch stage asks the parent not to intercept, so a scrolling container does not take
	 * horizontal swipes away from the ad pager.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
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

	
	/**
	 * Built in code: no attributes are read, so adv_type stays -1 unless setAdv_type runs before
	 * attach, and the view is not preset to GONE.
	 */
	public AdvertisementView(Context context) {
		super(context);
		mContext = context;
		if (httpUtils == null) {
			httpUtils = HttpHelper.getInstance();
		}
	}

	public AdvertisementView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		initView(attrs);
	}
	
	public AdvertisementView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	private void initView(AttributeSet attrs){
		// Index 0 of the adv styleable is taken as the slot id; a missing attribute leaves -1.
		TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.adv);
		adv_type = t.getInt(0, -1);
		t.recycle();
		
		Log.e(TAG, "-------"+TAG+"----adv_type--"+adv_type);
		
		// Stays hidden until showAD gets at least one ad, so an empty slot takes no space.
		setVisibility(View.GONE);
		
		if (httpUtils == null) {
			httpUtils = HttpHelper.getInstance();
		}
	}

	public int getAdv_type() {
		return adv_type;
	}

	public void setAdv_type(int adv_type) {
		this.adv_type = adv_type;
	}

	private HttpUtils httpUtils;

	/**
	 * Must be set before the ads are built, because showTitle and the dot placement read it once
	 * per build.
	 */
	private boolean isVisibleTitle = false;

	protected DisplayImageOptions options;

	protected ImageLoader imageLoader;
	
	/**
	 * Runs on every attach, so re-attaching refetches and rebuilds the ads.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.e(TAG, "-------"+TAG+"----onAttachedToWindow----");
		
		
		String url = "http://open.appvendor.example/preg/ad/adshow";
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", adv_type + "");
		
		httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				
				// Prepares the default image options and loader before any response arrives;
				// ShowViewPagerAd uses these options for every slot except 29, which replaces
				// them.
				options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.showImageOnLoading(R.drawable.default_pic).cacheInMemory(true)
				.cacheOnDisc(true).build();
				imageLoader = ImageLoader.getInstance();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is treated like an empty slot: only the listener is told.
				removeSelf();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);

					// A ret other than "0", a missing data object, an ad_count below 1, or any
					// parse error all end in removeSelf.
					String ret = jsonObject.optString("ret");
					if (!"0".equals(ret)) {
						removeSelf();
					} else {

						JSONObject data = jsonObject.optJSONObject("data");
					
						if (data == null
								|| data.getInt("ad_count") < 1) {
							removeSelf();
						} else{
							
							
							JSONArray arr = data.getJSONArray("ad_list");
							
							// ad_list must be present once ad_count is at least 1; getJSONArray
							// throws otherwise, and the catch below calls removeSelf.
							showAD(arr);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					removeSelf();
				}
			}

		});

	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending rotation message so the handler does not keep driving the pager after
		// detach.
		mHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	/**
	 * Does not remove the view itself; what happens to it is up to the ChangeListioner, and
	 * nothing happens when none is set.
	 */
	private void removeSelf() {
		if (mListioner != null) {
			mListioner.onChange(this);
		}
	}

	/**
	 * Rotation step for message 1: moves to the next page and wraps, so with 3 pages index 2 goes
	 * to 0. It does not re-post itself; the next message comes from onPageSelected after the page
	 * changes. With a single page nothing moves, so the cycle ends.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (viewpager != null) {
				int cp = viewpager.getCurrentItem();
				int maxPage = viewpager.getAdapter().getCount();

				if (maxPage > 1) {
					cp++;
					if (cp >= maxPage) {
						cp = 0;
					}

					viewpager.setCurrentItem(cp);
				}

			}
		}
	};
	private TextView titleTextView;
	private LinearLayout titleBackLayout;
	private ViewPager viewpager = null;

	/**
	 * Told when the slot has no ad to show, after a failed request or an empty or rejected
	 * response.
	 */
	public interface ChangeListioner {

		public void onChange(View view);

	}

	public void setChangeListioner(ChangeListioner listioner) {
		this.mListioner = listioner;
	}

	/**
	 * Makes the parent and this view visible, clears any earlier content and builds the pager; an
	 * empty array leaves everything as it was.
	 */
	private void showAD(JSONArray arr) {
		
		Log.e(TAG, "---------showAD----length----"+arr.length());
		if (arr == null || arr.length() < 1) {
			
		} else {
			
			((View) this.getParent()).setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			
			this.removeAllViews();
				ShowViewPagerAd(arr);
		}
	}

	/**
	 * 显示底部图文样式
	 * 
	 * @param arr
	 */
	private void ShowImageAndTextAd(JSONArray arr) {
		// Shows only the first ad in the adv_item layout, with close_bt handled by onClick. It
		// relies on imageLoader having been set by the request's onStart.
		if (arr == null || arr.length() < 1) {
			setVisibility(View.GONE);
		} else {
			try {
				JSONObject jo = arr.getJSONObject(0);
				
				// For slot 29, an impression for this ad is reported.
				if(29 == adv_type){
					String ad_id = jo.optString("ad_id");
					Tools.collectStringData(mContext, "20003", "7|" + ad_id + "|0|0");
				}
				
				final View v = LayoutInflater.from(mContext).inflate(
						R.layout.adv_item, null);
				this.addView(v);
				v.findViewById(R.id.close_bt).setOnClickListener(this);
				// Without a pic URL the layout's own image stays; a loaded bitmap is replaced by a
				// framed copy from Tools.createFramedPhoto.
				if (!TextUtils.isEmpty(jo.optString("pic"))) {
					imageLoader.displayImage(jo.optString("pic"),
							(ImageView) v.findViewById(R.id.pic),
							new ImageLoadingListener() {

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
									((ImageView) v.findViewById(R.id.pic))
											.setImageBitmap(com.lanravo.utils.Tools
													.createFramedPhoto(600,
															120, loadedImage,
															100));

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}

				if (!TextUtils.isEmpty(jo.optString("description"))) {
					((TextView) v.findViewById(R.id.description))
							.setText(jo.optString("description"));
				}

				// The ad JSON travels on the view tag, so the click handler reads typeid and
				// typevalue from it.
				v.setTag(jo);

				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JSONObject obj = (JSONObject) v.getTag();

						Bundle bundle = new Bundle();
						bundle.putString("typeId", obj.optString("typeid"));
						bundle.putString("typeValue",
								obj.optString("typevalue"));
						Common.JumpFromAD(mContext, bundle);
						
						if("29".equals(adv_type)){
							String ad_id = obj.optString("ad_id");
							Tools.collectStringData(mContext, "20003", "7|" + ad_id + "|0|1");
						}
						
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When enabled, stacks a full-size background image and a bottom bar padded 12dp by 5dp
	 * holding a single-line title with weight 1. The bar is kept in titleBackLayout so that
	 * ShowViewPagerAd can add the dot row to its right. The text starts as the first ad's title
	 * when it has one.
	 */
	private void showTitle(boolean isVisible, JSONArray arr) {

		if (isVisible) {
			FrameLayout.LayoutParams fl_vp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.preg_title_b);
			addView(imageView, fl_vp);

			FrameLayout.LayoutParams fl_vp1 = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			fl_vp1.gravity = Gravity.BOTTOM;
			titleBackLayout = new LinearLayout(mContext);
			titleBackLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleBackLayout.setGravity(Gravity.CENTER_VERTICAL);
			int pleft = com.lanravo.utils.Tools.dip2px(mContext, 12);
			int ptop = com.lanravo.utils.Tools.dip2px(mContext, 5);
			titleBackLayout.setPadding(pleft, ptop, pleft, ptop);
			addView(titleBackLayout, fl_vp1);

			LinearLayout.LayoutParams llpLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleTextView = new TextView(mContext);
			titleTextView.setTextColor(Color.parseColor("#ffffff"));
			titleTextView.setTextSize(18);
			titleTextView.setSingleLine(true);
			titleTextView.setEllipsize(TruncateAt.END);
			llpLayoutParams.weight = 1.0f;
			titleBackLayout.addView(titleTextView, llpLayoutParams);

			if (arr != null) {
				try {
					if (arr.length() > 0) {
						JSONObject jo = arr.getJSONObject(0);
						if (jo.has("title")) {
							titleTextView.setText(arr.getJSONObject(0)
									.optString("title"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 底下的 title 布局分为两部分，左面单行textview，、右面 多个 imageview

		}

	}

	/**
	 * 以 viewpager 轮播显示广告
	 * 
	 * @param data
	 */
	private void ShowViewPagerAd(final JSONArray data) {
		try {
			// A fresh pager replaces any earlier one; showAD has already removed the old children.
			viewpager = new ViewPager(mContext);
			FrameLayout.LayoutParams fl_vp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl_vp.gravity = Gravity.CENTER;
			this.addView(viewpager, fl_vp);

			// 在 viewpager 下面显示该 viewpager 的 title
			showTitle(isVisibleTitle, data);

			final LinearLayout rg = new LinearLayout(mContext);
			rg.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			FrameLayout.LayoutParams fl_vp1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl_vp1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			fl_vp1.bottomMargin = com.lanravo.utils.Tools.dip2px(mContext, 5);
			// With a title bar the dots sit at its right end; otherwise they float bottom-centre,
			// 5dp above the edge.
			if (isVisibleTitle) {
				LinearLayout.LayoutParams llpLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				llpLayoutParams.weight = 0;
				titleBackLayout.addView(rg, llpLayoutParams);
			} else {

				this.addView(rg, fl_vp1);
			}

			int size = data.length();

			// dataList is reused across builds and cleared here so that old pages are not kept.
			if (dataList == null) {
				dataList = new ArrayList<ImageView>();
			} else {
				dataList.clear();
				rg.removeAllViews();
			}
			
			// Reports an impression for the first ad at build time, with prefix 8 for slot 30 and
			// 7 for slot 29. In these reports the third field is the page index, and the last
			// field is 0 here, 1 on click and 2 on close.
			if(30 == adv_type){
				String ad_id = data.getJSONObject(0).optString("ad_id");
				Tools.collectStringData(mContext, "20003", "8|" + ad_id + "|0|0");
			}else if(29 == adv_type){
				String ad_id = data.getJSONObject(0).optString("ad_id");
				Tools.collectStringData(mContext, "20003", "7|" + ad_id + "|0|0");
			}
			
			for (int i = 0; i < size; i++) {
				final JSONObject object = data.getJSONObject(i);

				ImageView imgView = new ImageView(mContext);
				LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				imgView.setLayoutParams(lpLayoutParams);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				dataList.add(imgView);

				// The JSON goes in the plain tag. A second tag, keyed by the default_pic id, holds
				// "ad_id|index", for example "15|2" for ad 15 at position 2, which the click
				// report on slot 30 turns into "8|15|2|1".
				imgView.setTag(object);
				String ad_id = object.optString("ad_id");
				imgView.setTag(R.drawable.default_pic,ad_id+"|"+i);
				imgView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						JSONObject obj = (JSONObject) v.getTag();
						if (obj != null) {
							
							Bundle bundle = new Bundle();
							bundle.putString("typeId", obj.optString("typeid"));
							bundle.putString("typeValue",
									obj.optString("typevalue"));
							Common.JumpFromAD(mContext, bundle);
							if(30 == adv_type){
								String ad_id = (String) v.getTag(R.drawable.default_pic);
								Tools.collectStringData(mContext, "20003", "8|" + ad_id + "|1");
							}else if(29 == adv_type){
								String ad_id = (String) v.getTag(R.drawable.default_pic);
								Tools.collectStringData(mContext, "20003", "7|" + ad_id + "|1");
							}
						
							
						}

					}
				});
				
				// Slot 29 draws its images with corners rounded by 20 px.
				if(29 == adv_type){
					options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_pic)
					.showImageOnFail(R.drawable.default_pic)
					.showImageOnLoading(R.drawable.default_pic).cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(20)).build();
				}
				
				imageLoader = ImageLoader.getInstance();
				
				imageLoader.displayImage(object.optString("pic"), imgView,options,
						new ImageLoadingListener() {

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

				// One dot per ad with 8dp on each side; all start unselected, and the first is
				// selected after the loop.
				ImageView rButton = new ImageView(mContext);
				LinearLayout.LayoutParams lpLayoutParams1 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rButton.setLayoutParams(lpLayoutParams1);
				rButton.setImageResource(R.drawable.loading_dot_normal);
				LinearLayout.LayoutParams rgp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rgp.leftMargin = com.lanravo.utils.Tools.dip2px(mContext, 8);
				rgp.rightMargin = com.lanravo.utils.Tools.dip2px(mContext, 8);
				rg.addView(rButton, rgp);
			}

			if (viewpager.getAdapter() == null) {
				LoadingAdapter adapter = new LoadingAdapter(dataList);
				viewpager.setAdapter(adapter);

			}

			// The first auto-advance fires after five seconds.
			mHandler.sendEmptyMessageDelayed(1, 5000);

			viewpager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(final int arg0) {
					// Any page change, automatic or by swipe, restarts the five-second timer,
					// which is what keeps rotation going.
					mHandler.removeMessages(1);
					mHandler.sendEmptyMessageDelayed(1, 5000);

					try {
						
						// titleTextView exists only when the title bar was built.
						if(titleTextView != null){
							titleTextView.setText(data.getJSONObject(arg0)
									.optString("title"));
						}
						if (rg.getVisibility() != View.GONE) {
							final int count = rg.getChildCount();
							for (int i = 0; i < count; i++) {
								if (arg0 == i) {
									((ImageView) rg.getChildAt(i))
											.setImageResource(R.drawable.loading_dot_select);
									
									// Slot 30 logs a view for each page shown, but only while
									// MainAct reports its news fragment visible; mContext must be
									// a MainAct here.
									if(adv_type == 30){
										MainAct main = (MainAct) mContext;
										if (main.isNewsFragmentShowing()) {
											String ad_id = data.getJSONObject(i).optString("ad_id");
											Tools.collectStringData(mContext, "20003", "8|" + ad_id + "|" + i + "|0");
										}
									}
								} else {
									((ImageView) rg.getChildAt(i))
											.setImageResource(R.drawable.loading_dot_normal);
								}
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
			// With fewer than two ads the dots are hidden and the handler never advances, so a
			// single ad stays in place.
			if (size < 2) {
				rg.setVisibility(View.GONE);
			} else {
				((ImageView) rg.getChildAt(0))
						.setImageResource(R.drawable.loading_dot_select);
			}
			
			//增加一个关闭按钮
			if(adv_type == 29){
				ImageView imgView = new ImageView(mContext);
				LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imgView.setLayoutParams(lpLayoutParams);
				imgView.setImageResource(R.drawable.close_btn);
				FrameLayout.LayoutParams fl_vp2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				fl_vp2.gravity = Gravity.RIGHT | Gravity.TOP;
				// Clicking hides this view, which is the button's parent, stores the current day
				// under lastCloseAdDat and reports a close; the listener is not notified.
				imgView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((View) v.getParent()).setVisibility(View.GONE);
						PreferenceUtil pu = PreferenceUtil.getInstance(mContext);
						pu.saveInt("lastCloseAdDat", com.lanravo.utils.Tools.getCurrDay());
						Tools.collectStringData(mContext, "20003", "7|null|null|2");
					}
				});
				this.addView(imgView,fl_vp2);
			}
		} catch (Exception e) {
			// Any failure while building hides the slot without telling the listener.
			e.printStackTrace();
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only close_bt from the adv_item layout leads to an action here: it hides the view and
		// reports a close.
		int id = v.getId();
		switch (id) {
		case R.id.close_bt:
			setVisibility(View.GONE);
			Tools.collectStringData(mContext, "20003", "7|null|null|2");
			break;

		default:
			break;
		}
	}

	public boolean isVisibleTitle() {
		return isVisibleTitle;
	}

	public void setVisibleTitle(boolean isVisibleTitle) {
		this.isVisibleTitle = isVisibleTitle;
	}

}
