/*
 * Shows the signed-in user's own profile page in a fragment and fills it from several separate
 * HTTP requests started in onCreateView. Parts of it are refreshed again on resume, on becoming
 * visible, on a local broadcast and after the VIP card page returns. The profile request posts its
 * raw body into the result LiveData, whose observer parses it on the main thread in
 * analysisUserDetail and binds counts, images, rows and click listeners. The level-upgrade request
 * chains the check-in request, whose SignBean drives the sign button through setSignState and is
 * read again by onClick. A native ad load renders its ads one after another through processAdData
 * and builds a slider banner in rlAds once every ad has reported back, while onScrollChanged fades
 * the title bar in and folds the VIP card.
 */
package com.lanravo.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeMediaListener;
import com.ad.sesdk.listener.NativeUnifiedAD;
import com.ad.sesdk.listener.show.ShowNativeADListener;
import com.ad.sesdk.show.ShowNativeAD;
import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.pregnancypartner.SelectHospitalAct;
import com.prirerix.home.main.bean.MineUserDetail;
import com.prirerix.home.main.common.PPHttpUrl;
import com.prirerix.home.main.common.PPMainLauncher;
import com.lanravo.pregnancypartner.PregAlbumAct;
import com.lanravo.pregnancypartner.AboutHospitalAct;
import com.prirerix.home.main.preg.rumor.InviteCodeActivity;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.prirerix.home.utils.PregManyDialogControl;
import com.lanravo.pregnancypartner.UserTopicListAct;
import com.lanravo.widget.ErrorPagerView;
import com.prirerix.home.widget.view.AdSliderAdapter;
import com.prirerix.home.widget.view.AdvertisementBean;
import com.prirerix.home.widget.view.GifView;
import com.prirerix.home.widget.view.MallHomePageScrollView;
import com.lanravo.preg.view.ScrollViewListener;
import com.prirerix.home.widget.view.WeightAdvertisementView;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaHelp.base.robot.HomeAbGroupController;
import com.lanravo.MaMaHelp.base.tryout.TryoutTools;
import com.lanravo.pregnancypartner.CollectionAct;
import com.lanravo.MaMaHelp.lib_web.ui.BaseWebView;
import com.lanravo.MaMaHelp.tryout.lib_trycenter.MyTryoutActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.FocusAndFansEnum;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.PublicData;
import com.lanravo.base.db.RecordDraftDao;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.entity.SignBean;
import com.lanravo.utils.Logcat;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.pregnancypartner.LoginAct2;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.MyAppointmentLiveAct;
import com.lanravo.pregnancypartner.MyFollowListAct;
import com.lanravo.pregnancypartner.PPScoreUpgradeDialog;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SettingAct;
import com.lanravo.pregnancypartner.SignInDialog5036;
import com.lanravo.pregnancypartner.UpdatePersonDataAct;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.record.AllTimeAxisRecordActivity;
import com.lanravo.skin.SkinUtil;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;
import com.lanravo.utils.ToolString;
import com.lanravo.utils.Tools;
import com.lanravo.widget.TitleHeaderBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ScrollViewListener so that initView can register this fragment on the page's
 * MallHomePageScrollView and receive every scroll offset in onScrollChanged; view clicks all
 * arrive in the single onClick below because initView passes this as the listener.
 */
public class PregMineFragment extends BaseFragment implements ScrollViewListener {
    private static final String TAG = "PregMineFragment";
    /**
     * Starts as true, so if nothing ever calls setUserVisibleHint the fragment counts as visible;
     * onResume, the upgrade dialog and the sign-in dialog all check it before showing anything.
     */
    private boolean isVisibleToUser = true;
    /**
     * Read from preferences in initView and sent as the uid parameter of every profile request; it
     * is empty when no uid is stored, and the request is still sent with that empty value.
     */
    private String uid;
    private RelativeLayout mRl_face;                                //头像模块

    private RelativeLayout mRl_ladou;                                //哺育豆
    private TextView mTxt_ladou_num;

    private RelativeLayout mRl_jifen;
    private TextView mTxt_jifen_num;

    private RelativeLayout mRl_xunzhang;
    private RelativeLayout mRl_question;
    private TextView mTxt_question_num;

    private RelativeLayout mRl_zhibo;
    private TextView mTxt_zhibo_num;

    private RelativeLayout mRl_shoucang;
    private RelativeLayout mRl_invitation;
    private RelativeLayout mRl_visit;
    private RelativeLayout mRl_album;
    private RelativeLayout mRl_lamall;
    private RelativeLayout mRl_more;
    private ImageView mIv_setting;
    private RelativeLayout mRl_fans;
    private RelativeLayout mRl_follow;
    private RelativeLayout mRl_picture;
    private RelativeLayout mRl_record;
    private RelativeLayout mRl_topics;
    private RelativeLayout mRl_sign;
    /**
     * Second sign-in entry, used instead of mRl_sign when the server supplies an icon URL for the
     * button; both carry the sign id as their tag.
     */
    private View rl_sign_2;

    private TextView mTxt_topics_num;
    private TextView mTxt_picture_num;
    private TextView mTxt_record_num;
    private TextView mTxt_follow_num;
    private TextView mTxt_fans_num;
    private TextView mTxt_visit_name;
    private ImageView album_img1, album_img2, album_img3;

    private ImageView mIv_qiandao_icon, iv_qiandao_icon2, iv_qiandao_icon3;
    private ImageView iv_animation;


    private ImageView mFace_iv; //头像
    private ImageView mIvVipMark; //VIP
    private ImageView mUserDecorate = null;
    private TextView mTxt_user_name;
    private TextView mTxt_sign;
    private TextView mTxt_signature;    //个性签名
    /**
     * Mirrors the last state passed to setSignState; onClick reads it to decide whether the
     * unsigned-click statistic is sent.
     */
    public boolean bSigned;
    private TextView nickname_tv;
    /**
     * Copied from the last parsed profile; the medal row opens it in a web page only when it is
     * non-empty, so taps before the first successful parse do nothing.
     */
    public String medal_url;
    private ImageView mTxt_grade; //等级
    private ProgressBar mPb_progress;
    private TextView mTxt_progress_text;

    private TitleHeaderBar tbTitle;
    private LinearLayout mLl_xunzhang_content;

    private RelativeLayout mRl_titile_bar;  //标题栏
    private View title_bottom_line;  //标题下面的隔线

    private RelativeLayout rlMineNotifi;
    private TextView tvMineNotifiInfo;

    private RelativeLayout rlBabyInfo;
    private RelativeLayout rlMamaInfo;
    private TextView tvBabyInfoTag;
    private TextView tv_mama_info;
    private TextView txtTryNum;

    private ErrorPagerView error_page_ll;
    private View yq_view_line;
    private ImageView iv_mine_unread;


    /**
     * Latest parsed profile, replaced on every successful parse; click handlers read it at click
     * time, so they act on the newest data rather than the data present when they were attached.
     */
    MineUserDetail mineUserDetail;
    /**
     * Set once, when the first level-up dialog is built, and never cleared, so each fragment
     * instance queues at most one upgrade dialog.
     */
    private PPScoreUpgradeDialog scoreUpgradeDialog;
    private View divider_ladou;

    private RelativeLayout rlAds; //广告

    /**
     * Kept so that refreshReceiver can drop an earlier registration and onDestroy can unregister
     * it.
     */
    private RefreshUserInfoReceiver refreshUserReceiver;
    /**
     * Host activity captured in onAttach; it is used as the Context for preferences, stats,
     * navigation and dialogs throughout, including inside network callbacks.
     */
    private Activity mActivity;

    private TextView txt_coin_num; //金币数量
    private TextView mTvMyGold; //我的金币
    private TextView mTvMyGoldUnit;
    private TextView mTvMyGoldLabel;
    private TextView mtvMyGoldMsg;
    private View mVMyWalletLayer; //我的钱包整体
    private TextView mTvMyWallet; //我的钱包
    private TextView mTvMyWalletUnit;
    private TextView mTvMyWalletLabel;
    private ConstraintLayout mClMyGold; //我的金币、钱包整体
    private TextView tv_shoucang;
    private ImageView mRecordNewImg, mAlbumNewImg;
    private ImageView iv_red_point;    //签到按钮红点
    private ImageView mIvMyGold; //我的金币icon
    private ImageView mIvMyWallet; //我的钱包icon

    private ImageView ivCard, ivCardShow;
    private FrameLayout flVip;
    /**
     * URL and status from the profile's vip block; a tap on either card image opens vipUrl only
     * when it is non-empty, and vipStatus is appended to the exposure and click statistics.
     */
    private String vipUrl;
    private int vipStatus;
    private ImageView ivBack;
    private TextView tvDraftNum;
    private RelativeLayout rlDraft;

    private RelativeLayout rlTry;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onCreate runs, because onCreate already passes mActivity to the statistics
        // call and to the ShowNativeAD constructor.
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle in) {
        super.onCreate(in);
        // Records a page statistic once per fragment creation, not once per view creation.
        ToolCollecteData.collectStringData(mActivity, "21104");
        // The ad loader is built and configured here but only asked to load in loadAd, which
        // onCreateView calls after initView has assigned rlAds, so the callbacks below always find
        // the container set.
        showNativeAD = new ShowNativeAD(mActivity);
        // Requests up to five ads, each sized to the full screen width by 120 dp, the same box
        // that initBanner later uses for the slider.
        showNativeAD.setCount(5);
        showNativeAD.setAdSize(LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.dp2px(120));
        showNativeAD.setShowNativeADListener(new ShowNativeADListener() {

            @Override
            public void onLoadSuccess(List<NativeUnifiedAD> adList) {
                Log.d(TAG, adList.toString());
                if (adList.size() > 0) {
                    totalAds = adList.size();
                    processAdData(adList.iterator());
                }
            }

            @Override
            public void onNoAD(int reason) {
                Log.d(TAG, "onNoAD");
                totalAds = 0;
                rlAds.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads ads only while the preference under this key reads "1"; the default is "1", so ads
     * load unless some other value has been stored.
     */
    private void loadAd() {
        if ("1".equals(PreferenceUtil.getInstance(getActivity()).getString("jdad406", "1"))) {
            showNativeAD.loadAD("6000065");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView must run first: it reads uid, shows the loading dialog and assigns every view
        // that the requests below touch in their callbacks.
        View view = inflater.inflate(R.layout.preg_mine_fragment, container, false);
        initView(view);
        // Starts all independent requests in parallel; getUserDetail's result reaches the page
        // through the LiveData observer registered below, the others write to their views directly
        // in their callbacks.
        getUserDetail(uid);
        reqUserUpgrade();
        refreshReceiver();
        getUserDecorate();
        loadAd();
        // Observing with the fragment as lifecycle owner means the parse runs on the main thread
        // and only while the fragment is started; a body posted before this line is still
        // delivered, since LiveData hands its latest value to a new observer.
        result.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String content) {
                analysisUserDetail(content);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible-only work: the sign check is repeated only after reqUserUpgrade has succeeded
        // once, so the first check stays the one chained from that request.
        if (isVisibleToUser) {
            if (isScoreIsRequest) {
                checkSignFor5036();
            }
            showSettingRedPrint();

            //草稿数量
            setDraftNum();
        }

        // Set by the VIP card tap; coming back from that page reloads the profile exactly once,
        // then the flag is cleared.
        if (isRefresh) {
            isRefresh = false;
            getUserDetail(uid);
        }
    }

    private void setDraftNum() {
        // Counts drafts off the main thread from two stores and writes the total in onPostExecute
        // on the main thread; the result is a string so that zero can be shown as empty.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                int type2Count = AppManagerWrapper.getInstance().getAppManger().getDraftCount(mActivity);
                int type1Count = RecordDraftDao.getInstance().getCount(mActivity);
                int draftCount = type1Count + type2Count;
                // For example 1 record draft plus 2 other drafts gives "3", while 0 plus 0 gives
                // "" and the badge shows no text.
                return draftCount != 0 ? draftCount + "" : "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                tvDraftNum.setText(StringUtils.isEmpty(result) ? "" : result);
            }
        }.execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isAdded() && isVisibleToUser) {
            setDraftNum();
            checkSignFor5036();
        }
    }

    /**
     * Becomes true on the first successful response of reqUserUpgrade and is never reset; onResume
     * uses it to avoid issuing a sign check before that first one.
     */
    private boolean isScoreIsRequest = false;

    /**
     * Asks the server whether the user's level rose since the last check, may queue a level-up
     * dialog, and then starts checkSignFor5036, so the sign check and its dialog follow the
     * upgrade dialog in the queue.
     */
    private void reqUserUpgrade() {
        OkGo.get(BaseDefine.host + "/user/home/upgrade_new")
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Set before parsing, so even an unparsable body enables the sign check in
                        // onResume.
                        isScoreIsRequest = true;
                        try {
                            JSONObject jsonObjectAll = TryoutTools.parseJSONObject(s);
                            // An unparsable body returns here, which also skips the chained sign
                            // check below; the same happens when the data field is not valid JSON.
                            if (jsonObjectAll == null)
                                return;
                            String ret = jsonObjectAll.optString("ret");
                            String data = jsonObjectAll.optString("data");
                            if ("0".equals(ret) && !TextUtils.isEmpty(data)) {
                                JSONObject json = TryoutTools.parseJSONObject(data);
                                if (json == null)
                                    return;
                                int last_lv = json.optInt("last_lv");//上次等级
                                int current_lv = json.optInt("lv");//当前等级
                                String image = json.optString("preg_grade_img");
                                // The url field holds a JSON object encoded as a string; if it
                                // does not parse, the dialog gets an empty url.
                                JSONObject urlObj = TryoutTools.parseJSONObject(json.optString("url"));
                                String url = "";
                                if (urlObj != null) {
                                    url = urlObj.optString("url");
                                }
                                // The dialog needs all five conditions, for example last_lv 3 and
                                // lv 4 with a non-empty image while the app is in front and the
                                // page visible; equal or lower levels, or a dialog already built,
                                // show nothing.
                                if (current_lv > last_lv && !TextUtils.isEmpty(image) && Tools.isAppInAction(mActivity) && isVisibleToUser && null == scoreUpgradeDialog) {
                                    scoreUpgradeDialog = new PPScoreUpgradeDialog(mActivity, image, url);
                                    PregManyDialogControl.pushIntoDialog(scoreUpgradeDialog);
                                }
                            }
                            // Reached for any parsed outer body, including a non-zero ret, so the
                            // sign state is still fetched when there is no upgrade.
                            checkSignFor5036();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Fetches today's sign-in state, replaces mSignBean with it, may queue the sign-in popup, and
     * switches the sign button between its signed and unsigned looks.
     */
    private void checkSignFor5036() {
        OkGo.get(PregDefine.host + "/user/checkin/sign")
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only a "0" ret with an object under data is used; anything else
                            // leaves mSignBean and the button as they were.
                            if ("0".equalsIgnoreCase(jsonObject.optString("ret")) && jsonObject.has("data") && jsonObject.optJSONObject("data") != null) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // A fresh bean replaces the old one, so fields missing from this
                                // response do not carry over from an earlier one.
                                mSignBean = new SignBean();
                                mSignBean.parseData(data);
                                // The popup is built only when a popup picture is supplied, and
                                // queued only while the page is visible and the activity is not
                                // finishing.
                                if (!ToolString.isEmpty(mSignBean.pop_pic)) {
                                    SignInDialog5036 signInDialog = new SignInDialog5036(mActivity, mSignBean);
                                    if (isVisibleToUser && null != mActivity && !mActivity.isFinishing()) {
                                        PregManyDialogControl.pushIntoDialog(signInDialog);
                                    }

                                }
                                // Publishes the status in a static field of MainAct so other
                                // screens can read the latest sign state.
                                MainAct.status = mSignBean.status;
                                //0:未签到
                                mRl_sign.setTag(mSignBean.id);
                                rl_sign_2.setTag(mSignBean.id);
                                // Status "0" is the unsigned case; every other value, including
                                // empty, is treated as signed.
                                if ("0".equals(mSignBean.status)) {
                                    setSignState(false, mSignBean.checkin_btn);
                                    ToolCollecteData.collectStringData(getContext(), "21471", mSignBean.id + "| | | | ");
                                } else {
                                    setSignState(true, mSignBean.checkin_btn);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Carries the raw profile body from the network callback to analysisUserDetail; postValue can
     * be called from any thread, and if two bodies are posted before delivery only the later one
     * is parsed.
     */
    MutableLiveData<String> result = new MutableLiveData<>();

    /**
     * Starts as an empty bean so onClick can read its status before the first sign check
     * completes.
     */
    SignBean mSignBean = new SignBean();

    /**
     * @param bSign 是否签到
     * @param url   签到按钮图标
     */
    private void setSignState(boolean bSign, String url) {
        // Two layouts exist: with no icon URL the text button mRl_sign is used, otherwise the icon
        // button rl_sign_2; the breathing animation at the end depends only on bSign.
        bSigned = bSign;
        // Text mode: unsigned shows white text, the arrow and the animation view; signed shows
        // green text and hides both images.
        if (TextUtils.isEmpty(url)) {
            if (!bSign) {//显示未签到
                mRl_sign.setVisibility(View.VISIBLE);
                mTxt_sign.setText("签到");
                mTxt_sign.setTextColor(Color.WHITE);
                mIv_qiandao_icon.setVisibility(View.VISIBLE);
                iv_animation.setVisibility(View.VISIBLE);

            } else {//显示已签到。
                mRl_sign.setVisibility(View.VISIBLE);
                mTxt_sign.setText("已签到");//已签到
                mTxt_sign.setTextColor(0xff4fbea2);
                mIv_qiandao_icon.setVisibility(View.GONE);
                iv_animation.setVisibility(View.GONE);

            }
        } else {
            // Icon mode hides the text button and its animation and shows the icon button, with
            // the red dot only while unsigned.
            iv_animation.setVisibility(View.GONE);  //隐藏签到按钮的动画
            mRl_sign.setVisibility(View.GONE);      //隐藏原来签到按钮
            rl_sign_2.setVisibility(View.VISIBLE);  //显示图标签到按钮

            if (bSign) {
                iv_red_point.setVisibility(View.GONE);
            } else {
                iv_red_point.setVisibility(View.VISIBLE);
            }

            // URLs ending in "gif" are loaded into iv_qiandao_icon2; the load happens only while
            // that view has no drawable, so repeated sign checks do not restart the animation.
            if (url.endsWith("gif")) {
                //显示gif
                iv_qiandao_icon3.setVisibility(View.GONE);
                if (iv_qiandao_icon2.getDrawable() == null && null != mActivity && !mActivity.isFinishing()) {
                    ImageLoaderNew.loadGif(iv_qiandao_icon2, url, DefaultImageLoadConfig.getConfigFromDefGif(R.drawable.pp_v5031_qiandao_default_qd4), null);
                }
            } else {
                //显示普通图片
                iv_qiandao_icon2.setVisibility(View.GONE);
                // Static icons are reloaded on every call into iv_qiandao_icon3, with a bundled
                // drawable used by the loader config while loading or on failure.
                iv_qiandao_icon3.setVisibility(View.VISIBLE);
                if (null != mActivity && !mActivity.isFinishing()) {
                    ImageLoaderNew.loadStringRes(iv_qiandao_icon3, url, DefaultImageLoadConfig.getConfigFromDef(R.drawable.pp_v5031_qiandao_default_qd4));
                }
            }

        }
        // The cast requires iv_animation's background to be an AnimationDrawable or null; the
        // frame animation runs only while unsigned and is stopped otherwise.
        AnimationDrawable anim = (AnimationDrawable) iv_animation.getBackground();
        if (anim != null && !bSign) {
            anim.start();
        } else if (anim != null) {
            anim.stop();
        }
    }

    /**
     * Set when the VIP card page is opened, so that onResume reloads the profile once on return.
     */
    private boolean isRefresh = false;
    /**
     * Decoration image URL and id from getUserDecorate; exposureDecorate re-sends the exposure
     * statistic only when the URL is non-empty.
     */
    String baby_hat = "";
    String baby_hat_id = "";

    /**
     * Every view registered in initView arrives here and is matched by identity; each branch
     * records its statistics and then navigates, and branches that need server data check it first
     * and do nothing or fall back when it is missing.
     */
    @Override
    public void onClick(View v) {
        if (v == mRl_face) {
            ToolCollecteData.collectStringData(mActivity, "21204", "3| | | | ");
            Intent intent = new Intent();
            intent.putExtra("uid", uid);
            intent.setClass(mActivity, UserDetailAct.class);
            mActivity.startActivity(intent);
        } else if (v == mRl_ladou) {//点哺育豆
            ToolCollecteData.collectStringData(mActivity, "21204", "8| | | | ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("User_click", "15");
            MobclickAgent.onEvent(mActivity, "YQ10031", map);
            ToolCollecteData.collectStringData(mActivity, "21106");

            ToolCollecteData.collectStringData(mActivity, "20002", "5");

            AppManagerWrapper.getInstance().getAppManger().startGoldMyActivity(mActivity);

        } else if (v == mPb_progress) {
            ToolCollecteData.collectStringData(mActivity, "21204", "9| | | | ");
            String scroeTaskH5Url = PreferenceUtil.getInstance(mActivity).getString("score_skip_url", "");
            Logcat.dLog("scroeTaskH5Url = " + scroeTaskH5Url);
            if (!ToolString.isEmpty(scroeTaskH5Url)) {
                AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mActivity, scroeTaskH5Url);
            }
        } else if (v == mRl_jifen) {
            ToolCollecteData.collectStringData(mActivity, "21204", "9| | | | ");
            String scroeTaskH5Url = PreferenceUtil.getInstance(mActivity).getString("bbang_tuan", "");

            if (!ToolString.isEmpty(scroeTaskH5Url)) {
                AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mActivity, scroeTaskH5Url);
            }
        } else if (v == mRl_xunzhang) {//点勋章
            ToolCollecteData.collectStringData(mActivity, "21204", "10| | | | ");
            // medal_url is only known after a successful profile parse; before that the tap
            // records the statistic and stops.
            if (!TextUtils.isEmpty(medal_url)) {
                WebViewAct.startInstance(mActivity, "我的勋章", medal_url);
            }
        } else if (v == mRl_question) {//点我的提问
            ToolCollecteData.collectStringData(mActivity, "21204", "11| | | | ");
            AppManagerWrapper.getInstance().getAppManger().startMineQAActivityNew(mActivity);
        } else if (v == mRl_zhibo) {//我的预约直播
            ToolCollecteData.collectStringData(mActivity, "21204", "12| | | | ");
            MyAppointmentLiveAct.startMyAppointmentLiveAct(mActivity);
        } else if (v == mRl_shoucang) {
            ToolCollecteData.collectStringData(mActivity, "21204", "13| | | | ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("User_click", "9");
            MobclickAgent.onEvent(mActivity, "YQ10031", map);
            CollectionAct.startMyFavoritesActivity(mActivity, AppManagerWrapper.getInstance().getAppManger().getUid(mActivity));
        } else if (v == mRl_invitation) {        //填写邀请码
            ToolCollecteData.collectStringData(mActivity, "21204", "14| | | | ");
            InviteCodeActivity.startInstance(mActivity);
        } else if (v == mRl_visit) {//我的医院
            // With a hospital id in the latest profile the hospital page opens; otherwise,
            // including when no profile has loaded, the selection screen opens. In both paths
            // bbtype "3" and "2" pick different prefixes for the same statistic, and other values
            // send none.
            if (mineUserDetail != null && mineUserDetail.userinfo != null && mineUserDetail.userinfo.my_mch_info != null && !TextUtils.isEmpty(mineUserDetail.userinfo.my_mch_info.id)) {
                AboutHospitalAct.startActivity(mActivity, mineUserDetail.userinfo.my_mch_info.id);
                ToolCollecteData.collectStringData(mActivity, "21250", "3|" + mineUserDetail.userinfo.my_mch_info.id + "| | | ");
                if ("3".equals(mineUserDetail.userinfo.bbtype)) {
                    ToolCollecteData.collectStringData(mActivity, "21585", "2|" + mineUserDetail.userinfo.my_mch_info.id + "|2| | ");
                } else if ("2".equals(mineUserDetail.userinfo.bbtype)) {
                    ToolCollecteData.collectStringData(mActivity, "21585", "1|" + mineUserDetail.userinfo.my_mch_info.id + "|2| | ");
                }
            } else {
                if (mineUserDetail != null && mineUserDetail.userinfo != null) {
                    if ("3".equals(mineUserDetail.userinfo.bbtype)) {
                        ToolCollecteData.collectStringData(mActivity, "21585", "2| |2| | ");
                    } else if ("2".equals(mineUserDetail.userinfo.bbtype)) {
                        ToolCollecteData.collectStringData(mActivity, "21585", "1| |2| | ");
                    }
                }

                ToolCollecteData.collectStringData(mActivity, "21250", "4| | | | ");
                ToolCollecteData.collectStringData(mActivity, "21204", "15| | | | ");
                Intent intent = new Intent();
                intent.setClass(mActivity, SelectHospitalAct.class);
                startActivity(intent);
            }

        } else if (v == mRl_album) {     //相册
            // Counts album taps across sessions in preferences; for example a stored 4 becomes 5
            // on this tap and the new-badge is hidden from then on, while counts below 5 leave it
            // as the layout set it.
            int albumClickTimes = PreferenceUtil.getInstance(mActivity).getInt("albumClickTimes", 0);
            albumClickTimes++;
            PreferenceUtil.getInstance(mActivity).saveInt("albumClickTimes", albumClickTimes);
            if (albumClickTimes >= 5) {
                mAlbumNewImg.setVisibility(View.GONE);
            }

            Intent intent = new Intent();
            intent.setClass(mActivity, PregAlbumAct.class);
            intent.putExtra("uid", uid);

            startActivity(intent);

            ToolCollecteData.collectStringData(mActivity, "21524", " | | | | ");

        } else if (v == mRl_more) {    //点更多
            ToolCollecteData.collectStringData(mActivity, "21204", "17| | | | ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("User_click", "21");
            MobclickAgent.onEvent(mActivity, "YQ10031", map);
            WebViewAct.startInstance(mActivity, "帮助与反馈", PPHttpUrl.HELP_BACKFEED_H5_URL);
        } else if (v == mIv_setting) {  //设置
            SettingAct.startSettingAct(mActivity);
            ToolCollecteData.collectStringData(mActivity, "21204", "2| | | | ");
        } else if (v == mRl_fans) {  //粉丝
            ToolCollecteData.collectStringData(mActivity, "21204", "7| | | | ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("User_click", "3");
            MobclickAgent.onEvent(mActivity, "YQ10031", map);
            AppManagerWrapper.getInstance().getAppManger().startFocusAndFansActivity(mActivity, uid, FocusAndFansEnum.Fans);
        } else if (v == mRl_follow) {  //我的关注
            ToolCollecteData.collectStringData(mActivity, "21204", "6| | | | ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("User_click", "2");
            MobclickAgent.onEvent(mActivity, "YQ10031", map);
            MyFollowListAct.startMyFollowListAct(mActivity, uid);
        } else if (v == mRl_picture) {  //点我的图片
            ToolCollecteData.collectStringData(mActivity, "21204", "5| | | | ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("User_click", "8");
            MobclickAgent.onEvent(mActivity, "YQ10031", map);

            Intent intent = new Intent();
            intent.setClass(mActivity, PregAlbumAct.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
        } else if (v == mRl_record) {   //点记录
            ToolCollecteData.collectStringData(mActivity, "21522", " | | | | ");
            // Same counting rule as the album, with a threshold of 10: the tenth and later taps
            // hide the record badge.
            int recordClickTimes = PreferenceUtil.getInstance(mActivity).getInt("recordClickTimes", 0);
            recordClickTimes++;
            PreferenceUtil.getInstance(mActivity).saveInt("recordClickTimes", recordClickTimes);
            if (recordClickTimes >= 10) {
                mRecordNewImg.setVisibility(View.GONE);
            }
            AllTimeAxisRecordActivity.startAllRecordActivity(mActivity, AppManagerWrapper.getInstance().getAppManger().getUid(mActivity));
        } else if (v == mRl_topics) {   //我的话题
            ToolCollecteData.collectStringData(mActivity, "21204", "4| | | | ");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("User_click", "10");
            MobclickAgent.onEvent(mActivity, "YQ10031", map);
            UserTopicListAct.start(mActivity, uid);
        } else if (v == mRl_sign || v == rl_sign_2) {   //签到
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("User_click", "16");
            MobclickAgent.onEvent(mActivity, "YQ10031", map);
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("signin", "2");
            MobclickAgent.onEvent(mActivity, "YQ10036", map2);
            ToolCollecteData.collectStringData(mActivity, "21204", "1| | | | ");
            // The tag holds the sign id set by checkSignFor5036; before that check completes it is
            // null and "0" is sent instead.
            String id = (String) v.getTag();
            if (TextUtils.isEmpty(id)) {
                id = "0";
            }
            // bSigned reflects the last setSignState call, so this statistic is sent only for taps
            // while the button shows the unsigned state.
            if (!bSigned) { //未签到埋点
                ToolCollecteData.collectStringData(getContext(), "21472", id + "| | | | ");
            }
            // Reads the status of the current mSignBean, which starts empty, so taps before the
            // first check report "2".
            ToolCollecteData.collectStringData(mActivity, "21776", ("0".equals(mSignBean.status) ? "1" : "2") + "| | | | ");

            // The sign page opens only when the last sign check supplied an h5 URL.
            if (mSignBean != null && !TextUtils.isEmpty(mSignBean.h5)) {
                AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mActivity, mSignBean.h5);
            }
        } else if (v == rlMineNotifi) {
            ToolCollecteData.collectStringData(mActivity, "21245");

            jump();

        } else if (v == rlDraft) { //草稿
            AppManagerWrapper.getInstance().getAppManger().startDraftListActivity(mActivity);
        } else if (v == rlBabyInfo) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Set_click", "10");
            MobclickAgent.onEvent(mActivity, "YQ10032", map);
            PPMainLauncher.startBabyListAct(mActivity);
        } else if (v == rlMamaInfo) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Set_click", "1");
            MobclickAgent.onEvent(mActivity, "YQ10032", map);
            Intent intent = new Intent();
            intent.setClass(mActivity, UpdatePersonDataAct.class);
            startActivity(intent);
        } else if (v == rlTry) { //我的试用
            ToolCollecteData.collectStringData(mActivity, "21204", "19| | | | ");
            Intent intent = new Intent(mActivity, MyTryoutActivity.class);
            startActivity(intent);
            if (mineUserDetail != null && mineUserDetail.my_try != null) {
                recordMyTry(mineUserDetail.my_try.id);
            }
        } else if (v == ivCard || v == ivCardShow) { //会员卡
            // Opening the card page also arms isRefresh, so the profile is reloaded when the user
            // comes back in onResume.
            if (!TextUtils.isEmpty(vipUrl)) {
                AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mActivity, vipUrl);
                ToolCollecteData.collectStringData(mActivity, "21680", vipStatus + "" + "|1| | | ");
                isRefresh = true;
            }
        } else if (v == ivBack) {
            // Finishes the host activity, since this page can be shown full screen with its own
            // back button.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void refreshReceiver() {
        // Listens for the local "refresh_userinfo_detail" broadcast; any earlier receiver is
        // unregistered first, so recreating the view does not leave two receivers reloading the
        // profile.
        IntentFilter filter = new IntentFilter("refresh_userinfo_detail");
        if (refreshUserReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(refreshUserReceiver);
        refreshUserReceiver = new RefreshUserInfoReceiver();
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(refreshUserReceiver, filter);
    }

    private void initView(View view) {
        // The loading dialog opened here is closed by getUserDetail's success or error callback.
        showLoadingDialog();
        // The uid comes from the stored login; it is read once per view creation, so a later login
        // change is picked up only when the view is rebuilt.
        uid = PreferenceUtil.getInstance(mActivity).getString("loginUser_uid", "");

        mUserDecorate = (ImageView) view.findViewById(R.id.preg_mine_fragment_user_decorate);
        GifView mUserDecorateGif = (GifView) view.findViewById(R.id.preg_mine_fragment_user_decorate_gif);
        mUserDecorateGif.setVisibility(View.GONE);

        mRl_face = (RelativeLayout) view.findViewById(R.id.rl_face);

        RelativeLayout mRl_userinfo = (RelativeLayout) view.findViewById(R.id.userinfo_rl);
        MallHomePageScrollView scrollView = (MallHomePageScrollView) view.findViewById(com.lanravo.R.id.scrollView);
        mRl_titile_bar = (RelativeLayout) view.findViewById(R.id.rl_titile_bar);
        // Returning true consumes every touch on the title bar, so taps on it never reach the
        // scrolled content underneath.
        mRl_titile_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mFace_iv = (ImageView) view.findViewById(com.lanravo.record.R.id.face_iv);      //头像
        mIvVipMark = (ImageView) view.findViewById(com.lanravo.record.R.id.iv_vip_mark);
        mTxt_user_name = (TextView) view.findViewById(com.prirerix.home.R.id.txt_user_name);//名字
        mTxt_grade = (ImageView) view.findViewById(R.id.txt_grade);//等级
        mPb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        mTxt_progress_text = (TextView) view.findViewById(R.id.txt_progress_text);
        mTxt_signature = (TextView) view.findViewById(R.id.txt_signature);//个性签名
        mTxt_sign = (TextView) view.findViewById(R.id.txt_sign);//签到
        rl_sign_2 = view.findViewById(R.id.rl_sign_2);
        iv_qiandao_icon2 = view.findViewById(R.id.iv_qiandao_icon2);
        iv_qiandao_icon3 = view.findViewById(R.id.iv_qiandao_icon3);
        mTxt_topics_num = (TextView) view.findViewById(R.id.txt_topics_num);//话题条数
        mTxt_picture_num = (TextView) view.findViewById(R.id.txt_picture_num);//图片条数
        mTxt_record_num = (TextView) view.findViewById(com.prirerix.home.R.id.txt_record_num);//记录条数
        mTxt_follow_num = (TextView) view.findViewById(R.id.txt_follow_num);//关注条数
        mTxt_fans_num = (TextView) view.findViewById(R.id.txt_fans_num);//粉丝条数

        mRl_ladou = (RelativeLayout) view.findViewById(R.id.rl_ladou);//哺育豆模块
        mTxt_ladou_num = (TextView) view.findViewById(R.id.txt_ladou_num);//哺育豆条数
        mRl_jifen = (RelativeLayout) view.findViewById(R.id.rl_jifen);//积分模块
        mTxt_jifen_num = (TextView) view.findViewById(R.id.txt_jifen_num);//积分条数
        mRl_xunzhang = (RelativeLayout) view.findViewById(R.id.rl_xunzhang);//勋章模块
        mRl_question = (RelativeLayout) view.findViewById(R.id.rl_question);//提问模块
        mTxt_question_num = (TextView) view.findViewById(R.id.txt_question_num);//提问条数

        mRl_zhibo = (RelativeLayout) view.findViewById(R.id.rl_zhibo);//直播
        mTxt_zhibo_num = (TextView) view.findViewById(R.id.txt_zhibo_num);//直播条数

        mRl_shoucang = (RelativeLayout) view.findViewById(R.id.rl_shoucang);   //收藏模块
        mRl_invitation = (RelativeLayout) view.findViewById(R.id.rl_invitation);   //填写邀请码
        mRl_visit = (RelativeLayout) view.findViewById(R.id.rl_visit);//我的医院模块
        mRl_album = (RelativeLayout) view.findViewById(R.id.rl_album);//相册
        txt_hospital_name = (TextView) view.findViewById(R.id.txt_hospital_name);
        mTxt_visit_name = (TextView) view.findViewById(R.id.txt_visit_name);//医院名字
        mRl_lamall = (RelativeLayout) view.findViewById(R.id.rl_lamall);//商城模块
        mRl_more = (RelativeLayout) view.findViewById(R.id.rl_more);//查看更多模块
        mIv_setting = (ImageView) view.findViewById(R.id.iv_setting);//设置
        mRl_fans = (RelativeLayout) view.findViewById(R.id.rl_fans);//粉丝
        mRl_follow = (RelativeLayout) view.findViewById(R.id.rl_follow);//关注
        mRl_picture = (RelativeLayout) view.findViewById(R.id.rl_picture);//图片模块
        mRl_record = (RelativeLayout) view.findViewById(R.id.rl_record);//记录模块
        mRl_topics = (RelativeLayout) view.findViewById(R.id.rl_topics);//话题模块
        mRl_sign = (RelativeLayout) view.findViewById(R.id.rl_sign);//签到
        mIv_qiandao_icon = (ImageView) view.findViewById(R.id.iv_qiandao_icon);  //签到 箭头
        nickname_tv = (TextView) view.findViewById(com.lanravo.record.R.id.nickname_tv);   //标题
        /*勋章列表*/
        mLl_xunzhang_content = (LinearLayout) view.findViewById(R.id.ll_xunzhang_content);

        iv_animation = (ImageView) view.findViewById(R.id.iv_animation);//签到，呼吸动画

        yq_view_line = view.findViewById(R.id.yq_view_line);

        iv_mine_unread = (ImageView) view.findViewById(R.id.iv_mine_unread); //设置处是否有未读
        rlMineNotifi = (RelativeLayout) view.findViewById(R.id.rl_mine_notifi);
        tvMineNotifiInfo = (TextView) view.findViewById(R.id.tv_mine_notifi_info);

        rlDraft = (RelativeLayout) view.findViewById(R.id.rl_draft);
        tvDraftNum = (TextView) view.findViewById(R.id.tv_draft_num);

        rlBabyInfo = (RelativeLayout) view.findViewById(R.id.rl_baby_info);
        rlMamaInfo = (RelativeLayout) view.findViewById(R.id.rl_mama_info);
        tvBabyInfoTag = (TextView) view.findViewById(R.id.tv_baby_info_tag);
        error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
        tv_shoucang = (TextView) view.findViewById(R.id.tv_shoucang);
        album_img1 = view.findViewById(R.id.album_img1);
        album_img2 = view.findViewById(R.id.album_img2);
        album_img3 = view.findViewById(R.id.album_img3);
        mRecordNewImg = view.findViewById(R.id.record_new);
        mAlbumNewImg = view.findViewById(R.id.album_new);
        title_bottom_line = view.findViewById(com.lanravo.R.id.title_bottom_line);
        tv_mama_info = view.findViewById(R.id.tv_mama_info);

        divider_ladou = view.findViewById(R.id.divider_ladou);
        //金币，钱包
        mClMyGold = view.findViewById(R.id.cl_my_gold); //我的金币、钱包整体

        mIvMyGold = view.findViewById(R.id.iv_my_gold); //我的金币图标
        mTvMyGold = view.findViewById(R.id.tv_my_gold);  //我的金币
        mTvMyGoldUnit = view.findViewById(R.id.tv_my_gold_unit);
        mtvMyGoldMsg = view.findViewById(R.id.tv_my_gold_msg);

        mIvMyWallet = view.findViewById(R.id.iv_my_wallet); //我的钱包图标
        mTvMyWallet = view.findViewById(R.id.tv_my_wallet); //我的钱包
        mTvMyWalletUnit = view.findViewById(R.id.tv_my_wallet_unit);
        mVMyWalletLayer = view.findViewById(R.id.v_my_wallet_layer);  //我的钱包整体

        mTvMyGoldLabel = view.findViewById(R.id.tv_my_gold_label);
        mTvMyWalletLabel = view.findViewById(R.id.tv_my_wallet_label);
        iv_red_point = view.findViewById(R.id.iv_red_point);

        ivCard = view.findViewById(R.id.iv_card_layout);
        ivCardShow = view.findViewById(R.id.iv_card_layout_show);
        flVip = view.findViewById(R.id.fl_vip);
        ivBack = view.findViewById(com.lanravo.lib_home.R.id.iv_back);

        txt_coin_num = view.findViewById(com.prirerix.home.R.id.txt_coin_num);

        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                showLoadingDialog();
                getUserDetail(uid);
            }
        });
        tbTitle = view.findViewById(com.lanravo.R.id.tb_title);
        rlTry = view.findViewById(R.id.rl_try);
        txtTryNum = view.findViewById(R.id.txt_try_num);
        // The title bar starts with a white background at alpha 0 and an invisible nickname;
        // onScrollChanged raises both as the page scrolls.
        tbTitle.setBackgroundColor(Color.WHITE);
        tbTitle.getBackground().mutate().setAlpha(0);
        nickname_tv.setAlpha(0);

        rlAds = (RelativeLayout) view.findViewById(R.id.rl_ads);


        scrollView.setScrollViewListener(this);

        mRl_ladou.setOnClickListener(this);
        mRl_jifen.setOnClickListener(this);
        mRl_xunzhang.setOnClickListener(this);
        mRl_zhibo.setOnClickListener(this);
        mRl_shoucang.setOnClickListener(this);
        mRl_invitation.setOnClickListener(this);
        mRl_visit.setOnClickListener(this);
        mRl_album.setOnClickListener(this);
        mRl_lamall.setOnClickListener(this);
        mRl_more.setOnClickListener(this);
        mIv_setting.setOnClickListener(this);
        mRl_fans.setOnClickListener(this);
        mRl_follow.setOnClickListener(this);
        mRl_picture.setOnClickListener(this);
        mRl_record.setOnClickListener(this);
        mRl_topics.setOnClickListener(this);
        mRl_sign.setOnClickListener(this);
        rl_sign_2.setOnClickListener(this);
        mRl_question.setOnClickListener(this);
        mRl_face.setOnClickListener(this);

        rlMineNotifi.setOnClickListener(this);
        rlDraft.setOnClickListener(this);
        rlMamaInfo.setOnClickListener(this);
        rlBabyInfo.setOnClickListener(this);

        mPb_progress.setOnClickListener(this);
        rlTry.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        ivCard.setOnClickListener(this);
        ivCardShow.setOnClickListener(this);

        //动态适配不同手机的标题高度
        int statusBarHeight = 0;
        // The header height is 137 dp, plus the status bar height on KITKAT and later; for example
        // at 3 px per dp with a 72 px status bar this gives 411 + 72 = 483 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //状态栏高度
            statusBarHeight = LocalDisplay.STATUS_BAR_HEIGHT;
            statusBarHeight = LocalDisplay.dp2px(137) + statusBarHeight;
        } else {
            statusBarHeight = LocalDisplay.dp2px(137);
        }
        mRl_userinfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        ToolCollecteData.collectStringData(mActivity, "20002", "1");

        // An empty or "E" record group shows only the picture row; any other group shows the
        // record and album rows instead and sends their exposure statistics.
        if (TextUtils.isEmpty(PublicData.record_user_group) || "E".equals(PublicData.record_user_group)) {
            mRl_record.setVisibility(View.GONE);
            mRl_picture.setVisibility(View.VISIBLE);
            mRl_album.setVisibility(View.GONE);
        } else {
            mRl_record.setVisibility(View.VISIBLE);
            mRl_picture.setVisibility(View.GONE);
            mRl_album.setVisibility(View.VISIBLE);
            ToolCollecteData.collectStringData(mActivity, "21523", " | | | | ");
            ToolCollecteData.collectStringData(mActivity, "21525", " | | | | ");
        }

    }

    /**
     * 孕期显示 我的产检医院，否则显示 我的儿保医院
     */
    private TextView txt_hospital_name; //我的产检医院 -> 我的儿保医院
    /**
     * Set once by vipAnimator and never cleared, so the card fold runs at most once per fragment
     * instance.
     */
    boolean isFloded; //会员卡是否已折叠


    /**
     * Loads the profile for the given uid; the body is not parsed here but posted to the result
     * LiveData, so parsing happens in the observer on the main thread.
     */
    private void getUserDetail(String uid) {
        OkGo.get(PregDefine.host + "/preg/home/index")
                .params("uid", uid)
                .params("from", "my")
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Success hides the error page and the loading dialog whatever the body
                        // says; the error callback only closes the dialog, and the error page's
                        // retry button calls this method again.
                        error_page_ll.hideErrorPage();
                        dismissLoadingDialog();
                        result.postValue(s);

                        // The hospital row title depends on whether the user is currently
                        // pregnant, read from local state rather than from the response.
                        if (PregHomeTools.isStateOfPregnancy(mActivity)) {
                            txt_hospital_name.setText("我的产检医院");
                        } else {
                            txt_hospital_name.setText("我的儿保医院");
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoadingDialog();
                    }
                });

    }

    //解析资料
    private void analysisUserDetail(String s) {
        // ret starts at "-99" so that a body which fails to parse falls through to the last
        // branch, where the empty msg means no toast is shown.
        String ret = "-99";
        String msg = "";
        JSONObject dataObj1 = null;
        try {
            JSONObject jsonObj = new JSONObject(s);
            ret = jsonObj.optString("ret");
            msg = jsonObj.optString("msg");
            dataObj1 = jsonObj.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only ret "0" with a data object binds the page; "100001" opens the login screen, and any
        // other ret shows the server message when there is one.
        if ("0".equals(ret) && dataObj1 != null) {
            mineUserDetail = MineUserDetail.paseJsonData(dataObj1);

            setVipView(mineUserDetail.vip);

            // Values that other screens read later are saved to preferences before any view is
            // bound.
            PreferenceUtil.getInstance(mActivity).saveString("sp_constellation", mineUserDetail.userinfo.constellation);
            PreferenceUtil.getInstance(mActivity).saveString("loginUser_city", mineUserDetail.userinfo.city);
            try {
                // The two integer flags become booleans, 1 meaning true and anything else false;
                // the try keeps a failure here from stopping the rest of the binding.
                PreferenceUtil.getInstance(mActivity).saveBoolean("off_shuiyin", mineUserDetail.userinfo.is_img_mark == 1);
                PreferenceUtil.getInstance(mActivity).saveBoolean("off_skip_video_header_end", mineUserDetail.userinfo.is_jump_vedio_he == 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageLoaderNew.loadStringRes(mFace_iv, mineUserDetail.userinfo.face, DefaultImageLoadConfig.getRoundedBlueOptions());
            if (mineUserDetail.userinfo.is_vip == 1) {
                ImageLoaderNew.loadStringRes(mIvVipMark, mineUserDetail.userinfo.vip_icon, DefaultImageLoadConfig.defConfigBuilder().build());
                mIvVipMark.setVisibility(View.VISIBLE);
            } else {
                mIvVipMark.setVisibility(View.GONE);
            }
            mTxt_user_name.setText(mineUserDetail.userinfo.nickname);
            mTxt_topics_num.setText(mineUserDetail.userinfo.posts);
            mTxt_picture_num.setText(mineUserDetail.userinfo.album_photo);
            // String.valueOf keeps the numeric count from being taken by setText(int) as a string
            // resource id; the other counts are set as the strings received.
            mTxt_record_num.setText(String.valueOf(mineUserDetail.userinfo.record_counts));
            tv_mama_info.setText(TextUtils.isEmpty(mineUserDetail.userinfo.address_msg) ? "" : mineUserDetail.userinfo.address_msg);

            if (mineUserDetail.userinfo.address_info != null) {
                // The parts are joined with no separators and saved under a key that includes the
                // uid, so each account keeps its own address.
                String address = mineUserDetail.userinfo.address_info.prov + mineUserDetail.userinfo.address_info.city + mineUserDetail.userinfo.address_info.district
                        + mineUserDetail.userinfo.address_info.details;
                preferenceUtil.saveString("shopping_address_" + AppManagerWrapper.getInstance().getAppManger().getUid(getContext()), address);
            }

            // At most three thumbnails are shown, taken in list order; for example five photos
            // fill all three views, two photos fill two and hide the third, and an empty or
            // missing list hides all three.
            if (mineUserDetail.album_photo != null && mineUserDetail.album_photo.size() > 0) {
                if (mineUserDetail.album_photo.size() >= 3) {
                    album_img1.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadUri(album_img1, Uri.parse(mineUserDetail.album_photo.get(0).thumb), null, null);
                    album_img2.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadUri(album_img2, Uri.parse(mineUserDetail.album_photo.get(1).thumb), null, null);
                    album_img3.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadUri(album_img3, Uri.parse(mineUserDetail.album_photo.get(2).thumb), null, null);
                } else if (mineUserDetail.album_photo.size() == 2) {
                    album_img1.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadUri(album_img1, Uri.parse(mineUserDetail.album_photo.get(0).thumb), null, null);
                    album_img2.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadUri(album_img2, Uri.parse(mineUserDetail.album_photo.get(1).thumb), null, null);
                    album_img3.setVisibility(View.GONE);
                } else if (mineUserDetail.album_photo.size() == 1) {
                    album_img1.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadUri(album_img1, Uri.parse(mineUserDetail.album_photo.get(0).thumb), null, null);
                    album_img2.setVisibility(View.GONE);
                    album_img3.setVisibility(View.GONE);
                }

            } else {
                album_img1.setVisibility(View.GONE);
                album_img2.setVisibility(View.GONE);
                album_img3.setVisibility(View.GONE);

            }

            mTxt_follow_num.setText(mineUserDetail.userinfo.idolnum);
            mTxt_fans_num.setText(mineUserDetail.userinfo.fansnum);

            // The ladou row and its divider are shown only when is_show_doudou is 1.
            if (mineUserDetail.is_show_doudou == 1) {
                mTxt_ladou_num.setText(mineUserDetail.userinfo.goldcoin);
                mRl_ladou.setVisibility(View.VISIBLE);
                divider_ladou.setVisibility(View.VISIBLE);
            } else {
                mRl_ladou.setVisibility(View.GONE);
                divider_ladou.setVisibility(View.GONE);
            }

            // finish_tip is shown only when a score task block exists with today_task_finish equal
            // to 0; in every other case, including no block at all, a fixed label is shown.
            if (mineUserDetail.score_task != null && mineUserDetail.score_task.today_task_finish == 0) {
                mTxt_jifen_num.setText(mineUserDetail.score_task.finish_tip);
            } else {
                mTxt_jifen_num.setText("今日任务未完成");
            }
            tvBabyInfoTag.setText(mineUserDetail.userinfo.baby_info_msg);
            ImageLoader.getInstance().displayImage(mineUserDetail.userinfo.lvicon, mTxt_grade);

            // Uses the hospital title when present; otherwise the empty text depends on the same
            // pregnancy check used for the row title.
            if (mineUserDetail.userinfo.my_mch_info != null && !TextUtils.isEmpty(mineUserDetail.userinfo.my_mch_info.title)) {
                mTxt_visit_name.setText(mineUserDetail.userinfo.my_mch_info.title);
            } else {
                if (PregHomeTools.isStateOfPregnancy(mActivity)) {
                    mTxt_visit_name.setText("未选产检医院");
                } else {
                    mTxt_visit_name.setText("未选儿保医院");
                }

            }

            if (!TextUtils.isEmpty(mineUserDetail.userinfo.signature)) {
                mTxt_signature.setText(mineUserDetail.userinfo.signature);
            } else {
                mTxt_signature.setText("这个人很懒什么都没有写...");
            }

            if (1 == mineUserDetail.is_living) {
                mTxt_zhibo_num.setVisibility(View.VISIBLE);
            } else {
                mTxt_zhibo_num.setVisibility(View.GONE);
            }
            try {
                mTxt_progress_text.setText(mineUserDetail.userinfo.current_scores + "/" + mineUserDetail.userinfo.upgrade_scores);
                mPb_progress.setMax(mineUserDetail.userinfo.upgrade_scores);
                mPb_progress.setProgress(mineUserDetail.userinfo.current_scores);
            } catch (Exception e) {

            }
            // The medal row is rebuilt only when the new list is non-empty, so an empty list
            // leaves the previous icons in place. Each icon is 24 dp square with a 5 dp left
            // margin, so three medals take 3 × 29 = 87 dp.
            if (mineUserDetail.my_medal != null && mineUserDetail.my_medal.size() != 0) {
                mLl_xunzhang_content.removeAllViews();
                int horizontalSpacing = LocalDisplay.dp2px(5);
                int imgWH = LocalDisplay.dp2px(24);
                // Reverses the list in place inside the parsed profile, so the icons appear in the
                // opposite order from the response.
                Collections.reverse(mineUserDetail.my_medal);//list反转
                for (String medal_url : mineUserDetail.my_medal) {
                    ImageView img = new ImageView(mActivity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWH, imgWH);
                    params.leftMargin = horizontalSpacing;
                    ImageLoader.getInstance().displayImage(medal_url, img, PregImageOption.roundedBlueOptions);
                    mLl_xunzhang_content.addView(img, params);
                }
            }
            // Stored even when null, which disables the medal row's tap until a later parse
            // supplies a URL.
            medal_url = mineUserDetail.medal_url;

            // The invite row and its divider are shown while bind is 0 and hidden otherwise;
            // without an invite_code block their visibility is left unchanged.
            if (mineUserDetail.invite_code != null) {
                if (mineUserDetail.invite_code.bind == 0) {//0 未绑定  1已绑定
                    mRl_invitation.setVisibility(View.VISIBLE);
                    yq_view_line.setVisibility(View.VISIBLE);
                } else {
                    mRl_invitation.setVisibility(View.GONE);
                    yq_view_line.setVisibility(View.GONE);
                }
            }

            if (mineUserDetail.notice_info != null) {
                tvMineNotifiInfo.setText(mineUserDetail.notice_info.title);
                rlMineNotifi.setVisibility(View.VISIBLE);
            } else {
                rlMineNotifi.setVisibility(View.GONE);
            }

            if (null != mineUserDetail.favs_mark && 1 == mineUserDetail.favs_mark.have_update) {
                tv_shoucang.setVisibility(View.VISIBLE);
            } else {
                tv_shoucang.setVisibility(View.GONE);
            }


            // The gold and wallet block is shown only when gold_coin exists; the tip line appears
            // only with a non-empty tip.
            if (mineUserDetail.gold_coin != null) {
                mClMyGold.setVisibility(View.VISIBLE);
                ImageLoaderNew.loadStringRes(mIvMyGold, mineUserDetail.gold_coin.icon, DefaultImageLoadConfig.getConfigFromDef(com.lanravo.R.drawable.pp_5530_wode_tw_icon_jinbi));
                mTvMyGold.setText(mineUserDetail.gold_coin.account);
                mTvMyGoldUnit.setText(mineUserDetail.gold_coin.company);
                mTvMyGoldLabel.setText(mineUserDetail.gold_coin.name);
                if (!TextUtils.isEmpty(mineUserDetail.gold_coin.tips)) {
                    mtvMyGoldMsg.setText(mineUserDetail.gold_coin.tips);
                    mtvMyGoldMsg.setVisibility(View.VISIBLE);
                } else {
                    mtvMyGoldMsg.setVisibility(View.GONE);
                }

                // A new listener is attached on every parse; it reads mineUserDetail when tapped,
                // so it opens the URL from the latest profile.
                mClMyGold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppManagerWrapper.getInstance().getAppManger().startBaseWebView(v.getContext(), mineUserDetail.gold_coin.url);
                        ToolCollecteData.collectStringData(v.getContext(), "21692", " | | | | ");
                    }
                });
            } else {
                mClMyGold.setVisibility(View.GONE);
            }

            // Wallet views are filled only when both blocks exist; when the wallet block is
            // missing they keep whatever they showed before.
            if (mineUserDetail.gold_coin != null && mineUserDetail.wallet != null) {
                ImageLoaderNew.loadStringRes(mIvMyWallet, mineUserDetail.wallet.icon, DefaultImageLoadConfig.getConfigFromDef(com.lanravo.R.drawable.pp_5530_wode_tw_icon_qianbao));
                mTvMyWallet.setText(mineUserDetail.wallet.account);
                mTvMyWalletUnit.setText(mineUserDetail.wallet.company);
                mTvMyWalletLabel.setText(mineUserDetail.wallet.name);
                mVMyWalletLayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppManagerWrapper.getInstance().getAppManger().startMangoActivity(v.getContext(), mineUserDetail.wallet.url);
                        ToolCollecteData.collectStringData(v.getContext(), "21693", " | | | | ");
                    }
                });
            }


            if (mineUserDetail.question != null) {
                if (1 == mineUserDetail.question.red_point) {
                    mTxt_question_num.setVisibility(View.VISIBLE);
                } else {
                    mTxt_question_num.setVisibility(View.GONE);
                }
            } else {
                mTxt_question_num.setVisibility(View.GONE);
            }

            // Decides the reward badge from the topic count; see refreshCoin.
            refreshCoin(mineUserDetail.userinfo.posts);

            if (mineUserDetail.my_try != null) {
                txtTryNum.setVisibility(View.VISIBLE);
                txtTryNum.setText(mineUserDetail.my_try.apply_desc);
                txtTryNum.setBackgroundResource(com.prirerix.home.R.drawable.ff4723_bg_r360);
            } else {
                txtTryNum.setVisibility(View.GONE);
            }
        } else if ("100001".equals(ret)) {
            // This ret sends the user to the login screen instead of binding the page.
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginAct2.class);
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                showShortToast(msg);
            }
        }
    }

    /**
     * Shows the coin reward badge only when the user has no topics yet and the shared config
     * defines a reward.
     */
    private void refreshCoin(String posts) {
        // A non-empty count other than "0" hides the badge; for example with posts "" and a
        // configured reward of 10 coins the badge reads "+10" followed by the coin label.
        if (!TextUtils.isEmpty(posts) && !"0".equals(posts)) {
            txt_coin_num.setVisibility(View.GONE);
        } else {
            if (HomeAbGroupController.confBean != null && HomeAbGroupController.confBean.add_topic_coin != null) {
                txt_coin_num.setVisibility(View.VISIBLE);
                txt_coin_num.setText("+" + HomeAbGroupController.confBean.add_topic_coin.coins + "金币");
            } else {
                txt_coin_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the profile when another screen signals that user data changed, and first forwards a
     * red-point refresh broadcast so listeners of that action update too.
     */
    private class RefreshUserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check keeps other intents
            // from triggering a reload if the receiver is registered more widely.
            if ("refresh_userinfo_detail".equals(intent.getAction())) {
                Intent i = new Intent("refresh_red_point_Receiver");
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(i);
                getUserDetail(uid);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the registration made in refreshReceiver, so no reloads
        // arrive after destruction.
        if (refreshUserReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(refreshUserReceiver);

        // Only successfully rendered ads are kept in list, and each of them is destroyed here; ads
        // whose render failed were never added.
        if (null != list) {
            for (NativeUnifiedAD data : list) {
                data.destroy();
            }
        }
    }

    //埋点：曝光装扮
    public void exposureDecorate() {
        // Re-sends the decoration exposure statistic for the stored id; it does nothing until
        // getUserDecorate has stored a non-empty decoration URL.
        if (!ToolString.isEmpty(baby_hat)) {
            ToolCollecteData.collectStringData(mActivity, "21468", " |" + baby_hat_id + "| | | ");
        }
    }

    //获取装扮图片
    public void getUserDecorate() {

        // Fetches the user's decoration image with fixed mvc and typeid parameters and shows it
        // over the avatar, sending an exposure statistic when a URL is present.
        GetRequest request = OkGo.get(BaseDefine.host + PPHttpUrl.Baby_Icon_Decorate);
        request.params("mvc", "1", new boolean[0]);
        request.params("typeid", "1", new boolean[0]);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    JSONObject data = jsonObject1.optJSONObject("data");
                    // The view is hidden only when data or its baby_hat key is missing; a present
                    // but empty value still makes the view visible.
                    if (data != null && data.has("baby_hat")) {
                        baby_hat = data.optString("baby_hat");
                        baby_hat_id = data.optString("baby_hat_id");
                        if (!ToolString.isEmpty(baby_hat)) {
                            ToolCollecteData.collectStringData(mActivity, "21468", " |" + baby_hat_id + "| | | ");
                        }
                        mUserDecorate.setVisibility(View.VISIBLE);
                        // GIF URLs are loaded as an animation; other URLs are loaded as a bitmap
                        // with the two-step config below.
                        if (baby_hat.endsWith("gif")) {
                            // The size override passes Integer.MIN_VALUE for both width and height
                            // to the loader config; the source is cached on disk and the load is
                            // given high priority.
                            ImageLoadConfig imageLoadConfig = new ImageLoadConfig.Builder().setAsBitmap(true)
                                    .setCropType(1)
                                    .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                                    .setSize(new ImageLoadConfig.OverrideSize(Integer.MIN_VALUE, Integer.MIN_VALUE))
                                    .setPrioriy(ImageLoadConfig.LoadPriority.HIGH)
                                    .build();
                            ImageLoaderNew.loadGif(mUserDecorate, baby_hat, imageLoadConfig, null);
                        } else {
                            ImageLoadConfig loadConfig = new ImageLoadConfig.Builder()
                                    .setAsBitmap(true)
                                    .setPlaceHolderDrawable(SkinUtil.getdrawableByName("sq_loading_large"))
                                    .setErrorDrawable(SkinUtil.getdrawableByName("sq_loading_large"))
                                    .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                                    .setPrioriy(ImageLoadConfig.LoadPriority.HIGH)
                                    .setCropType(1).build();
                            // The config is built with the skin's loading drawable and then copied
                            // with both placeholder and error drawables cleared, so nothing is
                            // drawn while loading or after a failure.
                            loadConfig = ImageLoadConfig.parseBuilder(loadConfig)
                                    .setPlaceHolderDrawable(null)
                                    .setErrorDrawable(null).build();
                            ImageLoaderNew.loadStringRes(mUserDecorate, baby_hat, loadConfig, null);
                        }
                    } else {
                        //没有装扮数据时不展示该图片
                        mUserDecorate.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 滚动时更新标题栏
     */
    @Override
    public void onScrollChanged(MallHomePageScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 背景透明度
        Log.e(TAG, "onScrollChanged: y" + y);
        // Below 255 the title background alpha equals the offset and the nickname alpha is offset
        // divided by 255; for example y 102 gives background alpha 102 and nickname alpha 0.4,
        // with white icons and no divider line.
        if (y < 255) {
            tbTitle.getBackground().mutate().setAlpha(y);
            nickname_tv.setAlpha(y / 255.f);
            nickname_tv.setTextColor(Color.WHITE);
            mIv_setting.setImageResource(R.drawable.new_preg_setting_white);
            title_bottom_line.setVisibility(View.INVISIBLE);
            ivBack.setImageResource(com.lanravo.R.drawable.back);

        } else {

            // From 255 on, the bar is fully opaque with dark text, dark icons and the divider
            // shown, and the VIP card is folded.
            nickname_tv.setTextColor(0xff222222);
            tbTitle.getBackground().mutate().setAlpha(255);
            nickname_tv.setAlpha(1f);
            mIv_setting.setImageResource(R.drawable.new_preg_setting);

            ivBack.setImageResource(com.lanravo.R.drawable.button_back_hig);

            title_bottom_line.setVisibility(View.VISIBLE);

            // Called on every scroll past the threshold, but vipAnimator acts only on its first
            // call while the show card is visible.
            vipAnimator();
        }
    }

    /**
     * Shrinks the VIP container from the expanded card's height to the folded card's height while
     * fading the expanded card out, and marks the fold as done so it is not repeated.
     */
    private void vipAnimator() {
        if (!isFloded && ivCardShow.getVisibility() == View.VISIBLE) {
            isFloded = true;
            // Both images are pinned to their measured heights before the container shrinks, so
            // the container clips them instead of the images being relaid out at new sizes.
            final int iVipShowH = ivCardShow.getMeasuredHeight();
            final int ivCardH = ivCard.getMeasuredHeight();
            setHeight(ivCardShow, iVipShowH);
            setHeight(ivCard, ivCardH);
            final int differHeight = iVipShowH - ivCardH;
            // Runs 250 ms with linear timing, setting flVip's height on every frame.
            ValueAnimator animatorHeight = ValueAnimator.ofInt(iVipShowH, ivCardH);
            animatorHeight.setInterpolator(new LinearInterpolator());
            animatorHeight.setDuration(250);
            animatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    setHeight(flVip, animatedValue);
                    // Alpha falls from 1 to 0 with the height; for example from 300 px down to 100
                    // px, a frame at 200 px gives (200 − 100) / 200 = 0.5.
                    float alpha = (animatedValue - ivCardH) / (float) differHeight;
                    ivCardShow.setAlpha(alpha);
                }
            });
            animatorHeight.start();
        }
    }

    /**
     * Runs an endless pulse on the given view: the animated value goes from 0 to 3.5 over 3500 ms,
     * so each unit is one second, and the scale is computed piecewise from it.
     */
    private void showNewAnim(View view) {
        // Past 0.905 no branch matches and the scale stays 1, so the pulse fills roughly the first
        // 0.9 s of each 3.5 s cycle and the view then rests at full size.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 3.5f);
        animator.setDuration(3500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setTarget(view);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nVal = (float) animation.getAnimatedValue();

                PointF startP = new PointF(0, 0.25f);
                PointF endP = new PointF(0.375f, 1);
                PointF controlP1 = new PointF(0.515f, 0.65f);
                PointF controlP2 = new PointF(0.655f, 0.85f);
                PointF controlP3 = new PointF(0.775f, 0.65f);
                PointF controlP4 = new PointF(0.905f, 1);

                float nextVal = 1;

                // In the first segment the scale rises linearly from 0.25; for example a value of
                // 0.2 gives (1 − 0.25) / 0.375 × 0.2 + 0.25 = 0.65.
                if (nVal <= endP.x) {
                    nextVal = (endP.y - startP.y) / endP.x * nVal + startP.y;
                } else if (nVal > endP.x && nVal <= controlP1.x) {
                    nextVal = (controlP1.y - endP.y) / controlP1.x * nVal + endP.y;
                } else if (nVal > controlP1.x && nVal <= controlP2.x) {
                    nextVal = (controlP2.y - controlP1.y) / controlP2.x * nVal + controlP1.y;
                } else if (nVal > controlP2.x && nVal <= controlP3.x) {
                    nextVal = (controlP3.y - controlP2.y) / controlP3.x * nVal + controlP2.y;
                } else if (nVal > controlP3.x && nVal <= controlP4.x) {
                    nextVal = (controlP4.y - controlP3.y) / controlP4.x * nVal + controlP3.y;
                }

                view.setScaleX(nextVal);
                view.setScaleY(nextVal);
            }
        });
    }

    /**
     * Replaces only the height in the view's existing layout params, so it needs a view already
     * attached to a layout.
     */
    private void setHeight(View v, int height){
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = height;
        v.setLayoutParams(layoutParams);
    }


    /**
     * 显示菜单红点
     */
    private void showSettingRedPrint() {
        // 可以显示小红点
        if (1 == PreferenceUtil.getInstance(mActivity).getInt("newversion_apk", 0)) {
            // The red dot on the settings icon follows a preference flag: 1 shows it, any other
            // value or no stored value hides it.
            iv_mine_unread.setVisibility(View.VISIBLE);
        } else {
            iv_mine_unread.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter over native ads; it holds the given list itself, so the page count follows
     * later changes to that list.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<NativeUnifiedAD> list;

        public ViewPagerAdapter(List<NativeUnifiedAD> list) {
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the ad's own view to the pager and renders it; the returned view is what
            // isViewFromObject compares by identity.
            NativeUnifiedAD data = list.get(position);
            container.addView(data.getAdView());
            data.render();
            return data.getAdView();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The size check skips positions that no longer exist, as when an ad has been removed
            // from the list after being shown.
            if (position < list.size()) {
                container.removeView(list.get(position).getAdView());
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Created in onCreate, asked to load in loadAd; its listener drives processAdData and the ad
     * container's visibility.
     */
    private ShowNativeAD showNativeAD;

    private int renderFinishAds = 0; //已渲染完成（成功或失败）的广告个数

    /**
     * Set from the size of the loaded list; processAdData builds the banner once renderFinishAds
     * reaches it.
     */
    private int totalAds = 0; //总共存在的广告个数

    /**
     * Holds only ads that rendered successfully, in render order; initBanner's proxy and onDestroy
     * read it, and closing an ad removes it.
     */
    private List<NativeUnifiedAD> list = new ArrayList<>();

    /**
     * Renders the loaded ads one at a time: each ad's render callback, success or failure,
     * advances the same iterator, so the next render starts only after the previous one has
     * reported.
     */
    private void processAdData(Iterator<NativeUnifiedAD> iterator) {
        if (iterator.hasNext()) {
            NativeUnifiedAD data = iterator.next();
            data.setAdEventListener(new NativeAdListener() {
                @Override
                public void onClick() {

                }

                @Override
                public void onExposed() {

                }


                @Override
                public void onRenderSuccess() {
                    Log.i(TAG, "onRenderSuccess, position:");
                    // Success counts the ad and keeps it, then moves on; when the count reaches
                    // the total the banner is built from the kept ads and shown.
                    renderFinishAds++;
                    list.add(data);
                    processAdData(iterator);
                    // For example with five ads of which two fail, the banner is built after the
                    // fifth callback and holds three ads.
                    if (renderFinishAds >= totalAds) {
                        initBanner();
                        rlAds.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRenderFail() {
                    Log.i(TAG, "onRenderFail, position:");
                    // A failed render still counts toward the total, so the banner is built even
                    // when some ads never render.
                    renderFinishAds++;
                    processAdData(iterator);
                    if (renderFinishAds >= totalAds) {
                        initBanner();
                        rlAds.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClosed() {
                    // Closing destroys the ad, drops it from the list and rebuilds the banner; the
                    // container is hidden once no ads remain.
                    data.destroy();
                    list.remove(data);
                    initBanner();
                    if (list.size() > 0) {
                        rlAds.setVisibility(View.VISIBLE);
                    } else {
                        rlAds.setVisibility(View.GONE);
                    }
                }
            });
            // The media callbacks only write log lines; they do not change the page.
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
            // Starts this ad's render; its outcome arrives in the listener set above, which
            // continues the chain.
            data.render();
        }
    }

    /**
     * Builds a new slider each time and replaces whatever rlAds held; the data items only set the
     * item count, and the actual views come from list through the proxy.
     */
    private void initBanner() {
        // One empty item per kept ad, so the slider's count matches the size of list.
        List<AdvertisementBean.AdvertisementBeanItem> dataList = adInfoToAdvList();
        WeightAdvertisementView advertisementView = new WeightAdvertisementView(mActivity);
        advertisementView.setAdapterProxy(new AdSliderAdapter.AdapterProxy() {
            @Override
            public View proxyView(int position) {
                // Pages map one to one onto list positions, so the slider must be rebuilt whenever
                // list changes, as onAdClosed does.
                return list.get(position).getAdView();
            }
        });
        AdvertisementBean advertisementBean = new AdvertisementBean();
        advertisementBean.ad_list = dataList;
        advertisementBean.ad_ext.ad_count = dataList.size();

        advertisementView.setAdData(advertisementBean);
        advertisementView.setAdvLayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.dp2px(120));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.dp2px(120));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        advertisementView.setLayoutParams(lp);

        // Clearing first keeps a rebuild from stacking a second slider on top of the old one.
        rlAds.removeAllViews();
        rlAds.addView(advertisementView);
    }

    /**
     * Returns as many empty items as there are rendered ads; the items carry no fields because the
     * views are supplied by the proxy.
     */
    private List<AdvertisementBean.AdvertisementBeanItem> adInfoToAdvList() {
        List<AdvertisementBean.AdvertisementBeanItem> result = new ArrayList<>();
        int size = this.list.size();

        for (int i = 0; i < size; i++) {
            AdvertisementBean.AdvertisementBeanItem advertisementBeanItem = new AdvertisementBean.AdvertisementBeanItem();
            result.add(advertisementBeanItem);
        }
        return result;
    }

    /**
     * 通知条点击跳转
     */
    private void jump() {
        // Opens the notice bar's target from the latest profile; nothing happens without a
        // profile, without a notice, or with an empty jump value.
        if (mineUserDetail != null && mineUserDetail.notice_info != null) {
            int type = -1;
            try {
                // A jump type that is not a number leaves type at -1, which matches no branch
                // below.
                type = Integer.valueOf(mineUserDetail.notice_info.jump_type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The empty check comes after parsing, so the parse error is logged even when nothing
            // opens.
            if (StringUtils.isEmpty(mineUserDetail.notice_info.jump_value)) {
                return;
            }
            // Types 1000, 1001 and 1002 open a web page, a post and a topic respectively; any
            // other type is ignored.
            if (type == 1000) {//h5
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("url", mineUserDetail.notice_info.jump_value);
                BaseWebView.startBy(activity, map, true);
            } else if (type == 1001) {//贴子
                AppManagerWrapper.getInstance().getAppManger().startTopicDetail(activity, mineUserDetail.notice_info.jump_value, -1);
            } else if (type == 1002) {//专题
                AppManagerWrapper.getInstance().getAppManger().startSubjectDetailAct(activity, mineUserDetail.notice_info.jump_value);
            }
        }
    }

    /*上报试用点击*/
    private void recordMyTry(String id) {
        // Reports a tap on the trial row for the given id and hides the trial badge once the
        // server accepts it; an empty id sends nothing.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        GetRequest getRequest = OkGo.get(BaseDefine.host + "/trycenter-goods/reportHomeClick");
        getRequest.params("mvc", "1");
        getRequest.params("try_id", id);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LmbRequestResult lmbRequestResult = null;
                try {
                    // A body that cannot be parsed ends the callback here and leaves the badge
                    // visible.
                    lmbRequestResult = ToolOthers.getJsonResult(s, JSONObject.class);
                } catch (Exception e) {
                    return;
                }
                // Only ret "0" hides the badge, so a rejected report keeps it on screen.
                if ("0".equals(lmbRequestResult.ret)) {
                    txtTryNum.setVisibility(View.GONE);
                }

            }
        });

    }

    /*设置vip*/
    private void setVipView(MineUserDetail.VipBean vip) {
        // Loads the VIP card images from the profile's vip block and stores its URL and status for
        // the tap handler; without a vip block both card images are hidden.
        if (vip != null) {
            vipUrl = vip.url;
            vipStatus = vip.status;
            // Any status other than 1 loads both the folded and the expanded image, which
            // vipAnimator later folds; status 1 loads only the plain card and hides the expanded
            // one.
            if (vipStatus != 1) {
                displayPic(ivCard, vip.fold_picture);
                displayPic(ivCardShow, vip.show_picture);
            } else {
                displayPic(ivCard, vip.picture);
                ivCardShow.setVisibility(View.GONE);
            }
            // The exposure statistic is sent on every successful profile parse that contains a vip
            // block, with the status as its first field.
            ToolCollecteData.collectStringData(mActivity, "21679", vipStatus + "" + "|1| | | ");

        } else {
            ivCard.setVisibility(View.GONE);
            ivCardShow.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a card image with one shared config: crop type 1, source disk caching and high
     * priority, switched between GIF and static mode by the URL.
     */
    public void displayPic(ImageView iv, String url) {
        ImageLoadConfig.Builder builder = new ImageLoadConfig.Builder()
                .setCropType(1)
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                .setPrioriy(ImageLoadConfig.LoadPriority.HIGH);
        // The GIF test is made on the URL string by ToolString, not on the downloaded content.
        if (ToolString.isGif(url)) {
            ImageLoaderNew.loadGif(iv, url, builder.setAsGif(true).build(), null);
        } else {
            ImageLoaderNew.loadStringRes(iv, url, builder.setAsGif(false).build());
        }
    }
}
