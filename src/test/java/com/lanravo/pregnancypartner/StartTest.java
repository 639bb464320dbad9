package com.lanravo.pregnancypartner;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.pregnancypartner.dialog.PrivacyProtocolDialog;
import com.lanravo.utils.Tools;
import com.lzy.okgo.OkGo;
import com.prirerix.home.main.baby.list.PPBabyListActivity;
import com.prirerix.home.main.baby.list.PPBabyListChangeActivity;
import com.prirerix.home.main.preg.rumor.MilesPostDialog;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregManyDialogControl;

import org.apache.http.impl.client.BasicCookieStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: App.onCreate, the splash's privacy consent, the next start's auto-login and splash ad, the main tabs' milestone, guide and rate-us. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @org.junit.Rule
    public final org.junit.rules.TestRule homes = JobEnv.closesHomes();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void appStartsAndSplashAsksConsentThenMovesOn() {
        JobEnv.prefs();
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

    /** Runs the main looper with its clock in step with real time (the splash's thread and timers run on it) until done, at most 20 s. */
    private static boolean run(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The launcher on a later start: consent given, the stored log-in is used. */
    private static SplashScreenActNew launch() {
        JobEnv.prefs().saveInt("isAgreePrivacyProtocol", 1);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashScreenActNew.class, launch).setup().get();
    }

    @Test
    public void smsLogInSignsHerInAgainOnTheNextStart() throws Exception {
        PreferenceUtil prefs = JobEnv.prefs();
        LoginAct2 login = Robolectric.buildActivity(LoginAct2.class).setup().get(); // phone + code
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        ((EditText) login.findViewById(R.id.fast_phone_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.verif_et)).setText("1234");
        Thread.sleep(1050); // the screen's double-click guard
        login.findViewById(R.id.login_bt).performClick();
        JobEnv.started(MainAct.class);
        assertEquals("6", prefs.getString("loginType", ""));

        // the next start: a new process, holding only what was stored
        ReflectionHelpers.setStaticField(Tools.class, "cookieStore", null);
        OkGo.getInstance().setCookieStore(new BasicCookieStore());
        RuntimeEnvironment.getApplication().onCreate();
        prefs.saveString("loginUser_uid", "");
        SplashScreenActNew splash = launch();
        assertTrue(run(() -> splash.findViewById(R.id.txt_skip).getVisibility() == View.VISIBLE)); // the app's splash ad
        splash.findViewById(R.id.txt_skip).performClick();
        assertTrue(run(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", prefs.getString("loginUser_uid", ""));
    }

    @Test
    public void splashWithHerAccountStoredButNoAutoLogInOpensTheLogIn() throws Exception {
        PreferenceUtil prefs = JobEnv.prefs();
        prefs.saveString("loginUser_uid", "1001"); // signed in once, auto log-in off
        prefs.saveString("sp_lastTimeEmail", "13800000001");
        prefs.saveBoolean("isNeedAutoLogin", false);
        SplashScreenActNew splash = launch();
        assertTrue(run(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(LoginAct2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdTapOpensItsTopic() throws Exception {
        PreferenceUtil prefs = JobEnv.login();
        prefs.saveString("sp_lastTimeEmail", "13800000001");
        prefs.saveString("sp_password", com.lanravo.utils.MD5.md5("123456")); // as her log-in stores it
        prefs.saveBoolean("isNeedAutoLogin", true);
        prefs.saveString("loginUser_uid", "");
        okhttp3.OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        java.util.List<okhttp3.HttpUrl> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        ReflectionHelpers.setField(OkGo.getInstance(), "client", client.newBuilder().addInterceptor(c -> { asked.add(c.request().url()); return c.proceed(c.request()); }).build());
        SplashScreenActNew splash = launch();
        assertTrue(run(() -> asked.stream().anyMatch(u -> u.encodedPath().equals("/user-login/index")))); // the auto-login
        ReflectionHelpers.setField(OkGo.getInstance(), "client", client);
        assertTrue(asked.stream().noneMatch(u -> u.queryParameter("password") != null)); // its password goes in the body, not the address
        ViewGroup ads = splash.findViewById(R.id.viewpager);
        assertTrue(run(() -> ads.getChildCount() > 0)); // the app's splash ad (its picture may still be loading)
        ads.getChildAt(0).performClick();
        assertTrue(run(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent topic = shadowOf(splash).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("2003", topic.getStringExtra("tid"));
        assertTrue(run(() -> "1001".equals(prefs.getString("loginUser_uid", "")))); // the auto-login signed her in
    }

    /** Fault: a splash-ad tap before the log-in ended was sent to the splash on every pass of its thread's loop, flooding its queue. */
    @Test
    public void splashAdTapBeforeLogInEndsIsSentOnce() throws Exception {
        java.util.concurrent.atomic.AtomicInteger taps = new java.util.concurrent.atomic.AtomicInteger();
        SplashScreenThread thread = new SplashScreenThread(new android.os.Handler(Looper.getMainLooper()) {
            public boolean sendMessageAtTime(android.os.Message m, long at) { if (m.what == SplashScreenThread.Type_Ad_Click) taps.incrementAndGet(); return true; }
        });
        thread.onAdEnd();
        thread.onAdClick(null);
        thread.start();
        while (taps.get() == 0) Thread.sleep(1);
        Thread.sleep(100); // the log-in is still on its way
        thread.onLoginEnd("1", "");
        thread.join();
        assertEquals(1, taps.get());
    }

    @Test
    public void foundTabShowsTheMilestone() throws Exception {
        JobEnv.login();
        ReflectionHelpers.setStaticField(PregManyDialogControl.class, "showing", null); // the queue's dialog of an earlier test's screen
        ReflectionHelpers.<java.util.LinkedList<?>>getStaticField(PregManyDialogControl.class, "queue").clear(); // and those queued on it
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        JobEnv.tap(act.findViewById(R.id.found_rl));
        assertTrue(JobEnv.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof MilesPostDialog && d.isShowing()) return true;
                else if (d.isShowing()) d.dismiss(); // she closes the popups queued before it (home's ad, an update)
            return false;
        }));
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MilesPostDialog && d.isShowing()) d.findViewById(R.id.icon).performClick(); // its picture: its page
        String page = ShopJobsTest.page(JobEnv.started(com.lanravo.MaMaHelp.lib_web.WebActivity.class).getStringExtra("url"), null);
        assertTrue(page, page.contains("<h3>宝宝会踢你啦：胎动开始了</h3>") && page.contains("孕18到20周"));
    }

    @Test
    public void switchingToHerOtherBabyChangesTheHomeAndShowsTheGuide() throws Exception {
        PreferenceUtil prefs = JobEnv.login("13800000015", "123456"); // pregnant, and the mother of a child
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        JobEnv.tap(main.get().findViewById(R.id.found_rl)); // Mine is opened from the found tab
        PregMineActivity mine = Robolectric.buildActivity(PregMineActivity.class).setup().get();
        JobEnv.tap(mine.findViewById(R.id.rl_baby_info)); // 宝宝信息
        PPBabyListActivity babies = Robolectric.buildActivity(PPBabyListActivity.class, JobEnv.started(PPBabyListActivity.class)).setup().get();
        ListView list = babies.findViewById(R.id.home_list_screen_list);
        assertTrue(JobEnv.await(() -> list.getCount() == 2));
        list.performItemClick(null, 1, 1); // her child
        assertTrue(JobEnv.await(babies::isFinishing));
        assertEquals("0", prefs.getString("loginUser_bbtype", "")); // a baby's mother now
        main.pause().resume();
        JobEnv.tap(main.get().findViewById(R.id.home_rl));
        JobEnv.started(PPMainPageBabyGuideAct.class);
        assertTrue(JobEnv.await(() -> JobEnv.shows(main.get().getWindow().getDecorView(), "宝宝13个月"))); // her child's home
        JobEnv.tap(main.get().findViewById(R.id.iv_right_switch_bb)); // her child's home offers 切换: she has two
        PPBabyListActivity back = Robolectric.buildActivity(PPBabyListChangeActivity.class, JobEnv.started(PPBabyListChangeActivity.class)).setup().get();
        ListView rows = back.findViewById(R.id.home_list_screen_list);
        assertTrue(JobEnv.await(() -> rows.getCount() == 2));
        rows.performItemClick(null, 1, 1); // her pregnancy
        assertTrue(JobEnv.await(() -> JobEnv.shows(main.get().getWindow().getDecorView(), "我的孕期"))); // the pregnant home at once, with no tap on 首页
    }

    @Test
    public void rateUsWaitsAfterLater() throws Exception {
        JobEnv.prefs();
        assertTrue(PPAppraiseDialogActivity.startInstanceForCurrentAct(Robolectric.buildActivity(SettingAct.class).get(), PPAppraiseDialogActivity.FROM_HEALTH_REPORT));
        Robolectric.buildActivity(PPAppraiseDialogActivity.class, JobEnv.started(PPAppraiseDialogActivity.class)).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button's click is posted
        assertFalse(PPAppraiseDialogActivity.isNoUpdateAppOrClickedDialog(RuntimeEnvironment.getApplication())); // not tomorrow again
    }
}
