/*
 * Drives one interstitial ad request through the platform adapters GdtInterstitialAd,
 * TtInteractionAd and KsFullscreenAd, and reports each outcome to ApiClient and to the registered
 * ShowInterstitialADListener. loadAD checks the ad code and the SDK init state before calling
 * httpInitAd. Candidates then come in through the overridden onListPlayAD, which loads every
 * candidate at once under an InterstitialLoadListener, or through onPlayAD, which loads a single
 * adapter under an InterstitialPlayListener. In the list path, each load result marks the shared
 * controller list through PlanListUtil, and initBaseAdapter keeps the ready adapter, destroys the
 * rest and shows it.
 */
package com.ad.sesdk.show;

import android.app.Activity;
import android.text.TextUtils;

import com.ad.sesdk.interstitial.FullscreenAd;
import com.ad.sesdk.interstitial.GdtInterstitialAd;
import com.ad.sesdk.interstitial.KsFullscreenAd;
import com.ad.sesdk.interstitial.TtInteractionAd;
import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.show.ShowInterstitialADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.model.ReplaceController;
import com.ad.sesdk.t.InterstitialPlayPlanController;
import com.ad.sesdk.plan.PlanListUtil;
import com.ad.sesdk.plan.PlayPlanController2;
import com.ad.sesdk.bean.AdInfo2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

import java.util.ArrayList;
import java.util.List;

public class ShowInterstitialAD extends BaseShowAD {

    /**
     * Adapter that showAD shows and destroy tears down; initBaseAdapter and onPlayAD replace it.
     */
    private FullscreenAd baseInterstitialAd;
    /**
     * Holds one controller per candidate from onListPlayAD, in list order; PlanListUtil reads and
     * marks it, and destroy empties it.
     */
    private List<PlayPlanController2> interstitialPlayPlanControllers = new ArrayList<>();
    /**
     * Optional; every callback checks it for null, so events that arrive before
     * setShowInterstitialADListener are dropped.
     */
    private ShowInterstitialADListener showInterstitialADListener;

    public ShowInterstitialAD(Activity activity) {
        super(activity);
    }

    /**
     * 获取当前可播的广告资源
     */
    private void initBaseAdapter() {
        // Null while no candidate is ready, and then nothing happens here; each later
        // onLoadSuccess or onLoadFail call checks again.
        InterstitialPlayPlanController currentController = (InterstitialPlayPlanController) PlanListUtil.getReadyController(interstitialPlayPlanControllers);
        if (currentController != null) {
            if (showInterstitialADListener != null) {
                showInterstitialADListener.onADReceive();
            }
            // Losing candidates are destroyed first; the winner is skipped so its adapter survives
            // to become baseInterstitialAd.
            for (PlayPlanController2 controller : interstitialPlayPlanControllers) {
                if (controller != currentController && controller instanceof InterstitialPlayPlanController
                        && ((InterstitialPlayPlanController) controller).getAdapter() != null) {
                    ((InterstitialPlayPlanController) controller).getAdapter().destroy();
                }
            }
            // Runs before the assignment below, so it clears the controller list and destroys the
            // adapter held before, not the winner.
            destroy();
            baseInterstitialAd = currentController.getAdapter();
            mMask = new ReplaceController();
            // Shows at once, so the listener hears onADReceive before show is called.
            showAD();
        }
    }

    @Override
    public void destroy() {
        if (interstitialPlayPlanControllers != null) {
            interstitialPlayPlanControllers.clear();
        }
        if (baseInterstitialAd != null) {
            baseInterstitialAd.destroy();
        }
    }

    @Override
    public void loadAD(String adCode) {
        // A null or empty ad code ends here with code 103, and no request is made.
        if (TextUtils.isEmpty(adCode)) {
            errorStr(this, 103);
            if (showInterstitialADListener != null) {
                showInterstitialADListener.onNoAD(103);
            }
            return;
        }
        // A request goes out only when SeAdManager reports INIT_SUCCESS; any other state yields
        // code 100.
        if (SeAdManager.getInstance().getInitFlag() == SeAdManager.InitStatus.INIT_SUCCESS) {
            httpInitAd(adCode);
        } else {
            errorStr(this, 100);
            if (showInterstitialADListener != null) {
                showInterstitialADListener.onNoAD(100);
            }
        }
    }

    /**
     * 请求所有广告资源回调
     *
     * @param list 广告资源
     */
    @Override
    public void onListPlayAD(List<AdInfo2> list, int playMode) {
        try {
            // A null or empty list yields 101 and a missing init response yields 102, both before
            // any controller is built.
            if (list == null || list.size() <= 0) {
                errorStr(this, 101);
                if (showInterstitialADListener != null) {
                    showInterstitialADListener.onNoAD(101);
                }
                return;
            }
            if (SeAdManager.getInstance().getInitResp() == null) {
                errorStr(this, 102);
                if (showInterstitialADListener != null) {
                    showInterstitialADListener.onNoAD(102);
                }
                return;
            }
            // Starts from an empty list so that controllers left from an earlier request take no
            // part in this one.
            if (interstitialPlayPlanControllers == null) {
                interstitialPlayPlanControllers = new ArrayList<>();
            }
            if (interstitialPlayPlanControllers != null) {
                interstitialPlayPlanControllers.clear();
            }
            for (AdInfo2 adInfo : list) {
                FullscreenAd baseAdapter = null;
                // Platform types 2, 3 and 4 pick an adapter; any other type leaves baseAdapter
                // null, yet its controller is still added below.
                switch (adInfo.getPlatformType()) {
                    case 2: {
                        baseAdapter = new GdtInterstitialAd(mContext, adInfo.getAppId(), adInfo.getPositionId(), "");
                    }
                    break;
                    case 3: {
                        baseAdapter = new TtInteractionAd(mContext, adInfo.getAppId(), adInfo.getPositionId(), "");
                    }
                    break;
                    case 4: {
                        baseAdapter = new KsFullscreenAd(mContext, adInfo.getAppId(), adInfo.getPositionId(), "");
                    }
                    break;
                }
                InterstitialPlayPlanController playPlanController = new InterstitialPlayPlanController(adInfo, baseAdapter, playMode);
                interstitialPlayPlanControllers.add(playPlanController);
            }
            if (interstitialPlayPlanControllers.size() > 0) {
                boolean loadStarted = false;
                for (int i = 0; i < interstitialPlayPlanControllers.size(); i++) {
                    InterstitialPlayPlanController interstitialPlayPlanController = (InterstitialPlayPlanController) interstitialPlayPlanControllers.get(i);
                    if (interstitialPlayPlanController != null) {
                        if (interstitialPlayPlanController.getAdapter() != null) {
                            // The listener is attached before load, so load results are reported
                            // with this candidate's AdInfo2.
                            interstitialPlayPlanController.getAdapter().setListener2(new InterstitialLoadListener(interstitialPlayPlanController.getAdInfo()));
                            interstitialPlayPlanController.getAdapter().load();
                            loadStarted = true;
                        }
                    }
                }
                // Returns once any adapter has started loading, and results then arrive through
                // InterstitialLoadListener. If every adapter is null, for example with a list
                // holding only platform type 1, control falls through to the 101 error.
                if (loadStarted) {
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no load started or when an exception above was swallowed.
        errorStr(this, 101);
        if (showInterstitialADListener != null) {
            showInterstitialADListener.onNoAD(101);
        }
    }

    /**
     * 当前广告资源请求失败回调
     *
     * @param adItem 广告资源
     * @param code   错误信息
     */
    @Override
    public void onLoadFail(AdInfo2 adItem, int code) {
        try {
            // The candidate is marked failed before the all-failed check, so this failure counts
            // toward it.
            PlanListUtil.markLoadFail(interstitialPlayPlanControllers, adItem);
            boolean isAllLoadFail = PlanListUtil.isAllLoadFail(interstitialPlayPlanControllers);
            if (isAllLoadFail) {
                // Only the code of the latest failure is passed to the listener.
                if (showInterstitialADListener != null) {
                    showInterstitialADListener.onNoAD(code);
                }
            } else {
                // Other candidates may still succeed or may already be ready; initBaseAdapter
                // shows one only if PlanListUtil reports it ready.
                initBaseAdapter();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 当前广告资源请求成功回调
     *
     * @param adItem 广告资源
     */
    @Override
    public void onLoadSuccess(AdInfo2 adItem) {
        try {
            // Marked first so that initBaseAdapter sees this result.
            PlanListUtil.markLoadSuccess(interstitialPlayPlanControllers, adItem);
            initBaseAdapter();
        } catch (Exception ignored) {
        }
    }

    /**
     * 请求单个广告资源回调
     *
     * @param adInfo 广告资源
     */
    @Override
    public void onPlayAD(AdInfo2 adInfo, int playMode) {
        try {
            // Single-ad path: null info yields 101 and a missing init response yields 102.
            if (adInfo == null) {
                errorStr(this, 101);
                if (showInterstitialADListener != null) {
                    showInterstitialADListener.onNoAD(101);
                }
                return;
            }
            if (SeAdManager.getInstance().getInitResp() == null) {
                errorStr(this, 102);
                if (showInterstitialADListener != null) {
                    showInterstitialADListener.onNoAD(102);
                }
                return;
            }
            // Any adapter held from an earlier request is destroyed before a new one replaces it.
            if (baseInterstitialAd != null) {
                baseInterstitialAd.destroy();
            }
            baseInterstitialAd = null;
            // Uses the same platform mapping as onListPlayAD; an unknown type leaves
            // baseInterstitialAd null and ends in the 101 error below.
            switch (adInfo.getPlatformType()) {
                case 2: {
                    baseInterstitialAd = new GdtInterstitialAd(mContext, adInfo.getAppId(), adInfo.getPositionId(), "");
                }
                break;
                case 3: {
                    baseInterstitialAd = new TtInteractionAd(mContext, adInfo.getAppId(), adInfo.getPositionId(), "");
                }
                break;
                case 4: {
                    baseInterstitialAd = new KsFullscreenAd(mContext, adInfo.getAppId(), adInfo.getPositionId(), "");
                }
                break;
            }
            if (baseInterstitialAd != null) {
                baseInterstitialAd.setListener2(new InterstitialPlayListener(adInfo));
                mMask = new ReplaceController();
                // InterstitialPlayListener handles the load result and shows on success, with no
                // fallback candidate.
                baseInterstitialAd.load();
                return;
            }
        } catch (Exception ignored) {
        }
        errorStr(this, 101);
        if (showInterstitialADListener != null) {
            showInterstitialADListener.onNoAD(101);
        }
    }

    public void setShowInterstitialADListener(ShowInterstitialADListener showInterstitialADListener) {
        this.showInterstitialADListener = showInterstitialADListener;
    }

    @Override
    public void showAD() {
        // Does nothing until an adapter has been chosen.
        if (baseInterstitialAd != null) {
            baseInterstitialAd.show();
        }
    }

    /**
     * 广告资源请求监听
     */
    public class InterstitialLoadListener implements ADListener {

        /**
         * AdInfo2 of the candidate this listener reports for; if null, ApiClient reporting is
         * skipped but listener callbacks still fire.
         */
        public AdInfo2 adItem;

        public InterstitialLoadListener(AdInfo2 adItem) {
            this.adItem = adItem;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            // Event types are matched as plain integers; any type not listed is ignored.
            switch (adEvent.getType()) {
                // Load success reports result 1 for this track, then lets onLoadSuccess decide
                // whether to show.
                case 17: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportResult(taskId, adItem.getTrackId(), 1, "");
                    }
                    onLoadSuccess(adItem);
                }
                break;
                case 10: {
                    if (adItem != null) {
                        // The first of getParas() is cast to Integer as the error code, reported
                        // as a string with result 0, then passed to onLoadFail, which may fall
                        // back to another candidate.
                        ApiClient.getInstance().reportResult(taskId, adItem.getTrackId(), 0, "" + ((Integer) adEvent.getParas()[0]).intValue());
                    }
                    onLoadFail(adItem, (Integer) adEvent.getParas()[0]);
                }
                break;
                case 4: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADExposure();
                    }
                }
                break;
                // A click is reported to ApiClient and handed to AdInfo2.handleClick with the
                // context before the listener hears of it.
                case 6: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportClick(taskId, adItem.getTrackId());
                        adItem.handleClick(mContext);
                    }
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADClicked();
                    }
                }
                break;
                // A show is reported and handed to handleShow, then forwarded as onADOpened.
                case 3: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportShow(taskId, adItem.getTrackId());
                        adItem.handleShow(mContext);
                    }
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADOpened();
                    }
                }
                break;
                case 8: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADClosed();
                    }
                }
                break;
                // Types 19, 20 and 18 only forward video events to the listener.
                case 19: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onVideoComplete();
                    }
                }
                break;
                case 20: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onVideoStart();
                    }
                }
                break;
                case 18: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onVideoCached();
                    }
                }
                break;
            }
        }
    }

    /**
     * 广告资源参与播放监听
     */
    public class InterstitialPlayListener implements ADListener {

        public AdInfo2 adItem;

        public InterstitialPlayListener(AdInfo2 adItem) {
            this.adItem = adItem;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            // Maps events the same way as InterstitialLoadListener except for load success and
            // failure.
            switch (adEvent.getType()) {
                // Success shows at once, then calls onADReceive, the reverse of the order in the
                // list path.
                case 17: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportResult(taskId, adItem.getTrackId(), 1, "");
                    }
                    showAD();
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADReceive();
                    }
                }
                break;
                case 10: {
                    if (adItem != null) {
                        // Failure goes straight to onNoAD with the platform's code, since this
                        // path has no other candidate.
                        ApiClient.getInstance().reportResult(taskId, adItem.getTrackId(), 0, "" + ((Integer) adEvent.getParas()[0]).intValue());
                    }
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onNoAD((Integer) adEvent.getParas()[0]);
                    }
                }
                break;
                case 4: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADExposure();
                    }
                }
                break;
                case 6: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportClick(taskId, adItem.getTrackId());
                        adItem.handleClick(mContext);
                    }
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADClicked();
                    }
                }
                break;
                case 3: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportShow(taskId, adItem.getTrackId());
                        adItem.handleShow(mContext);
                    }
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADOpened();
                    }
                }
                break;
                case 8: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onADClosed();
                    }
                }
                break;
                case 19: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onVideoComplete();
                    }
                }
                break;
                case 20: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onVideoStart();
                    }
                }
                break;
                case 18: {
                    if (showInterstitialADListener != null) {
                        showInterstitialADListener.onVideoCached();
                    }
                }
                break;
            }
        }
    }
}
