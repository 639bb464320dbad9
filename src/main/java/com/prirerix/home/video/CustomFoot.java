/*
 * A load-more footer for SmartRefreshLayout that inflates its own layout and plays an animated
 * loading GIF. Visibility is driven by the mNoMoreData flag: setNoMoreData hides the footer once
 * all data is loaded. While the flag is false, onStateChanged and onFinish keep the footer
 * visible. The remaining callbacks are left empty, so dragging and colors do not change the view.
 */
package com.prirerix.home.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.prirerix.home.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomFoot extends LinearLayout implements RefreshFooter {
    /**
     * 判断数据是否加载完毕的标志
     */
    protected boolean mNoMoreData = false;
    /**
     * 上拉加载的loading
     */
    private ImageView ivLoading;

    public CustomFoot(Context context) {
        this(context, null);
    }

    public CustomFoot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as the parent, so the layout's children are attached directly;
        // findViewById can only find iv_loading after this step.
        LayoutInflater.from(context).inflate(R.layout.custom_foot_layout, this);
        ivLoading = findViewById(R.id.iv_loading);
        // Glide decodes the drawable as a GIF and animates it inside ivLoading for as long as the
        // view shows.
        Glide.with(getContext()).load(R.drawable.loading).asGif().into(ivLoading);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only when the flag actually changes, so repeated calls with the same value do not
        // touch visibility.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }
        // Always returns true, whether or not the state changed.
        return true;
    }

    /**
     * SpinnerStyle 设置样式
     * @return Translate
     */
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move with the content as it is pulled, rather than stay fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    /**
     * 视图状态改变的时候进行回调
     * */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // mNoMoreData 是用于判断数据是否加载完毕，在 setNoMoreData 方法中进行设置和判断
        if (!mNoMoreData) {
            // Every state change reshows the footer unless no more data is left. Once
            // setNoMoreData(true) has hidden it, it stays hidden until setNoMoreData(false).
            setVisibility(VISIBLE);
        }
    }


    /**
     * 加载结束时回调，数据未加载完毕时保持 footer 可见
     * @param layout ：刷新布局，有需求可用于调用刷新控制的一些方法
     * @param success：是否加载成功
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!mNoMoreData) {
            setVisibility(VISIBLE);
        }
        // Returns 0, so the layout adds no extra delay before the footer closes after loading
        // finishes.
        return 0;
    }



    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * 将我们的footer的视图返回，必须实现的方法
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Declares no support for horizontal drag, which matches the empty onHorizontalDrag below.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
