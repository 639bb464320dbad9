package com.lanravo.MaMaHelp.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.base.domain.DressUpBean;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.widget.MultiPointTouchImageView;

import java.util.ArrayList;

/**
 * 装扮大图预览：extra "dressUpBean" 的图片左右翻看，从 "currSelectIndex" 张开始，点击关闭
 */
public class DressUpDetailBigImgActivity extends LmbBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DressUpBean bean = (DressUpBean) getIntent().getSerializableExtra("dressUpBean");
		final ArrayList<String> pics = bean == null || bean.pic == null ? new ArrayList<String>() : bean.pic;
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				MultiPointTouchImageView iv = new MultiPointTouchImageView(container.getContext());
				ImageLoader.getInstance().displayImage(pics.get(position), iv, OptionsManager.optionsPicLarge);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("currSelectIndex", 0));
	}
}
