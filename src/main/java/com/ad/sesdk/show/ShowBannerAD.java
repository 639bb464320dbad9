/*
 * Loads banner ads and shows them in a caller-supplied container, reporting each stage to an
 * optional ShowBannerADListener. loadAD checks the placement id and the SDK init state before
 * handing off to httpInitAd. Results arrive in one of two ways. onPlayAD takes a single AdInfo2
 * and builds one adapter wired to PlayListener. onListPlayAD takes a list, builds a
 * PlayPlanController per entry and loads them all with LoadListener; their outcomes flow into
 * onLoadSuccess and onLoadFail, which mark the shared controller list and move a picked
 * controller's adapter into baseBannerAdapter for display.
 */
package com.ad.sesdk.show;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.listener.show.ShowBannerADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.model.ReplaceController;
import com.ad.sesdk.plan.PlanListUtil;
import com.ad.sesdk.plan.PlayPlanController;
import com.ad.sesdk.plan.PlayPlanController2;
import com.ad.sesdk.view.BannerAd;
import com.ad.sesdk.view.NativeExpressAd;
import com.ad.sesdk.view.ViewAd;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

import java.util.ArrayList;
import java.util.List;

public class ShowBannerAD extends BaseShowAD{

    private Activity mActivity;

    /**
     * The adapter currently showing or loading. loadAD, destroy, onPlayAD and initBaseAdapter each
     * replace it, destroying the old one first where they hold it.
     */
    private ViewAd baseBannerAdapter;
    private ShowBannerADListener showBannerADListener;
    private ViewGroup mViewGroup;

    /**
     * Refresh interval in seconds, passed to each adapter that onPlayAD builds. It defaults to 30,
     * and setRefreshSec only lets a positive value replace it.
     */
    private int refreshSec = 30;
    /**
     * Both stay zero until setSize receives two positive values, and onPlayAD applies a size only
     * when both are positive.
     */
    private int width,height;

    //配置瀑布流列表
    private List<PlayPlanController2> bannerPlayPlanControllers = new ArrayList<>();

    public ShowBannerAD(Activity activity, ViewGroup container) {
        super(activity);
        this.mActivity   = activity;
        this.mViewGroup  = container;
    }

    /**
     * 取出已加载好的配置并展示
     */
    private void initBaseAdapter(){
        // A null result leaves the current banner and the controller list untouched, so a later
        // load event can try again.
        PlayPlanController controller = (PlayPlanController)PlanListUtil.pickLoaded(bannerPlayPlanControllers);
        if(controller!=null){
            if(showBannerADListener!=null){
                showBannerADListener.onADReceive();
            }
            // The picked controller is removed before destroy() runs, because destroy tears down
            // every adapter still in the list; removing it first keeps its loaded adapter alive to
            // become baseBannerAdapter.
            bannerPlayPlanControllers.remove(controller);
            // Besides the other waterfall controllers, this also destroys the previous banner, so
            // once one ad is picked the remaining loads are dropped.
            destroy();
            baseBannerAdapter = controller.getAdapter();
            mMask = new ReplaceController();
            showAD();
        }
    }

    //设置刷新时间（秒），只接受正数
    private void setRefreshSec(int sec){
        // Zero or negative values are ignored, keeping the previous interval.
        if(sec>0){
            refreshSec = sec;
        }
    }

    private void setSize(int w,int h){
        if(w > 0 && h > 0) {
            width  = w;
            height = h;
        }
    }

    public void setShowBannerADListener(ShowBannerADListener showBannerADListener) {
        this.showBannerADListener = showBannerADListener;
    }

    @Override
    public void destroy() {
        // Each remaining controller's adapter is destroyed before the list is cleared. Controllers
        // built for an unsupported ad type carry a null adapter and are skipped.
        if(bannerPlayPlanControllers!=null){
            for(int i=0;i<bannerPlayPlanControllers.size();i++){
                PlayPlanController controller = (PlayPlanController)bannerPlayPlanControllers.get(i);
                if(controller.getAdapter()!=null){
                    controller.getAdapter().destroy();
                }
            }
            bannerPlayPlanControllers.clear();
        }
        if(baseBannerAdapter!=null){
            baseBannerAdapter.destroy();
            baseBannerAdapter = null;
        }
    }

    @Override
    public void showAD() {
        // Does nothing until onPlayAD or initBaseAdapter has set an adapter.
        if(baseBannerAdapter!=null){
            baseBannerAdapter.show(mViewGroup);
        }
    }

    @Override
    public void loadAD(String placementId) {

        // The previous banner is destroyed even when the request is then rejected, so a rejected
        // call still leaves no adapter.
        if(baseBannerAdapter!=null){
            baseBannerAdapter.destroy();
            baseBannerAdapter = null;
        }

        // Code 103 means an empty or null placement id; code 100 (below) means SDK init has not
        // reported INIT_SUCCESS.
        if(TextUtils.isEmpty(placementId)){
            errorStr(this,103);
            if(showBannerADListener!=null)showBannerADListener.onNoAD(103);
            return;
        }

        if(SeAdManager.getInstance().getInitFlag()== SeAdManager.InitStatus.INIT_SUCCESS){
            httpInitAd(placementId);
        }else{
            errorStr(this,100);
            if(showBannerADListener!=null)showBannerADListener.onNoAD(100);
        }
    }

    @Override
    public void onPlayAD(AdInfo2 info,int plan) {
        try {
            if(info == null){
                errorStr(this,101);
                if(showBannerADListener!=null)showBannerADListener.onNoAD(101);
                return;
            }

            // Code 102 means SeAdManager holds no init response.
            if(SeAdManager.getInstance().getInitResp()==null){
                errorStr(this,102);
                if(showBannerADListener!=null)showBannerADListener.onNoAD(102);
                return;
            }
            baseBannerAdapter = null;
            // Type 2 builds a BannerAd and type 3 a NativeExpressAd. Any other type leaves the
            // adapter null, and the call ends with error 101 below.
            switch (info.getType()){
                case 2:
                    baseBannerAdapter = new BannerAd(mActivity,info.getAppId(),info.getPlacementId(),"");
                    break;
                case 3:
                    baseBannerAdapter = new NativeExpressAd(mActivity,info.getAppId(),info.getPlacementId(),"");
                    break;
            }
            if(baseBannerAdapter!=null){
                // PlayListener shows the ad itself once it loads, because this adapter never
                // enters the controller list.
                baseBannerAdapter.setListener2(new PlayListener(info));
                mMask = new ReplaceController();
                if(refreshSec>0){
                    baseBannerAdapter.setRefreshInterval(refreshSec);
                }
                if(width>0&&height>0) {
                    baseBannerAdapter.setSize(width,height);
                }
                baseBannerAdapter.load();
                return;
            }
        }catch (Exception e){
        }
        // Reached for an unsupported type or any exception above. Both are reported as 101, but
        // errorStr runs only when a listener is set.
        if(showBannerADListener!=null){
            errorStr(this,101);
            showBannerADListener.onNoAD(101);
        }
    }

    //成功加载回调
    @Override
    public void onLoadSuccess(AdInfo2 info) {
        try{
            // Example: with three controllers loading, the first success marks its controller, and
            // initBaseAdapter shows it and destroys the other two. Exceptions here are swallowed
            // silently.
            PlanListUtil.markLoaded(bannerPlayPlanControllers,info);
            //如果成功，尝试展示
            initBaseAdapter();
        }catch (Exception e){
        }
    }

    //失败加载回调
    @Override
    public void onLoadFail(AdInfo2 info,int errorCode) {
        try{
            PlanListUtil.markFailed(bannerPlayPlanControllers,info);
            // The listener hears only once every controller is marked failed, and it gets the code
            // of the last failure. Otherwise another controller may already be loaded, so
            // initBaseAdapter is tried.
            if(PlanListUtil.isAllFailed(bannerPlayPlanControllers)){
                if(showBannerADListener!=null)showBannerADListener.onNoAD(errorCode);
            }else{
                initBaseAdapter();
            }
        }catch (Exception e){
        }
    }

    /**
     * 接收全流程瀑布流下发
     */
    @Override
    public void onListPlayAD(List<AdInfo2> aps,int plan) {
        try{
            if(aps ==null || aps.size()<=0){
                errorStr(this,101);
                if(showBannerADListener!=null)showBannerADListener.onNoAD(101);
                return;
            }
            if(SeAdManager.getInstance().getInitResp()==null){
                errorStr(this,102);
                if(showBannerADListener!=null)showBannerADListener.onNoAD(102);
                return;
            }
            if(bannerPlayPlanControllers==null){
                bannerPlayPlanControllers = new ArrayList<>();
            }

            if(bannerPlayPlanControllers!=null){
                // A new list replaces any earlier waterfall: old adapters are destroyed and the
                // list is cleared before new controllers are added.
                for(PlayPlanController2 old:bannerPlayPlanControllers){
                    if(((PlayPlanController)old).getAdapter()!=null)((PlayPlanController)old).getAdapter().destroy();
                }
                bannerPlayPlanControllers.clear();
            }

            for(AdInfo2 info:aps){
                // This local shadows the field, so the banner on screen is not touched while
                // building the list.
                ViewAd baseBannerAdapter = null;
                switch (info.getType()){
                    case 2:
                        baseBannerAdapter = new BannerAd(mActivity,info.getAppId(),info.getPlacementId(),"");
                        break;
                    case 3:
                        baseBannerAdapter = new NativeExpressAd(mActivity,info.getAppId(),info.getPlacementId(),"");
                        break;
                }
                // A controller is added even when the type is unknown and the adapter is null, so
                // the list holds one controller per aps entry; the load loop skips these.
                PlayPlanController controller = new PlayPlanController(info, baseBannerAdapter, plan);
                bannerPlayPlanControllers.add(controller);
            }
            if(bannerPlayPlanControllers.size()>0){
                boolean started = false;
                // All adapters start loading at once rather than one after another. Example: aps
                // of types 2, 5 and 3 gives three controllers, two loads start, started becomes
                // true and the method returns.
                for(int i=0;i<bannerPlayPlanControllers.size();i++){
                    PlayPlanController controller = (PlayPlanController)bannerPlayPlanControllers.get(i);
                    if(controller!=null&&controller.getAdapter()!=null){
                        controller.getAdapter().setListener2(new LoadListener(controller.getAdInfo()));
                        controller.getAdapter().load();
                        started = true;
                    }
                }
                if(started)return;
            }
        }catch (Exception e){
        }
        // Reached when no adapter could start or an exception occurred. Unlike onPlayAD, errorStr
        // runs here even without a listener.
        errorStr(this,101);
        if(showBannerADListener!=null){
            showBannerADListener.onNoAD(101);
        }
    }

    /**
     * 广告播放的回调
     */
    public class PlayListener implements ADListener {

        /**
         * The ad entry whose id is sent with show, result and click reports. When it is null,
         * reporting is skipped but the listener is still notified.
         */
        public AdInfo2 adInfo;

        public PlayListener(AdInfo2 adInfo){
            this.adInfo = adInfo;
        }

        @Override
        public void onADEvent(ADEvent event) {
            // The event types are those labelled below: 4 exposure, 17 load success, 10 load
            // failure, 6 click, 8 close; other types are ignored.
            switch (event.getType()) {
                case 4: //广告显示
                    if(adInfo!=null){
                        ApiClient.getInstance().reportShow(taskId,adInfo.getId());
                        adInfo.reportExposure(mContext);
                    }
                    if(showBannerADListener!=null)showBannerADListener.onADExposure();
                    break;
                        case 17: //广告加载成功
                            if (adInfo != null) {
                                ApiClient.getInstance().reportResult(taskId,adInfo.getId(),1,"");
                            }
                            // Shows right away, since this path keeps no controller list to pick
                            // from.
                            showAD();
                            if(showBannerADListener!=null)showBannerADListener.onADReceive();
                            break;
                        case 10: //广告加载失败
                            if (adInfo != null) {
                                // The failure code is read from the first event parameter as an
                                // Integer, both for the report string and for onNoAD.
                                ApiClient.getInstance().reportResult(taskId,adInfo.getId(),0,"" + (Integer) event.getParas()[0]);
                            }
                            if(showBannerADListener!=null)showBannerADListener.onNoAD((Integer) event.getParas()[0]);
                            break;
                        case 6: //广告点击
                            if (adInfo != null) {
                                ApiClient.getInstance().reportClick(taskId,adInfo.getId());
                                adInfo.reportClick(mContext);
                            }
                            if(showBannerADListener!=null)showBannerADListener.onADClicked();
                            break;
                        case 8: //广告关闭
                            if(showBannerADListener!=null)showBannerADListener.onADClosed();
                            // The listener hears of the close before close() runs.
                            close();
                            break;
                        default:
                            break;
            }
        }
    }

    /**
     * 广告加载的回调
     */
    public class LoadListener implements ADListener {

        public AdInfo2 adInfo;

        public LoadListener(AdInfo2 adInfo){
            this.adInfo = adInfo;
        }

        @Override
        public void onADEvent(ADEvent event) {
            // Handled like PlayListener, except that load success and failure go through
            // onLoadSuccess and onLoadFail so the waterfall decides what to show.
            switch (event.getType()) {
                case 4: //广告显示
                    if(adInfo!=null){
                        ApiClient.getInstance().reportShow(taskId,adInfo.getId());
                        adInfo.reportExposure(mContext);
                    }
                    if(showBannerADListener!=null)showBannerADListener.onADExposure();
                    break;
                        case 17: //广告加载成功
                            if (adInfo != null) {
                                ApiClient.getInstance().reportResult(taskId,adInfo.getId(),1,"");
                            }
                            // This is called even when adInfo is null; only the result report is
                            // skipped.
                            onLoadSuccess(adInfo);
                            break;
                        case 10: //广告加载失败
                            if (adInfo != null) {
                                ApiClient.getInstance().reportResult(taskId,adInfo.getId(),0,"" + (Integer) event.getParas()[0]);
                            }
                            onLoadFail(adInfo,(Integer) event.getParas()[0]);
                            break;
                        case 6: //广告点击
                            if (adInfo != null) {
                                ApiClient.getInstance().reportClick(taskId,adInfo.getId());
                                adInfo.reportClick(mContext);
                            }
                            if(showBannerADListener!=null)showBannerADListener.onADClicked();
                            break;
                        case 8: //广告关闭
                            if(showBannerADListener!=null)showBannerADListener.onADClosed();
                            close();
                            break;
                        default:
                            break;
            }
        }
    }
}
