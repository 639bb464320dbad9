package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.Images;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of local album images. A tick marks each image already in the app-wide selection.
 */
public class BucketGridAdapter extends BaseAdapter {
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private List<Images> imageList;
	private LayoutInflater mInflater;
	private int mScreenWidth;
	private int mWidth;
	private HashMap<Integer, Boolean> isSelected;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_album_pic)
			.showImageForEmptyUri(R.drawable.default_album_pic)
			.showImageOnFail(R.drawable.default_album_pic).cacheOnDisk(true)
			.cacheInMemory(true).build();
	private App app;

	public BucketGridAdapter(Context mContext, BitmapUtils bitmapUtils,
			int mScreenWidth, List<Images> imageList) {
		this.mContext = mContext;
		this.bitmapUtils = bitmapUtils;
		this.mScreenWidth = mScreenWidth;
		this.imageList = imageList;

		mInflater = LayoutInflater.from(this.mContext);

		// Square cell side is a third of the screen width left after 48dp of spacing. For example,
		// on a 1080px screen where 48dp is 144px, it is (1080 - 144) / 3 = 312px.
		mWidth = (this.mScreenWidth - Tools.dip2px(mContext, 48.0F)) / 3;

		app = (App) mContext.getApplicationContext();
	}

	public void setSelect(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.bucket_gridview_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.img_iv
				.getLayoutParams();
		// Width and height are both set on every bind so cells stay square.
		params.width = mWidth;
		params.height = mWidth;

		ImageLoader imageLoader = ImageLoader.getInstance();

		// The image loader takes URIs, so the stored file path is prefixed with the file scheme.
		imageLoader.displayImage("file:///" + imageList.get(position).get_data(), holder.img_iv, options);

		// Selection is read from the App's imageChose. Both visibility states are set because
		// cells are recycled.
		if (app.imageChose.contains(imageList.get(position))) {
			holder.tick_iv.setVisibility(View.VISIBLE);
		} else {
			holder.tick_iv.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.img_iv)
		ImageView img_iv;

		@ViewInject(R.id.tick_iv)
		ImageView tick_iv;
	}
}
