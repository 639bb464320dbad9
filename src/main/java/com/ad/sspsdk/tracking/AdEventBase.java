/*
 * Shared base for ad event presenters: it records touch down and up events on the ad view, expands
 * placeholder tokens in tracking URLs and pings them in the background. It also carries out clicks
 * by deep link, click-URL request, APK download or ACTION_VIEW intent. Subclasses supply the
 * AdEventListener2 and DownloadListener callbacks and call fireTracking with an event name, and
 * openDeepLink calls back into those same callbacks. Values set by one step and read by a later
 * ping live in fields: the touch events, clickId and dstLink. A ping sent before they are set
 * leaves those tokens unreplaced.
 */
package com.ad.sspsdk.tracking;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ad.sspsdk.listener.DownloadListener;
import com.ad.sspsdk.model.RequestInfoCollector;
import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.net.PingTask;
import com.ad.sspsdk.net.StringDownloadTask;
import com.ad.sspsdk.network.ApkDownloader;
import com.ad.sspsdk.network.NetworkUtils;
import com.ad.sspsdk.resp.Ad_tracking;
import com.ad.sspsdk.resp.ClickResp;
import com.ad.sspsdk.resp.Meta_group;
import com.google.gson.Gson;

import java.util.List;

/**
 * 广告打点及交互统一处理
 */
abstract public class AdEventBase implements AdEventListener2, DownloadListener {

    public Context context;
    public Meta_group adData;
    public View adView;
    public List<Ad_tracking> trackings;

    /**
     * Copies made with MotionEvent.obtain, so they outlive the framework's recycling of the
     * original. Each new touch replaces the last copy, and both stay null until the first touch.
     */
    public MotionEvent downEvent;
    public MotionEvent upEvent;

    /**
     * Set from a successful click response and substituted, percent-encoded, for __DST_LINK__.
     */
    public String dstLink;

    public String clickId;

    public AdEventBase(Context context, View adView, Meta_group adData, List<Ad_tracking> trackings) {
        this.context = context;
        this.adView = adView;
        this.adData = adData;
        this.trackings = trackings;
        // Being final, this cannot be overridden, so no subclass code runs here before the
        // subclass constructor has set its own fields.
        bindTouchTracking();
    }

    //触发打点
    public void fireTracking(String eventType, int errCode) {
        // Only the first entry whose event equals eventType is used; later entries with the same
        // event are ignored.
        Ad_tracking adtrack = null;
        if (trackings != null && trackings.size() > 0) {
            for (Ad_tracking tmptrack : trackings) {
                if (eventType.equals(tmptrack.getEvent())) {
                    adtrack = tmptrack;
                    break;
                }
            }
        }
        // No matching entry, or an empty URL list, means no ping at all.
        if (adtrack == null || adtrack.getUrls()==null || adtrack.getUrls().size()<=0) {
            return;
        }
        // Each URL is expanded and pinged on its own; reassigning the loop variable leaves the
        // stored templates unchanged for the next event.
        for (String url : adtrack.getUrls()) {
            // If any step throws, the catch swallows it and the URL is still pinged with the
            // tokens replaced so far.
            try {
                //时间戳 __TS__
                String ts = System.currentTimeMillis() + "";
                // E.g. a clock of 1234567890123 ms gives __TS__ 1234567890123 and __TS10__
                // 1234567890 seconds.
                String ts10 = System.currentTimeMillis() / 1000L + "";
                if (url.contains("__TS__")) {
                    url = url.replaceAll("__TS__", ts);
                }
                if (url.contains("__TS10__")) {
                    url = url.replaceAll("__TS10__", ts10);
                }
                // Requested size comes from the RequestInfoCollector singleton, while __WIDTH__
                // and __HEIGHT__ below use the view's current pixel size, which is 0 before
                // layout.
                String reqW = RequestInfoCollector.getInstance().adSize.width + "";
                if (url.contains("__REQ_WIDTH__")) {
                    url = url.replaceAll("__REQ_WIDTH__", reqW);
                }
                String reqH = RequestInfoCollector.getInstance().adSize.height + "";
                if (url.contains("__REQ_HEIGHT__")) {
                    url = url.replaceAll("__REQ_HEIGHT__", reqH);
                }
                if (adView != null) {
                    String width = adView.getWidth() + "";
                    if (url.contains("__WIDTH__")) {
                        url = url.replaceAll("__WIDTH__", width);
                    }
                    String height = adView.getHeight() + "";
                    if (url.contains("__HEIGHT__")) {
                        url = url.replaceAll("__HEIGHT__", height);
                    }

                }
                //down x/y, abs_down_x, abs_down_y
                if (downEvent != null) {
                    // getX/getY are relative to the view and getRawX/getRawY to the screen; the
                    // float text looks like 12.5.
                    String x = downEvent.getX() + "";
                    if (url.contains("__DOWN_X__")) {
                        url = url.replaceAll("__DOWN_X__", x);
                    }
                    String y = downEvent.getY() + "";
                    if (url.contains("__DOWN_Y__")) {
                        url = url.replaceAll("__DOWN_Y__", y);
                    }
                    //real x/y
                    String realDx = downEvent.getRawX() + "";
                    if (url.contains("__ABS_DOWN_X__")) {
                        url = url.replaceAll("__ABS_DOWN_X__", realDx);
                    }
                    String realDy = downEvent.getRawY() + "";
                    if (url.contains("__ABS_DOWN_Y__")) {
                        url = url.replaceAll("__ABS_DOWN_Y__", realDy);
                    }
                }
                //up_x,up_y abs_up_x, abs_up_y
                if (upEvent != null) {
                    String x = upEvent.getX() + "";
                    if (url.contains("__UP_X__")) {
                        url = url.replaceAll("__UP_X__", x);
                    }
                    String y = upEvent.getY() + "";
                    if (url.contains("__UP_Y__")) {
                        url = url.replaceAll("__UP_Y__", y);
                    }
                    //real x/y
                    String realDx = upEvent.getRawX() + "";
                    if (url.contains("__ABS_UP_X__")) {
                        url = url.replaceAll("__ABS_UP_X__", realDx);
                    }
                    String realDy = upEvent.getRawY() + "";
                    if (url.contains("__ABS_UP_Y__")) {
                        url = url.replaceAll("__ABS_UP_Y__", realDy);
                    }
                }
                //设备原始IP
                String ip = NetworkUtils.getIpAddress2(context);
                if (url.contains("__IP__")) {
                    url = url.replaceAll("__IP__", ip);
                }
                //IMEI
                String imei = RequestInfoCollector.getInstance().deviceInfo.imei;
                if (url.contains("__IMEI__")) {
                    url = url.replaceAll("__IMEI__", imei);
                }
                //物料的点击区域
                if (url.contains("__CLICKAREA__")) {
                    url = url.replaceAll("__CLICKAREA__", "1");
                }
                //网络介质类型
                String netType = NetworkUtils.getNetworkTypeName(context);
                if (url.contains("__NET_TYPE__")) {
                    url = url.replaceAll("__NET_TYPE__", netType);
                }
                //运营商类型
                String carrier = RequestInfoCollector.getInstance().deviceInfo.operatorType + "";
                if (url.contains("__CARRIER__")) {
                    url = url.replaceAll("__CARRIER__", carrier);
                }
                //DeepLink失败原因
                if (errCode > 0) {
                    String reason = errCode + "";
                    if (url.contains("__DP_REASON__")) {
                        url = url.replaceAll("__DP_REASON__", reason);
                    }
                }
                if (!TextUtils.isEmpty(clickId)) {
                    String cid = clickId;
                    if (url.contains("__CLICK_ID__")) {
                        url = url.replaceAll("__CLICK_ID__", cid);
                    }
                }
                if (!TextUtils.isEmpty(dstLink)) {
                    // Percent-encoded so the link can sit inside another URL; e.g. a space becomes
                    // %20 and a slash %2F.
                    String dstUrl = Uri.encode(dstLink);
                    if (url.contains("__DST_LINK__")) {
                        url = url.replaceAll("__DST_LINK__", dstUrl);
                    }
                }
            } catch (Exception ignore) {
            }
            //发起请求打点
            PingTask task = new PingTask(url);
            HttpUtils.executors.get().execute(task);
        }
    }

    //处理点击，下载或打开链接
    public void handleClick() {
        // Click type 1 first requests the click URL and downloads the link its JSON reply names;
        // any other type acts on the interaction type directly.
        if (adData.getClickType() == 1) {
            //先请求点击地址，由返回结果取得点击ID和下载地址
            String clickUrl = adData.getClickUrl();
            HttpUtils.StringCallback2 clickCallback = new HttpUtils.StringCallback2() {
                @Override
                public void onStringResult(String data) {
                    AdEventBase eventBase = AdEventBase.this;
                    try {
                        Gson gson = new Gson();
                        ClickResp clickResp = gson.fromJson(data, ClickResp.class);
                        // Only code 0 stores the click ID and link and starts the download. Other
                        // codes, parse errors and request errors fire no tracking and start
                        // nothing.
                        if (clickResp.getCode() == 0) {
                            //点击结果正常
                            eventBase.clickId = clickResp.getData().getClickId();
                            // Stored before the download starts so pings fired afterwards can fill
                            // __CLICK_ID__ and __DST_LINK__.
                            eventBase.dstLink = clickResp.getData().getDstLink();
                            //点击上报成功后，才触发下载操作
                            ApkDownloader downloader = new ApkDownloader(eventBase.context, eventBase);
                            downloader.startDownload(clickResp.getData().getDstLink(), eventBase.adData.getAppName());
                        }
                    } catch (Exception ignore) {
                    }
                }

                @Override
                public void onError(int code, Exception e) {

                }
            };
            StringDownloadTask task = new StringDownloadTask(clickUrl, clickCallback);
            HttpUtils.executors.get().execute(task);
        } else {
            // DOWNLOAD treats the click URL itself as the APK link, WB and WB2 open it with an
            // ACTION_VIEW intent, and GDT or any other value does nothing.
            if ("DOWNLOAD".equals(adData.getInteractionType())) {
                //点击下载
                ApkDownloader downloader = new ApkDownloader(context, this);
                downloader.startDownload(adData.getClickUrl(), adData.getAppName());
            } else if ("WB".equals(adData.getInteractionType())) {
                //打开H5h页面
                Uri uri = Uri.parse(adData.getClickUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // No FLAG_ACTIVITY_NEW_TASK is added, so context must be able to start activities
                // without it, as an Activity can. An exception here propagates to the caller.
                context.startActivity(intent);
            } else if ("WB2".equals(adData.getInteractionType())) {
                //打开H5h页面
                Uri uri = Uri.parse(adData.getClickUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } else if ("GDT".equals(adData.getInteractionType())) {
                //GDT类型不做处理
            }
        }
    }

    //打开Deeplink
    public void openDeepLink() {
        try {
            // The deep-link click ping fires before the attempt, and the success ping fires only
            // after startActivity returns.
            onDeepLinkClick();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(adData.getDeepLink()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            onDeepLink();
        } catch (Exception e) {
            // Every failure, including no app to handle the link, reports reason 1, which fills
            // __DP_REASON__.
            if (e instanceof ActivityNotFoundException) {
                onDeepLinkFailed(1);
            } else {
                onDeepLinkFailed(1);
            }
        }
    }


    public final void bindTouchTracking(){
        if(adView!= null){
            adView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downEvent = MotionEvent.obtain(motionEvent);
                            break;
                        case MotionEvent.ACTION_UP:
                            upEvent = MotionEvent.obtain(motionEvent);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's click listener
                    // still gets the tap.
                    return false;
                }
            });
        }
    }

}
