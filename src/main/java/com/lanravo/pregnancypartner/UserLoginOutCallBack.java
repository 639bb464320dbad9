/*
 * Logs the user out in one of two ways. memberExit sends a GET logout request, and only on success
 * empties the audio list, wipes the stored account data and cookies, and relaunches LoadingAct.
 * clearLoginInfo does the same local wipe and audio clearing but makes no request and starts no
 * screen. The shared loginOut step resets profile, binding and third-party token keys across three
 * preference stores, then clears the WebView and HTTP-client cookies. Both paths set
 * BaseApplication.isSingleStart to false.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.audio.player.GlobalAudioManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseApplication;
import com.lanravo.base.BaseTools;
import com.lanravo.net.CustomerHttpClient;

import okhttp3.Call;
import okhttp3.Response;

public class UserLoginOutCallBack {

    /**
     * 退出登录
     */
    public static void memberExit(final Context mContext) {
        // The request runs asynchronously, so memberExit returns at once; on error nothing is
        // cleared and the local login state is left as it was.
        OkGo.get(PregDefine.host + "/user/member/logout").execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String data, Call call, Response response) {
                GlobalAudioManager.getInstance().getMediaBrowserManager().clearAudioList();
                loginOut(mContext);
                // The wipe runs before the relaunch, so LoadingAct starts with no stored user.
                goToBackLoginAct(mContext);
                BaseApplication.isSingleStart = false;


            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
            }
        });
    }

    /**
     * Local-only logout with no server call and no navigation; the caller decides which screen
     * comes next.
     */
    public static void clearLoginInfo(Context mContext) {
        GlobalAudioManager.getInstance().getMediaBrowserManager().clearAudioList();
        loginOut(mContext);
        BaseApplication.isSingleStart = false;
    }

    private static void goToBackLoginAct(Context mContext) {
        //清除所有的cookie
        BaseTools.clearCookie(mContext);
        // Broadcasts "close_all_activity" before LoadingAct starts, so any activity registered for
        // that action can finish first.
        mContext.sendBroadcast(new Intent("close_all_activity"));//关闭所有的activity
        Intent intent = new Intent();
        // mContext need not be an Activity, and starting an activity from a non-Activity context
        // without FLAG_ACTIVITY_NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须设置，不然报错
        intent.setClass(mContext, LoadingAct.class);
        mContext.startActivity(intent);
    }

    /**
     * 退出登录后，清除本地保存的用户信息
     */
    private static void loginOut(Context context) {
        PregDefine.isshow_signIn_dialog = false;
        // The launch-image keys carry the current uid as a suffix, so only this user's entries are
        // reset; for example, uid 123 gives "launch_image_pic_123".
        PreferenceUtil.getInstance(context).saveString("launch_image_pic_" + AppManagerWrapper.getInstance().getAppManger().getUid(context), "");
        PreferenceUtil.getInstance(context).saveString("launch_image_text_" + AppManagerWrapper.getInstance().getAppManger().getUid(context), "");
        PregHomeTools.clearAllinfo(context);
        BaseTools.clearCookie(context);
        PreferenceUtil.getInstance(context).saveString("loginUser_bbbirthday", "");
        PreferenceUtil.getInstance(context).saveString("loginUser_bbtype", "");
        PreferenceUtil.getInstance(context).saveString("loginUser_city", "");
        PreferenceUtil.getInstance(context).saveString("loginUser_face", "");
        PreferenceUtil.getInstance(context).saveBoolean("isNeedAutoLogin", false);
        // Values are overwritten rather than removed, so the keys remain with empty or sentinel
        // values ("-1" here, -1 for has_password, "0" for the counts).
        PreferenceUtil.getInstance(context).saveString("loginType", "-1");
        PreferenceUtil.getInstance(context).saveString("loginUser_nickname", "");
        PreferenceUtil.getInstance(context).saveString("loginUser_province", "");
        PreferenceUtil.getInstance(context).saveString("loginUser_signature", "");
        PreferenceUtil.getInstance(context).saveString("loginUser_uid", "");
        PreferenceUtil.getInstance(context).saveString("loginUser_email", "");
        PreferenceUtil.getInstance(context).saveString("sp_password", "");
        PreferenceUtil.getInstance(context).saveString("sp_fansnum", "0");
        PreferenceUtil.getInstance(context).saveString("sp_idolnum", "0");
        PreferenceUtil.getInstance(context).saveString("sp_constellation", "");
        PreferenceUtil.getInstance(context).saveString("loginUser_bbid", "");
        PreferenceUtil.getInstance(context).saveBoolean("bindclose", false);
        PreferenceUtil.getInstance(context).saveString("bindphone", "");
        PreferenceUtil.getInstance(context).saveLong("bindclosetime", 0);
        PreferenceUtil.getInstance(context).saveInt("has_password", -1);

        //新浪、腾讯
        SharedPreferences sina_sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The Sina and Tencent keys live in the default shared preferences, a store separate from
        // PreferenceUtil.
        SharedPreferences.Editor edit = sina_sp.edit();
        edit.putString("sina_uid", "");
        edit.putString("sina_token", "");
        edit.putString("sina_secret", "");
        edit.putString("sina_nickname", "");
        edit.putString("tencent_nickname", "");
        edit.putString("tencent_uid", "");
        edit.putString("tencent_accessToken", "");
        edit.putLong("tencent_expiresIn", 0);
        // commit writes synchronously, so the cleared values are on disk before the cookie steps
        // run.
        edit.commit();

        //清除登录信息cookies
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.removeAllCookie();

        // A third store, the private "AccessToken" file, holds the QQ Weibo tokens.
        SharedPreferences jinfo = context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
        SharedPreferences.Editor tsp = jinfo.edit();
        tsp.putString("accessToken", "");
        tsp.putString("accessTokenSecret", "");
        tsp.putString("qqweibo_nickname", "");
        tsp.putString("qqweibo_uid", "");
        tsp.putString("qqweibo_openid", "");
        tsp.commit();

        //清除整个系统的cookie存储处
        CustomerHttpClient.clearCookie();
    }


}
