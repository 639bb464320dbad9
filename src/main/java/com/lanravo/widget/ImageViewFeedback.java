/*
 * Builds a floating question-mark button that opens a web page at the given URL when tapped,
 * attaches it to a RelativeLayout and lets the user drag it around the screen. The static addView
 * factory creates an instance; the constructor measures the screen once into static fields shared
 * by every instance, then getFeedBackView builds the view, places it from a saved position and
 * installs click and touch listeners. During a drag the view is moved directly with layout() and
 * clamped to the screen. On release it is snapped to the nearer left or right edge by an
 * animation, and the final spot is saved so the next view starts there.
 */
package com.lanravo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.WebViewAct;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;

public class ImageViewFeedback {

	private ImageView imgview;
	private Activity context;
	private String turnUrl;

	/**
	 * Static, so the first instance measures the screen and later ones reuse the values; -1 means
	 * not yet measured.
	 */
	private static int mScreenHeight= -1;
	private static int mScreenWidth = -1;

	private static int statusBarHeight= -1;
	/**
	 * Raw screen position at ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
	 */
	private int startDownX;
	private int startDownY;
	/**
	 * Returned from onTouch. It becomes true only on an ACTION_UP after a drag, which consumes the
	 * up event so the click listener does not fire.
	 */
	private boolean isIntercept=false;
	/**
	 * Raw position of the previous touch event, so each ACTION_MOVE applies only the change since
	 * the last event.
	 */
	private int lastMoveX;
	private int lastMoveY;

	protected PreferenceUtil preferenceUtil;
	/**
	 * context must be assigned before setScreenHW, which reads it.
	 */
	public ImageViewFeedback(Activity context,String turnUrl){
		this.context = context;
		this.turnUrl = turnUrl;
		setScreenHW();
		preferenceUtil = PreferenceUtil.getInstance(context);
	}

	/**
	 * The instance is not returned, but it stays reachable through the listeners attached to the
	 * returned view, which use its fields.
	 */
	public static ImageView addView(Activity context, String turnUrl, RelativeLayout mViewContainer){
		ImageViewFeedback feedbackInstance = new ImageViewFeedback(context, turnUrl);
		ImageView ivFeedBack = feedbackInstance.getFeedBackView();
		mViewContainer.addView(ivFeedBack);
		return ivFeedBack;
	}
	private void setScreenHW(){
		if(mScreenHeight<0){
			Point screen = Tools.getScreenSize(context);
			mScreenWidth = screen.x;
			// The status bar height is subtracted so vertical clamping in onTouch uses the area
			// below it.
			mScreenHeight = screen.y - Tools.getStatusBarHeight(context);
		}
	}

	public static void setViewVisible(ImageView img, boolean isvisible){
		if(!isvisible){
			img.setVisibility(View.GONE);
		}else{
			img.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Builds the view lazily, once per instance; later calls return the same view.
	 */
	private ImageView getFeedBackView(){
		if(imgview!=null){
			return imgview;
		}
		imgview = new ImageView(context);
		imgview.setClickable(true);
		imgview.setFocusable(true);
		imgview.setBackgroundResource(R.drawable.main_question_icon);
		setFeeBackParams(imgview);
		imgview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewAct.startInstance(context,"问卷调查",turnUrl);
			}
		});
		setFeedBackViewDragTouch(imgview);
		return imgview;
	}


	/**
	 * Does nothing if getFeedBackView has not run on this instance.
	 */
	public void setImgVisible(boolean isvisible){
		if(imgview!=null){
			if(!isvisible){
				imgview.setVisibility(View.GONE);
			}else{
				imgview.setVisibility(View.VISIBLE);
			}
		}
	}


	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setFeeBackParams(View ivFeedback) {
		int moveX = preferenceUtil.getInt("feedbackviewX", 0);
		int moveY = preferenceUtil.getInt("feedbackviewY", 0);
		// Both keys at 0 count as "nothing saved", so a saved position of exactly (0, 0) also
		// falls back to the default corner.
		if(moveX==0&&moveY==0){
			RelativeLayout.LayoutParams lpFeedback = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Default spot is the bottom-right corner, inset 20 px from the right and 218 px from
			// the bottom.
			lpFeedback.setMargins(0, 0, 20, 218);
			lpFeedback.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpFeedback.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivFeedback.setLayoutParams(lpFeedback);
		}else{
			RelativeLayout.LayoutParams lpFeedback = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// A saved position is applied as left and top margins with no alignment rules, so it
			// is measured from the parent's top-left.
			lpFeedback.setMargins(moveX, moveY,0 , 0);
			ivFeedback.setLayoutParams(lpFeedback);
		}
	}

	private void setFeedBackViewDragTouch(final ImageView ivFeedBack) {

		ivFeedBack.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(final View v, MotionEvent event) {

				final int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					isIntercept=false;
					startDownX = lastMoveX = (int) event.getRawX();
					startDownY = lastMoveY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE: {
					// The delta is measured from the previous event rather than from ACTION_DOWN,
					// so rounding does not build up.
					int dx = (int) event.getRawX() - lastMoveX;
					int dy = (int) event.getRawY() - lastMoveY;
					int left = v.getLeft() + dx;
					int top =  v.getTop() + dy;
					int right = v.getRight() + dx;
					int bottom = v.getBottom() + dy;
					if (left < 0) {
						left = 0;
						right = left + v.getWidth();
					}

					// Each overflow keeps the width. For example, with width 100 and screen width
					// 1080, a computed left of 1000 gives right 1100, which is clamped to 1080
					// with left 980.
					if (right > mScreenWidth) {
						right = mScreenWidth;
						left = right - v.getWidth();
					}

					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}

					if (bottom > mScreenHeight) {
						bottom = mScreenHeight;
						top = bottom - v.getHeight();
					}
					v.layout(left, top, right, bottom);

					lastMoveX = (int) event.getRawX();
					lastMoveY = (int) event.getRawY();
					break;
				}
				case MotionEvent.ACTION_UP: {
					// Total displacement since ACTION_DOWN, not since the last move.
					int lastMoveDx=Math.abs((int) event.getRawX()-startDownX);
					int lastMoveDy=Math.abs((int) event.getRawY()-startDownY);
					RelativeLayout.LayoutParams lp;
					// A move of more than 5px counts as a drag and swallows the click
					if(5<lastMoveDx||5<lastMoveDy){
						isIntercept=true;
					}else{
						isIntercept=false;
					}
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// layout() alone is lost on the next layout pass, so the dragged position is
					// written into fresh layout params.
					lp.setMargins(v.getLeft(), v.getTop(), 0, 0);
					v.setLayoutParams(lp);

					// Snap to the nearest horizontal screen edge and remember the position
					if(v.getLeft()<Tools.getScreenSize(context).x/2){
						TranslateAnimation animation = new TranslateAnimation(0, -v.getLeft(),0,0);
						animation.setDuration(300);
						animation.setRepeatCount(0);
						// fillAfter keeps the view drawn at its end offset until onAnimationEnd
						// clears the animation and moves the real layout there.
						animation.setFillAfter(true);
						animation.setRepeatMode(0);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {
							}
							@Override
							public void onAnimationRepeat(Animation arg0) {
							}
							@SuppressLint("NewApi")
							@Override
							public void onAnimationEnd(Animation arg0) {
								v.clearAnimation();
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								lp.setMargins(0, v.getTop(), 0, 0);
								v.setLayoutParams(lp);
								v.postInvalidateOnAnimation();
								// X is saved as 0. If the top is also 0, setFeeBackParams later
								// treats this as nothing saved.
								preferenceUtil.saveInt("feedbackviewX", 0);
								preferenceUtil.saveInt("feedbackviewY", v.getTop());
							}
						});
						v.startAnimation(animation);
					}else{
						// Distance that brings the view's right side to the screen's right edge.
						TranslateAnimation animation = new TranslateAnimation(0, Tools.getScreenSize(context).x-v.getLeft()-v.getWidth(),0,0);
						animation.setDuration(300);
						animation.setRepeatCount(0);
						animation.setRepeatMode(0);
						animation.setFillAfter(true);
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@SuppressLint("NewApi")
							@Override
							public void onAnimationEnd(Animation arg0) {
								v.clearAnimation();
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								lp.setMargins(Tools.getScreenSize(context).x-v.getWidth(), v.getTop(), 0, 0);
								v.setLayoutParams(lp);
								v.postInvalidateOnAnimation();
								preferenceUtil.saveInt("feedbackviewX", Tools.getScreenSize(context).x-v.getWidth());
								preferenceUtil.saveInt("feedbackviewY", v.getTop());
							}
						});
						v.startAnimation(animation);
					}
					break;
				}
				default:
					break;
				}
				// false lets the view's own click handling run on taps; true after a drag
				// suppresses it.
				return isIntercept;
			}
		});
	}
}
