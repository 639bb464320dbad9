/*
 * Shows a bottom sheet with weight, history and cancel items. The constructor stretches the window
 * to the display width and builds the two slide animators. show() slides the content up into view.
 * onClick reports CLICK_WEIGHT or CLICK_HISTORY to the listener and always calls hideDialog, whose
 * animation dismisses the dialog when it ends and re-enables the items. Unlike the date dialog, a
 * missing listener just hides the sheet instead of throwing.
 */
package com.lanravo.preg.weight;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;

/**
 * 孕期体重  称重对话框
 * */
public class SelectWeightDialog extends Dialog implements View.OnClickListener {
	/**
	 * Codes passed to onWeightDialogItemClick; cancel and background taps send no code.
	 */
	public static final int CLICK_WEIGHT = 0;
	public static final int CLICK_HISTORY = 1;

	private static final int mAnimDuration = 400;

	private DisplayMetrics mDm = null;

	private ObjectAnimator mShowAnim = null;

	private ObjectAnimator mHideAnim = null;

	private LinearLayout mContentView = null;

	private View mBackground = null;

	private TextView mWeight = null;

	private TextView mHistory = null;

	private TextView mCancel = null;
	
	private WeightDialogItemClickListener mListener=null;

	public SelectWeightDialog(Activity context) {
		super(context, R.style.weight_nutrition_trip_dialog_style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weight_data_evaluate_select_dialog);
		mDm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(mDm);
		initView();
		setWindowSize();

		setCanceledOnTouchOutside(true);
		initAnim();
	}

	private void initView() {
		mContentView = (LinearLayout) findViewById(R.id.select_pic_layout);
		mBackground = findViewById(R.id.select_pic_background);
		mWeight = (TextView) findViewById(R.id.select_pic_from_album_btn);
		mHistory = (TextView) findViewById(R.id.select_pic_from_camera_btn);
		mCancel = (TextView) findViewById(R.id.cancel_select_pic_btn);
		mBackground.setOnClickListener(this);
		// Kept unclickable until the slide-in ends, so an early background tap cannot start
		// hiding.
		mBackground.setClickable(false);
		mWeight.setOnClickListener(this);
		mHistory.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	private void setWindowSize() {
		Window window = this.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		Rect rect = new Rect();
		// 取得整个视图
		View view = window.getDecorView();
		// 取得整个视图的可视区域，第一个参数是左边距离屏幕左边的位置，第二个参数是距离顶部的位置
		view.getWindowVisibleDisplayFrame(rect);
		// Only the width is forced to the display width; the height stays as the window attributes
		// already had it.
		wl.width = mDm.widthPixels;
		window.setAttributes(wl);
	}

	private void initAnim() {
		// Content starts one full display height below its place, e.g. 1920 px, and rises to 0
		// over 400 ms.
		mShowAnim = ObjectAnimator.ofFloat(mContentView, "translationY",
				mDm.heightPixels, 0);
		mShowAnim.setDuration(mAnimDuration);
		mShowAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationEnd(Animator arg0) {
				mBackground.setClickable(true);
			}

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		// Mirrors the show animation back down by a full display height.
		mHideAnim = ObjectAnimator.ofFloat(mContentView, "translationY", 0,
				mDm.heightPixels);
		mHideAnim.setDuration(mAnimDuration);
		mHideAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Items are re-enabled before dismiss so the dialog works if it is shown again;
				// dismiss waits for the slide-out to finish.
				mBackground.setClickable(false);
				mWeight.setClickable(true);
				mHistory.setClickable(true);
				mCancel.setClickable(true);
				dismiss();
			}

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// With no listener set, any tap only hides the sheet.
		if(mListener==null)
		{
			hideDialog();
			return;
		}
		// Cancel and background fall through both branches, so they only hide.
		if (v == mWeight) {
			mListener.onWeightDialogItemClick(CLICK_WEIGHT);
		} else if (v == mHistory) {
			mListener.onWeightDialogItemClick(CLICK_HISTORY);
		}
		hideDialog();
	}

	@Override
	public void show() {
		super.show();
		// Starts after super.show() so the content view is attached to a window.
		mShowAnim.start();
	}

	public void hideDialog() {
		// Disabling every clickable view stops repeated taps while the hide animation runs.
		mBackground.setClickable(false);
		mWeight.setClickable(false);
		mHistory.setClickable(false);
		mCancel.setClickable(false);
		mHideAnim.start();
	}
	
	/**
	 * May be called any time before a click; passing null makes taps only hide the sheet.
	 */
	public void setClickListener(WeightDialogItemClickListener listener) {
		mListener=listener;
	}

	public interface WeightDialogItemClickListener {
		public void onWeightDialogItemClick(int position);
	}
}
