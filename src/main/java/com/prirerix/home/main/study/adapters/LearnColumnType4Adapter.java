/*
 * Shows the type 4 course rows with image, title, description, author, price info and an
 * open-course button label. `getView` inflates a fresh row each call and fills it through the
 * inherited `courseUiExt` renderer. `type()` returns "2", the same tag as the type 2, 3 and 5
 * adapters. Taps on the whole row go to `onItemClick`. Items are passed to `collectData` only
 * while `isRecord` is false.
 */
package com.prirerix.home.main.study.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.main.study.entitys.LearnColumnBean;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;

public class LearnColumnType4Adapter extends LearnColumnTypeBaseAdapter {
    public LearnColumnType4Adapter(Context context, LearnColumnBean.DataBeanRoot dataBean) {
        super(context, dataBean);
    }

    @Override
    protected String type() {
        return "2";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.preg_learn_list_item_type4, parent, false);
        holder.iv_course_image = convertView.findViewById(R.id.iv_course_image);
        holder.tv_course_title = convertView.findViewById(R.id.tv_course_title);
        holder.tv_desc = convertView.findViewById(R.id.tv_desc);
        holder.tv_course_author = convertView.findViewById(R.id.tv_course_author);
        holder.tv_course_info = convertView.findViewById(R.id.tv_course_info);
        // The button is found by `btn_open_course` and held as a `TextView`, which is all
        // `renderBtnText` needs.
        holder.btn_course = convertView.findViewById(R.id.btn_open_course);

        LearnCourseDataBean dataBean = this.getItem(position);
        courseUiExt.renderImage(holder.iv_course_image, dataBean);
        courseUiExt.renderTitle(holder.tv_course_title, dataBean);
        // `renderDesc` receives the title view as well as the description view, so it can work on
        // both together.
        courseUiExt.renderDesc(holder.tv_course_title, holder.tv_desc, dataBean);
        courseUiExt.renderExpert(holder.tv_course_author, dataBean);
        courseUiExt.renderBtnText(holder.btn_course, dataBean);
        // Price info is written into the single info line with 1 as the third argument, as in the
        // type 5 adapter.
        courseUiExt.renderPriceInfo(holder.tv_course_info, dataBean, 1);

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
        TextView tv_course_author;
        TextView tv_course_info;
        TextView btn_course;
    }
}
