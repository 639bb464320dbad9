package com.lanravo.pregnancypartner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.pregnancypartner.dialog.PrivacyProtocolDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: App.onCreate, then the splash's privacy consent and what follows it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void appStartsAndSplashAsksConsentThenMovesOn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(BaseDefine.host.endsWith("app.example"));
        assertTrue(AppManagerWrapper.getInstance().getAppManger() instanceof PregAppManagerImpl);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashScreenActNew> splash = Robolectric.buildActivity(SplashScreenActNew.class, launch).setup();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyProtocolDialog);
        assertTrue(consent.isShowing());
        // agreeing does nothing until the box is ticked
        consent.findViewById(R.id.tvAgree).performClick();
        assertTrue(consent.isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's clicks are debounced until the looper runs
        ((CheckBox) consent.findViewById(R.id.cb)).setChecked(true);
        consent.findViewById(R.id.tvAgree).performClick();
        assertFalse(consent.isShowing());

        // no stored login: the welcome screen follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoadingAct.class.getName(), next.getComponent().getClassName());
    }
}
