/*
 * Implements IAppLauncher for this app by mapping each navigation request to an activity. Some
 * requests are handled directly and others delegate to UserDetailAct, MainAct, PPMainLauncher or
 * FoundJumpUtils. Starts from an Activity use startActivityForResult with request code 5000;
 * starts from any other Context add FLAG_ACTIVITY_NEW_TASK.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirerix.home.base.FoundJumpUtils;
import com.prirerix.home.base.IAppLauncher;
import com.prirerix.home.main.common.PPMainLauncher;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.MaMaHelp.base.ActivityManager;

public class PregLauncher implements IAppLauncher {
    @Override
    public void startUserAct(Context context, String bbid) {
        UserDetailAct.startInstance(context, bbid);
    }

    @Override
    public void startMainAct(Context context) {
        MainAct.startMainAct(context);
    }

    @Override
    public void startFeedBackAct(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedBackAct.class);
        // A Context that is not an Activity cannot start an activity outside a task, which is why
        // the else branch adds FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 5000);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void startSetBabyInfo(Context context, String tag,String from,long showTabLayoutTag,int backPage) {
        // The tag and from arguments are not used. The baby id comes from the stored
        // "loginUser_bbid" preference, or is empty if it is not set.
        PPMainLauncher.startBabyInfoAct(context,true, PreferenceUtil.getInstance(context).getString("loginUser_bbid",
                ""),"",showTabLayoutTag,backPage);
    }

    @Override
    public void startSetBabyInfo(Context context, String tag, String from, long showTabLayoutTag, int backPage,
                                 boolean comeFromHint) {
        // Same as the overload above, with the comeFromHint flag passed through.
        PPMainLauncher.startBabyInfoAct(context, true, PreferenceUtil.getInstance(context).getString("loginUser_bbid",
                ""),
                "", showTabLayoutTag, backPage, comeFromHint);
    }


    @Override
    public void startMainForIndex(Context context, int index) {
        // Finishes every tracked activity before starting the main screen, then delegates with an
        // empty lastPage.
        ActivityManager.finishAllActivity();
        startMainForIndex(context, index, "");
    }

    @Override
    public void startMainForIndex(Context context, int index, String lastPage) {
        Intent intent = new Intent();
        intent.putExtra("selectTab", index);
        intent.putExtra("from", lastPage);
        intent.setClass(context, MainAct.class);
        // CLEAR_TOP brings an existing MainAct to the front, closing the activities above it,
        // instead of stacking a new copy. The selectTab and from extras tell it which tab to show
        // and where the user came from.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 5000);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void startPregVideoPlayerActivity(Context context, String videoUrl) {
    }

    @Override
    public void startPregVideoPlayerActivity(Context context, String videoUrl, String videoImg, String videoId, String source, String action) {
    }

    @Override
    public void startExpertVideoListAct(Context context,boolean disableRecorded) {
        FoundJumpUtils.startExpertVideoListAct(context,disableRecorded);
    }

    @Override
    public void startSelectHospitalAct(Context context) {
        FoundJumpUtils.startSelectHospitalAct(context);
    }

    @Override
    public void startPregCheckTimeList(Context context) {
        FoundJumpUtils.startPregCheckTimeList(context);
    }

    @Override
    public void startFetalMovement(Context context) {
        FoundJumpUtils.startFetalMovementActivity(context);
    }

    @Override
    public void startVaccine(Context context) {
        FoundJumpUtils.startVaccine(context);
    }

    @Override
    public void startEatWhat(Context context) {
        // Passes an empty string as the second argument.
        FoundJumpUtils.startEatWhat(context,"");
    }

    @Override
    public void startPrenatalDucate(Context context) {
        FoundJumpUtils.startPrenatalDucate(context);
    }

    @Override
    public void startWeeklyTask(Context context) {
        FoundJumpUtils.startWeeklyTask(context);
    }
}
