/*
 * Robolectric tests that feed push payloads, as the bytes of a URL-encoded query string, into the
 * push SDK's receiver or its intent service. They then read the notifications posted on the
 * shadowed NotificationManager and follow the intent each notification would launch when tapped. A
 * plain notification's tap goes to InvisibleActivity, which starts the target screen and finishes;
 * a rich one goes to ClickActivity. The helpers receive and tapped chain these steps, so each test
 * only names a payload and checks the screen it reaches, that screen's extras, or the
 * notification's style template.
 */
package com.lanravo.lib_message.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.lib_message.MaMaHelp.InvisibleActivity;
import com.lanravo.lib_message.getui.services.GeXinIntentService;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.pregnancypartner.ClickActivity;
import com.lanravo.pregnancypartner.JobEnv;
import com.lanravo.pregnancypartner.QuickeningActivity;
import com.lanravo.pregnancypartner.SignInWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push payload from the push SDK becomes a notification whose tap opens the target screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void fetalMovementPushNotifiesAndTapOpensCounter() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putInt("action", 10001); // the push SDK's "payload arrived"
        // The payload is the raw UTF-8 bytes of a URL-encoded query string; type 111 is the type
        // whose tap this test expects to reach the fetal-movement counter, and the type must come
        // through as a string extra.
        extras.putByteArray("payload", "type=111&id=0&msg=%E8%AF%A5%E6%95%B0%E8%83%8E%E5%8A%A8%E5%95%A6&p_id=9".getBytes(StandardCharsets.UTF_8));
        // The receiver is called directly rather than through a broadcast, and the assertions that
        // follow do not wait, so the notification must already be posted when this call returns.
        new GexinSdkMsgReceiver().onReceive(app, new Intent("com.igexin.sdk.action.test").putExtras(extras));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // getSavedIntent recovers the Intent wrapped inside the notification's PendingIntent,
        // which is what a tap on it would launch.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(InvisibleActivity.class.getName(), tap.getComponent().getClassName());

        // the tap: the invisible entry opens the counter (its alias) and closes itself
        InvisibleActivity entry = Robolectric.buildActivity(InvisibleActivity.class, tap).create().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The started component is an activity alias rather than a class name, which is why the
        // package manager resolves it further down to QuickeningActivity through targetActivity.
        assertEquals("com.prirerix.home.FetalMovement.FetalMovementActivity", next.getComponent().getClassName());
        assertEquals("111", next.getStringExtra("type"));
        // InvisibleActivity must finish itself after forwarding, so it does not remain in the back
        // stack under the counter.
        assertTrue(entry.isFinishing());
        assertEquals(QuickeningActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.targetActivity);
    }

    /** What the push SDK hands its intent service (GeXinIntentService) for a pass-through message; the notifications posted. */
    private static List<Notification> receive(String payload) {
        Context app = RuntimeEnvironment.getApplication();
        // Unlike the first test, this goes through GeXinIntentService.onReceiveMessageData with
        // the payload wrapped in a GTTransmitMessage. The list returned holds every notification
        // posted in the test so far, not only this payload's.
        new GeXinIntentService().onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The screen a tap on the push's notification opens, through its invisible entry (InvisibleActivity). */
    private static Intent tapped(String payload) {
        // Takes the first posted notification, so a caller must push only once, or cancel the
        // earlier notifications first.
        Intent tap = shadowOf(receive(payload).get(0).contentIntent).getSavedIntent();
        // Creates the entry activity with the saved tap intent and returns the next activity it
        // started, or null if it started none.
        return shadowOf(Robolectric.buildActivity(InvisibleActivity.class, tap).create().get()).getNextStartedActivity();
    }

    /** Fault: a goods push (type 101) fell through to the main screen; its tap opens that goods' mall page. */
    @Test
    public void goodsPushOpensThatGoodsPage() {
        // The payload has type 101 and id 7202; that id must reach the goods page as the goodsId
        // at the end of its url.
        Intent next = tapped("type=101&id=7202&msg=%E9%98%B2%E6%BA%A2%E4%B9%B3%E5%9E%AB%E4%B8%8A%E6%96%B0");
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the full create, start and resume cycle, and the url is read back from the
        // activity's intent afterwards, so the check covers anything the page writes into its
        // intent while starting.
        String url = Robolectric.buildActivity(GoodsDetailActivity.class, next).setup().get().getIntent().getStringExtra("url");
        assertTrue(url, url.endsWith("/goods/detail?goodsId=7202"));
    }

    /** Fault: a topic push's floor (f=) was never read; its tap opens the topic at that floor. */
    @Test
    public void topicPushOpensTheTopicAtItsFloor() {
        // The f=21 parameter is expected as the int extra floorNum, and id=2001 as the string
        // extra tid.
        Intent next = tapped("type=14&id=2001&f=21&msg=%E6%9C%89%E4%BA%BA%E5%9B%9E%E5%A4%8D%E4%BA%86%E4%BD%A0");
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // Joining both values into one string puts the tid and the floor together in a failure
        // message; getIntExtra falls back to 0 when floorNum is absent.
        assertEquals("2001 floor 21", next.getStringExtra("tid") + " floor " + next.getIntExtra("floorNum", 0));
    }

    @Test
    public void checkInPushOpensTheCheckInPage() throws Exception {
        // The check-in page is tested as a signed-in user, so a log-in comes first.
        JobEnv.login();
        Intent tap = shadowOf(receive("type=16&id=0&msg=%E7%AD%BE%E5%88%B0%E5%95%A6").get(0).contentIntent).getSavedIntent();
        Intent next = shadowOf(Robolectric.buildActivity(InvisibleActivity.class, tap).create().get()).getNextStartedActivity();
        Context app = RuntimeEnvironment.getApplication();
        // The check-in target is also reached through an alias, so resolving it confirms that the
        // tap lands on SignInWebActivity.
        assertEquals(SignInWebActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.targetActivity);
        SignInWebActivity page = Robolectric.buildActivity(SignInWebActivity.class, next).setup().get();
        // The URL is read through the shadow WebView's record of its last load, since no real page
        // renders under Robolectric.
        String loaded = shadowOf((WebView) page.findViewById(com.lanravo.pregnancypartner.R.id.details_webview)).getLastLoadedUrl();
        assertTrue(loaded.contains("/checkin?"));
        // The clear-request record is emptied just before the fetch, so the check after the fetch
        // covers only that one request.
        JobEnv.askedInClear().clear();
        new java.net.URL(loaded).openStream().close(); // the page, as its web view asks for it
        // Fetching the loaded URL must leave no /checkin entry in JobEnv's record of requests made
        // in clear.
        assertFalse(JobEnv.askedInClear().contains("/checkin"));
    }

    @Test
    public void richPushShowsItsPictureAndATapOpensItsTargetThroughClickActivity() throws Exception {
        JobEnv.server(); // serves the picture
        // content_type=1 selects the big-picture layout, and content_picture names the image to
        // download; title and content fill the notification's text.
        List<Notification> posted = receive("type=14&id=2002&pid=77&title=%E4%BA%A7%E6%A3%80&content=%E5%AD%95%E4%B8%AD%E6%9C%9F%E4%BA%A7%E6%A3%80"
                + "&content_type=1&content_picture=http%3A%2F%2Fimg1.media.example%2Fpic%2Fpush1.png");
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        // EXTRA_TEMPLATE holds the name of the style class, which tells the layouts apart without
        // rendering the notification.
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("产检", n.extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // A rich notification's tap goes through ClickActivity instead of InvisibleActivity, yet
        // for type 14 it still ends at the topic screen.
        assertEquals(ClickActivity.class.getName(), tap.getComponent().getClassName());
        Intent next = shadowOf(Robolectric.buildActivity(ClickActivity.class, tap).create().get()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2002", next.getStringExtra("tid"));
    }

    @Test
    public void contentTypePicksTheRichLayout_aPushWithoutOneStaysPlain() {
        // content_type=2 selects the big-text style, with msg as its big text.
        Notification text = receive("type=14&id=2002&title=t&msg=%E9%95%BF%E6%96%87&content_type=2").get(0);
        assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("长文", text.extras.getString(Notification.EXTRA_BIG_TEXT));
        // Cancelling the first notification makes element 0 of the second receive the new push.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        Notification plain = receive("type=14&id=2002&msg=m&p_content_type=2").get(0); // the statistics' p_content_type is no content_type
        // A payload without content_type keeps the plain layout, which shows in its tap still
        // going to InvisibleActivity.
        assertEquals(InvisibleActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
