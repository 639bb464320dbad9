/*
 * Shows the "2" column layout as list rows with image, title, expert line, main and second price,
 * tag and a flipper of recommendation entries. Each `getView` call inflates a fresh row, renders
 * the common fields through the inherited `courseUiExt`, then builds one small view per
 * `recommend_arr` entry inside the flipper. The flipper animates only when it ends up with more
 * than one child. Taps go to the inherited `onItemClick`, and items are passed to `collectData`
 * while `isRecord` is false.
 */
package com.prirerix.home.main.study.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.prirerix.home.main.study.entitys.LearnColumnBean;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;

public class LearnColumnType2Adapter extends LearnColumnTypeBaseAdapter {
    public LearnColumnType2Adapter(Context context, LearnColumnBean.DataBeanRoot dataBean) {
        super(context, dataBean);
    }

    @Override
    protected String type() {
        return "2";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Uses the adapter's stored `context` for inflation rather than `parent.getContext()`,
        // unlike the type 1 adapter.
        convertView = LayoutInflater.from(context).inflate(R.layout.preg_learn_list_item_type2, parent, false);
        holder.iv_pic = convertView.findViewById(R.id.iv_pic);
        holder.tv_title = convertView.findViewById(R.id.tv_title);
        holder.tv_expert = convertView.findViewById(R.id.tv_expert);
        holder.tv_price = convertView.findViewById(R.id.tv_price);
        holder.tv_second_price = convertView.findViewById(R.id.tv_second_price);
        holder.tv_tag = convertView.findViewById(R.id.tv_tag);
        holder.vf_carousel = convertView.findViewById(R.id.vf_carousel);

        LearnCourseDataBean dataBean = this.getItem(position);
        courseUiExt.renderTitle(holder.tv_title, dataBean);
        courseUiExt.renderImage(holder.iv_pic, dataBean);
        courseUiExt.renderInfo(holder.tv_expert, dataBean);
        courseUiExt.renderMainPriceInfo(holder.tv_price, dataBean);
        courseUiExt.renderSecondPriceInfo(holder.tv_second_price, dataBean, 1);
        courseUiExt.renderTryTag(holder.tv_tag, dataBean);

        // When `recommend_arr` is null the flipper is left exactly as the layout declares it, with
        // no start or stop call.
        if (dataBean.recommend_arr != null) {
            // Clears any children declared in the layout XML so that only the recommendation views
            // built below remain.
            holder.vf_carousel.removeAllViews();
            int recommendCount = dataBean.recommend_arr.size();
            for (int i = 0; i < recommendCount; i++) {
                LearnCourseDataBean.RecommendArrBean recommendArrBean = dataBean.recommend_arr.get(i);
                // Inflated against the flipper so its layout params fit a flipper child, but not
                // attached, because `addView` below adds it explicitly.
                View recommendView = LayoutInflater.from(context).inflate(R.layout.learn_column_recommend_layout, holder.vf_carousel, false);
                ImageView iv_face = recommendView.findViewById(R.id.iv_face);
                TextView tv_text = recommendView.findViewById(R.id.tv_text);
                ImageLoaderNew.loadStringRes(iv_face, recommendArrBean.face, DefaultImageLoadConfig.optionsPicSmallCircle());
                tv_text.setText(recommendArrBean.text);

                holder.vf_carousel.addView(recommendView);
            }
            // The count is read after the loop: an empty list leaves 0 children and two entries
            // leave 2. One or none means there is nothing to rotate, so auto-start is turned off
            // and flipping stopped. Two or more start the rotation.
            if (holder.vf_carousel.getChildCount() <= 1) {
                holder.vf_carousel.setAutoStart(false);
                holder.vf_carousel.stopFlipping();
            } else {
                holder.vf_carousel.setAutoStart(true);
                holder.vf_carousel.startFlipping();
            }
        }

        final int finalPosition = position;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(finalPosition);
            }
        });
        // Items are passed to `collectData` only while the inherited `isRecord` flag is false.
        if (!isRecord) {
            collectData(dataBean);
        }
        return convertView;

    }

    static class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_expert;
        TextView tv_price;
        TextView tv_second_price;
        TextView tv_tag;
        ViewFlipper vf_carousel;
    }
}
