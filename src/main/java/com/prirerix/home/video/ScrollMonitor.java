/*
 * Pages a RecyclerView one item at a time and reports which item becomes current. attach wires a
 * PagerSnapHelper subclass and a scroll listener to the same view, and they share the isAutoScroll
 * flag. The snap helper raises the flag when a settle scroll is still needed, and the listener
 * clears it once scrolling goes idle, then looks up the snapped view and notifies. The first
 * onScrolled callback with no vertical movement also triggers a lookup, so the item shown at start
 * is reported.
 */
package com.prirerix.home.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class ScrollMonitor {

    private RecyclerView recyclerView;
    /**
     * Raised by the snap helper and cleared only by the idle handler, so each snap that had
     * distance left yields at most one idle-time lookup.
     */
    private boolean isAutoScroll = false;
    private MyPagerSnapHelper pagerSnapHelper = new MyPagerSnapHelper();
    private OnPageSelectedListener onPageSelectedListener;

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(onScrollListener);
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    private class MyPagerSnapHelper extends PagerSnapHelper {
        @Nullable
        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            int[] result = super.calculateDistanceToFinalSnap(layoutManager, targetView);
            // For example, {0, 120} means 120 more pixels to settle and raises the flag; {0, 0}
            // means already aligned, so the flag stays as it is.
            if (result != null && result.length > 1 && (result[0] != 0 || result[1] != 0)) {
                // 标记需要额外滚动
                isAutoScroll = true;
            }

            return result;
        }
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // 是否发生过滚动
        boolean mScrolled = false;
        // Keeps the zero-dy start-up lookup in onScrolled to a single run.
        private boolean isFirst = true;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.d("ScrollMonitor", "newState:" + newState);
            // 自动吸附滚动结束后再选中当前项
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled && isAutoScroll) {
                // Cleared before the lookup, so a later idle state with no new snap distance does
                // not notify again.
                isAutoScroll = false;
                findViewIndex(recyclerView);
            }
        }

        private void findViewIndex(@NonNull RecyclerView recyclerView) {
            // The cast requires a LinearLayoutManager or null; any other layout manager throws
            // ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (null == layoutManager) {
                return;
            }
            View view = pagerSnapHelper.findSnapView(layoutManager);
            if (null == view) {
                return;
            }
            int positionIdle = layoutManager.getPosition(view);
            // This counts attached child views, not adapter items, so the notification fires only
            // when at most two children are laid out.
            int itemCount = recyclerView.getChildCount();
            if (itemCount <= 2) {
                Log.d("ScrollMonitor", "positionIdle:" + positionIdle);
                if (view instanceof VideoListItem && onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(positionIdle, view);
                }

            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //dx、dy 是相对的，大于0 表示手指向左滑动或向上滑动，小于0 表示手指向右滑动或向下滑
            if(dy == 0 && isFirst){
                isFirst = false;
                // 首次回调时选中当前项
                findViewIndex(recyclerView);
            }

            if (dx != 0 || dy != 0) {
                mScrolled = true;
            }
        }
    };
    public interface OnPageSelectedListener {
        void onPageSelected(int position, View view);
    }
}
