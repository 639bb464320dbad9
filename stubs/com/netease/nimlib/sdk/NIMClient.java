// Stands in for NetEase IM's NIMClient (com.netease.nimlib): accepts the init; no IM service is
// reached, so no automatic login happens.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    public static void init(Context context, LoginInfo info, SDKOptions options) {
    }
}
