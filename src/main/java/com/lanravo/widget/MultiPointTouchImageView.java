/*
 * Image view that the user drags with one finger and resizes with a two-finger pinch by setting
 * its frame directly. When the fingers lift, it is scaled back into 1x–4x of its first laid-out
 * width with a scale animation, then pulled back inside a screenW × screenH area with a translate
 * animation. onTouchEvent tracks a mode of NONE, DRAG or ZOOM. setScale applies one 10 % resize
 * step around the pinch midpoint. On ACTION_UP, onReScale runs first, and onRebound runs either at
 * the end of its animation or at once when no size correction was needed. Only the (Context, int,
 * int) constructor sets the screen bounds; the others leave them at 0.
 */
package com.lanravo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class MultiPointTouchImageView extends ImageView {

	private TranslateAnimation trans;
	/**
	 * Touch modes, and BIGGER/SMALLER as setScale flags.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int BIGGER = 3;
	private static final int SMALLER = 4;
	private int mode = NONE;
	/**
	 * start_x/start_y hold the offset between the raw touch point and the view's top-left;
	 * stop_x/stop_y hold the latest raw touch point.
	 */
	private int start_x, start_y, stop_x, stop_y;
	private float afterLength;
	private float beforeLength;
	/**
	 * Fraction of the current width and height added or removed per zoom step.
	 */
	private float scale = 0.1f;
	private PointF midPoint = new PointF();
	private float maxScale = 4;
	private float minScale = 1;
	/**
	 * Width from the first layout, the baseline for minScale and maxScale; 0 means not yet
	 * captured.
	 */
	private int startWidth = 0;
	/**
	 * Pinch midpoint as a fraction of the view size, used as the ScaleAnimation pivot.
	 */
	private float piovtX = 0.5f;
	private float piovtY = 0.5f;
	private int screenW;
	private int screenH;

	public MultiPointTouchImageView(Context context) {
		super(context);
	}

	public MultiPointTouchImageView(Context context, int w, int h) {
		super(context);
		setPadding(0, 0, 0, 0);
		screenW = w;
		screenH = h;
	}

	public MultiPointTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Records the baseline width once; setImageBitmap resets it so the next layout records a new
	 * one.
	 */
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (this.startWidth == 0)
			this.startWidth = (right - left);
	}

	/**
	 * bm must be non-null, since its size is read first.
	 */
	public void setImageBitmap(Bitmap bm) {
		int imgW = bm.getWidth();
		int imgH = bm.getHeight();
		int layout_w = imgW > screenW ? screenW : imgW;
		int layout_h = imgH > screenH ? screenH : imgH;
		if (imgW>=imgH) {
			if (layout_w == screenW) {
				int scaledHeight = (int) (imgH * ((float) screenW / imgW));
			}
		} else {
			if (layout_h == screenH) {
				int scaledWidth = (int) (imgW * ((float) screenH / imgH));
			}
		}
		super.setImageBitmap(bm);
		startWidth=0;
	}

	/**
	 * Distance between the first two pointers; needs at least two pointers in the event.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void getMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2.0F, y / 2.0F);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer-index bits so ACTION_POINTER_DOWN/UP match for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			start_x = stop_x - getLeft();
			start_y = stop_y - getTop();
			if (event.getPointerCount() == 2)
				beforeLength = spacing(event);
			break;

		case MotionEvent.ACTION_UP:
			// onReScale returns false when the size is already within range, so the position
			// correction runs at once.
			if (!onReScale())
				onRebound();
			mode = NONE;
			break;
		// Lifting any one finger ends both zoom and drag until a new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			getMidPoint(this.midPoint, event);
			// With width 500 and midpoint x 100, piovtX is 0.2 and midPoint.x becomes 0.2 × 0.1 =
			// 0.02, the share of one step's growth that goes to the left side.
			this.piovtX = (this.midPoint.x / getWidth());
			this.piovtY = (this.midPoint.y / getHeight());
			this.midPoint.x=this.midPoint.x/getWidth()*this.scale;
			this.midPoint.y=this.midPoint.y/getHeight()*this.scale;
			if (spacing(event) > 10.0F) {
				mode = ZOOM;
				beforeLength = spacing(event);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (this.mode == DRAG) {
				this.stop_x = ((int) event.getRawX());
				this.stop_y = ((int) event.getRawY());
				// Subtracting the stored offset keeps the same point of the view under the finger.
				setPosition(this.stop_x - this.start_x, this.stop_y - this.start_y, this.stop_x- this.start_x + getWidth(), this.stop_y - this.start_y + getHeight());
			} else {
				if (this.mode != ZOOM || spacing(event) <= 10.0F)
					break;
				this.afterLength = spacing(event);
				float gapLenght = this.afterLength - this.beforeLength;
				if (gapLenght == 0.0F)
					break;
				// Changes of 5 px or less are ignored, and beforeLength moves only when a step is
				// applied, so slow pinches still add up.
				if (Math.abs(gapLenght) > 5.0F) {
					if (gapLenght > 0.0F)
						setScale(this.scale, BIGGER);
					else
						setScale(this.scale, SMALLER);

					this.beforeLength = this.afterLength;
				}
			}
			break;
		}
		return true;
	}

	/**
	 * BIGGER grows the view and SMALLER shrinks it; any other flag does nothing.
	 */
	private void setScale(float temp, int flag) {
		if (flag == BIGGER) {
			setFrame(getLeft() - (int) (this.midPoint.x * getWidth()),
					getTop() - (int) (this.midPoint.y* getHeight()),
					getRight()+ (int) ((this.scale - this.midPoint.x)* getWidth()),
					getBottom()+ (int) ((this.scale - this.midPoint.y)* getHeight()));
		} else if (flag == SMALLER) {
			setFrame(getLeft() + (int) (this.midPoint.x * getWidth()),
					getTop() + (int) (this.midPoint.y* getHeight()),
					getRight()- (int) ((this.scale - this.midPoint.x)* getWidth()),
					getBottom()- (int) ((this.scale - this.midPoint.y)* getHeight()));
		}
	}


	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	/**
	 * Shrinks in 10 % steps while the width is above startWidth × maxScale, or grows while it is
	 * below startWidth × minScale. It then animates from the old size down to 1. For startWidth
	 * 400 and width 1800, it steps to about 1620 and then 1458, so disX ≈ 1.23. Returns true only
	 * when an animation was started.
	 */
	public boolean onReScale() {
		boolean bool = true;
		float disX = 1.0F;
		float disY = 1.0F;
		int width = getWidth();
		int height = getHeight();
		if (midPoint == null) {
			bool = false;
		} else {
			if (startWidth > 0 && getWidth() > startWidth * maxScale) {
				while (getWidth() > startWidth * maxScale) {
					int l = getLeft() + (int) (this.midPoint.x * getWidth());
					int t = getTop() + (int) (this.midPoint.y* getHeight());
					int r = getRight()- (int) ((this.scale - this.midPoint.x)* getWidth());
					int b = getBottom()- (int) ((this.scale - this.midPoint.y)* getHeight());
					setFrame(l, t, r, b);
				}
				disX = ((float) width / getWidth());
				disY = ((float) height / getHeight());
			}
			if (getWidth() < startWidth * minScale) {
				while (getWidth() < startWidth * minScale) {
					int l = getLeft() - (int) (this.midPoint.x * getWidth());
					int t = getTop() - (int) (this.midPoint.y* getHeight());
					int r = getRight()+ (int) ((this.scale - this.midPoint.x)* getWidth());
					int b = getBottom()+ (int) ((this.scale - this.midPoint.y)* getHeight());
					setFrame(l, t, r, b);
				}
				disX = ((float) width / getWidth());
				disY = ((float) height / getHeight());
			}
			// No resize happened, so the caller must rebound immediately.
			if (disX == 1.0f && disY == 1.0f) {
				bool = false;
			} else {
				ScaleAnimation scaleanim = new ScaleAnimation(disX, 1.0f, disY,
						1.0f, ScaleAnimation.RELATIVE_TO_SELF, piovtX,
						ScaleAnimation.RELATIVE_TO_SELF, piovtY);
				scaleanim.setDuration(300);
				scaleanim.setInterpolator(new AccelerateInterpolator());
				scaleanim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						onRebound();
					}
				});

				this.startAnimation(scaleanim);
			}

		}
		return bool;
	}

	/**
	 * disX and disY record how far the view was moved, so the translate animation starts at the
	 * old place and ends at 0. For example, top -50, height 300 and screenH 800 move the top to 0
	 * with disY -50.
	 */
	public void onRebound() {
		int disX = 0;
		int disY = 0;
		if (this.getHeight() <= screenH) {
			if (this.getTop() < 0) {
				disY = this.getTop() - 0;
				setPosition(this.getLeft(), 0, this.getRight(), this.getHeight() + 0);
			} else if (this.getBottom() >= screenH) {
				disY = this.getHeight() + this.getTop() - screenH;
				setPosition(this.getLeft(), screenH - this.getHeight(), this.getRight(),screenH);
			}
		} else {
			// A view taller than the screen may overhang both edges but must not leave a gap: Y1 >
			// 0 means a gap at the top, and Y2 < 0 means a gap at the bottom.
			int Y1 = this.getTop();
			int Y2 = this.getHeight() + this.getTop() - screenH;
			if (Y1 > 0) {
				disY = Y1 - 0;
				layout(this.getLeft(), 0, this.getRight(), this.getHeight() + 0);
			} else if (Y2 < 0) {
				disY = Y2;
				layout(this.getLeft(), screenH - this.getHeight(),this.getRight(), screenH);
			}
		}
		if (this.getWidth() <= screenW) {
			if (this.getLeft() < 0) {
				disX = this.getLeft() - 0;
				layout(0, this.getTop(), this.getWidth() + 0, this.getBottom());
			} else if (this.getRight() > screenW) {
				disX = this.getWidth() - screenW+ this.getLeft();
				layout(screenW - this.getWidth(), this.getTop(), screenW,
						this.getBottom());
			}
		} else {
			int X1 = this.getLeft();
			int X2 = this.getWidth() - screenW + this.getLeft();
			if (X1 > 0) {
				disX = X1 - 0;
				layout(0, this.getTop(), this.getWidth() + 0, this.getBottom());
			} else if (X2 < 0) {
				disX = X2;
				layout(this.screenW - this.getWidth(), this.getTop(),
						this.screenW, this.getBottom());
			}
		}
		// Enforces at least 100 px per side with zoom steps, adding 1 px when a 10 % step rounds
		// to nothing.
		while (this.getHeight() < 100 || this.getWidth() < 100) {
			int w = getWidth();
			int h = getHeight();
			setScale(this.scale, BIGGER);
			// A side too small to grow by a whole pixel grows by one.
			setFrame(getLeft(), getTop(), getRight() + (getWidth() == w ? 1 : 0),
					getBottom() + (getHeight() == h ? 1 : 0));
		}
		if (disX != 0 || disY != 0) {
			trans = new TranslateAnimation(disX, 0.0f, disY, 0.0f);
			trans.setDuration(500);
			startAnimation(trans);
		}
	}

	
}
