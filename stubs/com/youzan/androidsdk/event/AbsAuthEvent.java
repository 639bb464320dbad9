// Stands in for Youzan's AbsAuthEvent (com.youzan.androidsdk): told when a page needs the shop login.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needLogin);
}
