/*
 * Loads and shows one rewarded video ad, building an adapter for platform type 2, 3 or 4 and
 * passing its events to a ShowRewardADListener. loadAD checks the template id and SDK init state
 * before calling httpInitAd. onPlayAD takes a single item, builds one adapter and shows it as soon
 * as it loads. onListPlayAD loads every item with a known platform at once, each wrapped in a
 * PlayPlanController3; their results reach onLoadSuccess and onLoadFail, which ask PlanListUtil
 * for a ready controller and make its adapter the one shown. Every failure reaches the listener as
 * an onNoAD code from 100 to 103 or a platform error code.
 */
package com.ad.sesdk.show;

import android.content.Context;
import android.text.TextUtils;

import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.show.ShowRewardADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.model.ReplaceController;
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

public class ShowRewardAD extends BaseShowAD {

    private final String TAG = ShowRewardAD.class.getSimpleName();
    /**
     * Adapter that showAD and destroy act on. onPlayAD sets it directly; in a list load,
     * initBaseAdapter takes it from the ready controller. Null means there is nothing to show.
     */
    private RewardAd baseRewardAdapter;

    /**
     * Holds one controller per list item of a known platform for the current list load. It is
     * emptied by destroy() and at the start of each list load.
     */
    private List<PlayPlanController2> rewardPlayPlanControllers = new ArrayList<>();


    /**
     * Receives every outward callback. Each call site checks it for null, so with no listener set,
     * errors and load results are dropped without notice.
     */
    private ShowRewardADListener showRewardADListener;



    /**
     * Set this before loadAD, because an empty template id (103) and an SDK that did not
     * initialise (100) are reported at once through this listener and are lost if it is still
     * null.
     */
    public void setShowRewardADListener(ShowRewardADListener showRewardADListener) {
        this.showRewardADListener = showRewardADListener;
    }

    public ShowRewardAD(Context context) {
        super(context);
    }


    @Override
    public void onLoadSuccess(AdInfo2 adItem) {

        // Any exception while marking or promoting is swallowed, so the caller then gets neither
        // onADLoad nor onNoAD for this result.
        try {
            PlanListUtil.markLoadSuccess(rewardPlayPlanControllers,adItem);
            initBaseAdapter();
        }catch (Exception e){

        }

    }

    @Override
    public void onLoadFail(AdInfo2 adItem,int errorCode) {

        try {

            PlanListUtil.markLoadFail(rewardPlayPlanControllers,adItem);
            // onNoAD is sent only when PlanListUtil reports every controller failed, and it
            // carries this last failure's code. Otherwise the ready controller is looked up again,
            // since another item may already have loaded.
            if(PlanListUtil.isAllFailed(rewardPlayPlanControllers)){
                if(showRewardADListener != null){
                    showRewardADListener.onNoAD(errorCode);
                }
            }else {
                initBaseAdapter();
            }
        }catch (Exception e){

        }


    }

    /**
     * Promotes the controller PlanListUtil reports as ready: it calls onADLoad, tears down the old
     * state, adopts that controller's adapter, rebuilds the mask from that item's group id and
     * mask config, then shows. The cast holds because onListPlayAD only adds PlayPlanController3
     * instances. It does nothing when no controller is ready yet.
     */
    private void initBaseAdapter() {
        PlayPlanController3 playPlanController3 = (PlayPlanController3) PlanListUtil.getReadyController(rewardPlayPlanControllers);
        if(playPlanController3 != null) {
            if(showRewardADListener != null){
                showRewardADListener.onADLoad();
            }
            // destroy() must run before the assignment below, because it destroys and nulls
            // baseRewardAdapter; called afterwards, it would destroy the adapter about to be
            // shown. It also empties the controller list, so later callbacks from this list load
            // find no controllers.
            destroy();
            this.baseRewardAdapter = playPlanController3.getAdapter();
            mMask = new ReplaceController();
            mMask.rollEnabled(playPlanController3.getIsRoll());
            mMask.setReplaceGroup(SeAdManager.getInstance().getInitResp().getReplaceGroup(playPlanController3.getAdInfo().getGroupId()));
            mMask.loadMaskConfig(playPlanController3.getAdInfo().getMaskConfig());
            showAD();
        }
    }

    @Override
    public void onPlayAD(AdInfo2 adItem,int isRoll) {
        try
        {
            // Code 101 covers a null item, a platform type other than 2, 3 or 4, and any
            // exception. Code 102 means there is no init response, which the replace-group lookup
            // below needs.
            if(adItem == null){
                errorStr(this,101);
                if(showRewardADListener != null){
                    showRewardADListener.onNoAD(101);
                }
                return ;
            }

            if(SeAdManager.getInstance().getInitResp() == null){
                errorStr(this,102);
                if(showRewardADListener != null){
                    showRewardADListener.onNoAD(102);
                }
                return ;
            }
            // Cleared first so that the null check after the switch catches an unknown platform
            // type instead of reusing an older adapter.
            baseRewardAdapter = null;
            switch (adItem.getPlatformType()) {

                case 2:
                    baseRewardAdapter = new GdtRewardVideoAd(mContext, adItem.getAppId(),adItem.getPosId(), "");
                    break;
                case 3:
                    baseRewardAdapter = new TtRewardAd(mContext, adItem.getAppId(), adItem.getPosId(), "");
                    break;
                case 4:
                    baseRewardAdapter = new KsRewardAd(mContext, adItem.getAppId(),adItem.getPosId(), "");
                    break;


            }
            if(baseRewardAdapter == null){
                errorStr(this,101);
                if(showRewardADListener != null){
                    showRewardADListener.onNoAD(101);
                }
            }else {

                // PlayListener, unlike LoadListener, shows the ad as soon as it reports loaded, so
                // a single item skips plan selection. The listener is set before load() so no
                // early event is missed.
                baseRewardAdapter.setListener2(new PlayListener(adItem));
                mMask = new ReplaceController();
                mMask.rollEnabled(isRoll);
                // The replace group is looked up by this item's group id in the init response
                // checked above; the roll flag comes from the caller's isRoll.
                mMask.setReplaceGroup(SeAdManager.getInstance().getInitResp().getReplaceGroup(adItem.getGroupId()));
                mMask.loadMaskConfig(adItem.getMaskConfig());

                baseRewardAdapter.load();
            }
        }
        catch (Exception e)
        {
            errorStr(this,101);
            if(showRewardADListener != null){
                showRewardADListener.onNoAD(101);
            }
        }
    }

    @Override
    public void onListPlayAD(List<AdInfo2> data, int isRoll) {
        try
        {
            if(data == null || data.size()<=0){
                errorStr(this,101);
                if(showRewardADListener != null){
                    showRewardADListener.onNoAD(101);
                }
                return ;
            }


            if(SeAdManager.getInstance().getInitResp() == null){
                errorStr(this,102);
                if(showRewardADListener != null){
                    showRewardADListener.onNoAD(102);
                }
                return ;
            }


            // Emptied so that controllers from an earlier list load take no part in this one.
            if(rewardPlayPlanControllers == null){
                rewardPlayPlanControllers = new ArrayList<>();
            }
            if(rewardPlayPlanControllers != null) {
                rewardPlayPlanControllers.clear();
            }

            for(AdInfo2 adInfo2 : data){

                // This local adapter shadows the field; the field changes only when
                // initBaseAdapter picks a ready controller.
                RewardAd baseRewardAdapter = null;
                switch (adInfo2.getPlatformType()) {

                    case 2:
                        baseRewardAdapter = new GdtRewardVideoAd(mContext, adInfo2.getAppId(), adInfo2.getPosId(),"");
                        break;
                    case 3:
                        baseRewardAdapter = new TtRewardAd(mContext, adInfo2.getAppId(), adInfo2.getPosId(),"");
                        break;
                    case 4:
                        baseRewardAdapter = new KsRewardAd(mContext, adInfo2.getAppId(), adInfo2.getPosId(),"");
                        break;
                }
                // Items with an unknown platform type get no controller, so the plan only waits on
                // adapters that load.
                if (baseRewardAdapter == null) {
                    continue;
                }
                PlayPlanController3 controller = new PlayPlanController3(adInfo2,baseRewardAdapter,isRoll);
                rewardPlayPlanControllers.add(controller);

            }
            // Example: items with platform types 2, 9 and 4 give two controllers, one for
            // GdtRewardVideoAd and one for KsRewardAd, whose loads start together. If every item
            // has type 9, the list stays empty and onNoAD(101) is sent.
            if(rewardPlayPlanControllers.size()>0){
                for(int i=0;i<rewardPlayPlanControllers.size();i++) {
                    PlayPlanController3 controller = (PlayPlanController3) rewardPlayPlanControllers.get(i);
                    if(controller != null && controller.getAdapter() != null) {
                        // Each adapter gets its own LoadListener bound to its item, so load
                        // results reach onLoadSuccess and onLoadFail with the matching AdInfo2.
                        controller.getAdapter().setListener2(new LoadListener(controller.getAdInfo()));
                        controller.getAdapter().load();
                    }
                }
            }else {
                errorStr(this,101);
                if(showRewardADListener != null){
                    showRewardADListener.onNoAD(101);
                }
            }
        }
        catch (Exception e)
        {
            errorStr(this,101);
            if(showRewardADListener != null){
                showRewardADListener.onNoAD(101);
            }
        }

    }

    /**
     * Handles events from the adapter built by onPlayAD. It reports load results, shows and clicks
     * to ApiClient under taskId and forwards each event to the outer listener. Types: 1 loaded, 10
     * failed with the error code in getParas()[0], 4 exposure, 3 show, 8 close, 5 reward, 6 click,
     * 7 UIChange(0).
     */
    public class PlayListener implements ADListener {
        public AdInfo2 adItem;
        public PlayListener(AdInfo2 adItem){
            this.adItem = adItem;
        }

        @Override
        public void onADEvent(ADEvent event) {
            switch (event.getType()) {
                case 1:
                    //加载成功
                    //上报成功日志加载结果上报
                    if(adItem != null){
                        ApiClient.getInstance().reportResult(taskId,adItem.getAdId(),1,"");
                    }
                    //回调
                    if(showRewardADListener != null){
                        showRewardADListener.onADLoad();
                    }
                    // Shows at once, because onPlayAD has already stored this adapter in
                    // baseRewardAdapter.
                    showAD();
                    break;
                case 10:
                    //上报失败日志加载结果上报
                    if(adItem != null){
                        // The failure code is sent to ApiClient as a string, then unboxed with
                        // (int) for onNoAD, so getParas()[0] must hold an Integer.
                        ApiClient.getInstance(). reportResult( taskId,  adItem.getAdId(),0, event.getParas()[0] + "");
                    }
                    //回调
                    if(showRewardADListener != null){
                        showRewardADListener.onNoAD((int)event.getParas()[0]);
                    }
                    break;
                case 4:
                    //展示回调
                    if(showRewardADListener != null){
                        showRewardADListener.onADExpose();
                    }
                    UIChange(1);
                    break;
                case 3:
                    //广告展示日志上报
                    if(adItem != null){
                        ApiClient.getInstance().reportShow(taskId,  adItem.getAdId());
                        adItem.trackShow(mContext);
                    }
                    //回调
                    if(showRewardADListener != null){
                        showRewardADListener.onADShow();
                    }
                    break;
                // The outer listener hears onClose before close() runs.
                case 8:
                    if(showRewardADListener != null){
                        showRewardADListener.onClose();
                    }
                    close();
                    break;
                case 5:
                    //激励回调
                    if(showRewardADListener != null){
                        showRewardADListener.onReward();
                    }
                    break;
                case 6:
                    //广告点击日志上报
                    if(adItem != null){
                        ApiClient.getInstance().reportClick( taskId,  adItem.getAdId());
                        adItem.trackClick(mContext);
                    }
                    //回调
                    if(showRewardADListener != null){
                        showRewardADListener.onADClick();
                    }
                    break;
                case 7:
                    UIChange(0);
                    break;

            }
        }
    }
    /**
     * Handles events the same way as PlayListener, except for types 1 and 10. Those go to
     * onLoadSuccess and onLoadFail, so the plan decides which adapter to show instead of showing
     * this one.
     */
    public class LoadListener implements ADListener {
        public AdInfo2 adItem;



        public LoadListener(AdInfo2 adItem){
            this.adItem = adItem;
        }
        @Override
        public void onADEvent(ADEvent event) {
            switch (event.getType()) {
                case 1:
                    //加载成功
                    //上报成功日志加载结果上报
                    if(adItem != null){
                        ApiClient.getInstance().reportResult(taskId,adItem.getAdId(),1,"");
                    }
                    onLoadSuccess(adItem);
                    break;
                case 10:
                    //上报失败日志加载结果上报
                    if(adItem != null){
                        ApiClient.getInstance(). reportResult( taskId,  adItem.getAdId(),0, event.getParas()[0] + "");
                    }
                    //回调
                    onLoadFail(adItem,(Integer)event.getParas()[0]);
                    break;
                case 4:
                    //SDK曝光回调
                    if(showRewardADListener != null){
                        showRewardADListener.onADExpose();
                    }
                    UIChange(1);
                    break;
                case 3:
                    //广告展示日志上报
                    if(adItem != null){
                        ApiClient.getInstance().reportShow(taskId,  adItem.getAdId());
                        adItem.trackShow(mContext);
                    }
                    //回调
                    if(showRewardADListener != null){
                        showRewardADListener.onADShow();
                    }
                    break;
                case 8:
                    if(showRewardADListener != null){
                        showRewardADListener.onClose();
                    }
                    close();
                    break;
                case 5:
                    //激励回调
                    if(showRewardADListener != null){
                        showRewardADListener.onReward();
                    }
                    break;
                case 6:
                    //广告点击日志上报
                    if(adItem != null){
                        ApiClient.getInstance().reportClick( taskId,  adItem.getAdId());
                        adItem.trackClick(mContext);
                    }
                    //回调
                    if(showRewardADListener != null){
                        showRewardADListener.onADClick();
                    }
                    break;
                case 7:
                    UIChange(0);
                    break;

            }
        }
    }


    /**
     * Both checks report through errorStr and onNoAD at once, before any request is made.
     */
    @Override
    public void loadAD(String mainTemplateId) {

        if(TextUtils.isEmpty(mainTemplateId)){
            errorStr(this,103);
            if(showRewardADListener != null){
                showRewardADListener.onNoAD(103);
            }
            return;
        }
        if (SeAdManager.getInstance().getInitFlag() == SeAdManager.InitStatus.INIT_SUCCESS) {
            httpInitAd(mainTemplateId);
        }else {
            errorStr(this,100);
            if(showRewardADListener != null){
                showRewardADListener.onNoAD(100);
            }
        }
    }



    /**
     * Does nothing until an adapter has been chosen, and again after destroy().
     */
    @Override
    public void showAD() {
        if (baseRewardAdapter != null) {
            baseRewardAdapter.show();
        }
    }


    /**
     * Empties the plan list, then destroys the current adapter and nulls it so that a later showAD
     * does nothing. Adapters held only by controllers in the list are removed from it without a
     * destroy() call.
     */
    @Override
    public void destroy() {

        if(rewardPlayPlanControllers != null){
            rewardPlayPlanControllers.clear();
        }
        if (baseRewardAdapter != null) {
            baseRewardAdapter.destroy();
            baseRewardAdapter = null;
        }
    }
}
