/*
 * Shows limited-quantity course rows whose count label and background bar reflect how much stock
 * remains. `getView` renders the usual fields through the inherited `courseUiExt`. It then parses
 * the discount and purchased counts from the content bean, picks one of three labels, and sets a
 * `CustomDrawable` filled in proportion to the remaining share. `CustomDrawable` paints its fill
 * into an offscreen bitmap sized in `onBoundsChange` and draws the outline straight onto the
 * target canvas. Taps go to `onItemClick`.
 */
package com.prirerix.home.main.study.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.main.study.entitys.CourseContentBean;
import com.prirerix.home.main.study.entitys.LearnColumnBean;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;
import com.lanravo.base.LocalDisplay;

public class LearnColumnType5Adapter extends LearnColumnTypeBaseAdapter {
    public LearnColumnType5Adapter(Context context, LearnColumnBean.DataBeanRoot dataBean) {
        super(context, dataBean);
    }

    @Override
    protected String type() {
        return "2";
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.preg_learn_list_item_type5, parent, false);
        holder.iv_course_image = convertView.findViewById(R.id.iv_course_image);
        holder.tv_course_title = convertView.findViewById(R.id.tv_course_title);
        holder.tv_desc = convertView.findViewById(R.id.tv_desc);
        holder.tv_course_count = convertView.findViewById(R.id.tv_course_count);
        holder.tv_course_info = convertView.findViewById(R.id.tv_course_info);
        holder.btn_course = convertView.findViewById(R.id.btn_open_course);

        LearnCourseDataBean dataBean = this.getItem(position);
        CourseContentBean courseContentBean = dataBean.content;
        courseUiExt.renderImage(holder.iv_course_image, dataBean);
        courseUiExt.renderTitle(holder.tv_course_title, dataBean);
        courseUiExt.renderDesc(holder.tv_course_title, holder.tv_desc, dataBean);
        courseUiExt.renderPriceInfo(holder.tv_course_info, dataBean, 1);
        courseUiExt.renderBtnText(holder.btn_course, dataBean);

        // Both counts default to 0. They stay 0 when `content` is null or when `Integer.valueOf`
        // throws on a null or non-numeric string.
        int discount_num = 0;
        int purchased_num = 0;
        if (courseContentBean != null) {
            try {
                discount_num = Integer.valueOf(courseContentBean.discount_num);
            } catch (Exception e) {
            }
            try {
                purchased_num = Integer.valueOf(courseContentBean.purchased_num);
            } catch (Exception e) {
            }
        }
        // The order of tests matters. With 100 and 0 purchased, remain is 100 and equals the
        // total, so the label reads "限量100份" (limited to 100). With 30 purchased it reads "仅剩70份"
        // (only 70 left). With 120 purchased, remain is -20 and the label is "已抢光" (sold out).
        // With a total of 0 and none purchased, the first test wins and shows "限量0份".
        int remain_num = discount_num - purchased_num;
        if (remain_num == discount_num) {
            holder.tv_course_count.setText("限量" + remain_num + "份");
        } else if (remain_num <= 0) {
            holder.tv_course_count.setText("已抢光");
        } else {
            holder.tv_course_count.setText("仅剩" + remain_num + "份");
        }

        // Remaining share of the total: 70 of 100 gives 0.7. A zero total gives 0 rather than
        // dividing by zero. A negative share is later clamped to 0 by the drawable.
        float scale = discount_num == 0 ? 0 : (1f * remain_num / discount_num);
        holder.tv_course_count.setBackgroundDrawable(new CustomDrawable(scale));

        final int finalPosition = position;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(finalPosition);
            }
        });
        if (!isRecord) {
            collectData(dataBean);
        }
        return convertView;

    }

    static class ViewHolder {
        ImageView iv_course_image;
        TextView tv_course_title;
        TextView tv_desc;
        TextView tv_course_count;
        TextView tv_course_info;
        TextView btn_course;
    }


    /**
     * Draws a rounded bar whose left part is filled up to `progress` of its width, plus an
     * outline. `mCanvas` and `mBitmap` exist only after `onBoundsChange` runs, so `draw` relies on
     * bounds having been set first.
     */
    public static class CustomDrawable extends Drawable {
        private Canvas mCanvas;
        private Bitmap mBitmap;
        private Paint mPaint = new Paint();

        private RectF rectF = new RectF();
        /**
         * Corner radius of 8dp and stroke width of 0.5dp, converted to pixels once at
         * construction.
         */
        private int corner = LocalDisplay.dp2px(8);
        private int stokeWidth = LocalDisplay.dp2px(0.5f);

        private float progress;

        /**
         * progress:(0-1)
         *
         * @param progress
         */
        public CustomDrawable(float progress) {
            mPaint.setAntiAlias(true);
            // Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
            if (progress < 0)
                progress = 0;
            else if (progress > 1)
                progress = 1;
            this.progress = progress;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);

            int _left = bounds.left;
            int _right = bounds.right;
            int _top = bounds.top;
            int _bottom = bounds.bottom;

            // The bitmap is recreated at the bounds' width and height on every bounds change.
            // `createBitmap` throws if either dimension is 0, so the bounds need a positive size.
            mBitmap = Bitmap.createBitmap(_right - _left, _bottom - _top, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {

            Rect bounds = getBounds();

            int _left = bounds.left;
            int _right = bounds.right;
            int _top = bounds.top;
            int _bottom = bounds.bottom;

            rectF.top = stokeWidth + _top;
            rectF.bottom = _bottom - stokeWidth;
            rectF.left = stokeWidth + _left;
            rectF.right = _right - stokeWidth;

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#FCCEC6"));
            // The fill goes into the offscreen bitmap, not the target canvas, so part of it can be
            // erased next.
            mCanvas.drawRoundRect(rectF, corner, corner, mPaint);

            rectF.top = stokeWidth + _top;
            rectF.bottom = _bottom - stokeWidth;
            // The erased region starts at width times progress, measured from 0. For a 200px wide
            // bar at 0.7 it starts at 140, leaving the left 140px filled.
            rectF.left = (_right - _left) * progress;
            rectF.right = _right - stokeWidth;

            mCanvas.save();
            mCanvas.clipRect(rectF);
            // CLEAR turns the clipped pixels transparent. `save` and `restore` limit the clip to
            // this step so later drawing is not cut off.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.restore();

            // The offscreen bitmap is composited once its fill is painted and before the outline,
            // so the outline ends up on top.
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);

            // The shared paint is switched to stroke here, so the fill step must set FILL again on
            // every draw. The outline is inset by the stroke width so it stays inside the bounds.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stokeWidth);
            mPaint.setColor(Color.parseColor("#F76045"));
            rectF.top = stokeWidth + _top;
            rectF.bottom = _bottom - stokeWidth;
            rectF.left = stokeWidth + _left;
            rectF.right = _right - stokeWidth;
            canvas.drawRoundRect(rectF, corner, corner, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return 0xfffffffd;
        }

    }
}
