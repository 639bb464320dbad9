/*
 * Times a counting session of up to one hour inside a Service and saves its state every second so
 * it can resume after being killed. start() sets a repeating 3-second alarm and a thread that
 * ticks once a second. On each tick the handler saves count, elapsed seconds and timeNum to
 * preferences, sets a heartbeat flag and notifies the UpdateListener. QuickeningReciver clears
 * that flag on every alarm, and if it finds the flag already clear it restarts the service from
 * the saved state. At one hour the record is posted to the server, with QuickeningDao as the
 * fallback store.
 */
package com.lanravo.services;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.db.dao.QuickeningDao;
import com.lanravo.interfaces.IHttpRequestCallback;
import com.lanravo.interfaces.UpdateListener;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.QuickeningActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Common;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickeningService extends Service {

    private static final String TAG = "QuickeningService";
    private static final String BROADCAST_QUICKEN = "com.lanravo.services.quickening";
    private static final String PREF_SERVICE_FLAG = "qk_service_flag";
    private static final String PREF_SERVICE_COUNT = "qk_service_count";
    private static final String PREF_SERVICE_LEN = "qk_service_reclen";
    private static final String PREF_SERVICE_TIMENUM = "qk_service_timenum";
    /**
     * This is the length in seconds of the window that timeNum measures, so the window lasts 300
     * ticks.
     */
    private static final int MAX_TIME = 5 * 60;

    private PreferenceUtil preferenceUtil;

    private AlarmManager manager;
    private PendingIntent pendingIntent;

    /**
     * Holds the elapsed session seconds; the session ends once this reaches 3600.
     */
    private int recLen = 0;
    /**
     * A value of -1 means no window is running. Otherwise it counts the seconds since setCount
     * last saw a new positive count.
     */
    private int timeNum = -1;
    private int count = 0;
    /**
     * Holds a copy of count taken when the hour ends; both the upload and the local record read
     * it.
     */
    private int countLast = 0;
    private long startTime = 0;
    /**
     * The ticking thread reads this flag, and stop and onDestroy clear it under the service lock.
     * The loop exits once it turns false.
     */
    private boolean isStart = false;

    private UpdateListener updateListener;
    private Thread timer;

    private QuickeningDao quickeningDao;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "------------onCreate----------");
        quickeningDao = new QuickeningDao(this.getApplicationContext());
        preferenceUtil = PreferenceUtil.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("baby_state_change");
        // Any baby_state_change broadcast ends the current session through stop().
        registerReceiver(babyStateChangeListener, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "------------onStartCommand----------" + startId);
        boolean restart = false;
        boolean isLunch = false;
        if (intent != null) {
            restart = intent.getBooleanExtra("restart", false);
            isLunch = intent.getBooleanExtra("luncher", false);
        }

        // 直接启动
        if (isLunch && this.isStart) {
            handler.sendEmptyMessageDelayed(2, 1000);
        }

        // 再启动
        if (restart) {
            Log.e(TAG, "------------onStartCommand------restart----" + startId);
            // Restores the values saved on the last tick, with missing keys falling back to 0.
            // start() then resumes from recLen, or does nothing if this instance is still ticking.
            this.count = preferenceUtil.getInt(PREF_SERVICE_COUNT, 0);
            this.recLen = preferenceUtil.getInt(PREF_SERVICE_LEN, 0);
            this.timeNum = preferenceUtil.getInt(PREF_SERVICE_TIMENUM, 0);
            preferenceUtil.saveBoolean(PREF_SERVICE_FLAG, true);
            start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showReCountDialog() {
        AlertDialog dlg;
        dlg = new AlertDialog.Builder(QuickeningService.this).create();
        // The window type must be set before show(). A system alert window is what lets a dialog
        // appear from a Service, which has no activity window of its own.
        dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.task_dialog);
        TextView txtMessage = (TextView)window.findViewById(R.id.message);
        String message = "亲爱的准妈妈您上次的胎动记录还没有完成，还要继续记录吗？";
        txtMessage.setText(message);
        Button exitBtn = (Button)window.findViewById(R.id.exit_btn);
        exitBtn.setText("放弃");
        Button continue_btn = (Button)window.findViewById(R.id.continue_btn);
        continue_btn.setText("继续");
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                dlg.cancel();
            }
        });
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                Intent mIntent = new Intent(QuickeningService.this, QuickeningActivity.class);
                // NEW_TASK is required when starting an activity from a Service context.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);

                HashMap<String, String> dhashMap = new HashMap<String, String>();
                dhashMap.put("week", Tools.getUserInfoForUM(QuickeningService.this).get("week"));
                dhashMap.put("toTDJS", "3");
                MobclickAgent.onEvent(QuickeningService.this, "YQ10039", dhashMap);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "------------onBind----------");
        // Every bind gets a new binder, and each one returns this same service instance.
        return new MsgBinder();
    }

    public void setOnUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void removeUpateListener() {
        this.updateListener = null;
    }

    public class MsgBinder extends Binder {
        public QuickeningService getService() {
            return QuickeningService.this;
        }
    }

    public int getProgress() {
        return recLen;
    }

    public void setCount(int count) {
        // Only a changed positive count restarts the window at 0. For example, going from count 2
        // to setCount(3) sets timeNum to 0, while calling setCount(3) again or setCount(0) leaves
        // it alone.
        if (this.count != count && count > 0) {
            this.timeNum = 0;
        }
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getTimeNum() {
        return timeNum;
    }

    /**
     * 计时开始
     */
    public void start() {
        if (!isStart) {
            isStart = true;
            // Back-dates the start by the seconds already counted. A session resumed at recLen 120
            // therefore gets a startTime 120000 ms before now.
            startTime = new Date().getTime() - recLen * 1000L;
            preferenceUtil.saveBoolean(PREF_SERVICE_FLAG, true);
            manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, QuickeningReciver.class);
            intent.setAction(BROADCAST_QUICKEN);
            pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            // An RTC alarm with trigger time 0 is already due, so it fires at once and then every
            // 3 seconds. Each firing reaches QuickeningReciver, which checks the heartbeat flag.
            manager.setRepeating(AlarmManager.RTC, 0, 3 * 1000, pendingIntent);
            timer = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (isStart) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // isStart is checked again under the lock, so a stop() that ran during the
                        // sleep prevents one more tick.
                        synchronized (QuickeningService.this) {
                            if (!isStart) {
                                break;
                            }
                            recLen++;
                            if (timeNum > -1) {
                                timeNum++;
                            }
                            // Starting from 0, the window closes after 300 increments by going
                            // back to -1.
                            if (timeNum >= MAX_TIME) {
                                timeNum = -1;
                            }
                            Message message = new Message();
                            message.what = 1;
                            // The thread only counts; saving state and notifying the listener
                            // happen in the handler.
                            handler.sendMessage(message);
                        }
                    }
                }
            });
            timer.start();
        }
    }

    /**
     * 计时终止
     */
    public void stop() {
        Log.e(TAG, "------------stop()----------");
        synchronized (this) {
            recLen = 0;
            timeNum = -1;
            isStart = false;
            // Removes tick messages that are already queued, so none of them re-save the old
            // values after the reset.
            handler.removeMessages(1);
        }
        // Saves the reset state as count 0, recLen 0 and timeNum -1. Cancelling the alarm stops
        // the receiver from restarting the session.
        preferenceUtil.saveBoolean(PREF_SERVICE_FLAG, false);
        preferenceUtil.saveInt(PREF_SERVICE_COUNT, 0);
        preferenceUtil.saveInt(PREF_SERVICE_LEN, this.recLen);
        preferenceUtil.saveInt(PREF_SERVICE_TIMENUM, this.timeNum);
        if (manager != null) {
            manager.cancel(pendingIntent);
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick rewrites the heartbeat flag and the full state, so a restart
                    // resumes from the last second counted.
                    preferenceUtil.saveBoolean(PREF_SERVICE_FLAG, true);
                    preferenceUtil.saveInt(PREF_SERVICE_COUNT, count);
                    preferenceUtil.saveInt(PREF_SERVICE_LEN, recLen);
                    preferenceUtil.saveInt(PREF_SERVICE_TIMENUM, timeNum);
                    if (updateListener != null) {
                        updateListener.onUpdate(recLen);
                    }

                    // At 3600 ticks, one hour, the session stops, its count is frozen into
                    // countLast, and the record is uploaded.
                    if (recLen >= 60 * 60) {
                        stop();
                        countLast = count;
                        doAddQuickeningData();
                    }
                    break;

                case 2:
                    showReCountDialog();
                    break;

                default:
                    break;
            }
        }
    };

    public static class QuickeningReciver extends BroadcastReceiver {

        private PreferenceUtil preferenceUtil;

        @Override
        public void onReceive(Context context, Intent intent) {
            preferenceUtil = PreferenceUtil.getInstance(context);
            boolean flag = preferenceUtil.getBoolean(PREF_SERVICE_FLAG, false);
            // A true flag means the service ticked since the last alarm, and clearing it sets up
            // the next check. A flag that is still false means no tick ran for a whole alarm
            // period, so the service is started again with restart set.
            if (flag) {
                preferenceUtil.saveBoolean(PREF_SERVICE_FLAG, false);
            } else {
                Log.e(TAG, "-----------QuickeningReciver--------- restart---------");
                Intent i = new Intent();
                i.setClass(context, QuickeningService.class);
                i.putExtra("restart", true);
                context.startService(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "------------onDestroy----------");
        super.onDestroy();
        // The ticking thread ends with this instance. The heartbeat alarm stays set, so a session
        // still running restarts from its saved state.
        synchronized (this) {
            isStart = false;
        }
        unregisterReceiver(babyStateChangeListener);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public boolean getIsStart() {
        return this.isStart;
    }

    private BroadcastReceiver babyStateChangeListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            stop();
        }
    };

    private void doAddQuickeningData() {
        try {
            RequestParams requestParams = new RequestParams("UTF-8");
            // startTime is in milliseconds, so dividing by 1000 sends whole seconds.
            requestParams.addBodyParameter("tdtime", (startTime / 1000) + "");// 胎动的开始时间戳
            requestParams.addBodyParameter("tdcount", countLast + "");// 次数
            httpRequestService.doRequestData(this, false, "/preg/quickening/add", requestParams, new IHttpRequestCallback() {
                @Override
                public void onRequestCallBack(String result) {
                    // On a "99" transport failure the record is saved locally and the service stops.
                    // A non-zero ret saves the record locally instead. stopSelf still runs after a
                    // JSON parse error.
                    if (!"99".equals(result)) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            if (jobj.optString("ret").equals("0")) {
                                if (updateListener != null) {
                                    updateListener.doReflashList(0);
                                }
                            } else {
                                doAddDataInDao();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        doAddDataInDao();
                    }
                    QuickeningService.this.stopSelf();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doAddDataInDao() {
        String statue;
        // Picks one of three labels by count: above 2, exactly 2, or anything lower including 0.
        if (countLast > 2) {
            statue = "正常";
        } else if (countLast == 2) {
            statue = "注意";
        } else {
            statue = "异常";
        }

        quickeningDao.doAdd("-1", com.lanravo.utils.Common.getDate(), com.lanravo.utils.Common.getTime(startTime), (startTime / 1000) + "", countLast
                + "", statue, preferenceUtil.getString("loginUser_uid", ""));
        // A local save refreshes the listener with -1, while an upload the server accepts with ret
        // "0" refreshes it with 0.
        if (updateListener != null) {
            updateListener.doReflashList(-1);
        }
    }

    /**
     * This is initialised from the App singleton when the service object is built, before
     * onCreate, so App.instance must already exist by then.
     */
    private HttpRequestService httpRequestService = App.instance.getHttpRequestService();
}
