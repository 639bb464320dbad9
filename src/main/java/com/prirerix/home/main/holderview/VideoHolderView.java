package com.prirerix.home.main.holderview;

import android.content.Context;

import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：视频模块。
 */
public class VideoHolderView extends MainItemHolderView {

	public VideoHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean.ContentModule ? (PPFetusMainBean.ContentModule) bean : null);
	}
}
