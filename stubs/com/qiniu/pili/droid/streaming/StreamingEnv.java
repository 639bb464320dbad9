// Stands in for Qiniu's StreamingEnv (com.qiniu.pili.droid.streaming): accepts the init; no live streaming here.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
    }
}
