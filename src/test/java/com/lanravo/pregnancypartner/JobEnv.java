package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Looper;

import com.prirerix.home.utils.PreferenceUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the app-server stand-in (stubs/server), a signed-in user, waiting for the main thread. */
public final class JobEnv {

    private JobEnv() {
    }

    /**
     * The stand-in server that answers (a test class in another Robolectric sandbox may have started it: its copy of the
     * class holds the state); synchronize on it to change its state.
     */
    public static Class<?> liveServer() throws Exception {
        server();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("HTTP-Dispatcher") && t.getContextClassLoader() != null)
                return Class.forName("server.StubServer", false, t.getContextClassLoader());
        return server.StubServer.class;
    }

    /** A collection of the answering server's state, as its seed names it. */
    public static java.util.List<java.util.Map<String, Object>> serverColl(String name) throws Exception {
        return ReflectionHelpers.callStaticMethod(liveServer(), "coll", ReflectionHelpers.ClassParameter.from(String.class, name));
    }

    /** The answering server's live set of paths asked over plain HTTP, not HTTPS (clear it before the requests a test checks). */
    public static java.util.Set<String> askedInClear() throws Exception {
        return ReflectionHelpers.getStaticField(liveServer(), "PLAIN");
    }

    /** Starts stubs/server on 127.0.0.1:80/443 (once per JVM); pom.xml maps the *.example hosts to it and trusts its certificate. */
    public static void server() {
        server.StubServer.start();
    }

    /**
     * A fresh Application each test: the preference singleton must read this one's preferences, and the local broadcasts
     * reach this test's screens only (an earlier test's screens, never closed, would answer with dialogs of its window manager).
     */
    public static PreferenceUtil prefs() {
        ReflectionHelpers.setStaticField(PreferenceUtil.class, "instance", null);
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (ReflectionHelpers.getField(android.support.v4.content.LocalBroadcastManager.getInstance(app), "mAppContext") != app)
            ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Signs the seed mother (uid 1001, pregnant) in through the app's HTTP client and stores her and her session cookie as LoginAct2 does. */
    public static PreferenceUtil login() throws Exception {
        return login("13800000001", "123456");
    }

    /** Signs the seed account in as LoginAct2's password log-in does. */
    public static PreferenceUtil login(String account, String password) throws Exception {
        server();
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("account", account);
        params.put("password", com.lanravo.utils.MD5.md5(password));
        com.lanravo.utils.Tools.clearCookie(RuntimeEnvironment.getApplication());
        String answer = com.lanravo.net.CustomerHttpClient.post(RuntimeEnvironment.getApplication(), com.prirerix.home.base.PregDefine.host + "/user-login/index", params);
        JSONObject data = new JSONObject(answer).getJSONObject("data");
        PreferenceUtil p = prefs();
        com.lanravo.utils.Tools.saveUserinfo(p, data);
        com.lanravo.base.BaseTools.domainLogin(RuntimeEnvironment.getApplication(), data.optJSONArray("other_domain_login"));
        p.saveString("themeStyle", "1".equals(p.getString("loginUser_bbtype", "")) ? "preg" : "baby");
        p.saveString("loginType", "1");
        return p;
    }

    /** Signs another seed account in at the server (the other side of a test) and returns her session; the mother stays signed in for the app. */
    public static String session(String account, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(com.prirerix.home.base.PregDefine.host + "/user-login/index").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("account=" + account + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        String token = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("t_skey");
        login();
        return token;
    }

    /** What the server answers a path of the app's host (PregDefine.host) for a session: the other side's view of the state. */
    public static JSONObject fetch(String path, String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(com.prirerix.home.base.PregDefine.host + path).openConnection();
        c.setRequestProperty("Cookie", "t_skey=" + session);
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The media decoder under Robolectric: a source plays for the length of the WAV the server serves for it, or of its downloaded copy. */
    public static void audioFromServer() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String src = ReflectionHelpers.getField(source, "dataSource");
            try (javax.sound.sampled.AudioInputStream in = javax.sound.sampled.AudioSystem.getAudioInputStream(
                    src.startsWith("/") ? new java.io.File(src).toURI().toURL() : new java.net.URL(src))) {
                return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate()), 0);
            } catch (Exception e) {
                return null; // nothing to play
            }
        });
    }

    /** Taps the view as a finger does: scrolled into sight, a touch down and up at its centre, dispatched from its window's root (fails on a hidden, empty or covered view). */
    public static void tap(android.view.View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        if (v.getWidth() == 0 || v.getHeight() == 0 || !v.isShown()) throw new AssertionError("not tappable: " + v);
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the click is posted
    }

    /**
     * Closes, as a test ends, each home (MainAct) that it left open: MainAct.onDestroy stops the home's requests still on their
     * way, whose late answers were otherwise laid out in its window while Robolectric set up the next test's app, before it existed.
     */
    public static org.junit.rules.TestRule closesHomes() {
        return (base, description) -> new org.junit.runners.model.Statement() {
            @Override
            public void evaluate() throws Throwable {
                java.util.List<android.app.Activity> homes = new java.util.ArrayList<>();
                RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(android.app.Activity a, android.os.Bundle state) { if (a instanceof MainAct) homes.add(a); }
                    public void onActivityStarted(android.app.Activity a) { }
                    public void onActivityResumed(android.app.Activity a) { }
                    public void onActivityPaused(android.app.Activity a) { }
                    public void onActivityStopped(android.app.Activity a) { }
                    public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle state) { }
                    public void onActivityDestroyed(android.app.Activity a) { }
                });
                try {
                    base.evaluate();
                } finally {
                    for (android.app.Activity home : homes)
                        if (!home.isDestroyed()) androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
                }
            }
        };
    }

    /** Does a shown TextView under v hold the text? */
    public static boolean shows(android.view.View v, String text) {
        if (v == null || v.getVisibility() != android.view.View.VISIBLE) return false;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Runs the main looper until done (requests answer on worker threads), at most 10 s. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The first activity of the given type started (from any context), waiting for it; fails listing what was started instead. */
    public static Intent started(Class<?> type) throws InterruptedException {
        final java.util.List<String> seen = new java.util.ArrayList<>();
        final Intent[] got = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    got[0] = i;
                    return true;
                }
                seen.add(i.toString());
            }
            return false;
        });
        if (got[0] == null) throw new AssertionError("no " + type.getSimpleName() + " started; started instead: " + seen);
        return got[0];
    }
}
