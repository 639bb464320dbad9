/*
 * Draws a full-screen overlay with a hole over an Activity's content, around a chosen view, and
 * can place floating tip views around that hole. Calls go with(), then the setters, then usedOn().
 * usedOn only registers a one-shot layout listener, and the settings are read when that listener
 * fires. The listener builds a FrameLayoutWithHole, adds it to android.R.id.content, positions and
 * animates the tip views and wires the click handlers that dismiss it. It also attaches
 * UpdateLocationObserver, which moves the tips on later layouts, and starts the optional
 * countdown. Clicks and the countdown both end in cleanUp, which detaches all of it.
 */
package com.lanravo.guide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class Guide {
    private Activity mActivity;
    /**
     * Passed to the hole layout only when no Overlay is configured, so with an Overlay the layout
     * keeps its own setting for background clicks.
     */
    public boolean mDisableSlideDismiss;
    private View mHoleView;
    private GuideView guideViewFloat;
    private FrameLayoutWithHole mFrameLayout;
    private Overlay mOverlay;
    /**
     * Remaining display time in milliseconds; the countdown Handler lowers it by 1000 on each
     * tick.
     */
    private long mDurationMS;
    /**
     * Stays null unless showGuideDurations was called, so without it the guide only closes on a
     * click or on an explicit cleanUp.
     */
    private Handler mHandle;
    /**
     * Kept so cleanUp can unregister the same listener instance from the hole view's
     * ViewTreeObserver.
     */
    private UpdateLocationObserver updateLocationObserver=null;
    /**
     * Defaults to true and is handed to the hole layout when it is created.
     */
    private boolean isInterceptHViewBrother = true;

    private Guide(Activity activity) {
        this.mActivity = activity;
    }

    public static Guide with(Activity activity) {
        return new Guide(activity);
    }

    public Guide usedOn(View holeView) {
        // With a null view nothing is registered, so nothing is ever shown and the chain continues
        // unchanged.
        if (holeView == null) {
            return this;
        }
        this.mHoleView = holeView;
        setupView();
        return this;
    }

    /***
     * 此方法等待 holeView 与 背景视图 装载入 WindowManager后进入
     */
    private void setupView() {
        // Measured sizes and screen positions are zero before layout, so building the overlay
        // waits for a global layout pass of the hole view.
        mHoleView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so that setup runs once; later layout
                        // passes are handled by UpdateLocationObserver.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            mHoleView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        else
                            mHoleView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        // 创建 挖洞布局
                        mFrameLayout = new FrameLayoutWithHole(mActivity, mHoleView, mOverlay);
                        // The hole layout is created only inside the callback, so
                        // setInterceptHViewBrother and the other setters take effect only if they
                        // run before this point.
                        mFrameLayout.setInterceptHViewBrother(isInterceptHViewBrother);
                        // Only the overlay-free mode copies the background-click flag.
                        if (null == mOverlay) {
                            mFrameLayout.setDisableClickGuideBg(mDisableSlideDismiss);
                        }
                        // 设置 挖洞布局 到 界面到显示处理
                        setupFrameLayout();
                        //  处理 guideViewFloat 到显示处理
                        setupGuideView();
                        // 处理 设置背景的的点击 事件
                        handleDisableClicking(mFrameLayout);
                        // 处理 挖洞 view 位置更新（当界面view 大小位置变化 挖洞view位置变化需要更新时）
                        updateLocationObserver = new UpdateLocationObserver(Guide.this);
                        // Registered after the tip views have been added, so every update finds
                        // FrameLayout params on them.
                        mHoleView.getViewTreeObserver()
                                .addOnGlobalLayoutListener(updateLocationObserver);
                        // The countdown starts only once the overlay is on screen; the first
                        // message is handled right away and each later tick comes one second
                        // apart.
                        if (null != mHandle) {
                            mHandle.sendEmptyMessage(0);
                        }
                    }
                });

        // Forces a layout pass so the listener fires even when the hole view is already laid out
        // and would otherwise get no new layout.
        mHoleView.requestLayout();
    }

    /**
     * 处理 设置背景的的点击 事件
     *
     * @param mFrameLayout 当前的 挖洞布局
     */
    private void handleDisableClicking(FrameLayoutWithHole mFrameLayout) {
        if (mFrameLayout != null) {
            // When background clicks are disabled, only a click in the hole closes the guide. That
            // click is first forwarded to the tip view drawn over the hole, if there is one.
            if (mFrameLayout.mDisableClickGuideBg) {
                mFrameLayout.setSoundEffectsEnabled(true);
                mFrameLayout.setHoleViewListener(new FrameLayoutWithHole.HoleViewListener() {
                    @Override
                    public void onclick() {
                        performClickFloatGView(guideViewFloat != null ? guideViewFloat.mFHoleView : null);
                        cleanUp();
                    }
                });
            } else {
                if (guideViewFloat != null && guideViewFloat.isClickable)
                    mFrameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cleanUp();
                        }
                    });
                else
                    mFrameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cleanUp();
                        }
                    });

                // In this mode a click in the hole behaves as in the disabled mode: it forwards
                // the click to the hole's tip view and then closes the guide.
                mFrameLayout.setHoleViewListener(
                        new FrameLayoutWithHole.HoleViewListener() {
                            @Override
                            public void onclick() {
                                performClickFloatGView(guideViewFloat != null ? guideViewFloat.mFHoleView : null);
                                cleanUp();
                            }
                        });
            }
        }

    }

    /**
     * 设置 挖洞布局 到 界面到显示处理
     */
    private void setupFrameLayout() {
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The content container usually starts below the status bar. Its screen top is stored in
        // location[1].
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // A negative top margin equal to the content top lifts the overlay so that its coordinates
        // match screen coordinates. For example, a content top of 75 gives a margin of -75. This
        // lets the raw getLocationOnScreen values be used directly as tip margins.
        params.setMargins(0, (-location[1]), 0, 0);
        parent.addView(mFrameLayout, params);
    }

    /**
     * 处理 guideViewFloat 到显示处理
     */
    private void setupGuideView() {
        // No tip views are configured, so the overlay shows only the hole.
        if (guideViewFloat == null) {
            return;
        }
        // 处理 guideViewFloat  空白镂空区域的自定义提示view 与 描述提示view
        try {
            // The hole tip is placed with describe=true and gravity 0, which centres it on the
            // hole view. The description view is placed with describe=false and the configured
            // gravity. An exception skips the rest of the placement, but the animation still
            // starts.
            measureFloatGView(guideViewFloat.mFHoleView, true, 0);
            measureFloatGView(guideViewFloat.mGuideViewDesc, false, guideViewFloat.gravity);
        } catch (Exception e) {
        }
        guideViewFloat.startAnim();
    }


    private void performClickFloatGView(View view) {
        if (view != null) {
            view.performClick();
        }
    }

    /***  处理 guideViewFloat  空白镂空区域的自定义提示view 与 描述提示view
     *
     * @param floatGView  guideViewFloat  提示view
     * @param describe 是否为 空白镂空 的提示 floatGView
     * @param gravity float view 的位置
     * @throws Exception
     */
    private void measureFloatGView(View floatGView, boolean describe, int gravity) throws Exception {
        if (floatGView == null) {
            return;
        }
        floatGView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // UNSPECIFIED specs let the view report its natural size; the view is not attached yet, so
        // no parent constraint is available.
        floatGView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Point point;
        int measuredWidth = floatGView.getMeasuredWidth();
        int measuredHeight = floatGView.getMeasuredHeight();
        // The describe path always uses the radius-based variant. Only a description in
        // overlay-free mode with a hole tip present is placed relative to that tip view.
        if (describe) {
            point = getFloatViewLocation(gravity, measuredWidth, measuredHeight);
        } else {
            if (mOverlay != null) {
                point = getFloatViewLocation(gravity, measuredWidth, measuredHeight);
            } else {
                if (guideViewFloat.mFHoleView != null) {
                    point = getFloatViewLocation(guideViewFloat.mFHoleView, gravity, measuredWidth, measuredHeight);
                } else {
                    point = getFloatViewLocation(gravity, measuredWidth, measuredHeight);
                }
            }
        }
        // Because the overlay is aligned to the screen top, a screen-coordinate point can be used
        // directly as the left and top margins.
        params.setMargins(point.x, point.y, 0, 0);// 设置提示view的位置
        mFrameLayout.addView(floatGView, params);
    }

    public void updateFViewLocation() {
        // Does nothing once the overlay has been removed. The 200 ms delay lets the current layout
        // settle before the hole view's position is read.
        if (mFrameLayout != null && mFrameLayout.getParent() != null && guideViewFloat != null) {
            mFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateFViewLocation(guideViewFloat.mFHoleView, true, 0);
                    updateFViewLocation(guideViewFloat.mGuideViewDesc, false, guideViewFloat.gravity);
                }
            }, 200);
        }
    }

    /*** 修改空白镂空的提示view位置
     *
     * @param floatGView  提示view
     * @param describe 是否为镂空提示view
     */
    private void updateFViewLocation(View floatGView, boolean describe, int gravity) {
        if (floatGView == null) {
            return;
        }
        int measuredWidth = floatGView.getMeasuredWidth();
        int measuredHeight = floatGView.getMeasuredHeight();
        // A size of zero in both directions means the view was never measured, so it is skipped
        // rather than placed using a size of 0.
        if (measuredWidth > 0 || measuredHeight > 0) {
            Point point;
            if (describe) {
                point = getFloatViewLocation(gravity, measuredWidth, measuredHeight);
            } else {
                if (mOverlay != null) {
                    point = getFloatViewLocation(gravity, measuredWidth, measuredHeight);
                } else {
                    if (guideViewFloat.mFHoleView != null) {
                        point = getFloatViewLocation(guideViewFloat.mFHoleView, gravity, measuredWidth, measuredHeight);
                    } else {
                        point = getFloatViewLocation(gravity, measuredWidth, measuredHeight);
                    }
                }
            }

            // The cast relies on measureFloatGView having added the view with
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatGView.getLayoutParams();
            // Layout is requested only when the margins change. Each layout fires
            // UpdateLocationObserver again, so an unconditional requestLayout would trigger
            // layouts without end.
            if (params.leftMargin != point.x || params.topMargin != point.y) {
                params.setMargins(point.x, point.y, 0, 0);
                floatGView.requestLayout();
            }
        }
    }

    /**
     * 是否拦截H 形成的 圆拦截 其他兄弟组建的点击事件
     *
     * @param isInterceptHViewBrother
     * @return
     */
    public Guide setInterceptHViewBrother(boolean isInterceptHViewBrother) {
        this.isInterceptHViewBrother = isInterceptHViewBrother;
        return this;
    }

    /**
     * 放在 usedon 方法之前
     *
     * @param disableSlideDismiss
     * @return
     */
    public Guide setDisableSlideDismiss(boolean disableSlideDismiss) {
        this.mDisableSlideDismiss = disableSlideDismiss;
        return this;
    }

    /**
     * 设置背景占比更多高亮区域：{@HoleView} 见 {@see #usedOn}
     *
     * @param overlay
     * @return
     */
    public Guide configOverlay(Overlay overlay) {
        this.mOverlay = overlay;
        return this;
    }

    /**
     * 配置说明控件
     *
     * @param guideViewFloat
     * @return
     */
    public Guide setUpGuideView(GuideView guideViewFloat) {
        this.guideViewFloat = guideViewFloat;
        return this;
    }

    /**
     * 说明界面将在{@param durations}毫秒之后自动消失
     *
     * @param durations
     * @return
     */
    public Guide showGuideDurations(long durations) {
        this.mDurationMS = durations;
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one, normally the main thread.
        mHandle=new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The countdown rounds up to whole seconds. With 2500 the ticks leave 1500, then
                // 500, then -500, and cleanUp runs on the fourth message, about 3 seconds after
                // the overlay appears.
                if (mDurationMS > 0) {
                    mHandle.sendEmptyMessageDelayed(0,1000);
                    mDurationMS -= 1000;
                } else {
                    cleanUp();
                }
            }
        };
        return this;
    }


    /**
     * Positions a view of the given size around mHoleView's screen rectangle and uses the hole
     * radius reported by the frame layout as extra spacing. marginX and marginY are added to every
     * case. Requires mFrameLayout and guideViewFloat to be set.
     */
    private Point getFloatViewLocation(int gravity, int width, int height) {
        int offsetX = guideViewFloat.marginX;
        int offsetY = guideViewFloat.marginY;
        int floatMargin = mFrameLayout.getHoleViewRadius();

        Point point = new Point();
        int[] location = new int[2];
        mHoleView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        switch (gravity) {
            case 0:
                // Gravity 0 centres the view on the hole view's centre.
                point.x = x + mHoleView.getMeasuredWidth()/2 - width/2 + offsetX;
                point.y = y + mHoleView.getMeasuredHeight()/2 - height/2 + offsetY;
                break;
            case 1:
                point.x = x - width + offsetX;
                point.y = y + mHoleView.getMeasuredHeight()/2 - height/2 + offsetY;
                break;
            case 2:
                point.x = x + mHoleView.getMeasuredWidth()/2 - width/2 + offsetX;
                point.y = y - height - floatMargin + offsetY;
                break;
            case 3:
                // x + W + (r - W/2) simplifies to centre + r. For example, x=100, W=80, r=60 and
                // offsetX=10 give 210: centre 140, plus 60, plus 10.
                point.x = x + mHoleView.getMeasuredWidth() + (floatMargin - mHoleView.getMeasuredWidth()/2) + offsetX;
                point.y = y + mHoleView.getMeasuredHeight()/2 - height/2 + offsetY;
                break;
            case 4:
                point.x = x + mHoleView.getMeasuredWidth()/2 - width/2 + offsetX;
                // Gravity 4 places the view below the bottom edge, with a further gap of the
                // radius.
                point.y = y+ mHoleView.getMeasuredHeight() + floatMargin + offsetY;
                break;
            case 5:
                point.x = x + offsetX;
                point.y =  y - height + mHoleView.getMeasuredHeight()/2 - floatMargin + offsetY;
                break;
            case 6:
                point.x = x + offsetX;
                point.y = y + mHoleView.getMeasuredHeight()/2 + floatMargin + offsetY;
                break;
            case 7:
                point.x = x + mHoleView.getMeasuredWidth() - width + offsetX;
                point.y = y - height + mHoleView.getMeasuredHeight()/2 - floatMargin + offsetY;
                break;
            case 8:
                point.x = x + floatMargin + floatMargin - width + offsetX;
                point.y =  y  + mHoleView.getMeasuredHeight()/2 + floatMargin + offsetY;
                break;
            case 9:
                point.x = x - width + offsetX;
                // sin 45° is about 0.707, so cases 9 to 12 offset the view diagonally by a part of
                // the radius. With r=60 the vertical shift is 42 pixels after truncation.
                point.y =  (int)  (y - height - floatMargin * Math.sin(45 * Math.PI / 180) + offsetY);
                break;
            case 10:
                point.x = x - width + offsetX;
                point.y =  (int)  (y  + mHoleView.getMeasuredHeight()/2 + floatMargin * Math.sin(45 * Math.PI / 180) + offsetY);
                break;
            case 11:
                point.x = (int)  (x  + mHoleView.getMeasuredWidth()/2 + floatMargin * Math.sin(45 * Math.PI / 180) + offsetX);
                point.y =  (int)  (y - height - floatMargin * Math.sin(45 * Math.PI / 180) + offsetY);
                break;
            case 12:
                point.x = (int)  (x  + mHoleView.getMeasuredWidth()/2 + floatMargin * Math.sin(45 * Math.PI / 180) + offsetX);
                point.y =  (int)  (y  + mHoleView.getMeasuredHeight()/2 + floatMargin * Math.sin(45 * Math.PI / 180) + offsetY);
                break;
            default:
                // The default matches case 6: left-aligned with the hole, starting one radius
                // below its vertical centre.
                point.x = x + offsetX;
                point.y = y + mHoleView.getMeasuredHeight()/2 + floatMargin + offsetY;
                break;
        }
        return point;
    }

    /**
     * Same gravity codes as the radius variant, but the view is placed against the edges of
     * holeView with no radius spacing. holeView's measured size is used in place of mHoleView's.
     */
    private Point getFloatViewLocation(View holeView, int gravity, int width, int height) {
        int offsetX = guideViewFloat.marginX;
        int offsetY = guideViewFloat.marginY;

        Point point = new Point();
        int[] location = new int[2];
        mHoleView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // In overlay-free mode, when holeView is the hole tip and not mHoleView, the base point
        // becomes the top-left of holeView centred over mHoleView. For example, mHoleView at
        // (100,200) with size 80x40 and a 120x60 tip gives (80,190).
        if(mOverlay==null&&holeView!=mHoleView){
            x = location[0] + mHoleView.getMeasuredWidth()/2 - holeView.getMeasuredWidth()/2;
            y = location[1] + mHoleView.getMeasuredHeight()/2 - holeView.getMeasuredHeight()/2;
        }
        switch (gravity) {
            case 0:
                point.x = x + holeView.getMeasuredWidth()/2 - width/2 + offsetX;
                point.y = y + holeView.getMeasuredHeight()/2 - height/2 + offsetY;
                break;
            case 1:
                point.x = x - width + offsetX;
                point.y = y + holeView.getMeasuredHeight()/2 - height/2 + offsetY;
                break;
            case 2:
                point.x = x + holeView.getMeasuredWidth()/2 - width/2 + offsetX;
                point.y = y - height + offsetY;
                break;
            case 3:
                point.x = x + holeView.getMeasuredWidth() + offsetX;
                point.y = y + holeView.getMeasuredHeight()/2 - height/2 + offsetY;
                break;
            case 4:
                point.x = x + holeView.getMeasuredWidth()/2 - width/2 + offsetX;
                point.y = y+ holeView.getMeasuredHeight() + offsetY;
                break;
            case 5:
                point.x = x + offsetX;
                point.y = y - height + offsetY;
                break;
            case 6:
                point.x = x + offsetX;
                point.y =   y + holeView.getMeasuredHeight()  + offsetY;
                break;
            case 7:
                point.x = x  + holeView.getMeasuredWidth() - width + offsetX;
                point.y =   y - height + offsetY;
                break;
            case 8:
                point.x = x  + holeView.getMeasuredWidth() - width + offsetX;
                point.y =  y + holeView.getMeasuredHeight()  + offsetY;
                break;
            case 9:
                point.x = x - width + offsetX;
                // Cases 9 to 12 put the view on a diagonal at 45° from the centre, scaled by half
                // of holeView's height or width instead of a radius.
                point.y =  (int)  (y - height + holeView.getMeasuredHeight()/2 - (holeView.getMeasuredHeight()/2)* Math.sin(45 * Math.PI / 180) + offsetY);
                break;
            case 10:
                point.x = x - width + offsetX;
                point.y =  (int)  (y  + holeView.getMeasuredHeight()/2 + (holeView.getMeasuredHeight()/2)* Math.sin(45 * Math.PI / 180) + offsetY);
                break;
            case 11:
                point.x = (int)  (x  + holeView.getMeasuredWidth()/2 + (holeView.getMeasuredWidth()/2)* Math.sin(45 * Math.PI / 180) + offsetX);
                point.y =  (int)  (y - height + holeView.getMeasuredHeight()/2 - (holeView.getMeasuredHeight()/2)* Math.sin(45 * Math.PI / 180) + offsetY);
                break;
            case 12:
                point.x = (int)  (x  + holeView.getMeasuredWidth()/2 + (holeView.getMeasuredWidth()/2)* Math.sin(45 * Math.PI / 180) + offsetX);
                point.y =  (int)  (y  + holeView.getMeasuredHeight()/2 + (holeView.getMeasuredHeight()/2)* Math.sin(45 * Math.PI / 180) + offsetY);
                break;
            default:
                // The default matches case 6: left-aligned with holeView and directly below its
                // bottom edge.
                point.x = x + offsetX;
                point.y = y + holeView.getMeasuredHeight() + offsetY;
                break;
        }
        return point;
    }

    public View findViewById(int viewId) {
        // Searches only inside the description view; returns null when none was configured.
        if (guideViewFloat != null && guideViewFloat.mGuideViewDesc != null) {
            return guideViewFloat.mGuideViewDesc.findViewById(viewId);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void cleanUp() {
        // Once the overlay is detached, further calls do nothing. A click and the countdown can
        // therefore both reach cleanUp without harm.
        if (mFrameLayout != null && mFrameLayout.getParent() != null) {
            // removeOnGlobalLayoutListener needs API 16; below that level the older method name is
            // used.
            if (updateLocationObserver != null & mHoleView != null) {
                // removeOnGlobalLayoutListener needs API 16; below that the older name is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    mHoleView.getViewTreeObserver().removeGlobalOnLayoutListener(updateLocationObserver);
                else
                    mHoleView.getViewTreeObserver().removeOnGlobalLayoutListener(updateLocationObserver);
                updateLocationObserver = null;
            }
            mFrameLayout.removeAllViews();
            ((ViewGroup) mFrameLayout.getParent()).removeView(mFrameLayout);
            if (guideViewFloat != null)
            guideViewFloat.stopAnim();
            if (mHandle != null) {
                // A null token removes every pending countdown message, so no tick can call
                // cleanUp again after dismissal.
                mHandle.removeCallbacksAndMessages(null);
            }
        }
    }



    /**
     * The hole view's ViewTreeObserver holds this listener, and the weak reference lets the Guide
     * and its Activity be collected even if the listener is never removed.
     */
    static class UpdateLocationObserver implements
            ViewTreeObserver.OnGlobalLayoutListener {

        WeakReference<Guide> wfGuide;

        public UpdateLocationObserver(Guide guide) {
            if (guide != null) {
                wfGuide = new WeakReference<>(guide);
            }
        }

        @Override
        public void onGlobalLayout() {
            // wfGuide stays null when the observer was built with a null Guide, and get() returns
            // null once the Guide has been collected; both cases make a layout a no-op.
            if (wfGuide != null) {
                Guide frameLayout = wfGuide.get();
                if (frameLayout != null) {
                    frameLayout.updateFViewLocation();
                }
            }
        }
    }
}
