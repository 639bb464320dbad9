package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.fragment.FoundFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 (home feed: the week-by-week changes) and 5 (the found tab), signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    @Test
    public void weekChangesListForThePregnantMother() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PregWeekChangeAct.class).putExtra("week", "20").putExtra("day", "140");
        PregWeekChangeAct act = Robolectric.buildActivity(PregWeekChangeAct.class, i).setup().get();
        assertEquals("孕周变化", ((TextView) ReflectionHelpers.getField(act, "title_text_tv")).getText().toString());
        ListView lv = ReflectionHelpers.getField(act, "lv");
        assertTrue(JobEnv.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
    }

    @Test
    public void dailyTipShowsItsPictureSizedToTheScreen() throws Exception {
        // as the push of type 76 opens it: the tip (a seed recipe) has a picture, whose loaded size sets the picture's height
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DailyTipsAct.class).putExtra("ref", "push").putExtra("id", "7501");
        DailyTipsAct act = Robolectric.buildActivity(DailyTipsAct.class, i).setup().get();
        ImageView pic = act.findViewById(R.id.pic_iv);
        assertTrue(JobEnv.await(() -> pic.getBackground() != null));
        assertEquals("番茄炒蛋", ((TextView) act.findViewById(R.id.tips_title_tv)).getText().toString());
        assertTrue(pic.getLayoutParams().height > 0);
    }

    @Test
    public void searchShowsTheHotTopicRowsItFinds() throws Exception {
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((TextView) act.findViewById(R.id.search_content_et)).setText("孕");
        act.findViewById(R.id.search_btn).performClick();
        LinearLayout hot = act.findViewById(R.id.preg_hot_content_ll);
        assertTrue(JobEnv.await(() -> hot.getChildCount() > 0)); // the rows set their inner item's margin and their picture's width
        assertTrue(shows(act.findViewById(R.id.preg_hot_ll), "孕吐"));
    }

    /** Does a shown TextView under v hold the text? */
    private static boolean shows(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Taps the tab in the bottom bar as the user does and waits until the tab's fragment shows the text from the server's seed. */
    private static Fragment tab(MainAct act, int tabView, String tag, String text) throws InterruptedException {
        JobEnv.tap(act.findViewById(tabView));
        shadowOf(Looper.getMainLooper()).idle(); // the fragment transactions the click posts
        assertTrue(tag + " shows " + text, JobEnv.await(() -> {
            Fragment f = act.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isVisible() && shows(f.getView(), text);
        }));
        return act.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void mainTabsShowTheServersData() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        tab(act, R.id.home_rl, "FetusAndBaby", "我的孕期"); // the pregnancy page's column from /preg/indexpage/pregFirst
        tab(act, R.id.exchange_rl, "exchange", "小豆妈妈"); // the author of the feed's newest topic (the seed's, or one the tests post as her)
        tab(act, R.id.learn_rl, "study", "孕中期营养课"); // a course
        tab(act, R.id.news_rl, "news", "我也是，晚上九点以后最活跃！"); // the reply notice
        FoundFragment found = (FoundFragment) tab(act, R.id.found_rl, "found", "产检表"); // a tool
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(found, "tools_container_ll")).getVisibility());
        assertEquals("热门活动", ((TextView) ReflectionHelpers.getField(found, "activity_title_name_tv")).getText().toString());
        // back home: still the pregnancy page (the first screen's answer must not turn her into a baby's mother)
        tab(act, R.id.home_rl, "FetusAndBaby", "我的孕期");
    }

    /** The shown TextView under v that holds exactly the text, or null. */
    private static TextView label(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = label(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void foundToolTileOpensItsScreenByTypeid() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        FoundFragment found = (FoundFragment) tab(act, R.id.found_rl, "found", "数胎动");
        String[][] tiles = {{"数胎动", QuickeningActivity.class.getName()}, {"疫苗", VaccineListAct.class.getName()}, {"产检表", PregCheckTimeListAct2.class.getName()}};
        for (String[] tile : tiles) {
            while (shadowOf(act).getNextStartedActivity() != null) ; // what the tab started on its own
            View v = label(found.getView(), tile[0]);
            while (v.getId() != R.id.rl_tools_item) v = (View) v.getParent();
            v.performClick();
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(tile[0], tile[1], next == null ? null : next.getComponent().getClassName());
        }
    }
}
