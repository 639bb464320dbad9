/*
 * Builds the row holder for a home-screen item type by inflating a layout and wrapping it in the
 * holder class picked for that type. Each call inflates a new view, so holders are never shared
 * between calls. An item type outside 1 to 11 skips every case and yields null, which callers must
 * handle.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prirerix.home.R;

public class HolderFactory {

    public BaseHolder getHolder(Context context, int itemType) {

        BaseHolder holder = null;
        // Layouts are inflated with a null root, so the layout_ attributes on each layout's root
        // element are not applied until the view is attached to a parent.
        LayoutInflater lf = LayoutInflater.from(context);
        View view = null;

        // Type 6 inflates the same layout as type 3 but wraps it in a different holder class, so
        // the holder alone decides how the two differ.
        switch (itemType) {
            case 3:
                view = lf.inflate(R.layout.preg_home_today_knowledge_layout, null);
                holder = new TodayKnowledgeHolder(view);
                break;
            case 4:
                view = lf.inflate(R.layout.preg_home_health_management_layout, null);
                holder = new HealthManagementHolder(view);
                break;
            case 5:
                view = lf.inflate(R.layout.preg_home_weekly_task_layout, null);
                holder = new WeeklyTaskHolder(view);
                break;
            case 6:
                view = lf.inflate(R.layout.preg_home_today_knowledge_layout, null);
                holder = new DividingLineHolder(view);
                break;
            case 1:
                view = lf.inflate(R.layout.preg_home_bb_header, null);
                holder = new PregInfoHolder(view);
                break;
            case 2:
                view = lf.inflate(R.layout.preg_home_hospital_layout, null);
                holder = new HospitalHolder(view);
                break;
            case 7:
                view = lf.inflate(R.layout.preg_home_experts_layout, null);
                holder = new ExpertFaceToFaceHolder(view);
                break;
            case 8:
                view = lf.inflate(R.layout.preg_home_experts_course_layout, null);
                holder = new ExpertCourseHolder(view);
                break;
            case 9:
                view = lf.inflate(R.layout.preg_home_cutrumor_layout, null);
                holder = new CutrumorHolder(view);
                break;
            case 10:
                view = lf.inflate(R.layout.preg_home_experts_live_layout, null);
                holder = new ExpertLiveHolder(view);
                break;
            case 11:
                view = lf.inflate(R.layout.preg_home_online_ask_layout, null);
                holder = new QusetionOnlineHolder(view);
                break;
        }

        // Null here means the type matched no case, for example 0 or 12.
        return holder;
    }
}
