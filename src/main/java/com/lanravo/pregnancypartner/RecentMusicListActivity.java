/*
 * Sets up a screen titled with the recent music list string, hides the right title-bar button and
 * wires the left one to go back; init also looks up the list view.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public class RecentMusicListActivity extends BaseActivity implements View.OnClickListener {

	private ListView listRecentMusicList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.recent_music_list);
		init();
		setValues();
	}
	
	private void init(){
		setTitle(R.string.recent_music_list);
		btnLeft.setOnClickListener(this);
		hideBtnRight();
		
		listRecentMusicList = (ListView) findViewById(R.id.listRecentMusicList);
	}
	
	private void setValues() {
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the left button is handled, acting as back.
		switch (v.getId()) {
		case R.id.btnLeft:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
