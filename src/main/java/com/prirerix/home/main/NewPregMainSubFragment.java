/*
 * Builds and maintains a home feed list. On view creation it chains three requests: first screen,
 * then next screen, then the paged recommendation list. Each later reply is merged into the one
 * PPFetusMainBean held in mData, which is handed to PregMainIndexAdapter. Many fields are mirrored
 * into preferences, CommonCache and WeightActivityManager for other screens to read. Around this
 * it loads a native ad, a pull-down ad, avatar decoration and a guide flag, and queues home
 * dialogs through MianTabDialogManager. A local broadcast receiver reacts to baby switches and
 * avatar taps; a picked avatar is uploaded, then posted to the album.
 */
package com.prirerix.home.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;

import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.ad.sesdk.listener.NativeUnifiedAD;
import com.ad.sesdk.listener.show.ShowNativeADListener;
import com.ad.sesdk.show.ShowNativeAD;
import com.blankj.utilcode.util.SizeUtils;
import com.luck.picture.lib.model.PhotoSelectorManager;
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
import com.lanravo.gson.LmbRequestResult;
import com.prirerix.home.main.adapter.PregMainIndexAdapter;
import com.prirerix.home.main.baby.list.PPBabyListActivity;
import com.prirerix.home.main.baby.list.PPBabyListChangeActivity;
import com.prirerix.home.main.bean.MainHotTopicBean;
import com.prirerix.home.main.bean.PPFetusMainBean;
import com.prirerix.home.main.bean.PPFetusMainSpecialSubjectBean;
import com.prirerix.home.main.common.CommonCache;
import com.prirerix.home.main.common.PPHttpUrl;
import com.lanravo.utils.AnalyticsEvent;
import com.prirerix.home.utils.MianTabDialogManager;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.prirerix.home.weight.WeightActivityManager;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.lanravo.widget.ErrorPagerView;
import com.prirerix.home.widget.view.LMBPullToRefreshListView_PregMainFragment;
import com.szy.weibo.util.TextUtil;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.robot.HomeAbGroupController;
import com.lanravo.MaMaHelp.base.ui.PrivacyDialog;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.domain.Banner;
import com.lanravo.base.utils.CustomDataObservable;
import com.lanravo.lib_adv.utils.base.photo.CropOption;
import com.lanravo.lib_adv.utils.base.photo.PhotoReadyHandler;
import com.lanravo.lib_adv.utils.base.photo.SelectPhotoManager;
import com.lanravo.new_video.ListVideoScrollMonitor;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolDate;
import com.lanravo.utils.ToolIntent;
import com.lanravo.utils.ToolOthers;
import com.lanravo.utils.ToolString;
import com.lanravo.widget.TitleHeaderBar;
import com.yalantis.ucrop.entity.LocalMedia;

import java.lang.ref.WeakReference;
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
 * Implements PhotoReadyHandler so SelectPhotoManager can hand back a finished photo path, and
 * CustomObserver so the special-subject refresh event reaches receiveEvent. The fragment registers
 * itself with both in initView/onCreateView and onResume, and removes itself from both in
 * onDestroy.
 */
public class NewPregMainSubFragment extends BaseFragment implements PhotoReadyHandler, CustomDataObservable.CustomObserver {

    private static final String TAG = "NewPregMainSubFragment";
    /**
     * Action the receiver matches to start picking a new avatar photo; onCreate registers the same
     * literal, so both must stay equal.
     */
    public static final String BABY_ICON_ONCLICK = "com.prirerix.babyicon.onclickchange";

    /**
     * Public and non-final; onCreate registers whatever value it holds when the fragment is
     * created, and the receiver answers it by reloading the avatar decoration through
     * getDecorateForMainTab.
     */
    public static String ChangeBabyDecorate = "com.prirerix.ChangeDecorate";
    private LMBPullToRefreshListView_PregMainFragment mListView;
    private ErrorPagerView mErrorPager = null;
    //entity
    private PPFetusMainBean mData = null;
    //para
    private boolean isShowBigPullAd = false;
    private ImageView iv_right_switch_bb;
    private UserFaceView ufvPic;
    /**
     * 拍照取到的图片地址
     */
    private String mPictureUrl = "";
    private BabyIconOnClickReceiver mReceiver;
    private Activity mActivity;
    private PregMainIndexAdapter mainAdapter;
    /**
     * Set by the receiver when the baby is switched and consumed by the next onResume through
     * babyHaveChangedAndRefreshMainData, so the reload waits until the tab is resumed.
     */
    private boolean isRefresh = false;
    private SelectPhotoManager selectPhotoManager = SelectPhotoManager.getInstance();
    private CropOption option;
    /**
     * Page of the recommendation list. requestFirstScreenData resets it to 1 and the load-more
     * listener increments it before each further request.
     */
    private int page = 1;
    private TitleHeaderBar tbHome;
    private ImageView iv_query_icon;
    private TextView txt_box_text;
    private View title_bottom_line, v_bg_box;
    /**
     * Gate for load-more: false after every first-screen request and true once page 1 of the
     * recommendation list has replied, so scrolling to the bottom earlier starts no page-2
     * request.
     */
    private boolean isThirdScreenData = false;
    /**
     * Filled from the guide request; showDialog shows the baby-switch dialog when it is 1 and then
     * resets it to 0, so the dialog appears once per reply.
     */
    private int show_guide = 0;
    /**
     * mBabyTips, mBabyHat, mBabyHatId and mDayType hold the latest decoration reply. They are
     * copied into mData.preg_info every time a first screen arrives, so a rebuilt adapter keeps
     * the decoration; mDayType stays -1 until a reply sets it.
     */
    private String mBabyTips = null;
    private int mDayType = -1; //宝宝类型
    private String mBabyHatId = null;
    private MianTabDialogManager mMianTabDialogManager;
    private String mBabyHat;
    /**
     * -1 means no gesture is being tracked; the touch listener stores the first y it sees and sets
     * it back to -1 on ACTION_UP.
     */
    private int downY = -1;
    private FloatMainSubHandler mHandler;
    /**
     * Copied from the latest recommendation page; only when it is 1 does a long upward swipe at
     * the list's end switch to the next tab.
     */
    int is_last_page = 0;
    private ShowNativeAD showNativeAD;
    public static String status = "0";

    /**
     * mActivity is stored here because onCreate needs it for LocalBroadcastManager. For any client
     * other than "preg" the one-shot skip flag is set, so the next getDecorateForMainTab call does
     * not fetch. getDecorate(false) only fills the decoration fields; mData is not touched.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        if (!BaseDefine.CLIENT_FLAG.equals("preg")) {
            decorateFromReceiver = true;
        }
        getDecorate(false);
    }

    public static NewPregMainSubFragment getInstance() {
        return new NewPregMainSubFragment();
    }

    /**
     * setRetainInstance keeps this instance and its fields across configuration changes. The
     * refresh timestamp is stamped so the six-hour check in onResume counts from creation. The
     * receiver listens for four actions and is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        preferenceUtil.saveLong(WeightPreferenceKeys.Preg_Main_refresh, System.currentTimeMillis());
        mMianTabDialogManager = new MianTabDialogManager();
        mReceiver = new BabyIconOnClickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prirerix.babyicon.onclickchange");
        intentFilter.addAction(PPBabyListActivity.ChangeBabyAction);
        intentFilter.addAction(PPBabyListChangeActivity.ChangeBabyAndRefreshHome);
        intentFilter.addAction(ChangeBabyDecorate);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
    }


    /**
     * Increments the counter "enter_home_times" in the default SharedPreferences; commit writes
     * synchronously on the calling thread. Called from onResume and onHiddenChanged, only for the
     * "preg" client.
     */
    public void plusEnterHomeNum() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        long enterHomeTimes = sharedPreferences.getLong("enter_home_times", 0);
        enterHomeTimes += 1;
        SharedPreferences.Editor editorPreferences = sharedPreferences.edit();
        editorPreferences.putLong("enter_home_times", enterHomeTimes);
        editorPreferences.commit();
    }

    /**
     * Video in the adapter plays only while the fragment is visible. Before the first screen has
     * loaded, mainAdapter is null and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mainAdapter != null) {
            if (isVisibleToUser) {
                mainAdapter.getVideoManager().startPlay();
            } else {
                mainAdapter.getVideoManager().pausePlay();
            }
        }

    }

    /**
     * initView must run before any request, because every callback touches the views it looks up.
     * The baby-switch guide is only fetched for the "lmbang" client. scrollMonitor is read by the
     * scroll listener set in initView, so it has to be assigned before the list can scroll.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.pp_main_fragment_new, null);
        initView(inflate);
        if (BaseDefine.isClientFlag("lmbang")) {
            MianTabDialogManager.isVisibleToUser = true;
            babySwitchGuide();
        }
        requestFirstScreenData();
        robotConfig();
        requestPullDownAd();
        mMianTabDialogManager.checkApkUpgrade(mActivity);
        mHandler = new FloatMainSubHandler(this);
        CustomDataObservable.getEventManager().registerObserver(this);
        //视频播放
        scrollMonitor = new ListVideoScrollMonitor(mListView, 30);
        return inflate;
    }

    /**
     * Runs after each successful first screen, so ads from the previous load are destroyed and
     * cleared before a new ShowNativeAD is made. It asks for one ad, the screen width wide and 120
     * dp high. Loading happens only while the preference "jdad160" is "1", its default; otherwise
     * the adapter is told there are no ads.
     */
    private void initAd() {
        for (NativeUnifiedAD oldAd : list) {
            oldAd.destroy();
        }
        list.clear();
        if (showNativeAD != null) {
            showNativeAD.destroy();
        }
        // 广告
        showNativeAD = new ShowNativeAD(mActivity);
        showNativeAD.setCount(1);
        showNativeAD.setAdSize(LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.dp2px(120));
        //广告请求监听器
        showNativeAD.setShowNativeADListener(new ShowNativeADListener() {
            @Override
            public void onLoadSuccess(final List<NativeUnifiedAD> list) {
                // totalAds is set to 1 whatever the list size, matching setCount(1). The adapter
                // is therefore given the ad list as soon as the first render finishes.
                Log.d(TAG, "ad size" + list.size());
                //以第一条数据为例
                if (list.size() > 0) {
                    totalAds = 1;
                    // 不仅要加入对象，还要提前render
                    final Iterator<NativeUnifiedAD> data = list.iterator();
                    processAdData(data);
                } else {
                    if (mainAdapter != null) {
                        mainAdapter.setAdList(null);
                    }
                }
            }

            @Override
            public void onNoAD(int error) {
                Log.d(TAG, "onNoAD");
                totalAds = 0;
                if (mainAdapter != null) {
                    mainAdapter.setAdList(null);
                }
            }
        });

        if ("1".equals(PreferenceUtil.getInstance(getActivity()).getString("jdad160", "1"))) {
            showNativeAD.loadAD("6000065");
        } else {
            totalAds = 0;
            if (mainAdapter != null) {
                mainAdapter.setAdList(null);
            }
        }
    }

    /**
     * Ads that rendered and are still open. The adapter receives this list object, and onAdClosed
     * calls setAdList again after removing an entry so the adapter refreshes.
     */
    private List<NativeUnifiedAD> list = new ArrayList<>();
    private int renderFinishAds = 0; // 渲染完毕的广告数量
    private int totalAds = 0; // 返回的广告数量

    /**
     * Renders ads one at a time: each render callback, success or failure, calls this method again
     * with the same iterator, so only one render is pending. Only ads that render successfully are
     * appended to list. Example with totalAds 1 and two ads: the first fails, renderFinishAds
     * becomes 1 and the adapter gets an empty list; the second then succeeds, renderFinishAds
     * becomes 2 and the adapter gets a list of one.
     */
    private void processAdData(final Iterator<NativeUnifiedAD> data) {
        if (data.hasNext()) {
            final NativeUnifiedAD next = data.next();
            next.setAdEventListener(new NativeAdListener() {
                @Override
                public void onExposed() {

                }

                @Override
                public void onClick() {
                }

                // A closed ad is destroyed and the list is republished without it.
                @Override
                public void onAdClosed() {
                    next.destroy();
                    list.remove(next);
                    if (mainAdapter != null) {
                        mainAdapter.setAdList(list);
                    }
                }

                @Override
                public void onRenderSuccess() {
                    Log.i(TAG, "onRenderSuccess, position:");
                    // The count rises before the recursive call, so the check below already counts
                    // this ad as finished.
                    renderFinishAds++;
                    // 加入队列
                    list.add(next);
                    // 每加载成功一条广告处理一次
                    processAdData(data);
                    // 要判断是否所有广告都已经处理完毕
                    if (renderFinishAds >= totalAds) {
                        // 设置数据
                        if (mainAdapter != null) {
                            mainAdapter.setAdList(list);
                        }
                    }
                }

                @Override
                public void onRenderFail() {
                    Log.i(TAG, "onRenderFail, position:");
                    // A failed render still counts as finished, so one failure cannot hold back
                    // the list for the ads that did render.
                    renderFinishAds++;
                    // 继续处理下一条广告
                    processAdData(data);
                    // 要判断是否所有广告都已经处理完毕
                    if (renderFinishAds >= totalAds) {
                        if (mainAdapter != null) {
                            mainAdapter.setAdList(list);
                        }
                    }
                }
            });
            next.setMediaListener(new NativeMediaListener() {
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
                public void onVideoError() {
                    Log.i(TAG, "onVideoError, position:");
                }

                @Override
                public void onVideoComplete() {
                    Log.i(TAG, "onVideoComplete, position:");
                }

                @Override
                public void onVideoCache() {
                    Log.i(TAG, "onVideoCache, position:");
                }
            });
            next.render();
        }
    }

    /**
     * The after-login configuration, which can queue the privacy dialog, is only fetched for the
     * "preg" client.
     */
    private void robotConfig() {
        if (BaseDefine.isClientFlag("preg")) {
            getAfterLoginConf();
        }
    }

    private void initView(View view) {
        // Square crop at 200×200 output for photos coming through SelectPhotoManager; the fragment
        // registers as its photo handler here, and onResume registers it again.
        option = new CropOption();
        option.aspectX = 1;
        option.aspectY = 1;
        option.outputX = 200;
        option.outputY = 200;
        selectPhotoManager.setCropOption(option);
        selectPhotoManager.setPhotoReadyHandler(this);
        mErrorPager = (ErrorPagerView) view.findViewById(R.id.pp_main_fragment_error_layout);
        iv_right_switch_bb = (ImageView) view.findViewById(R.id.iv_right_switch_bb);
        iv_query_icon = (ImageView) view.findViewById(R.id.iv_query_icon);
        txt_box_text = (TextView) view.findViewById(R.id.txt_box_text);
        v_bg_box = view.findViewById(R.id.v_bg_box);
        // The fragment itself is the click listener; onClick compares the view with
        // iv_right_switch_bb.
        iv_right_switch_bb.setOnClickListener(this);
        // Retry on the error page reruns the whole chain, starting from the first screen.
        mErrorPager.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                requestFirstScreenData();
            }
        });
        mListView = (LMBPullToRefreshListView_PregMainFragment) view.findViewById(R.id.listView);
        title_bottom_line = view.findViewById(R.id.title_bottom_line);
        tbHome = (TitleHeaderBar) view.findViewById(R.id.tb_home);
        // The title bar starts fully transparent; onTitleAlphaChange scales the background alpha
        // as the list scrolls.
        tbHome.setBackgroundColor(getResources().getColor(R.color.gray_f));
        tbHome.getBackground().setAlpha(0);
        ufvPic = (UserFaceView) view.findViewById(R.id.ufv_pic);
        ufvPic.setShowPop(true);
        ufvPic.setFrom("1");
        ufvPic.setSupportSwingAnim(true);
        // popFlag sends the dismiss notice once each time the scroll height rises past 500 dp;
        // falling below resets it. Example: heights 480, 520, 600 give one dismiss, at 520.
        // scrollMonitor is told about every height change.
        mListView.setOnScrollListenerExtra(new LMBPullToRefreshListView_PregMainFragment.OnScrollHeightListener(new LMBPullToRefreshListView_PregMainFragment.OnScrollHeightListener.OnHeightChange() {
            boolean popFlag = false;

            @Override
            public void onHeight(int height) {
                if (height >= SizeUtils.dp2px(500)) {
                    if (!popFlag) {
                        UserFaceView.sendDismissPopNotify();
                    }
                    popFlag = true;
                } else {
                    popFlag = false;
                }
                //视频播放
                scrollMonitor.onScroll();
            }

            // isScroll lets UPDATE_HOME_INDEX_FLOAT go out once per touch scroll. Only the idle
            // state clears it, so a fling after a drag sends nothing new.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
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
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
                //视频播放
                scrollMonitor.onScrollStateChanged(absListView, scrollState);
            }
        }));
        // Ignored until page 1 of the recommendation list has replied. page is incremented before
        // the call, and reuqestThirdScreenData captures that value for its reply.
        mListView.setLoadingMoreEnable(new LMBPullToRefreshListView_PregMainFragment.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(AbsListView view, int what) {
                if (isThirdScreenData) {
                    page++;
                    reuqestThirdScreenData();
                }
            }
        });
        // While pulling, the title bar's top margin follows the pull distance, so the bar moves
        // down with the list.
        mListView.setOnPullListener(new LMBPullToRefreshListView_PregMainFragment.OnPullListener() {
            @Override
            public void onPullHeight(int height) {
                ((RelativeLayout.LayoutParams) tbHome.getLayoutParams())
                        .topMargin = height;
                ufvPic.setTextColor(Color.WHITE);
            }
        });
        mListView.setRefreshStateChangeListener(new LMBPullToRefreshListView_PregMainFragment.RefreshStateChange() {
            @Override
            public void onRefreshStateChangeListener(int state) {

            }

            // The background alpha is 255 × alpha, e.g. 0.5 gives 127. Any value below 1 shows the
            // light icons and text meant for a transparent bar; exactly 1 switches to the dark set
            // and shows the bottom line.
            @Override
            public void onTitleAlphaChange(float alpha) {
                tbHome.getBackground().setAlpha((int) (255 * alpha));
                if (alpha < 1F) {
                    title_bottom_line.setVisibility(View.INVISIBLE);
                    ufvPic.setTextColor(Color.WHITE);
                    iv_right_switch_bb.setImageResource(R.drawable.pp_5700_home_top_qhbb1);
                    iv_query_icon.setImageResource(R.drawable.pp_5700_home_top_icon_ss1);
                    txt_box_text.setTextColor(Color.WHITE);
                    v_bg_box.setBackgroundResource(R.drawable.ffffff4d_bg_r360);

                } else {
                    ufvPic.setTextColor(0xff555555);
                    txt_box_text.setTextColor(0xFF999999);
                    iv_right_switch_bb.setImageResource(R.drawable.pp_5700_home_top_qhbb2);
                    iv_query_icon.setImageResource(R.drawable.pp_5700_home_top_icon_ss2);
                    v_bg_box.setBackgroundResource(R.drawable.f0f0f0_bg_r360);
                    title_bottom_line.setVisibility(View.VISIBLE);
                }

            }
        });
        // Reports event 21870 with 1 as its first field when PregHomeTools reports a pregnancy
        // state, or 2 otherwise, then reports 21123 and opens the search screen.
        v_bg_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PregHomeTools.isStateOfPregnancy(mActivity)) { //准妈点击搜索
                    ToolCollecteData.collectStringData(mActivity, "21870", "" + "1" + "|" + " " + "|" + " " + "|" + " " + "|" + " ");
                } else {
                    ToolCollecteData.collectStringData(mActivity, "21870", "" + "2" + "|" + " " + "|" + " " + "|" + " " + "|" + " ");
                }
                ToolCollecteData.collectStringData(view.getContext(), "21123", "1| | | | ");
                AppManagerWrapper.getInstance().getAppManger().startSearchOverallAct(mActivity, "1");
            }
        });
        // Returns false so the list still handles every touch itself. deltaY below -150 px means
        // the finger moved up more than 150 px; example: first y 900, up at 700 gives -200. If the
        // list also cannot scroll further and the last page is loaded, it broadcasts
        // select_tab_main_index with index 1.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (downY == -1) {
                    downY = (int) event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int deltaY = (int) (event.getY() - downY);
                    downY = -1;
                    if (deltaY < -150 && !mListView.canScrollVertically(1) && is_last_page == 1) {
                        Intent intent = new Intent("select_tab_main_index");
                        intent.putExtra("index", 1);
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                        ToolCollecteData.collectStringData(mActivity, "22002");
                    }
                }
                return false;
            }
        });

    }


    /**
     * For a tourist login inside an LmbBaseActivity, the login dialog of type 27 is shown and the
     * list is not opened. Otherwise the baby list opens with the baby count from mData. The button
     * is made unclickable at the start of each first-screen request and clickable again once the
     * next screen arrives.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_right_switch_bb) {
            ToolCollecteData.collectStringData(mActivity, "21384", "4| | | | ");
            if (AppManagerWrapper.getInstance().getAppManger().isTouristLogin(mActivity)) {
                if (mActivity instanceof LmbBaseActivity) {
                    ((LmbBaseActivity) mActivity).mLoginDialog.setType(27).showDialog();
                    return;
                }
            }
            AppManagerWrapper.getInstance().getAppManger().startSwitchBabyList(mActivity, mData.baby_count);
        }
    }

    /**
     * The photo handler is set again on each resume. The home entry counter only counts for "preg"
     * while MianTabDialogManager.isVisibleToUser is set. A reload starts when
     * WeightActivityManager asks for one or more than 21,600,000 ms (six hours) have passed since
     * the stored stamp. A pending baby switch is then checked on its own, and video resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (selectPhotoManager != null) {
            selectPhotoManager.setPhotoReadyHandler(this);
        }
        if (BaseDefine.isClientFlag("preg")) {
            if(MianTabDialogManager.isVisibleToUser){
                plusEnterHomeNum();
            }
        }
        long refresh = preferenceUtil.getLong(WeightPreferenceKeys.Preg_Main_refresh, 0);
        if (WeightActivityManager.getInstance(mActivity).isRefreshHome() ||
                System.currentTimeMillis() - refresh > (6 * 60 * 60 * 1000)) {
            requestFirstScreenData();
            WeightActivityManager.getInstance(mActivity).refreshHome(false);
        }
        boolean isRe = isRefresh;
        babyHaveChangedAndRefreshMainData();
        //恢复视频播放
        if (mainAdapter != null) {
            mainAdapter.getVideoManager().startPlay();
        }
    }

    /**
     * Video is paused whenever the fragment pauses, matching the start in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        //暂停视频播放
        if (mainAdapter != null) {
            mainAdapter.getVideoManager().pausePlay();
        }

    }

    /**
     * 切换宝宝是否刷新主页标识，如果需要刷新则重置标识并重新请求数据
     */
    public void babyHaveChangedAndRefreshMainData() {
        if (isRefresh) {
            requestFirstScreenData();
            isRefresh = false;
        }
    }

    // 曝光装扮
    public void exposureDecorate() {
        // Reports only when a hat is set. The first field is 1 when mDayType is 1 to 3 and 2
        // otherwise; example: before any reply mDayType is -1, giving 2.
        if (!ToolString.isEmpty(mBabyHat)) {
            ToolCollecteData.collectStringData(mActivity, "21465", (mDayType > 3 || mDayType < 1 ? 2 : 1) + "|" + mBabyHatId + "| | | ");
        }
    }

    /**
     * One-shot skip flag. onAttach sets it for clients other than "preg" and the receiver sets it
     * on a baby switch; getDecorateForMainTab consumes it.
     */
    public boolean decorateFromReceiver = false;

    /**
     * 非广播触发时获取头像装饰，并重置广播标识
     */
    public void getDecorateForMainTab() {
        if (!decorateFromReceiver) {
            getDecorate(true);
        }
        // Cleared whether or not a fetch ran, so only the next call is ever skipped.
        decorateFromReceiver = false;
    }

    /**
     * 获取切换头像装饰
     *
     * @param isFirst 是否将装饰同步到首页数据并刷新
     */
    public void getDecorate(final boolean isFirst) {
        // GET with mvc=1 and typeid=0. Keys missing from "data" become "" or 0 through
        // optString/optInt. With isFirst, and both an adapter and mData present, the values are
        // written into mData.preg_info. A message is then sent with a 1000 ms delay, and
        // FloatMainSubHandler answers it by calling mainAdapter.changeData. Errors are ignored and
        // parse exceptions only printed.
        GetRequest getRequest = OkGo.<String>get(BaseDefine.host + PPHttpUrl.Baby_Icon_Decorate);
        getRequest.params("mvc", "1", new boolean[0]).params("typeid", "0", new boolean[0]);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null) {
                        mBabyHat = jsonData.optString("baby_hat");
                        mBabyTips = jsonData.optString("baby_tips");
                        mBabyHatId = jsonData.optString("baby_hat_id");
                        mDayType = jsonData.optInt("day_type");
                        if (!ToolString.isEmpty(mBabyHat)) {
                            ToolCollecteData.collectStringData(mActivity, "21465", (mDayType > 3 || mDayType < 1 ? 2 : 1) + "|" + mBabyHatId + "| | | ");
                        }
                        if (mainAdapter != null && mData != null && isFirst) {
                            mData.preg_info.baby_tips = mBabyTips;
                            mData.preg_info.baby_face_decorate = mBabyHat;
                            mData.preg_info.baby_face_decorate_id = mBabyHatId;
                            mData.preg_info.dayType = mDayType;
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * 请求首页第一屏数据
     */
    private void requestFirstScreenData() {
        // Resets paging and the load-more gate and closes load-more, because the recommendation
        // list starts over from page 1 after this reply. The loading dialog opens in onBefore and
        // is closed on every reply path below.
        page = 1;
        isThirdScreenData = false;
        // 上拉加载更多
        mListView.setOnLoadingMoreCompelete(true);

        mListView.hiddenFootView();
        iv_right_switch_bb.setClickable(false);
        GetRequest getRequest = OkGo.<String>get(BaseDefine.host + "/preg/newindex/firstScreen");
        getRequest.execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                // A reply that arrives after the fragment is detached is dropped before any view
                // or preference is touched.
                if (!isAdded()) {
                    return;
                }
                // The new timestamp restarts the six-hour window that onResume checks, and the
                // WeightActivityManager flag is cleared so that check does not reload again.
                preferenceUtil.saveLong(WeightPreferenceKeys.Preg_Main_refresh,
                        System.currentTimeMillis());
                WeightActivityManager.getInstance(mActivity).refreshHome(false);
                LmbRequestResult result = GsonParser.parseLmbResult(body, PPFetusMainBean.class);
                if ("0".equals(result.ret)) {
                    mData = (PPFetusMainBean) result.data;
                    // A "0" reply without data or preg_info shows the no-content page and stops;
                    // mData keeps whatever was parsed.
                    if (mData == null || mData.preg_info == null) {
                        mErrorPager.showNoContentError(result.msg);
                        dismissLoadingDialog();
                        mListView.onRefreshComplete();
                        return;
                    }
                    //保存喜马拉雅有无数据
                    if (mData.xmly != null) {
                        PreferenceUtil.getInstance(mActivity).saveInt("xmly_icon", mData.xmly.icon);
                    }
                    //保存宝宝闹钟数据
                    if (mData.preg_info != null) {
                        PreferenceUtil.getInstance(mActivity).saveInt("baby_status", mData.preg_info.baby_status);
                    }
                    // Started only after mData is assigned, because the next-screen reply is
                    // merged into this object.
                    reuqestSecondScreenData();
                    mErrorPager.hideErrorPage();
                    if (mActivity != null) {
                        // 测量分享
                        if (mData.smartscale_info != null && mData.smartscale_info.baseData != null) {
                            // The smartscale base data and H5 URLs are copied into plain
                            // preference objects under "BASEDATA" and "WEIGHTH5"; the URLs are
                            // also put on the App instance.
                            PrefWeightBaseData baseData = new PrefWeightBaseData();
                            baseData.buyDesc = mData.smartscale_info.baseData.buyDesc;
                            baseData.buyTitle = mData.smartscale_info.baseData.buyTitle;
                            baseData.disturbNum = mData.smartscale_info.baseData.disturbNum;
                            baseData.disturbTip = mData.smartscale_info.baseData.disturbTip;
                            preferenceUtil.saveObject(mActivity, "BASEDATA", baseData);
                        }
                        // 体重相关H5url
                        if (mData.smartscale_info != null && mData.smartscale_info.h5Url != null) {
                            PrefWeightHomeH5url prefWeightHomeH5url = new PrefWeightHomeH5url();
                            prefWeightHomeH5url.smartscale_buy = mData.smartscale_info.h5Url.smartscale_buy;
                            prefWeightHomeH5url.smartscale_exchange = mData.smartscale_info.h5Url.smartscale_exchange;
                            prefWeightHomeH5url.smartscale_protocol = mData.smartscale_info.h5Url.smartscale_protocol;
                            prefWeightHomeH5url.smartscale_explain = mData.smartscale_info.h5Url.smartscale_explain;
                            preferenceUtil.saveObject(mActivity, "WEIGHTH5", prefWeightHomeH5url);
                            com.lanravo.pregnancypartner.App.instance.weightH5 = prefWeightHomeH5url;
                        }
                    }

                    if (mData.smartscale_info != null && mData.smartscale_info.motherData != null) {
                        CommonCache.isWeightToday = "1".equals(mData.smartscale_info.motherData.isWeightToday);
                    }

                    // bbtype decides the stored type and theme: 2 stores "preg", every other value
                    // stores "baby". The branches further down set themeStyle again in the same
                    // way.
                    if (2 == mData.preg_info.bbtype) { // 准妈
                        AppManagerWrapper.getInstance().getAppManger().setType(mActivity, "" + mData.preg_info.bbtype);
                        preferenceUtil.saveString("themeStyle", "preg");
                    } else {
                        AppManagerWrapper.getInstance().getAppManger().setType(mActivity, "" + mData.preg_info.bbtype);
                        preferenceUtil.saveString("themeStyle", "baby");
                    }
                    preferenceUtil.saveString("loginUser_bbid", mData.preg_info.bbid);
                    preferenceUtil.saveString(WeightPreferenceKeys.PP_AB_Test, mData.weight_abtest);
                    // is_show_switch_btn 1 shows the switch button and stores the choice; on the
                    // "lmbang" client the button is shown in either case.
                    if (mData.is_show_switch_btn == 1) {
                        iv_right_switch_bb.setVisibility(View.VISIBLE);
                        preferenceUtil.saveBoolean(WeightPreferenceKeys.PP_Show_Switch_btn, true);
                    } else {
                        iv_right_switch_bb.setVisibility(View.GONE);
                        preferenceUtil.saveBoolean(WeightPreferenceKeys.PP_Show_Switch_btn, false);
                    }
                    if (BaseDefine.isClientFlag("lmbang")) {
                        iv_right_switch_bb.setVisibility(View.VISIBLE);
                    }
                    if (2 == mData.preg_info.bbtype) { // 准妈
                        if (mData.smartscale_info != null && mData.smartscale_info.motherData != null) {
                            String isAntenatalData = mData.smartscale_info.motherData.isAntenatalData;
                            // 是否有过有过过往体重记录
                            preferenceUtil.saveBoolean(WeightPreferenceKeys.WeightHaveRecord, !"0".equals(isAntenatalData));
                        }
                        // conceivedDate is used as seconds: multiplied by 1000 for the weight
                        // time, and with no birthday the stored birthday is conceivedDate +
                        // 24,192,000, which is 40 weeks of seconds.
                        preferenceUtil.saveString(WeightPreferenceKeys.Weight_Baby_Time, String
                                .valueOf(mData.preg_info.conceivedDate * 1000));
                        // 孕周
                        preferenceUtil.saveString(WeightPreferenceKeys.Weight_Have_Baby_Week, mData.preg_info.cur_preg);
                        CommonCache.fetusWeeks = mData.preg_info.week;
                        // week must parse as an integer, or Integer.valueOf throws. Below 37 it
                        // turns the uterine window state off if it is showing.
                        if (Integer.valueOf(CommonCache.fetusWeeks) < 37
                                && AppManagerWrapper.getInstance().getAppManger().getUterineWindowisShow()) {
                            AppManagerWrapper.getInstance().getAppManger().setUterineWindowState(false);
                        }
                        // 准妈：1
                        collectHomeState("YQ10200", "21001", "1");
                        preferenceUtil.saveString("themeStyle", "preg");
                        if (TextUtil.isEmpty(mData.preg_info.bbbirthday)) {
                            preferenceUtil.saveString("loginUser_bbbirthday", String
                                    .valueOf(mData.preg_info.conceivedDate + 40 * 7 * 24 * 3600));
                        } else {
                            preferenceUtil.saveString("loginUser_bbbirthday", String
                                    .valueOf(mData.preg_info.bbbirthday));
                        }
                    } else {
                        collectHomeState("YQ10200", "21001", "2");
                        preferenceUtil.saveString("themeStyle", "baby");
                        // Seconds are turned into milliseconds by appending "000", e.g.
                        // "1500000000" becomes "1500000000000". With an empty birthday, "0" is
                        // stored and Weight_Baby_Time is left as it was.
                        if (!TextUtil.isEmpty(mData.preg_info.bbbirthday)) {
                            preferenceUtil.saveString("loginUser_bbbirthday", String
                                    .valueOf(mData.preg_info.bbbirthday));
                            // 保存宝宝生日设置身长体重
                            preferenceUtil.saveString(WeightPreferenceKeys.Weight_Baby_Time, String
                                    .valueOf(mData.preg_info.bbbirthday) + "000");
                        } else {
                            preferenceUtil.saveString("loginUser_bbbirthday", "0");
                        }
                        CommonCache.babyWeeks = mData.preg_info.week;
                    }

                    if (mData.coins_array != null) {
                        UserFaceView.sendPopNotify(mData.coins_array);
                    }
                    //体重记录页面所需数据
                    WeightActivityManager.getInstance(activity).weightPic = mData.weight_pic;
                    WeightActivityManager.getInstance(activity).lastWeight = mData.last_weight;
                    // A new adapter is made for every successful first screen, replacing the
                    // earlier one. Its selection callback moves the list to the given position
                    // plus one.
                    mainAdapter = new PregMainIndexAdapter(mActivity);
                    mainAdapter.setListViewSeletionListener(new PregMainIndexAdapter.ListViewSeletionListener() {

                        @Override
                        public void setSelection(int position) {
                            mListView.setSelection(position + 1);
                        }
                    });

                    // Copies the latest decoration into the fresh data, so a decoration that
                    // arrived before this reply is not lost; before any decoration reply these are
                    // null and -1.
                    mData.preg_info.baby_tips = mBabyTips;
                    mData.preg_info.baby_face_decorate = mBabyHat;
                    mData.preg_info.baby_face_decorate_id = mBabyHatId;
                    mData.preg_info.dayType = mDayType;
                    mListView.setAdapter(mainAdapter);
                    // initAd runs after setAdapter, so its callbacks hand ads to this adapter and
                    // not the old one.
                    initAd();
                    dismissLoadingDialog();
                    // A pull refresh only completes the gesture and does not reload. The direct
                    // jump opens the baby info screen with a due date of conceivedDate + 40 weeks
                    // in seconds, computed in long arithmetic, then reports two events.
                    mListView.setonRefreshListener(new LMBPullToRefreshListView_PregMainFragment.OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            mListView.onRefreshComplete();
                        }

                        @Override
                        public void onDirectJump() {
                            if (mData != null && mData.preg_info != null) {
                                IPregManager.launcher().
                                        startSetBabyInfo(mActivity,
                                                PreferenceUtil.getInstance(mActivity).getString("loginUser_bbid", ""),
                                                "",
                                                mData.preg_info.conceivedDate + (long) 40 * 7 * 24 * 3600,
                                                mData.preg_info.days);
                                mActivity.overridePendingTransition(R.anim.slide_in_down, 0);
                                ToolCollecteData.collectStringData(mActivity, "21473", "1| | | | ");
                                ToolCollecteData.collectStringData(mActivity, "21003", "2" + "|" + preferenceUtil.getString("loginUser_bbid", "0") + "| | | ");
                            }
                        }
                    });
                    //下拉切换状态
                    if (null != mData.pull_down_info && 1 == mData.pull_down_info.is_pull && 1 == mData.pull_down_info.type) {
                        mListView.setPregStateSwitch();
                        // 当天只显示一次下拉提示
                        String sysDate = ToolDate.getDate(System.currentTimeMillis(), "yyyyMMdd");
                        String showDownPullDate = preferenceUtil.getString("AUTO_SHOW_DOWN_PULL", "");
                        if (!showDownPullDate.equals(sysDate)) {
                            mListView.showPromp();
                            preferenceUtil.saveString("AUTO_SHOW_DOWN_PULL", sysDate);
                        }
                    } else {
                        // Without the pull switch and without a pull-down ad, refreshing is turned
                        // off. isShowBigPullAd is only set by the pull-down ad reply, so the
                        // result depends on which reply came first.
                        if (!isShowBigPullAd) {
                            mListView.setRefreshable(false);
                        }
                    }
                    if (mListView.getState() != 5) {
                        mListView.onRefreshComplete();
                    }
                } else if ("100001".equals(result.ret)) {  //未登陆
                    dismissLoadingDialog();
                    mListView.onRefreshComplete();
                    AppManagerWrapper.getInstance().getAppManger().startLogin(mActivity, null);
                } else {
                    dismissLoadingDialog();
                    mListView.onRefreshComplete();
                    mErrorPager.showNotNetWorkError(result.msg);
                }
            }

            // A network failure shows the no-network page and ends the pull gesture.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissLoadingDialog();
                mErrorPager.showNotNetWorkError();
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * 请求首页第二屏数据
     */
    private void reuqestSecondScreenData() {
        // 上拉加载更多
        mListView.setOnLoadingMoreCompelete(true);
        mListView.hiddenFootView();
        // On ret "0" with data, the reply is merged into mData through setNextData, or taken whole
        // if mData is null. Only in the merge case is "api_is_ok" stored: 0 when xmly_list is null
        // or empty, 1 otherwise. It then starts the recommendation request with page still 1,
        // refreshes the adapter, enables the switch button and runs showDialog.
        GetRequest getRequest = OkGo.<String>get(BaseDefine.host + "/preg/newindex/nextScreen");
        getRequest.execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                if (!isAdded()) {
                    return;
                }
                preferenceUtil.saveLong(WeightPreferenceKeys.Preg_Main_refresh,
                        System.currentTimeMillis());
                WeightActivityManager.getInstance(mActivity).refreshHome(false);
                LmbRequestResult result = GsonParser.parseLmbResult(body, PPFetusMainBean.class);
                if ("0".equals(result.ret)) {
                    if (result.data != null) {
                        if (mData == null) {
                            mData = (PPFetusMainBean) result.data;
                        } else {
                            mData.setNextData((PPFetusMainBean) result.data);
                            //喜马拉雅接口返回有回来的数据，置上成功标志
                            if (((PPFetusMainBean) result.data).xmly_list == null || ((PPFetusMainBean) result.data).xmly_list.size() == 0) {   //接口失败
                                PreferenceUtil.getInstance(mActivity).saveInt("api_is_ok", 0);
                            } else {        //接口正常
                                PreferenceUtil.getInstance(mActivity).saveInt("api_is_ok", 1);
                            }
                        }
                        // realPregDays is saved for other screens; isHospitaBinding reads the same
                        // field again from mData.
                        if (mData != null && mData.preg_mother_change != null)
                            preferenceUtil.saveInt("realPregDays", mData.preg_mother_change.realPregDays);
                        // 只有在数据正确的情况下才执行第三屏
                        reuqestThirdScreenData();
                        mainAdapter.changeData(mData);
                        iv_right_switch_bb.setClickable(true);
                        if (BaseDefine.isClientFlag("lmbang")) {
                            iv_right_switch_bb.setVisibility(View.VISIBLE);
                        }
                        if (mActivity != null) {
                            // Dialogs need a live activity as their context, so they are only
                            // built when mActivity is set.
                            showDialog();
                        }
                    } else {
                        // A "0" reply with no data has no next screen: the list shows the first
                        // screen's data alone.
                        mainAdapter.changeData(mData);
                    }

                } else {
                    // A non-"0" reply shows the error page with the server message, over the first
                    // screen already shown.
                    mErrorPager.showNotNetWorkError(result.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 主页要显示的弹框
     */
    private void showDialog() {
        // 首页里程碑弹框
        if (isShowMilepost()) {
            // Each block either builds its dialog from the current mData or dismisses the one left
            // by an earlier load, so a reload without that pop data removes the old dialog.
            // dialogList is called last, after every create and dismiss.
            mMianTabDialogManager.createMilepostDialog(mActivity, mData.pop.milepost);
        } else {
            mMianTabDialogManager.dismissMilepostDialog();
        }
        if (mData != null && mData.pop != null && mData.pop.ad_layer != null
                && mData.pop.ad_layer.info != null && mData.pop.ad_layer.info.size() > 0) {
            // 全局广告弹框
            mMianTabDialogManager.createGlobalAdDialog(mActivity, mData.pop.ad_layer.info.get(0));
        } else {
            mMianTabDialogManager.dismissGlobalAdDialog();
        }
        if (mData != null && mData.pop != null && mData.pop.ad != null && mData.pop.ad.info != null && mData.pop.ad.info.size() > 0) {
            // 广告弹框
            mMianTabDialogManager.createAdDialog(mActivity, mData.pop.ad.info);
        } else {
            mMianTabDialogManager.dismissAdDialog();
        }
        if (mData.preg_pop_tips != null && mData.preg_pop_tips.pop_tips_title != null && mData.preg_info != null) {
            // 宝宝生日提示弹框
            mMianTabDialogManager.createBBChangeBirthDate(mActivity, mData.preg_info, mData.preg_pop_tips.pop_tips_title);
        } else {
            mMianTabDialogManager.dismissBBChangeBirthDate();
        }
        // show_guide is cleared once used, so the switch guide appears after one load only.
        if (show_guide == 1) {
            mMianTabDialogManager.createPregBabySwitchDialog(mActivity);
            show_guide = 0;
        } else {
            mMianTabDialogManager.dismissPregBabySwitchDialog();
        }
        if (mData != null && mData.pop != null && mData.pop.baby_born != null) {
            // 宝宝出生弹框
            mMianTabDialogManager.createBabyBornDialog(mActivity, mData.pop.baby_born);
        } else {
            mMianTabDialogManager.dismissBabyBornDialog();
        }
        // 邀请码弹框
        PPFetusMainBean fetusMainData = getFetusMainData();
        // The invite-code dialog also needs isHospitaBinding, which includes the once-per-24-hours
        // rule.
        if (isHospitaBinding() && fetusMainData != null && fetusMainData.invite_code != null) {
            mMianTabDialogManager.createPPInviteCodeDialog(mActivity, fetusMainData.invite_code);
        } else {
            mMianTabDialogManager.dismissPPInviteCodeDialog();
        }
        mMianTabDialogManager.dialogList();
    }

    /**
     * 请求首页第三屏热门帖子数据
     */
    private void reuqestThirdScreenData() {
        // requestPage captures page when the request is built, so the reply is handled for the
        // page it asked for even if page changes meanwhile. Page 1 replaces the hot topics in
        // mData and refreshes the adapter; later pages are appended. is_last_page 1 or an empty
        // page closes load-more.
        GetRequest saveAllData = OkGo.<String>get(BaseDefine.host + "/preg/newindex/getRecommendList");
        final int requestPage = page;
        saveAllData.params("page", requestPage, new boolean[0]);
        saveAllData.params("page_size", "15", new boolean[0]);
        saveAllData.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    com.lanravo.gson.LmbRequestResult jsonResult = BaseTools.getJsonResult(body, JSONObject.class);
                    if ("0".equals(jsonResult.ret)) {
                        MainHotTopicBean lmbBean = MainHotTopicBean.paseJsonData((JSONObject) jsonResult.data);
                        if (lmbBean != null && lmbBean.data != null && lmbBean.data.size() > 0) {
                            if (1 == requestPage) {
                                mData.setHotTopicListData(lmbBean);
                                mainAdapter.changeData(mData);
                            } else {
                                mainAdapter.addMoreHotData(lmbBean);
                            }
                            is_last_page = lmbBean.is_last_page;
                            if (1 == lmbBean.is_last_page) {
                                //关闭上拉加载更多但是刷新还可以继续使用
                                mListView.setOnLoadingMoreCompelete(true);
                                mListView.hiddenFootView();
                            } else {
                                mListView.setOnLoadingMoreCompelete(false);
                            }
                            homeHotTopicCollect(lmbBean, requestPage); // 首页推荐列表曝光帖（不包含广告）
                        } else {
                            mListView.setOnLoadingMoreCompelete(true);
                            mListView.hiddenFootView();
                        }
                    }
                    // The gate opens after any page-1 reply that parsed, even a non-"0" one, so
                    // later load-more attempts can retry with page 2 and up.
                    if (1 == requestPage) {
                        isThirdScreenData = true;
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 首页推荐列表曝光帖（不包含广告）
     *
     * @param lmbBean 推荐列表数据
     * @param page    页码
     */
    private void homeHotTopicCollect(MainHotTopicBean lmbBean, int page) {
        // Reports one event per item. Its type field is a small JSON string keyed by the item
        // type: type 3 joins the bang ids with commas, e.g. bids 5 and 9 give {"3":"5,9"}. Types 6
        // and 7 use course_id, others data.id, and missing data gives " ". The page fields are
        // (page-1)|page, e.g. page 2 gives "1|2".
        if (lmbBean == null) {
            return;
        }
        List<MainHotTopicBean.DataListHeadLine> lists = lmbBean.data;
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                MainHotTopicBean.DataListHeadLine bean = lists.get(i);
                String type = "";
                if (bean.type == 3) {
                    if (bean.dataBang != null) {
                        StringBuffer dataBangId = new StringBuffer();
                        for (int j = 0; j < bean.dataBang.size(); j++) {
                            //3为榜单 bid
                            dataBangId.append(bean.dataBang.get(j).bid);
                            dataBangId.append(",");
                        }
                        if (dataBangId.length() > 0) {
                            dataBangId.deleteCharAt(dataBangId.length() - 1);
                        }
                        type = "{\"" + bean.type + "\":\"" + dataBangId.toString() + "\"}";
                    } else {
                        type = " ";
                    }
                } else if (bean.type == 6 || bean.type == 7) {
                    if (bean.data != null) {
                        type = "{\"" + bean.type + "\":\"" + bean.data.course_id + "\"}";
                    } else {
                        type = " ";
                    }
                } else {
                    if (bean.data != null) {
                        type = "{\"" + bean.type + "\":\"" + bean.data.id + "\"}";
                    } else {
                        type = " ";
                    }
                }
                ToolCollecteData.collectStringData(getContext(), "21873", (page - 1) + "|" + page + "|" + type + "| | ");
            }
        }
    }


    /**
     * 下拉广告
     */
    private void requestPullDownAd() {
        // Not used on the "lmbang" client. GET with mvc=1 and pid=290; a body that fails to parse
        // leaves every pull-ad setting as it was. After that, isShowBigPullAd is reset, and only a
        // "0" reply whose data holds an "ad" array with an object enables the pull ad. A missing
        // key or a non-running activity disables the jump, and an empty array returns at once.
        if (BaseDefine.isClientFlag("lmbang")) {
            return;
        }
        OkGo.get(BaseDefine.host + "/ad-lmb/adshow").params("mvc", "1", new boolean[0])
                .params("pid", "290", new boolean[0]).execute(new StringCallback() {

            @Override
            public void onSuccess(String body, Call call, Response response) {
                // 解析
                com.lanravo.gson.LmbRequestResult jsonResult = null;
                try {
                    jsonResult = ToolOthers.getJsonResult(body, JSONObject.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonResult == null) {
                    return;
                }
                isShowBigPullAd = false;
                if ("0".equals(jsonResult.ret)) {
                    if (jsonResult.data == null || !((JSONObject) jsonResult.data).has("ad")) {
                        mListView.setJumpAdEnable(false);
                        return;
                    }
                    if (!ToolIntent.isActivityRuning(activity)) {
                        mListView.setJumpAdEnable(false);
                        return;
                    }
                    Banner mbanner = null;
                    String title = null;
                    String pic = null;
                    String url = null;
                    String promptWord = null;
                    String exposureurl = null;
                    String brushurl = null;
                    int showTime = 0;
                    String indexPullText = null;
                    String promptIndex = "";
                    String adWord1 = null;
                    String adWord2 = null; // 首页下拉模块文字
                    JSONArray array = ((JSONObject) jsonResult.data).optJSONArray("ad");
                    if (array == null || array.length() == 0) {
                        return;
                    }
                    // Only the first entry of the ad array is used; its ad_ext_data supplies the
                    // texts shown while pulling.
                    JSONObject object = array.optJSONObject(0);
                    if (object == null) {
                        mListView.setJumpAdEnable(false);
                        isShowBigPullAd = false;
                        return;
                    } else {
                        title = object.optString("title");
                        pic = object.optString("pic");
                        url = object.optString("url");
                        showTime = object.optInt("showtime");
                        brushurl = object.optString("brushurl");
                        exposureurl = object.optString("exposureurl");
                        JSONObject ad_ext_data = object.optJSONObject("ad_ext_data");
                        if (ad_ext_data != null) {
                            promptWord = ad_ext_data.optString("pull_come_text");
                            indexPullText = ad_ext_data.optString("index_pull_text");
                            adWord1 = ad_ext_data.optString("pull_index_ad_word1");
                            adWord2 = ad_ext_data.optString("pull_index_ad_word2");
                        }
                        mbanner = Banner.paseJsonData(object);
                    }
                    // Copies into final locals so the anonymous listeners below can capture them.
                    final String finalExposureurl = exposureurl;
                    // Animation start reports the exposure URL; the end moves the guide view to
                    // its new place.
                    mListView.setPromptAnimListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // 曝光接口
                            AppManagerWrapper.getInstance().getAppManger().advExpoSureUrl(activity, finalExposureurl);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppManagerWrapper.getInstance().getAppManger().updateGuideViewLocation();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    final String finalBrushurl = brushurl;
                    final Banner finalMbanner = mbanner;
                    // The click URL is reported before the double-click check, so a fast second
                    // tap is still reported but does not open the ad twice. The ad only opens
                    // while the activity is running.
                    mListView.setJumpListener(new LMBPullToRefreshListView_PregMainFragment.jumpListener() {

                        @Override
                        public void jump(String url2) {
                            // 点击接口
                            AppManagerWrapper.getInstance().getAppManger().advExpoSureUrl(activity, finalBrushurl);
                            if (BaseTools.isFastDoubleClick()) {
                                return;
                            }
                            if (BaseTools.isActivityRuning(activity)) {
                                AppManagerWrapper.getInstance().getAppManger().startjumpAD(mActivity,
                                        finalMbanner, null, null);
                                activity.overridePendingTransition(R.anim.top_in, R.anim.top_in);
                            }
                        }
                    });
                    // Turns refreshing on even if the first screen turned it off, and falls back
                    // to a built-in prompt when pull_index_ad_word1 is empty.
                    mListView.setJumpAdEnable(true);
                    mListView.setRefreshable(true);
                    isShowBigPullAd = true;
                    if (TextUtils.isEmpty(adWord1)) {
                        adWord1 = "下拉有惊喜";
                    }
                    mListView.setAdPtrUI(pic, url, showTime, promptWord, indexPullText, adWord1, adWord2);
                    ToolCollecteData.collectStringData(mActivity, "21424");
                    //下拉广告
                    mListView.showPromp();
                } else {
                    mListView.setJumpAdEnable(false);
                }
            }
        });
    }

    /**
     * Skipped once the preference "showBabySwitchGuide" is 1. Otherwise it asks the guide endpoint
     * for position 106 and stores show_guide for the next showDialog; errors are only printed.
     */
    private void babySwitchGuide() {
        if (PreferenceUtil.getInstance(activity).getInt("showBabySwitchGuide", 0) == 1) {
            return;
        }
        GetRequest getRequest = OkGo.<String>get(BaseDefine.host + "/user-guide/index");
        getRequest.params("mvc", "1", new boolean[0]).params("position_id", "106", new boolean[0]);
        getRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    com.lanravo.gson.LmbRequestResult jsonResult = BaseTools.getJsonResult(body, JSONObject.class);
                    if (jsonResult != null) {
                        if ("0".equals(jsonResult.ret)) {
                            show_guide = ((JSONObject) jsonResult.data).optInt("show_guide");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by SelectPhotoManager with the final photo path, which is uploaded at once.
     */
    @Override
    public void onPhotoReady(int cmd, String pictureUrl) {
        mPictureUrl = pictureUrl;
        upload(mPictureUrl);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The receiver, observer and photo handler are all removed here. The handler's pending
     * messages are cleared and the field set to null, so a delayed decoration refresh cannot run
     * after destruction.
     */
    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        CustomDataObservable.getEventManager().unRegisterObserver(this);
        selectPhotoManager.removePhotoReadyHandler(this);
        super.onDestroy();
        if (showNativeAD != null) {
            showNativeAD.destroy();
        }
    }

    /**
     * 获取首页数据
     */
    public PPFetusMainBean getFetusMainData() {
        // Returns the merged data as it stands; null before the first successful reply.
        return mData;
    }

    /**
     * 首页状态统计
     *
     * @param EventId
     * @param sdkId
     * @param state   1表示准妈 2表示宝宝
     */
    private void collectHomeState(String EventId, String sdkId, String state) {
        // Sends the same state once to AnalyticsEvent under the key "preg_type" and once through
        // the SDK collector; an empty state sends nothing.
        if (PregHomeTools.isEmpty(state)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("preg_type", state);
        AnalyticsEvent.onEvent(mActivity, EventId, map);
        List<String> list = new ArrayList<>();
        list.add(state);
        PregHomeTools.collectSDkStringData(mActivity, sdkId, list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            //如果取消拍照，则不取照片地址
            return;
        }
        // Only camera, gallery and crop results are passed on to SelectPhotoManager; any other
        // request code is ignored.
        switch (requestCode) {
            case SelectPhotoManager.REQ_CAMERA:
            case SelectPhotoManager.REQ_GALLERY:
            case SelectPhotoManager.REQ_CROP:
                selectPhotoManager.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 接收广播刷新主页或 上传生日相册提示
     */
    private class BabyIconOnClickReceiver extends BroadcastReceiver {
        /**
         * Broadcasts are ignored once the activity is gone: isDestroyed is used from API 17 on,
         * where it exists, and isFinishing on earlier versions.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 页面已销毁时不处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mActivity == null || mActivity.isDestroyed()) {
                    return;
                }
            } else {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
            }
            // 切换宝宝刷新主页
            if (PPBabyListActivity.ChangeBabyAction.equals(intent.getAction())) {
                // A baby switch only marks the reload for the next onResume and sets the skip
                // flag. On the "preg" client, unless the stored bbtype is "2", it fetches
                // decoration straight into mData.
                isRefresh = true;
                decorateFromReceiver = true;
                if (BaseDefine.CLIENT_FLAG.equals("preg")) {
                    if (!"2".equals(preferenceUtil.getString("loginUser_bbtype", ""))) {
                        getDecorate(true);
                    }
                }
            } else if (PPBabyListChangeActivity.ChangeBabyAndRefreshHome.equals(intent.getAction())) { // 切换宝宝回到首页刷新数据
                if (BaseDefine.isLmbClient()) {
                    requestFirstScreenData();
                }
            } else if (ChangeBabyDecorate.equals(intent.getAction())) {
                getDecorateForMainTab();
            }
            // The pregnancy-state check comes after the switch handling, so in that state only the
            // avatar pick is suppressed.
            if (PregHomeTools.isStateOfPregnancy(mActivity)) {
                return;
            }
            if (intent.getAction().equals(BABY_ICON_ONCLICK)) {
                // Opens the picker for one photo with a circular 200×200 crop, no GIFs and no
                // compression. The cropped file's path is uploaded; an empty result or an empty
                // path does nothing.
                PhotoSelectorManager.getInstance().setEnableCrop(true).setCircularCut(true).setCropH(200).setCropW(200).supportGif(false).setCompress(false).setCropMode(11).selectPhoto(mActivity, 1, new PhotoSelectorManager.OnResultCallback() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && !result.isEmpty()) {
                            String cutPath = result.get(0).getCutPath();
                            if (!StringUtils.isEmpty(cutPath)) {
                                mPictureUrl = cutPath;
                                upload(mPictureUrl);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 修改头像图片上传
     *
     * @param mPicPath 图片路径
     */
    private void upload(String mPicPath) {
        // Posts the file as "file_name" with category "preg" on executorService. On ret "0" the
        // reply's msg is the only entry kept in pictureList, and addAlbumPhoto is then posted
        // through a new Handler. Other ret values show msg as a toast; faults are ignored.
        LinkedHashMap<String, String> postDatas = new LinkedHashMap<String, String>();
        postDatas.put("category", "preg");
        executorService.execute(new LmbRequestRunabel(mActivity, 1, PregDefine.host + PPHttpUrl.PP_Upload_Image, postDatas, "file_name",
                mPicPath, null, new LmbRequestCallBack() {

            @Override
            public void onSuccess(int status, String url, Map<String, String> head, String body) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    JSONObject object = new JSONObject(body);
                    String ret = object.optString("ret");
                    String msg = object.optString("msg");
                    if ("0".equals(ret)) {
                        pictureList.clear();
                        pictureList.add(msg);
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                addAlbumPhoto();
                            }
                        });
                    } else {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(int status, String reasonPhrase, String body) {

            }

            @Override
            public void onStart(int cmd) {

            }
        }));
    }


    /**
     * 图片上传成功之后需要更新本地宝宝头像
     */
    private void addAlbumPhoto() {
        // week_id falls back from "0" to "1"; is_head_icon 1 marks the photo as the avatar.
        LinkedHashMap<String, String> postDatas = new LinkedHashMap<String, String>();
        postDatas.put("week_id", "0".equals(CommonCache.babyWeeks) ? "1" : CommonCache.babyWeeks);// 宝宝生日提交保护
        postDatas.put("description", "nothing");
        postDatas.put("pictures", initDate().toString());
        postDatas.put("is_head_icon", "1");
        executorService.execute(new LmbRequestRunabel(mActivity, 1, PregDefine.host + "/preg/albumbirthout/addPhoto", LmbRequestRunabel.POST,
                postDatas, new LmbRequestCallBack() {

            @Override
            public void onSuccess(int status, String url, Map<String, String> head, String body) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    JSONObject object = new JSONObject(body);
                    String ret = object.optString("ret");
                    String msg = object.optString("msg");
                    if ("0".equals(ret)) {
                        // 更换头像成功
                        ToolCollecteData.collectStringData(mActivity, "21467", (mDayType > 3 || mDayType < 1 ? 2 : 1) + "| | | | ");
                        JSONObject data = object.optJSONObject("data");
                        Intent intent = new Intent("com.prirerix.update.babyicon");
                        intent.putExtra("pic_url", data.optString("icon"));
                        intent.putExtra("bbid", head.get("bbid"));
                        // Context.sendBroadcast is the system broadcast and not
                        // LocalBroadcastManager, so this fragment's own local receiver does not
                        // get it. The bbid comes from the response headers.
                        mActivity.sendBroadcast(intent);
                        PregHomeTools.showIToast(mActivity, body);
                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFault(int status, String reasonPhrase, String body) {
                showShortToast(R.string.request_failed);
            }

            @Override
            public void onStart(int cmd) {

            }
        }));
    }

    /**
     * Builds {"list":[{pic, width, height}]} with the size read from the file at mPictureUrl.
     * Example: one uploaded URL and a 200×200 crop give one entry with width and height 200. If
     * the file cannot be decoded, no entry is written and the list is empty.
     */
    private JSONObject initDate() {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < pictureList.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(mPictureUrl);
                if (bitmap != null) {
                    JSONObject o = new JSONObject();
                    o.put("pic", pictureList.get(i));
                    o.put("width", bitmap.getWidth());
                    o.put("height", bitmap.getHeight());
                    array.put(i, o);
                }
            }
            object.put("list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Holds the uploaded picture reference for initDate; upload clears it before adding, so it has
     * one entry at most.
     */
    private ArrayList<String> pictureList = new ArrayList<String>();

    // 隐私政策弹窗
    private void dialogPrivacy(HomeAbGroupController.HomeAbGroupControllerBean.PrivacyClauseModalBean data) {
        // The dialog is queued in MianTabDialogManager and not shown directly; the field lets
        // onDestroyView dismiss it.
        privacyDialog = new PrivacyDialog(mActivity, data);
        mMianTabDialogManager.pushIntoDialog(null, privacyDialog);
    }

    private PrivacyDialog privacyDialog;

    /**
     * A still-showing privacy dialog is dismissed and the native ad destroyed when the view goes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        if (showNativeAD != null) {
            showNativeAD.destroy();
        }
    }

    private void getAfterLoginConf() {
        // For "preg", a privacy modal with show 1 is queued. While the activity is not finishing,
        // the error page is hidden and, 200 ms later, removed from its parent. The field still
        // refers to the removed view, and any exception from the removal is only printed.
        HomeAbGroupController.getAfterLoginConf(mActivity, new HomeAbGroupController.HomeAbGroupControllerCallBack<HomeAbGroupController.HomeAbGroupControllerBean>() {
            @Override
            public void onSuccess(HomeAbGroupController.HomeAbGroupControllerBean data) {
                if (data == null) {
                    return;
                }
                // 是否需要登录后弹框
                if (BaseDefine.isClientFlag("preg")) {
                    if (data.privacy_clause_modal != null && data.privacy_clause_modal.show == 1) {
                        dialogPrivacy(data.privacy_clause_modal);
                    }
                }

                if (!mActivity.isFinishing()) {
                    mErrorPager.hideErrorPage();
                    // 删除布局
                    mErrorPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mErrorPager != null) {
                                ViewGroup parent = null;
                                try {
                                    parent = (ViewGroup) mErrorPager.getParent();
                                    parent.removeView(mErrorPager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                        }
                    }, 200);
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
     * For "preg", each reveal of the tab counts as a home entry; video pauses when hidden and
     * resumes when shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (BaseDefine.isClientFlag("preg")) {
            if (!hidden) {
                plusEnterHomeNum();
            }
        }
        if (mainAdapter != null) {
            if (hidden) {
                mainAdapter.getVideoManager().pausePlay();
            } else {
                mainAdapter.getVideoManager().startPlay();
            }
        }
    }

    /**
     * 是否显示里程碑
     */
    private boolean isShowMilepost() {
        // True when the milepost id differs from the stored "miles_store_id" and the stored bbid
        // or uid also differs. Each comparison uses different defaults, so two missing values
        // count as different. Example: with nothing stored, "" differs from any id and
        // "login_bbid" differs from "miles_bbid", giving true.
        if (mData != null && mData.pop != null && mData.pop.milepost != null) {
            if (!preferenceUtil.getString("miles_store_id", "").equals("" + mData.pop.milepost.id)
                    && (!preferenceUtil.getString("loginUser_bbid", "login_bbid").equals(preferenceUtil.getString("miles_store_bbid", "miles_bbid"))
                    || !preferenceUtil.getString("loginUser_uid", "login_uid").equals(preferenceUtil.getString("miles_store_uid", "miles_uid")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要提示绑定医院
     */
    private boolean isHospitaBinding() {
        // For bbtype 2, realPregDays is parsed, with 0 on failure, and weeks = days / 7, e.g. 90
        // gives 12. A hospital counts as bound when its id is non-empty and above 0. The prompt
        // needs an unbound hospital entry, at least 12 weeks and 86,400,000 ms (24 hours) since
        // the last showing stored for this bbid. For bbtype 3 only the 24-hour rule applies; other
        // types give false.
        if (mData != null && mData.preg_info != null && 2 == mData.preg_info.bbtype) {//准妈
            int weeks = 0;
            int days = 0;
            int realPregDays = 0;
            try {
                realPregDays = Integer.valueOf(mData.preg_mother_change.realPregDays);
            } catch (Exception e) {
                realPregDays = 0;
            }
            weeks = realPregDays / 7;
            days = realPregDays % 7;
            boolean temHospital_id = mData.pop != null && mData.pop.hospital != null
                    && !mData.pop.hospital.id.equals("") && Integer.valueOf(mData.pop.hospital.id) > 0;
            if (mData.pop != null && mData.pop.hospital != null && !temHospital_id && weeks >= 12) {
                String login_bbid = preferenceUtil.getString("loginUser_bbid", "");
                long localTime = preferenceUtil.getLong("last_set_hospital_dialog_showtime_" + login_bbid, 0);
                if (System.currentTimeMillis() - localTime >= 24 * 60 * 60 * 1000) {
                    return true;
                }
            }
        } else if (mData != null && mData.preg_info != null && 3 == mData.preg_info.bbtype) {//宝宝
            String login_bbid = preferenceUtil.getString("loginUser_bbid", "");
            long localTime = preferenceUtil.getLong("last_set_hospital_dialog_showtime_" + login_bbid, 0);
            if (System.currentTimeMillis() - localTime >= 24 * 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void receiveEvent(CustomDataObservable.EventTage eventTag, Object bundle) {
        // Only UPDATE_HOME_INDEX_SELECT_TYPE is handled; every other event is ignored.
        if (eventTag == CustomDataObservable.EventTage.UPDATE_HOME_INDEX_SELECT_TYPE) {
            refreshSpecialSubjectList();
        }

    }

    /**
     * 刷新专题模块的数据
     */
    private void refreshSpecialSubjectList() {
        // Only a non-empty list replaces special_subject_new, and then the adapter is refreshed; a
        // null mData or an empty reply leaves the list as it was. The loading dialog opens in
        // onBefore and closes on either reply.
        OkGo.get(BaseDefine.host + "/preg/newindex/getSpecialSubjectList")
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String responseBody, Call call, Response response) {
                        dismissLoadingDialog();
                        LmbRequestResult result = GsonParser.parseListResult(responseBody, PPFetusMainSpecialSubjectBean.class);
                        if ("0".equals(result.ret)) {
                            if (result.data != null
                                    && ((List<PPFetusMainSpecialSubjectBean>) result.data).size() > 0) {
                                if (mData == null) {
                                    return;
                                }
                                mData.special_subject_new = (List<PPFetusMainSpecialSubjectBean>) result.data;
                                mainAdapter.changeData(mData);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Holds the fragment weakly so a delayed message does not keep it alive, and skips the refresh
     * once it has been collected.
     */
    private static class FloatMainSubHandler extends Handler {
        WeakReference<NewPregMainSubFragment> mAct;

        public FloatMainSubHandler(NewPregMainSubFragment act) {
            mAct = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            NewPregMainSubFragment act = mAct.get();
            if (act != null) {
                act.mainAdapter.changeData(act.mData);
            }
        }
    }

    /**
     * Created in onCreateView with the list view; the scroll listeners forward every height and
     * state change to it for video playback.
     */
    ListVideoScrollMonitor scrollMonitor;

    /**
     * Set on the first touch scroll and cleared when the list goes idle, so the float event is
     * sent once per drag.
     */
    private boolean isScroll;
}
