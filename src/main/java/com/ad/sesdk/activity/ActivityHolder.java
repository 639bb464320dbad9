/*
 * Finds an Activity for showing ads. getActivity walks the given context's base-context chain and
 * returns the first Activity it finds. Otherwise it falls back to the Activity most recently
 * created or resumed, which lifecycle callbacks track. register must run before the fallback can
 * return anything. The tracked Activity is held weakly and cleared when it is destroyed.
 */
package com.ad.sesdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 提供展示广告所需的Activity：传入的上下文本身是Activity时用它，否则用当前在前台的Activity
 */
public class ActivityHolder {

    /**
     * Starts empty, so get() returns null until a callback sets it.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static boolean registered;

    public static synchronized void register(Application application) {
        // Repeated calls are ignored, so only one set of callbacks is installed.
        if (registered || application == null) return;
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed Activity is the tracked one; destroying an older
                // Activity keeps a newer current one.
                if (current.get() == activity) current = new WeakReference<>(null);
            }
        });
    }

    public static Activity getActivity(Context context) {
        Context c = context;
        // A null context or one that is not a wrapper ends the loop at once and goes to the
        // fallback.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return current.get();
    }
}
