/*
 * Marks the ad layer as installed once a non-null Application is passed; the flag is only
 * recorded, and the context itself is not kept.
 */
package com.ad.sesdk;

import android.app.Application;

import com.ad.sesdk.activity.AdSdkInitializer;

public class SeAdManagerHolder {


    private static boolean sInstall;

    public static void installSeAd(Application context){
        // Unlocked fast path; the flag is checked again under the lock so concurrent callers set
        // it once.
        if(sInstall){
            return;
        }
        synchronized(AdSdkInitializer.class){
            if(!sInstall){
                if(context != null) {
                    sInstall = true;
                }
            }
        }
    }
}
