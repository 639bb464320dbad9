/*
 * Builds a discovery tab with several sections (tools, featured activities, trial items, a tabbed
 * local-service pager, a group-buy block and an ad slider), filled from server JSON and a native
 * ad SDK. onCreateView inflates the layout once, then initView wires the views, initData registers
 * a local broadcast receiver, getPregHotTags requests the section data and initAd starts the ad
 * chain. The ad chain renders native ads one at a time through processAdData, then calls
 * getAdDate, whose response feeds initBanner; adInfoToAdvList merges the server ads with the
 * rendered native ads. State is shared across methods: localService and cidList link
 * setLocalServiceView to selectItemTag, and isVisibleToUser decides whether exposure events are
 * reported. Baby-switch broadcasts, the error-page retry button and the group-buy countdown all
 * rerun getPregHotTags and getAdDate.
 */
package com.lanravo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.ad.sesdk.listener.NativeUnifiedAD;
import com.ad.sesdk.listener.show.ShowNativeADListener;
import com.ad.sesdk.show.ShowNativeAD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.pregnancypartner.WebViewAct;
import com.prirerix.home.found.tools.FoundTool;
import com.prirerix.home.main.UserFaceView;
import com.prirerix.home.main.baby.list.PPBabyListActivity;
import com.prirerix.home.main.baby.list.PPBabyListChangeActivity;
import com.lanravo.entity.AdInfo;
import com.lanravo.entity.AnalyzeAdJson;
import com.prirerix.home.main.bean.PPFetusMainMilePost;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.widget.ErrorPagerView;
import com.prirerix.home.widget.view.AdSliderAdapter;
import com.prirerix.home.widget.view.AdvertisementBean;
import com.prirerix.home.widget.view.GroupBuyView;
import com.prirerix.home.widget.view.HorizontalScrollMoreView;
import com.prirerix.home.widget.view.WeightAdvertisementView;
import com.prirerix.home.widget.view.WrapContentHeightViewPager;
import com.lanravo.MaMaHelp.base.ui.WrapContentGridView;
import com.lanravo.MaMaHelp.base.ui.WrapContentListView;
import com.lanravo.adapter.FoundActivityItemAdapter;
import com.lanravo.adapter.FoundToolsItemAdapter;
import com.lanravo.adapter.FoundTryoutItemAdapter;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.IPregTab;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.LocalDisplay;
import com.lanravo.entity.FoundActivityItemBean;
import com.lanravo.entity.FoundLocalServiceBean;
import com.lanravo.entity.FoundTryoutItemBean;
import com.lanravo.lib_share.utils.ShareFunctionUtil;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab fragment whose view fields are assigned once in initView and kept for the fragment's whole
 * life, because rootView is reused rather than re-inflated.
 */
public class FoundFragment extends BaseFragment implements IPregTab {

    private final static String TAG = "FoundFragment";


    private FoundActivityItemAdapter activityItemAdapter;

    private FoundTryoutItemAdapter tryoutItemAdapter;

    private FoundToolsItemAdapter toolsItemAdapter;

    /**
     * Error page shown by both request paths on failure; its retry button reruns both requests.
     */
    private ErrorPagerView error_page_ll;

    private TextView more_activity_bt;

    private WrapContentGridView activity_gridview;

    private WrapContentListView tryout_wrap_list;

    private HorizontalScrollMoreView tryout_wrap_scroll;

    private LinearLayout tryout_container_ll;

    private LinearLayout activity_container_ll;

    private LinearLayout tools_container_ll;

    private WrapContentListView tools_wrap_list;

    private TextView apply_title_name_tv;

    private TextView activity_title_name_tv;

    private LinearLayout mLl_local_service;

    private TextView mTv_local_service;

    /**
     * Download link from the "down_lmb" block; it is handed to the tools adapter before that
     * adapter gets its items.
     */
    private String downurl;

    private LinearLayout mLl_local_item_tag;

    private TextView mTxt_more_local;

    /**
     * Last non-empty local-service data passed to setLocalServiceView; selectItemTag reads it to
     * find the children of the selected tab.
     */
    private FoundLocalServiceBean localService;

    private RefreshFoundFragment2 mReceiver02;

    /**
     * Inflated only while null, so a later onCreateView reuses the same tree and skips
     * initialisation, the requests and the receiver registration.
     */
    private View rootView;
    /**
     * Default title; replaced by the server's "name" whenever an "apply" object arrives, but
     * written to the TextView only when that name is non-empty.
     */
    private String apply_title_name = "试用拿不停";
    private String activity_title_name = "精选活动";
    /***
     * 热门活动 More 指向页面
     */
    private String activity_more_url = "";
    private WrapContentHeightViewPager v_viewpager_content;

    private TextView mTryoutCenterBtn = null;

    private UserFaceView ufvPic;
    /**
     * Set in onAttach, before onCreateView runs; used as the Context for adapters, the ad SDK and
     * LocalBroadcastManager.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Rebuilds the ad slider from adLists and the rendered native ads, sizes it and puts it into
     * found_adv. It is called only from getAdDate's success path, after adLists has been refilled.
     */
    private void initBanner() {
        final List<AdvertisementBean.AdvertisementBeanItem> advList = adInfoToAdvList();
        WeightAdvertisementView weightAdvertisementView = new WeightAdvertisementView(mActivity);
        weightAdvertisementView.setAdapterProxy(new AdSliderAdapter.AdapterProxy() {
            @Override
            public View proxyView(int realPosition) {
                // Only the slot marked isThirdAd gets a supplied view, and it is always the first
                // rendered native ad. Server slots, or a native slot left after onAdClosed has
                // emptied list, get null.
                if (advList.get(realPosition) != null) {
                    if (advList.get(realPosition).isThirdAd && !list.isEmpty()) {
                        return list.get(0).getAdView();
                    }
                }
                return null;
            }
        });

        AdvertisementBean adBean = new AdvertisementBean();
        adBean.ad_list = advList;
        adBean.ad_ext.ad_count = advList.size();
        weightAdvertisementView.setAdData(adBean);

        // Height keeps a 750:200 ratio using integer math; for example a 1080 px screen at density
        // 3 gives 1080 - 90 = 990 wide and 990 * 200 / 750 = 264 high.
        int itemWidth = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(30);
        int i = itemWidth * 200 / 750;
        weightAdvertisementView.setAdvLayoutParams(itemWidth, i);
        weightAdvertisementView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, i));

        // Clears the container so that each successful ad response replaces the slider instead of
        // adding another one.
        found_adv.removeAllViews();
        found_adv.addView(weightAdvertisementView);

        weightAdvertisementView.setChangeListioner(new WeightAdvertisementView.ChangeListioner() {

            @Override
            public void onChange(View childView) {
                // Any change reported by the slider hides the whole ad card, not just one slide.
                cvAd.setVisibility(View.GONE);
            }
        });
        weightAdvertisementView.setAdListener(new WeightAdvertisementView.ADListener() {
            @Override
            public void onclick(View view, int pos, String advid, List<String> clklist) {
                // Position is reported one-based: slide 0 with id "a1" gives "1|26|a1| | ".
                ToolCollecteData.collectStringData(getContext(), "10292", (pos + 1) + "|26|" + advid + "| | ");
            }

            @Override
            public void onExposure(String advid, int pos, List<String> exposurelist) {
                // Exposure is reported only while the fragment's user-visible hint is true, so
                // slides that scroll past on a hidden tab are not counted.
                if (isVisibleToUser){
                    ToolCollecteData.collectStringData(getContext(), "10291", (pos + 1) + "|26|" + advid + "| | ");
                }
            }
        });

    }

    /**
     * Replaced by every successful ad parse; only its "adLists" entry is read.
     */
    private HashMap<String, Object> hashMapAd = new HashMap<>();

    /**
     * The same list object is cleared and refilled by getAdDate and then read by adInfoToAdvList,
     * so those two must run in that order.
     */
    private ArrayList<AdInfo> adLists = new ArrayList<>();

    /**
     * ColorDrawable has no intrinsic size, and setCompoundDrawables uses the drawable's bounds as
     * they are. That is why initView gives both drawables 20dp by 2dp bounds before any tab uses
     * them.
     */
    private Drawable selectedDrawable = new ColorDrawable(Color.parseColor("#222222"));

    /**
     * Transparent but given the same bounds as selectedDrawable, so unselected tabs keep the same
     * underline space and the text does not shift on selection.
     */
    private Drawable normalDrawable = new ColorDrawable(Color.TRANSPARENT);

    /**
     * The first matching state spec wins, so the selected colour must come first and the empty
     * catch-all spec (unselected grey) last.
     */
    private ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected},
            new int[]{}}, new int[]{Color.parseColor("#222222"), Color.parseColor("#999999")});
    GroupBuyView gbvGroupBuy;
    LinearLayout llGroupBuy;
    private HorizontalScrollView hs_local_item_layout;
    private LinearLayout llContents;
    private CardView cvAd;

    /**
     * Native ads whose render succeeded. processAdData adds to it, onAdClosed removes from it,
     * adInfoToAdvList checks its size and proxyView shows its first entry.
     */
    private List<NativeUnifiedAD> list = new ArrayList<>();

    private ShowNativeAD showNativeAD;
    /**
     * renderFinishAds counts each render callback, success or failure, and is compared with
     * totalAds, which is 1 when the SDK returned ads and 0 otherwise.
     */
    private int renderFinishAds = 0;
    private int totalAds = 0;
    /**
     * Category ids kept in the same order as the tab TextViews in mLl_local_item_tag, so index i
     * in one matches child i in the other.
     */
    private ArrayList<String> cidList = new ArrayList<>();


    /**
     * Looks up all views, attaches adapters and listeners and sets the tab drawable bounds;
     * rootView must be inflated first.
     */
    private void initView(View view) {
        cvAd = (CardView) view.findViewById(R.id.cv_ad);
        llContents = (LinearLayout) view.findViewById(R.id.ll_contents);
        error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
        more_activity_bt = (TextView) view.findViewById(R.id.more_activity_bt);
        more_activity_bt.setOnClickListener(this);

        activity_gridview = (WrapContentGridView) view.findViewById(R.id.activity_gridview);
        activityItemAdapter = new FoundActivityItemAdapter(mActivity);
        activity_gridview.setAdapter(activityItemAdapter);
        activity_container_ll = (LinearLayout) view.findViewById(R.id.activity_container_ll);

        tryout_wrap_list = (WrapContentListView) view.findViewById(R.id.tryout_wrap_list);
        mTryoutCenterBtn = (TextView) view.findViewById(R.id.found_fragment_tryout_center_btn);
        mTryoutCenterBtn.setOnClickListener(this);
        tryoutItemAdapter = new FoundTryoutItemAdapter(mActivity);
        tryout_wrap_list.setAdapter(tryoutItemAdapter);
        tryout_container_ll = (LinearLayout) view.findViewById(R.id.tryout_container_ll);

        tools_container_ll = (LinearLayout) view.findViewById(R.id.tools_container_ll);
        found_adv = (LinearLayout) view.findViewById(R.id.found_adv);

        tools_wrap_list = (WrapContentListView) view.findViewById(R.id.tools_wrap_list);
        toolsItemAdapter = new FoundToolsItemAdapter(mActivity);
        tools_wrap_list.setAdapter(toolsItemAdapter);

        tryout_wrap_scroll = (HorizontalScrollMoreView) view.findViewById(R.id.tryout_wrap_scroll);
        tryout_wrap_scroll.setMarginBottom(LocalDisplay.dp2px(70));
        tryout_wrap_scroll.setMarginLeft(LocalDisplay.dp2px(5));

        apply_title_name_tv = (TextView) view.findViewById(R.id.apply_title_name_tv);
        activity_title_name_tv = (TextView) view.findViewById(R.id.activity_title_name_tv);
        mLl_local_service = (LinearLayout) view.findViewById(R.id.ll_local_service);
        mTv_local_service = (TextView) view.findViewById(R.id.tv_local_service);

        mLl_local_item_tag = (LinearLayout) view.findViewById(R.id.ll_local_item_tag);

        mTxt_more_local = (TextView) view.findViewById(R.id.txt_more_local);

        v_viewpager_content = (WrapContentHeightViewPager) view.findViewById(R.id.v_viewpager_content);
        hs_local_item_layout = (HorizontalScrollView) view.findViewById(R.id.hs_local_item_layout);

        ufvPic = (UserFaceView) view.findViewById(R.id.ufv_Pic);
        ufvPic.setShowPop(true);
        ufvPic.setFrom("4");

        llGroupBuy = (LinearLayout) view.findViewById(R.id.ll_group_buy);
        gbvGroupBuy = (GroupBuyView) view.findViewById(R.id.gbv_group_view);
        // Bounds must be set before setLocalServiceView or selectItemTag calls
        // setCompoundDrawables, or the underline would have zero size.
        int width = LocalDisplay.dp2px(20);
        int height = LocalDisplay.dp2px(2);
        selectedDrawable.setBounds(0, 0, width, height);
        normalDrawable.setBounds(0, 0, width, height);
        tryout_wrap_scroll.setLoadingMoreListener(new HorizontalScrollMoreView.HorizontalLoadingMoreListener() {
            @Override
            public void loadingMore() {
                BaseTools.collectStringData(activity, "21332", " |1| | | ");
                // start TryoutIndexActivity
                AppManagerWrapper.getInstance().getAppManger().startTryoutIndexActivity(mActivity, null);
            }
        });
        // Retry reruns the section request and the server ad request only; initAd is not called
        // again, so no new native ad is loaded.
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                getPregHotTags();
                getAdDate();
            }
        });

        // Every page change, including those caused by a tab click, goes through selectItemTag,
        // which keeps the tab strip in step with the pager.
        v_viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectItemTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Treats a view as visible when the top of its locally visible rectangle is 0; only the
     * vertical offset is checked, not the horizontal one.
     */
    public boolean isVisibleView(View view) {
        Rect visibleRect = new Rect();
        view.getLocalVisibleRect(visibleRect);
        if (visibleRect.top == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks the tab at position as selected and the rest as unselected, scrolls the tab strip,
     * moves the pager, and (when visible) reports the ids of the selected tab's children. Called
     * from onPageSelected.
     */
    private void selectItemTag(int position) {
        if (mLl_local_item_tag != null && mLl_local_item_tag.getChildCount() > 0) {
            int childCount = mLl_local_item_tag.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TextView txtTag = (TextView) mLl_local_item_tag.getChildAt(i);
                txtTag.setTextColor(colorStateList);
                txtTag.setCompoundDrawablePadding(LocalDisplay.dp2px(7));
                if (i == position) {
                    // Depends on cidList having the same length and order as the tab children,
                    // which setLocalServiceView keeps by filling both in one loop.
                    String cid = cidList.get(i);
                    if (isVisibleToUser){
                        ToolCollecteData.collectStringData(mActivity, "21645", cid + "| | | | ");
                    }
                    txtTag.setSelected(true);
                    txtTag.setCompoundDrawables(null, null, null, selectedDrawable);
                    // The first tab scrolls the strip fully left; any other tab scrolls fully
                    // right only if isVisibleView says it is not visible.
                    if (i == 0) {
                        hs_local_item_layout.fullScroll(View.FOCUS_LEFT);
                    } else {
                        if (!isVisibleView(txtTag)) {
                            hs_local_item_layout.fullScroll(View.FOCUS_RIGHT);
                        }
                    }
                } else {
                    txtTag.setSelected(false);
                    txtTag.setCompoundDrawables(null, null, null, normalDrawable);
                }
            }
        }
        v_viewpager_content.setCurrentItem(position);
        if (isVisibleToUser){
            // Reporting stops here when there is no stored local-service data, but the tab and
            // pager updates above have already been done.
            if (localService == null || localService.list == null || localService.list.size() <= 0) {
                return;
            }
            // Only the entry at position is used: one report per child item, each as "cid|itemId|
            // | | ", and then the loop stops.
            for (int i = 0; i < localService.list.size(); i++) {
                FoundLocalServiceBean.LocalListTabChildBean localListTabChild = localService.list.get(i);
                if (i == position) {
                    if (localListTabChild != null && localListTabChild.list != null && localListTabChild.list.size() > 0) {
                        for (int j = 0; j < localListTabChild.list.size(); j++) {
                            ToolCollecteData.collectStringData(mActivity, "21622", localListTabChild.cid + "|" + localListTabChild.list.get(j).id + "| | | ");
                        }
                    }
                    break;
                }
            }
        }

    }


    /**
     * Because rootView is cached, setup, the first requests, the "21410" report and initAd run
     * only on the first call; onDestroyView detaches the tree so it can be returned again here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.found_fragment, container, false);
            initView(rootView);
            initData();
            ToolCollecteData.collectStringData(getContext(), "21410", "1| | | | ");
            getPregHotTags();
            initAd();
        }


        return rootView;
    }

    /**
     * Starts the ad chain: a loaded native ad goes through processAdData and then getAdDate, while
     * no ad, an empty result or the preference switched off goes straight to getAdDate.
     */
    private void initAd() {
        showNativeAD = new ShowNativeAD(mActivity);
        // One ad is requested, which matches totalAds being set to 1 on success.
        showNativeAD.setCount(1);
        showNativeAD.setAdSize(LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.dp2px(120));
        showNativeAD.setShowNativeADListener(new ShowNativeADListener() {
            @Override
            public void onLoadSuccess(List<NativeUnifiedAD> data) {
                Log.d(TAG, "ad size" + data.size());
                if (data.size() > 0) {
                    totalAds = 1;
                    processAdData(data.iterator());
                } else {
                    getAdDate();
                }
            }

            @Override
            public void onNoAD(int code) {
                totalAds = 0;
                getAdDate();
            }
        });
        // The preference defaults to "1", so the SDK ad is loaded unless another value has been
        // stored; otherwise only server banners are fetched.
        if ("1".equals(PreferenceUtil.getInstance(getActivity()).getString("jdad26", "1"))) {
            showNativeAD.loadAD("6000065");
        } else {
            totalAds = 0;
            getAdDate();
        }
    }

    /**
     * Renders the ads from the iterator one after another: each render callback starts the next ad
     * before checking whether all totalAds have finished. With one ad, its success or failure
     * makes renderFinishAds 1 >= 1 and calls getAdDate.
     */
    private void processAdData(final Iterator<NativeUnifiedAD> data) {
        if (data.hasNext()) {
            final NativeUnifiedAD ad = data.next();
            ad.setAdEventListener(new NativeAdListener() {

                @Override
                public void onClick() {
                }

                @Override
                public void onExposed() {
                }

                @Override
                public void onRenderSuccess() {
                    Log.i(TAG, "onRenderSuccess, position:");
                    // Only successful renders join list; failures still count toward
                    // renderFinishAds so that getAdDate is still reached.
                    renderFinishAds++;
                    list.add(ad);
                    processAdData(data);
                    if (renderFinishAds >= totalAds) {
                        getAdDate();
                    }
                }

                @Override
                public void onRenderFail() {
                    Log.i(TAG, "onRenderFail, position:");
                    renderFinishAds++;
                    processAdData(data);
                    if (renderFinishAds >= totalAds) {
                        getAdDate();
                    }
                }

                // Destroys the closed ad and drops it from list, then refetches server ads so
                // initBanner rebuilds the slider without it.
                @Override
                public void onAdClosed() {
                    ad.destroy();
                    list.remove(ad);
                    getAdDate();
                }
            });
            // Media callbacks only log; they do not change the slider.
            ad.setMediaListener(new NativeMediaListener() {
                @Override
                public void onVideoCache() {
                    Log.i(TAG, "onVideoCache, position:");
                }

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "onVideoStart, position:");
                }

                @Override
                public void onVideoResume() {
                    Log.i(TAG, "onVideoResume, position:");
                }

                @Override
                public void onVideoPause() {
                    Log.i(TAG, "onVideoPause, position:");
                }

                @Override
                public void onVideoComplete() {
                    Log.i(TAG, "onVideoComplete, position:");
                }

                @Override
                public void onVideoError() {
                    Log.i(TAG, "onVideoError, position:");
                }
            });
            ad.render();
        }
    }

    /**
     * Posts pid "26" to the ad endpoint on the base fragment's executor. On ret "0" it refills
     * adLists and either hides the ad card or shows it and rebuilds the banner. Any other ret
     * shows the server message.
     */
    private void getAdDate() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("pid", "26");
        executorService.execute(new LmbRequestRunabel(mActivity, 1, PregDefine.host + "/preg/ad/adshow", LmbRequestRunabel.POST, paramsMap, new LmbRequestCallBack() {

            @Override
            public void onStart(int method) {

            }

            @Override
            public void onSuccess(int method, String url, Map<String, String> responseHeaders, String results) {
                try {
                    // The response can arrive after the fragment is detached; returning here
                    // avoids touching its views and Context.
                    if (!isAdded()) {
                        return;
                    }
                    JSONObject json = new JSONObject(results);
                    String ret = json.optString("ret");
                    String msg = json.optString("msg");
                    if ("0".equalsIgnoreCase(ret)) {
                        JSONObject rootObject = json.optJSONObject("data");
                        AnalyzeAdJson analyzeAdJson = new AnalyzeAdJson(rootObject);
                        hashMapAd = analyzeAdJson.analyze();
                        adLists.clear();
                        // The parsed map is expected to hold an ArrayList<AdInfo> under "adLists";
                        // addAll keeps the same adLists object that adInfoToAdvList reads.
                        adLists.addAll((ArrayList<AdInfo>) hashMapAd.get("adLists"));
                        // An empty result hides the card, but only the native slot from
                        // adInfoToAdvList could have filled it, and that only happens through
                        // initBanner.
                        if (adLists == null || adLists.size() < 1) {
                            cvAd.setVisibility(View.GONE);
                        } else {
                            cvAd.setVisibility(View.VISIBLE);
                            ToolCollecteData.collectStringData(getContext(), "21410", "3| | | | ");
                            initBanner();
                        }

                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFault(int method, String results, String error) {
                // A network fault shows the full-page error view, whose retry button reruns both
                // requests.
                showShortToast(R.string.request_failed);
                error_page_ll.showNotNetWorkError();
            }
        }));
    }

    /**
     * Registers the receiver for the two baby-change actions. It runs once per fragment because
     * rootView is cached, and onDestroy unregisters it.
     */
    private void initData() {
        IntentFilter intentFilter = new IntentFilter();
        mReceiver02 = new RefreshFoundFragment2();
        intentFilter.addAction(PPBabyListActivity.ChangeBabyAction);
        intentFilter.addAction(PPBabyListChangeActivity.ChangeBabyAndRefreshHome);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver02,
                intentFilter);

    }

    /**
     * Set by the baby-change receiver; it stops getPregHotTags from showing the milepost popup and
     * is cleared only by isSwitchBaby().
     */
    private boolean isSwitchBaby = false;


    /**
     * The report is made before super.onResume(), on every resume, whether or not the tab is
     * visible.
     */
    @Override
    public void onResume() {
        BaseTools.collectStringData(mActivity, "21175");
        super.onResume();
    }

    /**
     * The activity "more" report is made even when no more_url was received and no page opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == more_activity_bt) {
            if (!TextUtils.isEmpty(activity_more_url)) {
                WebViewAct.startInstance(activity, activity_more_url);
            }
            BaseTools.collectStringData(activity, "21333", " |5| | | ");
        } else if (v == mTryoutCenterBtn) {
            BaseTools.collectStringData(activity, "21332", " |6| | | ");
            AppManagerWrapper.getInstance().getAppManger().startTrialCenterIndex(mActivity

            );
        }
    }


    /**
     * Posts to the tags endpoint and fills every section from the "data" object. Each section is
     * shown only when its JSON is present and non-empty, and hidden otherwise. The loading dialog
     * shown in onBefore is dismissed in finally or in onError.
     */
    private void getPregHotTags() {
        OkGo.post(PregDefine.host + "/preg/tags/index").execute(new StringCallback() {


            @Override
            public void onBefore(BaseRequest request) {
                // Clears any earlier error page before the request so a retry starts from the
                // normal view.
                error_page_ll.hideErrorPage();
                error_page_ll.setVisibility(View.GONE);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(final String json, Call call, Response response) {
                try {
                    // A return here still runs the finally block, so the loading dialog is
                    // dismissed even when the fragment has been detached.
                    if (!isAdded()) {
                        return;
                    }
                    JSONObject root = new JSONObject(json);
                    String ret = root.optString("ret");
                    String msg = root.optString("msg");
                    if ("0".equals(ret)) {
                        JSONObject data = root.optJSONObject("data");
                        // milePostItem is replaced only when "pop_milepost" is present; otherwise
                        // the earlier value, or null after a baby switch, is what gets passed on
                        // below.
                        JSONObject popMilepostobject = data.optJSONObject("pop_milepost");
                        if (popMilepostobject != null) {
                            PPFetusMainMilePost milePostitem = new PPFetusMainMilePost();
                            milePostitem.id = popMilepostobject.optInt("id");
                            milePostitem.bbtype = popMilepostobject.optInt("bbtype");
                            milePostitem.type = popMilepostobject.optInt("type");
                            milePostitem.pic = popMilepostobject.optString("pic");
                            milePostitem.show_time = popMilepostobject.optString("show_time");
                            milePostitem.title = popMilepostobject.optString("title");
                            milePostitem.url = popMilepostobject.optString("url");
                            milePostItem = milePostitem;
                        }
                        // After a baby switch the popup is skipped; the flag stays set until
                        // isSwitchBaby() is called.
                        if (!isSwitchBaby) {
                            MainAct.showMilesPostByReceiver(activity, milePostItem);
                        }
                        // downurl is parsed before tool_config so that setDownurl below receives
                        // this response's value, not an older one.
                        JSONObject downLmb = data.optJSONObject("down_lmb");
                        if (downLmb != null) {
                            if (downLmb.has("down_lmb_android")) {
                                downurl = downLmb.optString("down_lmb_android");
                            }
                        }


                        JSONArray tool_config = data.optJSONArray("tool_config");
                        ArrayList<FoundTool> parseArray = FoundTool.paseJsonBean(tool_config);
                        // An empty or unparsable tool list hides the tools section.
                        if (parseArray != null && parseArray.size() > 0) {
                            tools_container_ll.setVisibility(View.VISIBLE);
                            ToolCollecteData.collectStringData(mActivity, "21410", "9| | | | ");
                            toolsItemAdapter.setDownurl(downurl);
                            toolsItemAdapter.addItems(parseArray);
                        } else {
                            tools_container_ll.setVisibility(View.GONE);
                        }
                        JSONObject activityObj = data.optJSONObject("activity");
                        if (activityObj != null) {
                            // Both fields are overwritten even with empty strings; an empty
                            // more_url later stops the "more" button from opening a page.
                            activity_title_name = activityObj.optString("name");
                            activity_more_url = activityObj.optString("more_url");

                            if (!TextUtils.isEmpty(activity_title_name)) {
                                activity_title_name_tv.setText(activity_title_name);
                            }
                            JSONArray activityArrayObj = activityObj.optJSONArray("list");
                            if (activityArrayObj != null && activityArrayObj.length() > 0) {
                                activity_container_ll.setVisibility(View.VISIBLE);
                                ToolCollecteData.collectStringData(getContext(), "21410", "8| | | | ");

                                ArrayList<FoundActivityItemBean> activityItems = new ArrayList<FoundActivityItemBean>();
                                int length = activityArrayObj.length();
                                // Null array entries are skipped, so the adapter can get fewer
                                // items than the array length.
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = activityArrayObj.optJSONObject(i);
                                    if (object != null) {
                                        FoundActivityItemBean bean = new FoundActivityItemBean();
                                        bean.parserJson(object);
                                        activityItems.add(bean);
                                    }

                                }
                                activityItemAdapter.addItems(activityItems);
                            } else {
                                activity_container_ll.setVisibility(View.GONE);
                            }
                        } else {
                            activity_container_ll.setVisibility(View.GONE);
                        }


                        JSONObject applyObj = data.optJSONObject("apply");
                        if (applyObj != null) {
                            apply_title_name = applyObj.optString("name");

                            if (!TextUtils.isEmpty(apply_title_name)) {
                                apply_title_name_tv.setText(apply_title_name);
                            }
                            JSONArray applyArrayObj = applyObj.optJSONArray("list");
                            if (applyArrayObj != null && applyArrayObj.length() > 0) {
                                tryout_container_ll.setVisibility(View.VISIBLE);
                                ToolCollecteData.collectStringData(getContext(), "21410", "7| | | | ");

                                ArrayList<FoundTryoutItemBean> tryoutItems = new ArrayList<FoundTryoutItemBean>();
                                int length = applyArrayObj.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = applyArrayObj.optJSONObject(i);
                                    if (object != null) {
                                        FoundTryoutItemBean bean = new FoundTryoutItemBean();
                                        bean.parserJson(object);
                                        tryoutItems.add(bean);
                                    }
                                }
                                tryoutItemAdapter.addItems(tryoutItems);
                            } else {
                                tryout_container_ll.setVisibility(View.GONE);
                            }
                        } else {
                            tryout_container_ll.setVisibility(View.GONE);
                        }
                        // With no local-service data the group-buy block is moved to index 1 of
                        // llContents, and setLocalServiceView is not called, so localService keeps
                        // its previous value.
                        JSONObject local_service = data.optJSONObject("local_service");
                        if (local_service != null) {
                            FoundLocalServiceBean foundLocalServiceBean = FoundLocalServiceBean.paseJsonBean(local_service);
                            if (foundLocalServiceBean.list == null || foundLocalServiceBean.list.isEmpty()) {
                                mLl_local_service.setVisibility(View.GONE);
                                // The view must be removed before it is added again, since a View
                                // that already has a parent cannot be added to another.
                                llContents.removeView(llGroupBuy);
                                llContents.addView(llGroupBuy, 1);

                            } else {
                                setLocalServiceView(foundLocalServiceBean);

                            }
                            // This runs after setLocalServiceView, so button_text, not more_url,
                            // has the final say over the "more" button's visibility and text.
                            String button_text = local_service.optString("button_text");
                            if (StringUtils.isEmpty(button_text)) {
                                mTxt_more_local.setVisibility(View.GONE);
                            } else {
                                mTxt_more_local.setVisibility(View.VISIBLE);
                            }
                            mTxt_more_local.setText(button_text);

                        } else {
                            mLl_local_service.setVisibility(View.GONE);
                            llContents.removeView(llGroupBuy);
                            llContents.addView(llGroupBuy, 1);
                        }
                        JSONObject teambuy = data.optJSONObject("teambuy");
                        if (teambuy != null) {
                            llGroupBuy.setVisibility(View.VISIBLE);
                            ToolCollecteData.collectStringData(mActivity, "21950");
                            // When the group-buy countdown finishes, the page reloads both its
                            // sections and its ads.
                            gbvGroupBuy.bindData(teambuy, new GroupBuyView.CountDownDoneCallBack() {
                                @Override
                                public void onDone() {
                                    // 刷新数据
                                    getPregHotTags();
                                    getAdDate();
                                }
                            });
                        } else {
                            llGroupBuy.setVisibility(View.GONE);
                        }

                        // Reached only when ret is "0" and parsing did not throw; a parse error
                        // leaves the earlier error state as it was.
                        error_page_ll.hideErrorPage();
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } finally {
                    dismissLoadingDialog();
                }
            }

            // A failed request dismisses the loading dialog here, because the finally block above
            // runs only on success.
            @Override
            public void onError(Call call, Response response, Exception e) {
                dismissLoadingDialog();
                showShortToast(R.string.request_failed);
                error_page_ll.showNotNetWorkError();
            }
        });
    }

    /**
     * Shows the local-service section: title, a "more" link sent by link_type, and a tab strip
     * with one pager page per child. A null bean hides the section.
     */
    private void setLocalServiceView(final FoundLocalServiceBean localServiceBean) {
        if (localServiceBean != null) {
            // Stored so that selectItemTag can later find the children of whichever tab is
            // selected.
            localService = localServiceBean;
            mLl_local_service.setVisibility(View.VISIBLE);
            ToolCollecteData.collectStringData(getContext(), "21410", "10| | | | ");

            mTv_local_service.setText(localServiceBean.name);
            if (StringUtils.isEmpty(localServiceBean.more_url)) {
                mTxt_more_local.setVisibility(View.GONE);
            } else {
                mTxt_more_local.setVisibility(View.VISIBLE);
            }
            mTxt_more_local.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolCollecteData.collectStringData(activity, "21624");
                    // link_type "1" opens a web view, "2" another app screen, "3" a mini program
                    // (only when more_url is non-empty); any other value does nothing on click.
                    if ("1".equals(localServiceBean.link_type)) {
                        AppManagerWrapper.getInstance().getAppManger().startBaseWebView(activity, localServiceBean.more_url);
                    } else if ("2".equals(localServiceBean.link_type)) {
                        AppManagerWrapper.getInstance().getAppManger().startMangoActivity(activity, localServiceBean.more_url);
                    } else if ("3".equals(localServiceBean.link_type)) {
                        if (!TextUtils.isEmpty(localServiceBean.more_url)) {
                            ShareFunctionUtil.startMiniProgram(activity, localServiceBean.more_url, localServiceBean.mini_path);
                        }
                    }
                }
            });
            if (localServiceBean.list != null && localServiceBean.list.size() > 0) {
                // Old tabs and cids are cleared together so that cidList stays the same length and
                // order as the new tab children.
                mLl_local_item_tag.removeAllViews();
                cidList.clear();
                // A single child hides the tab strip, but its page is still built below.
                if (localServiceBean.list.size() == 1) {
                    hs_local_item_layout.setVisibility(View.GONE);
                } else {
                    hs_local_item_layout.setVisibility(View.VISIBLE);
                }
                ArrayList<FoundLocalViewPagerContent> viewPagerContents = new ArrayList<>();
                int selectPosition = 0;
                for (int i = 0; i < localServiceBean.list.size(); i++) {
                    final FoundLocalServiceBean.LocalListTabChildBean localListTabChildBean = localServiceBean.list.get(i);
                    final TextView txtTitle = new TextView(mActivity);
                    txtTitle.setTextSize(14);
                    txtTitle.setText(localListTabChildBean.cate);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        layoutParams.setMargins(LocalDisplay.dp2px(40), 0, 0, 0);
                    }
                    txtTitle.setGravity(Gravity.CENTER);
                    txtTitle.setLayoutParams(layoutParams);
                    // The tab's index is stored as its tag; the click handler reads it back to
                    // pick the pager page.
                    txtTitle.setTag(i);
                    txtTitle.setTextColor(colorStateList);
                    txtTitle.setCompoundDrawablePadding(LocalDisplay.dp2px(7));
                    // If several children have selected 1, each is drawn as selected and the last
                    // one's index becomes the starting page.
                    if (localListTabChildBean.selected == 1) {
                        if (isVisibleToUser) {
                            ToolCollecteData.collectStringData(mActivity, "21645", localListTabChildBean.cid + "| | | | ");
                        }
                        txtTitle.setCompoundDrawables(null, null, null, selectedDrawable);
                        txtTitle.setSelected(true);
                        selectPosition = i;
                    } else {
                        txtTitle.setSelected(false);
                        txtTitle.setCompoundDrawables(null, null, null, normalDrawable);
                    }

                    // A click only moves the pager; onPageSelected then calls selectItemTag, which
                    // updates the tab look.
                    txtTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object tag = txtTitle.getTag();
                            if (tag != null) {
                                int tagInt = (int) tag;
                                v_viewpager_content.setCurrentItem(tagInt);
                            }

                        }
                    });
                    cidList.add(localListTabChildBean.cid);
                    mLl_local_item_tag.addView(txtTitle);
                    FoundLocalViewPagerContent foundLocalViewPagerContent = new FoundLocalViewPagerContent(mActivity);
                    foundLocalViewPagerContent.setListData(localServiceBean.list.get(i));
                    viewPagerContents.add(foundLocalViewPagerContent);
                }
                // Pages are built before the adapter is set, and the starting item is chosen only
                // after setAdapter so the pager has pages to select.
                v_viewpager_content.setAdapter(new LocalViewPagerAdapter(viewPagerContents));
                v_viewpager_content.setCurrentItem(selectPosition);
            }
        } else {
            mLl_local_service.setVisibility(View.GONE);
        }
    }


    /**
     * Pager over pages that are already built. Each page view is its own key, which is why
     * isViewFromObject compares by identity.
     */
    private class LocalViewPagerAdapter extends PagerAdapter {

        private ArrayList<FoundLocalViewPagerContent> vItemViewContent;

        public LocalViewPagerAdapter(ArrayList<FoundLocalViewPagerContent> vItemViewContent) {
            this.vItemViewContent = vItemViewContent;
        }

        @Override
        public int getCount() {
            return vItemViewContent == null ? 0 : vItemViewContent.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view is added to the container and returned as the key; it stays in
            // vItemViewContent, so it can be added again after destroyItem.
            container.addView(vItemViewContent.get(position));
            return vItemViewContent.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(vItemViewContent.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    /**
     * Returns the last milepost parsed, or null after a baby switch until a response brings a new
     * one.
     */
    public PPFetusMainMilePost getMilePostItem() {
        return milePostItem;
    }

    // 监听切换宝宝广播
    class RefreshFoundFragment2 extends BroadcastReceiver {

        /**
         * Both actions do the same thing: set the switch flag, clear the milepost and rerun both
         * requests.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PPBabyListActivity.ChangeBabyAction.equals(intent.getAction())
                    || PPBabyListChangeActivity.ChangeBabyAndRefreshHome.equals(intent.getAction())) {
                isSwitchBaby = true;
                milePostItem = null;
                getPregHotTags();
                getAdDate();
            }
        }
    }

    /**
     * Written by getPregHotTags when "pop_milepost" is present and cleared by the baby-change
     * receiver.
     */
    private PPFetusMainMilePost milePostItem = null;

    /**
     * 设置是否已经在切换孩子的时候重置弹窗了
     *
     * @return 是否已经处理
     */
    public boolean isSwitchBaby() {
        // Read-and-clear: returns true once after a switch and resets the flag; otherwise it
        // returns false.
        if (isSwitchBaby == true) {
            isSwitchBaby = false;
            return true;
        }
        return isSwitchBaby;
    }

    /**
     * Unregisters the receiver registered in initData, before the base class teardown.
     */
    @Override
    public void onDestroy() {
        if (mReceiver02 != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver02);
        }
        super.onDestroy();
    }

    /**
     * Detaches the cached rootView from its parent so that onCreateView can return it again
     * without the "already has a parent" error.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }


    /**
     * Container for the ad slider; initBanner replaces its only child on each rebuild.
     */
    private LinearLayout found_adv;

    /**
     * Turns each AdInfo into a slider item in order, then adds one placeholder marked isThirdAd if
     * any native ad rendered. For example, 3 server ads plus 1 rendered ad with the preference at
     * its default "1" give 4 items with the placeholder at index 0. Any other preference value
     * puts it at index 3.
     */
    private List<AdvertisementBean.AdvertisementBeanItem> adInfoToAdvList() {
        List<AdvertisementBean.AdvertisementBeanItem> advList = new ArrayList();
        AdvertisementBean.AdvertisementBeanItem advItem;

        for (int i = 0; i < adLists.size(); i++) {
            advItem = new AdvertisementBean.AdvertisementBeanItem();
            advItem.type = adLists.get(i).getTypeid();
            advItem.id = adLists.get(i).getAd_id();
            advItem.files = adLists.get(i).getPic();
            advItem.url = adLists.get(i).getTypevalue();
            advItem.brushurls = adLists.get(i).brushurls;
            advItem.exposureurls = adLists.get(i).exposureurls;
            advList.add(advItem);
        }
        if (list.size() > 0) {
            AdvertisementBean.AdvertisementBeanItem advItem1 = new AdvertisementBean.AdvertisementBeanItem();
            advItem1.isThirdAd = true;
            if ("1".equals(PreferenceUtil.getInstance(getContext()).getString("jdadpos26", "1"))) {
                //设置如果有返回广告位就显示在首位，没有则显示在末位
                advList.add(0, advItem1);
            } else {
                advList.add(advItem1);
            }
        }
        return advList;
    }

    /**
     * Stores the hint so that ad exposures, tab selections and local-service items are reported
     * only while this tab is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Read by the exposure and selection reporting paths; false until setUserVisibleHint is first
     * called.
     */
    private boolean isVisibleToUser;


}
