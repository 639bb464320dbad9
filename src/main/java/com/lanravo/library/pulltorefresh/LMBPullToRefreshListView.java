/*
 * Exposes the parent list's headView and footView and switches the footer's visibility.
 */
package com.lanravo.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanravo.widget.PullToRefreshListView;

/**
 * 公共库里的下拉刷新列表：与PullToRefreshListView相同，另可取头部和底部
 */
public class LMBPullToRefreshListView extends PullToRefreshListView {

	public LMBPullToRefreshListView(Context context) {
		super(context);
	}

	public LMBPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getHeadView() {
		return headView;
	}

	public View getFootView() {
		return footView;
	}

	public void hiddenFootView() {
		// Hides only footView; footContent keeps its own visibility.
		footView.setVisibility(GONE);
	}

	public void showFootView() {
		footView.setVisibility(VISIBLE);
	}

	/** 底部完全不占位 */
	public void setFootViewGone() {
		// Hides both views. showFootView restores only footView, so footContent stays gone
		// afterwards.
		footContent.setVisibility(GONE);
		footView.setVisibility(GONE);
	}
}
