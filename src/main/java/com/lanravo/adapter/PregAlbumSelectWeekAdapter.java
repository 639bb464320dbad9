/*
 * Lists weekly albums as rows for picking a week, each with a title, a public or private marker
 * and a cover thumbnail. getView reuses rows through a ViewHolder and rewrites every field on each
 * bind.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.PregAlbum;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class PregAlbumSelectWeekAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PregAlbum> album_list;
	private BitmapUtils bitmapUtils;

	public PregAlbumSelectWeekAdapter(Context mContext, ArrayList<PregAlbum> album_list, BitmapUtils bitmapUitls) {
		this.mContext = mContext;
		this.album_list = album_list;
		this.bitmapUtils = bitmapUitls;
		this.mInflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.preg_album_select_week_list_item, null);

			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tools.isStateOfPregnancy picks which of two title suffixes follows the week value.
		if(Tools.isStateOfPregnancy(mContext)){
			holder.name_tv.setText(album_list.get(position).getWeek()+"周孕照相册");
		}else{
			holder.name_tv.setText(album_list.get(position).getWeek()+"周宝宝相册");
		}
		
		String isPublic = album_list.get(position).getIs_public();
		// Only is_public equal to "1" counts as public, and any other value, null included, gets
		// the private icon and text.
		if ("1".equals(isPublic)) {
			holder.is_public_iv.setBackgroundResource(R.drawable.public_small_icon);
			holder.is_pubilc_tv.setText("公开");
		}else{
			holder.is_public_iv.setBackgroundResource(R.drawable.private_small_icon);
			holder.is_pubilc_tv.setText("私密");
		}

		String cover_pic = album_list.get(position).getCover_pic();
		// A non-empty cover URL is loaded through bitmapUtils. Otherwise any ImageLoader task on
		// the view is cancelled and its drawable cleared, so a recycled row does not keep the
		// previous album's cover.
		if (! "".equals(cover_pic) && cover_pic.length() > 0) {
			bitmapUtils.display(holder.img_iv, album_list.get(position).getCover_pic());
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.img_iv);
			holder.img_iv.setImageDrawable(null);
		}
		
		
		
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.name_tv)
		TextView name_tv;

		@ViewInject(R.id.img_iv)
		ImageView img_iv;

		@ViewInject(R.id.is_public_iv)
		ImageView is_public_iv;
		
		@ViewInject(R.id.is_public_tv)
		TextView is_pubilc_tv;

	}

}
