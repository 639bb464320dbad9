/*
 * Binds a multi-type pain-spot list. The constructor registers a layout for each of nine item type
 * codes, and convert dispatches on the holder's view type, casts the item to the matching bean
 * class and passes it to a static bindData helper. setExtData supplies the knowledge, subject and
 * bang ids that convert forwards to those helpers, so it needs to be called before items are
 * bound. Most types also report a display event through collectedData, which remembers each event
 * id so that it is reported at most once per adapter instance.
 */
package com.prirerix.home.main.painspot.adapter;

import android.support.v4.util.ArraySet;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerix.home.R;
import com.prirerix.home.main.painspot.entities.MonthCacheData;
import com.prirerix.home.main.painspot.entities.PainSpotBean;
import com.prirerix.home.main.painspot.viewholder.PainSpotCoursesViewHolder;
import com.prirerix.home.main.painspot.viewholder.PainSpotExpertViewHolder;
import com.prirerix.home.main.painspot.viewholder.PainSpotKnowledgeViewHolder;
import com.prirerix.home.main.painspot.viewholder.PainSpotMonthViewHolder;
import com.prirerix.home.main.painspot.viewholder.PainSpotMoreKnowledgeViewHolder;
import com.prirerix.home.main.painspot.viewholder.PainSpotTopicViewHolder;
import com.prirerix.home.main.subject.entities.SubjectBean;
import com.prirerix.home.main.subject.viewholder.SubjectAdViewHolder;
import com.prirerix.home.main.subject.viewholder.SubjectGoodsViewHolder;
import com.prirerix.home.main.subject.viewholder.SubjectMoreViewHolder;
import com.lanravo.utils.ToolCollecteData;

import java.util.Set;

/**
 * @Description: 痛点列表adapter
 */
public class PainSpotAdapter extends BaseMultiItemQuickAdapter<PainSpotBean.ItemBean, BaseViewHolder> {

    private String mKnowledgeId;
    private String mSubjectId;
    private String mBangId;

    /**
     * One cache instance is shared by every month item this adapter binds and is passed into
     * PainSpotMonthViewHolder.bindData.
     */
    private MonthCacheData mMonthCacheData = new MonthCacheData();
    /**
     * Holds the event ids already reported. Entries are never removed, so scrolling a type back
     * into view does not report it again.
     */
    private Set<String> mCollectedDataCache = new ArraySet<>();

    public PainSpotAdapter() {
        // Passing null starts the adapter without a data list.
        super(null);
        // Each code must match the item type the beans report, because convert casts by the same
        // code; for example, an item with code 4 is inflated from pain_spot_expert_item and cast
        // to ExpertItem.
        addItemType(1, R.layout.pain_spot_knowledge_item);
        addItemType(2, R.layout.subject_ad_item);
        addItemType(3, R.layout.pain_spot_month_item);
        addItemType(4, R.layout.pain_spot_expert_item);
        addItemType(5, R.layout.pain_spot_course_item);
        addItemType(6, R.layout.pain_spot_topic_item);
        addItemType(7, R.layout.pain_spot_more_knowledge_item);
        addItemType(8, R.layout.subject_more_item);
        addItemType(9, R.layout.pain_spot_goods_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PainSpotBean.ItemBean item) {
        // A bean whose class does not match its code throws ClassCastException at the cast. Types
        // 2 and 9 are bound without reporting any event.
        switch (helper.getItemViewType()) {
            case 1:
                PainSpotKnowledgeViewHolder.bindData(helper, mKnowledgeId, (PainSpotBean.KnowledgeItem) item);
                collectedData("21792");
                break;
            case 2:
                SubjectAdViewHolder.bindData(helper, (PainSpotBean.AdItem )item,null);
                break;
            case 3:
                PainSpotMonthViewHolder.bindData(helper, (PainSpotBean.MonthItem) item, mMonthCacheData, mKnowledgeId);
                collectedData("21795");
                break;
            case 4:
                PainSpotBean.ExpertItem expertItem = (PainSpotBean.ExpertItem) item;
                PainSpotExpertViewHolder.bindData(helper, expertItem, mKnowledgeId);
                PainSpotBean.ExpertItem.DataBeanXX data = expertItem.data;
                // 21799 is reported only when the expert data has a non-empty diagnose list, while
                // 21801 is reported for every expert item.
                if (data != null && data.diagnose != null && !data.diagnose.isEmpty()) {
                    collectedData("21799");
                }
                collectedData("21801");
                break;
            case 5:
                PainSpotCoursesViewHolder.bindData(helper, (PainSpotBean.CoursesItem) item, mKnowledgeId);
                collectedData("21803");
                break;
            case 6:
                PainSpotTopicViewHolder.bindData(helper, mBangId, (PainSpotBean.TopicItem) item, mKnowledgeId);
                collectedData("21804");
                break;
            case 7:
                PainSpotMoreKnowledgeViewHolder.bindData(helper, mSubjectId, (PainSpotBean.MoreKnowledgeItem) item, mKnowledgeId);
                collectedData("21806");
                break;
            case 8:
                SubjectMoreViewHolder.bindData(helper, (SubjectBean.MoreItem) item,null,mKnowledgeId);
                collectedData("21808");
                break;
            case 9:
                SubjectGoodsViewHolder.bindData(helper, (PainSpotBean.CouponBean) item, mKnowledgeId);
                break;


        }
    }


    /**
     * Reports the event with the knowledge id in the first pipe field. convert calls this on every
     * bind, so the set check stops repeat reports when views are recycled.
     */
    private void collectedData(String eventId) {
        if (!mCollectedDataCache.contains(eventId)) {
            ToolCollecteData.collectStringData(mContext, eventId, mKnowledgeId + "| | | | ");
            mCollectedDataCache.add(eventId);
        }
    }

    /**
     * Only stores the ids. Rows already bound keep the values they were bound with until they are
     * bound again.
     */
    public void setExtData(String knowledgeId, String subjectId, String bangId) {
        mKnowledgeId = knowledgeId;
        mSubjectId = subjectId;
        mBangId = bangId;
    }
}
