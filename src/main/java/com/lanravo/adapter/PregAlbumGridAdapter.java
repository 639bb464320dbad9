/*
 * Binds a grid of weekly photo albums, one square cell per PregAlbum, and opens the album detail
 * screen on tap. getView inflates or reuses a cell and fills in the week label. It then sets the
 * cover image, lock icon and badge from the album's is_empty and is_public strings, and isMySelf
 * widens what the owner can see and open. Instance field initializers run before the constructor
 * body, so the shared DisplayImageOptions exist from the start, and mWidth is set once in the
 * constructor, before any getView call.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PregAlbum;
import com.lanravo.pregnancypartner.PregAlbumDetailAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册adapter
 */
public class PregAlbumGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mScreenWidth;
	private ArrayList<PregAlbum> album_list;
	private BitmapUtils bitmapUtils;
	private boolean isMySelf = false;
	private String uid;
	private boolean isBaby;

	public PregAlbumGridAdapter(ArrayList<PregAlbum> album_list, Context mContext, int mScreenWidth, BitmapUtils bitmapUitls, boolean isMySelf, String uid, boolean isBaby) {
		this.album_list = album_list;
		this.bitmapUtils = bitmapUitls;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mScreenWidth = mScreenWidth;
		this.isMySelf = isMySelf;
		this.uid = uid;
		this.isBaby = isBaby;
		// Splits the screen width into three equal columns after subtracting
		// Tools.dip2px(mContext, 48). For example, a width of 1080 with that call returning 144
		// gives (1080 - 144) / 3 = 312, and integer division drops any remainder.
		mWidth = (mScreenWidth - Tools.dip2px(mContext, 16 * 3)) / 3;
	}

	@Override
	public int getCount() {
		return album_list.size();
	}

	@Override
	public Object getItem(int position) {
		return album_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when the list has no recycled cell to offer. Every field below is
		// rewritten on each bind, so a recycled cell keeps nothing from its earlier album.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.preg_album_grid_item, null);

			holder = new ViewHolder();

			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// isBaby picks between two label formats around the same week value.
		if (!isBaby) {
			holder.week_tv.setText("孕" + album_list.get(position).getWeek() + "周");
		} else {
			holder.week_tv.setText("第" + album_list.get(position).getWeek() + "周");
		}
		final String is_empty = album_list.get(position).getIs_empty();
		final String is_public = album_list.get(position).getIs_public();
		String cover_pic = album_list.get(position).getCover_pic();
		
		// The owner sees the cover of any non-empty album, while other users see it only when
		// is_public is also "1". Otherwise the default drawable replaces any image left in a
		// recycled cell.
		if (isMySelf) {
			if (!"".equals(cover_pic) && cover_pic.length() > 0 && ! "1".equals(is_empty)) {
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.displayImage(album_list.get(position).getCover_pic(), holder.ablum_item_img_iv, options);
			} else {
				holder.ablum_item_img_iv.setImageResource(R.drawable.album_default);
			}
		}else{
			if (!"".equals(cover_pic) && cover_pic.length() > 0 && "1".equals(is_public)  && !"1".equals(is_empty)) {
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.displayImage(album_list.get(position).getCover_pic(), holder.ablum_item_img_iv, options);
			} else {
				holder.ablum_item_img_iv.setImageResource(R.drawable.album_default);
			}
		}

		// The lock icon shows for any is_public value other than "1", null included.
		if (! "1".equals(is_public)) {
			holder.is_public_iv.setVisibility(View.VISIBLE);
		}else{
			holder.is_public_iv.setVisibility(View.GONE);
		}

		// The owner gets the add-photo badge only on empty albums. Others get no badge for public
		// non-empty albums, the private badge for non-public ones and the empty badge for public
		// but empty ones.
		if (isMySelf) {
			if ("1".equals(is_empty)) {
				holder.album_flag_iv.setBackgroundResource(R.drawable.add_pic_to_preg_album);
				holder.album_flag_iv.setVisibility(View.VISIBLE);
			} else {
				holder.album_flag_iv.setVisibility(View.GONE);
			}
		} else {
			if (!"1".equals(is_empty) && "1".equals(is_public)) {
				holder.album_flag_iv.setVisibility(View.GONE);
			} else {
				if (!"1".equals(is_public)) {
					holder.album_flag_iv.setBackgroundResource(R.drawable.private_preg_album);
				} else {
					holder.album_flag_iv.setBackgroundResource(R.drawable.null_preg_album);
				}
				holder.album_flag_iv.setVisibility(View.VISIBLE);
			}
		}

		// Edits the existing layout params in place so the container becomes an mWidth by mWidth
		// square.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.preg_album_item_rl.getLayoutParams();
		params1.width = mWidth;
		params1.height = mWidth;

		final String wid = album_list.get(position).getWeek();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Logs an analytics event with the user info map, minus the login, city, nick and
				// head keys and with toAlbum set to "1".
				HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(mContext);
				hashMapForUM.remove("login");
				hashMapForUM.remove("city");
				hashMapForUM.remove("nick");
				hashMapForUM.remove("head");
				hashMapForUM.put("toAlbum", "1");
				MobclickAgent.onEvent(mContext, "YQ10025", hashMapForUM);

				// The owner always opens the detail screen. For anyone else, a toast stops the tap
				// when the album is not public, and otherwise when it is empty, checked in that
				// order.
				if (isMySelf) {
					Intent intent = new Intent();
					intent.setClass(mContext, PregAlbumDetailAct.class);
					intent.putExtra("wid", wid);
					intent.putExtra("uid", uid);
					intent.putExtra("isBaby", isBaby);
					mContext.startActivity(intent);
				} else {
					if (!"1".equals(is_public)) {
						Toast.makeText(mContext, "您没权限访问", Toast.LENGTH_SHORT).show();
					} else {
						if ("1".equals(is_empty)) {
							Toast.makeText(mContext, "相册中没有照片", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent();
							intent.setClass(mContext, PregAlbumDetailAct.class);
							intent.putExtra("wid", wid);
							intent.putExtra("uid", uid);
							intent.putExtra("isBaby", isBaby);
							mContext.startActivity(intent);
						}
					}
				}

			}
		});

		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.week_tv)
		TextView week_tv;

		@ViewInject(R.id.ablum_item_img_iv)
		ImageView ablum_item_img_iv;

		@ViewInject(R.id.is_public_iv)
		ImageView is_public_iv;

		@ViewInject(R.id.album_flag_iv)
		ImageView album_flag_iv;

		@ViewInject(R.id.preg_album_item_rl)
		RelativeLayout preg_album_item_rl;

	}
	
	/**
	 * One options object shared by every cell, with the default album drawable for loading, empty
	 * URIs and failures.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.album_default)
			.showImageForEmptyUri(R.drawable.album_default)
			.showImageOnFail(R.drawable.album_default)
			.cacheOnDisk(true).cacheInMemory(true)
			.build();

	BitmapDisplayConfig bitmapDisplayConfig;
	/**
	 * Side length in pixels of each square cell.
	 */
	int mWidth;
}
