/*
 * Shows the online prenatal music list, which comes from a bound MusicService, and lets the user
 * queue tracks for download to external storage. Each onResume starts and binds the service. When
 * it connects, listData becomes the service's list, the adapter is built once, and this fragment
 * registers as list-change, request, player and download listener; onPause removes those listeners
 * and unbinds. Download callbacks are posted to mHandler, which redraws the list and refreshes the
 * "downloaded" label. That label's count comes from MusicDownloadDao for the stored loginUser_uid.
 * Request callbacks drive a loading dialog and the error page, and adapter-using methods rely on a
 * connection having happened first.
 */
package com.lanravo.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.PrenatalMusicAdapter;
import com.lanravo.db.dao.MusicDownloadDao;
import com.lanravo.filedownload.DownloadListener;
import com.lanravo.preg.view.LoadingDialog;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.MusicLocalListActivity;
import com.lanravo.pregnancypartner.MusicPlayActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.services.HttpRequestService;
import com.lanravo.services.MusicService;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PrenatalMusicFragment extends Fragment implements View.OnClickListener,MusicService.MusicListChangeListener,MusicService.MusicServieNetworkRequest{
	private static final String TAG = "PrenatalMusicFragment";
	private HttpRequestService httpRequestService;
	private RequestParams requestParams;
	private ErrorPagerView error_page_ll;
	/**下载队列相关**/
	private TextView textLocalMusic;
	private MusicDownloadDao musicDownloadDao;
	private PreferenceUtil preferenceUtil;
	private static final int DOWN_START = 1;
	private static final int DOWN_FINISH = 2;
	private LoadingDialog loadingDialog;

	private MusicService musicService;
	public MusicService getMusicService() {
		return musicService;
	}

	public void setMusicService(MusicService musicService) {
		this.musicService = musicService;
	}

	private ListView listMusic;
	private PrenatalMusicAdapter adapter;
	private ArrayList<HashMap<String,String>> listData = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.prenatal_music_fragment, container, false);
		httpRequestService = App.instance.getHttpRequestService();
		error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
		error_page_ll.setOnButtonClickListener(mOnButtonClickListener);
		
		textLocalMusic = (TextView) view.findViewById(R.id.textLocalMusic);
		textLocalMusic.setOnClickListener(this);
		musicDownloadDao = new MusicDownloadDao(getActivity());
		preferenceUtil = PreferenceUtil.getInstance(getActivity());
		
		listMusic = (ListView) view.findViewById(R.id.listMusic);
		listMusic.setOnItemClickListener(listener);
		
		// The count is read for the uid saved under loginUser_uid, or "" when none is stored; a
		// count of 3 shows the label with has_download formatted with 3, and 0 hides it.
		int localMusic = musicDownloadDao.doGetListSize(preferenceUtil.getString("loginUser_uid",""));
		if(localMusic > 0){
			textLocalMusic.setVisibility(View.VISIBLE);
			textLocalMusic.setText(String.format(getResources().getString(R.string.has_download),localMusic));
		}else{
			textLocalMusic.setVisibility(View.GONE);
		}
		return view;
	}
	
	//当前正在播放的音乐数据
  	public HashMap<String, String> getCurrentMusic(){
  		// musicService is not cleared in onPause, so after unbinding this still asks the last
  		// connected service.
  		if (musicService==null) {
  			return null;
		}
  		return musicService.getCurrentMusic();
  	}
  	
  	//下载音乐
  	public void downMusic(HashMap<String, String> musicMap){
		String music_url = musicMap.get("music_url");
		String musicName = music_url.substring(music_url.lastIndexOf('/') + 1);
		try {
			musicName=URLEncoder.encode(musicName,"UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		music_url = music_url.substring(0, music_url.lastIndexOf("/") + 1)+ musicName;
		// Queuing needs mounted external storage; the target folder is the storage root plus
		// Define.music_path, and musicService must already be set by a connection.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File musicDir = new File(Environment.getExternalStorageDirectory()+Define.music_path);
			musicService.onDownloadMusicListener(downloadListener);
			// The encoded URL goes into the caller's map under down_url, while music_url in the
			// map is left as it was.
			musicMap.put("down_url", music_url);
			musicService.downMusic(musicMap, musicDir);
			Toast.makeText(getActivity(), "已经加入下载队列", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getActivity(), R.string.insert_sd_card, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(getActivity(), MusicService.class);
		// Starting the service makes it fetch the music list (onStartCommand).
		getActivity().startService(intent);
		// Binding on every resume pairs with the unbind in onPause.
		getActivity().bindService(intent, musicServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onPause() {
		Log.e(TAG, "---------onPause----------");
		// Drops every listener added in onServiceConnected before unbinding, so the service keeps
		// no callback into this fragment while it is paused. If no connection has set musicService
		// yet, there is nothing to remove.
		if (musicService != null) {
			musicService.removeMusicListChangeListener(this);
			musicService.removeRequestListener(this);
			musicService.removeMusicPlayerListener(playerListener);
			musicService.removeDownloadMusicListener(downloadListener);
		}
		getActivity().unbindService(musicServiceConnection);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "---------onDestroy----------");
		super.onDestroy();
	}
	
	//设置音乐播放条目
	public void doSetPosition(int position){
		// Needs the adapter, which exists only after the first service connection.
		adapter.setPlayingPosition(position);
		listMusic.smoothScrollToPosition(position);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Opens the player with the whole online list and the tapped position, with isLocal false and
	 * the row id as a string. It then logs an analytics event whose key and event id depend on
	 * pregnancy state, with value "2"; the local-music button logs "4".
	 */
	AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getActivity(), MusicPlayActivity.class);
			intent.putExtra("isLocal", false);
			intent.putExtra("position", position);
			intent.putExtra("listMusic", listData);
			
			intent.putExtra("id", id+"");
			startActivity(intent);
			//添加umeng统计
			String umengKey = "";
			String umengEventId = "";
			if (Tools.isStateOfPregnancy(getActivity())) {
				umengKey = "toTJMP3";
				umengEventId = "YQ10042";
			}else {
				umengKey = "toZJMP3";
				umengEventId = "YQ10046";
			}
			HashMap<String, String> umengMap = new HashMap<String, String>();
			umengMap.put(umengKey, "2");
			MobclickAgent.onEvent(getActivity(), umengEventId,umengMap);
		}
	};
	
	//初始化音乐Service
	private ServiceConnection musicServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e(TAG, "---------onServiceDisconnected----------");
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service is used only through its MusicBinder, so a null binder leaves the
			// fragment unchanged.
			if (service != null) {
				Log.e(TAG, "---------onServiceConnected----------");
				MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
				musicService = binder.getService();
				musicService.onMusicListChangeListener(PrenatalMusicFragment.this);
				musicService.onRequestListener(PrenatalMusicFragment.this);
				musicService.onMusicPlayerListener(playerListener);
				musicService.onDownloadMusicListener(downloadListener);
				
				// listData becomes the service's own list object, which musicChange later refills
				// in place.
				listData = musicService.getMusicList();
				// The adapter is created once, with the list object returned on the first
				// connection; later connections only redraw it and recount downloads.
				if(adapter==null){
					adapter = new PrenatalMusicAdapter(getActivity(), PrenatalMusicFragment.this, listData);
					listMusic.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				//更新下载队列数量（如果数量大于0显示本地音乐按钮）
				updateDownCount();
			}
		}
	};
	
	/**
	 * The error page's button has no action in this fragment.
	 */
	ErrorPagerView.OnButtonClickListener mOnButtonClickListener = new ErrorPagerView.OnButtonClickListener() {
		@Override
		public void onButtonClickListener() {
		}
	};
	
	/**
	 * Of all the player callbacks, only onBeginPlay acts, by redrawing the list.
	 */
	MusicService.MusicPlayerListener playerListener = new MusicService.MusicPlayerListener() {
		@Override
		public void onStateUpdate(MediaPlayer mp,HashMap<String, String> info) {}
		@Override
		public void onSeekComplete(MediaPlayer mp) {}
		@Override
		public void onPrepared(MediaPlayer mp) {}
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {return false;}
		@Override
		public void onCompletion(MediaPlayer mp) {}
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {}
		@Override
		public void onBeginPlay(MediaPlayer mp, HashMap<String, String> info) {
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Download callbacks are passed to mHandler with their info map rather than touching views
	 * directly; progress from onDownloadSize is ignored.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		
		@Override
		public void onDownloadStart(HashMap<String, String> info) {
			Message msg = mHandler.obtainMessage();
			msg.what = DOWN_START;
			msg.obj = info;
			mHandler.sendMessage(msg);
		}
		
		/**
		 * 更新加载进度
		 * info:当前处理后的音乐数据
		 * downSize:当前已经下载的文件总大小
		 * path:文件的本地保存路径
		 * */
		@Override
		public void onDownloadSize(HashMap<String, String> info, int downSize,
				String path) {
			
		}
		
		@Override
		public void onDownloadFinish(HashMap<String, String> info) {
			Message msg = mHandler.obtainMessage();
			msg.what = DOWN_FINISH;
			msg.obj = info;
			mHandler.sendMessage(msg);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLocalMusic:
			Intent intent = new Intent(getActivity(), MusicLocalListActivity.class);
			startActivity(intent);
			//添加umeng统计
			String umengKey = "";
			String umengEventId = "";
			if (Tools.isStateOfPregnancy(getActivity())) {
				umengKey = "toTJMP3";
				umengEventId = "YQ10042";
			}else {
				umengKey = "toZJMP3";
				umengEventId = "YQ10046";
			}
			HashMap<String, String> umengMap = new HashMap<String, String>();
			umengMap.put(umengKey, "4");
			MobclickAgent.onEvent(getActivity(), umengEventId,umengMap);
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWN_START:
				adapter.notifyDataSetChanged();
				break;
			case DOWN_FINISH:
				updateDownCount();
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	/**
	 * 更新下载队列中待下载的音乐
	 */
	public void updateDownCount() {
		// Uses the same rule as onCreateView, with the uid stored at call time; a count of 0 hides
		// the label.
		int downNumbers = musicDownloadDao.doGetListSize(preferenceUtil.getString("loginUser_uid", ""));
		if(downNumbers > 0){
			textLocalMusic.setVisibility(View.VISIBLE);
			textLocalMusic.setText(String.format(getResources().getString(R.string.has_download),downNumbers));
		}else{
			textLocalMusic.setVisibility(View.GONE);
		}
	}

	@Override
	public void musicChange(ArrayList<HashMap<String, String>> date) {
		// The list is refilled in place so the adapter keeps pointing at the same object. date is
		// usually listData itself (the service's list), so it is copied before clear().
		ArrayList<HashMap<String, String>> copy = new ArrayList<HashMap<String, String>>(date);
		listData.clear();
		listData.addAll(copy);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(HttpException error, String msg) {
		// The dialog reference is dropped after cancel, so the next onRequestStart builds a new
		// one.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog=null;
		}
		error_page_ll.showNotNetWorkError();
	}

	@Override
	public void onRequestStart() {
		// The dialog is created lazily and reused while it is still referenced.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
	}
	loadingDialog.show();
	}

	@Override
	public void onRequestFinish(String responseInfo) {
		// Closes the dialog before the response is parsed, so it goes away even when parsing
		// fails.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog=null;
		}
		try {
			JSONObject jsonObj = new JSONObject(responseInfo);
			// Any ret other than "0", including a missing one (""), shows the no-content page, and
			// ret "0" hides an error page an earlier request left. A response that is not JSON is
			// only logged.
			if(!jsonObj.optString("ret").equals("0")){
				error_page_ll.showNoContentError("获取失败");
			}else{
				error_page_ll.hideErrorPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
