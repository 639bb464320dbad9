/*
 * A horizontal scroller that calls loadingMore when a touch ends with the content scrolled to its
 * right end and the finger having moved left by more than a sixth of the view width since it went
 * down; it can also set its own left or bottom margin.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动列表：滑到最右再继续左拉即触发"查看更多"。
 */
public class HorizontalScrollMoreView extends HorizontalScrollView {

	public interface HorizontalLoadingMoreListener {
		void loadingMore();
	}

	private HorizontalLoadingMoreListener listener;
	private float downX;

	public HorizontalScrollMoreView(Context context) {
		this(context, null);
	}

	public HorizontalScrollMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void setLoadingMoreListener(HorizontalLoadingMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * A negative value keeps the current one; when the layout params carry no margins, the first
	 * child's padding is changed instead.
	 */
	private void setMargin(int left, int bottom) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			if (left >= 0) {
				mlp.leftMargin = left;
			}
			if (bottom >= 0) {
				mlp.bottomMargin = bottom;
			}
			setLayoutParams(mlp);
		} else if (getChildCount() > 0) {
			View child = getChildAt(0);
			child.setPadding(left >= 0 ? left : child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(),
					bottom >= 0 ? bottom : child.getPaddingBottom());
		}
	}

	public void setMarginLeft(int left) {
		setMargin(left, -1);
	}

	public void setMarginBottom(int bottom) {
		setMargin(-1, bottom);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded here as well because a child that takes ACTION_DOWN keeps it from reaching
			// onTouchEvent.
			downX = ev.getX();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				boolean atEnd = getChildCount() > 0 && getScrollX() + getWidth() >= getChildAt(0).getWidth();
				// Example: a 720 px wide view needs the finger to end more than 120 px left of
				// where it went down.
				if (atEnd && downX - ev.getX() > getWidth() / 6f && listener != null) {
					listener.loadingMore();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
