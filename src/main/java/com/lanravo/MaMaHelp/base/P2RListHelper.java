/*
 * Builds a ListView with a status footer inside a SwipeRefreshLayout and adds it to the given
 * root. A pull calls host.onPullRefresh. Scrolling to the last row calls host.onLoadMore once, and
 * then the loading flag blocks further loads until the caller clears it. The caller clears it by
 * setting loading to false or by calling setFootViewNoMore or setFootViewGone. noMore blocks
 * load-more until setFootViewGone.
 */
package com.lanravo.MaMaHelp.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.utils.Tools;

/**
 * 下拉刷新、滑到底加载更多的列表：放进页面根布局，底部一个“加载中/没有更多”脚
 */
class P2RListHelper {

	interface Host {
		void onPullRefresh();

		void onLoadMore();
	}

	final ListView listView;
	final SwipeRefreshLayout refreshLayout;
	final TextView footView;
	/**
	 * Set true when a load-more starts. Repeated scroll events cannot trigger again until the host
	 * resets it.
	 */
	boolean loading;
	/**
	 * Set by setFootViewNoMore and cleared only by setFootViewGone; while it is true, scrolling to
	 * the end loads nothing.
	 */
	boolean noMore;

	P2RListHelper(Context context, ViewGroup root, final Host host, final AbsListView.OnScrollListener extraScroll) {
		listView = new ListView(context);
		footView = new TextView(context);
		int pad = Tools.dip2px(context, 12);
		footView.setPadding(pad, pad, pad, pad);
		footView.setGravity(Gravity.CENTER);
		footView.setTextColor(0xFF999999);
		footView.setText("加载中…");
		// The footer cannot be selected but still counts in the adapter total seen by onScroll.
		listView.addFooterView(footView, null, false);
		refreshLayout = new SwipeRefreshLayout(context);
		refreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				host.onPullRefresh();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (extraScroll != null) {
					extraScroll.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// For example, 10 rows plus the footer give total 11. With first 5 and visible 6,
				// 11 >= 11, so a load starts. total > 1 stops the footer alone from triggering,
				// and no load starts during a pull refresh.
				if (total > 1 && first + visible >= total && !loading && !noMore && !refreshLayout.isRefreshing()) {
					loading = true;
					footView.setVisibility(View.VISIBLE);
					footView.setText("加载中…");
					host.onLoadMore();
				}
				// The extra listener gets every event, after this listener's own check.
				if (extraScroll != null) {
					extraScroll.onScroll(view, first, visible, total);
				}
			}
		});
		if (root instanceof LinearLayout && ((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
			// In a vertical LinearLayout, height 0 with weight 1 fills the space left by the other
			// children.
			root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		} else if (root != null) {
			// Other roots get it at index 0, so views already in the root draw above it.
			root.addView(refreshLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	void setFootViewNoMore() {
		loading = false;
		noMore = true;
		footView.setVisibility(View.VISIBLE);
		footView.setText("没有更多了");
	}

	void setFootViewGone() {
		loading = false;
		noMore = false;
		footView.setVisibility(View.GONE);
	}

	void setRefreshComplete() {
		refreshLayout.setRefreshing(false);
	}
}
