/*
 * Shows the about screen with the app version prefixed by "V", closes it when the back button is
 * clicked, and opens AboutUsTestAct when the version text is held long enough. The injected views
 * are null until ViewUtils.inject runs in onCreate. The press start time in touchStartTime is the
 * only state carried between touch events.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.utils.Tools;

public class AboutUsAct extends BaseActivity implements View.OnTouchListener {

    @ViewInject(R.id.back)
    private Button backBtn;
    @ViewInject(R.id.version_tv)
    private TextView version_tv;

    /**
     * Wall-clock start of the press being timed, in milliseconds; zero means no press is being
     * timed.
     */
    private long touchStartTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_act);
        // This fills the @ViewInject fields, so it must run before version_tv is used on the next
        // line.
        ViewUtils.inject(this);
        version_tv.setText("V" + Tools.getAppVersionName(this));
        version_tv.setOnTouchListener(this);

        preferenceUtil.getString("loginUser_uid", "");
    }

    @Override
    @OnClick({2131493005, 2131493053})
    public void onClick(View v) {
        // Compares by reference with the injected button, so a click on any other view does
        // nothing.
        if (v == backBtn) {
            finish();
        }
    }

    /**
     * Holding the version text for at least three seconds opens the test screen.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps the first press time if another DOWN arrives before the timer has been
            // cleared.
            if (touchStartTime == 0) {
                touchStartTime = System.currentTimeMillis();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchStartTime != 0) {
                // For example, a press at 10000 ms released at 13200 ms gives 3200, which opens
                // the screen; a release at 12900 ms gives 2900, which does not.
                if (System.currentTimeMillis() - touchStartTime >= 3000) {
                    Intent intent = new Intent(this, AboutUsTestAct.class);
                    startActivity(intent);
                }
                // Clearing the timer on every release, long or short, lets the next press start
                // its own timer.
                touchStartTime = 0;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchStartTime = 0;
        }

        return super.onTouchEvent(event);
    }
}
