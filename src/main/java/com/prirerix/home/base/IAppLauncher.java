/*
 * Navigation calls that the module asks its host to carry out, letting module code open host pages
 * and tools through this interface alone. Each call takes the calling Context, and overloads add
 * optional arguments such as a last page name or video details.
 */
package com.prirerix.home.base;

import android.content.Context;

/**
 * 模块向宿主应用请求跳转的接口，由宿主实现（PregLauncher）。
 */
public interface IAppLauncher {

	void startUserAct(Context context, String bbid);

	void startMainAct(Context context);

	void startFeedBackAct(Context context);

	void startSetBabyInfo(Context context, String tag, String from, long showTabLayoutTag, int backPage);

	void startSetBabyInfo(Context context, String tag, String from, long showTabLayoutTag, int backPage, boolean comeFromHint);

	void startMainForIndex(Context context, int index);

	void startMainForIndex(Context context, int index, String lastPage);

	/**
	 * The short form passes only the video url; the longer form adds image, id, source and action
	 * strings.
	 */
	void startPregVideoPlayerActivity(Context context, String videoUrl);

	void startPregVideoPlayerActivity(Context context, String videoUrl, String videoImg, String videoId, String source, String action);

	void startExpertVideoListAct(Context context, boolean disableRecorded);

	void startSelectHospitalAct(Context context);

	void startPregCheckTimeList(Context context);

	void startFetalMovement(Context context);

	void startVaccine(Context context);

	void startEatWhat(Context context);

	void startPrenatalDucate(Context context);

	void startWeeklyTask(Context context);
}
