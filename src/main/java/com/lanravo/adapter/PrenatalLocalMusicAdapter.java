/*
 * Binds local music rows (title, cover, duration and a selection checkbox) to the list in
 * MusicLocalListActivity and handles taps on them. Each row is a HashMap whose "select" entry
 * records whether it is ticked. onItemClick writes that entry and getView reads it back, so the
 * row map itself keeps the selection across redraws. The activity's isEdit() picks the behaviour:
 * in edit mode checkboxes show and taps toggle selection; otherwise a tap opens MusicPlayActivity
 * with the row id and closes the list.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.pregnancypartner.MusicLocalListActivity;
import com.lanravo.pregnancypartner.MusicPlayActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrenatalLocalMusicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	/**
	 * Key in each row map that holds the selection flag. SELECTED and DISSELECTED are its two
	 * values, and a row without the key counts as unselected.
	 */
	public static final String ITEM_SELECTOR = "select";
	public static final String SELECTED = "1";
	public static final String DISSELECTED = "2";
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;// 图片显示选项
	
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the row being bound. It is reassigned on every getView call, so its value only means
	 * something inside one call.
	 */
	private ViewHolder viewHolder = null;
	private MusicLocalListActivity mContext;
	private int playingPosition=-1;
	public PrenatalLocalMusicAdapter(Context context, List<HashMap<String, String>> list) {
		// Because of this cast, the adapter can only be built with a MusicLocalListActivity; any
		// other Context throws ClassCastException.
		mContext = (MusicLocalListActivity)context;
		listData = list ;
		
		options = new DisplayImageOptions.Builder()//
				.showImageForEmptyUri(R.drawable.default_album_pic)// 图片uri为空的时候
				.showImageOnFail(R.drawable.default_album_pic)// url错误或者图片错误了
				.showImageOnLoading(R.drawable.default_album_pic)//正在加载图片时显示
				.cacheInMemory(true)//  使用内存缓存
				.cacheOnDisc(true)// 加载的图片使用sd卡缓存
				.build() ;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return listData.size() ;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		HashMap<String, String> info = listData.get(position);
		// The "id" value must be a decimal number, or Long.parseLong throws. This id is the value
		// onItemClick later receives and forwards to the player.
		return null != info ? Long.parseLong(info.get("id")) : 0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Rows are recycled. A view is inflated and its children cached in a ViewHolder tag only
		// the first time; later calls reuse that tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.prenatal_music_item, null);
			viewHolder.imagePic = (ImageView) convertView.findViewById(R.id.imagePic);
			viewHolder.textMusicTitle = (TextView) convertView.findViewById(R.id.textMusicTitle);
			viewHolder.imageDownload = (ImageView) convertView.findViewById(R.id.imageDownload);
			viewHolder.textMaxTime =(TextView) convertView.findViewById(R.id.textMaxTime);
			viewHolder.imgState = (ImageView)convertView.findViewById(R.id.img_state);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.img_selector);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag() ;
		}
		
		viewHolder.textMusicTitle.setText(listData.get(position).get("music_name"));
		imageLoader.displayImage(listData.get(position).get("music_pic"), viewHolder.imagePic, options);
		Common.showDeBug(playingPosition);
		// The download and playing-state icons are hidden on every row of this local list.
		viewHolder.imageDownload.setVisibility(View.GONE);
		viewHolder.imgState.setVisibility(View.GONE);
		if(mContext.isEdit()){
			viewHolder.cb.setVisibility(View.VISIBLE);
		}else{
			viewHolder.cb.setVisibility(View.GONE);
		}
		// The duration comes from "time_length", parsed as an int and formatted by
		// Common.doGetTime2. An empty or missing value shows "00:00", while non-numeric text
		// throws.
		if(!TextUtils.isEmpty(listData.get(position).get("time_length"))){
			viewHolder.textMaxTime.setText(Common.doGetTime2(Integer.parseInt(listData.get(position).get("time_length"))));
		}else{
			viewHolder.textMaxTime.setText("00:00");
		}

		HashMap<String, String> info = listData.get(position);
		// Every branch sets the checkbox explicitly, because a recycled view keeps the checked
		// state of the row it last showed.
		if(info.containsKey(ITEM_SELECTOR)){
			String mStatus = info.get(ITEM_SELECTOR);
			if(SELECTED.equals(mStatus)){
				viewHolder.cb.setChecked(true);
			}else{
				viewHolder.cb.setChecked(false);
			}
		}else{
			viewHolder.cb.setChecked(false);
		}
		return convertView;
	}
	
	public void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
	}

	class ViewHolder{
		public ImageView imagePic;
		public TextView textMusicTitle;
		public ImageView imageDownload;
		public TextView textMaxTime;
		public ImageView imgState;
		public CheckBox cb;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode the row's flag flips: "1" becomes "2", and anything else, including no key,
		// becomes "1". notifyDataSetChanged then redraws so getView shows the new tick.
		if(mContext.isEdit()){
			HashMap<String, String> info = (HashMap<String, String>) getItem(position);
			String mStatus;
			if(info.containsKey(ITEM_SELECTOR)){
				mStatus = info.get(ITEM_SELECTOR);
				if(SELECTED.equals(mStatus)){
					info.put(ITEM_SELECTOR, DISSELECTED);
				}else{
					info.put(ITEM_SELECTOR, SELECTED);
				}
			}else{
				info.put(ITEM_SELECTOR, SELECTED);
			}
			notifyDataSetChanged();
		}else{
			// Outside edit mode, the id the list passes in (taken from getItemId) goes to the
			// player as a string extra, and then this activity is finished.
			Intent intent = new Intent(mContext, MusicPlayActivity.class);
        	intent.putExtra("id", id+"");
        	mContext.startActivity(intent);
        	mContext.finish();
		}
		
	}
	
}
