/*
 * A ListView with a pull-down header and a load-more footer. onTouchEvent moves the header through
 * DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING and calls onRefresh when released past
 * the header height; the caller then calls onRefreshComplete. Stopping with the last row visible
 * calls onLoadingMore, which the caller ends with one of the setOnLoadingMoreCompelete overloads.
 * The list is its own scroll listener, so outside scroll listeners are stored and forwarded
 * instead of replacing it.
 */
package com.lanravo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadingMoreListener {
		void onLoadingMore(AbsListView view, int scrollState);
	}

	/** 列表上滑/下滑（用于隐藏或显示浮动栏），isShow 为 true 表示下滑 */
	public interface OnMoveListener {
		void onMoveList(Boolean isShow);
	}

	public interface OnScrollStateChangedListener {
		void onScrollStateChanged(AbsListView view, int scrollState);
	}

	/**
	 * Header states; only REFRESHING blocks new pulls and load-more.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 下拉距离与头部位移的比例 */
	private static final float RATIO = 2.5f;

	protected LinearLayout headView;
	protected TextView headText;
	protected ProgressBar headProgress;
	/**
	 * Pixel height of the header row (50dp); a top padding of minus this value hides the header.
	 */
	protected int headHeight;

	protected LinearLayout footView;
	protected LinearLayout footContent;
	protected TextView footText;
	protected ProgressBar footProgress;

	private String downStr = "下拉刷新";
	private String releaseStr = "松开刷新";

	private int state = DONE;
	/**
	 * Y where pulling began, or -1 while the gesture has not reached the top of the list.
	 */
	private float startY = -1;
	/**
	 * loadingMore blocks a second request, allLoaded stops requests until the next refresh, and
	 * loadFailed enables tap-to-retry on the footer.
	 */
	private boolean loadingMore;
	private boolean allLoaded;
	private boolean loadFailed;
	/**
	 * First visible position from the previous onScroll, compared against the new one to tell
	 * scroll direction.
	 */
	private int lastFirstVisible;

	private OnRefreshListener refreshListener;
	private OnLoadingMoreListener loadingMoreListener;
	private OnMoveListener moveListener;
	private OnScrollListener extraScrollListener;
	private OnScrollStateChangedListener scrollStateChangedListener;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int dp(float v) {
		return com.lanravo.utils.Tools.dip2px(getContext(), v);
	}

	private void init(Context context) {
		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER_HORIZONTAL);
		headHeight = dp(50);
		LinearLayout headInner = new LinearLayout(context);
		headInner.setGravity(Gravity.CENTER);
		headProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headProgress.setVisibility(GONE);
		headInner.addView(headProgress);
		headText = new TextView(context);
		headText.setTextColor(Color.parseColor("#999999"));
		headText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		headText.setPadding(dp(8), 0, 0, 0);
		headText.setText(downStr);
		headInner.addView(headText);
		headView.addView(headInner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, headHeight));
		// 负的上边距把头部藏起来，下拉时逐渐露出
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable and with no data object.
		addHeaderView(headView, null, false);

		footView = new LinearLayout(context);
		footView.setGravity(Gravity.CENTER);
		footContent = new LinearLayout(context);
		footContent.setGravity(Gravity.CENTER);
		footContent.setMinimumHeight(dp(44));
		footProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footContent.addView(footProgress);
		footText = new TextView(context);
		footText.setTextColor(Color.parseColor("#999999"));
		footText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		footText.setPadding(dp(8), 0, 0, 0);
		footContent.addView(footText);
		footView.addView(footContent);
		// A tap on the footer retries only after a failed load.
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadFailed) {
					startLoadingMore(SCROLL_STATE_IDLE);
				}
			}
		});
		// Only the footer content is hidden; the footer view stays attached, so showing the
		// content later needs no re-adding.
		footContent.setVisibility(GONE);
		addFooterView(footView, null, false);
		// super is called because the override below only stores the listener.
		super.setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
		this.loadingMoreListener = listener;
	}

	public void setLoadingMoreEnable(OnLoadingMoreListener listener) {
		setOnLoadingMoreListener(listener);
	}

	public void setOnMoveListener(OnMoveListener listener) {
		this.moveListener = listener;
	}

	/** 额外的滚动监听（本控件自己占用了setOnScrollListener） */
	public void setOnScrollListenerExtra(OnScrollListener listener) {
		this.extraScrollListener = listener;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		this.scrollStateChangedListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.extraScrollListener = l;
	}

	public void setDownStr(String s) {
		downStr = s;
	}

	public void setReleaseStr(String s) {
		releaseStr = s;
	}

	/** 刷新完成，收起头部 */
	public void onRefreshComplete() {
		state = DONE;
		// Also clears allLoaded so paging can start again after a refresh.
		allLoaded = false;
		updateHead(-headHeight);
	}

	/** 本页加载完成，还可以继续加载 */
	public void setOnLoadingMoreCompelete() {
		setOnLoadingMoreCompelete(false, false);
	}

	/** isAllLoaded 为 true 时不再加载更多 */
	public void setOnLoadingMoreCompelete(boolean isAllLoaded) {
		setOnLoadingMoreCompelete(isAllLoaded, false);
	}

	/** isFail 为 true 时底部显示失败，点击重试 */
	public void setOnLoadingMoreCompelete(boolean isAllLoaded, boolean isFail) {
		loadingMore = false;
		loadFailed = isFail;
		// A failure never counts as all loaded, which keeps the retry path open.
		allLoaded = isAllLoaded && !isFail;
		if (isFail) {
			footContent.setVisibility(VISIBLE);
			footProgress.setVisibility(GONE);
			footText.setText("加载失败，点击重试");
		} else if (allLoaded) {
			footContent.setVisibility(VISIBLE);
			footProgress.setVisibility(GONE);
			footText.setText("没有更多了");
		} else {
			footContent.setVisibility(GONE);
		}
	}

	public void hiddenFootChildView() {
		footContent.setVisibility(GONE);
	}

	public void showFootChildView() {
		footContent.setVisibility(VISIBLE);
	}

	public void addFootChildView(TextView tv) {
		footView.addView(tv);
	}

	public void setFootViewBackground(int color) {
		footView.setBackgroundColor(color);
	}

	private void startLoadingMore(int scrollState) {
		// Skipped with no listener, while a load is running, after everything is loaded, or during
		// a refresh, so the two requests never overlap.
		if (loadingMoreListener == null || loadingMore || allLoaded || state == REFRESHING) {
			return;
		}
		loadingMore = true;
		loadFailed = false;
		footContent.setVisibility(VISIBLE);
		footProgress.setVisibility(VISIBLE);
		footText.setText("正在加载...");
		loadingMoreListener.onLoadingMore(this, scrollState);
	}

	private void updateHead(int paddingTop) {
		// Top padding from -headHeight (hidden) to 0 (fully shown) sets how much header is
		// visible; larger values push it further down.
		headView.setPadding(0, paddingTop, 0, 0);
		if (state == REFRESHING) {
			headProgress.setVisibility(VISIBLE);
			headText.setText("正在刷新...");
		} else {
			headProgress.setVisibility(GONE);
			headText.setText(state == RELEASE_TO_REFRESH ? releaseStr : downStr);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pulling counts only if the list is at its top when the finger goes down.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If the list reaches its top during a drag, pulling starts from that point.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0 && state != REFRESHING) {
					// Finger travel is divided by RATIO: with headHeight 100, a 300px drag gives
					// offset 120, so the state becomes RELEASE_TO_REFRESH with header padding 20;
					// a 200px drag gives 80, PULL_TO_REFRESH, padding -20.
					int offset = (int) ((ev.getY() - startY) / RATIO);
					if (offset > 0) {
						state = offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						updateHead(offset - headHeight);
						if (getFirstVisiblePosition() == 0) {
							// Keeps the list on its first row while the header grows.
							setSelection(0);
						}
					} else if (state != DONE) {
						state = DONE;
						updateHead(-headHeight);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing past the header height starts a refresh with the header fully shown at
				// padding 0; releasing short of it hides the header again.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					updateHead(0);
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					updateHead(-headHeight);
				}
				startY = -1;
				break;
			default:
				break;
			}
		}
		// The event still goes to ListView so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling stops with the last position visible; getCount includes the
		// header and footer, so that last position is the footer.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
			startLoadingMore(scrollState);
		}
		if (scrollStateChangedListener != null) {
			scrollStateChangedListener.onScrollStateChanged(view, scrollState);
		}
		if (extraScrollListener != null) {
			extraScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (moveListener != null && firstVisibleItem != lastFirstVisible) {
			// A smaller first visible position than before means scrolling toward the top,
			// reported as true.
			moveListener.onMoveList(firstVisibleItem < lastFirstVisible);
		}
		lastFirstVisible = firstVisibleItem;
		if (extraScrollListener != null) {
			extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
