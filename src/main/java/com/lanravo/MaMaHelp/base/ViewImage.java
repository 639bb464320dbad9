package com.lanravo.MaMaHelp.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.widget.MultiPointTouchImageView;

/**
 * 查看大图（可双指缩放），点击关闭
 */
public class ViewImage extends LmbBaseActivity {

	public static void startViewImage(Activity activity, String url) {
		Intent intent = new Intent(activity, ViewImage.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		MultiPointTouchImageView image = new MultiPointTouchImageView(this);
		root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), image, OptionsManager.optionsPicLarge);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
