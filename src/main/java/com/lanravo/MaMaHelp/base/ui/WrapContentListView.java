/*
 * Lays out every adapter item as a direct child of this LinearLayout. All children are rebuilt
 * whenever the adapter reports a change or the click listener is replaced, and views are never
 * recycled.
 */
package com.lanravo.MaMaHelp.base.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 不滚动、高度随内容展开的列表：把适配器的每一项依次放进 LinearLayout（布局未给 orientation 时竖排），
 * 数据变化时重建，点击回调 OnItemClickListener（parent 为 null）
 */
public class WrapContentListView extends LinearLayout {

	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mItemClickListener;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public WrapContentListView(Context context) {
		this(context, null);
	}

	public WrapContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical is set only when the XML gave no android:orientation, since a LinearLayout
		// otherwise starts horizontal.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
			setOrientation(VERTICAL);
		}
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the old adapter stops its changes from rebuilding this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillViews();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
		fillViews();
	}

	private void fillViews() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// convertView is null, so each rebuild asks the adapter for a fresh view at every
			// position.
			final View child = mAdapter.getView(i, null, this);
			// Disabled positions get no click handler.
			if (mItemClickListener != null && mAdapter.isEnabled(i)) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The parent argument is null because there is no AdapterView here.
						mItemClickListener.onItemClick(null, child, position, mAdapter.getItemId(position));
					}
				});
			}
			addView(child);
		}
	}
}
