/*
 * Builds one activity from system properties, lets the main looper run, then visits each window
 * root that the window manager holds. Each window with a nonzero size gets its shown texts printed
 * and a PNG saved. The class-level setup starts the stub server before the test, windows()
 * supplies the roots and collectTexts gathers texts depth-first.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's host, nothing more: Robolectric has made the Application from the manifest; this
 * starts the launcher through its launcher intent (or the activity named by -Dstart.activity),
 * drives it to resumed, prints the visible texts of each window (the activity's and any dialog on
 * top) and writes a PNG of each under target/start/. Run by the README's start command.
 * -Dstart.login=true signs the seed mother in first; -Dstart.extras=k=v,k2=v2 adds string extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before start(), so the stub server is up before the activity is built.
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        // Logging in must come before the activity is built, so its setup already sees the
        // signed-in state.
        if (Boolean.getBoolean("start.login")) JobEnv.login();
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // An unset property splits to one empty entry, which has no '=' and is skipped. The key
        // ends at the first '=', so "a=b=c" gives key a and value "b=c".
        for (String kv : System.getProperty("start.extras", "").split(","))
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(type, intent).setup();
        // Advances the paused looper's clock 500 ms so that posted work and short timers, such as
        // a dialog shown after setup, run before the windows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        File dir = new File("target/start");
        dir.mkdirs();
        int n = 0;
        for (View root : windows()) {
            // Bitmap.createBitmap rejects a zero width or height. n counts only drawn windows, so
            // each printed number matches its window-n.png.
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            System.out.println("== window " + (++n) + ": " + root.getClass().getName() + " " + root.getContext().getClass().getName());
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String t : texts) System.out.println("   " + t);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, "window-" + n + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   -> " + png.getPath());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // The hidden mViews list holds the root view of each added window. Copying it means
        // windows added or removed later do not disturb the caller's loop.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is hidden, so that whole subtree is
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so texts print in layout-tree order.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
