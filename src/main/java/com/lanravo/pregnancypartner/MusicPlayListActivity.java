/*
 * Shows the music service's current playlist over a blurred album picture and returns the tapped
 * track's id to the calling screen. onResume binds to MusicService and onPause unbinds it.
 * onServiceConnected reads the service's current track and list, builds the adapter on the first
 * connection, and starts loading the album picture, whose loaded bitmap is blurred into the
 * background. Every row's touches feed one GestureDetector: onTouch first records the touched
 * row's map in detectorItem, so onSingleTapUp can put its id into result code 2000, finish and
 * send an analytics event.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.services.MusicService;
import com.lanravo.utils.Blur;
import com.lanravo.utils.Common;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class MusicPlayListActivity extends Activity {

	protected static final String TAG = "MusicPlayListActivity";

	private TextView mTitle;

	private PreferenceUtil preferenceUtil;

	private MusicListAdapter mAdapter;
	private ListView mListView;
	
	/**
	 * 更新播放列表数据
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			List<HashMap<String, String>> data = (List<HashMap<String, String>>) msg.obj;
			if (data != null && data.size() > 0) {
				dataList.clear();
				dataList.addAll(data);
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	/**
	 * Set to the list returned by getMusicList, and the adapter is given that same list object, so
	 * the rows read exactly what the service returned.
	 */
	private List<HashMap<String, String>> dataList = null;

	// 音乐播放的服务类
	private MusicService musicService;

	/**
	 * 返回当前的音乐服务
	 * 
	 * @return
	 */
	public MusicService getMusicService() {
		return musicService;
	}

	/**
	 * 设置当前的音乐服务
	 * 
	 * @param musicService
	 */
	public void setMusicService(MusicService musicService) {
		this.musicService = musicService;
	}

	/**
	 * 音乐播放service连接
	 */
	private ServiceConnection musicServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG, "----------onServiceConnected-----------");
			// A null binder means there is no service to show, so the screen closes.
			if (null == service) {
				finish();
			} else {
				MusicService.MusicBinder serviceBinder = (MusicService.MusicBinder) service;
				musicService = serviceBinder.getService();
				// The background picture is loaded only when the service has a current track,
				// using that track's "music_pic_detail" URL.
				if (musicService.getCurrentMusic() != null) {
					showMusicImage(musicService.getCurrentMusic().get(
							"music_pic_detail"));
				}
				// The adapter is created only on the first connection; later rebinds from each
				// onResume keep the existing adapter and list.
				if (mAdapter == null) {
					dataList = musicService.getMusicList();
					mAdapter = new MusicListAdapter(MusicPlayListActivity.this,
							dataList);
					mListView.setAdapter(mAdapter);
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.prenatal_music_playlist);

		// 获取存储的数据
		preferenceUtil = PreferenceUtil.getInstance(MusicPlayListActivity.this);
		
		mListView = (ListView) findViewById(R.id.mlist);
		mTitle = (TextView) findViewById(R.id.title_txt);
		mTitle.setText("播放列表");
	}

	private void showMusicImage(String url) {

		// 显示音乐专辑图片
		DisplayImageOptions ioptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.showImageOnLoading(R.drawable.default_pic).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(url,
				(ImageView) findViewById(R.id.img_bg), ioptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						// The loader has already put the unblurred picture into img_bg; this
						// replaces it with the blurred copy.
						setBackgroundBlur(bitmap);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	private void setBackgroundBlur(Bitmap bitmap) {

		// A null bitmap leaves img_bg showing whatever the loader set, such as default_pic.
		if (bitmap != null) {
			// 将默认图片转为高斯模糊
			Bitmap bt = Blur.fastblur(MusicPlayListActivity.this, bitmap, 50);
			// 展示适配图片
			ImageView imgv = (ImageView) findViewById(R.id.img_bg);
			imgv.setImageBitmap(bt);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent musicService = new Intent(MusicPlayListActivity.this,
				MusicService.class);
		// Bind flags of 0 do not create the service, so onServiceConnected is called only once
		// MusicService is running.
		bindService(musicService, musicServiceConnection, 0);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (musicServiceConnection != null) {
			// Pairs with the bind in onResume, so each resume and pause binds and unbinds once.
			unbindService(musicServiceConnection);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the back button is handled; it finishes without setting a result, unlike a tap on a
	 * row.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btnLeft:
			finish();
			break;
		default:
			break;
		}
	}

	private class MusicListAdapter extends BaseAdapter implements
			GestureDetector.OnGestureListener, View.OnTouchListener {
		private MusicPlayListActivity activity;
		private List<HashMap<String, String>> listData;
		private LayoutInflater mInflater;
		private ViewHolder viewHolder = null;
		private TextView mName, mDuration;
		private GestureDetector detector;
		private HashMap<String, String> detectorItem;
		private int playingPosition = -1;

		public MusicListAdapter(MusicPlayListActivity music_playlist_activity,
				List<HashMap<String, String>> data) {
			detector = new GestureDetector(music_playlist_activity, this);
			activity = music_playlist_activity;
			listData = data;
			mInflater = activity.getLayoutInflater();
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_album_pic)
					.showImageOnFail(R.drawable.default_album_pic)
					.showImageOnLoading(R.drawable.default_album_pic)
					.cacheInMemory(true).cacheOnDisc(true).build();
			imageLoader = ImageLoader.getInstance();
		}

		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			String id = listData.get(position).get("id");
			// A missing or empty id gives item id 0; a non-numeric id throws
			// NumberFormatException.
			return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.prenatal_music_item, null);
				convertView.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imagePic = (ImageView) convertView
						.findViewById(R.id.imagePic);
				viewHolder.textMusicTitle = (TextView) convertView
						.findViewById(R.id.textMusicTitle);
				viewHolder.imageDownload = (ImageView) convertView
						.findViewById(R.id.imageDownload);
				viewHolder.textMaxTime = (TextView) convertView
						.findViewById(R.id.textMaxTime);
				viewHolder.imgState = (ImageView) convertView
						.findViewById(R.id.img_state);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.textMusicTitle.setText(listData.get(position).get(
					"music_name"));
			// play_duration must be a numeric string, since Integer.parseInt throws on null or
			// non-numeric text.
			viewHolder.textMaxTime.setText(Common.doGetTime2(Integer
					.parseInt(listData.get(position).get("play_duration"))));
			imageLoader.displayImage(listData.get(position).get("music_pic"),
					viewHolder.imagePic, options);

			String mid = listData.get(position).get("id");
			// The img_state drawable must be an AnimationDrawable, or this cast throws
			// ClassCastException.
			AnimationDrawable ad = (AnimationDrawable) viewHolder.imgState
					.getDrawable();
			// The animation runs only when this row's id matches the current track's id and the
			// service state is "playing"; otherwise it is stopped and hidden, so a recycled row
			// never keeps another row's playing indicator.
			if (activity.getMusicService().getCurrentMusic() != null
					&& !TextUtils.isEmpty(mid)
					&& mid.equals(activity.getMusicService().getCurrentMusic()
							.get("id"))
					&& ("playing".equals(activity.getMusicService().getState()))) {
				viewHolder.imgState.setVisibility(View.VISIBLE);
				ad.start();
			} else {
				ad.stop();
				viewHolder.imgState.setVisibility(View.INVISIBLE);
			}

			viewHolder.textMusicTitle.setTextColor(Color.WHITE);
			viewHolder.imageDownload.setVisibility(View.GONE);

			convertView.setOnTouchListener(this);
			// Stores the row's map under the img_state key, separate from the untagged ViewHolder,
			// so onTouch can find which track a touch belongs to.
			convertView.setTag(R.id.img_state, listData.get(position));
			return convertView;
		}

		private class ViewHolder {
			public ImageView imagePic;
			public TextView textMusicTitle;
			public ImageView imageDownload;
			public TextView textMaxTime;
			public ImageView imgState;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on the down event makes onTouch consume it, so the row keeps
			// receiving the rest of the gesture; without it the single tap would never be
			// detected.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.e(TAG, "-----------onSingleTapUp-------------");
			Intent mIntent = new Intent();
			mIntent.putExtra("id", detectorItem.get("id"));
			// Result code 2000 carries the tapped track's "id" extra; the analytics code below
			// still runs because finish only schedules the close.
			setResult(2000, mIntent);
			finish();
			String flag = "";
			String key = "";
			// The event id and key depend on Tools.isStateOfPregnancy, and the value sent is "2"
			// in both cases.
			if (Tools.isStateOfPregnancy(activity)) {
				key = "toTJMP3";
				flag = "YQ10042";
			} else {
				key = "toZJMP3";
				flag = "YQ10046";
			}
			HashMap<String, String> tmp = new HashMap<String, String>();
			tmp.put(key, "2");
			MobclickAgent.onEvent(activity, flag, tmp);
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.e(TAG, "-----------onFling-------------");
			// Only a fling with positive horizontal velocity is reported as consumed; that value
			// becomes onTouch's return value.
			if (velocityX > 0) {
				Log.e(TAG, "-----------onFling-----22222--------");
				return true;
			} else {
				return false;
			}

		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The row map must be recorded before the detector runs, because onSingleTapUp is
			// called from inside onTouchEvent and reads detectorItem.
			detectorItem = (HashMap<String, String>) v
					.getTag(R.id.img_state);
			return detector.onTouchEvent(event);
		}
	}
}
