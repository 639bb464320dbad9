/*
 * A ListView that draws one extra header view over its top rows. The adapter, when it implements
 * PinnedHeaderAdapter, decides for the first visible position whether the header is hidden, shown
 * at the top or pushed up by the next section, and fills it in through configurePinnedHeader. The
 * header is measured and laid out with the list, repositioned in controlPinnedHeader, and drawn
 * after the rows in dispatchDraw.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView：适配器给出当前首行的吸顶状态，列表把标题画在顶部（被下一组推上去）。
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private PinnedHeaderAdapter mAdapter;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter disables pinning, since controlPinnedHeader returns early without one.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			// Within this class, pinning is refreshed only on layout, so scrolling needs
			// controlPinnedHeader called from outside.
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	/** 按首个可见行更新吸顶标题 */
	public void controlPinnedHeader(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
			case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
				mAdapter.configurePinnedHeader(mHeaderView, position, 255);
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
				}
				mHeaderVisible = true;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
				View first = getChildAt(0);
				int bottom = first == null ? mHeaderHeight : first.getBottom();
				// The header slides up with the first row's bottom: a 48 px header over a row
				// ending at 30 px is laid out from -18 to 30, and it stays at 0 once that bottom
				// is at or below its height.
				int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
				mAdapter.configurePinnedHeader(mHeaderView, position, 255);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
				}
				mHeaderVisible = true;
				break;
			default:
				mHeaderVisible = false;
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible && mHeaderView != null) {
			// Drawn after the rows so it covers them; it is never added as a child, so drawChild
			// is called by hand.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
