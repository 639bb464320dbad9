// Stands in for Youzan's WebUtil (com.youzan.androidsdk): whether a URL is a Youzan shop page.
package com.youzan.androidsdk.basic;

import android.net.Uri;

public class WebUtil {
    public static boolean isYouzanPage(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("youzan.com") || host.endsWith(".youzan.com"));
    }
}
