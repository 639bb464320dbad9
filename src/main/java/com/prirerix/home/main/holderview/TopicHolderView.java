/*
 * Renders a home-feed card with an optional headline banner and a list of hot topics, and opens
 * the matching screen when a part is tapped. The constructor inflates the layout into this view,
 * caches its children, hides the loading indicator and wires the more button and the banner.
 * bindData takes a PPFetusMainBean, copies its hot_topic entries into mHotList and keeps its
 * accent bean. setHotList then rebuilds the topic rows, and setTodayNews fills or hides the
 * banner. Topic-row taps and the more button record analytics through AnalyticsEvent and
 * PregHomeTools, while the banner tap opens a web view without analytics.
 */
package com.prirerix.home.main.holderview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.R;
import com.lanravo.entity.WeightHotTopicList;
import com.prirerix.home.main.bean.PPFetusMainBean;
import com.prirerix.home.main.bean.PPFetusMainTodayNewsBean;
import com.lanravo.pregnancypartner.TopicListAct;
import com.lanravo.utils.AnalyticsEvent;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.MaMaHelp.lib_web.WebViewBaseActivity;
import com.lanravo.MaMaHelp.lib_web.ui.BaseWebView;
import com.lanravo.base.BaseTools;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicHolderView extends MainItemHolderView implements View.OnClickListener{

    /**
     * Owned by this view: bindData clears and refills it, so the caller's hot_topic list is never
     * held directly.
     */
    private List<WeightHotTopicList> mHotList = new ArrayList<WeightHotTopicList>();
    private LinearLayout mTopicLayout;
    private TextView mTopicMore;

    private LinearLayout llTodayParent;
    private TextView tvTodayTitle;
    private ImageView ivTodayPic;

    private FrameLayout flTopicParent;

    private ImageLoader imageLoader;

    /**
     * Holds the accent bean from the last bind. onClick reads it later, so a banner tap always
     * acts on the most recent bindData.
     */
    private PPFetusMainTodayNewsBean todayNewsBean;

    public TopicHolderView(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.weight_data_topic_fragment, this);
        initUI(v);
        initListener();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    void initUI(View view) {
        mTopicMore = (TextView) view.findViewById(R.id.weight_data_fragment_more);
        mTopicLayout = (LinearLayout) view.findViewById(R.id.weight_data_fragment_topic);

        llTodayParent = (LinearLayout) view.findViewById(R.id.ll_today_news_parent);
        tvTodayTitle = (TextView) view.findViewById(R.id.tv_today_news_title);
        ivTodayPic = (ImageView) view.findViewById(R.id.iv_today_news_pic);

        flTopicParent = (FrameLayout) view.findViewById(R.id.fl_weight_data_topic_parent);

        // The layout's loading placeholder is hidden at construction, since this holder only draws
        // data already passed to bindData.
        view.findViewById(R.id.weight_data_fragment_loading_topic).setVisibility(View.GONE);
    }

    private void initListener() {
        mTopicMore.setOnClickListener(this);
        llTodayParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The more branch starts the list screen before logging. The banner branch does nothing if
        // no accent bean was bound.
        if (id == R.id.weight_data_fragment_more) {
            TopicListAct.startTopicListAct(mActivity);
            collecTopicMoreData();
        } else if (id == R.id.ll_today_news_parent) {
            if (todayNewsBean != null){
                HashMap<String, Object> hs = new HashMap<String,Object>();
                hs.put("url", todayNewsBean.list_url);
                // The static field is assigned before startBy, so it already holds 1 when the web
                // view is launched. The map carries only the url key.
                WebViewBaseActivity.fromPreg = 1;
                BaseWebView.startBy(mActivity, hs);
            }
        }


    }

    @Override
    public void bindData(Object obj) {
        // Null and objects of any other type are ignored, leaving the card as it was.
        if (obj != null && obj instanceof PPFetusMainBean) {
            PPFetusMainBean mMainBean = (PPFetusMainBean) obj;
            // Clearing before addAll means a bind whose hot_topic is empty wipes the previous
            // topics, and setHotList then hides the list section.
            mHotList.clear();
            if (!PregHomeTools.isListEmpty(mMainBean.hot_topic)) {
                mHotList.addAll(mMainBean.hot_topic);
            }

            // Assigned even when null. In that case setTodayNews hides the banner, and later
            // banner taps do nothing.
            todayNewsBean = mMainBean.accent;

            setHotList();
            setTodayNews();

        }
    }

    private void setTodayNews() {
        if (todayNewsBean != null){
            llTodayParent.setVisibility(VISIBLE);
            tvTodayTitle.setText("【今日头条】 "+todayNewsBean.title);

            ViewGroup.LayoutParams params = ivTodayPic.getLayoutParams();
            // The image spans the screen width less 30dp and keeps a 69:36 aspect. For example, a
            // 1080px screen at density 3 gives 1080 - 90 = 990px wide and 990 * 36 / 69 = 516px
            // high after integer division.
            int width =  PregHomeTools.getScreenSize(mActivity).x - PregHomeTools.dip2px(mActivity,30);
            // The image view's own LayoutParams object is edited in place rather than replaced.
            params.width = width;
            params.height =  width * 36 / 69;
            // The large default drawable and a corner value of 8 are passed in to build the
            // display options for the banner image.
            imageLoader.displayImage(todayNewsBean.thumb, ivTodayPic,
                    PregImageOption.getCustomCornerDefualtOptions(mActivity, R.drawable.pp_defualt_pic_new_big, 8));
        } else {
            llTodayParent.setVisibility(GONE);
        }
    }

    @SuppressLint("InflateParams")
    private void setHotList()
    {
        if (mHotList != null && !PregHomeTools.isListEmpty(mHotList)) {
            flTopicParent.setVisibility(VISIBLE);
            // Rows are rebuilt on every bind. Without removeAllViews, rows from earlier binds
            // would stay above the new ones.
            mTopicLayout.removeAllViews();
            LayoutInflater mInflater = LayoutInflater.from(mActivity);
            final int size = mHotList.size();
            // Index of the final row, used below to hide its divider.
            final int lastPostion = size - 1;
            for (int i = 0; i < size; i++) {
                final WeightHotTopicList topicItem = mHotList.get(i);
                View view = mInflater.inflate(R.layout.topic_list_item, null);
                TextView tvTopicTitle = (TextView) view.findViewById(R.id.tv_topic_title);
                TextView tvTopicContent = (TextView) view.findViewById(R.id.tv_topic_content);
                TextView tvTopicName = (TextView) view.findViewById(R.id.tv_topic_nickname);
                TextView tvReplyTime = (TextView) view.findViewById(R.id.tv_topic_reply_time);
                TextView tvReplyNum = (TextView) view.findViewById(R.id.tv_topic_reply_num);
                ImageView ivTopicPic = (ImageView) view.findViewById(R.id.iv_topic_pic);
                ImageView ivTopicHead = (ImageView) view.findViewById(R.id.iv_topic_head);

                tvTopicName.setText(topicItem.nickname);
                tvReplyTime.setText(topicItem.datetime_format);
                if (PregHomeTools.isEmpty(topicItem.comments))
                {
                    // Writes "0" back into the bound item, so a missing count shows as 0 before
                    // the reply label, and the item keeps that value afterwards.
                    topicItem.comments = "0";
                }
                tvReplyNum.setText(topicItem.comments + " 回复");
                EmojiLoadTools.getInstance(mActivity).setEmojiTextView(tvTopicContent, topicItem.content);
                // the last item has no divider line
                if (i == lastPostion)
                {
                    view.findViewById(R.id.view_line).setVisibility(View.GONE);
                }

                EmojiLoadTools.getInstance(mActivity).setEmojiTextView(tvTopicTitle, topicItem.title);
                // Tag icons from getTagDrawableIdList are added to the title after its emoji text
                // is set.
                BaseTools.addTagText(tvTopicTitle, getTagDrawableIdList(topicItem));

                // A topic without a thumbnail hides the picture view, so the row shows text only.
                // Otherwise the thumbnail loads with a small default drawable and corner value 8.
                if (Tools.isEmpty(topicItem.thumb))
                {
                    ivTopicPic.setVisibility(View.GONE);
                }
                else
                {
                    ivTopicPic.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(topicItem.thumb, ivTopicPic, PregImageOption.customImageOptions(R.drawable.pp_defualt_pic_new_small, 8));
                }
                imageLoader.displayImage(topicItem.user_face, ivTopicHead, PregImageOption.roundedBlueOptions);

                // Copied into a final local so each row's listener opens its own topic. The
                // trailing 33 is passed unchanged to the detail screen.
                final String topicId = topicItem.id;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        collectExpertArticleData(topicId);
                        TopicDetailActivity.startTopicDetailAct(mActivity, topicId, 33);
                    }
                });
                mTopicLayout.addView(view);

            }
        }else{
            flTopicParent.setVisibility(GONE);
        }
    }

    public List<Integer> getTagDrawableIdList(WeightHotTopicList topicItem) {

        // Unlike the expert card's version, this always returns a list, possibly empty. Icons are
        // added in a fixed order: recommend, essence, excellent, then solve. For example, a topic
        // with is_recommend and is_solve both 1 yields two ids in that order.
        List<Integer> drawIdList = new ArrayList<Integer>();

        if (1 == topicItem.is_recommend) {
            drawIdList.add(R.drawable.weight_topic_recommend);
        }

        if (1 == topicItem.is_essence) {
            drawIdList.add(R.drawable.weight_topic_essence);
        }

        if (1 == topicItem.is_best) {
            drawIdList.add(R.drawable.weight_topic_excellent);
        }

        if (1 == topicItem.is_solve) {
            drawIdList.add(R.drawable.topic_solve_icon);
        }
        return drawIdList;
    }

    private void collectExpertArticleData(String tid) {
        // A blank id skips analytics, though the row click still opens the detail screen.
        if (!PregHomeTools.isEmpty(tid)) {
            HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
            dataAnalyticMap.put("post_id", tid);
            AnalyticsEvent.onEvent(mActivity, "YQ10124", dataAnalyticMap);
            List<String> valueList = new ArrayList<>();
            valueList.add(tid);
            PregHomeTools.collectSDkStringData(mActivity,"21025",valueList);
        }
    }

    /**
     * Sends the two events for the more button: one through AnalyticsEvent, and one SDK string
     * event with no values.
     */
    private void collecTopicMoreData() {
        AnalyticsEvent.onEvent(mActivity, "YQ10123");
        PregHomeTools.collectSDkStringData(mActivity,"21024",null);
    }
}
