/*
 * Switches a loading panel between three states: animated loading, error with a reload control,
 * and hidden. The annotated views are injected from the given root view, and the caller's listener
 * goes on the reload control, so the constructor must run before any state method.
 */
package com.lanravo.pregnancypartner.weight;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prirerix.home.widget.view.GifView;
import com.lanravo.pregnancypartner.R;

public class WeightMainLoadingPlugin {
	@ViewInject(R.id.weight_main_data_error_loading)
	private GifView mLoadingImage = null;
	@ViewInject(R.id.weight_main_data_error_re_load)
	public TextView mLoadingReLoad = null;
	private View mRootView = null;
	public WeightMainLoadingPlugin(Activity act , View.OnClickListener listener , View rootView) {
		mRootView = rootView;
		ViewUtils.inject(this , mRootView);
		mLoadingReLoad.setOnClickListener(listener);
	}
	public void start() {//开始加载
		mRootView.setVisibility(View.VISIBLE);
		mLoadingImage.setVisibility(View.VISIBLE);
		mLoadingReLoad.setVisibility(View.GONE);
		// The animation resource is set again on each start, after the image has been made
		// visible.
		mLoadingImage.setMovieResource(R.drawable.weight_load_big);
	}
	public void stopForError() {//停止加载 失败
		mRootView.setVisibility(View.VISIBLE);
		mLoadingImage.setVisibility(View.GONE);
		mLoadingReLoad.setVisibility(View.VISIBLE);
	}
	public void stopForSuccess() {//停止加载 成功
		mLoadingImage.setVisibility(View.GONE);
		mLoadingReLoad.setVisibility(View.GONE);
		mRootView.setVisibility(View.GONE);
	}
	
}
