/*
 * Requests native ads through one of four platform loaders (SspNativeLoader, GdtNativeLoader,
 * TtFeedLoader, KsFeedLoader) and hands the resulting ad list to ShowNativeADListener. loadAD
 * checks the ad code and the SDK init state, then calls httpInitAd. onListPlayAD loads every
 * candidate under a NativeLoadListener, while onPlayAD loads one loader under a
 * NativePlayListener. In the list path, each result marks nativePlayPlanControllers through
 * PlanListUtil, and initBaseAdapter takes the ready controller, releases the rest and passes its
 * stored ad list on. The size and count set beforehand apply to every loader built afterwards.
 */
package com.ad.sesdk.show;

import android.app.Activity;
import android.text.TextUtils;

import com.ad.sesdk.nativead.GdtNativeLoader;
import com.ad.sesdk.nativead.KsFeedLoader;
import com.ad.sesdk.nativead.NativeAdLoader;
import com.ad.sesdk.nativead.SspNativeLoader;
import com.ad.sesdk.nativead.TtFeedLoader;
import com.ad.sesdk.http.ApiClient;
import com.ad.sesdk.listener.show.ShowNativeADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.model.ReplaceController;
import com.ad.sesdk.t.NativePlayPlanController;
import com.ad.sesdk.plan.PlanListUtil;
import com.ad.sesdk.plan.PlayPlanController2;
import com.ad.sesdk.bean.AdInfo2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

import java.util.ArrayList;
import java.util.List;

public class ShowNativeAD extends BaseShowAD {

    private final String TAG = ShowNativeAD.class.getSimpleName();
    private NativeAdLoader baseNativeAdapter;
    /**
     * The same Activity passed to super; every loader is built with it.
     */
    private Activity context;
    /**
     * Number of ads asked for through loadWithCount; starts at 1.
     */
    private int count = 1;
    /**
     * Zero until setAdSize is called; passed to setSize on each loader along with height.
     */
    private int width;
    private int height;
    private ShowNativeADListener showNativeADListener;
    private List<PlayPlanController2> nativePlayPlanControllers = new ArrayList<>();

    public ShowNativeAD(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取当前可播的广告资源
     */
    private void initBaseAdapter() {
        NativePlayPlanController currentController = (NativePlayPlanController) PlanListUtil.getReadyController(nativePlayPlanControllers);
        if (currentController != null) {
            // Removed before destroy so that its loader is not released with the others.
            nativePlayPlanControllers.remove(currentController);
            // The field may still point at this loader because onListPlayAD uses it as scratch;
            // clearing it keeps destroy from releasing the winner.
            if (baseNativeAdapter == currentController.getAdapter()) {
                baseNativeAdapter = null;
            }
            destroy();
            baseNativeAdapter = currentController.getAdapter();
            mMask = new ReplaceController();
            if (showNativeADListener != null) {
                // NativeLoadListener stored this list on the controller before onLoadSuccess ran.
                showNativeADListener.onLoadSuccess(currentController.getAdList());
            }
            showAD();
        }
    }

    @Override
    public void destroy() {
        if (nativePlayPlanControllers != null) {
            for (PlayPlanController2 controller : nativePlayPlanControllers) {
                if (controller != null) {
                    NativeAdLoader loader = ((NativePlayPlanController) controller).getAdapter();
                    // Skips baseNativeAdapter because it is released below; without this check, a
                    // loader that is both listed and held would be released twice.
                    if (loader != null && loader != baseNativeAdapter) {
                        loader.release();
                    }
                }
            }
            nativePlayPlanControllers.clear();
        }
        if (baseNativeAdapter != null) {
            baseNativeAdapter.release();
            baseNativeAdapter = null;
        }
    }

    @Override
    public void loadAD(String adCode) {
        // Any loader from an earlier request is released before the new code is checked.
        if (baseNativeAdapter != null) {
            baseNativeAdapter.release();
            baseNativeAdapter = null;
        }
        if (TextUtils.isEmpty(adCode)) {
            errorStr(this, 103);
            if (showNativeADListener != null) {
                showNativeADListener.onNoAD(103);
            }
            return;
        }
        if (SeAdManager.getInstance().getInitFlag() == SeAdManager.InitStatus.INIT_SUCCESS) {
            httpInitAd(adCode);
        } else {
            errorStr(this, 100);
            if (showNativeADListener != null) {
                showNativeADListener.onNoAD(100);
            }
        }
    }

    /**
     * 请求所有广告资源回调
     *
     * @param list 广告资源集合
     */
    @Override
    public void onListPlayAD(List<AdInfo2> list, int playMode) {
        try {
            if (list == null || list.size() <= 0) {
                errorStr(this, 101);
                if (showNativeADListener != null) {
                    showNativeADListener.onNoAD(101);
                }
                return;
            }
            if (SeAdManager.getInstance().getInitResp() == null) {
                errorStr(this, 102);
                if (showNativeADListener != null) {
                    showNativeADListener.onNoAD(102);
                }
                return;
            }
            if (nativePlayPlanControllers == null) {
                nativePlayPlanControllers = new ArrayList<>();
            }
            if (nativePlayPlanControllers != null) {
                nativePlayPlanControllers.clear();
            }
            for (AdInfo2 adInfo : list) {
                // The field is reused on each pass, so after the loop it holds the last loader
                // built, or null if the last type was unknown. For example, types [2, 5] leave it
                // null, while types [5, 2] leave it the GdtNativeLoader.
                baseNativeAdapter = null;
                switch (adInfo.getPlatformType()) {
                    case 1: {
                        baseNativeAdapter = new SspNativeLoader(context, adInfo.getAppId(), adInfo.getPositionId(), "");
                    }
                    break;
                    case 2: {
                        baseNativeAdapter = new GdtNativeLoader(context, adInfo.getAppId(), adInfo.getPositionId(), "");
                    }
                    break;
                    case 3: {
                        baseNativeAdapter = new TtFeedLoader(context, adInfo.getAppId(), adInfo.getPositionId(), "");
                    }
                    break;
                    case 4: {
                        baseNativeAdapter = new KsFeedLoader(context, adInfo.getAppId(), adInfo.getPositionId(), "");
                    }
                    break;
                }
                // Unlike the interstitial flow, an unknown platform type gets no controller at
                // all.
                if (baseNativeAdapter != null) {
                    NativePlayPlanController playPlanController = new NativePlayPlanController(adInfo, baseNativeAdapter, playMode);
                    nativePlayPlanControllers.add(playPlanController);
                }
            }
            if (nativePlayPlanControllers.size() > 0) {
                for (int i = 0; i < nativePlayPlanControllers.size(); i++) {
                    NativePlayPlanController nativePlayPlanController = (NativePlayPlanController) nativePlayPlanControllers.get(i);
                    if (nativePlayPlanController != null) {
                        if (nativePlayPlanController.getAdapter() != null) {
                            // Each loader gets the stored size, its track id, taskId and a
                            // NativeLoadListener bound to its AdInfo2, then loadWithCount with the
                            // stored count.
                            nativePlayPlanController.getAdapter().setSize(width, height);
                            nativePlayPlanController.getAdapter().load();
                            nativePlayPlanController.getAdapter().setTrackIndex(nativePlayPlanController.getAdInfo().getTrackId());
                            nativePlayPlanController.getAdapter().setTrackCode(taskId);
                            nativePlayPlanController.getAdapter().setListener2(new NativeLoadListener(nativePlayPlanController.getAdInfo()));
                            nativePlayPlanController.getAdapter().loadWithCount(count);
                        }
                    }
                }
                // Returns whenever at least one controller exists; results then arrive through
                // NativeLoadListener. Only a list of unknown types or a swallowed exception
                // reaches the 101 error below.
                return;
            }
        } catch (Exception ignored) {
        }
        errorStr(this, 101);
        if (showNativeADListener != null) {
            showNativeADListener.onNoAD(101);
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
            PlanListUtil.markLoadFail(nativePlayPlanControllers, adItem);
            boolean isAllLoadFail = PlanListUtil.isAllLoadFail(nativePlayPlanControllers);
            if (isAllLoadFail) {
                // Only the code of the latest failure reaches the listener.
                if (showNativeADListener != null) {
                    showNativeADListener.onNoAD(code);
                }
            } else {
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
            PlanListUtil.markLoadSuccess(nativePlayPlanControllers, adItem);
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
            if (adInfo == null) {
                errorStr(this, 101);
                if (showNativeADListener != null) {
                    showNativeADListener.onNoAD(101);
                }
                return;
            }
            if (SeAdManager.getInstance().getInitResp() == null) {
                errorStr(this, 102);
                if (showNativeADListener != null) {
                    showNativeADListener.onNoAD(102);
                }
                return;
            }
            // Single-ad path; the loader is chosen by the same platform mapping as in
            // onListPlayAD.
            baseNativeAdapter = null;
            switch (adInfo.getPlatformType()) {
                case 1: {
                    baseNativeAdapter = new SspNativeLoader(context, adInfo.getAppId(), adInfo.getPositionId(), "");
                }
                break;
                case 2: {
                    baseNativeAdapter = new GdtNativeLoader(context, adInfo.getAppId(), adInfo.getPositionId(), "");
                }
                break;
                case 3: {
                    baseNativeAdapter = new TtFeedLoader(context, adInfo.getAppId(), adInfo.getPositionId(), "");
                }
                break;
                case 4: {
                    baseNativeAdapter = new KsFeedLoader(context, adInfo.getAppId(), adInfo.getPositionId(), "");
                }
                break;
            }
            // An unknown platform type leaves the field null, and the method returns without any
            // listener callback.
            if (baseNativeAdapter != null) {
                baseNativeAdapter.setSize(width, height);
                baseNativeAdapter.load();
                baseNativeAdapter.setTrackCode(taskId);
                baseNativeAdapter.setTrackIndex(adInfo.getTrackId());
                baseNativeAdapter.setListener2(new NativePlayListener(adInfo));
                mMask = new ReplaceController();
                baseNativeAdapter.loadWithCount(count);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing; ads reach the app through ShowNativeADListener.onLoadSuccess, so the showAD
     * call in initBaseAdapter has no effect.
     */
    @Override
    public void showAD() {
    }

    /**
     * Stored only; the values affect loaders built by later onListPlayAD or onPlayAD calls.
     */
    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 设置返回数据条数
     */
    public void setCount(int count) {
        // Takes effect on the next load and is not range-checked.
        this.count = count;
    }

    public void setShowNativeADListener(ShowNativeADListener showNativeADListener) {
        this.showNativeADListener = showNativeADListener;
    }

    /**
     * 广告资源请求监听
     */
    public class NativeLoadListener implements ADListener {
        public AdInfo2 adItem;

        public NativeLoadListener(AdInfo2 adItem) {
            this.adItem = adItem;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            switch (adEvent.getType()) {
                // Type 1 counts as load success: the ad list in the first parameter is stored on
                // the matching controller before onLoadSuccess, so initBaseAdapter can hand it
                // over.
                case 1: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportResult(taskId, adItem.getTrackId(), 1, "");
                    }
                    NativePlayPlanController playPlanController = (NativePlayPlanController) PlanListUtil.findController(nativePlayPlanControllers, adItem);
                    if (playPlanController != null) {
                        playPlanController.setAdList((List) adEvent.getParas()[0]);
                    }
                    onLoadSuccess(adItem);
                }
                break;
                // The failure code in the first parameter is reported, then passed to onLoadFail
                // for fallback.
                case 10: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportResult(taskId, adItem.getTrackId(), 0, "" + ((Integer) adEvent.getParas()[0]).intValue());
                    }
                    onLoadFail(adItem, (Integer) adEvent.getParas()[0]);
                }
                break;
            }
        }
    }

    /**
     * 广告资源参与播放监听
     */
    public class NativePlayListener implements ADListener {

        public AdInfo2 adItem;

        public NativePlayListener(AdInfo2 adItem) {
            this.adItem = adItem;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            switch (adEvent.getType()) {
                // Single-ad success hands the list in the first parameter straight to the
                // listener, without any controller.
                case 1: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportResult(taskId, adItem.getTrackId(), 1, "");
                    }
                    if (showNativeADListener != null) {
                        showNativeADListener.onLoadSuccess((List) adEvent.getParas()[0]);
                    }
                }
                break;
                case 10: {
                    if (adItem != null) {
                        ApiClient.getInstance().reportResult(taskId, adItem.getTrackId(), 0, "" + ((Integer) adEvent.getParas()[0]).intValue());
                    }
                    // Failure ends the request with the platform's code.
                    if (showNativeADListener != null) {
                        showNativeADListener.onNoAD((Integer) adEvent.getParas()[0]);
                    }
                }
                break;
            }
        }
    }
}
