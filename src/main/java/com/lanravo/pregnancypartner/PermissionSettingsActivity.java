/*
 * Privacy settings screen with a visible title bar. One action opens the system app-details
 * settings page, another opens the privacy policy page in the app's web view, and a static helper
 * starts the screen.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.prirerix.home.base.BaseActivity;
import com.lanravo.base.AppManagerWrapper;

public class PermissionSettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permisson_settings);
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("隐私设置");
    }

    /**
     * Both actions take a View, the signature Android requires for click handlers named in a
     * layout's onClick attribute.
     */
    public void goToSettings(View view){
        PermissionUtils.launchAppDetailsSettings();
    }

    public void goToH5(View view){
        AppManagerWrapper.getInstance().getAppManger().startBaseWebView(this,"http://www.sample-app.example/yqbl/privacy_detail.html");
    }

    /**
     * Starts with no extra flags.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context,PermissionSettingsActivity.class));
    }
}
