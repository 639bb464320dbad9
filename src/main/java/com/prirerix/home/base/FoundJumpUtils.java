/*
 * Static launch points for the discovery tools; most methods just start one activity through
 * Tools.startActivity with a plain Intent. Each fetal-movement helper checks
 * FetalMovementUtils.isCounterRunning first. The service restart and the repeating alarm act only
 * while a count is stored as in progress. Logout shows a confirmation in that case and otherwise
 * goes straight to the callback.
 */
package com.prirerix.home.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanravo.pregnancypartner.EatWhatAct;
import com.lanravo.pregnancypartner.PregCheckTimeListAct2;
import com.lanravo.pregnancypartner.PrenatalDucateActivity;
import com.lanravo.pregnancypartner.QuickeningActivity;
import com.lanravo.pregnancypartner.SelectHospitalAct;
import com.lanravo.pregnancypartner.VaccineListAct;
import com.lanravo.pregnancypartner.VideoListBabyAct;
import com.lanravo.pregnancypartner.VideoListPregAct;
import com.lanravo.pregnancypartner.WeeklyTaskAct;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringBabyActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataShowActivity;
import com.lanravo.services.QuickeningService;
import com.lanravo.utils.Tools;
import com.prirerix.home.FetalMovement.FetalMovementService;
import com.prirerix.home.FetalMovement.FetalMovementUtils;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;

/**
 * 发现页/工具的跳转入口。
 */
public class FoundJumpUtils {

	/** 胎动计数 */
	public static void startFetalMovementActivity(Context context) {
		Tools.startActivity(context, new Intent(context, QuickeningActivity.class));
	}

	/** 计数进行中时重新拉起计数服务（进程被杀后恢复） */
	public static void startFetalMovementService(Context context) {
		if (FetalMovementUtils.isCounterRunning(context)) {
			Intent i = new Intent(context, QuickeningService.class);
			i.putExtra("restart", true);
			context.startService(i);
		}
	}

	/** 计数进行中时恢复心跳闹钟 */
	public static void startFetalMovementAlarm(Context context) {
		if (FetalMovementUtils.isCounterRunning(context)) {
			Intent intent = new Intent(context, QuickeningService.QuickeningReciver.class);
			intent.setAction("com.lanravo.services.quickening");
			// Request code 0 and no flags mean each call matches the same PendingIntent, and
			// AlarmManager replaces an alarm set with an equal PendingIntent rather than adding a
			// second one.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// A trigger time of 0 is already past, so the first broadcast goes out at once and
			// then every 3,000 ms; RTC does not wake a sleeping device.
			manager.setRepeating(AlarmManager.RTC, 0, 3 * 1000, pi);
		}
	}

	/** 胎动计数进行中则先确认（确认后停止计数），再执行退出 */
	public static void fetalMovenmentIsRunningAndLogout(final Context context, PreferenceUtil preferenceUtil,
			final FetalMovementService.LogoutCallBack callBack) {
		if (FetalMovementUtils.isCounterRunning(context)) {
			// AlertDialog needs an Activity context here. Cancel only closes the dialog, so the
			// callback never runs and logout does not continue.
			new AlertDialog.Builder(context).setMessage("胎动计数器正在运行中，退出登录会导致本次记录失效，\n是否继续退出?")
					.setPositiveButton("继续", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The broadcast is sent before the callback runs.
							context.sendBroadcast(new Intent("baby_state_change"));
							if (callBack != null) {
								callBack.fetalMovenmentIsRunningAndLogout();
							}
						}
					}).setNegativeButton("取消", null).show();
		} else if (callBack != null) {
			callBack.fetalMovenmentIsRunningAndLogout();
		}
	}

	public static void startVaccine(Context context) {
		Tools.startActivity(context, new Intent(context, VaccineListAct.class));
	}

	public static void startPregCheckTimeList(Context context) {
		Tools.startActivity(context, new Intent(context, PregCheckTimeListAct2.class));
	}

	public static void startPrenatalDucate(Context context) {
		Tools.startActivity(context, new Intent(context, PrenatalDucateActivity.class));
	}

	public static void startWeeklyTask(Context context) {
		Tools.startActivity(context, new Intent(context, WeeklyTaskAct.class));
	}

	/** 吃什么；uid 参数保留给调用方，页面按孕周取数据 */
	public static void startEatWhat(Context context, String uid) {
		Tools.startActivity(context, new Intent(context, EatWhatAct.class));
	}

	public static void startSelectHospitalAct(Context context) {
		Tools.startActivity(context, new Intent(context, SelectHospitalAct.class));
	}

	/** 专家视频：孕期看孕期视频，否则看育儿视频 */
	public static void startExpertVideoListAct(Context context, boolean disableRecorded) {
		// Chooses the screen once, at launch, from PregHomeTools.isStateOfPregnancy: true opens
		// VideoListPregAct, false opens VideoListBabyAct.
		Tools.startActivity(context, new Intent(context, PregHomeTools.isStateOfPregnancy(context)
				? VideoListPregAct.class : VideoListBabyAct.class));
	}

	/** 宝宝成长数据（妈妈/宝宝两栏的记录页） */
	public static void startPPBabyGrowthMainActivity(Context context, int tabIndex) {
		Intent intent = new Intent(context, WeightAntenatalDataShowActivity.class);
		Tools.startActivity(context, intent);
	}

	public static void startWeightAntenatalDataEnteringBabyActivity(Activity activity) {
		// Delegates to the screen's own startInstance, which takes an Activity rather than a
		// Context.
		WeightAntenatalDataEnteringBabyActivity.startInstance(activity);
	}
}
