/*
 * Draws a vertical picker of adapter-supplied item views around a centered selection and moves
 * that selection by drag, tap or fling. Touch moves feed doScroll, which adds up a pixel offset
 * and turns each whole item height of it into a change of currentItem. finishScrolling then snaps
 * to the nearest item. A fling drives a Scroller whose positions go back into doScroll through a
 * reposted runnable. Row height is measured once and cached until the adapter or its data changes.
 */
package com.lanravo.view.base.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动/甩动，停下时对齐到最近的一项；可循环
 */
public class WheelView extends View {

	/**
	 * Rows that fit in the measured height; onDraw adds one row above and one below so partly
	 * scrolled rows are filled.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private boolean isCyclic;
	/**
	 * Cached row height, where 0 means not yet measured; adapter and data changes set it back to
	 * 0.
	 */
	private int itemHeight;
	/** 拖动中的偏移（像素），正值表示向下拖 */
	private int scrollingOffset;
	private float lastY;
	private boolean scrolling;
	private final Scroller scroller;
	private android.view.VelocityTracker velocityTracker;
	private int lastFlingY;
	private final FrameLayout itemsParent;
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemHeight = 0;
			if (currentItem >= getItemsCount()) {
				currentItem = Math.max(0, getItemsCount() - 1);
			}
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		itemsParent = new FrameLayout(context);
		linePaint.setColor(Color.parseColor("#DDDDDD"));
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		itemHeight = 0;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps any index into range, e.g. -1 with 10 items gives ((-1 % 10) + 10) % 10 = 9;
			// without cycling, an out-of-range index is ignored.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// The new item sits centered, so leftover drag offset is cleared; doScroll saves and
			// restores the offset around this call.
			scrollingOffset = 0;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private View getItemView(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return viewAdapter.getEmptyItem(null, itemsParent);
		}
		return viewAdapter.getItem(index, null, itemsParent);
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			View v = getItemView(currentItem);
			if (v != null) {
				v.measure(getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = v.getMeasuredHeight();
			}
			if (itemHeight <= 0) {
				// Falls back to 40dp when there is no item view or it measures to zero height.
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (80 * getResources().getDisplayMetrics().density);
		}
		int desired = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int center = getHeight() / 2;
		// half = 3, so rows -3 to 3 are drawn: the five visible rows plus one on each side that
		// scrolls into view.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			View v = getItemView(currentItem + i);
			if (v == null) {
				continue;
			}
			v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(0, 0, getWidth(), h);
			int top = center - h / 2 + i * h + scrollingOffset;
			canvas.save();
			canvas.translate(0, top);
			v.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
		canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
	}

	private void doScroll(int delta) {
		scrollingOffset += delta;
		int h = getItemHeight();
		// Integer division truncates toward zero, so each full height of offset moves the
		// selection by one, and a positive offset (dragging down) selects lower indexes. E.g. with
		// h = 40, currentItem 5 and offset 90: steps 2, target 3, and 10 pixels remain.
		int steps = scrollingOffset / h;
		int target = currentItem - steps;
		int count = getItemsCount();
		if (!isCyclic) {
			// Without cycling, the selection stops at the ends and the offset is capped at half a
			// row past them: currentItem 1 with offset 90 gives steps 1, target 0 and offset
			// min(90, 60) = 60, which leaves 20 = h/2.
			if (target < 0) {
				steps = currentItem;
				target = 0;
				scrollingOffset = Math.min(scrollingOffset, h / 2 + steps * h);
			} else if (target >= count) {
				steps = currentItem - count + 1;
				target = count - 1;
				scrollingOffset = Math.max(scrollingOffset, -h / 2 + steps * h);
			}
		}
		// setCurrentItem resets scrollingOffset, so the offset is saved first and then reduced by
		// the rows consumed.
		int offset = scrollingOffset;
		if (target != currentItem) {
			setCurrentItem(target, false);
		}
		scrollingOffset = offset - steps * h;
		invalidate();
	}

	private void finishScrolling() {
		int h = getItemHeight();
		// More than half a row of offset completes the move, e.g. h = 40 and offset 25 scrolls by
		// 15 to reach 40, one step up. Otherwise the current item snaps back.
		if (Math.abs(scrollingOffset) > h / 2) {
			doScroll(scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
		scrolling = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = android.view.VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running fling; a pending flingRunnable then finds the scroller finished and
			// calls finishScrolling.
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrolling = true;
			doScroll((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int vy = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// With no move, an up counts as a tap: the distance from the center is rounded to the
			// nearest row, e.g. 70 px below with h = 40 gives (70 + 20) / 40 = 2 items down.
			if (!scrolling && event.getAction() == MotionEvent.ACTION_UP) {
				int distance = (int) event.getY() - getHeight() / 2;
				int items = (distance > 0 ? distance + getItemHeight() / 2 : distance - getItemHeight() / 2) / getItemHeight();
				if (items != 0) {
					setCurrentItem(currentItem + items, true);
				}
			} else if (Math.abs(vy) > 500) {
				lastFlingY = 0;
				scroller.fling(0, 0, 0, vy, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				post(flingRunnable);
			} else {
				finishScrolling();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastFlingY);
				lastFlingY = y;
				if (!scroller.isFinished()) {
					post(this);
					return;
				}
			}
			finishScrolling();
		}
	};
}
