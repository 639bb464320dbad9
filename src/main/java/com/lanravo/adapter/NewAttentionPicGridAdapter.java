/*
 * Shows album photos as square grid cells of a given side length and opens a full-size viewer at
 * the tapped photo. Each getView call inflates a fresh cell instead of reusing convertView, then
 * sizes the PictureImageView to width by width before asking it to load the photo's URL at that
 * size. A tap passes the position and an array of all photos to PregAlbumBigPictureAct.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lanravo.entity.PregAlbumPhoto;
import com.lanravo.pregnancypartner.PregAlbumBigPictureAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.widget.PictureImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class NewAttentionPicGridAdapter extends BaseAdapter {
	private ArrayList<PregAlbumPhoto> picsList;
	private BitmapUtils bitmapUtils;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Side length of each cell in pixels, truncated to int where used; 240.7 gives a 240 by 240
	 * cell.
	 */
	private float width;

	public NewAttentionPicGridAdapter(ArrayList<PregAlbumPhoto> picsList,
			BitmapUtils bitmapUtils, Context context, float width) {
		this.picsList = picsList;
		this.bitmapUtils = bitmapUtils;
		this.mContext = context;
		this.width = width;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return picsList.size();
	}

	@Override
	public Object getItem(int position) {
		return picsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.news_attention_grid_item, null);
		PictureImageView pic_iv = (PictureImageView) view
				.findViewById(R.id.pic_iv);
		// The cast requires pic_iv's parent in news_attention_grid_item to be a RelativeLayout;
		// both sides are set before the load so the view is square.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pic_iv.getLayoutParams();
		params.width = (int) width;
		params.height = (int) width;
		String picture = picsList.get(position).getPicture();
		// An empty picture string leaves the cell without a load.
		if (!"".equals(picture) && picture.length() > 0) {
			pic_iv.setUrl(picture, (int) width, (int) width);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PregAlbumBigPictureAct.class);
				// select_position indexes into the photos array, which toArray builds fresh on
				// each tap in the list's current order.
				intent.putExtra("select_position", position);
				intent.putExtra("photos", (Serializable) picsList.toArray());
				mContext.startActivity(intent);
			}
		});
		return view;
	}
}
