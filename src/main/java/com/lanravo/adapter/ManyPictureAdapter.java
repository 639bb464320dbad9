/*
 * Hands a context and a list of image URLs straight to UrlPagerAdapter and adds no behaviour of
 * its own.
 */
package com.lanravo.adapter;

import android.content.Context;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 多图浏览（ManyPictureViewerAct）：每页一张可缩放的网络图片
 */
public class ManyPictureAdapter extends UrlPagerAdapter {

	public ManyPictureAdapter(Context context, List<String> urlList) {
		super(context, urlList);
	}
}
