/*
 * Flattens sections into one list where each section takes a header position followed by its
 * items, and maps every flat position back to a section and an index inside it. Section counts,
 * item counts and position lookups are cached, so subclasses must call notifyDataSetChanged after
 * any data change to clear them. Subclasses supply counts and views per section while the final
 * overrides do the mapping, and header view types are numbered after all item types.
 */
package com.lanravo.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：列表位置依次是 组头、组内各项、下一组头……（供带悬停组头的列表用）
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * Both 0 because header types are offset by getItemViewTypeCount in getItemViewType, so by
	 * default items get type 0 and headers type 1.
	 */
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 0;

	/**
	 * Caches keyed by flat position (section and index in it) and by section (item count); -1 in
	 * count and sectionCount means not computed yet.
	 */
	private final SparseArray<Integer> sectionPositionCache = new SparseArray<Integer>();
	private final SparseArray<Integer> sectionCache = new SparseArray<Integer>();
	private final SparseArray<Integer> sectionCountCache = new SparseArray<Integer>();
	private int count = -1;
	private int sectionCount = -1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public void notifyDataSetChanged() {
		sectionCache.clear();
		sectionPositionCache.clear();
		sectionCountCache.clear();
		count = -1;
		sectionCount = -1;
		super.notifyDataSetChanged();
	}

	/**
	 * Clears the caches first, then signals invalidation.
	 */
	@Override
	public void notifyDataSetInvalidated() {
		notifyDataSetChanged();
		super.notifyDataSetInvalidated();
	}

	@Override
	public final int getCount() {
		if (count >= 0) {
			return count;
		}
		int c = 0;
		for (int i = 0; i < internalGetSectionCount(); i++) {
			// Each section adds one for its header: sections of 2 and 3 items give 7 positions.
			c += internalGetCountForSection(i) + 1;
		}
		count = c;
		return c;
	}

	@Override
	public final Object getItem(int position) {
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
		}
		return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		if (isSectionHeader(position)) {
			// Offset so header types follow item types: with one of each, items are 0 and headers
			// 1, within a getViewTypeCount of 2.
			return getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position));
		}
		return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final int getViewTypeCount() {
		return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
	}

	public final int getSectionForPosition(int position) {
		Integer cached = sectionCache.get(position);
		if (cached == null) {
			locate(position);
			cached = sectionCache.get(position);
		}
		// Positions past the last section are never cached and fall back to section 0.
		return cached == null ? 0 : cached;
	}

	public int getPositionInSectionForPosition(int position) {
		Integer cached = sectionPositionCache.get(position);
		if (cached == null) {
			locate(position);
			cached = sectionPositionCache.get(position);
		}
		// Positions past the last section fall back to index 0.
		return cached == null ? 0 : cached;
	}

	/** 算出 position 所在的组和组内位置（组头为 -1），存入缓存 */
	private void locate(int position) {
		int start = 0;
		for (int i = 0; i < internalGetSectionCount(); i++) {
			int end = start + internalGetCountForSection(i) + 1;
			if (position >= start && position < end) {
				sectionCache.put(position, i);
				// A header maps to -1 and items to a 0-based index. Example: counts 2 and 3 put
				// section 1 at positions 3 to 6, so position 5 is section 1, index 1.
				sectionPositionCache.put(position, position - start - 1);
				return;
			}
			start = end;
		}
	}

	/**
	 * Walks section start positions directly instead of using the position cache, and returns
	 * false past the end.
	 */
	public final boolean isSectionHeader(int position) {
		int start = 0;
		for (int i = 0; i < internalGetSectionCount(); i++) {
			if (position == start) {
				return true;
			} else if (position < start) {
				return false;
			}
			start += internalGetCountForSection(i) + 1;
		}
		return false;
	}

	/**
	 * Override with getItemViewTypeCount when items use several layouts; Android requires each
	 * returned value to stay between 0 and that count minus one.
	 */
	public int getItemViewType(int section, int position) {
		return ITEM_VIEW_TYPE;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	public int getSectionHeaderViewType(int section) {
		return HEADER_VIEW_TYPE;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	private int internalGetCountForSection(int section) {
		Integer cached = sectionCountCache.get(section);
		if (cached != null) {
			return cached;
		}
		int c = getCountForSection(section);
		sectionCountCache.put(section, c);
		return c;
	}

	private int internalGetSectionCount() {
		if (sectionCount >= 0) {
			return sectionCount;
		}
		sectionCount = getSectionCount();
		return sectionCount;
	}
}
