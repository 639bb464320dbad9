/*
 * Base for wheel adapters whose items show text from getItemText. It builds or inflates each item
 * view, finds the TextView inside it and fills it, and styles only the views it built itself. It
 * also keeps the DataSetObserver list, which subclasses notify through notifyDataChangedEvent so
 * that a registered wheel remeasures and redraws.
 */
package com.lanravo.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.view.base.wheelview.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 以文字为每一项的滚轮适配器
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/**
	 * Item resource that means a plain TextView built in code rather than an inflated layout;
	 * NO_RESOURCE means no layout, or, as a text id, that the item view is itself the TextView.
	 */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	protected static final int NO_RESOURCE = 0;
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	/**
	 * Passed to TextView.setTextSize(float), so it is in scaled pixels.
	 */
	public static final int DEFAULT_TEXT_SIZE = 24;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this(context, itemResource, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	protected abstract CharSequence getItemText(int index);

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes yield null; WheelView wraps the index or asks for getEmptyItem
		// instead before calling this.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			// Inflated layouts keep their own styling; only TextViews built in code get the
			// default look.
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				configureTextView(textView);
			}
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		if (convertView instanceof TextView) {
			((TextView) convertView).setText("");
			configureTextView((TextView) convertView);
		}
		return convertView;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		// 8dp above and below the text, which feeds into the row height that WheelView measures.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
	}

	private TextView getTextView(View view, int textResource) {
		// A text id of NO_RESOURCE uses the item view itself when it is a TextView; any other id
		// is looked up inside the view; otherwise there is no text to set.
		if (textResource == NO_RESOURCE && view instanceof TextView) {
			return (TextView) view;
		} else if (textResource != NO_RESOURCE) {
			return (TextView) view.findViewById(textResource);
		}
		return null;
	}

	private View getView(int resource, ViewGroup parent) {
		if (resource == NO_RESOURCE) {
			return null;
		} else if (resource == TEXT_VIEW_ITEM_RESOURCE) {
			return new TextView(context);
		}
		return inflater.inflate(resource, parent, false);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on first registration, and notifying with none registered does
		// nothing.
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	/**
	 * Subclasses call this after their items change so that each observer, such as a WheelView,
	 * reloads.
	 */
	protected void notifyDataChangedEvent() {
		if (datasetObservers != null) {
			for (DataSetObserver o : datasetObservers) {
				o.onChanged();
			}
		}
	}
}
