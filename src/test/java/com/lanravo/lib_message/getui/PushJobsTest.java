package com.lanravo.lib_message.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanravo.lib_message.MaMaHelp.InvisibleActivity;
import com.lanravo.pregnancypartner.QuickeningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: a push payload from the push SDK becomes a notification whose tap opens the target screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void fetalMovementPushNotifiesAndTapOpensCounter() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putInt("action", 10001); // the push SDK's "payload arrived"
        extras.putByteArray("payload", "type=111&id=0&msg=%E8%AF%A5%E6%95%B0%E8%83%8E%E5%8A%A8%E5%95%A6&p_id=9".getBytes(StandardCharsets.UTF_8));
        new GexinSdkMsgReceiver().onReceive(app, new Intent("com.igexin.sdk.action.test").putExtras(extras));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(InvisibleActivity.class.getName(), tap.getComponent().getClassName());

        // the tap: the invisible entry opens the counter (its alias) and closes itself
        InvisibleActivity entry = Robolectric.buildActivity(InvisibleActivity.class, tap).create().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals("com.prirerix.home.FetalMovement.FetalMovementActivity", next.getComponent().getClassName());
        assertEquals("111", next.getStringExtra("type"));
        assertTrue(entry.isFinishing());
        assertEquals(QuickeningActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.targetActivity);
    }
}
