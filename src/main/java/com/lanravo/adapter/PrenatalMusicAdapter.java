/*
 * Binds online prenatal music rows to a list and runs their download buttons. Each row is a
 * HashMap of strings. getView reads each row's name, cover, duration, id and download keys. It
 * also asks the owning PrenatalMusicFragment for the current track and the music service's state,
 * to decide whether the row's playing animation runs. Each download button carries its row map as
 * a tag, so onClick can pass that map to fragment.downMusic and mark it "downing" in place; the
 * next getView then draws the downloaded icon from the same map.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.fragment.PrenatalMusicFragment;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Common;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrenatalMusicAdapter extends BaseAdapter implements View.OnClickListener{

	private ImageLoader imageLoader;
	private DisplayImageOptions options;// 图片显示选项
	
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	/**
	 * Supplies the current track and music service read in getView, and the downMusic call used in
	 * onClick.
	 */
	private PrenatalMusicFragment fragment;
	private ViewHolder viewHolder = null;
	private Context mContext;
	private int playingPosition=-1;
	private ImageView imgState;

	public PrenatalMusicAdapter(Context context, PrenatalMusicFragment fragment, List<HashMap<String, String>> list) {
		mContext = context;
		listData = list ;
		this.fragment = fragment;
		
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
		String id = listData.get(position).get("id");
		// An empty or missing "id" gives 0; any other value must parse as an int.
		return TextUtils.isEmpty(id)?0:Integer.parseInt(id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.prenatal_music_item, null);
			viewHolder.imagePic = (ImageView) convertView.findViewById(R.id.imagePic);
			viewHolder.textMusicTitle = (TextView) convertView.findViewById(R.id.textMusicTitle);
			viewHolder.imageDownload = (ImageView) convertView.findViewById(R.id.imageDownload);
			viewHolder.textMaxTime =(TextView) convertView.findViewById(R.id.textMaxTime);
			viewHolder.imgState = (ImageView)convertView.findViewById(R.id.img_state);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag() ;
		}
		
		viewHolder.textMusicTitle.setText(listData.get(position).get("music_name"));
		// "play_duration" has no empty check here, so a row without it throws
		// NumberFormatException from Integer.parseInt.
		viewHolder.textMaxTime.setText(Common.doGetTime2(Integer.parseInt(listData.get(position).get("play_duration"))));
		imageLoader.displayImage(listData.get(position).get("music_pic"), viewHolder.imagePic, options);
		
		String mid = listData.get(position).get("id");
		// The img_state drawable must be an AnimationDrawable or this cast fails. The animation
		// runs only when a current track exists, this row's id is non-empty and equals that
		// track's "id", and the service state is exactly "playing". Every other row has its
		// animation stopped and is made invisible, so a recycled view does not keep animating.
		AnimationDrawable animDrawable = (AnimationDrawable) viewHolder.imgState.getDrawable();
		if(fragment.getCurrentMusic()!=null&&!TextUtils.isEmpty(mid)&&mid.equals(fragment.getCurrentMusic().get("id"))&&"playing".equals(fragment.getMusicService().getState())){//当前播放的音乐动画
			viewHolder.imgState.setVisibility(View.VISIBLE);
			animDrawable.start();
		}else{
			animDrawable.stop();
			viewHolder.imgState.setVisibility(View.INVISIBLE);
		}
		// The row map rides on the button as its tag. onClick casts it back and edits it, and
		// because the adapter's list holds the same map, the change shows on the next redraw.
		viewHolder.imageDownload.setTag(listData.get(position));
		viewHolder.imageDownload.setOnClickListener(this);
		// The plain download icon appears only when "hasDown" is empty and the row is not
		// "downing". For example, down_state "downing" or any non-empty hasDown gives the
		// downloaded icon.
		if(TextUtils.isEmpty(listData.get(position).get("hasDown"))&&!"downing".equals(listData.get(position).get("down_state"))){
			viewHolder.imageDownload.setImageResource(R.drawable.music_list_down);
		}else{
			viewHolder.imageDownload.setImageResource(R.drawable.music_has_download);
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
	}

	@Override
	public void onClick(View v) {
		((ImageView)v).setImageResource(R.drawable.music_has_download);
		HashMap<String, String> info = (HashMap<String, String>) v.getTag();
		// A row already being downloaded only gets the in-progress toast and returns here.
		if("downing".equals(info.get("down_state"))){
			Toast.makeText(mContext, "正在下载中...", Toast.LENGTH_SHORT).show();
			return ;
		}
		// A download starts only when neither "hasDown" nor "downed" is set. Setting "downing"
		// once it is queued (the service queues none marked so) makes a second tap show the
		// in-progress toast instead of starting another download.
		if(TextUtils.isEmpty(info.get("hasDown"))&&!"downed".equals(info.get("down_state"))){
			fragment.downMusic(info);
			info.put("down_state", "downing");
			String event;
			String key;
			// The analytics event id and key depend on Tools.isStateOfPregnancy; the value sent
			// under the key is "2" in both cases.
			if(Tools.isStateOfPregnancy(mContext)){
				key = "DownTJMP3";
				event= "YQ10043";
			}else{
				key = "DownZJMP3";
				event= "YQ10047";
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(key, "2");
			MobclickAgent.onEvent(mContext, event, map);
		}else{
			// Rows with "hasDown" set or with down_state "downed" only get the download-finished
			// toast.
			Toast.makeText(mContext, "已经下载完成", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
