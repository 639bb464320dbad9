/*
 * Draws an optional text string centred over a standard ProgressBar. The text comes from index 0
 * of the ProgressBarText styleable when inflated, or from setText. onDraw measures the text bounds
 * on every draw and offsets by their centre, so the visible glyphs rather than the baseline sit at
 * the view centre.
 */
package com.lanravo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lanravo.pregnancypartner.R;

/**
 *  进度条上显示文字
 */
public class ProgressBarText extends ProgressBar {

    private Paint mPaint;
    private Rect  mRect;
    private String text;

    public ProgressBarText(Context context) {
        super(context);
        initText(context,null);
    }

    public ProgressBarText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText(context,attrs);
    }

    public ProgressBarText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText(context,attrs);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(text!=null) {
            mPaint.getTextBounds(text, 0, text.length(), mRect);
            // Bounds are relative to the baseline origin, so subtracting their centre centres the
            // ink, e.g. width 200 and centerX 30 gives x 70, height 40 and bounds top -18 bottom 2
            // (centerY -8) gives baseline y 28.
            int x = getWidth() / 2 - mRect.centerX();
            int y = getHeight() / 2 - mRect.centerY();
            canvas.drawText(text, x, y, mPaint);
        }
    }

    /**
     * 设置显示的文字
     */
    public void setText(String text){
        this.text=text;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    private void initText(Context context,AttributeSet attrs) {
        mPaint = new Paint();
        mRect = new Rect();
        mPaint.setColor(Color.WHITE);
        // Size is in raw pixels, not scaled by density.
        mPaint.setTextSize(24);
        if(attrs!=null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarText);
            try {
                // Null when the attribute is absent, in which case onDraw draws nothing.
                this.text = typedArray.getString(0);
            } finally {
                typedArray.recycle();
            }
        }
    }
}
