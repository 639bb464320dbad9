/*
 * Shows a KsContentPage as a fragment ad. load builds a KsScene from the numeric placement id,
 * gets the page from the KsAdSDK load manager, and maps its page, video and share callbacks to
 * listener events. show puts the page's fragment into the given layout. load must come before
 * show, since show and the callbacks use contentPage.
 */
package com.ad.sesdk.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentTransaction;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

public class ContentPageAd extends FragmentAd{

    public long placementId;
    public KsContentPage contentPage;

    public ContentPageAd(Context activity, String placementId){
        super(activity, placementId);
        // Long.parseLong throws NumberFormatException for a non-numeric id, so a bad id fails at
        // construction rather than at load.
        this.placementId = Long.parseLong(placementId);
    }

    @Override
    public void load() {
        KsScene scene = new KsScene.Builder(placementId).build();
        contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        // Listeners go onto the page just loaded, so a second load replaces both the page and its
        // callbacks.
        registerListeners();
    }

    @Override
    public void show(FragmentTransaction transaction, int layoutID) {
        try {
            // commitAllowingStateLoss lets the replace run even after the host saved its state;
            // any exception, such as contentPage still being null before load, becomes error 4000.
            transaction.replace(layoutID, contentPage.getFragment()).commitAllowingStateLoss();
        }catch (Exception e){
            notifyError(4000);
        }
    }

    @Override
    public void setListener2(ADListener listener) {
        this.listener = listener;
    }

    public final void registerListeners() {
        // Page events map to codes: enter 1, resume 2, pause 3, leave 4.
        contentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                notifyEvent(1);
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                notifyEvent(4);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                notifyEvent(3);
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                notifyEvent(2);
            }
        });

        // Video events continue the numbering: start 5, paused 6, resume 7, completed 8; a play
        // error becomes error 4001, and its two integer details are dropped.
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                notifyEvent(8);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                notifyError(4001);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                notifyEvent(6);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                notifyEvent(7);
            }

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                notifyEvent(5);
            }
        });

        contentPage.setShareListener(new KsContentPage.KsShareListener() {
            @Override
            public void onClickShareButton(String url) {
                // A share click is event 9, with the url as the only parameter.
                if (listener!=null) {
                    listener.onADEvent(new ADEvent(9, new Object[]{url}));
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
