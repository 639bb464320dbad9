package com.lanravo.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * 7.3.02 版的功能引导：在指定 view 上显示一个镂空引导，点击即消失
 */
public class GuideManager {
    private static GuideManager sInstance;
    private Guide mGuide;

    public static synchronized GuideManager getInstance() {
        if (sInstance == null) {
            sInstance = new GuideManager();
        }
        return sInstance;
    }

    /**
     * @param type 引导的功能（1 记录；其他 新功能）
     */
    public void show7302GuidView(Activity activity, int type, View view) {
        if (activity == null || view == null) {
            return;
        }
        cleanUp();
        TextView desc = new TextView(activity);
        desc.setTextColor(Color.WHITE);
        desc.setTextSize(16);
        desc.setText(type == 1 ? "点这里记录宝宝的成长时光" : "新功能在这里，点击试试吧");
        mGuide = Guide.with(activity).setUpGuideView(new GuideView(null, desc, 4)).usedOn(view);
    }

    public void updateFViewLocation() {
        if (mGuide != null) {
            mGuide.updateFViewLocation();
        }
    }

    public void cleanUp() {
        if (mGuide != null) {
            mGuide.cleanUp();
            mGuide = null;
        }
    }
}
