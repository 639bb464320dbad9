/*
 * Shows the list of albums and, on a tap, returns the chosen `ImageManager.bucketList` entry as
 * the serializable "bucket" extra with `RESULT_OK`, then closes; `BucketAct` reads it in
 * `onActivityResult`. The back button closes without a result.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.BucketListAdapter;
import com.prirerix.home.utils.ImageManager;
import com.lanravo.widget.PullToRefreshListView;

public class BucketListAct extends BaseActivity{
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	BucketListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		title_text_tv.setText("相册");
		adapter=new BucketListAdapter(this, bitmapUtils);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// The row position is shifted down by one before indexing. For example, tapping
				// position 1 returns `bucketList.get(0)`.
				intent.putExtra("bucket", ImageManager.bucketList.get(position-1));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	
	@OnClick({ R.id.back })
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}
}
