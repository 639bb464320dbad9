/*
 * Binds a ContentModule passed in directly, and overrides itemClick so each line opens the new
 * video list for its item id. Any other input clears the row.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.view.View;

import com.lanravo.base.AppManagerWrapper;
import com.prirerix.home.main.bean.PPFetusMainBean;

/**
 * 首页（宝宝/备孕）信息流：视频模块，一条按视频 id 在视频播放页（VideoListActivity）播放。
 */
public class VideoHolderView extends MainItemHolderView {

	public VideoHolderView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object bean) {
		renderModule(bean instanceof PPFetusMainBean.ContentModule ? (PPFetusMainBean.ContentModule) bean : null);
	}

	/**
	 * Because a listener is returned for every item, the item's url, typeid and tid are never used
	 * here; "0" is always the last argument.
	 */
	@Override
	protected OnClickListener itemClick(final PPFetusMainBean.ContentItem item) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManagerWrapper.getInstance().getAppManger().startNewVideoListActivity(v.getContext(), item.id, "0");
			}
		};
	}
}
