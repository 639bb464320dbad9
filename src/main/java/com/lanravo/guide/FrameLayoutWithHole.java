package com.lanravo.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 引导遮罩：半透明背景，在高亮 view 处挖一个洞；点在洞内回调 HoleViewListener
 */
public class FrameLayoutWithHole extends FrameLayout {

    public interface HoleViewListener {
        void onclick();
    }

    public boolean mDisableClickGuideBg;
    private boolean mInterceptHViewBrother = true;
    private final View mHoleView;
    private final Overlay mOverlay;
    private HoleViewListener mHoleViewListener;
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;

    public FrameLayoutWithHole(Activity context, View holeView, Overlay overlay) {
        super(context);
        mHoleView = holeView;
        mOverlay = overlay != null ? overlay : new Overlay();
        mEraser.setColor(Color.WHITE);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setClickable(true);
    }

    public void setInterceptHViewBrother(boolean intercept) {
        mInterceptHViewBrother = intercept;
    }

    public void setDisableClickGuideBg(boolean disable) {
        mDisableClickGuideBg = disable;
    }

    public void setHoleViewListener(HoleViewListener listener) {
        mHoleViewListener = listener;
    }

    /** 圆形镂空的半径 */
    public int getHoleViewRadius() {
        return Math.max(mHoleView.getWidth(), mHoleView.getHeight()) / 2 + mOverlay.mHolePadding;
    }

    /** 镂空区域（本布局坐标） */
    private RectF holeRect() {
        int[] hole = new int[2];
        int[] self = new int[2];
        mHoleView.getLocationOnScreen(hole);
        getLocationOnScreen(self);
        float left = hole[0] - self[0];
        float top = hole[1] - self[1];
        return new RectF(left, top, left + mHoleView.getWidth(), top + mHoleView.getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        RectF rect = holeRect();
        if (rect.contains(ev.getX(), ev.getY())) {
            if (ev.getAction() == MotionEvent.ACTION_UP && mHoleViewListener != null) {
                mHoleViewListener.onclick();
            }
            return true;
        }
        if (mDisableClickGuideBg && mInterceptHViewBrother) {
            // 背景不响应点击，但仍拦住下层界面
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        mBitmap.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(mBitmap);
        c.drawColor(mOverlay.mBackgroundColor);
        RectF rect = holeRect();
        if (mOverlay.mStyle == Overlay.Style.Rectangle) {
            rect.inset(-mOverlay.mHolePadding, -mOverlay.mHolePadding);
            c.drawRect(rect, mEraser);
        } else {
            c.drawCircle(rect.centerX(), rect.centerY(), getHoleViewRadius(), mEraser);
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
