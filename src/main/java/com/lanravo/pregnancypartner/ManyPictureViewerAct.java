/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching Intent under
 * "urlList", opening at the index given by "position" (default 0). The bottom bar's page label is
 * set once here and then kept in step by the page-change listener. Tapping any image closes the
 * screen.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.adapter.ManyPictureAdapter;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * 查看多张图片
 */
public class ManyPictureViewerAct extends BaseActivity {
	
	//底部操作栏
	@ViewInject(R.id.bottom_rl)
	private RelativeLayout bottom_rl;
	//点赞
	@ViewInject(R.id.zan_iv)
	private ImageView zan_iv;
	//删除
	@ViewInject(R.id.delete_iv)
	private ImageView delete_iv;
	//页码
	@ViewInject(R.id.page_tv)
	private TextView page_tv;
	//图片浏览
	@ViewInject(R.id.viewer)
	private GalleryViewPager viewer;
	
	/** 图片url列表 */
	private ArrayList<String> urlList;
	/** 当前位置 */
	private int position = 0;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preg_album_big_picture_act);
		ViewUtils.inject(this);
		//底部操作栏的点赞 删除 暂不显示
		zan_iv.setVisibility(View.GONE);
		delete_iv.setVisibility(View.GONE);
		if (getIntent().hasExtra("urlList")) {
			urlList = getIntent().getStringArrayListExtra("urlList");
			position = getIntent().getIntExtra("position", 0);
		}
		
		//页码
		page_tv.setText(position+1+"/"+urlList.size());
		ManyPictureAdapter pagerAdapter = new ManyPictureAdapter(this, urlList);
		viewer = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one alive, so swiping back a short
		// way does not rebuild them.
		viewer.setOffscreenPageLimit(3);
		viewer.setAdapter(pagerAdapter);//设置适配器
		// Called after setAdapter because the pager can only jump to a page once the adapter
		// provides it.
		viewer.setCurrentItem(position);//跳转到指定页面
		viewer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int page) {
				// Page indexes are zero-based, so with five URLs the first page (0) shows "1/5"
				// and the last (4) shows "5/5".
				page_tv.setText((page+1) + "/" + urlList.size());
			}
			
			@Override
			public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		//点击图片关闭页面
		viewer.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				finish();
			}
		});
	}


}
