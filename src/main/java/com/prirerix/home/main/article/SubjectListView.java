/*
 * Shows a list of subjects as icon-and-name rows inside a LinearLayout that inflates its own
 * layout. bindData hides the view for a null or empty list; otherwise it sets a ToolsAdapter over
 * that list. A tap opens the subject screen for the tapped item's id through the app manager.
 */
package com.prirerix.home.main.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.lanravo.MaMaHelp.base.ui.WrapContentListView;
import com.lanravo.base.AppManagerWrapper;

import java.util.List;

public class SubjectListView extends LinearLayout {
    WrapContentListView toolsList;
    List<SubjectBean> subjectBeans;

    public SubjectListView(Context context) {
        this(context, null);
    }

    public SubjectListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends here, so toolsList is always found before bindData can use it.
     */
    public SubjectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.subject_list_view_layout, this);
        toolsList = findViewById(R.id.tools_list);
    }

    /**
     * An empty or null list hides the view but leaves any earlier adapter in place. The click
     * listener is installed in both cases.
     */
    public void bindData(final List<SubjectBean> subjectBeans) {
        if (subjectBeans == null || subjectBeans.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            toolsList.setAdapter(new ToolsAdapter(subjectBeans, getContext()));
        }
        toolsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads from the captured parameter list, the same one the adapter
                // shows, so position picks the tapped subject.
                if (subjectBeans != null) {
                    // The subject's id is passed with an empty string as the third argument.
                    AppManagerWrapper.getInstance().getAppManger().startSubjectActivity(getContext(), subjectBeans.get(position).id, "");
                }
            }
        });
    }

    private static class ToolsAdapter extends BaseAdapter {
        List<SubjectBean> subjectBeans;
        Context context;
        LayoutInflater layoutInflater;

        public ToolsAdapter(List<SubjectBean> subjectBeans, Context context) {
            this.subjectBeans = subjectBeans;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return subjectBeans == null ? 0 : subjectBeans.size();
        }

        @Override
        public SubjectBean getItem(int position) {
            return subjectBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row; convertView is not reused.
            convertView = layoutInflater.inflate(R.layout.subject_list_item_layout, parent, false);

            ImageView ivIcon = convertView.findViewById(R.id.iv_icon);
            TextView tvText = convertView.findViewById(R.id.tv_text);
            SubjectBean item = getItem(position);

            ImageLoaderNew.loadStringRes(ivIcon, item.icon_url);
            tvText.setText(item.subject_name);

            return convertView;
        }

    }

    /**
     * Plain holder of string fields. Only icon_url, subject_name and id are read in this file.
     */
    public static class SubjectBean {
        public String icon_url;
        public String id;
        public String update_user;
        public String is_delete;
        public String subject_name;
        public String module_type;
        public String update_time;
        public String module_answer;
        public String sort;
        public String module_course;
    }
}
