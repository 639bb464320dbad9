/*
 * Renders a titled block of recommended courses. setData puts the module name in the header and
 * replaces the content container's children with one WrapContentListView, whose TypeViewAdapter
 * binds each CourseContentBean through CourseUiExt. Tapping a row opens the course detail screen
 * and sends a collection record. While isRecord is false, binding a row also sends two more
 * collection strings. The flag is read each time a row is bound, not when setData runs.
 */
package com.prirerix.home.main.study.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.main.preg.fetuschange.CourseArticleCollectData;
import com.lanravo.ui.CourseUiExt;
import com.prirerix.home.main.study.entitys.CourseContentBean;
import com.prirerix.home.main.study.entitys.LearnYouMayLikeBean;
import com.lanravo.MaMaHelp.base.ui.WrapContentListView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.utils.ToolCollecteData;

import java.util.List;

public class YouMayLikeListView extends RelativeLayout {
    /**
     * 大标题名称：TextVIew
     */
    private TextView tvTypeTitle;
    /**
     * 内容布局的容器：LinearLayout
     */
    private LinearLayout llContent;

    /**
     * When false, every row binding sends two collection strings; setRecord(true) suppresses them.
     * Because getView reads the flag, a change only affects rows bound after it.
     */
    private boolean isRecord = false;

    public YouMayLikeListView(Context context) {
        this(context, null);
    }

    public YouMayLikeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouMayLikeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the shared column layout straight into this view, so the views found below are
        // children of this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.learn_column_type_layout, this);
        tvTypeTitle = (TextView) view.findViewById(R.id.tv_type_title);
        TextView tvMore = (TextView) view.findViewById(R.id.tv_more);
        // The shared layout's "more" link is not used by this block, so it is hidden at
        // construction.
        tvMore.setVisibility(GONE);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    /**
     * Null data is ignored and whatever was shown before stays. Each non-null call clears the
     * container and adds one fresh list, so repeated calls never stack lists.
     */
    public void setData(LearnYouMayLikeBean data) {
        if (data != null) {
            tvTypeTitle.setText(data.module_name);
            llContent.removeAllViews(); // 当设置设数据时先清空容器中之前的全部子view
            final WrapContentListView contentListView = new WrapContentListView(getContext());
            contentListView.setOrientation(LinearLayout.VERTICAL);
            // With a null course list the fresh list gets no adapter and is added empty, while the
            // title is still updated.
            if (data.data != null) {
                contentListView.removeAllViews();
                contentListView.setAdapter(new TypeViewAdapter(getContext(), data.data));
            }
            llContent.addView(contentListView);
        }
    }

    /**
     * Builds rows for one course list. It is only created with a non-null list, so getCount and
     * getItem need no null check. Positions double as item ids.
     */
    private class TypeViewAdapter extends BaseAdapter {

        private Context context;

        private List<CourseContentBean> data;

        private CourseUiExt courseUiExt;
        TypeViewAdapter(Context context, List<CourseContentBean> data) {
            courseUiExt = new CourseUiExt();
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CourseContentBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each bind
            // starts from freshly inflated views.
            View v = LayoutInflater.from(context).inflate(R.layout.preg_learn_list_item_type6, parent, false);
            RoundAngleImageView rivPic = (RoundAngleImageView) v.findViewById(R.id.riv_pic);
            TextView tvTryTag = (TextView) v.findViewById(R.id.tv_try_tag);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            TextView tvDesc = (TextView) v.findViewById(R.id.tv_desc);
            TextView tvInfo = (TextView) v.findViewById(R.id.tv_info);
            TextView tvPrice = (TextView) v.findViewById(R.id.tv_price);
            TextView tvSecondPrice = (TextView) v.findViewById(R.id.tv_second_price);
            final CourseContentBean dataBean = getItem(position);
            // A null bean leaves the row as inflated, with no content and no click handler.
            if (dataBean != null) {
                courseUiExt.renderTitle(tvTitle, dataBean);
                courseUiExt.renderDesc(tvTitle, tvDesc, dataBean);
                courseUiExt.renderImage(rivPic, dataBean);
                courseUiExt.renderInfo(tvInfo, dataBean);
                courseUiExt.renderMainPriceInfo(tvPrice, dataBean);
                courseUiExt.renderSecondPriceInfo(tvSecondPrice, dataBean, 1);
                courseUiExt.renderTryTag(tvTryTag, dataBean);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The constant 14 is passed here and again to both collection calls below,
                        // so keep the three in step when changing it.
                        AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(getContext(), dataBean.id, 14);
                        CourseArticleCollectData.courseCollectStringData(getContext(), 14, -1,
                                dataBean.id, "", dataBean.course_vip_status);
                    }
                });
                // This runs on every getView call, so rebinding a row sends these two strings
                // again for the same course.
                if (!isRecord) {
                    ToolCollecteData.collectStringData(getContext(), "21635", dataBean.id + "| | | | ");
                    ToolCollecteData.collectStringData(v.getContext(), "21571", 14+ "|" +
                            1 + "|" + dataBean.id + "| |"+ dataBean.course_vip_status);
                }
        }
            return v;
        }

    }
}
