/*
 * Binds saved story entries, string maps read by picture and title, into square grid cells of
 * image and title. The constructor turns the given width into one cell side, which getView applies
 * to every image. Taps and the delete context menu item both pass the row position to the owning
 * fragment, which handles opening and deleting.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.base.LocalDisplay;
import com.lanravo.fragment.CollectionPrenatalEducationStoryFragment;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * explain:胎教故事列表
 * 
 */
@SuppressWarnings("unchecked")
public class CollectionPrenataEducationStoryAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> dataList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Side length of each square image in pixels, not the width handed to the constructor.
	 */
	int width;
	private CollectionPrenatalEducationStoryFragment fragment;

	public CollectionPrenataEducationStoryAdapter(ArrayList<HashMap<String, String>> dataList, Context mContext,
			int width, CollectionPrenatalEducationStoryFragment fragment) {
		this.dataList = dataList;
		this.mContext = mContext;
		this.fragment = fragment;
		mInflater = LayoutInflater.from(mContext);
		// Subtracts 64dp of spacing and splits the rest into three columns; for example, if
		// dp2px(64) gave 192, a width of 1080 yields (1080 - 192) / 3 = 296, with integer division
		// dropping any remainder.
		this.width = (width - LocalDisplay.dp2px(64.0F)) / 3;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.collection_story_gridview_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> hashMap = dataList.get(position);
		String imageURL = hashMap.get("picture");
		// The cast requires the image's parent in the item layout to be a LinearLayout; any other
		// parent type throws ClassCastException here.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.imageIV.getLayoutParams();
		// The params object is changed in place on every bind, so each recycled cell is set to the
		// same square with a 15dp top margin.
		param.height = param.width = width;
		param.topMargin = LocalDisplay.dp2px(15.0F);
		ImageLoader.getInstance().displayImage(imageURL, viewHolder.imageIV);
		viewHolder.titleTV.setText(dataList.get(position).get("title"));

		convertView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(new OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						fragment.delectPregHot(position);
						return true;
					}
				});
			}
		});

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the story is left to the fragment, which receives only the position.
				fragment.onItemClick(position);
				
			}
		});
		
		
		return convertView;
	}

	class ViewHolder {
		ImageView imageIV;
		TextView titleTV;

		public ViewHolder(View view) {
			imageIV = (ImageView) view.findViewById(com.lanravo.R.id.image_iv);
			titleTV = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
		}
	}
}
