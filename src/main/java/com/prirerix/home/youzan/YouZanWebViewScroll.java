/*
 * A Youzan browser that decides on every touch move whether its grandparent view may take over the
 * gesture, so that web content can scroll inside an outer scrolling or paging container. It
 * records where the touch went down, waits for 50 pixels of movement along the main axis, and then
 * decides from the scroll position, the nested-scroll flag and the edge flags set in
 * onOverScrolled. Gestures with more than one finger keep the grandparent from intercepting, and
 * the event is passed on to the browser in every case.
 */
package com.prirerix.home.youzan;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youzan.androidsdk.basic.YouzanBrowser;

public class YouZanWebViewScroll extends YouzanBrowser {
    /**
     * Pixels of raw movement along the main axis before a direction is decided; smaller moves
     * change nothing.
     */
    int distance = 50;
    /**
     * 横向/纵向是否滚动到边界, 以及是否允许嵌套滚动
     */
    boolean isScrollX,  isScrollY, scroll;
    /**
     * Raw screen coordinates from ACTION_DOWN, compared with each move.
     */
    int downX;
    int downY;

    public YouZanWebViewScroll(Context context) {
        super(context);
    }

    public YouZanWebViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouZanWebViewScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int count = MotionEventCompat.getPointerCount(ev);
        if (count == 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Edge flags are reset at the start of each gesture and set again by
                    // onOverScrolled.
                    isScrollX = false;
                    isScrollY = false;
                    // The request goes to the grandparent, two levels up, which is taken to be the
                    // intercepting container.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true); // 禁止父容器拦截触摸事件
                    downX = (int) ev.getRawX();
                    downY = (int) ev.getRawY();
                    break;

                // Up, cancel and any other single-finger action let the container intercept again.
                default:
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_MOVE:
                    int offsetX = (int) ev.getRawX();
                    int offsetY = (int) ev.getRawY();
                    // Example: down at (100,100) and move to (110,180) give disX 10 and disY 80;
                    // 80 exceeds both 10 and 50, so the vertical branch runs.
                    int disX = Math.abs(offsetX - downX);
                    int disY = Math.abs(offsetY - downY);
                    if (disY > disX && disY > distance) {
                        // Vertically, the browser keeps the gesture when nested scroll is on and
                        // the page is scrolled down; at the top it hands the gesture to the
                        // container.
                        if (scroll && getScrollY() > 0) {
                            //纵向滑动且未在顶部, 禁止父容器拦截
                            getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (getScrollY() == 0) {
                            getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            // The remaining case keeps the gesture only if nested scroll is on and
                            // no vertical edge has been hit.
                            getParent().getParent().requestDisallowInterceptTouchEvent(!isScrollY && scroll);
                        }
                    } else if (disX > disY && disX > distance) {
                        // Horizontally, the container gets the gesture whenever nested scroll is
                        // on and the page is at its top.
                        if (scroll && getScrollY() == 0) {
                            //在顶部时允许父容器拦截触摸事件
                            getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (scroll && isBottom() && getScrollY() == 0) {
                            getParent().getParent().requestDisallowInterceptTouchEvent(false);

                        } else {
                            //横向未滚动到边界且允许嵌套滚动时, 禁止父容器拦截触摸事件
                            getParent().getParent().requestDisallowInterceptTouchEvent(!isScrollX && scroll);
                        }
                    }
                    break;
            }

        } else {
            // With two or more fingers the container may not intercept, so pinch gestures stay in
            // the browser.
            getParent().getParent().requestDisallowInterceptTouchEvent(true);

        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Records whether the last scroll hit an edge on each axis; the next move reads these
        // flags.
        isScrollX = clampedX;
        isScrollY = clampedY;
    }

    public void setNestedScrollEnabled(boolean enabled) {
        // Off unless set, because a boolean field starts as false.
        scroll = enabled;
    }

    private boolean isBottom() {//判断webview是否到达了底部
        // Scaled content height minus the bottom of the visible area; a difference of exactly zero
        // counts as the bottom.
        float temp = getContentHeight() * getScale() - (getHeight() + getScrollY());

        if (temp == 0) {
            return true;
        } else {
            return false;
        }
    }
}
