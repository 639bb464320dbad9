/*
 * Binds a list of FoodList entries to list rows, each showing a picture, a name, a second text
 * line and four marker icons. getView reuses recycled rows through a ViewHolder whose fields
 * xUtils injects, loads the picture through the Universal Image Loader singleton with the shared
 * options, and passes four id strings from the entry to setBitmap to choose each marker drawable.
 * The constructor stores the caller's list by reference, so the caller's later edits to it show up
 * the next time the list view redraws.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.FoodList;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class FoodListAdapter extends BaseAdapter {
	private ArrayList<FoodList> food_list;
	private BitmapUtils bitmapUtils;
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * The same default picture is shown while loading, for an empty URI and on failure; caching in
	 * memory and on disk means rows scrolled back into view need not fetch again.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_pic) 
	.showImageForEmptyUri(R.drawable.default_pic)
	.showImageOnFail(R.drawable.default_pic)
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.build();

	public FoodListAdapter(Context context, BitmapUtils bitmapUtils,
			ArrayList<FoodList> food_list) {
		this.mContext = context;
		this.bitmapUtils = bitmapUtils;
		this.food_list = food_list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return food_list.size();
	}

	@Override
	public Object getItem(int position) {
		return food_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its entry when the list is
		// reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder stored as the tag
		// lets later binds skip the view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.food_list_item, null);
			holder = new ViewHolder();
			// Fills each holder field from the view id in its @ViewInject annotation, so the
			// annotation ids must exist in food_list_item.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String picture = food_list.get(position).getPicture();
		if(picture != null && picture.length() > 0){
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(picture,holder.img_iv,options);
		} else {
			// A recycled row may still have a pending load for the previous entry's picture;
			// cancelling it keeps that image from landing here after the default is set.
			ImageLoader.getInstance().cancelDisplayTask(holder.img_iv);
			holder.img_iv.setImageResource(R.drawable.default_pic);
		}
		holder.title_tv.setText(food_list.get(position).getFname());
		holder.desc_tv.setText(food_list.get(position).getSame());
		String pregid = food_list.get(position).getPregid();
		String yueid = food_list.get(position).getYueid();
		String lactationid = food_list.get(position).getLactationid();
		String bbid = food_list.get(position).getBbid();
		// All four markers are set on every bind, including the cleared case, so a reused row
		// never keeps the markers of the entry it showed before.
		setBitmap(pregid,holder.monther_iv);
		setBitmap(yueid,holder.confinement_iv);
		setBitmap(lactationid,holder.breastfeeding_iv);
		setBitmap(bbid,holder.baby_iv);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.img_iv)
		ImageView img_iv;
		@ViewInject(R.id.title_tv)
		TextView title_tv;
		@ViewInject(R.id.desc_tv)
		TextView desc_tv;
		@ViewInject(R.id.monther_iv)
		ImageView monther_iv;
		@ViewInject(R.id.confinement_iv)
		ImageView confinement_iv;
		@ViewInject(R.id.breastfeeding_iv)
		ImageView breastfeeding_iv;
		@ViewInject(R.id.baby_iv)
		ImageView baby_iv;
	}
	/**
	 * Maps "1", "2" and "3" to their marker drawables. Any other value, including null, clears the
	 * view's background.
	 */
	private void setBitmap(String type,ImageView imageView){
		if("1".equals(type)){//宜
			imageView.setBackgroundResource(R.drawable.yes_eat_mid);
		}else if("2".equals(type)){//忌
			imageView.setBackgroundResource(R.drawable.no_eat_mid);
		}else if("3".equals(type)){//慎
			imageView.setBackgroundResource(R.drawable.careful_eat_mid);
		}else{
			imageView.setBackgroundResource(0);
		}
	}
}
