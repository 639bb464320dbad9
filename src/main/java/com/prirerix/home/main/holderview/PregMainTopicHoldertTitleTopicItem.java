/*
 * Shows a section header with a title and an optional right-hand arrow that opens the topic list.
 * The constructor inflates the layout and records an exposure event once per instance.
 * bindData(int, String) fills the row; the Object overload does nothing.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerix.home.R;
import com.lanravo.pregnancypartner.TopicListAct;
import com.lanravo.utils.AnalyticsEvent;
import com.prirerix.home.utils.PregHomeTools;
import com.lanravo.utils.ToolCollecteData;

/**
 * 左标题右箭头的布局封装
 */

public class PregMainTopicHoldertTitleTopicItem extends MainItemHolderView implements View.OnClickListener {

    private RelativeLayout rlContent;
    private TextView mTxt_item_title_topic,mTxt_more_hot_topic_arrow;
    private Context mContext;
    public PregMainTopicHoldertTitleTopicItem(Context context) {
        super(context);
        this.mContext=context;
        initUI(LayoutInflater.from(context).inflate(R.layout.preg_main_topic_holder_view_title_item, this));
        // Sent on construction rather than on bind, so a reused header does not log the exposure
        // again.
        ToolCollecteData.collectStringData(mContext, "21399","12| | | | ");
    }

    @Override
    void initUI(View view) {
        mTxt_item_title_topic = (TextView) findViewById(R.id.txt_item_title_topic);
        mTxt_more_hot_topic_arrow = (TextView) findViewById(R.id.txt_more_hot_topic_arrow);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
    }

    /**
     * These getters let the containing list change the row and title directly, outside bindData.
     */
    public RelativeLayout getRlContent() {
        return rlContent;
    }

    public TextView getTitleView() {
        return mTxt_item_title_topic;
    }


    @Override
    public void bindData(Object data) {

    }






    public void bindData(int show,String title) {
        // A null or empty title keeps the text already shown, which on a reused header is the
        // previous title.
        if(!TextUtils.isEmpty(title)){
            mTxt_item_title_topic.setText(title);
        }
        //show 为 1 时显示右侧的“查看全部”箭头
        if(1 == show){
            mTxt_more_hot_topic_arrow.setVisibility(View.VISIBLE);
        }else{
            mTxt_more_hot_topic_arrow.setVisibility(View.GONE);
        }

        // The listener is attached even when the arrow is hidden; a GONE view receives no taps, so
        // only show == 1 makes it reachable.
        mTxt_more_hot_topic_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicListAct.startTopicListAct(mContext);
                collecTopicMoreData();
            }
        });


    }
    private void collecTopicMoreData(){
        // Each arrow tap records two events, one through AnalyticsEvent and one through
        // PregHomeTools, both with the inherited mActivity.
        AnalyticsEvent.onEvent(mActivity,"YQ10123");
        PregHomeTools.collectSDkStringData(mActivity,"21024",null);
    }

    @Override
    public void onClick(View view) {

    }
}
