/*
 * Placeholder view built in code with a progress bar, a tip line and a retry button. Each state
 * method goes through show(), which sets the progress bar, tip and button and records whether a
 * tap should retry. Taps on the whole view and on the button share one listener that acts only in
 * a failed state, switching back to loading before it calls the Reload callback.
 */
package com.lanravo.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中 / 加载失败（点击重试）/ 无数据 的占位页
 */
public class ClickScreenToReload extends LinearLayout {

	public interface Reload {
		void OnReloadClick(View v);
	}

	/** 加载中的部分 */
	public final LinearLayout loadingLayout;
	/** 失败/空页面的部分 */
	public final LinearLayout reloadlayout;
	public final TextView error_show_tv;
	private final ProgressBar progressBar;
	private final Button reloadButton;
	private Reload reload;
	/**
	 * True only after setloadfail or setShowButonVisible; it gates the retry listener.
	 */
	private boolean failed;

	public ClickScreenToReload(Context context) {
		this(context, null);
	}

	public ClickScreenToReload(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Clickable so taps reach the shared listener instead of the views underneath.
		setClickable(true);
		loadingLayout = new LinearLayout(context);
		loadingLayout.setGravity(Gravity.CENTER);
		addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progressBar = new ProgressBar(context);
		loadingLayout.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		reloadlayout = new LinearLayout(context);
		reloadlayout.setOrientation(VERTICAL);
		reloadlayout.setGravity(Gravity.CENTER);
		addView(reloadlayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		error_show_tv = new TextView(context);
		error_show_tv.setTextColor(Color.parseColor("#999999"));
		error_show_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		error_show_tv.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
		reloadlayout.addView(error_show_tv, lp);
		reloadButton = new Button(context);
		reloadButton.setText("重新加载");
		reloadlayout.addView(reloadButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setLoading clears the failed flag first, so further taps before the result
				// arrives do not call the callback again.
				if (failed && reload != null) {
					setLoading();
					reload.OnReloadClick(v);
				}
			}
		};
		reloadButton.setOnClickListener(click);
		setOnClickListener(click);
		// Starts in the loading state.
		setLoading();
	}

	public void setReloadClick(Reload reload) {
		this.reload = reload;
	}

	public void setLoading() {
		show(false, true, "正在加载...", false);
	}

	public void setloadfail() {
		show(true, false, "加载失败，点击屏幕重试", false);
	}

	public void setloadEmpty() {
		// The empty and no-result states show text only, with no spinner and no retry.
		show(false, false, "暂无数据", false);
	}

	public void setSearchNull() {
		show(false, false, "没有找到相关内容", false);
	}

	/** 失败页带重试按钮 */
	public void setShowButonVisible() {
		show(true, false, "网络不给力", true);
	}

	/** failed 为 true 时点击重试 */
	private void show(boolean failed, boolean loading, String tip, boolean button) {
		this.failed = failed;
		// Only the progress bar, tip and button change; the two sub-layouts keep whatever
		// visibility they have.
		progressBar.setVisibility(loading ? VISIBLE : GONE);
		error_show_tv.setText(tip);
		reloadButton.setVisibility(button ? VISIBLE : GONE);
	}
}
