/*
 * Runs a repeating timer on the main thread that gives the listener a rising index and the current
 * config once per interval. init resets the index and restarts the timer. pauseCycle cancels the
 * timer and keeps init from restarting it. continueCycle clears the pause and schedules the timer
 * again. Every entry point removes pending callbacks before it posts, and a run posts itself only
 * after it has been dequeued, so at most one cycle is ever waiting.
 */
package com.lanravo.MaMaHelp.base.robot;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * 首页小助手（机器人）的轮换周期：按配置的间隔（秒）轮换提示，页面不在前台时暂停
 */
public class RobotManager {

	public interface OnRobotCycleListener {
		void onCycle(int index, JSONObject robot);
	}

	private static RobotManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private JSONObject robot;
	private int index;
	private boolean paused;
	private OnRobotCycleListener listener;

	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			// Returning here without posting again ends the loop.
			if (robot == null || paused) {
				return;
			}
			// init sets index to 0, so the first callback after init gets 1.
			index++;
			if (listener != null) {
				listener.onCycle(index, robot);
			}
			handler.postDelayed(this, getInterval());
		}
	};

	public static synchronized RobotManager getInstance() {
		if (instance == null) {
			instance = new RobotManager();
		}
		return instance;
	}

	/** 配置为 null 时关闭 */
	public void init(JSONObject robot) {
		handler.removeCallbacks(cycle);
		this.robot = robot;
		index = 0;
		if (robot != null && !paused) {
			handler.postDelayed(cycle, getInterval());
		}
	}

	public void setOnRobotCycleListener(OnRobotCycleListener l) {
		listener = l;
	}

	public void pauseCycle() {
		paused = true;
		handler.removeCallbacks(cycle);
	}

	public void continueCycle() {
		paused = false;
		handler.removeCallbacks(cycle);
		if (robot != null) {
			handler.postDelayed(cycle, getInterval());
		}
	}

	private long getInterval() {
		int sec = robot == null ? 0 : robot.optInt("interval", 30);
		// The interval has a floor of 5 seconds. A missing key gives 30, which is 30000 ms. A
		// configured value of 2 is raised to 5000 ms.
		return Math.max(sec, 5) * 1000L;
	}
}
