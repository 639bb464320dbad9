/*
 * Shows content-page ads inside a fragment container that the caller supplies, and forwards their
 * lifecycle events to a ShowAllianceADListener. loadAD checks the URL and the SDK init state, then
 * BaseShowAD.httpInitAd calls back into onPlayAD or onListPlayAD. These pick an ad, build a
 * ContentPageAd for platform 4, attach an AdEventHandler, then load, show and report it. Each
 * failure in loadAD, onPlayAD and onListPlayAD calls errorStr and then onNoAD with 100, 101, 102
 * or 103. The listener should be set before loadAD, because every notification is skipped while it
 * is null.
 */
package com.ad.sesdk.show;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.fragment.ContentPageAd;
import com.ad.sesdk.fragment.FragmentAd;
import com.ad.sesdk.http.HttpManager;
import com.ad.sesdk.listener.show.ShowAllianceADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.model.ReplaceController;
import com.ad.sesdk.plan.PlayPlanController2;
import com.ad.sesdk.response.TaskResponse;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

import java.util.ArrayList;
import java.util.List;

public class ShowAllianceAD extends BaseShowAD {

    private List<PlayPlanController2> alliancePlayPlanControllers = new ArrayList<>();
    public ShowAllianceADListener showAllianceListener;
    public FragmentAd baseAllianceAdapter;
    /**
     * Supplied by the caller and passed to show(), together with containerViewId, each time an ad
     * is displayed.
     */
    private FragmentTransaction fragmentTransaction;
    private int containerViewId;

    public ShowAllianceAD(Context context, FragmentTransaction fragmentTransaction, int containerViewId) {
        super(context);
        this.fragmentTransaction = fragmentTransaction;
        this.containerViewId = containerViewId;
    }

    @Override
    public void loadAD(String url) {
        // An empty or null URL fails with 103 before any request is made.
        if (TextUtils.isEmpty(url)) {
            errorStr(this, 103);
            if (showAllianceListener != null)
                showAllianceListener.onNoAD(103);
            return;
        }
        // Requests start only once SeAdManager reports INIT_SUCCESS; any other init state yields
        // 100.
        if (SeAdManager.getInstance().getInitFlag() == SeAdManager.InitStatus.INIT_SUCCESS) {
            httpInitAd(url);
        } else {
            errorStr(this, 100);
            if (showAllianceListener != null)
                showAllianceListener.onNoAD(100);
        }
    }

    @Override
    public void showAD() {

    }

    @Override
    public void onLoadSuccess(AdInfo2 adInfo) {

    }

    @Override
    public void onLoadFail(AdInfo2 adInfo, int errCode) {

    }



    @Override
    public void onPlayAD(AdInfo2 adInfo, int replaceRate) {
        try {
            if (adInfo == null) {
                this.errorStr(this, 101);
                if (showAllianceListener != null) {
                    showAllianceListener.onNoAD(101);
                }
                return;
            }
            // Even with an ad chosen, a missing init response fails with 102 before any adapter is
            // built.
            if (SeAdManager.getInstance().getInitResp() == null) {
                this.errorStr(this, 102);
                if (showAllianceListener != null)
                    showAllianceListener.onNoAD(102);
                return;
            }

            baseAllianceAdapter = null;
            // Only platform 4 gets an adapter; any other platform leaves it null and falls through
            // to the 101 failure below.
            if (adInfo.getPlatform() == 4)
                baseAllianceAdapter = new ContentPageAd(mContext, adInfo.getPositionId());

            if (baseAllianceAdapter != null) {
                // The handler is attached before load and show, so events raised during those
                // calls reach it; mMask is replaced with a new ReplaceController for each ad
                // shown.
                baseAllianceAdapter.setListener2(new AdEventHandler(adInfo));
                mMask = new ReplaceController();
                baseAllianceAdapter.load();
                baseAllianceAdapter.show(fragmentTransaction, containerViewId);
                // Reports the shown ad's id with status 1 under the taskId set by httpInitAd.
                HttpManager.getInstance().reportResult(taskId, adInfo.getAdId(), 1, "");
                return;
            }
        } catch (Exception ignored) {
        }
        // Reached for an unsupported platform or when any step above throws, because the catch
        // swallows the exception; both cases end as 101.
        this.errorStr(this, 101);
        if (showAllianceListener != null)
            showAllianceListener.onNoAD(101);
    }

    @Override
    public void onListPlayAD(List<AdInfo2> adInfoList, int replaceRate) {
        try {
            // A null or empty list fails with 101.
            if (adInfoList == null || adInfoList.size() <= 0) {
                this.errorStr(this, 101);
                if (showAllianceListener != null)
                    showAllianceListener.onNoAD(101);
                return;
            }
            if (SeAdManager.getInstance().getInitResp() == null) {
                this.errorStr(this, 102);
                if (showAllianceListener != null)
                    showAllianceListener.onNoAD(102);
                return;
            }
            // The list path picks the best ad itself, which the single-ad path receives already
            // chosen from httpInitAd, and then follows the same adapter steps as onPlayAD.
            AdInfo2 adInfo = TaskResponse.selectBest(adInfoList);
            if (adInfo == null) {
                this.errorStr(this, 101);
                if (showAllianceListener != null)
                    showAllianceListener.onNoAD(101);
                return;
            }

            baseAllianceAdapter = null;
            if (adInfo.getPlatform() == 4)
                baseAllianceAdapter = new ContentPageAd(mContext, adInfo.getPositionId());

            if (baseAllianceAdapter != null) {
                baseAllianceAdapter.setListener2(new AdEventHandler(adInfo));
                mMask = new ReplaceController();
                baseAllianceAdapter.load();
                baseAllianceAdapter.show(fragmentTransaction, containerViewId);
                HttpManager.getInstance().reportResult(taskId, adInfo.getAdId(), 1, "");
                return;
            }
        } catch (Exception ignored) {
        }
        // An unsupported platform or a thrown exception ends here with 101, as in onPlayAD.
        this.errorStr(this, 101);
        if (showAllianceListener != null)
            showAllianceListener.onNoAD(101);
    }

    @Override
    public void destroy() {
        // Clears the plan list and destroys the current adapter; setting the adapter to null means
        // a second destroy call does not destroy it again.
        if (alliancePlayPlanControllers != null)
            alliancePlayPlanControllers.clear();
        if (baseAllianceAdapter != null) {
            baseAllianceAdapter.destroy();
            baseAllianceAdapter = null;
        }
    }

    /**
     * Passes ADListener events from the content-page adapter on to showAllianceListener according
     * to event type. It keeps the AdInfo2 it was created for, so error events can be reported
     * against that ad.
     */
    public class AdEventHandler implements ADListener {
        public AdInfo2 adInfo;

        public AdEventHandler(AdInfo2 adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            try {
                // Types outside 1 to 10 match no case and are ignored.
                switch (adEvent.getType()) {
                    case 1:
                        // 页面进入
                        if (showAllianceListener != null) {
                            showAllianceListener.onPageEnter();
                        }
                        break;
                    case 2:
                        // 页面恢复
                        if (showAllianceListener != null) {
                            showAllianceListener.onPageResume();
                        }
                        break;
                    case 3:
                        // 页面暂停
                        if (showAllianceListener != null) {
                            showAllianceListener.onPagePause();
                        }
                        break;
                    case 4:
                        // 页面离开
                        if (showAllianceListener != null) {
                            showAllianceListener.onPageLeave();
                        }
                        break;
                    case 5:
                        //广告视频开始播放
                        if (showAllianceListener != null) {
                            showAllianceListener.onVideoPlayStart();
                        }
                        break;
                    case 6:
                        //广告视频暂停
                        if (showAllianceListener != null) {
                            showAllianceListener.onVideoPlayPaused();
                        }
                        break;
                    case 7:
                        //广告视频重新开始
                        if (showAllianceListener != null) {
                            showAllianceListener.onVideoPlayResume();
                        }
                        break;
                    case 8:
                        //广告视频播放完成
                        if (showAllianceListener != null) {
                            showAllianceListener.onVideoPlayCompleted();
                        }
                        break;
                    case 9:
                        if (showAllianceListener != null) {
                            // Type 9 passes the first event parameter, cast to String, to
                            // onClickShare.
                            showAllianceListener.onClickShare((String) adEvent.getParas()[0]);
                        }
                        break;
                    case 10:
                        if (adInfo != null) {
                            // Type 10 reads the first parameter as an Integer code, reports it for
                            // this ad with 0, then forwards the same code to onNoAD; if the
                            // parameter is missing or not an Integer, the catch below drops the
                            // event without notice.
                            HttpManager.getInstance().reportResult(taskId, adInfo.getAdId(), 0,"" + (Integer) adEvent.getParas()[0]);
                        }
                        if (showAllianceListener != null) {
                            showAllianceListener.onNoAD((Integer) adEvent.getParas()[0]);
                        }
                        break;
                }
            } catch (Exception e) {

            }
        }
    }

    public void setShowAllianceListener(ShowAllianceADListener showAllianceListener) {
        this.showAllianceListener = showAllianceListener;
    }
}
