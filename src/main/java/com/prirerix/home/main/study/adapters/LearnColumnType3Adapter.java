/*
 * Shows series rows whose image and title come from the nested `content` bean, with an expert
 * line, two prices, a try tag, optional recommendation text and a grid of episode titles. `type()`
 * returns "2", the same tag as the type 2, 4 and 5 adapters. `getView` inflates a fresh row,
 * renders through the inherited `courseUiExt`, and installs a new inner `EpisodesAdapter` on the
 * grid for each row. Each episode cell opens the course details screen for that episode's
 * `course_id`. Taps on the rest of the row go to `onItemClick`.
 */
package com.prirerix.home.main.study.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.main.study.entitys.CourseContentBean;
import com.prirerix.home.main.study.entitys.LearnColumnBean;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.MaMaHelp.base.ui.WrapContentGridView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.utils.ToolSource;

import java.util.List;

public class LearnColumnType3Adapter extends LearnColumnTypeBaseAdapter {
    public LearnColumnType3Adapter(Context context, LearnColumnBean.DataBeanRoot dataBean) {
        super(context, dataBean);
    }


    @Override
    protected String type() {
        return "2";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.preg_learn_list_item_type3, parent, false);
        holder.riv_pic = convertView.findViewById(R.id.riv_pic);
        holder.tv_title = convertView.findViewById(R.id.tv_title);
        holder.tv_expert = convertView.findViewById(R.id.tv_expert);
        holder.tv_try_tag = convertView.findViewById(R.id.tv_try_tag);
        holder.tv_recommend = convertView.findViewById(R.id.tv_recommend);
        holder.tv_price = convertView.findViewById(R.id.tv_price);
        holder.tv_second_price = convertView.findViewById(R.id.tv_second_price);
        holder.wgv_episodes = convertView.findViewById(R.id.wgv_episodes);

        LearnCourseDataBean dataBean = this.getItem(position);
        // Image and title are rendered from `dataBean.content` rather than `dataBean`. The code
        // later reads `content.episodes` with no null check, so `content` must be non-null for
        // every item.
        courseUiExt.renderImage(holder.riv_pic, dataBean.content);
        courseUiExt.renderTitle(holder.tv_title, dataBean.content);
        courseUiExt.renderExpert(holder.tv_expert, dataBean);
        courseUiExt.renderMainPriceInfo(holder.tv_price, dataBean);
        courseUiExt.renderSecondPriceInfo(holder.tv_second_price, dataBean, 1);
        courseUiExt.renderTryTag(holder.tv_try_tag, dataBean);

        // An empty recommendation hides its view with GONE, so it takes no space. Otherwise the
        // view is shown and given the text.
        if (StringUtils.isEmpty(dataBean.recommend)) {
            holder.tv_recommend.setVisibility(View.GONE);
        } else {
            holder.tv_recommend.setVisibility(View.VISIBLE);
            holder.tv_recommend.setText(dataBean.recommend);
        }

        // With a null episode list the grid is given no adapter. Otherwise a new adapter is
        // created per bound row.
        if (dataBean.content.episodes != null) {
            EpisodesAdapter episodesAdapter = new EpisodesAdapter(context, dataBean.content.episodes);
            holder.wgv_episodes.setAdapter(episodesAdapter);
        }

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
        RoundAngleImageView riv_pic;
        TextView tv_title;
        TextView tv_expert;
        TextView tv_price;
        TextView tv_second_price;
        TextView tv_try_tag;
        TextView tv_recommend;
        WrapContentGridView wgv_episodes;
    }

    /**
     * Backs the episode grid with one plain text cell per episode. Its own `context` field shadows
     * the outer adapter's.
     */
    private class EpisodesAdapter extends BaseAdapter {
        private Context context;
        private List<CourseContentBean.EpisodesBean> episodes;

        EpisodesAdapter(Context context, List<CourseContentBean.EpisodesBean> episodes) {
            this.context = context;
            this.episodes = episodes;
        }

        @Override
        public int getCount() {
            // A null list reports 0 cells, so `getView` and `getItem` are never asked for a
            // position.
            return episodes == null ? 0 : episodes.size();
        }

        @Override
        public CourseContentBean.EpisodesBean getItem(int position) {
            // There is no bounds check, so positions must stay below `getCount()`.
            return episodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new `TextView` is built on every call with `convertView` ignored, and all styling
            // is set in code rather than from a layout.
            TextView textView = new TextView(context);
            textView.setText(getItem(position).name);

            // Gives 3dp between the leading icon and the text and reserves 20dp on the right. Text
            // is 12sp on one line, with overflow ending in an ellipsis.
            textView.setCompoundDrawablePadding(LocalDisplay.dp2px(3));
            textView.setTextColor(context.getResources().getColor(R.color.gray_9));
            textView.setTextSize(12);
            textView.setMaxLines(1);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(0, 0, LocalDisplay.dp2px(20), 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Puts the icon resource in the first drawable slot and passes 0 for the other three.
            ToolSource.setDrawable2ltrb(context, textView, R.drawable.pp_5500_ffkc_lxiaodiani_icon, 0, 0, 0);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The episode is looked up again at click time from the captured position. A
                    // null list entry makes the tap do nothing.
                    CourseContentBean.EpisodesBean episodesBean = getItem(position);
                    if (episodesBean != null) {
                        // Opens course details with the episode's `course_id` and the constant 12.
                        AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(v.getContext(), episodesBean.course_id, 12);
                    }
                }
            });
            return textView;
        }

    }
}
