/*
 * Registers itself as the default handler for uncaught exceptions and, on a crash, posts the stack
 * trace with app and device details to the server before ending the process. init must run first:
 * it saves the previous default handler and puts this singleton in its place. A crash goes through
 * handleException, which waits on a separate thread running postCrashToServer. After that, a crash
 * on the main thread kills the process, while a crash on any other thread only triggers a garbage
 * collection.
 */
package com.lanravo.MaMaHelp.base;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.net.HttpRequest;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private static CrashHandler INSTANCE;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Properties mDeviceCrashInfo = new Properties();
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    private static final String STACK_TRACE = "STACK_TRACE";
    private static final String CRASH_REPORTER_EXTENSION = ".cr";
    private static final String OOM = "java.lang.OutOfMemoryError";
    private static final String HPROF_FILE_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final boolean DEBUG = false;
    /**
     * Public and static, and read at crash time to start the report; a null value is written as
     * the text null.
     */
    public static String current_classname;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (INSTANCE == null)
            INSTANCE = new CrashHandler();
        return INSTANCE;
    }

    public String getDate(){
        Date date = new Date();
        return date.toString();
    }
    /**
     * mContext and mDefaultHandler are filled only here, so this must run before any crash it
     * should report.
     */
    public void init(Context ctx) {
        mContext = ctx;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Walks the cause chain recursively and matches the exact class name, so a subclass of
     * OutOfMemoryError does not count. A RuntimeException caused by an OutOfMemoryError misses on
     * the first call and returns true from the recursive one.
     */
    public static boolean isOOM(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
        boolean bResult = false;
        Log.d(TAG, "getName:" + t.getClass().getName());
        if (OOM.equals(t.getClass().getName())) {
            bResult = true;
        } else {
            Throwable cause = t.getCause();
            if (cause != null) {
                bResult = isOOM(cause);
            }
        }
        return bResult;
    }

    /**
     * The name is appended with no separator, so it must start with a slash; mkdir creates only
     * the last level.
     */
    public void createSDDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath()
                + dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }
    /////////发往服务器
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (isOOM(ex)) {
        }
        // handleException returns false only for a null throwable, so any real exception takes the
        // else branch and is never handed to the previous handler.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            if (thread.getName().equals("main")) {
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());

                    System.exit(10);
                } catch (Exception e) {
                }
            } else {
                // The process keeps running; only the crashed thread ends.
                System.gc();
            }

        }
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        final String msg = ex.getLocalizedMessage();
        final StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        // The post runs on its own thread and this method waits for it, so on the main thread the
        // kill happens after sending finishes.
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {

                // Class name, message and trace are joined with <br> breaks into the single
                // exception field.
                postCrashToServer("class name:" + current_classname +"<br>"+ msg + "<br>" + sw.toString());
            }
        });
        poster.start();
        try {
            poster.join();
        } catch (InterruptedException e) {
        }
        return true;
    }

    /**
     * Any failure, including the version, uid or device identifier lookups, is caught and printed
     * so the crash path continues; the result is false in every case.
     */
    private boolean postCrashToServer(String exception) {

        String uriAPI = BaseDefine.host + "/tool/exception/add";
        try {
            String versionName = BaseTools.getAppVersionName(mContext);
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();

            String uid = AppManagerWrapper.getInstance().getAppManger().getUid(mContext);

            hashMap.put("uid", uid);
            hashMap.put("client", "preg");
            hashMap.put("version", versionName);
            hashMap.put("imei", BaseTools.getIMEI(mContext));
            hashMap.put("os", "android");
            hashMap.put("osver", BaseTools.getPhoneOSVersion());
            hashMap.put("exception", exception);
            hashMap.put("market", BaseDefine.getMarket());

            HttpRequest.sendPostRequest(mContext, uriAPI, hashMap);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }
}
