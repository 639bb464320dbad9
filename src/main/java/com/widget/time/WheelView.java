/*
 * A wheel built on an inner ListView. When scrolling stops, a snap aligns the row nearest the
 * vertical center to the middle, fades the other rows and reports the choice to the selection
 * listener. The caller's adapter is wrapped in CycleAdapter, which can repeat the items over a
 * very large count so the wheel seems endless. Row height comes from the first visible row,
 * falling back to a fifth of the view height.
 */
package com.widget.time;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 竖直滚轮：停下时把最靠近中间的一项对齐到中间并回调选中；可循环
 */
public class WheelView extends TosAdapterView<BaseAdapter> {

	private static final int VISIBLE_ITEMS = 5;
	/**
	 * 1073741823 rows when cycling; positions are reduced modulo the real count, so with 12 items
	 * row 25 shows item 1.
	 */
	private static final int CYCLE_COUNT = Integer.MAX_VALUE / 2;

	private final ListView listView;
	private BaseAdapter adapter;
	private boolean scrollCycle;
	private float unselectedAlpha = 1f;
	private int selectedPosition = -1;
	private CycleAdapter cycleAdapter;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOverScrollMode(OVER_SCROLL_NEVER);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					snapToCenter();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				applyAlpha();
			}
		});
	}

	public void setScrollCycle(boolean cycle) {
		scrollCycle = cycle;
		if (adapter != null) {
			setAdapter(adapter);
		}
	}

	public void setUnselectedAlpha(float alpha) {
		unselectedAlpha = alpha;
		applyAlpha();
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(BaseAdapter a) {
		if (cycleAdapter != null) {
			// The observer is removed from the previous adapter before the field changes, since
			// the new CycleAdapter registers on whatever adapter the field holds when it is
			// constructed.
			adapter.unregisterDataSetObserver(cycleAdapter.observer);
		}
		adapter = a;
		cycleAdapter = a == null ? null : new CycleAdapter();
		listView.setAdapter(cycleAdapter);
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/** 把 position 对齐到中间 */
	public void setSelection(int position, boolean animate) {
		selectedPosition = position;
		final int p = position;
		// Posted so the list has been laid out and centerTop can use real heights; listeners are
		// told even when the position did not change.
		post(new Runnable() {
			@Override
			public void run() {
				listView.setSelectionFromTop(p, centerTop());
				applyAlpha();
				notifySelected(p);
			}
		});
	}

	private int itemHeight() {
		View c = listView.getChildAt(0);
		// Example: with no measured row and a 250 px tall wheel, rows count as 50 px and centerTop
		// gives 100.
		return c != null && c.getHeight() > 0 ? c.getHeight() : Math.max(getHeight() / VISIBLE_ITEMS, 1);
	}

	private int centerTop() {
		return (getHeight() - itemHeight()) / 2;
	}

	private void snapToCenter() {
		int center = getHeight() / 2;
		View best = null;
		int bestDist = Integer.MAX_VALUE;
		for (int i = 0; i < listView.getChildCount(); i++) {
			View c = listView.getChildAt(i);
			// Distance from each row's midpoint to the view's midpoint; the smallest wins, and
			// ties keep the upper row.
			int d = Math.abs((c.getTop() + c.getBottom()) / 2 - center);
			if (d < bestDist) {
				bestDist = d;
				best = c;
			}
		}
		if (best == null) {
			return;
		}
		int pos = listView.getPositionForView(best);
		if (bestDist > 1) {
			listView.setSelectionFromTop(pos, centerTop());
		}
		applyAlpha();
		// Listeners hear only of a changed position; in cycle mode this is the list position, not
		// reduced by real().
		if (pos != selectedPosition) {
			selectedPosition = pos;
			notifySelected(pos);
		}
	}

	private void notifySelected(int pos) {
		if (mOnItemSelectedListener == null || adapter == null) {
			return;
		}
		View v = null;
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (listView.getPositionForView(listView.getChildAt(i)) == pos) {
				v = listView.getChildAt(i);
			}
		}
		// An empty adapter reports onNothingSelected; otherwise the row view is null if it is off
		// screen, and the position doubles as the id.
		if (adapter.getCount() == 0) {
			mOnItemSelectedListener.onNothingSelected(this);
		} else {
			mOnItemSelectedListener.onItemSelected(this, v, pos, pos);
		}
	}

	private void applyAlpha() {
		int center = getHeight() / 2;
		for (int i = 0; i < listView.getChildCount(); i++) {
			View c = listView.getChildAt(i);
			// A row counts as selected when it spans the center line, so it is fully opaque and
			// the rest use unselectedAlpha.
			boolean selected = c.getTop() <= center && c.getBottom() >= center;
			c.setAlpha(selected ? 1f : unselectedAlpha);
		}
	}

	/** 循环时把很大的位置映射回真实位置 */
	private class CycleAdapter extends BaseAdapter {

		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		};

		CycleAdapter() {
			adapter.registerDataSetObserver(observer);
		}

		private int real(int position) {
			int n = adapter.getCount();
			return n == 0 ? 0 : position % n;
		}

		@Override
		public int getCount() {
			int n = adapter.getCount();
			return scrollCycle && n > 0 ? CYCLE_COUNT : n;
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(real(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return adapter.getView(real(position), convertView, parent);
		}
	}
}
