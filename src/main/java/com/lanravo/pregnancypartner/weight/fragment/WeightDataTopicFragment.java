/*
 * Shows a page of hot forum topics inside WeightMainActivity. onCreateView calls
 * requestHotTopicList, which sends the current page number through HttpCacheUtil with this
 * fragment as the callback. onSuccess replaces mHotList with the returned page, rebuilds the row
 * views in setHotList, advances the page counter and tells the host activity whether to show or
 * hide the topic section. Each row opens its topic detail on click, with tag icons taken from
 * getTagDrawableIdList. onAttach must run before any response arrives, since it stores the host
 * activity that onSuccess calls.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanravo.entity.WeightHotTopicList;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.R;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.TopicListAct;
import com.lanravo.pregnancypartner.weight.WeightMainLoadingPlugin;
import com.lanravo.pregnancypartner.weight.activity.WeightMainActivity;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.TextViewIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightDataTopicFragment extends WeightDataCollectBaseFragment {
    @ViewInject(R.id.weight_data_fragment_topic)
    private LinearLayout mTopicLayout;
    @ViewInject(R.id.weight_data_fragment_more)
    private TextView mTopicMore;
    private LayoutInflater mInflater;
    /**
     * Loading and error plugin; its mLoadingReLoad view is matched in onClick to tell a retry from
     * a "more" click.
     */
    private WeightMainLoadingPlugin mTopicLoad = null;
    private WeightMainActivity mMainActivity = null;

    /**
     * Page sent with each request, starting at 1 and increased after each non-empty success. For
     * example, the first load asks for page 1, and the next request, whether a retry or a reload,
     * asks for page 2.
     */
    private int mCurrentTopicPageIndex = 1;
    /**
     * Holds only the most recent page, because onSuccess clears it before adding the new data.
     */
    private List<WeightHotTopicList> mHotList = new ArrayList<WeightHotTopicList>();

    /**
     * Thumbnail options: the default picture covers loading, empty and failed images; RGB_565 uses
     * two bytes per pixel instead of four, and corners are rounded with radius 8.
     */
    private DisplayImageOptions options_565 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_pic). // Resource or drawable to display while image is loading
            showImageForEmptyUri(R.drawable.default_pic). // Resource or drawable to show if image was not found
            showImageOnFail(R.drawable.default_pic). // Resource or drawable to display if error occurred
            cacheInMemory(true). // Whether load/decode image should be cached into memory cache. Default is 'false'
            cacheOnDisc(true). // Whether load/decode image should be cached onto disc (file system cache). Default is
            // 'false'
            considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
            .displayer(new RoundedBitmapDisplayer(8)).build();

    /**
     * Avatar options: a rounding radius of 360 is large enough to draw typical avatar sizes as
     * circles.
     */
    private DisplayImageOptions options_head_565 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_pic) // Resource or drawable
            // to display while image
            // is loading
            .showImageForEmptyUri(R.drawable.default_pic) // Resource or
            // drawable to
            // show if image was
            // not found
            .showImageOnFail(R.drawable.default_pic) // Resource or drawable to display if error occurred
            .cacheInMemory(true) // Whether load/decode image should be cached into memory cache. Default is 'false'
            .cacheOnDisc(true) // Whether load/decode image should be cached onto disc (file system cache). Default is
            // 'false'
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(360))
            .build();

    /**
     * Arguments are attached only when a bundle is given.
     */
    public static WeightDataTopicFragment instanceFragment(Bundle bundle) {
        WeightDataTopicFragment datasFrag = new WeightDataTopicFragment();
        if (bundle != null) {
            datasFrag.setArguments(bundle);
        }
        return datasFrag;
    }

    public WeightDataTopicFragment() {

    }

    /**
     * The cast requires the host to be a WeightMainActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainActivity = (WeightMainActivity) activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_data_topic_fragment, null);
        ViewUtils.inject(this, view);

        mTopicLoad = new WeightMainLoadingPlugin(getActivity(), this,
                view.findViewById(R.id.weight_data_fragment_loading_topic));
        mActivity = getActivity();
        mInflater = LayoutInflater.from(mActivity);

        requestHotTopicList();

        return view;
    }

    /**
     * 请求热门话题
     */
    private void requestHotTopicList() {
        // Hides the old rows while the request runs; onSuccess makes them visible again.
        mTopicLayout.setVisibility(View.GONE);
        mTopicLoad.start();
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + mCurrentTopicPageIndex);

        HttpCacheUtil.getInstance().doMd5Get(0, "http://open.partner.example/smartscale-user/getHotTopicList", this, map);
    }

    @Override
    @OnClick({R.id.weight_data_fragment_topic_more})
    public void onClick(View v) {
        if (v == mTopicLoad.mLoadingReLoad) {
            requestHotTopicList();
        } else {
            collectWeightData("19");
            TopicListAct.startTopicListAct(mActivity);
        }

    }

    @Override
    public void onException(HttpResponse result) {
        mTopicLoad.stopForError();
    }

    @Override
    public void onSuccess(HttpResponse responseInfo) {
        // The layout is made visible before the result is checked, so a failed ret still leaves it
        // visible alongside the error state.
        mTopicLoad.stopForSuccess();
        mTopicLayout.setVisibility(View.VISIBLE);
        LmbRequestResult<List<WeightHotTopicList>> curveBaby = GsonDealWith.parseListResult(responseInfo.result,
                WeightHotTopicList.class);
        // On ret "0", a non-empty page replaces the list and shows the section, and an empty page
        // hides the section. Any other ret shows the server message as a toast and switches to the
        // error state.
        if ("0".equals(curveBaby.ret)) {
            if (curveBaby.data != null && curveBaby.data.size() > 0) {
                mHotList.clear();
                mHotList.addAll(curveBaby.data);
                setHotList();
                mCurrentTopicPageIndex++;
                if (mMainActivity != null) {
                    if (mHotList.size() <= 0) {
                        mMainActivity.hidTopic();
                    } else {
                        mMainActivity.showTopic();
                    }
                }
            } else {
                mMainActivity.hidTopic();
            }
        } else {
            showShortToast(curveBaby.msg);
            mTopicLoad.stopForError();
        }
    }

    @SuppressLint("InflateParams")
    private void setHotList() {
        // Clears the old rows first, so rebuilding after another page does not stack duplicates.
        mTopicLayout.removeAllViews();
        for (int i = 0; i < mHotList.size(); i++) {
            WeightHotTopicList topicItem = mHotList.get(i);
            View view = mInflater.inflate(R.layout.topic_list_item, null);
            TextViewIcon tvTopicTitle = (TextViewIcon) view.findViewById(R.id.tv_topic_title);
            Emoji tvTopicContent = (Emoji) view.findViewById(R.id.tv_topic_content);

            // 用户昵称
            TextView tvTopicName = (TextView) view.findViewById(R.id.tv_topic_nickname);
            // 时间
            TextView tvReplyTime = (TextView) view.findViewById(R.id.tv_topic_reply_time);
            // 评论回复数
            TextView tvReplyNum = (TextView) view.findViewById(R.id.tv_topic_reply_num);

            // 话题中图片
            ImageView ivTopicPic = (ImageView) view.findViewById(R.id.iv_topic_pic);
            // 话题的用户头像
            ImageView ivTopicHead = (ImageView) view.findViewById(R.id.iv_topic_head);

            // Title and content go through the emoji widgets, and the reply count has " 回复"
            // appended, e.g. 12 becomes "12 回复".
            tvTopicTitle.setEmojiText(topicItem.title);
            tvTopicName.setText(topicItem.nickname);
            tvReplyTime.setText(topicItem.datetime_format);
            tvReplyNum.setText(topicItem.comments + " 回复");
            // 设置话题的内容
            tvTopicContent.setEmojiText(topicItem.content);
            // The title is set a second time together with the tag icon list built for this topic.
            tvTopicTitle.setLocalIconText(topicItem.title, 0, getTagDrawableIdList(topicItem));

            // A topic without a thumbnail hides the picture view; otherwise the thumbnail loads
            // with the rounded-corner options.
            if (Tools.isEmpty(topicItem.thumb)) {
                ivTopicPic.setVisibility(View.GONE);
            } else {
                ivTopicPic.setVisibility(View.VISIBLE);
                imageLoader.displayImage(topicItem.thumb, ivTopicPic, options_565);
            }
            imageLoader.displayImage(topicItem.user_face, ivTopicHead, options_head_565);
            // Copied into a final local so the click listener below can capture it.
            final String topicId = topicItem.id;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs event "18" with the topic id before opening the detail screen.
                    collectWeightData("18", topicId);
                    TopicDetailActivity.startTopicDetailAct(mActivity, topicId, 0);
                }
            });

            mTopicLayout.addView(view);

        }
    }

    /**
     * Adds an icon for each flag equal to 1, in the fixed order recommend, essence, best, solve.
     * For example, is_recommend 1 and is_solve 1 give the recommend icon followed by the solve
     * icon, and a topic with no flags gives an empty list.
     */
    public List<Integer> getTagDrawableIdList(WeightHotTopicList topicItem) {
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
        if (1 == topicItem.is_solve) {// 解决
            drawIdList.add(R.drawable.topic_solve_icon);
        }
        return drawIdList;
    }
}
