/*
 * Backs a home-feed ListView in which each ColumnListBean row becomes one of 27 view types,
 * decided by its column_name_en string and by whether it is a HotTopicBean or ShakeBean. getView
 * asks getItemViewType for the code and hands the row to the matching holder's static handleView,
 * which builds or rebinds the row view. The adapter keeps state that outlives single rows and
 * passes it to holders: a VideoManager shared by the video topic rows, a list of ads, an
 * answered-questions record list and a flag object. It also keeps a cache of positions already
 * shown. setAdList refills the ad list and refreshes the rows, and stopAllVideo halts playback
 * through the shared manager.
 */
package com.prirerix.home.main.newhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ad.sesdk.listener.NativeUnifiedAD;
import com.prirerix.home.main.holderview.PregMainTopicHolderVideoItem;
import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.HotTopicBean;
import com.prirerix.home.main.newhome.entitys.ShakeBean;
import com.prirerix.home.main.newhome.viewholder.CutrumorHolder;
import com.prirerix.home.main.newhome.viewholder.DividingLineHolder;
import com.prirerix.home.main.newhome.viewholder.ExpertCourseHolder;
import com.prirerix.home.main.newhome.viewholder.ExpertFaceToFaceHolder;
import com.prirerix.home.main.newhome.viewholder.ExpertLiveHolder;
import com.prirerix.home.main.newhome.viewholder.HealthManagementHolder;
import com.prirerix.home.main.newhome.viewholder.HospitalHolder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType1Holder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType2Holder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType3Holder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType4Holder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType5Holder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType6Holder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType7Holder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType8Holder;
import com.prirerix.home.main.newhome.viewholder.HotTopicType9Holder;
import com.prirerix.home.main.newhome.viewholder.IndexAdHolder;
import com.prirerix.home.main.newhome.viewholder.IndexAdToolHolder;
import com.prirerix.home.main.newhome.viewholder.PregInfoHolder;
import com.prirerix.home.main.newhome.viewholder.QusetionOnlineHolder;
import com.prirerix.home.main.newhome.viewholder.ShakeHolder;
import com.prirerix.home.main.newhome.viewholder.SpecialSubjectHolder;
import com.prirerix.home.main.newhome.viewholder.SpecialSubjectNewHolder;
import com.prirerix.home.main.newhome.viewholder.SuperMarketHolder;
import com.prirerix.home.main.newhome.viewholder.TodayKnowledgeHolder;
import com.prirerix.home.main.newhome.viewholder.WeeklyTaskHolder;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.new_video.ListVideoScrollMonitor;
import com.lanravo.new_video.VideoManager;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewPregHomeAdapter extends BaseAdapter implements ListVideoScrollMonitor.IScrollMonitorAdapter {
    /**
     * Public row type codes. Each value returned by getItemViewType must lie between 0 and
     * TYPE_COUNT - 1, because BaseAdapter sorts recycled views into that many bins.
     */
    public static final int TYPE_PREG_INFO_CODE = 1;// 孕期知识
    public static final int TYPE_HOSPITAL_CODE = 2;// 医院
    public static final int TYPE_TODAY_KNOWLEDGE_CODE = 3;//今日知识
    public static final int TYPE_HEALTH_MANAGEMENT_CODE = 4;//健康管理
    public static final int TYPE_WEEKLY_TASK_CODE = 5;//本周任务
    public static final int TYPE_DIVIDING_LINE_CODE = 6;//分割线
    public static final int TYPE_EXPERT_FTF_CODE = 7;//专家面对面
    public static final int TYPE_EXPERT_COURSE_CODE = 8;//专家一堂课
    public static final int TYPE_CUTRUMOR_CODE = 9;//备孕课
    public static final int TYPE_EXPERT_LIVE_CODE = 10;//专家直播
    public static final int TYPE_QUSETION_ONLINE_CODE = 11;//问答
    public static final int TYPE_SUPER_MARKET_CODE = 12;//孕妈商城
    public static final int TYPE_INDEX_AD_CODE = 13;//信息流广告
    private static final int TYPE_INDEX_AD_TOOLS_CODE = 23;//工具广告位
    private static final int TYPE_SPECIAL_SUBJECT_CODE = 24;//专题运营入口
    private static final int TYPE_SPECIAL_SUBJECT_CODE_NEW = 26;//专题运营入口-新版
    /**
     * Must stay greater than the largest code in use (26). A larger code would fall outside the
     * recycler's range of bins.
     */
    private static final int TYPE_COUNT = 27; // 类型数
    private static final int ITEM_SHAKE_TYPE = 21; // 首页摇一摇功能
    /**
     * One list instance is passed to QusetionOnlineHolder for every question row, so whatever that
     * holder records in it lasts across rebinds and recycled views.
     */
    private ArrayList<String> record = new ArrayList<>();
    /**
     * Codes for "today hot" topic rows, chosen from HotTopicBean data. They interleave with the
     * column codes, so a new code has to avoid every value already in use here and above.
     */
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE1 = 20;// 小视频列表
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE2 = 14;// 爆文首条
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE3 = 15;// 图文article_normal
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE4 = 16;// 两张图文article_two
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE5 = 17;// 今日热门更多
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE6 = 18;// 开始逛啦item_start
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE7 = 19;//七日签到
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE8 = 22;// 关联专题
    private static final int ITEM_TOPIC_TYPE_ITEM_TYPE9 = 25;// 视频模块
    /**
     * Held by reference, not copied. Changes made by the caller are picked up on the next
     * notifyDataSetChanged.
     */
    private List<ColumnListBean> columnListBeen;
    private LayoutInflater inflate;
    /**
     * One manager is created for the whole adapter and handed to every video topic row. At most
     * one shared playback state exists across the list.
     */
    private VideoManager videoManager;
    private Context context;

    // 已展示过的专题位置，用于只在首次展示时统计
    private List<String> moduleRecordCache = new ArrayList<>();

    /**
     * The adapter never changes this flag. It passes the same AtomicBoolean to every face-to-face
     * row, so a change made through one row is seen by the others.
     */
    private AtomicBoolean mIsCloseSpringSale = new AtomicBoolean(false);

    /**
     * The adapter owns this ad list and refills it in setAdList. IndexAdHolder always gets this
     * same instance.
     */
    private List<NativeUnifiedAD> list = new ArrayList<>();

    /**
     * Sets up the shared video manager to loop, with both volume arguments at zero. When a video
     * stops, the manager reports how long it was watched.
     */
    public NewPregHomeAdapter(List<ColumnListBean> columnListBeen, Context context) {
        this.columnListBeen = columnListBeen;
        this.context = context;
        inflate = LayoutInflater.from(context);

        videoManager = new VideoManager();
        videoManager.setLoopPlay(true);
        videoManager.setVolume(0, 0);
        videoManager.setVideoStopCallback(
                new VideoManager.VideoStopCallback() {

                    @Override
                    public void videoStop(int page_stay_time, String video_source_url) {
                        // A stop with no time watched produces no event.
                        if (0 >= page_stay_time)
                            return;
                        // Without a source URL the report would carry an empty field, so it is
                        // skipped.
                        if (video_source_url.equals(""))
                            return;

                        // Sends a pipe-separated record to ToolCollecteData under a fixed event
                        // code. For example, URL "u" and a 12-second stay give "1|u|12| | ".
                        ToolCollecteData.collectStringData(context, "22006", "1|" + video_source_url + "|" + page_stay_time + "| | ");
                    }
                });
    }

    /**
     * Lets outside code, such as a scroll monitor, control the same manager the video rows use.
     */
    public VideoManager getVideoManager() {
        return videoManager;
    }

    @Override
    public int getCount() {
        // A null backing list counts as empty, so the list shows nothing and never binds a row.
        return columnListBeen == null ? 0 : columnListBeen.size();
    }

    @Override
    public ColumnListBean getItem(int position) {
        return columnListBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position. Ids follow the row's place in the list, not the bean in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the code in three passes, and a later pass can override an earlier one. First
        // the column name sets a base code, then a HotTopicBean may return its own code at once,
        // and last a ShakeBean forces the shake code.
        ColumnListBean binderBean = columnListBeen.get(position);
        int viewType = 0;

        // An empty or unknown column name leaves the code at 0, which matches no case in getView
        // and gives an empty placeholder View.
        if (!StringUtils.isEmpty(binderBean.column_name_en)) {
            switch (binderBean.column_name_en) {
                case "preg_info"://孕期知识
                    viewType = TYPE_PREG_INFO_CODE;
                    break;

                case "hospital"://医院
                    viewType = TYPE_HOSPITAL_CODE;
                    break;

                case "today_knowledage"://今日知识
                    viewType = TYPE_TODAY_KNOWLEDGE_CODE;
                    break;

                case "health_management"://健康管理
                    viewType = TYPE_HEALTH_MANAGEMENT_CODE;
                    break;

                case "preg_notice"://本周任务
                    viewType = TYPE_WEEKLY_TASK_CODE;
                    break;

                case "dividing_line"://分割线
                    viewType = TYPE_DIVIDING_LINE_CODE;
                    break;

                case "face_to_face"://专家面对面
                    viewType = TYPE_EXPERT_FTF_CODE;
                    break;

                case "course"://专家一堂课
                    viewType = TYPE_EXPERT_COURSE_CODE;
                    break;

                case "cutrumor"://备孕课
                    viewType = TYPE_CUTRUMOR_CODE;
                    break;

                case "expert_online"://专家直播
                    viewType = TYPE_EXPERT_LIVE_CODE;
                    break;

                case "qusetion_online"://问答
                    viewType = TYPE_QUSETION_ONLINE_CODE;
                    break;

                case "preg_supermarket"://孕妈商城
                    viewType = TYPE_SUPER_MARKET_CODE;
                    break;

                case "index_ad"://信息流广告
                    viewType = TYPE_INDEX_AD_CODE;
                    break;
                case "index_ad_tool"://工具广告位
                    viewType = TYPE_INDEX_AD_TOOLS_CODE;
                    break;
                case "special_subject"://专题运营入口
                    viewType = TYPE_SPECIAL_SUBJECT_CODE;
                    break;
                case "special_subject_new"://专题运营入口-新版
                    viewType = TYPE_SPECIAL_SUBJECT_CODE_NEW;
                    break;
            }
        }

        // Hot topic codes take priority over the column name. For example, a HotTopicBean named
        // "hospital" whose dataList.type is 3 returns 15, not 2.
        if (binderBean instanceof HotTopicBean) {
            HotTopicBean hotTopicBean = (HotTopicBean) binderBean;
            if (null != hotTopicBean.dataList) {
                int type = hotTopicBean.dataList.type;
                // Type 0 and type 2 share one layout, and so do 6 and 7. Any dataList.type outside
                // 0 to 8 returns nothing here and falls through to the column-name code.
                if (type == 0 || type == 2) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE2;
                } else if (type == 1) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE1;
                } else if (type == 3) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE3;
                } else if (type == 4) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE4;
                } else if (type == 5) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE7;
                } else if (type == 6 || type == 7) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE8;
                } else if (type == 8) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE9;
                }
            } else {
                // With no dataList, isTopicStart is checked before isMoreHotTopic, so a bean with
                // both set gets the "start" row. A bean with neither set falls through.
                if (hotTopicBean.isTopicStart) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE6;//开始逛啦
                } else if (hotTopicBean.isMoreHotTopic) {
                    return ITEM_TOPIC_TYPE_ITEM_TYPE5;//今日热门 之 更多
                }
            }
        }

        // A ShakeBean gets the shake code whatever its column name says.
        if (binderBean instanceof ShakeBean) {
            viewType = ITEM_SHAKE_TYPE;//摇一摇
        }

        // Reached only for beans that the hot-topic pass did not return early.
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed even when fewer types appear, because ListView needs a stable count that covers
        // every code that can be returned.
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v;
        // Each holder gets the recycled view, which may be null or one inflated earlier for the
        // same type, and returns the view to show.
        switch (getItemViewType(position)) {
            case TYPE_PREG_INFO_CODE:
                v = PregInfoHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_HOSPITAL_CODE:
                v = HospitalHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_TODAY_KNOWLEDGE_CODE:
                v = TodayKnowledgeHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_HEALTH_MANAGEMENT_CODE:
                v = HealthManagementHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_WEEKLY_TASK_CODE:
                v = WeeklyTaskHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_DIVIDING_LINE_CODE:
                v = DividingLineHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_EXPERT_FTF_CODE:
                // Every face-to-face row gets the shared flag object, not a copy of its value.
                v = ExpertFaceToFaceHolder.handleView(inflate, columnListBeen, position, view, parent, mIsCloseSpringSale);
                break;

            case TYPE_EXPERT_COURSE_CODE:
                v = ExpertCourseHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_CUTRUMOR_CODE:
                v = CutrumorHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_EXPERT_LIVE_CODE:
                v = ExpertLiveHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_QUSETION_ONLINE_CODE:
                v = QusetionOnlineHolder.handleView(inflate, columnListBeen, position, view, parent, record);
                break;

            case TYPE_SUPER_MARKET_CODE:
                v = SuperMarketHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case TYPE_INDEX_AD_CODE:
                // The holder reads ads from the adapter's own list, which setAdList fills.
                v = IndexAdHolder.handleView(inflate, columnListBeen, position, view, parent, list);
                break;
            // 今日热门
            case ITEM_TOPIC_TYPE_ITEM_TYPE1:
                v = HotTopicType1Holder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_TOPIC_TYPE_ITEM_TYPE2:
                v = HotTopicType2Holder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_TOPIC_TYPE_ITEM_TYPE3:
                v = HotTopicType3Holder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_SHAKE_TYPE:
                v = ShakeHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_TOPIC_TYPE_ITEM_TYPE4:
                v = HotTopicType4Holder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_TOPIC_TYPE_ITEM_TYPE5:
                v = HotTopicType5Holder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_TOPIC_TYPE_ITEM_TYPE6:
                v = HotTopicType6Holder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_TOPIC_TYPE_ITEM_TYPE7:
                v = HotTopicType7Holder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_TOPIC_TYPE_ITEM_TYPE8:
                v = HotTopicType8Holder.handleView(inflate, columnListBeen, position, view, parent);
                break;
            case ITEM_TOPIC_TYPE_ITEM_TYPE9:
                v = HotTopicType9Holder.handleView(inflate, columnListBeen, position, view, parent);
                // Only a view of the video item class can take the manager. The manager is set
                // again on every bind because recycled views come back through here.
                if (v instanceof PregMainTopicHolderVideoItem) {
                    // 给主题添加manager
                    ((PregMainTopicHolderVideoItem) v).setVideoManager(videoManager);
                }
                break;
            case TYPE_INDEX_AD_TOOLS_CODE:
                v = IndexAdToolHolder.handleView(inflate, columnListBeen, position, view, parent);
                break;

            case TYPE_SPECIAL_SUBJECT_CODE:
                boolean subject_first = false;
                // Positions are stored as strings, so the first showing is tracked per list
                // position, not per bean. After the feed changes, a new bean at a position already
                // seen does not count as first.
                if (!moduleRecordCache.contains("" + position)) {
                    subject_first = true;
                    moduleRecordCache.add("" + position);
                    // The display event is sent only once per position, together with
                    // subject_first = true for the holder.
                    ToolCollecteData.collectStringData(inflate.getContext(), "21816");
                }
                v = SpecialSubjectHolder.handleView(inflate, columnListBeen, position, view, parent, subject_first);
                break;

            case TYPE_SPECIAL_SUBJECT_CODE_NEW:

                boolean subject_first_new = false;
                // Shares the position cache with the older subject rows, so a position seen under
                // either type is no longer first for the other. This branch reports no event
                // itself.
                if (!moduleRecordCache.contains("" + position)) {
                    subject_first_new = true;
                    moduleRecordCache.add("" + position);
                }
                v = SpecialSubjectNewHolder.handleView(inflate, columnListBeen, position, view, parent, subject_first_new);

                break;

            default:
                // For code 0 or any code without a holder, an empty View keeps the list from
                // failing.
                v = new View(context);
                break;
        }
        return v;
    }

    /**
     * 暂停所有视频播放
     */
    @Override
    public void stopAllVideo() {
        // Required by the scroll-monitor interface. It stops playback on the one shared manager,
        // which covers every video row.
        if (null != videoManager) {
            videoManager.stopPlay("");
        }
    }


    /**
     * The given list's items are copied into the adapter's own list instead of replacing it, so
     * the reference that holders keep stays valid.
     */
    public void setAdList(List<NativeUnifiedAD> listBeans) {
        // Null and empty input both just clear the ads.
        if (null != listBeans && !listBeans.isEmpty()) {
            list.clear();
            list.addAll(listBeans);
        } else {
            list.clear();
        }

        // Rebinds every row so that ad rows show the new contents.
        notifyDataSetChanged();
    }


}
