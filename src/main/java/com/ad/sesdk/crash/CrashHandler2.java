/*
 * Installs itself as the default uncaught-exception handler and keeps the previous one. On a crash
 * it fills deviceInfo with the app's version name and code and the public fields of Build, then
 * passes the exception to the saved handler. init must run first, because collectDeviceInfo reads
 * context.
 */
package com.ad.sesdk.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    public static CrashHandler2 instance;

    public Thread.UncaughtExceptionHandler defaultHandler;

    public Context context;

    public Map<String, String> deviceInfo = new HashMap<>();

    /**
     * Lazily creates the shared instance with a check under the class lock; the constructor is
     * public, so other instances can still be made.
     */
    public static CrashHandler2 getInstance(){
        if(instance == null){
            synchronized (CrashHandler2.class) {
                if (instance == null) {
                    synchronized (CrashHandler2.class) {
                        instance = new CrashHandler2();
                    }
                }
            }
        }
        return instance;
    }

    public CrashHandler2(){

    }

    public final void collectDeviceInfo(){
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(packageInfo != null){
                // A null or empty versionName is stored as the text "null" so the key is still
                // written.
                String versionName = TextUtils.isEmpty(packageInfo.versionName) ? "null" : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
            // getFields returns the public fields of Build, which are read below with a null
            // receiver as static values.
            Field[] declaredFields = Build.class.getFields();
            if(declaredFields != null && declaredFields.length > 0){
                for(Field field : declaredFields){
                    field.setAccessible(true);
                    try {
                        // Keys are the Build field names, for example MODEL or BRAND, each mapped
                        // to the value's string form.
                        deviceInfo.put(field.getName(), field.get(null).toString());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void init(Context context){
        this.context = context;
        // The previous handler is kept so uncaughtException can delegate to it.
        defaultHandler  = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final boolean handleException(Throwable ex){
        if(ex == null){
            return false;

        }
        collectDeviceInfo();

        // Returns false for every input, null or not, so uncaughtException hands each exception to
        // the saved handler.
        return false;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean handle = handleException(e);
        if(!handle){
            // If no handler was set before init, nothing further happens with the exception here.
            if(defaultHandler != null){
                defaultHandler.uncaughtException(t, e);
            }
        }else{
            System.exit(1);
        }
    }
}
