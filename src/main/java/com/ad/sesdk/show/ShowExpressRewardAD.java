/*
 * Loads and shows rewarded video ads for an ad position, either from a list of candidate ads or
 * from a single directly delivered ad. For a list, onListPlayAD builds one adapter per item by
 * platform code, wraps each in a plan controller and starts every adapter loading at once. Each
 * adapter's PlanAdEventListener feeds load results back through onLoadSuccess and onLoadFail, and
 * initBaseAdapter picks the ready controller, keeps its adapter in baseRewardAdapter and shows it.
 * For a single ad, onPlayAD builds one adapter whose DirectAdEventListener shows it as soon as it
 * loads. Failures that are not swallowed by an empty catch end in onNoAD with a numeric code on
 * the optional listener.
 */
package com.ad.sesdk.show;

import android.content.Context;
import android.text.TextUtils;

import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.show.ShowRewardADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.model.ReplaceController;
import com.ad.sesdk.reward.GdtRewardAd;
import com.ad.sesdk.reward.GdtRewardVideoAd;
import com.ad.sesdk.reward.KsRewardAd;
import com.ad.sesdk.reward.RewardAd;
import com.ad.sesdk.reward.TtRewardAd;
import com.ad.sesdk.plan.PlanListUtil;
import com.ad.sesdk.plan.PlayPlanController2;
import com.ad.sesdk.plan.PlayPlanController3;
import com.ad.sesdk.bean.AdInfo2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励视频exp代码位具体操作类，所有exp激励视频代码位的广告都在此处处理
 */
public class ShowExpressRewardAD extends BaseShowAD {

    /**
     * The adapter that showAD plays; set by initBaseAdapter in list mode or by onPlayAD in direct
     * mode, and released by destroy.
     */
    private RewardAd baseRewardAdapter;

    /**
     * One controller per item of the last list passed to onListPlayAD, in list order, including
     * items whose platform produced no adapter; PlanListUtil reads and marks them as load results
     * arrive.
     */
    private List<PlayPlanController2> rewardPlayPlanControllers = new ArrayList<>();

    /**
     * Optional; every call site checks it for null, so events raised before it is set reach no
     * one.
     */
    private ShowRewardADListener showRewardADListener;

    public ShowExpressRewardAD(Context mContext) {
        super(mContext);
    }

    /**
     * initBaseAdapter calls this before adopting the chosen adapter, which both releases any
     * earlier adapter and empties the candidate list, so callbacks from candidates still loading
     * afterwards find no controllers in it.
     */
    @Override
    public void destroy() {

        if (rewardPlayPlanControllers != null) {
            rewardPlayPlanControllers.clear();
        }
        if (baseRewardAdapter != null) {
            baseRewardAdapter.destroy();
            baseRewardAdapter = null;
        }
    }

    /**
     * Checks the position id and the SDK init state before handing off to httpInitAd; an empty or
     * null id gives 103, and initialization that has not succeeded gives 100.
     */
    @Override
    public void loadAD(String adPositionId) {

        if (TextUtils.isEmpty(adPositionId)) {
            errorStr(this, 103);//广告位id为空
            if (showRewardADListener != null) {
                showRewardADListener.onNoAD(103);
            }
            return;
        }

        if (SeAdManager.getInstance().getInitFlag() == SeAdManager.InitStatus.INIT_SUCCESS) {
            httpInitAd(adPositionId);
        } else {
            errorStr(this, 100);//初始化未调用或未初始化成功
            if (showRewardADListener != null) {
                showRewardADListener.onNoAD(100);
            }
        }
    }

    /**
     * List mode entry point: validates the input, rebuilds the candidate controllers and starts
     * every candidate loading; the outcome then arrives asynchronously through
     * PlanAdEventListener.
     */
    @Override
    public void onListPlayAD(List<AdInfo2> adInfoItemList, int tempOrientation) {
        try {
            if (adInfoItemList == null || adInfoItemList.size() <= 0) {
                errorStr(this, 101);//要显示的广告内容是空
                if (showRewardADListener != null) {
                    showRewardADListener.onNoAD(101);
                }
                return;
            }

            if (SeAdManager.getInstance().getInitResp() == null) {
                errorStr(this, 102);//初始化接口未返回或返回错误
                if (showRewardADListener != null) {
                    showRewardADListener.onNoAD(102);
                }
                return;
            }

            // The list is rebuilt from scratch on each call, so controllers from an earlier call
            // are discarded.
            if (rewardPlayPlanControllers == null) {
                rewardPlayPlanControllers = new ArrayList<>();
            }

            if (rewardPlayPlanControllers != null) {
                rewardPlayPlanControllers.clear();
            }

            // Platform codes 2, 3 and 4 map to an adapter; 0, 1 and any other value leave rewardAd
            // null, yet a controller is still added for that item.
            for (AdInfo2 adItem : adInfoItemList) {
                RewardAd rewardAd = null;
                switch (adItem.getPlatform()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2://gdt
                        rewardAd = new GdtRewardVideoAd(mContext, adItem.getAppId(), adItem.getPosId(), "");
                        break;
                    case 3://tt
                        rewardAd = new TtRewardAd(mContext, adItem.getAppId(), adItem.getPosId(), "");
                        break;
                    case 4://ks
                        rewardAd = new KsRewardAd(mContext, adItem.getAppId(), adItem.getPosId(), "");
                        break;
                    default:
                        break;
                }
                PlayPlanController3 planController = new PlayPlanController3(adItem, rewardAd, tempOrientation);
                rewardPlayPlanControllers.add(planController);
            }

            if (rewardPlayPlanControllers.size() > 0) {
                boolean started = false;
                // All adapters start loading together rather than one after another, and items
                // with a null adapter are skipped; for platforms [2, 0, 4] the first and third
                // load while the second controller stays without an adapter.
                for (int index = 0; index < rewardPlayPlanControllers.size(); index++) {
                    PlayPlanController3 planController = (PlayPlanController3) rewardPlayPlanControllers.get(index);
                    if (planController != null && planController.getRewardAd()!= null) {
                        RewardAd baseRewardAd = planController.getRewardAd();
                        AdInfo2 adItem = planController.getAdInfo();
                        baseRewardAd.setListener2(new PlanAdEventListener(adItem));
                        baseRewardAd.load();
                        started = true;
                    }
                }
                // If no adapter started, control falls through to the 101 error below.
                if (started) {
                    return;
                }
            }
        } catch (Exception e) {
        }

        // Reached when no item has an adapter to load or when an exception was thrown above.
        errorStr(this, 101);//要显示的广告内容是空
        if (showRewardADListener != null) {
            showRewardADListener.onNoAD(101);
        }
    }

    /**
     * Marks the failed item's controller; only when PlanListUtil reports every controller failed
     * is this call's error code passed to onNoAD, otherwise initBaseAdapter is tried in case
     * another candidate is already ready.
     */
    @Override
    public void onLoadFail(AdInfo2 adItem, int error) {
        try {
            PlanListUtil.markLoadFail(rewardPlayPlanControllers, adItem);
            if (PlanListUtil.isAllFailed(rewardPlayPlanControllers)) {
                if (showRewardADListener != null) {
                    showRewardADListener.onNoAD(error);
                }
            } else {
                initBaseAdapter();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks the item's controller as loaded, then tries to show whichever controller PlanListUtil
     * finds ready.
     */
    @Override
    public void onLoadSuccess(AdInfo2 adItem) {
        try {
            PlanListUtil.markLoadSuccess(rewardPlayPlanControllers, adItem);
            initBaseAdapter();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no controller is ready; otherwise it notifies onADLoad, calls destroy
     * before taking the controller's adapter (the reverse order would destroy the adapter just
     * chosen), rebuilds mMask and shows the ad.
     */
    private void initBaseAdapter() {

        PlayPlanController3 controller = (PlayPlanController3)PlanListUtil.findReadyController(rewardPlayPlanControllers);
        if (controller != null) {

            if (showRewardADListener != null) {
                showRewardADListener.onADLoad();
            }

            destroy();
            baseRewardAdapter = controller.getRewardAd();

            mMask = new ReplaceController();
            mMask.setOrientation(controller.getOrientation());
            // Style is set twice, first the position style from the init response and then the
            // ad's own style, so the ad's style is the one applied last.
            mMask.setStyle(SeAdManager.getInstance().getInitResp().getPositionStyle(controller.getAdInfo().getStyleId()));//集合中的旧style被替换，广告位优先
            mMask.setStyle(controller.getAdInfo().getStyle());//广告优先

            // The first ready candidate is shown at once, with no separate show call needed from
            // the app.
            showAD();
            return;
        }
    }

//=========================================直投===================================================

    @Override
    public void onPlayAD(AdInfo2 adItem, int tempOrientation) {
        // Direct mode handles one ad with no candidate list; a null ad gives 101 and a missing
        // init response gives 102.
        try {
            if (adItem == null) {
                errorStr(this, 101);//要显示的广告内容是空
                if (showRewardADListener != null) {
                    showRewardADListener.onNoAD(101);
                }
                return;
            }

            if (SeAdManager.getInstance().getInitResp() == null) {
                errorStr(this, 102);//初始化接口未返回或返回错误
                if (showRewardADListener != null) {
                    showRewardADListener.onNoAD(102);
                }
                return;
            }

            // Cleared first so that a platform without an adapter leaves it null and reaches the
            // 101 path below.
            baseRewardAdapter = null;

            // Unlike onListPlayAD, platform 2 builds a GdtRewardAd here rather than a
            // GdtRewardVideoAd.
            switch (adItem.getPlatform()) {
                case 0:
                    break;
                case 1:
                    break;
                case 2://gdt
                    baseRewardAdapter = new GdtRewardAd(mContext, adItem.getAppId(), adItem.getPosId(), "");
                    break;
                case 3://tt
                    baseRewardAdapter = new TtRewardAd(mContext, adItem.getAppId(), adItem.getPosId(), "");
                    break;
                case 4://ks
                    baseRewardAdapter = new KsRewardAd(mContext, adItem.getAppId(), adItem.getPosId(), "");
                    break;
                default:
                    break;
            }

            if (baseRewardAdapter != null) {
                baseRewardAdapter.setListener2(new DirectAdEventListener(adItem));

                // mMask is prepared before load so it is already in place when the load-success
                // event calls showAD.
                mMask = new ReplaceController();
                mMask.setOrientation(tempOrientation);
                mMask.setStyle(SeAdManager.getInstance().getInitResp().getPositionStyle(adItem.getStyleId()));//集合中的旧style被替换，广告位优先
                mMask.setStyle(adItem.getStyle());//广告优先

                baseRewardAdapter.load();
                return;
            }
        } catch (Exception e) {
        }

        errorStr(this, 101);//要显示的广告内容是空
        if (showRewardADListener != null) {
            showRewardADListener.onNoAD(101);
        }
    }

//=======================================广告显示===================================================

    @Override
    public void showAD() {
        // Does nothing until an adapter has been chosen.
        if (baseRewardAdapter != null) {
            baseRewardAdapter.show();
        }
    }

    public void setShowRewardADListener(ShowRewardADListener listener) {
        showRewardADListener = listener;
    }

    /**
     * Routes one candidate's SDK events, keyed by the ADEvent type code, to server reporting and
     * the app listener; load success and error go through onLoadSuccess and onLoadFail so that the
     * candidate list decides what is shown.
     */
    public class PlanAdEventListener implements ADListener {
        /**
         * When null, the reporting steps are skipped but load results are still passed on.
         */
        public AdInfo2 adItem;

        public PlanAdEventListener(AdInfo2 adItem) {
            this.adItem = adItem;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            switch (adEvent.getType()) {
                case 1://加载成功
                    if (adItem != null) {
                        // Result 1 records a successful load for this ad; the error case below
                        // records 0 together with the code.
                        ApiClient.getInstance().reportResult(taskId, adItem.getAdId(), 1, "");
                    }

                    onLoadSuccess(adItem);
                    break;
                case 4://曝光
                    if (showRewardADListener != null) {
                        showRewardADListener.onADExpose();
                    }
                    // UIChange receives 1 on exposure and 0 on event type 7.
                    UIChange(1);
                    break;
                case 3://展示
                    if (adItem != null) {
                        ApiClient.getInstance().reportShow(taskId, adItem.getAdId());
                        adItem.reportShow(mContext);
                    }
                    if (showRewardADListener != null) {
                        showRewardADListener.onADShow();
                    }
                    break;
                case 6://点击
                    if (adItem != null) {
                        ApiClient.getInstance().reportClick(taskId, adItem.getAdId());
                        adItem.reportClick(mContext);
                    }
                    if (showRewardADListener != null) {
                        showRewardADListener.onADClick();
                    }
                    break;
                case 8://关闭
                    close();
                    break;
                case 7:
                    UIChange(0);
                    break;
                case 10://错误，参数为错误码
                    if (adItem != null) {
                        // The error event's first parameter must be an Integer code; it is sent as
                        // a decimal string, so a code of 12 becomes "12", and is also handed to
                        // onLoadFail.
                        ApiClient.getInstance().reportResult(taskId, adItem.getAdId(), 0, ((Integer) adEvent.getParas()[0]).intValue() + "");
                    }
                    onLoadFail(adItem, (Integer) adEvent.getParas()[0]);
                    break;
                case 5://奖励verify
                    if (showRewardADListener != null) {
                        showRewardADListener.onReward();
                    }
                    break;
                default:
                    break;
            }
        }
    }

//=========================================直投===================================================

    public class DirectAdEventListener implements ADListener {
        public AdInfo2 adItem;

        public DirectAdEventListener(AdInfo2 adItem) {
            this.adItem = adItem;
        }

        /**
         * Same event mapping as PlanAdEventListener except for load success and error: with one ad
         * there is no list to consult, so success notifies onADLoad and shows at once, and an
         * error goes straight to onNoAD.
         */
        @Override
        public void onADEvent(ADEvent adEvent) {
            switch (adEvent.getType()) {
                case 1://加载成功
                    if (adItem != null) {
                        ApiClient.getInstance().reportResult(taskId, adItem.getAdId(), 1, "");
                    }

                    if (showRewardADListener != null) {
                        showRewardADListener.onADLoad();
                    }

                    // mMask was already set in onPlayAD, so showing right away uses it.
                    showAD();
                    break;
                case 4://曝光
                    if (showRewardADListener != null) {
                        showRewardADListener.onADExpose();
                    }
                    UIChange(1);
                    break;
                case 3://展示
                    if (adItem != null) {
                        ApiClient.getInstance().reportShow(taskId, adItem.getAdId());
                        adItem.reportShow(mContext);
                    }
                    if (showRewardADListener != null) {
                        showRewardADListener.onADShow();
                    }
                    break;
                case 6://点击
                    if (adItem != null) {
                        ApiClient.getInstance().reportClick(taskId, adItem.getAdId());
                        adItem.reportClick(mContext);
                    }
                    if (showRewardADListener != null) {
                        showRewardADListener.onADClick();
                    }
                    break;
                case 8://关闭
                    close();
                    break;
                case 7:
                    UIChange(0);
                    break;
                case 10://错误，参数为错误码
                    if (adItem != null) {
                        ApiClient.getInstance().reportResult(taskId, adItem.getAdId(), 0, ((Integer) adEvent.getParas()[0]).intValue() + "");
                    }
                    if (showRewardADListener != null) {
                        // Direct mode has no other candidate to fall back on, so the adapter's
                        // code is the final result.
                        showRewardADListener.onNoAD((Integer) adEvent.getParas()[0]);
                    }
                    break;
                case 5:
                    //奖励verify
                    if (showRewardADListener != null) {
                        // The reward event reaches only the app listener; nothing is reported to
                        // ApiClient for it.
                        showRewardADListener.onReward();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
