/*
 * Wraps the youzan-login endpoints and URL checks. getYouZanToke and logout send GET requests to
 * the app host with mvc=1 and relay OkGo's lifecycle to an IResultCallback: onStart before
 * sending, onFail on a network error, and onSuccess only when the parsed result has ret "0".
 * isYouzanPage and isLmbPage classify URLs by substring, and a "flag=youzan" marker decides both.
 * ResultCallbackAdapter lets callers override only the callbacks they need.
 */
package com.prirerix.home.youzan;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.szy.weibo.util.TextUtil;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.gson.LmbRequestResult;
import com.youzan.androidsdk.basic.WebUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 有赞Helper类
 */
public class YouZanHelper {

    /**
     * 获取有赞根据用户产生的token
     */
    public static void getYouZanToke(final IResultCallback<YouZanAuthBean> resultCallback, boolean isRefresh) {
        // isRefresh adds type=refresh; otherwise the request carries only mvc=1.
        GetRequest getRequest = OkGo.get(BaseDefine.host + "/youzan-login/index");
        getRequest.params("mvc", "1");
        if (isRefresh) {
            getRequest.params("type", "refresh");
        }
        getRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (resultCallback != null) {
                    resultCallback.onStart();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (resultCallback != null) {
                    resultCallback.onFail();
                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null callback skips parsing entirely. The body is parsed into a result whose
                // data is a JSON object, and YouZanAuthBean is built from that data.
                if (resultCallback != null) {
                    LmbRequestResult<JSONObject> resultData = BaseTools.getJsonResult(s, JSONObject.class);
                    if (resultData != null && "0".equals(resultData.ret)) {
                        YouZanAuthBean youZanOrderListBean = YouZanAuthBean.paseJsonData(resultData.data);
                        resultCallback.onSuccess(youZanOrderListBean);
                    }
                }
            }
        });
    }

    /**
     * 退出登录
     */
    public static void logout(final IResultCallback<JSONObject> resultCallback) {
        GetRequest getRequest = OkGo.get(BaseDefine.host + "/youzan-login/logout");
        getRequest.params("mvc", "1");
        getRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (resultCallback != null) {
                    resultCallback.onStart();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (resultCallback != null) {
                    resultCallback.onFail();
                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (resultCallback != null) {
                    LmbRequestResult<JSONObject> resultData = BaseTools.getJsonResult(s, JSONObject.class);
                    // Any result without ret "0", including a body that fails to parse, is
                    // reported through onFail.
                    if (resultData != null && "0".equals(resultData.ret)) {
                        resultCallback.onSuccess(resultData.data);
                    } else {
                        resultCallback.onFail();
                    }
                }
            }
        });
    }

    /**
     * youzan检测
     */
    public static boolean isYouzanPage(String url) {
        // && binds tighter than ||, so a non-empty URL containing "flag=youzan" returns true at
        // once. Otherwise the result is true only if the URL holds neither of the two listed host
        // substrings and WebUtil.isYouzanPage accepts it. Example: a URL with neither the marker
        // nor a host substring is judged by WebUtil alone.
        return !TextUtils.isEmpty(url) && url.contains("flag=youzan") ||
                !(!TextUtil.isEmpty(url) && (url.contains("carmen.youzan.com") || url.contains("open.youzan.com"))) && WebUtil.isYouzanPage(url);
    }

    /**
     * 判断url是否是lmbang、lamall或lamabang的页面（带flag=youzan的除外）
     */
    public static boolean isLmbPage(String url) {
        // True only for a non-empty URL that contains one of the three listed host substrings and
        // lacks "flag=youzan". Example: a URL matching a host but carrying flag=youzan returns
        // false here and true from isYouzanPage.
        return !(!(TextUtils.isEmpty(url)) && (url.contains("flag=youzan"))) &&
                (!TextUtils.isEmpty(url)) && (url.contains("lmbang.com") || url.contains("lamall.com") || url.contains("lamabang.com"));
    }

    /**
     * 回调
     */
    interface IResultCallback<T> {
        /**
         * Called from OkGo's onBefore, ahead of onSuccess or onFail.
         */
        void onStart();

        void onSuccess(T t);

        void onFail();
    }

    /**
     * 默认回调
     */
    public static class ResultCallbackAdapter<T> implements IResultCallback<T> {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(T t) {

        }

        @Override
        public void onFail() {

        }
    }


}
