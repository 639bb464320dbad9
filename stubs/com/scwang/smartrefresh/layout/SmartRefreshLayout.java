// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): wraps one content view; pulling down
// at its top refreshes, pulling up at its bottom (or scrolling to its end) loads more, each through
// its listener, until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    private final TextView header;
    private View footerView;
    private RefreshFooter footer;
    private View content;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private float downY;
    private int offset;
    private boolean armed;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (content == null) {
                return;
            }
            // Armed once the content is away from its end, so a finished load that added nothing
            // does not start the next one until the user scrolls to the end again.
            if (content.canScrollVertically(1)) {
                armed = true;
            } else if (armed && state == RefreshState.None && canLoadMore() && content.canScrollVertically(-1)) {
                armed = false;
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // A fixed text header stands in for the library's RefreshHeader, which this stub offers no
        // way to set.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pad, 0, pad);
        header.setText("下拉刷新");
        addView(header);
        TextView f = new TextView(context);
        f.setGravity(Gravity.CENTER);
        f.setPadding(0, pad, 0, pad);
        f.setText("正在加载...");
        footerView = f;
        addView(footerView);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && child != footerView) {
            content = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        header.measure(exactW, wrap);
        footerView.measure(exactW, wrap);
        if (content != null) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                content.measure(exactW, wrap);
                h = content.getMeasuredHeight();
            } else {
                content.measure(exactW, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        header.layout(0, -header.getMeasuredHeight(), w, 0);
        if (content != null) {
            content.layout(0, 0, w, h);
        }
        footerView.layout(0, h, w, h + footerView.getMeasuredHeight());
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                boolean atTop = content == null || !content.canScrollVertically(-1);
                boolean atBottom = content == null || !content.canScrollVertically(1);
                if (dy > touchSlop && atTop && enableRefresh) {
                    return true;
                }
                if (dy < -touchSlop && atBottom && canLoadMore()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None && state != RefreshState.PullDownToRefresh && state != RefreshState.PullUpToLoad) {
                    return true;
                }
                int dy = (int) ((ev.getY() - downY) / 2);
                if (dy > 0 && enableRefresh) {
                    // The state stays PullDownToRefresh past the header height, and only the text
                    // changes. The library moves to ReleaseToRefresh there, and to ReleaseToLoad
                    // when pulling up, so a footer here never sees either release state.
                    setState(RefreshState.PullDownToRefresh);
                    header.setText(dy >= header.getHeight() ? "释放立即刷新" : "下拉刷新");
                } else if (dy < 0 && canLoadMore()) {
                    setState(RefreshState.PullUpToLoad);
                    if (footer != null) {
                        footer.onMoving(true, -dy / (float) Math.max(1, footerView.getHeight()), -dy, footerView.getHeight(), footerView.getHeight() * 3);
                    }
                } else {
                    dy = 0;
                }
                moveTo(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.PullDownToRefresh && offset >= header.getHeight()) {
                    startRefresh();
                } else if (state == RefreshState.PullUpToLoad && -offset >= footerView.getHeight() / 2) {
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        scrollTo(0, -newOffset);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        header.setText("正在刷新...");
        moveTo(header.getHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        int h = footerView.getHeight();
        moveTo(-h);
        if (footer != null) {
            footer.onReleased(this, h, h * 3);
            footer.onStartAnimator(this, h, h * 3);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh) {
            // The stub passes through RefreshFinish to None at once and snaps back with no
            // animation, unlike the library, which holds the finished state briefly and animates
            // the header away.
            setState(RefreshState.RefreshFinish);
            header.setText("下拉刷新");
            setState(RefreshState.None);
            moveTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading || state == RefreshState.PullUpToLoad) {
            setState(RefreshState.LoadFinish);
            if (footer != null) {
                // The delay the footer returns is ignored, whereas the library waits that long
                // before sliding the footer away.
                footer.onFinish(this, true);
            }
            setState(RefreshState.None);
            moveTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        removeView(footerView);
        footer = newFooter;
        footerView = newFooter.getView();
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setNoMoreData(noMoreData);
        post(new Runnable() {
            @Override
            public void run() {
                footer.onInitialized(SmartRefreshLayout.this, footerView.getHeight(), footerView.getHeight() * 3);
            }
        });
        return this;
    }
}
