/*
 * Runs a home screen built on a pull-to-refresh list. A first-screen request fills the shared
 * columnListBeen rows and the adapter, and its success chains the pull-down ad or prompt setup,
 * the popup request and the next-screen request, after which load-more pages through hot topics.
 * screenPage, hotPage, is_last_page and pregInfoBean carry state between these callbacks, and
 * getHomeData resets them before each reload. Local broadcasts and onResume's staleness check both
 * lead back to getHomeData. Scrolling fades in the title bar, and video playback in the adapter
 * follows the fragment's visibility, resume and pause.
 */
package com.prirerix.home.main.newhome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;

import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.ad.sesdk.listener.NativeUnifiedAD;
import com.ad.sesdk.listener.show.ShowNativeADListener;
import com.ad.sesdk.show.ShowNativeAD;
import com.blankj.utilcode.util.SizeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.prirerix.home.R;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.IPregManager;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.entity.PrefWeightBaseData;
import com.prirerix.home.entity.PrefWeightHomeH5url;
import com.prirerix.home.gsonParser.GsonParser;
import com.prirerix.home.main.NewPregMainSubFragment;
import com.prirerix.home.main.UserFaceView;
import com.prirerix.home.main.baby.list.PPBabyListActivity;
import com.prirerix.home.main.baby.list.PPBabyListChangeActivity;
import com.prirerix.home.main.bean.MainHotTopicBean;
import com.prirerix.home.main.bean.PPFetusInviteCodeBean;
import com.prirerix.home.main.bean.PPFetusMainAdChangeBean;
import com.prirerix.home.main.bean.PPFetusMainMilePost;
import com.prirerix.home.main.bean.PPFrtusMainCheckBean;
import com.prirerix.home.main.common.CommonCache;
import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.HotTopicBean;
import com.prirerix.home.main.newhome.entitys.PregHomeBean;
import com.prirerix.home.main.newhome.entitys.PregInfoBean;
import com.prirerix.home.main.newhome.pop.PopBaseBean;
import com.prirerix.home.main.newhome.pop.UpgradeBean;
import com.prirerix.home.utils.MianTabDialogManager;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.prirerix.home.weight.WeightActivityManager;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.prirerix.home.widget.view.LMBPullToRefreshListView_PregMainFragment;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.robot.HomeAbGroupController;
import com.lanravo.MaMaHelp.base.ui.PrivacyDialog;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.domain.Banner;
import com.lanravo.base.domain.CoinsInfo;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.utils.CustomDataObservable;
import com.lanravo.new_video.ListVideoScrollMonitor;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolDate;
import com.lanravo.utils.ToolIntent;
import com.lanravo.utils.ToolOthers;
import com.lanravo.widget.TitleHeaderBar;
import com.yalantis.ucrop.rxbus2.BusData;
import com.yalantis.ucrop.rxbus2.RxBus;
import com.yalantis.ucrop.rxbus2.Subscribe;
import com.yalantis.ucrop.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class NewPregHomeFragment5300 extends BaseFragment {

    private static final String TAG = "NewPregHomeFragment5300";

    LMBPullToRefreshListView_PregMainFragment listView;
    ListVideoScrollMonitor scrollMonitor;
    UserFaceView ufvPic;
    ConstraintLayout mConstraintLayoutTitleLayout;
    TitleHeaderBar tbTitle;
    View titleLine;
    View contentView;
    /**
     * Created by the first successful first-screen reply and kept across reloads. It is built from
     * columnListBeen, and later loads append to that list and call notifyDataSetChanged instead of
     * building a new adapter. It is null until then, which is why the lifecycle and visibility
     * methods check it before touching video playback.
     */
    NewPregHomeAdapter newPregHomeAdapter;
    /**
     * Taken from the first row of the first-screen reply when that row is a PregInfoBean, and
     * cleared on each reload. Until a reply arrives, the switch button and the direct jump do
     * nothing, and pullSwitchBbState finds no pull-down info.
     */
    PregInfoBean pregInfoBean;

    private ImageView iv_right_switch_bb;
    private ImageView iv_query_icon;

    private TextView txt_box_text;
    private View v_bg_box;

    /**
     * Rows shown by the adapter, in order: first-screen columns, then next-screen columns, then
     * the hot-topic header, topics and an optional trailing 'more' row. Only getHomeData empties
     * it.
     */
    List<ColumnListBean> columnListBeen=new ArrayList<>();
    /**
     * Starts at 1 and becomes 3 once a next-screen reply arrives, after which each load-more
     * fetches a page of hot topics.
     */
    int screenPage=1;//第二屏接口 1： 第一屏  2： 第二屏    3：热帖
    /**
     * Incremented only after a successful hot-topic reply, so a failed request is retried with the
     * same page on the next load-more.
     */
    int hotPage=1;//热帖页数
    /**
     * Local broadcast action that makes the receiver reload the home data.
     */
    public final static String REFRESH_HOME="com.prirerix.home.main.newhome.refresh_home";
    /**
     * True only while a usable pull-down ad is set up. pullSwitchBbState reads it to decide
     * whether pull-to-refresh stays on, and the refresh-state listener logs an event only when it
     * is true.
     */
    private boolean isShowBigPullAd = false;
    private int show_guide=0;
    /**
     * Set when a first-screen request starts and cleared on its reply or error. getHomeData checks
     * it so that overlapping reloads send a single request.
     */
    private boolean isFristRequest=false;
    /**
     * Last-page flag from the latest hot-topic reply, where 1 means no more pages. The touch
     * listener requires it before switching tabs.
     */
    int is_last_page=0;

    private MianTabDialogManager mMianTabDialogManager;
    private ShowNativeAD showNativeAD;
    private Activity mActivity;
    /**
     * Ads that rendered successfully and were handed to the adapter. initAd destroys and empties
     * it before each new load.
     */
    private List<NativeUnifiedAD> list = new ArrayList<>();
    /**
     * Counts render callbacks, successes and failures alike. The list goes to the adapter once
     * this reaches totalAds.
     */
    private int renderFinishAds = 0;
    private int totalAds = 0;

    private BabyIconOnClickReceiver mReceiver;

    /**
     * Keeps the host activity for later use. onAttach runs before onCreate, so mActivity is
     * already set when the receiver is registered there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMianTabDialogManager = new MianTabDialogManager();
        // Counts creation as a refresh, so onResume's time-based check is measured from now.
        preferenceUtil.saveLong(WeightPreferenceKeys.Preg_Main_refresh,System.currentTimeMillis());
        mReceiver=new BabyIconOnClickReceiver();
        IntentFilter  intentFilter=new IntentFilter();
        intentFilter.addAction("com.prirerix.babyicon.onclickchange");
        intentFilter.addAction(PPBabyListActivity.ChangeBabyAction);
        intentFilter.addAction(PPBabyListChangeActivity.ChangeBabyAndRefreshHome);
        intentFilter.addAction(NewPregMainSubFragment.ChangeBabyDecorate);
        intentFilter.addAction(REFRESH_HOME);
        // The receiver lives from onCreate to onDestroy, so it spans any recreation of the view.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver,intentFilter);

        RxBus.getDefault().registerLifeOwner(this,this);//支持生命周期绑定
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same event is logged whenever setUserVisibleHint reports the fragment as visible.
        ToolCollecteData.collectStringData(mActivity,"21644");
        long lastRefreshTime = preferenceUtil.getLong(WeightPreferenceKeys.Preg_Main_refresh,0L);
        if(WeightActivityManager.getInstance(mActivity).isRefreshHome()||System.currentTimeMillis()-lastRefreshTime>21600000L){//需要刷新首页、或者上次刷新的时间与当前相差超过6小时
            Log.d(TAG,"-----------刷新");
            getHomeData();
            // The flag is cleared after the reload starts, so later resumes do not reload again
            // until something sets it or the time limit passes.
            WeightActivityManager.getInstance(mActivity).refreshHome(false);
        }
        // Playback follows visibility. Resume, a visible hint or being unhidden starts it; pause,
        // an invisible hint or being hidden stops it.
        if (newPregHomeAdapter != null) {
            newPregHomeAdapter.getVideoManager().startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (newPregHomeAdapter != null) {
            newPregHomeAdapter.getVideoManager().pausePlay();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the layout's root element are not
        // applied as layout params.
        contentView =inflater. inflate(R.layout.preg_home_fragment_5300, null);
        listView=contentView.findViewById(R.id.listView);
        ufvPic=contentView.findViewById(R.id.ufv_pic);
        ufvPic.setShowPop(true);
        ufvPic.setFrom("1");
        ufvPic.setSupportSwingAnim(true);
        mConstraintLayoutTitleLayout=contentView.findViewById(R.id.cons_title_layout);
        tbTitle=contentView.findViewById(R.id.tb_title);
        // The bar starts fully transparent over the list, and the scroll-height listener raises
        // its alpha as the list moves up.
        tbTitle.setBackgroundColor(getResources().getColor(R.color.bar_bg_color));
        tbTitle.getBackground().setAlpha(0);
        titleLine=contentView.findViewById(R.id.title_bottom_line);
        iv_right_switch_bb=contentView.findViewById(R.id.iv_right_switch_bb);
        iv_query_icon=contentView.findViewById(R.id.iv_query_icon);
        txt_box_text=contentView.findViewById(R.id.txt_box_text);
        v_bg_box=contentView.findViewById(R.id.v_bg_box);
        // This monitor is fed by the scroll-height listener set up in initEvent, both on each
        // height change and on each scroll-state change.
        scrollMonitor = new ListVideoScrollMonitor(listView,25);
        // initEvent runs after every view is looked up, because its listeners use them. It also
        // runs before getHomeData, so the load-more and refresh listeners exist when data arrives.
        initEvent();
        getHomeData();
        //孕宝首页 引导用户切换健康宝宝 操作引导弹窗
        if(BaseDefine.isClientFlag("lmbang")){
            MianTabDialogManager.isVisibleToUser = true;
            babySwitchGuide();
        }

        //孕管家登陆后接口
        if(BaseDefine.isClientFlag("preg")){
            getAfterLoginConf();
        }

        return contentView;
    }

    private void initAd() {
        // Ads rendered for the previous load are released and dropped before a new request.
        for (NativeUnifiedAD ad : list) {
            ad.destroy();
        }
        list.clear();
        if(showNativeAD!=null){
            showNativeAD.destroy();
        }
        // The adapter is kept across loads, so it drops the released ads too.
        if (newPregHomeAdapter != null) {
            newPregHomeAdapter.setAdList(null);
        }
        // 广告请求数量，广告宽高
        showNativeAD = new ShowNativeAD(mActivity);
        showNativeAD.setCount(1);
        showNativeAD.setAdSize(LocalDisplay.SCREEN_WIDTH_PIXELS,LocalDisplay.dp2px(120.0F));
        // Load results only set totalAds and start rendering. The adapter receives ads once
        // rendering finishes, or null when nothing comes back.
        showNativeAD.setShowNativeADListener(new ShowNativeADListener() {

            @Override
            public void onLoadSuccess(List<NativeUnifiedAD> adList) {
                Log.d(TAG, "ad size" + adList.size());
                if (adList.size() > 0) {
                    // totalAds is fixed at 1 whatever adList holds, so the first render callback
                    // already hands the list to the adapter.
                    totalAds = 1;
                    processAdData(adList.iterator());
                } else {
                    if (newPregHomeAdapter != null) {
                        newPregHomeAdapter.setAdList(null);
                    }
                }
            }

            @Override
            public void onNoAD(int error) {
                totalAds = 0;
                if (newPregHomeAdapter != null) {
                    newPregHomeAdapter.setAdList(null);
                }
            }
        });
        // Ads load when the stored "jdad160" value is "1", which is also the default for a missing
        // key. Any other value clears the adapter's ads without sending a request.
        if("1".equals(PreferenceUtil.getInstance(getActivity()).getString("jdad160","1"))){
            showNativeAD.loadAD("6000065");
        } else {
            totalAds = 0;
            if (newPregHomeAdapter != null) {
                newPregHomeAdapter.setAdList(null);
            }
        }
    }

    /**
     * Renders the ads one at a time. Each ad's success or failure callback pulls the next ad from
     * the shared iterator and renders it, so the chain ends when the iterator is empty. Successful
     * ads are added to list, and failed ones are only counted. Example: with totalAds 1, the first
     * ad renders, renderFinishAds becomes 1 and the adapter gets a one-item list.
     */
    private void processAdData(final Iterator<NativeUnifiedAD> iterator){
        if (iterator.hasNext()) {
            final NativeUnifiedAD data = iterator.next();
            data.setAdEventListener(new NativeAdListener() {
                @Override
                public void onRenderSuccess() {
                    Log.i(TAG, "onRenderSuccess, position:");
                    renderFinishAds++;
                    list.add(data);
                    // The next ad starts rendering before this callback hands list to the adapter.
                    processAdData(iterator);
                    if (renderFinishAds >= totalAds && newPregHomeAdapter != null) {
                        newPregHomeAdapter.setAdList(list);
                    }
                }

                @Override
                public void onRenderFail() {
                    Log.i(TAG, "onRenderFail, position:");
                    renderFinishAds++;
                    processAdData(iterator);
                    if (renderFinishAds >= totalAds && newPregHomeAdapter != null) {
                        newPregHomeAdapter.setAdList(list);
                    }
                }

                @Override
                public void onExposed() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onAdClosed() {
                    // A closed ad is destroyed and removed, and the adapter then receives the
                    // shortened list.
                    data.destroy();
                    list.remove(data);
                    if (newPregHomeAdapter != null) {
                        newPregHomeAdapter.setAdList(list);
                    }
                }
            });
            // The media callbacks only log.
            data.setMediaListener(new NativeMediaListener() {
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
            // Render results arrive in the event listener set above, which continues the chain.
            data.render();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            ToolCollecteData.collectStringData(mActivity,"21644");
        }
        if (newPregHomeAdapter != null) {
            if(isVisibleToUser){
                newPregHomeAdapter.getVideoManager().startPlay();
            }else{
                newPregHomeAdapter.getVideoManager().pausePlay();
            }
        }
    }

    private void initEvent() {
        // Guests get the login dialog, but only when the host is an LmbBaseActivity. Signed-in
        // users open the baby list, which needs baby_count from pregInfoBean, so the tap does
        // nothing before the first screen loads.
        iv_right_switch_bb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManagerWrapper.getInstance().getAppManger().isTouristLogin(mActivity) && mActivity instanceof LmbBaseActivity) {
                    ((LmbBaseActivity) mActivity).mLoginDialog.setType(27).showDialog();
                }else{
                    if(pregInfoBean!=null){
                        AppManagerWrapper.getInstance().getAppManger().startSwitchBabyList(mActivity,pregInfoBean.baby_count);
                    }
                }
            }
        });
        // Load-more chooses its request by screenPage: 2 loads the next screen, 3 loads the next
        // hot-topic page, and any other value does nothing.
        listView.setLoadingMoreEnable(new LMBPullToRefreshListView_PregMainFragment.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(AbsListView absListView, int cat) {
                if(screenPage==2){
                    getNextScreenData();
                }else if(screenPage==3){
                    getHotTopicData();
                }
            }
        });
        listView.setonRefreshListener(new LMBPullToRefreshListView_PregMainFragment.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down does not reload data. The refresh ends at once, and the gesture
                // instead serves the prompt, the pull-down ad or the direct jump.
                listView.onRefreshComplete();
            }
            @Override
            public void onDirectJump() {
                if(pregInfoBean!=null){
                    // Opens baby-info editing with the stored baby id and a value of conceivedDate
                    // plus 24192000, the same offset used when saving loginUser_bbbirthday.
                    IPregManager.launcher().startSetBabyInfo(mActivity, PreferenceUtil.getInstance(mActivity).getString("loginUser_bbid",""), "", pregInfoBean.conceivedDate+24192000, pregInfoBean.days);
                    mActivity.overridePendingTransition(R.anim.slide_in_down, 0);
                }
            }
        });
        listView.setRefreshStateChangeListener(new LMBPullToRefreshListView_PregMainFragment.RefreshStateChange() {
            @Override
            public void onTitleAlphaChange(float aFloat) {

            }

            @Override
            public void onRefreshStateChangeListener(int state) {
                // Logs an event only when state 1 is reported while a pull-down ad is set up.
                if (state == 1 && isShowBigPullAd) {
                    ToolCollecteData.collectStringData(mActivity, "21607");
                }
            }
        });

        // Wraps the height callback in the list's extra scroll listener. popFlag lives in this
        // anonymous class and keeps its value between scroll events.
        final LMBPullToRefreshListView_PregMainFragment.OnScrollHeightListener onScrollHeightListener=new LMBPullToRefreshListView_PregMainFragment.OnScrollHeightListener(new LMBPullToRefreshListView_PregMainFragment.OnScrollHeightListener.OnHeightChange() {
            boolean popFlag=false;
            @Override
            public void onHeight(int height) {
                // The bar fades in over the first 400 pixels of scroll. Height 200 gives alpha 0.5
                // and a background alpha of 127, and from 400 on it stays at 255. mutate() keeps
                // this alpha change off other users of the same drawable.
                float alpha= height/400f;
                if(alpha>=1){
                    tbTitle.getBackground().mutate().setAlpha(255);
                }else{
                    tbTitle.getBackground().mutate().setAlpha((int)(alpha*255));
                }
                // Below full opacity the bar uses white text, light icons and a translucent search
                // box over the content. Once it is opaque it switches to dark icons, grey text and
                // a visible bottom line.
                if(alpha<1){
                    titleLine.setVisibility(View.INVISIBLE);
                    ufvPic.setTextColor(0xFFFFFFFF);
                    iv_right_switch_bb.setImageResource(R.drawable.pp_5700_home_top_qhbb1);
                    iv_query_icon.setImageResource(R.drawable.pp_5700_home_top_icon_ss1);

                    txt_box_text.setTextColor(0xFFFFFFFF);
                    v_bg_box.setBackgroundResource(R.drawable.ffffff4d_bg_r360);
                }else{
                    titleLine.setVisibility(View.VISIBLE);
                    ufvPic.setTextColor(0xFF555555);
                    txt_box_text.setTextColor(0xFF999999);
                    iv_right_switch_bb.setImageResource(R.drawable.pp_5700_home_top_qhbb2);
                    iv_query_icon.setImageResource(R.drawable.pp_5700_home_top_icon_ss2);
                    v_bg_box.setBackgroundResource(R.drawable.f0f0f0_bg_r360);
                }
                // The pop dismissal is sent once when the height first passes 500dp. popFlag
                // blocks repeats while the height stays above that and is cleared when it drops
                // back, so crossing again sends it again.
                if(height>=SizeUtils.dp2px(500.0F)){
                    if(!popFlag){
                        UserFaceView.sendDismissPopNotify();
                    }
                    popFlag=true;
                }else{
                    popFlag=false;
                }
                scrollMonitor.onScroll();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // isScroll makes the float-update event fire once per drag: it is set on the first
                // touch-scroll state and cleared at idle.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (!isScroll) {
                            CustomDataObservable.getEventManager().sendEvent(CustomDataObservable.EventTage.UPDATE_HOME_INDEX_FLOAT, null);
                            isScroll = true;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isScroll = false;
                        break;
                }
                scrollMonitor.onScrollStateChanged(view, scrollState);
            }

        });
        listView.setOnScrollListenerExtra(onScrollHeightListener);

        listView.setOnPullListener(new LMBPullToRefreshListView_PregMainFragment.OnPullListener() {
            @Override
            public void onPullHeight(int pullDownY) {
                // The title bar follows the pull by taking the pull distance as its top margin,
                // changed in place on the bar's own params object.
                ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) tbTitle.getLayoutParams();
                layoutParams.topMargin=pullDownY;
            }
        });

        v_bg_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //孕段:第一项为1，新生宝宝：第一项为2
                if(PregHomeTools.isStateOfPregnancy(mActivity)){
                    ToolCollecteData.collectStringData(mActivity,"21870","1| | | | ");
                }else{
                    ToolCollecteData.collectStringData(mActivity,"21870","2| | | | ");
                }

                // A second event is logged on every tap, after the one that records whether the
                // user is in pregnancy or new-baby state.
                ToolCollecteData.collectStringData(v.getContext(), "21123", "1| | | | ");
                AppManagerWrapper.getInstance().getAppManger().startSearchOverallAct(mActivity, "1");
            }
        });


        listView.setOnTouchListener(new View.OnTouchListener() {//到底部后继续上滑，切换到下一个主 tab
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // downY is -1 between gestures, so the first event seen after that, usually the
                // down event, records the start position.
                if(downY==-1){
                    downY= (int) event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {// 触摸离开
                    // A negative value means the finger moved up. For example, down at 900 and up
                    // at 700 gives -200, which passes the -150 threshold. The tab switch also
                    // needs the list to be at its bottom and the last hot-topic page to be loaded.
                    int upY = (int) (event.getY()-downY);
                    downY=-1;
                    if (upY < -150 && !listView.canScrollVertically(1) && is_last_page==1) {// 向上滑动
                        Intent backIntent = new Intent("select_tab_main_index");
                        backIntent.putExtra("index", 1);
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(backIntent);
                        ToolCollecteData.collectStringData(mActivity, "22002");
                    }
                }
                // Returning false leaves the event to the list, so scrolling and pull handling
                // still run.
                return false;
            }
        });

    }
    /**
     * Shared by the touch listener across events; -1 means no gesture start has been recorded.
     */
    private int downY=-1;
    private boolean isScroll = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (newPregHomeAdapter!= null) {
            if(hidden){
                newPregHomeAdapter.getVideoManager().pausePlay();
            }else {
                newPregHomeAdapter.getVideoManager().startPlay();
            }
        }
    }

    /**
     * Loads the first screen and, on success, drives the rest of the initial load. It expects
     * getHomeData to have emptied columnListBeen. It appends the reply's columns, reuses or
     * creates the adapter, restarts the native ad, and records the first PregInfoBean. It then
     * saves that bean's values to preferences and shared caches.
     */
    private void getFirstScreenData() {
        isFristRequest=true;
        // The refresh time is saved when the request starts, not when it succeeds, so a failed
        // request still postpones onResume's next time-based reload.
        preferenceUtil.saveLong(WeightPreferenceKeys.Preg_Main_refresh,System.currentTimeMillis());
        OkGo.get(BaseDefine.host+"/preg/indexpage/pregFirst")
              .execute(new StringCallback() {
            @Override
            public void onSuccess(String resultJson, Call call, Response response) {
                LmbRequestResult<JSONObject> result = ToolOthers.getJsonResult(resultJson, JSONObject.class);
                if (result != null && "0".equals(result.ret)) {
                    PregHomeBean pregHomeBean=PregHomeBean.paseJsonData(result.data);
                    List<ColumnListBean> columnListBeanList= pregHomeBean.columnListBeen;
                    // Appended rather than replaced, because getHomeData has just emptied the
                    // list, so these are the first rows after a reload.
                    columnListBeen.addAll(columnListBeanList);
                    if(newPregHomeAdapter==null){
                        newPregHomeAdapter=new NewPregHomeAdapter(columnListBeen,mActivity);
                    }
                    // The adapter is set again even when reused, since its rows changed underneath
                    // it.
                    listView.setAdapter(newPregHomeAdapter);

                    // Ads restart on every first-screen load, after the adapter exists, so initAd
                    // can clear the adapter's old ads.
                    initAd();

                    listView.setOnLoadingMoreCompelete(true);
                    // Only a PregInfoBean in position 0 sets pregInfoBean. Otherwise it stays null
                    // from getHomeData, and the whole preference block below is skipped.
                    if(columnListBeen.size()>0&&columnListBeen.get(0) instanceof PregInfoBean){
                        pregInfoBean = (PregInfoBean) columnListBeen.get(0);
                        CoinsInfo coins_array = pregInfoBean.coins_array;
                        if(coins_array != null){
                            UserFaceView.sendPopNotify(coins_array);
                        }
                    }

                    if(pregInfoBean!=null){
                        if(pregInfoBean.smartscale_info != null && pregInfoBean.smartscale_info.baseData != null){
                            PrefWeightBaseData baseData = new PrefWeightBaseData();
                            baseData.buyDesc = pregInfoBean.smartscale_info.baseData.buyDesc;
                            baseData.buyTitle = pregInfoBean.smartscale_info.baseData.buyTitle;
                            baseData.disturbNum = pregInfoBean.smartscale_info.baseData.disturbNum + "";
                            baseData.disturbTip = pregInfoBean.smartscale_info.baseData.disturbTip;

                            // Stored under a fixed key, with disturbNum turned into a string on
                            // the way.
                            preferenceUtil.saveObject(mActivity, "BASEDATA", baseData);
                        }
                        if(pregInfoBean.smartscale_info != null && pregInfoBean.smartscale_info.h5Url != null){
                            PrefWeightHomeH5url h5Url = new PrefWeightHomeH5url();
                            h5Url.smartscale_buy = pregInfoBean.smartscale_info.h5Url.smartscale_buy;
                            h5Url.smartscale_exchange = pregInfoBean.smartscale_info.h5Url.smartscale_exchange;
                            h5Url.smartscale_protocol = pregInfoBean.smartscale_info.h5Url.smartscale_protocol;
                            h5Url.smartscale_explain = pregInfoBean.smartscale_info.h5Url.smartscale_explain;

                            preferenceUtil.saveObject(mActivity, "WEIGHTH5", h5Url);
                            com.lanravo.pregnancypartner.App.instance.weightH5 = h5Url;
                        }

                        preferenceUtil.saveString("loginUser_bbid", pregInfoBean.bbid);
                        preferenceUtil.saveString(WeightPreferenceKeys.PP_AB_Test, pregInfoBean.weight_abtest + ""); //体重AB测试值
                        CommonCache.fetusWeeks = pregInfoBean.week + ""; //存储当前孕周
                        // fetusWeeks is stored as text and parsed back here. For example, week 30
                        // is below 37, so a uterine window that is currently shown is switched
                        // off.
                        if(Integer.valueOf(CommonCache.fetusWeeks)<37&& AppManagerWrapper.getInstance().getAppManger().getUterineWindowisShow()){ //临产显示（孕周37周之后）
                            AppManagerWrapper.getInstance().getAppManger().setUterineWindowState(false);
                        }

                        if(pregInfoBean.smartscale_info != null && pregInfoBean.smartscale_info.motherData != null){
                            CommonCache.isWeightToday = 1 == pregInfoBean.smartscale_info.motherData.isWeightToday; //今天是否记录过体重
                        }

                        // bbtype 2 takes the branch that saves the "preg" theme, along with weight
                        // data, the conception time multiplied by 1000 and the birthday value. Any
                        // other value saves only the type and the "baby" theme.
                        if( 2 == pregInfoBean.bbtype){
                            if(pregInfoBean.smartscale_info != null && pregInfoBean.smartscale_info.motherData != null){
                                int haveRecord = pregInfoBean.smartscale_info.motherData.isAntenatalData;
                                preferenceUtil.saveBoolean(WeightPreferenceKeys.WeightHaveRecord, 0 != haveRecord); //称孕妇体重功能是否有过数据
                            }
                            preferenceUtil.saveString(WeightPreferenceKeys.Weight_Baby_Time, String.valueOf(pregInfoBean.conceivedDate * 1000));//怀孕时间（毫秒）
                            preferenceUtil.saveString(WeightPreferenceKeys.Weight_Have_Baby_Week, pregInfoBean.cur_preg);
                            AppManagerWrapper.getInstance().getAppManger().setType(mActivity, pregInfoBean.bbtype + "");
                            preferenceUtil.saveString("themeStyle", "preg");
                            // Saved with the same 24192000 offset that the direct jump passes when
                            // opening baby-info editing.
                            preferenceUtil.saveString("loginUser_bbbirthday", String.valueOf(pregInfoBean.conceivedDate+24192000));
                        }else{
                            AppManagerWrapper.getInstance().getAppManger().setType(mActivity, pregInfoBean.bbtype + "");
                            preferenceUtil.saveString("themeStyle", "baby");
                        }

                        // bbid and the AB value are written a second time after the branch, with
                        // the same values as before it.
                        preferenceUtil.saveString("loginUser_bbid", pregInfoBean.bbid);
                        preferenceUtil.saveString(WeightPreferenceKeys.PP_AB_Test, pregInfoBean.weight_abtest + ""); //体重AB测试值
                        if (1 != pregInfoBean.baby_count) {
                            AppManagerWrapper.getInstance().getAppManger().isTouristLogin(mActivity);
                        }

                        if(pregInfoBean.is_show_switch_btn == 1){
                            preferenceUtil.saveBoolean(WeightPreferenceKeys.PP_Show_Switch_btn, true);
                        }else{
                            preferenceUtil.saveBoolean(WeightPreferenceKeys.PP_Show_Switch_btn, false);
                        }

                        // Copied to the weight manager singleton, where other code can read them
                        // without this fragment.
                        WeightActivityManager.getInstance(activity).weightPic = pregInfoBean.weight_pic;
                        WeightActivityManager.getInstance(activity).lastWeight = pregInfoBean.last_weight + "";
                    }

                   // Clearing the flag here lets a later getHomeData send a new first-screen
                   // request.
                   isFristRequest=false;
                   // Order after success: pull-down ad or prompt setup, then refresh completion
                   // unless the list reports state 5, then popups, then the next screen, which
                   // moves screenPage to 3.
                   requestPullDownAd();
                   if (listView.getState() != 5) {
                       listView.onRefreshComplete();
                   }

                   getPop();
                   getNextScreenData();
                } else {
                    isFristRequest=false;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors also clear the flag, so the next reload is not blocked.
                super.onError(call, response, e);
                isFristRequest=false;
            }

        });
    }

    /**
     * Restarts the whole load from the first screen. Rows, page counters and pregInfoBean are
     * reset before the request, so later callbacks append to an empty list.
     */
    public void getHomeData() {
        columnListBeen.clear();
        screenPage=1;
        hotPage=1;
        pregInfoBean = null;
        // While a first-screen request is pending, the state above is still reset but no second
        // request is sent. The flag is cleared when the reply arrives or the request fails.
        if(!isFristRequest){
            getFirstScreenData();
        }
    }

    /**
     * Decides what pulling down does when no usable pull-down ad is set up. If the first screen
     * allowed it (is_pull 1 and type 1), the list switches to its state-switch mode and shows its
     * prompt at most once a day, keyed by today's yyyyMMdd string in preferences. Otherwise,
     * unless an ad is set up, pull-to-refresh is turned off entirely.
     */
    private void pullSwitchBbState() {
        if (pregInfoBean != null
                && pregInfoBean.pull_down_info != null
                && 1 == pregInfoBean.pull_down_info.is_pull
                && 1 == pregInfoBean.pull_down_info.type) {
            listView.setPregStateSwitch();
            String date = ToolDate.getDate(System.currentTimeMillis(), "yyyyMMdd");
            String shownDate = preferenceUtil.getString("AUTO_SHOW_DOWN_PULL", "");
            if (!shownDate.equals(date)) {//每天自动展示一次下拉提示
                listView.showPromp();
                preferenceUtil.saveString("AUTO_SHOW_DOWN_PULL", date);
            }
        } else if (!isShowBigPullAd) {
            listView.setRefreshable(false); //无下拉提示，也无下拉广告，关闭下拉刷新功能
        }
    }

    /**
     * Appends the second screen's columns and moves screenPage to 3, so the next load-more fetches
     * hot topics. It is called after each successful first screen and by load-more when screenPage
     * is 2. A failed reply leaves screenPage unchanged.
     */
    private void getNextScreenData() {
        preferenceUtil.saveLong(WeightPreferenceKeys.Preg_Main_refresh,System.currentTimeMillis());
        OkGo.get(BaseDefine.host+"/preg/indexpage/pregNext")
              .execute(new StringCallback() {
            @Override
            public void onSuccess(String resultJson, Call call, Response response) {
                LmbRequestResult<JSONObject> result = ToolOthers.getJsonResult(resultJson, JSONObject.class);
                if (result != null && "0".equals(result.ret)) {
                    PregHomeBean pregHomeBean=PregHomeBean.paseJsonData(result.data);
                    // Passes false, the same value used after a hot-topic page that is not the
                    // last, so load-more can fire again for hot topics.
                    listView.setOnLoadingMoreCompelete(false);
                    screenPage=3;
                    if(pregHomeBean!=null&&pregHomeBean.columnListBeen!=null){
                        columnListBeen.addAll(pregHomeBean.columnListBeen);
                        newPregHomeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of recommended topics, 15 per page, using hotPage. Page 1 also adds a
     * header row that carries the button names and flags. The last page adds a trailing 'more' row
     * when btn_name is non-empty, stops load-more and hides the footer. Each page is logged
     * through homeHotTopicCollect before the adapter refresh.
     */
    private void getHotTopicData(){
        OkGo.get(BaseDefine.host+"/preg/newindex/getRecommendList")
              .params("page",hotPage)
              .params("is_new_index","1")
              .params("page_size","15")
              .execute(new StringCallback() {
                  @Override
                  public void onSuccess(String resultJson, Call call, Response response) {
                      LmbRequestResult<JSONObject> result = ToolOthers.getJsonResult(resultJson, JSONObject.class);
                      if (result != null && "0".equals(result.ret)) {
                          // Kept on the fragment as well as used below, because the touch
                          // listener's tab switch depends on it.
                          is_last_page=result.data.optInt("is_last_page");
                          String btn_name=result.data.optString("btn_name");
                          if(hotPage==1){
                              HotTopicBean hotAboutTopic=new HotTopicBean();
                              hotAboutTopic.isTopicStart=true;
                              hotAboutTopic.btn_name=btn_name;
                              hotAboutTopic.is_last_page=is_last_page;
                              hotAboutTopic.is_show_more_btn=result.data.optInt("is_show_more_btn");
                              hotAboutTopic.left_top_btn_name=result.data.optString("left_top_btn_name");

                              columnListBeen.add(hotAboutTopic);
                          }
                          List<HotTopicBean> hotTopicBeanList=HotTopicBean.paseHotTopicList(result.data);
                          columnListBeen.addAll(hotTopicBeanList);

                          if(is_last_page==1){
                              if(!StringUtils.isEmpty(btn_name)){
                                  HotTopicBean hotTopicBean=new HotTopicBean();
                                  hotTopicBean.isMoreHotTopic=true;
                                  hotTopicBean.btn_name=btn_name;
                                  columnListBeen.add(hotTopicBean);
                              }
                          }

                          homeHotTopicCollect(hotTopicBeanList,hotPage);
                          newPregHomeAdapter.notifyDataSetChanged();
                          if(is_last_page==1) {
                              listView.setOnLoadingMoreCompelete(true);
                              listView.hiddenFootView();
                          }else{
                              listView.setOnLoadingMoreCompelete(false);
                          }
                          hotPage++;
                      }
                  }
              });
    }

    /**
     * Logs one event per topic as "(page-1)|page|content| | ". The content is a one-key JSON-like
     * string keyed by the topic type. Type 3 joins the dataBang bids with commas, types 6 and 7
     * use course_id, and other types use data.id. A single space is kept when the needed data is
     * missing. Example: page 2, type 3 with bids 12 and 34 gives "1|2|{"3":"12,34"}| | ".
     */
    private void homeHotTopicCollect(List<HotTopicBean> hotTopicBeanList,int page) {
        if (hotTopicBeanList != null) {
            try {
                for (int i=0;i<hotTopicBeanList.size();i++) {
                    MainHotTopicBean.DataListHeadLine headline = hotTopicBeanList.get(i).dataList;
                    String contentStr = " ";
                    if (headline.type == 3) {
                        if (headline.dataBang != null){
                            StringBuffer buffer = new StringBuffer();
                            for (int j=0;j<headline.dataBang.size();j++) {
                                buffer.append(headline.dataBang.get(j).bid);
                                buffer.append(",");
                            }
                            // Drops the trailing comma; an empty dataBang leaves the buffer empty
                            // and gives {"3":""}.
                            if(buffer.length()>0){
                                buffer.deleteCharAt(buffer.length()-1);
                            }
                            contentStr = "{\"" + headline.type + "\":\"" + buffer.toString() + "\"}";
                        }
                    } else if (headline.type == 6 || headline.type ==7) {
                        if (headline.data != null)
                            contentStr = "{\"" + headline.type + "\":\"" + headline.data.course_id + "\"}";
                    } else {
                        if (headline.data != null)
                            contentStr = "{\"" + headline.type + "\":\"" + headline.data.id + "\"}";
                    }
                    ToolCollecteData.collectStringData(getContext(), "21873", (page-1) + "|" + page + "|" + contentStr + "| | ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Builds the pull-down ad from the first entry of the ad reply, or falls back to
     * pullSwitchBbState. One client flag skips the request and goes straight to the fallback. On
     * success the list gets the ad's image, link, show time and texts. exposureurl is passed to
     * advExpoSureUrl when the prompt animation starts, and brushurl when the user releases on the
     * ad.
     */
    private void requestPullDownAd() {
        if (BaseDefine.isClientFlag("lmbang")) {//孕宝走
            pullSwitchBbState();
            return;
        }

        String host = BaseDefine.host;
        GetRequest okGo = OkGo.get(host + "/ad-lmb/adshow");
        okGo.params("mvc", "1");
        okGo.params("pid", "290");
        okGo.execute(new StringCallback() {
            @Override
            public void onSuccess(String resultJson, Call call, Response response) {
                LmbRequestResult<JSONObject> result = null;
                try {
                    result = ToolOthers.getJsonResult(resultJson, JSONObject.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result == null) {
                    pullSwitchBbState();
                    return;
                }

                // Reset before parsing, so the fallback calls below see no ad and may turn
                // pull-to-refresh off.
                isShowBigPullAd = false;
                if ("0".equals(result.ret)) {
                    if (result.data != null && result.data.has("ad")) {
                        // If the activity is no longer running, only the jump is disabled;
                        // pullSwitchBbState is not called on this path.
                        if(ToolIntent.isActivityRuning(mActivity)){
                            JSONArray jsonArray = result.data.optJSONArray("ad");
                            if (jsonArray != null && jsonArray.length() != 0) {
                                JSONObject jsonObject = jsonArray.optJSONObject(0);
                                if (jsonObject == null) {
                                    listView.setJumpAdEnable(false);
                                    isShowBigPullAd = false;
                                    pullSwitchBbState();
                                    return;
                                }
                                String title = jsonObject.optString("title");
                                String pic = jsonObject.optString("pic");
                                final String url = jsonObject.optString("url");
                                int showtime = jsonObject.optInt("showtime");
                                final String brushurl = jsonObject.optString("brushurl");
                                final String exposureurl = jsonObject.optString("exposureurl");
                                JSONObject extJson=jsonObject.optJSONObject("ad_ext_data");
                                String promoText = null;
                                String promoTitle = null;
                                String promoImgUrl = null;
                                String promoFocus = null;
                                if(extJson!=null){
                                    promoText = extJson.optString("pull_come_text");
                                    promoTitle = extJson.optString("index_pull_text");
                                    promoImgUrl = extJson.optString("pull_index_ad_word1");
                                    promoFocus = extJson.optString("pull_index_ad_word2");
                                }
                                final Banner mbanner = Banner.paseJsonData(jsonObject);
                                listView.setPromptAnimListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {//启动动画
                                        AppManagerWrapper.getInstance().getAppManger().advExpoSureUrl(mActivity, exposureurl);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {//结束动画
                                        AppManagerWrapper.getInstance().getAppManger().updateGuideViewLocation();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                                listView.setJumpListener(new LMBPullToRefreshListView_PregMainFragment.jumpListener() {
                                    @Override
                                    public void jump(String url) {//滑到广告并且松手
                                        AppManagerWrapper.getInstance().getAppManger().advExpoSureUrl(mActivity, brushurl);
                                        // brushurl is reported before the double-click check, so a
                                        // fast repeat still reports it but does not open the ad a
                                        // second time.
                                        if (BaseTools.isFastDoubleClick()) {
                                            return;
                                        }
                                        ToolCollecteData.collectStringData(mActivity, "21608");//点击 释放广告按钮
                                        if (BaseTools.isActivityRuning(mActivity)) {
                                            AppManagerWrapper.getInstance().getAppManger().startjumpAD(mActivity, mbanner, null, null);
                                            mActivity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_in_close);
                                        }
                                    }
                                });
                                // Turns pull-to-refresh back on, in case an earlier fallback had
                                // switched it off.
                                listView.setJumpAdEnable(true);
                                listView.setRefreshable(true);
                                isShowBigPullAd = true;

                                // An empty pull_index_ad_word1 value, or no ad_ext_data at all,
                                // falls back to a fixed prompt text.
                                if (TextUtils.isEmpty(promoImgUrl)) {
                                    promoImgUrl = "下拉有惊喜";
                                }
                                listView.setAdPtrUI(pic, url, showtime, promoText, promoTitle, promoImgUrl,promoFocus);

                                ToolCollecteData.collectStringData(mActivity, "21424");//显示下拉大图按钮
                                listView.showPromp();
                            } else {
                                pullSwitchBbState();
                            }
                        } else {
                            listView.setJumpAdEnable(false);
                        }

                    } else {
                        listView.setJumpAdEnable(false);
                        pullSwitchBbState();
                    }
                } else {
                    listView.setJumpAdEnable(false);
                    pullSwitchBbState();
                }
            }
        });
    }

    /**
     * Ends what onCreate started: the receiver and the bus registration. The native ad is
     * destroyed here and also in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mReceiver != null){
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        }
        RxBus.getDefault().unregister(this);

        if(showNativeAD!=null){
            showNativeAD.destroy();
        }
    }

    /**
     * Reloads only for REFRESH_HOME; the other actions registered in onCreate reach this receiver
     * but lead to nothing here.
     */
    private class BabyIconOnClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (REFRESH_HOME.equals(intent.getAction())) {
                getHomeData();
            }
        }
    }

    /**
     * Fetches the popup list and turns each entry that has tips into a PopBaseBean; entries
     * without tips are dropped. Types 1, 2, 4, 7, 8 and 9 create their dialog right away when the
     * parsed data is usable. Types 3, 5 and 6 only store data, and unknown types are kept with
     * just type and name. The whole list then goes to dialogList.
     */
    public void getPop() {
        GetRequest postRequest = OkGo.get(BaseDefine.host + "/preg/popup/index");
        postRequest.params("from", PregDefine.from);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String resultJson, Call call, Response response) {
                LmbRequestResult<JSONArray> result = ToolOthers.getJsonResult(resultJson, JSONArray.class);
                if (result != null && "0".equals(result.ret) && result.data != null) {
                    List<PopBaseBean> popBaseBeanList = new ArrayList<>();
                    for(int i = 0; i < result.data.length(); i++){
                        JSONObject object = result.data.optJSONObject(i);
                        Object tips = object.opt("tips");
                        int type = object.optInt("type");
                        PopBaseBean popBaseBean = new PopBaseBean();
                        popBaseBean.type = type;
                        popBaseBean.name = object.optString("name");
                        if(tips != null) {
                            if (type == 1) {//自动切换宝宝时弹窗
                                mMianTabDialogManager.createAutoSwitchBabyDialog(mActivity);
                            } else if (type == 2) {//全局广告
                                popBaseBean.ad_layer = GsonParser.parseStringData(tips.toString(), PPFetusMainAdChangeBean.class);
                                if (popBaseBean.ad_layer != null && popBaseBean.ad_layer.info != null && !popBaseBean.ad_layer.info.isEmpty()) {
                                    // Only the first entry of the global ad's info list is shown,
                                    // whereas type 7 passes its whole list.
                                    mMianTabDialogManager.createGlobalAdDialog(mActivity, popBaseBean.ad_layer.info.get(0));
                                }
                            } else if (type == 3) {
                                popBaseBean.tips = tips.toString();
                            } else if (type == 4) {//APP升级信息
                                popBaseBean.upgradeBean = GsonParser.parseStringData(tips.toString(), UpgradeBean.class);
                                if (popBaseBean.upgradeBean != null) {
                                    mMianTabDialogManager.createUpgradeDialog(mActivity, popBaseBean.upgradeBean);
                                }
                            } else if (type == 5) {
                                //宝宝出生
                                popBaseBean.baby_born = GsonParser.parseStringData(tips.toString(), PPFetusMainMilePost.class);
                            } else if (type == 6) {
                                //邀请码
                                popBaseBean.inviteCodeBean = GsonParser.parseStringData(tips.toString(), PPFetusInviteCodeBean.class);
                            } else if (type == 7) {//广告
                                popBaseBean.ad = GsonParser.parseStringData(tips.toString(), PPFetusMainAdChangeBean.class);
                                if (popBaseBean.ad != null && popBaseBean.ad.info != null && !popBaseBean.ad.info.isEmpty()) {
                                    mMianTabDialogManager.createAdDialog(mActivity, popBaseBean.ad.info);
                                }
                            } else if (type == 8) {
                                popBaseBean.milepost = GsonParser.parseStringData(tips.toString(), PPFetusMainMilePost.class);
                                if (popBaseBean.milepost != null) {
                                    mMianTabDialogManager.createMilepostDialog(mActivity, popBaseBean.milepost);
                                }
                            } else if (type == 9) {
                                popBaseBean.checkBean = GsonParser.parseStringData(tips.toString(), PPFrtusMainCheckBean.class);
                                if (popBaseBean.checkBean != null) {
                                    mMianTabDialogManager.createCheckDialog(mActivity, popBaseBean.checkBean);
                                }
                            }
                            popBaseBeanList.add(popBaseBean);
                        }
                    }

                    mMianTabDialogManager.dialogList(popBaseBeanList);
                }
            }
        });
    }

    /**
     * Runs on the main thread through the bus registration made in onCreate. Only the id
     * dismiss_auto_switch closes the auto-switch dialog that popup type 1 creates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeAutoDialog(BusData data){
        if("dismiss_auto_switch".equals(data.getId())){
            mMianTabDialogManager.dismissAutoSwitchBabyDialog();
        }
    }

    //打开服务条款
    private PrivacyDialog privacyDialog;
    /**
     * The dialog is queued through the dialog manager rather than shown directly. It is kept in
     * privacyDialog so onDestroyView can dismiss it.
     */
    private void dialogPrivacy(HomeAbGroupController.HomeAbGroupControllerBean.PrivacyClauseModalBean bean) {
        privacyDialog = new PrivacyDialog(mActivity, bean);
        mMianTabDialogManager.pushIntoDialog(null, privacyDialog);
    }

    /**
     * 登陆后的相关配置接口
     */
    private void getAfterLoginConf(){
        // Only the success path acts. A null bean, an error, or a show value other than 1 shows
        // nothing, and the client flag is checked again inside the callback.
        HomeAbGroupController.getAfterLoginConf(mActivity, new HomeAbGroupController.HomeAbGroupControllerCallBack<HomeAbGroupController.HomeAbGroupControllerBean>() {
            @Override
            public void onSuccess(HomeAbGroupController.HomeAbGroupControllerBean data) {
                if(null == data){
                    return;
                }
                //用户协议和隐私政策
                if(BaseDefine.isClientFlag("preg")){
                    if(null != data.privacy_clause_modal && 1 == data.privacy_clause_modal.show){
                        dialogPrivacy(data.privacy_clause_modal);
                    }
                }
            }

            @Override
            public void onError(HomeAbGroupController.HomeAbGroupControllerBean data) {

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }
        });
    }



    /**
     * Asks the server whether to show the baby-switch guide, unless the stored showBabySwitchGuide
     * value is already 1. A show_guide of 1 creates the guide dialog and resets the field to 0;
     * any other value dismisses the dialog. Parse errors are printed and otherwise ignored.
     */
    private void babySwitchGuide(){
        // This local variable shadows the preferenceUtil used elsewhere in the class.
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(activity);
        int guideShow = preferenceUtil.getInt("showBabySwitchGuide", 0);
        if(1 == guideShow){//已显示一次就不再显示了
            return;
        }

        GetRequest get = OkGo.get(BaseDefine.host + "/user-guide/index");
        get.params("mvc", "1");
        get.params("position_id", "106");
        get.execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    LmbRequestResult<JSONObject> jsonResult = BaseTools.getJsonResult(s, JSONObject.class);
                    if(null != jsonResult && "0".equals(jsonResult.ret)){
                        show_guide = jsonResult.data.optInt("show_guide");
                        if(1 == show_guide){
                            mMianTabDialogManager.createPregBabySwitchDialog(mActivity);
                            show_guide = 0;//只显示一次
                        }else{
                            mMianTabDialogManager.dismissPregBabySwitchDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismisses a showing privacy dialog and destroys the native ad together with the view; the
     * receiver and bus stay registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        if(privacyDialog != null && privacyDialog.isShowing()){
            privacyDialog.dismiss();
        }
        if(showNativeAD!=null){
            showNativeAD.destroy();
        }
    }

}
