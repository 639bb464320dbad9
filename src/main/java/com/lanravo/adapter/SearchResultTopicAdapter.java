/*
 * Shows topic search results, one row per topic, with the search keyword highlighted in each
 * title. getView builds rows through a view holder and applies skin colors only when a row view is
 * first inflated. It then binds the title, author, relative time, reply count and avatar. Tapping
 * the avatar opens the author's profile when a uid exists. Tapping the row opens the topic,
 * records an exposure URL and logs a statistic. setKeyword changes only the highlight used by
 * later binds.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.szy.weibo.util.TextUtil;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.model.SearchResultAllData;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.lib_search.R;
import com.lanravo.skin.SkinUtil;

import java.util.ArrayList;

public class SearchResultTopicAdapter extends BaseAdapter {
    private Activity mActivity;
    private String mKeyword;
    private ArrayList<SearchResultAllData.TopicInfo> mTopicInfos;


    public SearchResultTopicAdapter(Activity activity, ArrayList<SearchResultAllData.TopicInfo> topicInfos, String keyword) {
        this.mActivity = activity;
        this.mTopicInfos = topicInfos;
        this.mKeyword = keyword;
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return BaseTools.isListEmpty(mTopicInfos) ? 0 :mTopicInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mTopicInfos == null ? null : mTopicInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mTopicInfos == null ? 0 : position;
    }

    public void setKeyword(String keyword){
        this.mKeyword = keyword;
    }
    /**
     * Empties the same list object passed to the constructor and does not refresh the view.
     */
    public void clear() {
        mTopicInfos.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();

            convertView = View.inflate(mActivity, R.layout.topic_show_item, null);
            mHolder.topic_title_tv = (TextView) convertView.findViewById(R.id.topic_title_tv);
            mHolder.topic_nickname_tv = (TextView) convertView.findViewById(R.id.topic_nickname_tv);
            mHolder.topic_date_tv = (TextView) convertView.findViewById(R.id.topic_date_tv);
            mHolder.topic_reply_tv = (TextView) convertView.findViewById(R.id.topic_reply_tv);
            mHolder.head_iv = (ImageView)convertView.findViewById(R.id.head_iv);

            convertView.setTag(mHolder);


            // Colors and skin are applied only on first inflation; recycled views keep what they
            // already have.
            SkinUtil.setTextColor(mHolder.topic_nickname_tv,"gray_9");
            SkinUtil.setTextColor(mHolder.topic_date_tv,"gray_9");
            SkinUtil.setTextColor(mHolder.topic_reply_tv,"gray_9");
            SkinUtil.setTextColor(mHolder.topic_title_tv,"gray_2");
            SkinUtil.injectSkin(convertView);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final SearchResultAllData.TopicInfo topicInfo = mTopicInfos.get(position);

        if (topicInfo != null) {
            // The highlight style depends on the client flag, and the rest of the title uses the
            // gray style.
            int keyworldstyle = BaseDefine.isClientFlag("lmbang")?R.style.font_keyword:R.style.preg_font_keyword;
            // The cast requires the hosting activity to be an LmbBaseActivity, which supplies the
            // image getter for inline images in the title.
            SpannableStringBuilder ssb = BaseTools.parseSpannableString(null,topicInfo.title,mActivity,((LmbBaseActivity)mActivity).getImageGetter(mHolder.topic_title_tv),mKeyword,keyworldstyle,R.style.font_gray_3);
            mHolder.topic_title_tv.setText(ssb);
            BaseTools.addTagText(mHolder.topic_title_tv,topicInfo.getTipIcon());
            mHolder.topic_nickname_tv.setText(topicInfo.nickname);
            mHolder.topic_date_tv.setText(BaseTools.getDiffByTimeStampString(topicInfo.dateline));
            // Shows the reply count followed by the reply label.
            mHolder.topic_reply_tv.setText(topicInfo.comments + "回复");

            if(!TextUtils.isEmpty(topicInfo.face200)){
                imageLoader.displayImage(topicInfo.face200, mHolder.head_iv,
                        OptionsManager.roundedOptions);
            }else{
                // Setting the default explicitly also replaces an avatar left over on a recycled
                // view.
                mHolder.head_iv.setImageResource(R.drawable.default_user_head_round);
            }
            mHolder.head_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(topicInfo.uid)){
                        AppManagerWrapper.getInstance().getAppManger().startUserActivity(mActivity, null, topicInfo.uid);
                    }
                }
            });

            // A row without a topic id gets its click listener cleared, so a recycled view cannot
            // open the previous topic.
            if (!TextUtil.isEmpty(topicInfo.id)) {
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mActivity, topicInfo.id, 4);
                        AppManagerWrapper.getInstance().getAppManger().advExpoSureUrl(mActivity, topicInfo.brushurl);
                        //数据统计
                        BaseTools.dataStatV7(mActivity, "10062", "Search_Results_To","11", " | | |11| ");
                    }
                });
            } else {
                convertView.setOnClickListener(null);
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView topic_title_tv, topic_nickname_tv, topic_date_tv, topic_reply_tv;
        ImageView head_iv;
        ImageView topic_img;
    }
}
