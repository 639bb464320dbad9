/*
 * Loads and shows a splash ad for a placement id, building a platform-specific BaseSplashAd from
 * each AdInfo2's platform number. loadAD checks the id and the SDK init state, then hands off to
 * httpInitAd. onPlayAD takes one ad and shows it as soon as it loads. onListPlayAD loads several
 * at once and routes their results through onLoadSuccess and onLoadFail, so initBaseAdapter can
 * show a playable one. Both inner listeners report load, exposure and click results through
 * ApiClient and forward them to the host's ShowSplashADListener, while finish tears down the
 * shared baseSplashAd and plan list from destroy or 500 ms after a dismissal.
 */
package com.ad.sesdk.show;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.show.ShowSplashADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.model.ReplaceController;
import com.ad.sesdk.plan.PlanListUtil;
import com.ad.sesdk.plan.PlayPlanController2;
import com.ad.sesdk.plan.PlayPlanEntry;
import com.ad.sesdk.splash.BaseSplashAd;
import com.ad.sesdk.splash.GdtSplashAd;
import com.ad.sesdk.splash.KsSplashAd;
import com.ad.sesdk.splash.SspSplashAd;
import com.ad.sesdk.splash.TtSplashAd;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseShowAD, which supplies the mContext, mMask, taskId, errorStr, close and UIChange
 * used below.
 */
public class ShowSplashAD extends BaseShowAD {
    /**
     * Set true by a close event and reset to false by each loadAD that passes the init check; the
     * delayed cleanup in postDestroy only runs finish while it is still true.
     */
    private boolean isDismissed = false;
    /**
     * Every use is null-checked, so leaving it unset is allowed and events are then dropped.
     */
    private ShowSplashADListener showSplashADListener;
    /**
     * The splash ad that showAD displays: built directly by onPlayAD or picked from the plan list
     * by initBaseAdapter; finish hides it and sets it back to null.
     */
    private BaseSplashAd baseSplashAd;
    private boolean mNeedLogo;
    private int mLogoRes;
    /**
     * Entries for the multi-ad path, one per AdInfo2 whose platform maps to a splash class; only
     * PlayPlanEntry objects are added, which is what makes the casts in onListPlayAD and
     * initBaseAdapter hold.
     */
    private List<PlayPlanController2> splashPlayPlanControllers = new ArrayList<>();

    public ShowSplashAD(Context mContext) {
        super(mContext);
    }

    public void setShowSplashADListener(ShowSplashADListener showSplashADListener) {
        this.showSplashADListener = showSplashADListener;
    }

    /**
     * The values are only stored here and are passed to each splash ad when onPlayAD or
     * onListPlayAD builds it, so call this before loading for them to apply.
     */
    public void setNeedLogo(boolean isNeed, int logoRes) {
        mNeedLogo = isNeed;
        mLogoRes = logoRes;
    }

    @Override
    public void loadAD(String posId) {
        // A null or empty id fails with code 103 before the init check, so no request is made.
        if (TextUtils.isEmpty(posId)){
            errorStr(this,103);
            if (showSplashADListener != null){
                showSplashADListener.onNoAD(103);
            }
            return;
        }
        // Resetting the flag here keeps a pending delayed cleanup from an earlier ad from closing this one.
        if (SeAdManager.getInstance().getInitFlag() == SeAdManager.InitStatus.INIT_SUCCESS){
            isDismissed = false ;
            httpInitAd(posId);
        } else {
            // Any init state other than INIT_SUCCESS reports code 100.
            errorStr(this,100);
            if (showSplashADListener != null){
                showSplashADListener.onNoAD(100);
            }
        }
    }

    @Override
    public void onPlayAD(AdInfo2 adInfo, int rollEnabled) {
        // Each failure ends in onNoAD: a null ad gives 101, a missing init response gives 102, and
        // an unknown platform or any exception falls through to the 101 report at the end.
        try {
            if (adInfo == null) {
                errorStr(this, 101);
                if (showSplashADListener != null) {
                    showSplashADListener.onNoAD(101);
                }
                return;
            }
            if (SeAdManager.getInstance().getInitResp() == null) {
                errorStr(this, 102);
                if (showSplashADListener != null) {
                    showSplashADListener.onNoAD(102);
                }
                return;
            }
            // Cleared first so that a platform outside 1 to 4 leaves it null and falls through to
            // the error report instead of reusing an earlier ad.
            baseSplashAd = null;
            switch (adInfo.getPlatform()) {
                case 1:
                    baseSplashAd = new SspSplashAd(mContext, adInfo.getAppId(), adInfo.getPosId(), "");
                    break;
                case 2:
                    baseSplashAd = new GdtSplashAd(mContext, adInfo.getAppId(), adInfo.getPosId(), "");
                    break;
                case 3:
                    baseSplashAd = new TtSplashAd(mContext, adInfo.getAppId(), adInfo.getPosId(), "");
                    break;
                case 4:
                    baseSplashAd = new KsSplashAd(mContext, adInfo.getAppId(), adInfo.getPosId(), "");
                    break;
                default:
                    break;
            }
            // A fresh ReplaceController per ad takes the roll flag, this slot's replace config
            // from the init response and the ad's own rule; it is set up before loadAd so it is in
            // place when load events arrive.
            if (baseSplashAd != null) {
                baseSplashAd.setLogo(mNeedLogo, mLogoRes);
                // SplashEventListener calls showAD on load completion, so this path shows the ad
                // without the caller asking.
                baseSplashAd.setListener2(new SplashEventListener(adInfo));
                mMask = new ReplaceController();
                mMask.rollEnabled(rollEnabled);
                mMask.setReplaceConfig(SeAdManager.getInstance().getInitResp().getReplaceConfig(adInfo.getAdSlotId()));
                mMask.setReplaceRule(adInfo.getReplaceRule());
                baseSplashAd.loadAd();
                return;
            }
        } catch (Exception e) {
        }
        errorStr(this, 101);
        if (showSplashADListener != null) {
            showSplashADListener.onNoAD(101);
        }
    }

    @Override
    public void onListPlayAD(List<AdInfo2> adInfo2List, int rollEnabled) {
        try {
            // A null or empty list reports 101 and a missing init response reports 102.
            if (adInfo2List == null || adInfo2List.size() <= 0) {
                errorStr(this, 101);
                if (showSplashADListener != null) {
                    showSplashADListener.onNoAD(101);
                }
                return;
            }
            if (SeAdManager.getInstance().getInitResp() == null) {
                errorStr(this, 102);
                if (showSplashADListener != null) {
                    showSplashADListener.onNoAD(102);
                }
                return;
            }
            BaseSplashAd item;
            if (splashPlayPlanControllers == null) {
                splashPlayPlanControllers = new ArrayList<>();
            }
            if (splashPlayPlanControllers != null) {
                // Cleared so that entries from an earlier list call do not mix with this batch's
                // load results.
                splashPlayPlanControllers.clear();
            }
            for (AdInfo2 adInfo : adInfo2List) {
                item = null;
                switch (adInfo.getPlatform()) {
                    case 1:
                        item = new SspSplashAd(mContext, adInfo.getAppId(), adInfo.getPosId(), "");
                        break;
                    case 2:
                        item = new GdtSplashAd(mContext, adInfo.getAppId(), adInfo.getPosId(), "");
                        break;
                    case 3:
                        item = new TtSplashAd(mContext, adInfo.getAppId(), adInfo.getPosId(), "");
                        break;
                    case 4:
                        item = new KsSplashAd(mContext, adInfo.getAppId(), adInfo.getPosId(), "");
                        break;
                    default:
                        break;
                }

                // Items with an unknown platform are dropped, so the list can end up shorter than
                // adInfo2List; if none survive, the size check below fails and 101 is reported.
                if (item != null){
                    item.setLogo(mNeedLogo, mLogoRes);
                    PlayPlanEntry playPlanEntry = new PlayPlanEntry(adInfo,item,rollEnabled);
                    splashPlayPlanControllers.add(playPlanEntry);
                }

            }
            // All entries start loading together; each SplashLoadListener feeds its result into
            // onLoadSuccess or onLoadFail, and the choice of what to show is made there, not here.
            if (splashPlayPlanControllers.size() > 0){
                for (int i = 0 ; i < splashPlayPlanControllers.size() ; i++){
                    PlayPlanEntry playPlanEntry = (PlayPlanEntry) splashPlayPlanControllers.get(i);
                    if (playPlanEntry != null){
                        if (playPlanEntry.getBaseSplashAd() != null){
                            playPlanEntry.getBaseSplashAd().setLogo(mNeedLogo, mLogoRes);
                            playPlanEntry.getBaseSplashAd().setListener2(new SplashLoadListener(playPlanEntry.getAdInfo()));
                            playPlanEntry.getBaseSplashAd().loadAd();
                        }
                    }
                }
                return;
            }
        }catch (Exception e){

        }

        errorStr(this, 101);
        if (showSplashADListener != null) {

            showSplashADListener.onNoAD(101);
        }
    }

    /**
     * Asks PlanListUtil for an entry that can play now; when none is ready it does nothing and
     * waits for further load callbacks.
     */
    private void initBaseAdapter(){

        PlayPlanEntry playPlanEntry = (PlayPlanEntry) PlanListUtil.getPlayableEntry(splashPlayPlanControllers);
        if (playPlanEntry != null) {
            // finish runs before the swap so any ad shown so far is hidden and closed; the chosen
            // entry survives because it is held in this local variable even though finish clears
            // the list.
            finish();
            baseSplashAd = playPlanEntry.getBaseSplashAd();
            mMask = new ReplaceController();
            mMask.rollEnabled(playPlanEntry.getRollEnabled());
            // The mask is rebuilt from the chosen entry's roll flag, slot config and rule, the
            // same way onPlayAD does it for a single ad.
            mMask.setReplaceConfig(SeAdManager.getInstance().getInitResp().getReplaceConfig(playPlanEntry.getAdInfo().getAdSlotId()));
            mMask.setReplaceRule(playPlanEntry.getAdInfo().getReplaceRule());
            showAD();
        }
    }




    @Override
    public void showAD() {
        // With no ad chosen it reports 101 to the host without going through errorStr.
        if (baseSplashAd == null) {
            if (showSplashADListener != null) {
                showSplashADListener.onNoAD(101);
            }
        }else {
            baseSplashAd.show();
        }
    }

    @Override
    public void destroy() {
        // Cleanup runs whenever the host calls destroy, whether or not the ad was dismissed.
        finish();
    }

    /**
     * 销毁 包括容器
     */
    private void finish() {
        // The null checks let it run again after an earlier cleanup without touching a null ad.
        if (splashPlayPlanControllers != null) {
            splashPlayPlanControllers.clear();
        }
        if (baseSplashAd != null) {
            baseSplashAd.hide();
            baseSplashAd = null;
        }

        close();
    }

    private void postDestroy(){
        // Posting to the main looper keeps finish on the UI thread whichever thread the close
        // event came from.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            if (isDismissed) {
                finish();
            }
            }
        },500);
    }


    @Override
    public void onLoadSuccess(AdInfo2 adInfo2) {
        try {
            // Marks this ad loaded, then lets initBaseAdapter pick whichever entry PlanListUtil
            // now reports as playable, which need not be this one.
            PlanListUtil.markLoadSuccess(splashPlayPlanControllers,adInfo2);
            initBaseAdapter();
        }catch (Exception e){

        }
    }

    @Override
    public void onLoadFail(AdInfo2 adInfo2,int code) {
        try {
            // The host hears onNoAD only once every entry has failed, and then with the code of
            // the last failure; with two entries, the first failure just calls initBaseAdapter in
            // case another entry already loaded, and the second reports its own code.
            PlanListUtil.markLoadFail(splashPlayPlanControllers,adInfo2);

            if (PlanListUtil.isAllFailed(splashPlayPlanControllers)){
                if (showSplashADListener != null){
                    showSplashADListener.onNoAD(code);
                }
            } else {
                initBaseAdapter();
            }

        }catch (Exception e){

        }
    }

    /**
     * Listener for the single-ad path of onPlayAD: a load completion shows the ad straight away
     * and a load failure goes directly to the host.
     */
    public class SplashEventListener implements ADListener {
        public AdInfo2 adData;


        public SplashEventListener(AdInfo2 adData) {
            this.adData = adData;
        }


        @Override
        public void onADEvent(ADEvent adEvent) {
            // Event types follow the inline notes; any other type is ignored.
            switch (adEvent.getType()) {
                case 1://广告加载完成
                    if (adData != null) {
                        // Result 1 marks success; the failure case below reports 0 with the error
                        // code as text.
                        ApiClient.getInstance().reportResult(taskId, adData.getAdId(), 1, "");
                    }
                    showAD();
                    break;
                case 3://广告曝光回调
                    if (adData != null) {
                        // Exposure is reported to the server and recorded on the AdInfo2 before
                        // the host's onADPresent, then UIChange(0) runs.
                        ApiClient.getInstance().reportShow(taskId, adData.getAdId());
                        adData.reportExposed(mContext);
                    }
                    if (showSplashADListener != null) {
                        showSplashADListener.onADPresent();
                    }
                    UIChange(0);
                    break;
                case 6://广告点击回调
                    if (adData != null) {
                        ApiClient.getInstance().reportClick(taskId, adData.getAdId());
                        adData.reportClicked(mContext);
                    }
                    if (showSplashADListener != null) {
                        showSplashADListener.onADClicked();
                    }
                    break;
                case 11://广告关闭
                    if (showSplashADListener != null) {
                        showSplashADListener.onADDismissed();
                    }
                    // The runnable runs at least 500 ms later on the main looper, so the flag set
                    // on the next line is already true when the runnable checks it.
                    postDestroy();
                    isDismissed = true;
                    break;
                case 10://广告加载失败
                    if (adData != null) {
                        // The error code is read from the event's first parameter and must be an
                        // Integer, otherwise the cast throws out of onADEvent.
                        ApiClient.getInstance().reportResult(taskId, adData.getAdId(), 0, "" + (Integer) adEvent.getParas()[0]);
                    }
                    if (showSplashADListener != null) {
                        showSplashADListener.onNoAD((Integer) adEvent.getParas()[0]);
                    }
                    break;
            }

        }
    }

    /**
     * Listener for each entry of onListPlayAD: unlike SplashEventListener, load completion and
     * failure go to onLoadSuccess and onLoadFail, so the plan list decides what to show and when
     * to report no ad.
     */
    public class SplashLoadListener implements ADListener {
        public AdInfo2 adData;

        public SplashLoadListener(AdInfo2 adData) {
            this.adData = adData;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            switch (adEvent.getType()) {
                case 1://广告加载完成
                    if (adData != null) {
                        ApiClient.getInstance().reportResult(taskId, adData.getAdId(), 1, "");
                    }
                    onLoadSuccess(adData);
                    break;
                case 3://广告曝光回调
                    if (adData != null) {
                        ApiClient.getInstance().reportShow(taskId, adData.getAdId());
                        adData.reportExposed(mContext);
                    }
                    if (showSplashADListener != null) {
                        showSplashADListener.onADPresent();
                    }
                    UIChange(0);
                    break;
                case 6://广告点击回调
                    if (adData != null) {
                        ApiClient.getInstance().reportClick(taskId, adData.getAdId());
                        adData.reportClicked(mContext);
                    }
                    if (showSplashADListener != null) {
                        showSplashADListener.onADClicked();
                    }
                    break;
                case 11://广告关闭
                    if (showSplashADListener != null) {
                        showSplashADListener.onADDismissed();
                    }
                    // The same ordering as the single-ad listener applies: the delayed cleanup runs
                    // later on the main looper and sees the flag already set.
                    postDestroy();
                    isDismissed = true;
                    break;
                case 10://广告加载失败
                    if (adData != null) {
                        ApiClient.getInstance().reportResult(taskId, adData.getAdId(), 0, "" + (Integer) adEvent.getParas()[0]);
                    }
                    // Forwards the same first-parameter code; the host only sees it if this was
                    // the last entry to fail.
                    onLoadFail(adData,(Integer) adEvent.getParas()[0]);
                    break;
            }

        }
    }

}
