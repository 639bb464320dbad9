/*
 * Lays every adapter item out side by side and scrolls by laying them out again, not by View
 * scrolling. reset creates one child per item, with no recycling, whenever the adapter is set or
 * its data changes. Gestures move mScrollX, which scrollToX clamps to 0..mMaxX, and onLayout
 * places each child at its running x minus mScrollX and recomputes mMaxX. Flings run through a
 * Scroller that computeScroll polls, and taps are matched to children by hit rect.
 */
package com.lanravo.mallLib.MaMaMall.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：所有项从左到右排开，可拖动、快速滑动，点击回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Current offset in pixels; 0 shows the first item at the left edge.
	 */
	private int mScrollX;
	/**
	 * Largest offset allowed. It is set in onLayout and stays 0 until the first layout, so no
	 * scrolling happens before that.
	 */
	private int mMaxX;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * Any data change rebuilds all children and jumps back to the start.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Stops a scrolling parent from taking the drag away.
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollToX(mScrollX + (int) dx);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling, with negative vx, must increase
				// the offset.
				mScroller.fling(mScrollX, 0, (int) -vx, 0, 0, mMaxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect r = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(r);
					// The child index equals the adapter position because reset adds the items in
					// order.
					if (r.contains((int) e.getX(), (int) e.getY())) {
						OnItemClickListener l = getOnItemClickListener();
						if (l != null) {
							l.onItemClick(HorizontalListView.this, child, i, mAdapter.getItemId(i));
						}
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
	}

	private void reset() {
		removeAllViewsInLayout();
		mScrollX = 0;
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Positions outside 0..childCount-1 are ignored; the child's left plus mScrollX gives its
		// unscrolled x.
		if (position >= 0 && position < getChildCount()) {
			scrollToX(getChildAt(position).getLeft() + mScrollX);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxH = 0;
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only a positive fixed width is enforced; wrap or match widths are measured without
			// limit.
			int w = child.getLayoutParams() != null && child.getLayoutParams().width > 0
					? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(w, childHeightSpec);
			maxH = Math.max(maxH, child.getMeasuredHeight());
		}
		// Uses the exact height if one is given, otherwise the tallest child; for example,
		// children of 40 and 60 px give 60.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxH;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Total content width minus view width: items of 100, 200 and 300 px in a 250 px view give
		// 350; narrower content gives 0.
		mMaxX = Math.max(0, x + mScrollX - (r - l));
	}

	private void scrollToX(int x) {
		// For example, 500 with mMaxX 350 becomes 350; no layout is requested when the value does
		// not change.
		x = Math.max(0, Math.min(mMaxX, x));
		if (x != mScrollX) {
			mScrollX = x;
			requestLayout();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		// Feeds every event to the detector, then takes over the stream from the first move, so
		// children never see the drag.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
