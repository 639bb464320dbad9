/*
 * Shows a "see more topics" row in the home list. A non-null String passed to bindData is the
 * signal to record an exposure event and attach the row's click listener; the string's content is
 * never read. A click either broadcasts a local tab-switch request or opens the main screen
 * through the app manager, depending on the client flag.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirerix.home.R;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;

/**
 * 查看更多的主题
 */

public class PregMainTopicHolderSeeMoreTopicItem extends MainItemHolderView implements View.OnClickListener {

    private LinearLayout mLin_more_topic;
    private TextView txt_see_more_hot_topic;
    private boolean isNewHomePage;
    /**
     * Kept only for startMainForIndex; the analytics and broadcast calls use the inherited
     * mActivity instead.
     */
    private Context mContext;

    public PregMainTopicHolderSeeMoreTopicItem(Context context) {
        super(context);
        this.mContext = context;
        initUI(LayoutInflater.from(context).inflate(R.layout.preg_main_topic_holder_see_more_topic_item, this));
    }

    @Override
    void initUI(View view) {
        mLin_more_topic = (LinearLayout) findViewById(R.id.lin_more_topic);
        txt_see_more_hot_topic = (TextView) findViewById(R.id.txt_see_more_hot_topic);
    }


    public void setNewHomePage(boolean isNewHomePage) {
        this.isNewHomePage = isNewHomePage;
    }

    @Override
    public void bindData(Object data) {

        // Any other type, or null, leaves the row with no listener and sends no exposure event.
        if (data != null && data instanceof String) {
            BaseTools.collectStringData(mActivity, "22001");
            mLin_more_topic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseTools.collectStringData(mActivity, "21394");
                    if (BaseDefine.isClientFlag("preg")) {
                        // The broadcast stays inside the app process; a receiver registered for
                        // this action must read the "index" extra, which is 1 here, while the
                        // other branch opens index 0.
                        Intent intent = new Intent("select_tab_main_index");
                        intent.putExtra("index", 1);
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                    } else {
                        AppManagerWrapper.getInstance().getAppManger().startMainForIndex(mContext, 0);
                    }
                    // The flag is read at click time, so setNewHomePage may be called at any point
                    // before the tap.
                    if (isNewHomePage) {
                        BaseTools.collectStringData(mActivity, "21604");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

    }
}
