/*
 * A ListView with a zero-height TextView header that grows as the user drags down from the top,
 * and a state machine over the constants below that ends each drag in a refresh, an ad jump or a
 * collapse. A footer shows while the next page loads. Touch handling in onTouchEvent drives
 * setState and release, and the host answers with onRefreshComplete, setOnLoadingMoreCompelete or
 * hiddenFootView. The list is its own scroll listener and forwards every scroll to the optional
 * OnScrollHeightListener before checking for load-more. Drag distance is also reported to
 * OnPullListener and turned into a title alpha.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 孕期首页的列表：下拉刷新（下拉很长且有下拉广告时松手直接进入广告）、上拉加载更多、
 * 刷新后顶部提示，并把滚动高度/下拉高度交给首页调整标题栏。
 */
public class LMBPullToRefreshListView_PregMainFragment extends ListView implements AbsListView.OnScrollListener {

	public static final int DONE = 0;
	public static final int PULL_TO_REFRESH = 1;
	public static final int RELEASE_TO_REFRESH = 2;
	public static final int REFRESHING = 3;
	public static final int RELEASE_TO_JUMP = 4;
	public static final int JUMPING = 5;

	/**
	 * Finger travel is divided by this, so moving 200 px pulls the header down 100 px.
	 */
	private static final int RATIO = 2;

	private final TextView mHeader;
	private final TextView mFooter;
	/**
	 * 60 dp in pixels is the pull needed to refresh; when an ad is set, three times this distance
	 * switches to the ad jump.
	 */
	private final int mRefreshDistance;
	private int mState = DONE;
	private boolean mRefreshable = true;
	private boolean mJumpAdEnable;
	private boolean mLoadingMore;
	private boolean mNoMore;
	/**
	 * Y where the current pull began, or -1 when the drag did not start with the first row
	 * visible.
	 */
	private float mStartY = -1;
	private int mPull;
	private String mAdUrl;
	private String mAdText;

	private OnRefreshListener mRefreshListener;
	private OnLoadingMoreListener mLoadingMoreListener;
	private RefreshStateChange mStateChange;
	private OnPullListener mPullListener;
	private jumpListener mJumpListener;
	private OnScrollHeightListener mScrollExtra;
	private Animator.AnimatorListener mPromptListener;

	public interface OnRefreshListener {
		void onRefresh();

		void onDirectJump();
	}

	public interface OnLoadingMoreListener {
		void onLoadingMore(AbsListView view, int what);
	}

	public interface RefreshStateChange {
		void onRefreshStateChangeListener(int state);

		void onTitleAlphaChange(float alpha);
	}

	public interface OnPullListener {
		void onPullHeight(int height);
	}

	public interface jumpListener {
		void jump(String url);
	}

	/** 把列表滚过的高度交给 OnHeightChange */
	public static class OnScrollHeightListener implements AbsListView.OnScrollListener {
		private final OnHeightChange change;

		public interface OnHeightChange {
			void onHeight(int height);

			/** 滚动状态变化（需要时覆盖） */
			default void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		}

		public OnScrollHeightListener(OnHeightChange change) {
			this.change = change;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (change != null) {
				change.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			View first = view.getChildAt(0);
			if (first == null || change == null) {
				return;
			}
			// Scrolled height is estimated by taking every row above as tall as the first visible
			// one: row 3 of height 200 with top -50 gives 650.
			change.onHeight(firstVisibleItem * first.getHeight() - first.getTop());
		}
	}

	public LMBPullToRefreshListView_PregMainFragment(Context context) {
		this(context, null);
	}

	public LMBPullToRefreshListView_PregMainFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		mRefreshDistance = (int) (60 * d);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(0xFF999999);
		mHeader.setHeight(0);
		// Not selectable; its height is the pull distance and is changed only through
		// setHeaderHeight.
		addHeaderView(mHeader, null, false);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setTextColor(0xFF999999);
		mFooter.setPadding(0, (int) (12 * d), 0, (int) (12 * d));
		mFooter.setVisibility(View.GONE);
		addFooterView(mFooter, null, false);
		// Registered on super so this class receives scroll events itself; extra listeners go
		// through setOnScrollListenerExtra, and calling setOnScrollListener would replace this one
		// and stop load-more.
		super.setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setLoadingMoreEnable(OnLoadingMoreListener l) {
		mLoadingMoreListener = l;
	}

	public void setRefreshStateChangeListener(RefreshStateChange l) {
		mStateChange = l;
	}

	public void setOnPullListener(OnPullListener l) {
		mPullListener = l;
	}

	public void setJumpListener(jumpListener l) {
		mJumpListener = l;
	}

	public void setOnScrollListenerExtra(OnScrollHeightListener l) {
		mScrollExtra = l;
	}

	public void setPromptAnimListener(Animator.AnimatorListener l) {
		mPromptListener = l;
	}

	public void setRefreshable(boolean refreshable) {
		mRefreshable = refreshable;
	}

	/** 是否允许下拉进入广告 */
	public void setJumpAdEnable(boolean enable) {
		mJumpAdEnable = enable;
	}

	/** 下拉广告：下拉到底松手打开 url；文字显示在下拉区 */
	public void setAdPtrUI(String pic, String url, int showtime, String promoText, String promoTitle, String promoImgUrl,
			String promoFocus) {
		mAdUrl = url;
		mAdText = TextUtils.isEmpty(promoText) ? promoTitle : promoText;
	}

	/** 孕期状态切换后清掉下拉广告 */
	public void setPregStateSwitch() {
		mAdUrl = null;
		mAdText = null;
		mJumpAdEnable = false;
	}

	public int getState() {
		return mState;
	}

	/** 一页加载完成，可继续上拉加载 */
	public void setOnLoadingMoreCompelete(boolean complete) {
		mLoadingMore = false;
		if (complete) {
			mFooter.setVisibility(View.GONE);
		}
	}

	/** 没有更多数据：隐藏底部并停止上拉加载 */
	public void hiddenFootView() {
		mNoMore = true;
		mLoadingMore = false;
		mFooter.setVisibility(View.GONE);
	}

	public void onRefreshComplete() {
		mNoMore = false;
		setState(DONE);
		setHeaderHeight(0);
	}

	/** 刷新后在顶部提示一下 */
	public void showPromp() {
		mHeader.setText("已为你更新首页内容");
		// Header height animates from the refresh distance to 0 over 1.5 s under the prompt text;
		// updates are skipped once a new drag has left DONE.
		ValueAnimator animator = ValueAnimator.ofInt(mRefreshDistance, 0);
		animator.setDuration(1500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mState == DONE) {
					setHeaderHeight((Integer) animation.getAnimatedValue());
				}
			}
		});
		if (mPromptListener != null) {
			animator.addListener(mPromptListener);
		}
		animator.start();
	}

	private void setHeaderHeight(int h) {
		mHeader.setHeight(Math.max(0, h));
		mHeader.requestLayout();
	}

	private void setState(int state) {
		// Repeated states are ignored, so the header text and the state listener change only on
		// real transitions.
		if (mState == state) {
			return;
		}
		mState = state;
		switch (state) {
			case PULL_TO_REFRESH:
				mHeader.setText("下拉刷新");
				break;
			case RELEASE_TO_REFRESH:
				mHeader.setText("松开刷新");
				break;
			case REFRESHING:
				mHeader.setText("正在刷新…");
				break;
			case RELEASE_TO_JUMP:
				mHeader.setText(TextUtils.isEmpty(mAdText) ? "松开有惊喜" : mAdText);
				break;
			default:
				break;
		}
		if (mStateChange != null) {
			mStateChange.onRefreshStateChangeListener(state);
		}
	}

	private boolean canJump() {
		return mJumpAdEnable && !TextUtils.isEmpty(mAdUrl);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshable && mState != REFRESHING && mState != JUMPING) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A pull starts only with the first row on screen; otherwise the start is
					// taken on the first move that finds it on screen.
					mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mStartY < 0 && getFirstVisiblePosition() == 0) {
						mStartY = ev.getY();
					}
					if (mStartY >= 0) {
						mPull = (int) ((ev.getY() - mStartY) / RATIO);
						if (mPull > 0) {
							setHeaderHeight(mPull);
							setSelection(0);
							// Example at density 3: the refresh distance is 180 px, so a 200 px
							// pull asks to refresh, and only a pull above 540 px with an ad
							// enabled asks to jump.
							if (canJump() && mPull > mRefreshDistance * 3) {
								setState(RELEASE_TO_JUMP);
							} else {
								setState(mPull >= mRefreshDistance ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
							}
							if (mPullListener != null) {
								mPullListener.onPullHeight(mPull);
							}
							if (mStateChange != null) {
								// Title alpha fades with the pull: 90 of 180 px gives 0.5, and it
								// stays at 0 beyond the refresh distance.
								mStateChange.onTitleAlphaChange(Math.max(0f, 1f - (float) mPull / mRefreshDistance));
							}
							return true;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mStartY >= 0 && mState != DONE) {
						// A drag pushed back above its start ends here with the header still open;
						// forcing PULL_TO_REFRESH makes release collapse it instead of refreshing.
						if (mPull <= 0) {
							setState(PULL_TO_REFRESH);
						}
						release();
						mStartY = -1;
						mPull = 0;
						return true;
					}
					mStartY = -1;
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void release() {
		if (mStateChange != null) {
			mStateChange.onTitleAlphaChange(1f);
		}
		// The jump path passes through JUMPING and back to DONE within this call, so listeners see
		// both states and the header closes at once.
		if (mState == RELEASE_TO_JUMP) {
			setState(JUMPING);
			setHeaderHeight(0);
			if (mJumpListener != null) {
				mJumpListener.jump(mAdUrl);
			}
			if (mRefreshListener != null) {
				mRefreshListener.onDirectJump();
			}
			setState(DONE);
		} else if (mState == RELEASE_TO_REFRESH) {
			setState(REFRESHING);
			// The header stays at the refresh distance until the host calls onRefreshComplete;
			// touches are ignored while REFRESHING.
			setHeaderHeight(mRefreshDistance);
			if (mRefreshListener != null) {
				mRefreshListener.onRefresh();
			}
		} else {
			setState(DONE);
			setHeaderHeight(0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollExtra != null) {
			mScrollExtra.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollExtra != null) {
			mScrollExtra.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// totalItemCount counts the header and footer, so more than 2 means at least one data row;
		// mLoadingMore blocks repeats until the host reports back.
		if (mLoadingMoreListener != null && !mLoadingMore && !mNoMore && totalItemCount > 2
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoadingMore = true;
			mFooter.setText("加载中…");
			mFooter.setVisibility(View.VISIBLE);
			mLoadingMoreListener.onLoadingMore(view, 0);
		}
	}
}
