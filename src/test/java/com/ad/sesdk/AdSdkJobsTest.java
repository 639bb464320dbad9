/*
 * Runs Robolectric tests of the SDK's show classes against a local HTTP server that startServer
 * opens once for the whole class, with both SDK host properties pointed at it. Each test's
 * listeners append strings to the shared events list, and assertions then read that list in order.
 * The tests set the adserver.platforms property to choose the plan the server answers with: "0"
 * gives an empty plan, while "1", "1,2" and "4" give one or two platforms. The await helper pumps
 * the main looper until a condition holds. initSdk must run after the host properties are set,
 * because it rebuilds the SeAdManager singleton and initialises it against that server. The last
 * two tests drive the app's own banner views through JobEnv instead.
 */
package com.ad.sesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ad.sesdk.listener.NativeAdListener;
import com.ad.sesdk.listener.NativeUnifiedAD;
import com.ad.sesdk.listener.show.ShowAllianceADListener;
import com.ad.sesdk.listener.show.ShowBannerADListener;
import com.ad.sesdk.listener.show.ShowInterstitialADListener;
import com.ad.sesdk.listener.show.ShowNativeADListener;
import com.ad.sesdk.listener.show.ShowRewardADListener;
import com.ad.sesdk.listener.show.ShowSplashADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.show.ShowAllianceAD;
import com.ad.sesdk.show.ShowBannerAD;
import com.ad.sesdk.show.ShowExpressRewardAD;
import com.ad.sesdk.show.ShowInterstitialAD;
import com.ad.sesdk.show.ShowNativeAD;
import com.ad.sesdk.show.ShowRewardAD;
import com.ad.sesdk.show.ShowSplashAD;
import com.ad.server.AdServerStub;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.pregnancypartner.JobEnv;
import com.lanravo.pregnancypartner.MainAct;
import com.prirerix.home.main.holderview.AdHolderView;
import com.prirerix.home.widget.view.WeightAdvertisementView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The SDK's splash (ShowSplashAD), feed (ShowNativeAD) and content page (ShowAllianceAD) against the ad-server stand-in; the app's own banners against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkJobsTest {
    /**
     * One server is shared by every test in the class; startServer starts it and stopServer stops
     * it.
     */
    private static HttpServer server;
    /**
     * These are the three system properties the class changes. saved holds their earlier values at
     * the same indexes, so stopServer can put each one back.
     */
    private static final String[] PROPS = {"sesdk.host", "sspsdk.host", "adserver.platforms"};
    private static final String[] saved = new String[PROPS.length];
    /**
     * Each listener appends one string per callback. JUnit builds a new instance for each test, so
     * the list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The earlier values are saved before anything is overwritten. A null entry means the
        // property was unset.
        for (int i = 0; i < PROPS.length; i++) saved[i] = System.getProperty(PROPS[i]);
        // The real port is read back from the server's address, so the host URL follows whatever
        // port start(0) bound.
        server = AdServerStub.start(0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both SDK host properties point at the same local server.
        System.setProperty("sesdk.host", host);
        System.setProperty("sspsdk.host", host);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        for (int i = 0; i < PROPS.length; i++) {
            // A property that was unset before is cleared; any other is restored to its saved
            // value. This includes adserver.platforms, which the tests change.
            if (saved[i] == null) System.clearProperty(PROPS[i]); else System.setProperty(PROPS[i], saved[i]);
        }
    }

    /**
     * Polls for up to 1000 rounds. Each round idles the main looper and then sleeps 10 ms, so the
     * helper gives up after about 10 s of sleeping without failing. A timeout therefore shows up
     * as the caller's next assertion failing.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Idling runs the tasks queued on the main looper, which is how callbacks posted to
            // the main thread reach the listeners.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void initSdk() throws Exception {
        // Clearing the singleton makes each test initialise the SDK afresh against the current
        // properties.
        AdSdkRulesTest.resetSdk();
        // The default plan has one platform, "1". Tests that need a different plan overwrite this
        // property themselves.
        System.setProperty("adserver.platforms", "1");
        activity = Robolectric.setupActivity(Activity.class);
        // Initialisation is asynchronous. The wait ends once the init flag leaves INIT_UNKNOWN,
        // and only INIT_SUCCESS is accepted.
        SeAdManager.getInstance().with(RuntimeEnvironment.getApplication(), "SEAD_APP_ID_PLACEHOLDER", "", null);
        await(() -> SeAdManager.getInstance().getInitFlag() != SeAdManager.InitStatus.INIT_UNKNOWN);
        assertEquals(SeAdManager.InitStatus.INIT_SUCCESS, SeAdManager.getInstance().getInitFlag());
    }

    /**
     * Builds a ShowSplashAD on the test activity. Its listener records "present", "dismissed",
     * "clicked" and "noAD <code>".
     */
    private ShowSplashAD splash() {
        ShowSplashAD show = new ShowSplashAD(activity);
        show.setShowSplashADListener(new ShowSplashADListener() {
            public void onADDismissed() { events.add("dismissed"); }
            public void onNoAD(int errorCode) { events.add("noAD " + errorCode); }
            public void onADPresent() { events.add("present"); }
            public void onADClicked() { events.add("clicked"); }
        });
        return show;
    }

    /** A listener of an SDK listener interface that records each call as "tag method firstArg". */
    private <T> T recorder(Class<T> type, String tag) {
        // The dynamic proxy implements every method of the interface. For example, a banner
        // recorder turns onNoAD(101) into "banner onNoAD 101", and a call with no arguments
        // records just the tag and the method name.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            events.add(tag + " " + m.getName() + (args == null ? "" : " " + args[0]));
            return null;
        }));
    }

    @Test
    public void splashShowsSspAdThenDismisses_orNoAdWhenPlanEmpty() throws Exception {
        splash().loadAD("SPLASH_AD_POS_ID_PLACEHOLDER");
        await(() -> !events.isEmpty());
        assertEquals("present", events.get(0));
        // While the splash shows, its container view is in the activity's hierarchy.
        assertNotNull(activity.findViewById(com.ad.sesdk.R.id.splash_container));
        // Advancing the main looper's clock by 6 s runs the delayed tasks due in that span without
        // real waiting. That is where "dismissed" is expected to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(events.contains("dismissed"));

        events.clear();
        // With an empty plan, the same load answers onNoAD with 101.
        System.setProperty("adserver.platforms", "0");
        splash().loadAD("SPLASH_AD_POS_ID_PLACEHOLDER");
        await(() -> !events.isEmpty());
        assertEquals("noAD 101", events.get(0));
    }

    /** Fault: the host's destroy() while the SSP splash shows (SplashScreenActNew.onDestroy) did nothing, so its countdown still dismissed it ~5 s later. */
    @Test
    public void splashDestroyedWhileShowingIsNotDismissedLater() throws Exception {
        ShowSplashAD show = splash();
        show.loadAD("SPLASH_AD_POS_ID_PLACEHOLDER");
        await(() -> !events.isEmpty());
        assertEquals("present", events.get(0));
        // destroy() is called while the splash is present. Afterwards, the same 6 s advance must
        // leave the events list as exactly ["present"] and the container removed.
        show.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("present"), events);
        assertNull(activity.findViewById(com.ad.sesdk.R.id.splash_container));
    }

    /** Fault: a plan whose only entry (the SSP) has no banner, interstitial or reward adapter loaded nothing and never answered; each show now answers onNoAD(101). */
    @Test
    public void planWithNoAdapterForTheFormatAnswersNoAd() throws Exception {
        // Each format loads its own position id, and each listener carries a distinct tag.
        ShowBannerAD banner = new ShowBannerAD(activity, new FrameLayout(activity));
        banner.setShowBannerADListener(recorder(ShowBannerADListener.class, "banner"));
        ShowInterstitialAD interstitial = new ShowInterstitialAD(activity);
        interstitial.setShowInterstitialADListener(recorder(ShowInterstitialADListener.class, "interstitial"));
        ShowRewardAD reward = new ShowRewardAD(activity);
        reward.setShowRewardADListener(recorder(ShowRewardADListener.class, "reward"));
        ShowExpressRewardAD express = new ShowExpressRewardAD(activity);
        express.setShowRewardADListener(recorder(ShowRewardADListener.class, "express"));
        banner.loadAD("6000080");
        interstitial.loadAD("6000081");
        reward.loadAD("6000082");
        express.loadAD("6000083");
        // The four answers can arrive in any order, so the test waits for at least four events and
        // sorts them. The comparison then works in alphabetical order of the tags.
        await(() -> events.size() >= 4);
        Collections.sort(events);
        assertEquals(Arrays.asList("banner onNoAD 101", "express onNoAD 101", "interstitial onNoAD 101", "reward onNoAD 101"), events);
    }

    /** Fault: in the banner plan "SSP, GDT" the SSP entry has no adapter; once GDT loaded, destroy() threw on it and the banner was never shown. */
    @Test
    public void bannerPlanShowsTheLoadedBannerPastAnEntryWithoutAdapter() throws Exception {
        // This plan has two platforms, 1 and 2.
        System.setProperty("adserver.platforms", "1,2");
        FrameLayout box = new FrameLayout(activity);
        // The box is set as the content view so the banner view lands in the visible hierarchy.
        activity.setContentView(box);
        ShowBannerAD banner = new ShowBannerAD(activity, box);
        banner.setShowBannerADListener(recorder(ShowBannerADListener.class, "banner"));
        banner.loadAD("6000080");
        await(() -> !events.isEmpty());
        assertEquals("banner onADReceive", events.get(0));
        // The box must hold exactly one child, and that child must be the loaded
        // UnifiedBannerView.
        assertEquals(1, box.getChildCount());
        assertTrue(box.getChildAt(0) instanceof UnifiedBannerView);
    }

    @Test
    public void feedLoadsAndRendersNativeAd_orNoAdWhenPlanEmpty() throws Exception {
        // onLoadSuccess fills ads, and the first ad is rendered afterwards.
        final List<NativeUnifiedAD> ads = new ArrayList<>();
        ShowNativeADListener listener = new ShowNativeADListener() {
            public void onLoadSuccess(List<NativeUnifiedAD> adList) { ads.addAll(adList); events.add("loaded"); }
            public void onNoAD(int error) { events.add("noAD " + error); }
        };
        ShowNativeAD show = new ShowNativeAD(activity);
        // Asks for one ad at 1080x360.
        show.setCount(1);
        show.setAdSize(1080, 360);
        show.setShowNativeADListener(listener);
        show.loadAD("6000065");
        await(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        assertEquals(1, ads.size());
        // The render listener is attached before render(), so the outcome becomes the second
        // event.
        ads.get(0).setAdEventListener(new NativeAdListener() {
            public void onRenderSuccess() { events.add("rendered"); }
            public void onRenderFail() { events.add("renderFail"); }
            public void onExposed() { }
            public void onClick() { }
            public void onAdClosed() { }
        });
        ads.get(0).render();
        // The wait ends on a second entry, which must be "rendered", and the ad must then have a
        // view.
        await(() -> events.size() > 1);
        assertEquals("rendered", events.get(1));
        assertNotNull(ads.get(0).getAdView());

        events.clear();
        // The second half uses an empty plan with a new ShowNativeAD that has no count or size
        // set.
        System.setProperty("adserver.platforms", "0");
        ShowNativeAD none = new ShowNativeAD(activity);
        none.setShowNativeADListener(listener);
        none.loadAD("6000065");
        await(() -> !events.isEmpty());
        assertEquals("noAD 101", events.get(0));
    }

    @Test
    public void contentPageShowsInAHostActivity() throws Exception {
        System.setProperty("adserver.platforms", "4"); // the content page is Kuaishou's
        // A FragmentActivity is used because ShowAllianceAD takes a fragment transaction and a
        // container id.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout box = new FrameLayout(host);
        // The box needs an id because the page is placed into it by that id.
        box.setId(View.generateViewId());
        host.setContentView(box);
        ShowAllianceAD show = new ShowAllianceAD(host, host.getSupportFragmentManager().beginTransaction(), box.getId());
        show.setShowAllianceListener(new ShowAllianceADListener() {
            public void onNoAD(int errorCode) { events.add("noAD " + errorCode); }
            public void onPageEnter() { events.add("enter"); }
            public void onPageResume() { events.add("resume"); }
            public void onPagePause() { }
            public void onPageLeave() { }
            public void onVideoPlayStart() { }
            public void onVideoPlayPaused() { }
            public void onVideoPlayResume() { }
            public void onVideoPlayCompleted() { }
            public void onClickShare(String url) { }
        });
        show.loadAD("6000070");
        // Waits for two events, which must be exactly "enter" then "resume". The page must also
        // have been added as the box's single child.
        await(() -> events.size() > 1);
        assertEquals(Arrays.asList("enter", "resume"), events);
        assertEquals(1, box.getChildCount());
    }

    /**
     * Searches depth-first, in pre-order. A view of the wanted type is returned only if isShown();
     * a hidden match is skipped, but its children are still searched.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The banner's picture once it has loaded (null before). */
    private static ImageView picture(View root) {
        WeightAdvertisementView banner = find(root, WeightAdvertisementView.class);
        ImageView picture = banner == null ? null : find(banner, ImageView.class);
        // Returns the picture only once its drawable is set, so callers can poll this helper until
        // the image has loaded.
        return picture != null && picture.getDrawable() != null ? picture : null;
    }

    @Test
    public void homeBannerShowsItsPictureAndATapOpensItsTarget() throws Exception {
        JobEnv.login();
        AdHolderView holder = new AdHolderView(activity); // the baby-state home's ad row, as PregMainIndexAdapter makes it
        // The holder is bound with null and set as the content view. Being shown matters, because
        // find skips views that are not.
        holder.bindData(null);
        activity.setContentView(holder);
        // JobEnv.await returns a boolean, unlike the local await, so its result can be asserted
        // directly.
        assertTrue(JobEnv.await(() -> picture(holder) != null));
        JobEnv.tap(picture(holder));
        // A tap on the picture must start BangDetailAct with the extra bid "3001".
        assertEquals("3001", JobEnv.started(BangDetailAct.class).getStringExtra("bid"));
    }

    @Test
    public void foundBannerShowsItsPictureAndATapOpensItsTarget() throws Exception {
        JobEnv.login();
        System.setProperty("adserver.platforms", "0"); // no SDK ad for the position: the slider holds the app's own ad alone
        // MainAct is built with selectTab 4, and the banner is searched across its whole decor
        // view.
        Activity main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("selectTab", 4)).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(JobEnv.await(() -> picture(root) != null));
        JobEnv.tap(picture(root));
        // The tap must start TopicDetailActivity with the extra tid "2002".
        assertEquals("2002", JobEnv.started(TopicDetailActivity.class).getStringExtra("tid"));
    }
}
