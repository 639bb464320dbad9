/*
 * Builds the search landing screen shown before a query is typed: local search history, plus hot
 * items, recommended experts, followed tags and an ask-expert entry that come from the find-index
 * endpoint. onCreateView binds the views, queues the request on the shared executor and fills
 * history at once. The request callbacks swap the data area with a loading or retry view, and a
 * successful response rebuilds each server section and then refreshes history again. Each row list
 * ends with a small spacer view; the single-delete handler and changeSkinView both count on it
 * when they count children. Taps go to the host SearchOverallAct (search, keyword text, login
 * dialog) or to app-manager screens.
 */
package com.lanravo.MaMaHelp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.imageload.ImageLoaderNew;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.szy.weibo.util.TextUtil;
import com.lanravo.MaMaHelp.base.LmbBaseFragment;
import com.lanravo.MaMaHelp.ui.SearchUiExt;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.domain.DarenInfo;
import com.lanravo.base.domain.FindIndexData;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.base.domain.HotInfo;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.db.TbSearchOverallManager;
import com.lanravo.lib_search.R;
import com.lanravo.mallLib.base.view.RoundImageView;
import com.lanravo.skin.SkinUtil;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  发现
 */
public class SearchFindIndexFragment extends LmbBaseFragment implements LmbRequestCallBack, View.OnClickListener {

    /**
     * Request flag passed to LmbRequestRunabel and handed back in onSuccess, which acts only on
     * this value.
     */
    private static final int REQ_FIND_INDEX = 1;
    
    /**
     * Host activity, set in onAttach. The code reads its public fields (mLoginDialog, mAdKwInfo,
     * etKeyword) and calls its search methods directly, so it must be set before any view callback
     * runs.
     */
    private SearchOverallAct mActivity;

    /**
     * Holds all content sections. It is swapped with mClickScreenToReload by setLoadingView,
     * setLoadFail and setLoadingFinish, so only one of the two is visible at a time.
     */
    private View layData;//显示数据的View
    private ClickScreenToReload mClickScreenToReload;//加载提示

    /**
     * Holds one inflated row per stored keyword, plus a trailing spacer view. When the child count
     * is 1, no keyword rows are left.
     */
    private LinearLayout mRecordLay; //搜索记录容器
    /**
     * Children in order: the essence-topic header image, one row per HotInfo, then a spacer.
     * changeSkinView depends on this order.
     */
    private LinearLayout mHotLay;//热点容器
    /**
     * One row per DarenInfo, followed by a spacer view.
     */
    private LinearLayout mTalentLay;//达人推荐容器
    /**
     * Hidden when history is empty, when it is cleared, or when its last row is deleted.
     */
    private View vRecordParentLay;//搜索记录的父容器
    private View vTalentParentLay;//达人推荐的父容器
    private View vHotParentLay;//热点的父容器

    //关注标签
    private View mConcern;//关注容器
    private TextView mTvConcernTitle;
    private FlexboxLayout mConcernTagsContainer;

    //问了达人
    private View mAskExpert;//问了达人
    private ImageView mIvAskExpert;//问了达人icon
    private TextView mTvAskExpertTitle;//问了达人title
    private TextView mTvAskExpertSubTitle;//问了达人subtitle
    private TextView mTvAskExpertBtn;//问了达人btn

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a SearchOverallAct; any other host
        // throws ClassCastException here.
        mActivity = (SearchOverallAct) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.search_find_index, container, false);

        initView(view);
        // The request runs on the executor, so it returns before the response arrives. The history
        // list built next shows first, and respFindIndexData builds it again once the response is
        // parsed.
        reqFindIndex();
        //考虑到最新搜索记录与服务端无关，将最新搜索记录获取放到前面，界面显示速度比较快，同时与前面请求网络接口对数据没有依赖，所以通过网络异步，时间足够
        setRecordDataView();
        // Records the "opened from search" event on both analytics channels, passing the event
        // codes as given.
        AnalyticsEvent.collectData_V7(mActivity, "10057", "Search_from", "1");
        BaseTools.collectStringData(mActivity, "10057", "1| | | | ");

        // These header labels are painted by name through SkinUtil. injectSkin then applies the
        // skin to the rest of the tree; rows added later are re-coloured one by one in
        // changeSkinView.
        SkinUtil.setTextColor(view.findViewById(R.id.tv_history_search), "gray_9");
        SkinUtil.setTextColor(view.findViewById(R.id.tv_del_all), "gray_9");
        SkinUtil.setTextColor(view.findViewById(R.id.search_fine_text01), "gray_9");
        SkinUtil.setTextColor(view.findViewById(R.id.search_fine_text02), "gray_9");
        SkinUtil.setTextColor(view.findViewById(R.id.tv_talent_rank), "gray_9");
        SkinUtil.setTextColor(view.findViewById(R.id.tv_concern_title), "gray_9");
        SkinUtil.injectSkin(view);
        return view;
    }

    /**
     * Looks up every section container once so that the response handlers and changeSkinView can
     * refill them without searching the tree again.
     */
    private void initView(View view) {
        layData = view.findViewById(R.id.lay_data);

        mRecordLay= (LinearLayout) view.findViewById(R.id.lay_record);//搜索记录容器
        vRecordParentLay = view.findViewById(R.id.lay_item_record);
        mHotLay = (LinearLayout) view.findViewById(R.id.lay_hot);//热点容器
        vHotParentLay = view.findViewById(R.id.lay_item_hot);
        mTalentLay = (LinearLayout) view.findViewById(R.id.lay_talent);//达人推荐容器
        vTalentParentLay = view.findViewById(R.id.lay_item_talent);
        mConcern = view.findViewById(R.id.lay_item_concern);//关注容器
        mTvConcernTitle = view.findViewById(R.id.tv_concern_title);
        mConcernTagsContainer = view.findViewById(R.id.lay_concern_tags_container);
        mAskExpert = view.findViewById(R.id.lay_item_ask_expert);//问了达人
        mIvAskExpert = view.findViewById(R.id.iv_ask_img);
        mTvAskExpertTitle = view.findViewById(R.id.tv_title);
        mTvAskExpertSubTitle = view.findViewById(R.id.tv_sub_title);
        mTvAskExpertBtn = view.findViewById(R.id.btn_ask_expert);

        // All three headers share this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.tv_del_all).setOnClickListener(this);//清空搜索记录
        view.findViewById(R.id.recently_view).setOnClickListener(this);//最近浏览
        view.findViewById(R.id.tv_talent_rank).setOnClickListener(this);//达人排行点击事件

        mClickScreenToReload = (ClickScreenToReload) view.findViewById(R.id.click_to_reload);//重试
        mClickScreenToReload.setReloadClick(new ClickScreenToReload.Reload() {
            @Override
            public void OnReloadClick(View v) {
                // With no network the retry tap does nothing and the fail view stays. Otherwise
                // the request is sent again and onStart switches back to the loading state.
                if (!BaseTools.isNetworkAvailable(mActivity)) {
                    return;
                }
                reqFindIndex();
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Each branch runs inside try/catch, so a failure in a navigation call is logged and the
        // tap is dropped.
        int id = v.getId();
        try {
            if (id == R.id.tv_del_all) {
                // Clears the whole history table, then hides the section without removing its
                // rows; setRecordDataView removes the rows when it rebuilds.
                deleteAllTbSearchOverall(mActivity);
                vRecordParentLay.setVisibility(View.GONE);
            } else if (id == R.id.tv_talent_rank) {//达人排行规则
                AppManagerWrapper.getInstance().getAppManger().startTalentActivity(mActivity, null);
            } else if (id == R.id.recently_view) {//最近浏览
                // Guests get the login dialog instead of the recently viewed list, and the
                // analytics event below is skipped.
                if (AppManagerWrapper.getInstance().getAppManger().isTouristLogin(mActivity)) {//游客登录
                    mActivity.mLoginDialog.setType(20).showDialog();
                    return;
                }
                // 进入最近访问的帖子
                AppManagerWrapper.getInstance().getAppManger().startRecentlyViewedTopicActivity(mActivity, 2);
                BaseTools.collectStringData(activity, "10227");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求发现信息
     */
    private void reqFindIndex(){
        // The endpoint is built on BaseDefine.host, and the request sends the single fixed
        // parameter mvc=1.
        String url = BaseDefine.host + "/find-index";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mvc", "1");
        // The request callbacks (onStart, onSuccess, onFault) are all routed to this fragment
        // through the last argument.
        executorService.execute(new LmbRequestRunabel(mActivity, REQ_FIND_INDEX, url, params, this));
    }

    /**************************************网络请求回调 start**************************************/

    @Override
    public void onStart(int flag) {
        // Fired when a request begins. It hides the data area and shows the spinner state of the
        // reload view.
        setLoadingView();
    }

    @Override
    public void onSuccess(int flag, String url, Map<String, String> urlMaping, String jsondata) {
        // The loading view is dismissed and the keyboard shown after any success callback, even
        // when the body's ret is not "0" and no section was updated.
        switch (flag) {
            case REQ_FIND_INDEX:
                respFindIndexData(jsondata);
                break;
        }
        setLoadingFinish();
        mActivity.showKeyboard();//加载编辑搜索框之后显示键盘
    }


    @Override
    public void onFault(int flag, String url, String msg) {
        // Shows the reload view with its retry button. The data area stays hidden until a later
        // request succeeds.
        setLoadFail();
    }
    /**************************************网络请求回调  end **************************************/

    /**
     * 有数据
     */
    private void respFindIndexData(String jsonData){
        try {
            // Sections are only touched when ret equals "0". For any other ret they keep whatever
            // the last good response put there, and history is still refreshed at the end.
            LmbRequestResult lmbResult = GsonDealWith.parseLmbResult(jsonData, FindIndexData.class);
            if ("0".equals(lmbResult.ret)) {
                FindIndexData data = (FindIndexData) lmbResult.data;
                //热点
                setHotDataView(data.hot);
                //达人推荐
                setTalentDataView(data.daren);
                //关注的内容
                FindIndexData.CareFor care_for = data.care_for;
                // The followed-tags section is shown only when there is at least one tag. The
                // container is cleared before tags are added, so a retry does not stack
                // duplicates.
                if (care_for != null && care_for.tag_list != null && !care_for.tag_list.isEmpty()) {
                    mTvConcernTitle.setText(care_for.title);
                    mConcern.setVisibility(View.VISIBLE);
                    mConcernTagsContainer.removeAllViews();
                    List<FindIndexData.CareFor.Tag> list = care_for.tag_list;
                    int size = list == null ? 0 : list.size();
                    for (int i = 0; i < size; i++) {
                        final FindIndexData.CareFor.Tag tag = list.get(i);
                        // The click captures the final tag. It logs the tag id, runs the search
                        // for the tag name and mirrors that name in the keyword box, so a tap
                        // behaves like typing the tag.
                        SearchUiExt.createTag(mConcernTagsContainer, tag.name, tag.icon, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToolCollecteData.collectStringData(v.getContext(), "21871",  tag.id + "| | | | ");
                                mActivity.startSearch(tag.name);
                                mActivity.setEtKeywordText(tag.name);
                            }
                        });
                    }
                } else {
                    mConcern.setVisibility(View.GONE);
                }
                //问了达人
                FindIndexData.AskExpert ask_expert = data.ask_expert;
                // The whole ask-expert block is driven by one object. When the response has none
                // the block is hidden, and the listener from an earlier response stays on the
                // hidden button.
                if (ask_expert != null) {
                    mAskExpert.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadStringRes(mIvAskExpert, ask_expert.icon);
                    mTvAskExpertTitle.setText(ask_expert.title);
                    mTvAskExpertSubTitle.setText(ask_expert.sub_title);
                    mTvAskExpertBtn.setText(ask_expert.submit_button);
                    mTvAskExpertBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolCollecteData.collectStringData(v.getContext(), "21872");
                            // Opens the expert list using -1, an empty string and null as
                            // arguments.
                            AppManagerWrapper.getInstance().getAppManger().startExpertList(v.getContext(), -1, "", null);
                        }
                    });
                } else {
                    mAskExpert.setVisibility(View.GONE);
                }
                //广告词
                mActivity.mAdKwInfo = data.ad;
                if (data.ad != null && !TextUtil.isEmpty(data.ad.kw)) {
                    mActivity.etKeyword.setHint(data.ad.kw);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so history is refreshed even when parsing throws.
        setRecordDataView();
    }


    /**
     * 搜索记录，非服务端返回，本地。获取数据放到前面，界面显示速度比较快
     */
    public void setRecordDataView() {
        // A null result, which getRecordDataList returns when reading fails, is handled the same
        // as an empty list: the section is hidden.
        ArrayList<String> dataList = getRecordDataList(mActivity);
        if (dataList == null || dataList.size() == 0) {
            vRecordParentLay.setVisibility(View.GONE);
            return;
        }
        vRecordParentLay.setVisibility(View.VISIBLE);
        // Safe to call repeatedly because the old rows are cleared first. onCreateView and
        // respFindIndexData both call it, and the host can too since the method is public.
        mRecordLay.removeAllViews();// 删掉之后，需要重新加载已保存在本地的内容
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object with a 15dp right margin is reused for every row.
        params.rightMargin = BaseTools.dip2px(mActivity, 15);
        for (int i = 0; i < dataList.size(); i++) {
            final String tagName = dataList.get(i);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_search_record, null);
            Drawable drawable = SkinUtil.getNinePatchDrawable("bg_item_search_record");
            if (drawable != null) { view.setBackgroundDrawable(drawable); }

            mRecordLay.addView(view, params);

            // After the last row a 15dp square spacer is appended. For 3 keywords the container
            // holds 4 children, and the delete handler treats a count of 1 as "no rows left".
            if (i == dataList.size() - 1) {
                View v = new View(mActivity);
                int dp15 = BaseTools.dip2px(mActivity, 15);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp15, dp15);
                v.setLayoutParams(layoutParams);
                mRecordLay.addView(v);
            }

            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(tagName);
            tv_content.setTextColor(SkinUtil.getColorByName("gray_5"));
            //单词item的点击事件
            //设置标签的点击事件
            view.setTag(tagName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String value = (String) v.getTag();
                        mActivity.startSearch(value);
                        mActivity.setEtKeywordText(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //删除单条搜索记录事件
            ImageView iv_del = (ImageView) view.findViewById(R.id.v_del);
            // The delete icon holds a reference to its row, so the handler can remove exactly that
            // row and read its keyword.
            iv_del.setTag(view);
            iv_del.setImageDrawable(SkinUtil.getdrawableByName("ss_close_lmb"));
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        View view = (View) v.getTag();
                        String name = (String) view.getTag();
                        // The row is removed from the database first, then from the layout. The
                        // count is checked after removal: with 2 keywords (3 children), one delete
                        // leaves 2 and the other leaves 1, which hides the section.
                        deleteFromTbSearchOverall(mActivity, name);
                        mRecordLay.removeView(view);
                        int childCount = mRecordLay.getChildCount();
                        if (childCount == 1) {//只剩下末尾的占位View了,则把整个搜索记录隐藏
                            vRecordParentLay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * 从本地数据库中获取单词记录列表
     *
     * @param context
     * @return
     */
    private ArrayList<String> getRecordDataList(Context context) {
        // Stays null if anything below throws, and callers treat null as no history.
        ArrayList<String> result = null;
        try {
            TbSearchOverallManager tbsearchmanager = new TbSearchOverallManager(context);
            tbsearchmanager.openDataBase();
            // The table is trimmed before it is read, so the list returned is the trimmed one.
            tbsearchmanager.deleteDbOnlyHave10();// 只保存10个搜索记录
            result = tbsearchmanager.readListFromTable();
            tbsearchmanager.closeDataBase();
            // 将 数组 倒序，最新的展示在前面
            Collections.reverse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除一条搜索记录
     *
     * @param context
     * @param keyWord
     */
    private void deleteFromTbSearchOverall(Context context, String keyWord) {
        try {
            // Each helper opens its own manager and closes it after one operation; failures are
            // logged and swallowed, and the UI is updated regardless.
            TbSearchOverallManager tbsearchmanager = new TbSearchOverallManager(context);
            tbsearchmanager.openDataBase();
            tbsearchmanager.deleteByKeywords(keyWord);
            tbsearchmanager.closeDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有搜索记录
     */
    private void deleteAllTbSearchOverall(Context context) {
        try {
            TbSearchOverallManager tbsearchmanager = new TbSearchOverallManager(
                    context);
            tbsearchmanager.openDataBase();
            tbsearchmanager.deleteAll();
            tbsearchmanager.closeDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 热点
     */
    private void setHotDataView(final ArrayList<HotInfo> list) {
        // An empty list hides the section and returns without clearing the existing children.
        if (list == null || list.size() == 0) {
            vHotParentLay.setVisibility(View.GONE);
            return;
        }
        mHotLay.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = BaseTools.dip2px(mActivity, 10);
        //精华帖子
        View viewHead = LayoutInflater.from(mActivity).inflate(R.layout.item_search_overall_img, null);
        mHotLay.addView(viewHead, params);
        ImageView ivHotPic = (ImageView) viewHead.findViewById(R.id.hot_pic);
        // Uses the skin drawable when the current skin has one, otherwise the bundled resource.
        // changeSkinView repeats the same fallback.
        if (SkinUtil.getdrawableByName("ss_qbjh_lmb") != null) {
            ivHotPic.setImageDrawable(SkinUtil.getdrawableByName("ss_qbjh_lmb"));
        } else {
            ivHotPic.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ss_qbjh_lmb));
        }
        ivHotPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EssenceTopicActivity.startAct(mActivity);
            }
        });

        for (int i = 0; i < list.size(); i++) {
            final HotInfo info = list.get(i);
            // Stores a 1-based position on the item itself. For example, the third item gets index
            // 3, which the click handler sends as the Search_Hotspot value.
            info.index = i + 1;
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_search_overall_hot, null);
            mHotLay.addView(view, params);

            if (i == list.size() - 1) {
                View v = new View(mActivity);
                int dp15 = BaseTools.dip2px(mActivity, 15);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp15, dp15);
                v.setLayoutParams(layoutParams);
                mHotLay.addView(v);
            }

            final ImageView iv_hot_pic = (ImageView) view.findViewById(R.id.hot_pic);
            // Copied into a final local so the load listener reports the exposure URL for this
            // row. The report is sent only after the image finishes loading, not when the row is
            // added.
            final String exposureurl = info.exposureurl;
            ImageLoader.getInstance().displayImage(info.img, iv_hot_pic, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    AppManagerWrapper.getInstance().getAppManger().advExpoSureUrl(mActivity, exposureurl);
                }

            });
            TextView tvHotTitle = (TextView) view.findViewById(R.id.hot_title);

            // A null title is shown as an empty string instead of being passed to setText.
            if (info.title != null) {
                tvHotTitle.setText(info.title);
            } else {
                tvHotTitle.setText("");
            }
            tvHotTitle.setTextColor(SkinUtil.getColorByName("gray_f1"));

            view.setTag(info);
            // The click reads the HotInfo back from the view tag. It then navigates, logs id and
            // position on both analytics channels, and reports brushurl, which is separate from
            // the exposure URL sent when the image loaded.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotInfo info = (HotInfo) v.getTag();
                    jumpRecommend(info);

                    HashMap<String, String> extra_params = new HashMap<String, String>();
                    extra_params.put("Search_Hotspot_ID", info.id);
                    extra_params.put("Search_Hotspot", info.index + "");
                    AnalyticsEvent.collectData_V7(mActivity, "10059", extra_params);
                    BaseTools.collectStringData(mActivity, "10059", " |" + info.id + "| |" + info.index + "| ");
                    AppManagerWrapper.getInstance().getAppManger().advExpoSureUrl(mActivity, info.brushurl);

                }
            });

        }
    }

    /**
     * link_type "1" opens a topic by id, "2" opens a web view with link_param as the URL, and "3"
     * opens a knowledge label using link_param and title. Any other value, or a null info, does
     * nothing.
     */
    private void jumpRecommend(HotInfo info) {
        if (info == null)
            return;
        if ("1".equals(info.link_type)) {//内链帖子详情
            AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mActivity, info.link_param, 14);
        } else if ("2".equals(info.link_type)) {//外链WebView
            String url = info.link_param;
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("url", url);
            AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mActivity, hashMap);
        } else if ("3".equals(info.link_type)) {
            AppManagerWrapper.getInstance().getAppManger().startKnowledgeLabelDetailActivity(mActivity, info.link_param, info.title, "7", null);
            // Only the knowledge-label route logs an extra analytics event.
            BaseTools.collectStringData(mActivity, "10196", "7| | | | ");
        }
    }



    /**
     * 达人推荐
     *
     * @param list
     */
    private void setTalentDataView(ArrayList<DarenInfo> list) {
        if (list == null || list.size() == 0) {
            vTalentParentLay.setVisibility(View.GONE);
            return;
        }
        mTalentLay.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One 18dp square params object is shared by every badge image in every row.
        int dp_18 = BaseTools.dip2px(mActivity, 18);
        LinearLayout.LayoutParams params_size = new LinearLayout.LayoutParams(dp_18, dp_18);

        for (int i = 0; i < list.size(); i++) {
            final DarenInfo info = list.get(i);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_talent, null);
            mTalentLay.addView(view, params);

            if (i == list.size() - 1) {
                View v = new View(mActivity);
                int dp_15 = BaseTools.dip2px(mActivity, 15);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp_15, dp_15);
                v.setLayoutParams(layoutParams);
                mTalentLay.addView(v);
            }

            // The uid is kept as the tag so the click handler can read it even though info is not
            // captured there.
            view.setTag(info.uid);
            ImageView iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
            TextView tv_talent_name = (TextView) view.findViewById(R.id.tv_talent_name);
            TextView tv_talent_desc = (TextView) view.findViewById(R.id.tv_talent_desc);
            LinearLayout lay_talent_icon = (LinearLayout) view.findViewById(R.id.lay_talent_icon);

            // An empty or null face URL falls back to the bundled default head instead of calling
            // the image loader.
            if (TextUtils.isEmpty(info.face)) {
                iv_user_head.setImageResource(R.drawable.default_user_head);
            } else {
                ImageLoader.getInstance().displayImage(info.face, iv_user_head);
            }
            tv_talent_name.setText(info.nickname);
            tv_talent_desc.setText(info.doyen_desc);

            tv_talent_name.setTextColor(SkinUtil.getColorByName("gray_2"));
            tv_talent_desc.setTextColor(SkinUtil.getColorByName("gray_9"));

            // Adds one round 18dp image per badge URL, in list order, to the row's icon strip. A
            // null list adds none.
            if (info.doyen_pics != null) {
                for (String pic : info.doyen_pics) {
                    RoundImageView iv = new RoundImageView(mActivity);
                    iv.setLayoutParams(params_size);
                    ImageLoader.getInstance().displayImage(pic, iv);
                    lay_talent_icon.addView(iv);
                }
            }

            // INVISIBLE hides the divider under the last row but keeps its space, so that row's
            // height matches the others.
            if (i == list.size() - 1) {//不显示最后一个item的下面的分割线
                view.findViewById(R.id.lay_line).setVisibility(View.INVISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String uid = (String) view.getTag();
                        AppManagerWrapper.getInstance().getAppManger().startUserActivity(mActivity, null, uid, 10);

                        AnalyticsEvent.collectData_V7(mActivity, "10060", "Search_TopMan_ID", uid);
                        BaseTools.collectStringData(mActivity, "10060", " |" + uid + "| | | ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Each row is given its pressed and normal backgrounds from the skin and then skinned
            // as a whole, because rows are added after onCreateView already ran injectSkin.
            SkinUtil.setBackgroundSelector(view.findViewById(R.id.item_recommend_talent_content), "bg_nor_white_pre_f7",
                    "bg_white", "click_press");
            SkinUtil.injectSkin(view);
        }
    }

    /**
     * Re-applies skin colours and drawables to rows that were built at runtime. Each loop stops
     * before the last child so the trailing spacer is skipped; with no rows the loops simply do
     * nothing.
     */
    public void changeSkinView() {
        //搜索记录
        if (mRecordLay != null) {
            for (int i = 0; i < mRecordLay.getChildCount() - 1; i++) {
                View view = mRecordLay.getChildAt(i);

                Drawable drawable = SkinUtil.getNinePatchDrawable("bg_item_search_record");
                if (drawable != null) { view.setBackgroundDrawable(drawable); }
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_content.setTextColor(SkinUtil.getColorByName("gray_5"));

                ImageView iv_del = (ImageView) view.findViewById(R.id.v_del);
                iv_del.setImageDrawable(SkinUtil.getdrawableByName("ss_close_lmb"));
            }
        }
        //热点
        if (mHotLay != null) {
            // Index 0 is the header image and needs only its drawable swapped. For 3 hot items the
            // children are header, 3 rows and the spacer, so i runs from 0 to 3.
            for (int i = 0; i < mHotLay.getChildCount() - 1; i++) {
                View view = mHotLay.getChildAt(i);
                if (i == 0) {
                    ImageView ivHotPic = (ImageView) view.findViewById(R.id.hot_pic);

                    if (SkinUtil.getdrawableByName("ss_qbjh_lmb") != null) {
                        ivHotPic.setImageDrawable(SkinUtil.getdrawableByName("ss_qbjh_lmb"));
                    } else {
                        ivHotPic.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ss_qbjh_lmb));
                    }
                } else {
                    TextView tvHotTitle = (TextView) view.findViewById(R.id.hot_title);
                    tvHotTitle.setTextColor(SkinUtil.getColorByName("gray_f1"));
                }
            }
        }
        //达人推荐
        if (mTalentLay != null) {
            for (int i = 0; i < mTalentLay.getChildCount() - 1; i++) {
                View view = mTalentLay.getChildAt(i);
                TextView tv_talent_name = (TextView) view.findViewById(R.id.tv_talent_name);
                TextView tv_talent_desc = (TextView) view.findViewById(R.id.tv_talent_desc);
                tv_talent_name.setTextColor(SkinUtil.getColorByName("gray_2"));
                tv_talent_desc.setTextColor(SkinUtil.getColorByName("gray_9"));
                SkinUtil.setBackgroundSelector(
                        view.findViewById(R.id.item_recommend_talent_content),
                        "bg_nor_white_pre_f7", "bg_white", "click_press");
            }
        }
    }

    /**
     * Shows the loading state and hides the data area while the request is running.
     */
    private void setLoadingView() {
        layData.setVisibility(View.GONE);
        mClickScreenToReload.setVisibility(View.VISIBLE);
        mClickScreenToReload.setLoading();
    }

    /**
     * Unlike the loading state, this makes the retry button visible, which lets the user trigger
     * OnReloadClick.
     */
    private void setLoadFail() {
        layData.setVisibility(View.GONE);
        mClickScreenToReload.setVisibility(View.VISIBLE);
        mClickScreenToReload.setShowButonVisible();
        mClickScreenToReload.setloadfail();
    }

    /**
     * Called after every success callback. It reveals the sections, each of which has already
     * decided whether to be visible.
     */
    private void setLoadingFinish() {
        mClickScreenToReload.setVisibility(View.GONE);
        layData.setVisibility(View.VISIBLE);
    }
}
