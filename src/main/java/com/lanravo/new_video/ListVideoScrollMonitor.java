/*
 * When a ListView comes to rest, this checks its visible rows in order. Each row whose adapter
 * view type equals targetType, and whose view implements VideoScrollItem, is asked to play. The
 * first row that reports playing ends the search. If no row plays, an adapter that implements
 * IScrollMonitorAdapter is told to stop all video. The caller must pass its scroll listener's
 * state changes to onScrollStateChanged.
 */
package com.lanravo.new_video;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 队列式 视频滑动改变播放状态
 */
public class ListVideoScrollMonitor {
    private ListView listView;
    private int targetType = 0;

    /**
     * @param targetType 队列中 判定类型
     */
    public ListVideoScrollMonitor(ListView listView, int targetType) {
        this.listView = listView;
        this.targetType = targetType;
    }

    private Rect rect = new Rect();

    public interface VideoScrollItem {
        boolean onScrollAndPlay();
    }

    public interface IScrollMonitorAdapter {
        void stopAllVideo();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d("ListVideoScrollMonitor", "scrollState:" + scrollState);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Only the idle state does any work; other scroll states are just logged.
                int start = listView.getFirstVisiblePosition();
                int end = listView.getLastVisiblePosition();
                boolean play = false;
                ListAdapter adapter = listView.getAdapter();
                for (; start <= end; ++start) {
                    if (adapter.getItemViewType(start) == targetType) {
                        // Child views are indexed from the first visible row: position 7 with
                        // first visible 5 gives child 2.
                        View itemView = listView.getChildAt(start - listView.getFirstVisiblePosition());
                        if (itemView instanceof VideoScrollItem) {
                            itemView.getLocalVisibleRect(rect);
                            if (((VideoScrollItem) itemView).onScrollAndPlay()) {
                                // 播放了
                                play = true;
                                break;
                            }
                        }
                    }
                }
                // Stopping everything happens only when no visible item started playing.
                if (!play && adapter instanceof IScrollMonitorAdapter) {
                    ((IScrollMonitorAdapter) adapter).stopAllVideo();
                }
                break;
        }
    }

    public void onScroll() {
        Log.d("ListVideoScrollMonitor", "onScroll");
    }
}
