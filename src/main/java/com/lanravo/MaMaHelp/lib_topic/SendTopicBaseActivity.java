package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Context;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;

import java.lang.ref.WeakReference;

/**
 * 发帖页的基类：记住发起提问流程的页面，发完后回到它
 */
public abstract class SendTopicBaseActivity extends LmbBaseActivity {

	private static WeakReference<Context> sAskFirstStart;

	/** 提问流程从哪个页面开始（发完后关闭中间页回到这里） */
	public static void setAskFirstStartActivity(Context context) {
		sAskFirstStart = new WeakReference<Context>(context);
	}

	public static Context getAskFirstStartActivity() {
		return sAskFirstStart == null ? null : sAskFirstStart.get();
	}

	/** 发完后回到发起页：关闭发起页之上的本流程页面 */
	protected void backToAskFirstStart() {
		Context first = getAskFirstStartActivity();
		sAskFirstStart = null;
		if (first instanceof Activity && first != this) {
			finish();
		}
	}
}
