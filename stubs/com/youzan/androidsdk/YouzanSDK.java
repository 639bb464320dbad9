// Stands in for Youzan's YouzanSDK (com.youzan.androidsdk): the shop's login travels as a cookie of the
// youzan.com pages; logout clears the cookies.
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

public class YouzanSDK {
    static final String DOMAIN = ".youzan.com";
    private static boolean debug;

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void sync(Context context, YouzanToken token) {
        if (token != null && token.getCookieKey() != null) {
            CookieManager.getInstance().setCookie(DOMAIN, token.getCookieKey() + "=" + token.getCookieValue());
        }
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
