/*
 * Lets the user pick up to nine images from a grid into the shared `app.imageChose` collection on
 * the application object. The grid first shows a copy of `ImageManager.imageList`. The album
 * button opens `BucketListAct` for a result and swaps in the returned bucket's images. Confirm
 * needs at least one selection: it either returns `RESULT_OK` to `PregAlbumAddAct` or opens that
 * screen, forwarding `from`, `week_id` and `is_public`. The counter is refreshed in `onResume`
 * because the selection lives on the application, not on this screen.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.BucketGridAdapter;
import com.lanravo.entity.Bucket;
import com.lanravo.entity.Images;
import com.prirerix.home.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class BucketAct extends BaseActivity {
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.album_btn)
	private Button album_btn;
	@ViewInject(R.id.confirm_btn)
	private Button confirm_btn;
	@ViewInject(R.id.grid_view)
	private GridView grid_view;
	@ViewInject(R.id.num_tv)
	private TextView num_tv;
	/**
	 * Backing list of the grid adapter, refilled in place with `clear` and `addAll` so the adapter
	 * keeps the same list reference.
	 */
	private List<Images> imageList;
	private BucketGridAdapter adapter;
	/**
	 * Request code that ties the album picker's result back to `onActivityResult`.
	 */
	public static final int BUCKETLIST_ACT=359;
	private App app;
	/**
	 * `from`, `week_id` and `is_public` default to empty strings when the intent lacks the extra;
	 * they are only compared or forwarded.
	 */
	private String from="";
	private String week_id="";
	private String is_public="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bucket_act);
		ViewUtils.inject(this);
		if(getIntent().hasExtra("from")){
			from=getIntent().getStringExtra("from");
		}
		if(getIntent().hasExtra("week_id")){
			week_id=getIntent().getStringExtra("week_id");
		}
		if(getIntent().hasExtra("is_public")){
			is_public=getIntent().getStringExtra("is_public");
		}
		app=(App)getApplication();
		initData();
	}

	@OnClick({ R.id.album_btn, R.id.back ,R.id.confirm_btn})
	public void onClick(View v) {
		if (v == album_btn) {
			Intent intent=new Intent();
			intent.setClass(this, BucketListAct.class);
			startActivityForResult(intent, BUCKETLIST_ACT);
		} else if (v == backBtn) {
			finish();
		}else if (v == confirm_btn) {
			if(app.imageChose.size()<1){
				showShortToast("请至少选择一张图片");
			}else {
				// When this screen was launched by `PregAlbumAddAct`, it just reports success,
				// since that screen reads the shared selection itself.
				if("PregAlbumAddAct".equals(from)){
					setResult(RESULT_OK);
					finish();
				}else {
					Intent intent=new Intent();
					intent.setClass(this, PregAlbumAddAct.class);
					intent.putExtra("from", from);
					intent.putExtra("week_id", week_id);
					intent.putExtra("is_public", is_public);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	private void initData() {
		imageList=new ArrayList<Images>();
		Log.v("tag", imageList.size()+"");
		// Copies the static list's references into a new list, so clearing `imageList` later
		// leaves `ImageManager.imageList` untouched.
		imageList.addAll(ImageManager.imageList);
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tick is toggled directly on the tapped row's view, not through the adapter.
				ImageView tick_iv=(ImageView)view.findViewById(R.id.tick_iv);
				Images image=imageList.get(position);
				// Tapping toggles selection; `contains` and `remove` rely on the `Images` objects'
				// equality.
				if(!app.imageChose.contains(image)){
					// Cap of nine: with 8 selected, a new tap adds one and shows "9/9", and the
					// next unselected tap only shows the limit toast.
					if(app.imageChose.size()<9){
						tick_iv.setVisibility(View.VISIBLE);
						app.imageChose.add(image);
						num_tv.setText(app.imageChose.size()+"/9");
					}else {
						showShortToast("最多选择9张");
					}
				}else {
					tick_iv.setVisibility(View.GONE);
					app.imageChose.remove(image);
					num_tv.setText(app.imageChose.size()+"/9");
				}
			}
		});
		adapter=new BucketGridAdapter(this, bitmapUtils, mScreenWidth, imageList);
		grid_view.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the album picker with `RESULT_OK` are used; a cancelled or null result
		// leaves the grid as it was.
		if(resultCode==RESULT_OK&&requestCode==BUCKETLIST_ACT){
			if(data!=null){
				Bucket bucket=(Bucket)(data.getSerializableExtra("bucket"));
				if(imageList!=null){
					imageList.clear();
					imageList.addAll(bucket.getImages());
					// The existing selection in `app.imageChose` is kept across album switches;
					// only the visible grid changes.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes "n/9" each time the screen returns, since the shared selection can change
		// while it is hidden.
		num_tv.setText(app.imageChose.size()+"/9");
	}
}
