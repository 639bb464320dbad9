// Stands in for Alibaba UT analytics' Logger (com.alibaba.mtl): writes to logcat.
package com.alibaba.mtl.log.utils;

import android.util.Log;

import java.util.Arrays;

public class Logger {
    public static void d(String tag, Object... args) {
        Log.d(tag, Arrays.toString(args));
    }

    public static void w(String tag, Object... args) {
        Log.w(tag, Arrays.toString(args));
    }
}
