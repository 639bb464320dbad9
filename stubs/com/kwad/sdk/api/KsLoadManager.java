// Stands in for Kuaishou's KsLoadManager (com.kwad.sdk.api): each load delivers plain placeholder ads
// through its listener on the main thread.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class KsLoadManager {

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener l) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                List<KsFeedAd> ads = new ArrayList<KsFeedAd>();
                // A count of zero or less still yields one ad, and onError is never called, so
                // every load succeeds here; the SDK reports no-fill and network errors through
                // onError.
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsFeedAd("信息流 " + scene.posId));
                }
                l.onFeedAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener l) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                l.onRequestResult(1);
                l.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd("全屏视频 " + scene.posId)));
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener l) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                l.onRequestResult(1);
                l.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd("激励视频 " + scene.posId)));
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener l) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                l.onRequestResult(1);
                l.onSplashScreenAdLoad(new KsSplashScreenAd("开屏 " + scene.posId));
            }
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene.posId);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
