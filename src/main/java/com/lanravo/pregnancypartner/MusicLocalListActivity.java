/*
 * Shows the current user's downloaded music, read from MusicDownloadDao, in a list. An edit mode
 * reveals a delete button, and the selected rows are deleted through a bound MusicService.
 * onCreate builds the views and loads the rows once. onResume binds to the service and onPause
 * unbinds it. The connection callback stores the service reference, and deletion depends on it.
 */
package com.lanravo.pregnancypartner;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lanravo.adapter.PrenatalLocalMusicAdapter;
import com.lanravo.db.dao.MusicDownloadDao;
import com.lanravo.services.MusicService;
import com.prirerix.home.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *胎教下载音乐 
 */
public class MusicLocalListActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	protected static final String TAG = "MusicLocalListActivity";
	private ListView listLocalMusic;
	/**
	 * The adapter gets this same list, so changes here show after notifyDataSetChanged.
	 * deleteDownMusic reads each row's "id" and "select" keys.
	 */
	private ArrayList<HashMap<String, String>> listLocalData = new ArrayList<HashMap<String, String>>();
	private PrenatalLocalMusicAdapter adapter;
	private MusicDownloadDao musicDownloadDao;
	private PreferenceUtil preferenceUtil;
	private Button btnDelete;
	private boolean isEdit = false;
	private MusicService musicService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.music_local_list);
		init();
		setValues();
	}
	
	private void init()
	{
		setTitle(R.string.local_music);
		btnLeft.setOnClickListener(this);
		btnRight.setText("编辑");
		btnRight.setOnClickListener(this);
		listLocalMusic = (ListView) findViewById(R.id.listLocalMusic);
		adapter = new PrenatalLocalMusicAdapter(this, listLocalData);
		// The adapter also handles item clicks, so row taps go to it rather than to this activity.
		listLocalMusic.setOnItemClickListener(adapter);
		listLocalMusic.setAdapter(adapter);
		musicDownloadDao = new MusicDownloadDao(getApplicationContext());
		preferenceUtil = PreferenceUtil.getInstance(this);
		btnDelete = (Button) findViewById(R.id.listLocalDelete);
		btnDelete.setOnClickListener(this);
	}
	
	private void setValues()
	{
		listLocalData.clear();
		// Loads rows for the uid saved under "loginUser_uid", or for an empty uid if none is
		// stored.
		listLocalData.addAll(musicDownloadDao.doGetList(preferenceUtil.getString("loginUser_uid", "")));
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 根据此方法判断页面是否能够编辑操作
	 * @return edit
	 */
	public boolean isEdit()
	{
		return this.isEdit;
	}
	
	public void setEdit(boolean edit)
	{
		this.isEdit = edit;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(musicServiceConnection != null)
		{
			unbindService(musicServiceConnection);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "-----------onResume------------");
		Intent intent = new Intent(this, MusicService.class);
		// With flags 0 the binding does not create the service. If it is not running,
		// onServiceConnected is not called and musicService stays unset.
		bindService(intent, musicServiceConnection, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			this.onBackPressed();
			break;
		case R.id.btnRight:
			// Each tap flips edit mode and shows or hides the delete button. The adapter is then
			// refreshed so the rows are redrawn for the new mode.
			isEdit = !isEdit;
			if(isEdit)
			{
				btnDelete.setVisibility(View.VISIBLE);
			}else {
				btnDelete.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.listLocalDelete:
			deleteDownMusic();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除下载音乐
	 */
	private void deleteDownMusic()
	{
		// Until the service has connected, a delete tap does nothing and the selections stay.
		if(musicService == null)
		{
			return;
		}
		StringBuffer db = null;
		HashMap<String, String> map;
		// Walking backwards keeps remove(i) from shifting rows not yet visited. For example, with
		// rows 1 and 3 of four selected, row 3 goes first and then row 1, and the ids are joined
		// as "id3,id1".
		for(int i = listLocalData.size() - 1; i >= 0; i--)
		{
			map = listLocalData.get(i);
			if(map.containsKey("select") && "1".equals(map.get("select")))
			{
				if(db == null)
				{
					db = new StringBuffer();
					db.append(map.get("id"));
				}else {
					db.append(",");
					db.append(map.get("id"));
				}
				listLocalData.remove(i);
			}
		}
		// db is only null when no row had "select" set to "1".
		if(db == null)
		{
			Toast.makeText(this, "请选择要删除的音乐", Toast.LENGTH_SHORT).show();
		}else {
			musicService.deleteMusic(db.toString());
			adapter.notifyDataSetChanged();
		}
	}
	
	private ServiceConnection musicServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e(TAG, "----------onServiceDisconnected-----------");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG, "----------onServiceConnected-----------");
			// A null binder closes the activity instead of leaving it without a service.
			if(service == null)
			{
				finish();
			}else {
				MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
				musicService = binder.getService();
			}
		}
	};

}
