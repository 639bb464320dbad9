/*
 * Decides when to show a rate-the-app prompt, and hosts that prompt as a blank, title-less
 * activity whose only visible content is an AppraiseAppDialog. The static entry points first check
 * a gate stored in preferences: the app has been upgraded, or no version is stored and no future
 * snooze time is pending. Some entry points then clear stale data and add one to a per-source open
 * counter. The counter is compared with that source's constant, and this activity is started on an
 * exact match. The counters are kept in PreferenceUtil and reset when a new day begins or after an
 * upgrade; closing the dialog finishes the activity.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.widget.AppraiseAppDialog;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;

/**
 * 为鼓励好评功能专门设计的Activity
 * 把dialog作为activity实现
 */
public class PPAppraiseDialogActivity extends LmbBaseActivity{


    /**记录健康报告点开的次数**/
    private static final String HEALTH_REPORT_KEY = "HEALTH_REPORT";
    /**记录收藏话题点开的次数**/
    private static final String COLLECT_TOPIC_KEY = "COLLECT_TOPIC";
    /**记录观看视频点开的次数**/
    private static final String VIDEO_DETAIL_KEY = "VIDEO_DETAIL";
    /**记录话题点开的次数**/
    private static final String TOPIC_DETAIL_KEY = "TOPIC_DETAIL";
    /**记录第一次进入的时间**/
    public static final String CURRENT_TIME_KEY = "currentTime";
    /**健康报告点开**/
    public static final int FROM_HEALTH_REPORT = 1;
    /**收藏话题点开**/
    public static final int FROM_COLLECT_TOPIC = 2;
    /**观看视频点开**/
    public static final int FROM_VIDEO_DETAIL = 3;
    /**话题点开**/
    public static final int FROM_TOPIC_DETAIL = 4;

    /**
     * Created in initDialog. Its hide listener finishes this activity, so the dialog and its host
     * activity end together.
     */
    private AppraiseAppDialog appraiseDialog;

    /**
     * 在当前Activity中使用，先记录触发条件，再判断是否弹出
     * @param mContext 必传的Context
     * @param fromKey 当前Activity是从哪里进入的，进入到弹出框里面所需要的条件的参数。
     * @return 返回 true代表可以弹出
     */
    public static boolean startInstanceForCurrentAct(Context mContext , int fromKey){
        //1:是否符合弹出条件；2：可以记录到对应的key的数据
        if(null != mContext && isNoUpdateAppOrClickedDialog(mContext)){
            // Must run before the counter is saved, so that after an upgrade counting restarts
            // from zero instead of adding to the previous version's counts.
            clearAppraisePreferenceByUpgrade(mContext);//升级版本后，清除旧的记录数据。
            saveAppraiseConditionPreference(mContext , fromKey);
            //flag有可能被赋值为true,因为上一行代码的saveAppraiseConditionPreference方法。
            boolean isStart = isStartInstance(mContext ,fromKey);
            if(isStart){//保存相关的信息与数据后，是否能启动弹出框
                // The intent carries no extras; the activity needs nothing from the caller except
                // being started.
                mContext.startActivity(new Intent(mContext , PPAppraiseDialogActivity.class));
            }
            return  isStart;
        }
        return false;
    }
    /**
     * 在MainActivity中使用，只判断是否弹出
     * @param mContext 必传的Context
     * @param fromKey 当前Activity是从哪里进入的，进入到弹出框里面所需要的条件的参数。
     * @return 返回 true代表可以弹出
     */
    public static boolean startInstanceForMainAct(Context mContext , int fromKey){
        // Unlike startInstanceForCurrentAct, this neither clears upgrade data nor adds to the
        // counter. It fires only if the count stored earlier, for example by saveAppraiseCount,
        // already equals the source's constant.
        if(null != mContext &&isNoUpdateAppOrClickedDialog(mContext)){//1:是否符合弹出条件；2：可以记录到对应的key的数据
            boolean isStart = isStartInstance(mContext ,fromKey);
            if(isStart){//保存相关的信息与数据后，是否能启动弹出框
                mContext.startActivity(new Intent(mContext , PPAppraiseDialogActivity.class));
            }
            return  isStart;
        }
        return false;
    }

    /**
     * 单独保存触发条件的计数数据，不弹出
     * @param mContext
     * @param fromKey
     */
    public static void saveAppraiseCount(Context mContext , int fromKey){
        // Does the same gating and counting as startInstanceForCurrentAct but never starts the
        // dialog, so a caller can count an open now and decide later with startInstanceForMainAct.
        if(null != mContext && isNoUpdateAppOrClickedDialog(mContext)){//1:是否符合弹出条件；2：可以记录到对应的key的数据
            clearAppraisePreferenceByUpgrade(mContext);//升级版本后，清除旧的记录数据。
            saveAppraiseConditionPreference(mContext , fromKey);
        }

    }

    /**
     * 判断传递进来的 fromKey所对应的保存在本地中的value是不是够数。
     * @param mContext 必传的Context
     * @param fromKey 当前Activity进入的key,通过 FROM_HEALTH_REPORT ,FROM_COLLECT_TOPIC etc
     * @return 是否能启动弹出框
     */
    private static boolean isStartInstance(Context mContext ,int fromKey) {
        // The threshold is the fromKey constant itself: a health report fires at count 1, a
        // collected topic at 2, a video at 3 and a topic at 4. An unknown fromKey matches no case
        // and returns false.
        PreferenceUtil preferenceUtil =  PreferenceUtil.getInstance(mContext);
        boolean canStartInstance = false;
        int reportCount = 0;
        switch (fromKey){
            case FROM_HEALTH_REPORT:
                reportCount = preferenceUtil.getInt(HEALTH_REPORT_KEY,0);
                // The counts are capped one above these thresholds, so the equality holds only
                // once per counting period. For example, topic opens give counts 1, 2, 3, then 4
                // (fires), then 5, and the count stays at 5 for the rest of that day.
                if(FROM_HEALTH_REPORT == reportCount){//标识存够数了。
                    canStartInstance = true;
                }
                Logcat.dLog("reportCount = " + reportCount);
                break;
            case FROM_COLLECT_TOPIC:
                int colectTopicCount = preferenceUtil.getInt(COLLECT_TOPIC_KEY,0);
                if(FROM_COLLECT_TOPIC == colectTopicCount){
                    canStartInstance = true;
                }
                Logcat.dLog("colectTopicCount = " + colectTopicCount);
                break;
            case FROM_VIDEO_DETAIL:
                int videoCount = preferenceUtil.getInt(VIDEO_DETAIL_KEY,0);
                if(FROM_VIDEO_DETAIL == videoCount){
                    canStartInstance = true;
                }
                Logcat.dLog("videoCount = " + videoCount);
                break;
            case FROM_TOPIC_DETAIL:
                int topicCount = preferenceUtil.getInt(TOPIC_DETAIL_KEY,0);
                if(FROM_TOPIC_DETAIL == topicCount){
                    canStartInstance = true;
                }
                Logcat.dLog("topicCount = " + topicCount);
                break;
        }
        return canStartInstance;
    }



    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before any content is set, so it comes ahead of super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // An empty View gives the window a blank content area, so only the dialog is visible.
        final View contentView = new View(this);
        setContentView(contentView);

        initViews();
    }

    @Override
    protected void initViews() {

        // Records a statistics event with a fixed code each time the prompt is built.
        PregHomeTools.collectSDkStringData(this, "21202", null);
        initDialog(this);
    }


    /**
     * 初始化鼓励好评dialog
     */
    private void initDialog(Context context){
        appraiseDialog = new AppraiseAppDialog(context);
        // Dismissing the dialog finishes the host activity, so the user returns to the screen that
        // launched it.
        appraiseDialog.setOnHideDialogListener(new AppraiseAppDialog.OnHideDialogListener() {
            @Override
            public void onDismissDialog() {
                PPAppraiseDialogActivity.this.finish();
            }
        });
        appraiseDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            // 销毁时关窗不再finish：转屏重建时finish会连新的实例一起关掉
            appraiseDialog.setOnHideDialogListener(null);
            appraiseDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 判断是否没有升级版本或者是否点击了鼓励好评弹出框。
     * @param context
     * @return
     */
    public static boolean isNoUpdateAppOrClickedDialog(Context context){
        PreferenceUtil preferenceUtil =  PreferenceUtil.getInstance(context);
        // -1 means no version has been stored. DAY_COUNT_KEY is compared against the current time
        // in milliseconds.
        int versionCode = preferenceUtil.getInt("ENCOUTAGE_KEY", -1);
        long uncaredDayCount = preferenceUtil.getLong("DAY_COUNT_KEY", -1L);
        Logcat.dLog("versionCode = " + versionCode);
        Logcat.dLog("uncaredDayCount = " + uncaredDayCount);
        Logcat.dLog("currentTimeMillis = " + System.currentTimeMillis());
        Logcat.dLog("uncaredDayCount >= System.currentTimeMillis() = " +
                (uncaredDayCount >=  System.currentTimeMillis()));
        //版本升级了，记录的版本号比当前版本低
        if(-1 != versionCode && Tools.getVersionCode(context) > versionCode ){
            return true;
        }else if(versionCode == -1){
            //1:都为-1，第一次安装
            //2：uncaredDayCount >= System.currentTimeMillis()未感兴趣还在保护期
            if(-1 == uncaredDayCount || uncaredDayCount < System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 升级版本后要做的一些处理。
     * 删除本地记录的评价逻辑相关数据。
     *
     * @param context
     */
    private static void clearAppraisePreferenceByUpgrade(Context context){
        PreferenceUtil preferenceUtil =  PreferenceUtil.getInstance(context);
        int versionCode = preferenceUtil.getInt("ENCOUTAGE_KEY", -1);
        Logcat.dLog("versionCode = " + versionCode);
        //版本升级了
        if(-1 != versionCode && Tools.getVersionCode(context) > versionCode){
            preferenceUtil.remove("ENCOUTAGE_KEY");
            preferenceUtil.remove("DAY_COUNT_KEY");
            clearAppraiseConditionPreference(context);
        }

    }
    /**
     * 记录当前fromKey所对应的触发条件（点开报告，点开收藏etc）
     */
    private static void saveAppraiseConditionPreference( Context context , int fromKey ){
        PreferenceUtil preferenceUtil =  PreferenceUtil.getInstance(context);
        int acount = 0 ;
        // Runs before counting, so a new day wipes the previous counts before this open is added.
        saveDay24Time(context);
        switch (fromKey){
            case FROM_HEALTH_REPORT:
                acount = preferenceUtil.getInt(HEALTH_REPORT_KEY,0);
                // The caps are 2, 3, 4 and 5, one above each threshold tested in isStartInstance.
                // A count at its cap is neither raised nor rewritten.
                if(acount < 2){
                    acount++;
                    preferenceUtil.saveInt(HEALTH_REPORT_KEY,acount);
                }
                Logcat.dLog("reportCount = " + acount);
                break;
            case FROM_COLLECT_TOPIC:
                acount = preferenceUtil.getInt(COLLECT_TOPIC_KEY,0);
                if(acount < 3){
                    acount++;
                    preferenceUtil.saveInt(COLLECT_TOPIC_KEY,acount);
                }
                Logcat.dLog("colectTopicCount = " + acount);
                break;
            case FROM_VIDEO_DETAIL:
                acount = preferenceUtil.getInt(VIDEO_DETAIL_KEY,0);
                if(acount < 4){
                    acount++;
                    preferenceUtil.saveInt(VIDEO_DETAIL_KEY,acount);
                }
                Logcat.dLog("videoCount = " + acount);
                break;
            case FROM_TOPIC_DETAIL:
                acount = preferenceUtil.getInt(TOPIC_DETAIL_KEY,0);
                if(acount < 5){
                    acount++;
                    preferenceUtil.saveInt(TOPIC_DETAIL_KEY, acount);
                }
                Logcat.dLog("topicCount = " + acount);
                break;
        }
    }

    /**
     * 清空鼓励好评的触发条件数量
     * @param context
     */
    private static void clearAppraiseConditionPreference(Context context){

        if(null == context){
            return;
        }
        PreferenceUtil preferenceUtil =  PreferenceUtil.getInstance(context);
        //是否第一次记录触发条件,不是第一次才需要清空，不然就是无意义的操作了。
        long currTime = preferenceUtil.getLong(CURRENT_TIME_KEY, -1l);
        // -1 means no day boundary has been recorded, so there are no counts to clear. Removing
        // CURRENT_TIME_KEY also lets saveDay24Time store a fresh boundary afterwards.
        if(-1l != currTime){
            preferenceUtil.remove(CURRENT_TIME_KEY);
            preferenceUtil.remove(HEALTH_REPORT_KEY);
            preferenceUtil.remove(COLLECT_TOPIC_KEY);
            preferenceUtil.remove(VIDEO_DETAIL_KEY);
            preferenceUtil.remove(TOPIC_DETAIL_KEY);
        }
    }
    /**
     * 保存当天24点的时间戳，过了这个时间就清空触发条件重新计数。
     * @param context
     */
    private static void saveDay24Time(Context context) {
        PreferenceUtil preferenceUtil =  PreferenceUtil.getInstance(context);
        //是否第一次记录触发条件
        long currTime = preferenceUtil.getLong(CURRENT_TIME_KEY, -1l);

        // The current day's 24:00 timestamp, taken from PregHomeTools.
        long day24Time = PregHomeTools.getCurrentDayWith24Time();
        Logcat.dLog("day24Time = " + day24Time);
        // 3600*24*7*1000 is seven days in milliseconds (604800000). It is only logged.
        Logcat.dLog("7day = " + (day24Time + 3600*24*7*1000l));
        Logcat.dLog("currTime = " + currTime);
        // The first record stores today's boundary. Later, a larger boundary means a new day: if
        // the stored value is Monday's and the call comes on Tuesday, the counts are cleared and
        // Tuesday's boundary is saved. Calls on the same day compare equal and keep the counts.
        if(-1l == currTime){
            preferenceUtil.saveLong(CURRENT_TIME_KEY, day24Time);
        }else if(day24Time > currTime){
            clearAppraiseConditionPreference(context);
            preferenceUtil.saveLong(CURRENT_TIME_KEY, day24Time);
        }

    }

}
