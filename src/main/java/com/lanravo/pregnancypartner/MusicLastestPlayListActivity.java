/*
 * Lists the logged-in user's stored music play list, last stored entry first, over a blurred
 * picture of the track MusicService is currently playing. getData reads the list from
 * MusicPlayListDao on a worker thread and posts it to mHandler, which replaces dataList in place
 * so the adapter sees the change. The list is loaded at creation and again on every
 * "com.lanravo.musiclist.change" broadcast. The service is bound in onResume and unbound in
 * onPause, and each connection loads and blurs the current track's picture. Tapping a row returns
 * its id to the caller and closes the screen, and a rightward fling deletes that row from the
 * database.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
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
import com.lanravo.db.dao.MusicPlayListDao;
import com.lanravo.services.MusicService;
import com.lanravo.utils.Blur;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicLastestPlayListActivity extends Activity {

	protected static final String TAG = "MusicPlayListActivity";
	private MusicListAdapter mAdapter;
	private ListView mListView;
	private MusicService musicService;
	private MusicPlayListDao musicDao;
	private PreferenceUtil preferenceUtil;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * dataList and the adapter. A null result keeps the rows already shown.
	 */
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<HashMap<String, String>> d = (List<HashMap<String, String>>) msg.obj;
			if ( d != null ){
				// Cleared and refilled rather than reassigned, because the adapter holds this same
				// list object.
				dataList.clear();
				dataList.addAll(d);
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prenatal_music_playlist);
		musicDao = new MusicPlayListDao(this);
		preferenceUtil = PreferenceUtil.getInstance(this);
		mListView = (ListView) findViewById(R.id.mlist);
		// The adapter shares dataList, so the handler's in-place updates reach it.
		mAdapter = new MusicListAdapter(this, dataList);
		mListView.setAdapter(mAdapter);
		
		getData();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanravo.musiclist.change");
		registerReceiver(mBroadcastReceiver, filter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
		}
		
	};
	
	private void getData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the main thread. The user id comes from the "loginUser_uid" preference,
				// or an empty string when it is unset.
				List<HashMap<String, String>> list = musicDao.doGetList(preferenceUtil.getString("loginUser_uid", ""));
				// obtainMessage takes a pooled Message bound to mHandler, so the list arrives on
				// the main thread.
				Message msg = mHandler.obtainMessage();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private void showMusicImage(String url){
		DisplayImageOptions ioptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_pic)
		.showImageOnFail(R.drawable.default_pic)
		.showImageOnLoading(R.drawable.default_pic).cacheInMemory(true).cacheOnDisc(true).build();
		
		ImageLoader.getInstance().displayImage(url, (ImageView)findViewById(R.id.img_bg), ioptions,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// The downloaded cover is blurred and replaces the placeholder in the same
				// ImageView.
				setBackgroundBlur(bitmap);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	private void setBackgroundBlur(Bitmap bitmap){
		// Leaves the current image in place when no bitmap is given.
		if(bitmap != null){
			Bitmap bt = Blur.fastblur(this, bitmap, 50);
			ImageView imgv = (ImageView)findViewById(R.id.img_bg);
			imgv.setImageBitmap(bt);
		}
	}
	
	
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private ServiceConnection musicServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG, "----------onServiceConnected-----------");
			// A null binder closes the screen. Otherwise the service is cast from the binder and
			// kept.
			if(service == null){
				finish();
			}else{
				MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
				musicService = binder.getService();
				// The background picture is loaded only when something is currently playing.
				if(musicService.getCurrentMusic() != null){
					showMusicImage(musicService.getCurrentMusic().get("music_pic_detail"));
				}
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Flag 0 omits BIND_AUTO_CREATE, so this binds only to a service that is already running;
		// onServiceConnected fires once it exists.
		bindService(new Intent(this, MusicService.class), musicServiceConnection, 
	            0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(musicServiceConnection != null){
			// Undoes the bind made in onResume each time the screen pauses.
			unbindService(musicServiceConnection);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	public void onClick(View v) {
		// Only btnLeft acts, closing the screen; any other id is ignored.
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Besides building rows, the adapter is the gesture listener for every row. onTouch records
	 * the touched row's map in detectorItem and feeds the event to one shared GestureDetector. Its
	 * tap and fling callbacks then act on that recorded item.
	 */
	private class MusicListAdapter extends BaseAdapter implements GestureDetector.OnGestureListener, View.OnTouchListener{
		private LayoutInflater mInflater;
		private TextView mName;
		private TextView mDuration;
		private List<HashMap<String, String>> data;
		private GestureDetector detector;
		private MusicLastestPlayListActivity activity;
		public MusicListAdapter(
				MusicLastestPlayListActivity hostActivity,
				List<HashMap<String, String>> data) {

			detector = new GestureDetector(hostActivity, this);
			activity = hostActivity;
			this.data = data;
			mInflater = hostActivity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			// A null list shows as zero rows.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the same reversed index as getView; with 5 items, position 0 maps to element 4.
			// A missing or empty id yields 0.
			String id = data.get(data.size() - position - 1).get("id");
			return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reverses the order so the last list element is shown first. With size 3, rows 0, 1,
			// 2 show elements 2, 1, 0.
			position = data.size() - position - 1;
			if (view == null) {
				// Inflates only when there is no recycled row to reuse.
				view = mInflater.inflate(R.layout.prenatal_music_playlist_item, null);
			}
			mName = (TextView) view.findViewById(R.id.music_name);
			mDuration = (TextView) view.findViewById(R.id.music_duration);

			String music_name = data.get(position).get("music_name");
			if (TextUtils.isEmpty(music_name)) {
				// A missing name shows "未知" and a missing length shows "00:00".
				mName.setText("未知");
			} else {
				mName.setText(music_name);
			}
			String music_duration = data.get(position).get("time_length");
			if (TextUtils.isEmpty(music_duration)) {
				mDuration.setText("00:00");
			} else {
				mDuration.setText(music_duration);
			}
			
			view.setOnTouchListener(this);
			// The row's map is stored as the tag so onTouch can tell which item a gesture belongs
			// to.
			view.setTag(data.get(position));
			
			return view;
		}

		private HashMap<String, String> detectorItem;
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down lets the detector keep tracking the gesture, so it can later
			// report a tap or fling.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.e(TAG, "-----------onSingleTapUp-------------");
			Intent mIntent = new Intent();
			// Hands the tapped row's id back to the caller under "id" with result code 2000, then
			// closes the screen.
			mIntent.putExtra("id", detectorItem.get("id"));
			setResult(2000, mIntent);
			finish();
			
			String kkey = "";
			String fflag ="";
			// The analytics key and event flag depend on whether the user is in the pregnancy
			// state. The event carries the value "3" under that key.
			if (Tools.isStateOfPregnancy(activity)) {
				kkey = "toTJMP3";
				fflag = "YQ10042";
			} else {
				kkey = "toZJMP3";
				fflag = "YQ10046";
			}
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put(kkey, "3");
			MobclickAgent.onEvent(activity, fflag, hashMap);
			
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.e(TAG, "-----------onFling-------------");
			// A positive horizontal velocity means a fling to the right. Only that direction
			// deletes the touched row's database entry, matched by its id.
			if (velocityX > 0) {
				Log.e(TAG, "-----------onFling-----22222--------");
				musicDao.doDeleteMusic(
						new String[]{"id"}, new String[]{detectorItem.get("id")});
				return true;
			}
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The touched row's map is recorded before the event reaches the detector, so the
			// callbacks see the right item.
			detectorItem = (HashMap<String, String>) v.getTag();
			return detector.onTouchEvent(event);
		}
	}

}
