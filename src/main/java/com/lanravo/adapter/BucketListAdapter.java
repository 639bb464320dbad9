/*
 * Feeds image buckets (albums) to a list, reading every row from the static
 * ImageManager.bucketList rather than from a list passed in. The count and each row therefore
 * reflect whatever that shared list holds when the view asks. Rows are recycled through a
 * ViewHolder filled by xUtils injection. Each bucket's first image is loaded as its cover through
 * Universal Image Loader.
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
import com.lanravo.entity.Bucket;
import com.lanravo.pregnancypartner.R;
import com.prirerix.home.utils.ImageManager;

public class BucketListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	/**
	 * The default album picture stands in while loading, for an empty URI and on failure, and
	 * loaded bitmaps are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_album_pic)
			.showImageForEmptyUri(R.drawable.default_album_pic)
			.showImageOnFail(R.drawable.default_album_pic).cacheOnDisk(true)
			.cacheInMemory(true).build();
	public BucketListAdapter(Context context,BitmapUtils bitmapUtils){
		this.mContext=context;
		this.bitmapUtils=bitmapUtils;
		mInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return ImageManager.bucketList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Bucket; code that needs the bucket reads
		// ImageManager.bucketList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Bucket b=ImageManager.bucketList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView=mInflater.inflate(R.layout.bucket_list_item, null);
			holder=new ViewHolder();
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		if (b != null) {
			holder.name_tv.setText(b.getName());
			if (b.getImages().get(0) != null) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage("file:///" + b.getImages().get(0).get_data(), holder.img_iv, options);
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		@ViewInject(R.id.name_tv)
		TextView name_tv;
		@ViewInject(R.id.img_iv)
		ImageView img_iv;
	}
}
