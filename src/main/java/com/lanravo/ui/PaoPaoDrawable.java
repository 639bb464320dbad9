/*
 * Draws a speech bubble with a left-pointing triangle, a horizontal progress fill and an icon on
 * the right, as a state list. The pressed state and the default state each hold their own
 * InsideDrawable, built from the same type. setType and setProgress forward to both inner
 * drawables and then invalidate, which keeps the two states matching. Each InsideDrawable takes
 * its stroke colour, progress colour and icon from the type. On every draw it rebuilds the outline
 * from its current bounds, fills it, paints progress clipped to that fill, strokes the border and
 * places the icon.
 */
package com.lanravo.ui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lanravo.lib_search.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PaoPaoDrawable extends StateListDrawable {

    @IntDef({TYPE_TEXT, TYPE_AUDIO, TYPE_VIP_TEXT, TYPE_VIP_AUDIO, TYPE_MY_AUDIO})
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Style {
    }

    private InsideDrawable pressedDrawable;
    private InsideDrawable insideDrawable;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIP_TEXT = 3;
    public static final int TYPE_VIP_AUDIO = 4;
    public static final int TYPE_MY_AUDIO = 5;

    public PaoPaoDrawable(@Style int type) {
        pressedDrawable = new InsideDrawable(type, true);
        // The pressed entry must be added before the empty state set. A StateListDrawable picks
        // the first entry that matches, and the empty set matches every state.
        addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        insideDrawable = new InsideDrawable(type, false);
        addState(new int[]{}, insideDrawable);
    }


    public void setType(@Style int type) {
        pressedDrawable.setType(type);
        insideDrawable.setType(type);
        invalidateSelf();
    }

    /**
     * A new list is built on each call from the two inner stroke colours, with the pressed entry
     * first for the same first-match reason.
     */
    public ColorStateList getStokeColor() {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}},
                new int[]{
                        pressedDrawable.getStokeColor(),
                        insideDrawable.getStokeColor(),
                }
        );
    }

    /**
     * Progress is a fraction of the width, so 0.5 fills the left half. No clamping is done here.
     */
    public void setProgress(float progress) {
        pressedDrawable.setProgress(progress);
        insideDrawable.setProgress(progress);
        invalidateSelf();
    }


    static class InsideDrawable extends Drawable {
        private boolean isPressType;
        private Paint mPaint = new Paint();
        //框的路径
        private Path stokePath = new Path();

        /**
         * These sizes are converted from dp to pixels once, when the InsideDrawable is created.
         */
        private int cornerRadius = SizeUtils.dp2px(8f);
        //框的线宽
        private int stokeSize = SizeUtils.dp2px(0.5f);
        //三角形的高度
        private int triangleH = SizeUtils.dp2px(6f);
        //底边的宽度
        private int triangleW = SizeUtils.dp2px(10f);

        /**
         * This is only the starting value. setType overwrites it for the five known types, and any
         * other type keeps the previous colour and icon.
         */
        private int stokeColor = Color.parseColor("#FFF76045");

        private Bitmap rightIcon = null;

        private RectF progressRectf = new RectF();
        private RectF layerRectf = new RectF();
        private Xfermode progressMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        private int progressColor = Color.parseColor("#fffafafa");

        private float progress = 0f;

        InsideDrawable(@Style int type, boolean isPressType) {
            this.isPressType = isPressType;
            setType(type);
        }

        /**
         * Every known type scales its icon to 13 by 16 dp. The default branch leaves colours and
         * icon as they were.
         */
        public void setType(@Style int type) {
            mPaint.setAntiAlias(true);
            mPaint.setColor(stokeColor);
            mPaint.setStrokeWidth(stokeSize);

            switch (type) {
                case TYPE_TEXT:
                    stokeColor = Color.parseColor("#FFF76045");
                    progressColor = Color.parseColor("#FFFDEEEB");
                    rightIcon = ImageUtils.scale(
                            ImageUtils.getBitmap(R.drawable.pp_5600_yywd_pk_icon_red),
                            SizeUtils.dp2px(13f),
                            SizeUtils.dp2px(16f)
                    );
                    break;
                case TYPE_AUDIO:
                    stokeColor = Color.parseColor("#FFF76045");
                    progressColor = Color.parseColor("#FFFDEEEB");
                    rightIcon = ImageUtils.scale(
                            ImageUtils.getBitmap(R.drawable.pp_5600_yywd_yy_icon),
                            SizeUtils.dp2px(13f),
                            SizeUtils.dp2px(16f)
                    );
                    break;
                case TYPE_VIP_TEXT:
                    stokeColor = Color.parseColor("#FFDE9C40");
                    progressColor = Color.parseColor("#FFFEF2E0");
                    rightIcon = ImageUtils.scale(
                            ImageUtils.getBitmap(R.drawable.pp_5600_yywd_pk_icon_vip),
                            SizeUtils.dp2px(13f),
                            SizeUtils.dp2px(16f)
                    );
                    break;
                case TYPE_VIP_AUDIO:
                    stokeColor = Color.parseColor("#FFDE9C40");
                    progressColor = Color.parseColor("#FFFEF2E0");
                    rightIcon = ImageUtils.scale(
                            ImageUtils.getBitmap(R.drawable.pp_5600_yywd_yy_icon_vip),
                            SizeUtils.dp2px(13f),
                            SizeUtils.dp2px(16f)
                    );
                    break;
                case TYPE_MY_AUDIO:
                    stokeColor = Color.parseColor("#FFFFFFFF");
                    progressColor = Color.parseColor("#FFFAFAFA");
                    rightIcon = ImageUtils.scale(
                            ImageUtils.getBitmap(R.drawable.pp_5600_yywd_wtxq_yy_icon),
                            SizeUtils.dp2px(13f),
                            SizeUtils.dp2px(16f)
                    );
                    break;
                default:
                    break;
            }
        }

        int getStokeColor() {
            return stokeColor;
        }

        void setProgress(float progress) {
            this.progress = progress;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            setupPath();
            layerRectf.set(getBounds());
            // The offscreen layer makes SRC_ATOP below blend only with this bubble's own fill, not
            // with whatever was drawn beneath the drawable.
            int saveCount = canvas.saveLayer(layerRectf, mPaint, Canvas.ALL_SAVE_FLAG);

            mPaint.setXfermode(null);
            mPaint.setStyle(Paint.Style.FILL);
            // The pressed copy fills with a grey, while the default copy fills opaque white.
            mPaint.setColor(isPressType ? Color.parseColor("#EFEFEF") : 0xffffffff);
            canvas.drawPath(stokePath, mPaint);

            // SRC_ATOP paints the progress colour only where the fill already covers, so the
            // rectangle is clipped to the bubble and triangle shape.
            mPaint.setXfermode(progressMode);
            mPaint.setColor(progressColor);
            progressRectf.set(getBounds());
            // Example: bounds from 0 to 200 px with progress 0.25 give a right edge of 50 px.
            progressRectf.right = progressRectf.width() * progress + progressRectf.left;
            canvas.drawRect(progressRectf, mPaint);

            mPaint.setXfermode(null);
            // The border is stroked after the progress, so the fill never covers the outline.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(stokeColor);
            canvas.drawPath(stokePath, mPaint);

            if (rightIcon != null) {
                Rect bounds = getBounds();
                // This centres the icon within the bounds height. A height of 100 px and an icon
                // of 32 px gives y = top + 34.
                int y = bounds.top + ((bounds.bottom - bounds.top) - rightIcon.getHeight()) / 2;
                // The icon is right-aligned with a 10 dp gap from the right edge.
                int x = bounds.right - rightIcon.getWidth() - SizeUtils.dp2px(10f);

                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(rightIcon, x, y, mPaint);
            }
            // Restoring composites the offscreen layer back onto the canvas. Without it the saved
            // layer would stay open.
            canvas.restoreToCount(saveCount);
        }

        /**
         * Edges are inset by the stroke width so the stroke stays inside the bounds. The triangle
         * tip sits at the inset left edge, vertically centred, and its base lies at bounds.left +
         * triangleH, spanning triangleW. Example: bounds top 0 and bottom 100 with a 1 px stroke
         * give inset height 98 and centre 49. The corners are quadratic curves controlled by
         * cornerRadius.
         */
        private void setupPath() {
            Rect bounds = getBounds();
            int left = bounds.left + stokeSize;
            int right = bounds.right - stokeSize;
            int top = bounds.top + stokeSize;
            int bottom = bounds.bottom - stokeSize;

            float triangleCenterY = bounds.top + (bottom - top) / 2f;
            float triangleTopY = triangleCenterY - triangleW / 2;
            float triangleBottomY = triangleCenterY + triangleW / 2;

            stokePath.reset();
            stokePath.moveTo(left, triangleCenterY);
            stokePath.lineTo(bounds.left + triangleH, triangleTopY);
            stokePath.lineTo(bounds.left + triangleH, bounds.top + cornerRadius);//left top line
            stokePath.quadTo(bounds.left + triangleH, top, bounds.left + cornerRadius + triangleH, top);
            stokePath.lineTo(right - cornerRadius, top);//right top line
            stokePath.quadTo(right, top, right, bounds.top + cornerRadius);
            stokePath.lineTo(right, bottom - cornerRadius);//right bottom line
            stokePath.quadTo(right, bottom, right - cornerRadius, bottom);
            stokePath.lineTo(bounds.left + cornerRadius + triangleH, bottom);
            stokePath.quadTo(bounds.left + triangleH, bottom, bounds.left + triangleH, bottom - cornerRadius);
            stokePath.lineTo(bounds.left + triangleH, triangleBottomY);
            stokePath.close();
        }


        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the corners outside the rounded shape and the area around the
            // triangle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }

}
