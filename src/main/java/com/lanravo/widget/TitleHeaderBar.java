/*
 * Builds a fixed 48dp white header entirely in code, with no layout file: a square back button on
 * the left, a right slot holding an optional image and optional text, a center frame holding the
 * title, and a one-pixel divider on the bar's last line. Views are added in the order left, right,
 * center, divider, and every size goes through dp(). Callers adjust the bar through its setters,
 * most of which also return the affected view for further styling. BaseActivity replaces the back
 * button's listener after setContentView.
 */
package com.lanravo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;

/**
 * 页面标题栏：左边返回（默认关闭所在页面），中间标题（可换成自定义布局），右边图片或文字，底部分割线
 */
public class TitleHeaderBar extends RelativeLayout {

	private final ImageView mLeftImageView;
	private final FrameLayout mCenterContainer;
	private final TextView mTitleTextView;
	private final LinearLayout mRightContainer;
	private final ImageView mRightImageView;
	private final TextView mRightText;
	private final View mDivider;

	public TitleHeaderBar(Context context) {
		this(context, null);
	}

	public TitleHeaderBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// h is both the bar height and the back button's width and height, so the center frame's
		// side margins and the divider's offset all follow from this one value.
		int h = dp(48);
		setMinimumHeight(h);
		setBackgroundColor(Color.WHITE);

		mLeftImageView = new ImageView(context);
		mLeftImageView.setId(generateViewId());
		mLeftImageView.setScaleType(ImageView.ScaleType.CENTER);
		mLeftImageView.setImageResource(R.drawable.sq_back);
		LayoutParams lp = new LayoutParams(h, h);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(mLeftImageView, lp);
		// Finishes the page only when the bar was built with an Activity context; with any other
		// context a tap does nothing.
		mLeftImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});

		mRightContainer = new LinearLayout(context);
		mRightContainer.setGravity(Gravity.CENTER_VERTICAL);
		mRightContainer.setPadding(dp(10), 0, dp(12), 0);
		mRightImageView = new ImageView(context);
		// Both right-side views start GONE so an unused right slot takes no width; setRightImage,
		// setRightImageDrawable and showRightText make them visible.
		mRightImageView.setVisibility(GONE);
		mRightContainer.addView(mRightImageView);
		mRightText = new TextView(context);
		mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mRightText.setTextColor(Color.parseColor("#333333"));
		mRightText.setVisibility(GONE);
		mRightContainer.addView(mRightText);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(mRightContainer, lp);

		mCenterContainer = new FrameLayout(context);
		mTitleTextView = new TextView(context);
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleTextView.setTextColor(Color.parseColor("#222222"));
		mTitleTextView.setSingleLine(true);
		mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleTextView.setGravity(Gravity.CENTER);
		mCenterContainer.addView(mTitleTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
		// Margins of h on both sides match the back button's width, so the title stays centered on
		// the whole bar rather than on the space left beside the right slot.
		lp.leftMargin = h;
		lp.rightMargin = h;
		addView(mCenterContainer, lp);

		mDivider = new View(context);
		mDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.topMargin = h - 1; // the bar's last line: ALIGN_PARENT_BOTTOM would stretch a wrap_content bar to its parent
		addView(mDivider, lp);
	}

	/**
	 * Passes v, with this view's context, to Tools.dip2px; every size in the constructor goes
	 * through here.
	 */
	private int dp(float v) {
		return com.lanravo.utils.Tools.dip2px(getContext(), v);
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	public ImageView getmLeftImageView() {
		return mLeftImageView;
	}

	public ImageView setLeftImage(int resId) {
		mLeftImageView.setImageResource(resId);
		return mLeftImageView;
	}

	public ImageView getmRightImageView() {
		return mRightImageView;
	}

	public ImageView setRightImage(int resId) {
		mRightImageView.setImageResource(resId);
		mRightImageView.setVisibility(VISIBLE);
		return mRightImageView;
	}

	public ImageView setRightImageDrawable(Drawable d) {
		mRightImageView.setImageDrawable(d);
		mRightImageView.setVisibility(VISIBLE);
		return mRightImageView;
	}

	public TextView showRightText(String text) {
		mRightText.setText(text);
		mRightText.setVisibility(VISIBLE);
		return mRightText;
	}

	public TextView getRightText() {
		return mRightText;
	}

	public View getRightContainer() {
		return mRightContainer;
	}

	public void setDividerVisibility(int visibility) {
		mDivider.setVisibility(visibility);
	}

	public void setTitleBgColor(int color) {
		setBackgroundColor(color);
	}

	/** 深色背景时标题、右侧文字用白色 */
	public void setTitleBarLightMode(boolean light) {
		// The title and the right text always get the same color. The right text starts at
		// #333333, so calling this with false sets it to #222222 rather than back to its first
		// color.
		int color = light ? Color.WHITE : Color.parseColor("#222222");
		mTitleTextView.setTextColor(color);
		mRightText.setTextColor(color);
	}

	/** 中间换成自定义布局 */
	public View setCustomizedCenterView(int layoutId) {
		// Removing all children also drops the built-in title TextView, so later setTitle calls
		// change a view that is no longer shown. With attachToRoot true, inflate returns the root,
		// so the returned view is the center frame, not the inflated layout's own root.
		mCenterContainer.removeAllViews();
		return LayoutInflater.from(getContext()).inflate(layoutId, mCenterContainer, true);
	}
}
