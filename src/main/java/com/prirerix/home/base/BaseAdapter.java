package com.prirerix.home.base;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表适配器基类：图片加载器与请求线程池。
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected static ExecutorService executorService = Executors.newFixedThreadPool(2);

	public BaseAdapter() {
	}

	public BaseAdapter(Context context) {
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 在共享线程池里执行请求 */
	public void requestData(Runnable runnable) {
		synchronized (BaseAdapter.class) {
			if (executorService == null) {
				executorService = Executors.newFixedThreadPool(2);
			}
		}
		executorService.execute(runnable);
	}
}
