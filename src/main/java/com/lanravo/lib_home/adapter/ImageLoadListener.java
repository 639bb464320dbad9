/*
 * When a bitmap has loaded into an ImageView, removes that view's background so the placeholder no
 * longer shows behind it. Failed loads, or loads that return no bitmap, keep the placeholder.
 */
package com.lanravo.lib_home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载完成后去掉占位背景
 */
public class ImageLoadListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view instanceof ImageView && loadedImage != null) {
			view.setBackgroundDrawable(null);
		}
	}
}
