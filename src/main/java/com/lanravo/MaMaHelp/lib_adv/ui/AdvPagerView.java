/*
 * A banner carousel made in code from a ViewPager, a row of dot indicators and an optional close
 * button. setUrl fetches and parses the ad list on the shared executor, then hands it to the main
 * thread. setBanners then installs a new adapter, rebuilds the dots and reports the first page.
 * Exposure is reported once per position for each bound list, tracked in mExposed. A click reports
 * the click URLs, calls the listener and opens the ad target.
 */
package com.lanravo.MaMaHelp.lib_adv.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.domain.Banner;
import com.lanravo.lib_adv.utils.BrushAd;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.utils.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 轮播广告位：setUrl 向广告接口（/ad-lmb/adshow）取 data.ad，逐页显示图片，点击按广告跳转，
 * 每页首次显示时上报曝光
 */
public class AdvPagerView extends FrameLayout {

	/**
	 * Receives page clicks and first-time exposures, each with its position and banner.
	 */
	public interface AdListener {
		void onClick(int position, Banner bannerData);

		void onExposure(int position, Banner bannerData);
	}

	/**
	 * Called after a non-empty list has been bound.
	 */
	public interface OnAdShowListener {
		void onAdShow();
	}

	private final ViewPager mPager;
	private final LinearLayout mDots;
	private final TextView mClose;
	/**
	 * mBanners backs the pager adapter. mExposed holds the positions already reported for the
	 * current list.
	 */
	private final List<Banner> mBanners = new ArrayList<Banner>();
	private final List<Integer> mExposed = new ArrayList<Integer>();
	/**
	 * Carries fetch results back to the main thread for binding.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mAdListener;
	private OnAdShowListener mOnAdShowListener;
	/** 广告尺寸类型：决定高宽比 */
	private int mAdSize;

	public AdvPagerView(Context context) {
		this(context, null);
	}

	public AdvPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		LayoutParams dotLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotLp.bottomMargin = dp(6);
		addView(mDots, dotLp);
		mClose = new TextView(context);
		mClose.setText("×");
		mClose.setTextSize(16);
		mClose.setPadding(dp(8), dp(2), dp(8), dp(2));
		mClose.setVisibility(GONE);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close hides the parent container when there is one, otherwise this view itself.
				View parent = (View) getParent();
				(parent != null ? parent : AdvPagerView.this).setVisibility(GONE);
			}
		});
		addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		// On every page change, the highlighted dot moves and the new page's exposure is reported
		// if it is still new.
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
				exposure(position);
			}
		});
	}

	private int dp(int v) {
		return Tools.dip2px(getContext(), v);
	}

	public void setAdSize(int adSize) {
		mAdSize = adSize;
		// This makes onMeasure recompute the height from the new ratio.
		requestLayout();
	}

	/** 显示右上角关闭 */
	public void hasClose(boolean has) {
		mClose.setVisibility(has ? VISIBLE : GONE);
	}

	/** 1 左、2 居中、3 右 */
	public void setDotAlign(int align) {
		LayoutParams lp = (LayoutParams) mDots.getLayoutParams();
		// Any value other than 1 or 3 centers the dots.
		lp.gravity = Gravity.BOTTOM | (align == 1 ? Gravity.LEFT : align == 3 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
		mDots.setLayoutParams(lp);
	}

	public void setAdListener(AdListener l) {
		mAdListener = l;
	}

	public void setOnAdShowListener(OnAdShowListener l) {
		mOnAdShowListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is derived only when it isn't already fixed exactly. Size 6 uses a quarter of the
		// width and every other size uses 0.3125. With width 1080 that is 270 or 337 px.
		if (width > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			float ratio = mAdSize == 6 ? 0.25f : 0.3125f;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 请求广告并显示 */
	public void setUrl(final String url, final LinkedHashMap<String, String> params) {
		BaseTools.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				final List<Banner> list = new ArrayList<Banner>();
				try {
					// The network call and parsing run off the main thread. An exception stops
					// parsing, and the banners parsed up to that point are still shown.
					String result = CustomerHttpClient.getByMd5(getContext(), url, params);
					JSONObject json = new JSONObject(result);
					JSONObject data = json.optJSONObject("data");
					// A missing data or ad field leaves the list empty.
					JSONArray ad = data == null ? null : data.optJSONArray("ad");
					for (int i = 0; ad != null && i < ad.length(); i++) {
						// Entries the parser returns as null are skipped.
						Banner b = Banner.paseJsonData(ad.optJSONObject(i));
						if (b != null) {
							list.add(b);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result is always posted back, even when empty, so a failed fetch clears any
				// banners already shown.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						setBanners(list);
					}
				});
			}
		});
	}

	/** 直接显示已取到的广告 */
	public void bindAdData(ArrayList<Banner> list) {
		// Binds a list that is already available without making a request.
		setBanners(list);
	}

	public void setBanners(List<Banner> list) {
		mBanners.clear();
		// Clearing this means a newly bound list is reported again from scratch, even if it holds
		// the same ads.
		mExposed.clear();
		if (list != null) {
			mBanners.addAll(list);
		}
		// A fresh adapter on each bind resets the pager to the new list.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mBanners.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// Each page is a new ImageView, and destroyItem removes it again, so page views
				// aren't reused.
				ImageView iv = new ImageView(container.getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final Banner banner = mBanners.get(position);
				ImageLoader.getInstance().displayImage(banner.pic, iv, OptionsManager.optionsPicAd);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mAdListener != null) {
							mAdListener.onClick(position, banner);
						}
						// Both click-tracking fields are reported before the jump.
						BrushAd.expoSureUrl(getContext(), banner.brushurl);
						BrushAd.expoSureUrl(getContext(), banner.brushurls);
						// The jump receives an Activity only when the context is one, and null
						// otherwise.
						Activity act = getContext() instanceof Activity ? (Activity) getContext() : null;
						AppManagerWrapper.getInstance().getAppManger().startjumpAD(getContext(), banner, act, null);
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mDots.removeAllViews();
		// Dots are built only for two or more banners, so a single ad shows none.
		for (int i = 0; mBanners.size() > 1 && i < mBanners.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			mDots.addView(dot, lp);
		}
		// The first page is highlighted and exposed here directly. exposure ignores repeats, so a
		// later onPageSelected(0) won't report it a second time.
		if (!mBanners.isEmpty()) {
			updateDots(0);
			exposure(0);
			if (mOnAdShowListener != null) {
				mOnAdShowListener.onAdShow();
			}
		}
	}

	private void updateDots(int current) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// The selected dot is opaque white and the others are half-transparent white.
			mDots.getChildAt(i).setBackgroundColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	private void exposure(int position) {
		// Out-of-range positions and positions already reported are ignored, so swiping back
		// doesn't report a page again.
		if (position < 0 || position >= mBanners.size() || mExposed.contains(position)) {
			return;
		}
		mExposed.add(position);
		Banner banner = mBanners.get(position);
		// Both exposure fields are sent before the listener is told.
		BrushAd.expoSureUrl(getContext(), banner.exposureurl);
		BrushAd.expoSureUrl(getContext(), banner.exposureurls);
		if (mAdListener != null) {
			mAdListener.onExposure(position, banner);
		}
	}
}
