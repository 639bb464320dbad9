/*
 * Shows the "1" column layout as list rows with a picture, title, info line, try tag,
 * detail-button text and price. Only the type tag and the row binding live here. The item list,
 * the `courseUiExt` renderer, `onItemClick`, `collectData` and the `isRecord` flag are inherited.
 * `getView` inflates a new row on every call, fills it through the renderer, routes taps to
 * `onItemClick`, and passes each bound item to `collectData` while `isRecord` is false.
 */
package com.prirerix.home.main.study.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.main.study.entitys.LearnColumnBean;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;
import com.lanravo.base.view.RoundAngleImageView;

public class LearnColumnType1Adapter extends LearnColumnTypeBaseAdapter {
    public LearnColumnType1Adapter(Context context, LearnColumnBean.DataBeanRoot dataBean) {
        super(context, dataBean);
    }

    @Override
    protected String type() {
        return "1";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The incoming `convertView` is discarded and the holder is only a local grouping, so
        // every call pays for a fresh inflate and lookup instead of recycling rows.
        ViewHolder holder = new ViewHolder();
        // Inflating with `parent` but `attachToRoot` false gives the row layout params from the
        // list without adding it, because the list adds the returned view itself.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.preg_learn_list_item_type1, parent, false);
        holder.riv_pic = convertView.findViewById(R.id.riv_pic);
        holder.tv_title = convertView.findViewById(R.id.tv_title);
        holder.tv_info = convertView.findViewById(R.id.tv_info);
        holder.tv_try_tag = convertView.findViewById(R.id.tv_try_tag);
        holder.tv_goto_detail = convertView.findViewById(R.id.tv_goto_detail);
        holder.tv_price = convertView.findViewById(R.id.tv_price);

        LearnCourseDataBean dataBean = this.getItem(position);
        courseUiExt.renderImage(holder.riv_pic, dataBean);
        courseUiExt.renderTitle(holder.tv_title, dataBean);
        courseUiExt.renderInfo(holder.tv_info, dataBean);
        courseUiExt.renderBtnText(holder.tv_goto_detail, dataBean);
        // This adapter passes 0 as the third argument, while the other column adapters pass 1 to
        // their price renderers.
        courseUiExt.renderSecondPriceInfo(holder.tv_price, dataBean, 0);
        courseUiExt.renderTryTag(holder.tv_try_tag, dataBean);

        final int finalPosition = position;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(finalPosition);
            }
        });
        // `collectData` is reached only while `isRecord` is false, so once the base class sets
        // that flag, binding no longer reports items.
        if (!isRecord) {
            collectData(dataBean);
        }
        return convertView;

    }

    static class ViewHolder {
        RoundAngleImageView riv_pic;
        TextView tv_title;
        TextView tv_info;
        TextView tv_try_tag;
        TextView tv_goto_detail;
        TextView tv_price;
    }
}
