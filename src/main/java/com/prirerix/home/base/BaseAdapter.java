/*
 * Base list adapter that adds the shared image loader, emoji text display, a request runner and
 * empty request callbacks. Unless a subclass overrides getCount and getItem, the list shows no
 * rows.
 */
package com.prirerix.home.base;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.utils.EmojiLoadTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表适配器基类：图片加载器、请求线程池与请求回调的默认实现、表情文字；未覆盖时列表为空。
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter implements LmbRequestCallBack {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static, so every adapter instance shares these two threads: at most two requests run at once
	 * and the rest wait in the queue.
	 */
	protected static ExecutorService executorService = Executors.newFixedThreadPool(2);

	public BaseAdapter() {
	}

	/**
	 * Subclasses that need the context must keep it themselves; nothing here stores it.
	 */
	public BaseAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 显示带表情标签的文字 */
	public void setEmojiContent(String content, Activity activity, TextView textView) {
		EmojiLoadTools.getInstance(activity).setEmojiTextView(textView, content);
	}

	/** 在共享线程池里执行请求 */
	public void requestData(Runnable runnable) {
		executorService.execute(runnable);
	}

	@Override
	public void onStart(int requestId) {
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
	}
}
