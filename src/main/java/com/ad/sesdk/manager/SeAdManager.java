/*
 * Process-wide entry point that initializes the SDK. with collects app and device data, registers
 * Activity tracking and posts an init request. On response code 0 it stores the response,
 * initializes each platform library whose app id came back, and marks success. Any other outcome,
 * including JSON that cannot be parsed or a network error, marks failure. The status and response
 * are shared volatile state exposed through getInitFlag and getInitResp.
 */
package com.ad.sesdk.manager;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.ad.sesdk.activity.ActivityHolder;
import com.ad.sesdk.activity.AdInitializer;
import com.ad.sesdk.activity.AdSdkInitializer;
import com.ad.sesdk.http.HttpManager;
import com.ad.sesdk.http.HttpUtil;
import com.ad.sesdk.listener.OnInitListener;
import com.ad.sesdk.response.InitResponse;
import com.ad.sspsdk.SspADManager;

import org.json.JSONObject;

/**
 * SDK入口：with(...)向服务端初始化，成功后各广告位才可请求
 */
public class SeAdManager {

    public enum InitStatus {
        INIT_UNKNOWN, INIT_SUCCESS, INIT_FAIL
    }

    public static final String SDK_VERSION = "1.0.0";

    private static volatile SeAdManager instance;

    /**
     * INIT_UNKNOWN until the first request finishes; after a failure, calling with again sends a
     * new request.
     */
    private volatile InitStatus initFlag = InitStatus.INIT_UNKNOWN;
    private volatile InitResponse initResp;
    /**
     * Blocks overlapping requests; finish clears it on both outcomes.
     */
    private volatile boolean initializing;
    private Context context;

    public static SeAdManager getInstance() {
        if (instance == null) {
            synchronized (SeAdManager.class) {
                if (instance == null) {
                    instance = new SeAdManager();
                }
            }
        }
        return instance;
    }

    public InitStatus getInitFlag() {
        return initFlag;
    }

    public InitResponse getInitResp() {
        return initResp;
    }

    /**
     * 初始化SDK。请求进行中再次调用会被忽略，结果在主线程回调listener
     */
    public void with(Context ctx, String appId, String channel, final OnInitListener listener) {
        if (ctx == null || initializing) {
            return;
        }
        initializing = true;
        // The application context is kept so the singleton does not hold on to an Activity; the
        // given context is used when there is no application context.
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Lifecycle tracking needs an Application, so a plain context skips it and ActivityHolder
        // can then only find contexts that are Activities themselves.
        if (context instanceof Application) {
            ActivityHolder.register((Application) context);
        }
        // Set before any request so that position and report calls carry this app id.
        HttpManager.getInstance().setAppId(appId);
        // SSP的设备与应用信息在此收集
        SspADManager.getInstance().init(context, appId, "");
        JSONObject body = new JSONObject();
        // A failed put is swallowed; the fields added before it are still sent.
        try {
            body.put("app_id", appId);
            body.put("channel", channel);
            body.put("package", context.getPackageName());
            body.put("sdk_version", SDK_VERSION);
            body.put("os", "android");
            body.put("os_version", Build.VERSION.RELEASE);
            body.put("model", Build.MODEL);
        } catch (Exception ignored) {
        }
        HttpManager.getInstance().init(body, new HttpUtil.StringCallback2() {
            @Override
            public void onSuccess(String resp) {
                InitResponse response = null;
                try {
                    response = new InitResponse(new JSONObject(resp));
                } catch (Exception ignored) {
                }
                // Code 0 is the only success; a parse failure leaves response null and takes the
                // failure branch.
                if (response != null && response.getCode() == 0) {
                    initResp = response;
                    // The platforms are initialized before the listener hears of success, so ads
                    // can be requested from inside onInit.
                    initPlatforms(response);
                    finish(InitStatus.INIT_SUCCESS, listener);
                } else {
                    finish(InitStatus.INIT_FAIL, listener);
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {
                finish(InitStatus.INIT_FAIL, listener);
            }
        });
    }

    /**
     * 初始化下发了app id的广告平台：穿山甲、快手
     */
    private void initPlatforms(InitResponse response) {
        // An exception from either library's init is swallowed and does not turn the result into a
        // failure; a missing or empty app id skips that library, and 3 and 4 follow AdInfo2's
        // platform numbering.
        try {
            String ttAppId = response.getPlatformAppId(3);
            if (ttAppId != null && ttAppId.length() > 0) {
                AdSdkInitializer.init(context, ttAppId);
            }
            String ksAppId = response.getPlatformAppId(4);
            if (ksAppId != null && ksAppId.length() > 0) {
                AdInitializer.init(context, ksAppId);
            }
        } catch (Exception ignored) {
        }
    }

    private void finish(InitStatus status, OnInitListener listener) {
        initFlag = status;
        // initializing is cleared before the listener runs, so the listener may call with again.
        initializing = false;
        if (listener != null) {
            listener.onInit(status);
        }
    }
}
