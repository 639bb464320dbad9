/*
 * Hosts a one-shot level-up dialog over an empty content view. startAct passes an image URL and a
 * web page URL as extras, initViews reads them, and initUserLv builds and shows the dialog once,
 * sends a background upgrade request and logs analytics. The close icon, the back key and the
 * action button all go through dismissDialog, which dismisses the dialog and finishes the
 * activity, so the activity lives only as long as its dialog.
 */
package com.lanravo.pregnancypartner;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.base.PregDefine;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.lib_web.ui.BaseWebView;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;

import java.util.HashMap;
import java.util.Map;

public class PPScoreUpgradeDialogActivity extends  LmbBaseActivity {

    private Dialog mLvDialog;
    private static final String EXTRA_GRADE_IMG = "grade_img";
    private static final String EXTRA_H5_URL = "h5Url";



    /**
     * With FLAG_ACTIVITY_SINGLE_TOP, a launch while this activity is already on top reuses it
     * instead of stacking a second one; either extra may be null.
     */
    public static final void startAct(Context context,String grade_img,String h5Url){
        Intent intent = new Intent(context,PPScoreUpgradeDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_GRADE_IMG,grade_img);
        intent.putExtra(EXTRA_H5_URL,h5Url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // An empty View is the content so only the dialog is visible.
        View view = new View(this);
        setContentView(view);
        initViews();


    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent!=null){
            String  grade_img = intent.getStringExtra(EXTRA_GRADE_IMG);
            String  h5Url = intent.getStringExtra(EXTRA_H5_URL);
            initUserLv(this,grade_img,h5Url);
        }else{
            finish();
        }
    }

    private void initUserLv(Context context, final String grade_img, final String h5Url) {
        // The null check keeps a repeated call from building a second dialog or repeating the
        // request and analytics events.
        if (mLvDialog==null){
            sendIsUserLvUpgrade();
            mLvDialog = new Dialog(context,R.style.weight_nutrition_trip_dialog_style);
            View dig_view = LayoutInflater.from(context).inflate(R.layout.pp_user_level_up, null);
            mLvDialog.setContentView(dig_view);
            // Outside touches do not close it, so the only exits are the close icon, the action
            // button and back, each of which also finishes the activity.
            mLvDialog.setCanceledOnTouchOutside(false);
            mLvDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Reacts only to the first back event (repeat count 0) so a held key dismisses
                    // once; returning false lets the dialog's own key handling still run.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        dismissDialog();
                    }
                    return false;
                }

            });



            ImageView iv_score_level_icon = (ImageView) dig_view.findViewById(R.id.iv_score_level_icon);


            TextView tvScoreClick = (TextView) dig_view.findViewById(R.id.tv_score_get_now);


            // Loads grade_img asynchronously into the level icon through the shared ImageLoader.
            ImageLoader.getInstance().displayImage(grade_img,iv_score_level_icon);

            ImageView iv_close = (ImageView) dig_view.findViewById(R.id.iv_score_dialog_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();

                }
            });
            tvScoreClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the click event, opens h5Url in the app's web view through a map keyed
                    // "url", then closes the dialog and the activity.
                    BaseTools.collectStringData(context, "21163");
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("url", h5Url);
                    BaseWebView.startBy(context,hashMap);
                    dismissDialog();

                }
            });

            mLvDialog.show();
            // Logs the shown event once, after the dialog is displayed.
            BaseTools.collectStringData(this,"21162");

            //清楚升级通知
            NotificationManager mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The id must match the one the notification was posted with; cancelling an id that is
            // not showing has no effect.
            mNotificationManager.cancel(90005678);
        }

    }

    private void dismissDialog() {
        // Only reached from listeners on the built dialog, so mLvDialog is non-null here.
        mLvDialog.dismiss();
        finish();
    }

    /**
     * 调用升级接口
     */
    private void sendIsUserLvUpgrade() {
        try {
            // executorService comes from the base activity; when it is null no request is sent.
            if(executorService!=null) {
                String url = PregDefine.host + "/user/home/upgrade_new";
                // Sends request type 523 to the upgrade_new path on PregDefine.host with no
                // parameters; every callback is empty, so the response is not used.
                executorService.execute(new LmbRequestRunabel(this, 523, url,
                        null, new LmbRequestCallBack() {
                    @Override
                    public void onStart(int type) {
                    }

                    @Override
                    public void onSuccess(int type, String url, Map<String, String> params, String result) {

                    }

                    @Override
                    public void onFault(int type, String url, String result) {

                    }
                }));
            }
        } catch (Exception e) {
            // Any exception while building or queuing the request is only logged.
            e.printStackTrace();
        }
    }

}
