package com.prirerix.home.main.preg.mediamodule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.lanravo.utils.Tools;

/**
 * 视频详情：即 VideoPlayerAct 页面，以路由使用的名字启动。
 */
public class VideoPlayerDetailActivity extends VideoPlayerAct {

	public static void startVideoPlayerDetailActivity(Context context, String id, String from) {
		Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("from", from);
		Tools.startActivity(context, intent);
	}

	/** 带标签进入时第二个参数是标签、第三个是视频 id；只给一个 id 时它在第二个参数 */
	public static void startVideoPlayerDetailActivity(Context context, String tag, String id, String labeName) {
		Intent intent = new Intent(context, VideoPlayerDetailActivity.class);
		intent.putExtra("id", TextUtils.isEmpty(id) ? tag : id);
		intent.putExtra("tag", TextUtils.isEmpty(id) ? "" : tag);
		intent.putExtra("labeName", labeName);
		Tools.startActivity(context, intent);
	}
}
