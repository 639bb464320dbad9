// Stands in for Youzan's AbsStateEvent (com.youzan.androidsdk): told when a shop page has loaded.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent {
    public abstract void call(Context context);
}
