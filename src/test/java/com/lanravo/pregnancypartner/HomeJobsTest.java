/*
 * Drives the app's home, found, search, daily-tip and pregnancy-tag screens under Robolectric
 * against the stub server that JobEnv runs, with signIn logging in before each test. Each test
 * builds an activity and works it with clicks, typed text and list scrolling. It then waits
 * through JobEnv.await for the asynchronous answers before checking views, started intents or
 * fields read by reflection. The label and find helpers walk view trees depth-first, scrolledTo
 * and scrollsPast step a ListView one position at a time with 20 ms of main-looper time, and tab
 * opens a bottom-bar tab and waits for its tagged fragment. Tests that change the server's data
 * hold the lock on JobEnv.liveServer() while doing so and undo the change in a finally block, so
 * later tests see the seed again.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static com.lanravo.pregnancypartner.JobEnv.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, the found tab, search and pregnancy experience tags, signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows shown and laid out as on a device: the lists scroll
public class HomeJobsTest {

    /**
     * JUnit wraps the rule returned by JobEnv.closesHomes around each test in this class.
     */
    @org.junit.Rule
    public final org.junit.rules.TestRule homes = JobEnv.closesHomes();

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each starts signed in as the default account; tests for the
        // baby's mother call JobEnv.login again with her credentials, which replaces this sign-in.
        JobEnv.login();
    }

    @Test
    public void homeFeedShowsItsColumnsAndHotTopics_rowsOpenTheirScreens() throws Exception {
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before tab() taps it.
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        // tab returns the fragment only after it shows the tip text, so the labels looked up below
        // are already bound with server data.
        View home = tab(act, R.id.home_rl, "FetusAndBaby", "每天数一数胎动").getView(); // today's knowledge: her week's tip
        // The week row reads week 20, day 140; tapping it must hand both numbers to the
        // week-change screen as string extras, "20" and "140".
        JobEnv.tap(label(home, "怀孕20周，第140天"));
        Intent week = JobEnv.started(PregWeekChangeAct.class);
        assertEquals("20", week.getStringExtra("week"));
        assertEquals("140", week.getStringExtra("day"));
        // label compares the whole text, so the summary's two lines must match exactly, joined by
        // the newline.
        JobEnv.tap(label(home, "宝宝身长约25.6厘米，体重约300克\n吞咽羊水练习呼吸，胎动越来越有力。"));
        // The picture screen receives the week's PregWeekBabyInfo as a Serializable extra under
        // "pregInfo", read back here through its getter.
        assertEquals("20", ((com.lanravo.entity.PregWeekBabyInfo) JobEnv.started(BabyHDPictureAct.class).getSerializableExtra("pregInfo")).getDown_3durl());
        ListView list = home.findViewById(com.prirerix.home.R.id.listView);
        // Each attempt scrolls to the last row again, because the hot topics are added after the
        // end comes into view and the list's count grows in the meantime.
        assertTrue(JobEnv.await(() -> { // scrolled to the end, the hot topics load
            scrollToEnd(list);
            return label(home, "三个月宝宝夜奶频繁怎么办\n最近每晚要醒三次，求经验。") != null;
        }));
        JobEnv.tap(label(home, "三个月宝宝夜奶频繁怎么办\n最近每晚要醒三次，求经验。"));
        // The topic row must start the detail screen with its id 2004 as the "tid" string extra.
        assertEquals("2004", JobEnv.started(com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity.class).getStringExtra("tid"));
    }

    @Test
    public void weekChangesScrollToTheMothersDay() throws Exception {
        // The screen reads week and day as string extras, in the same form the home's week row
        // sends them.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PregWeekChangeAct.class).putExtra("week", "20").putExtra("day", "140");
        // Clearing the recorder first limits the later check to requests made while this screen
        // loads.
        JobEnv.askedInClear().clear();
        PregWeekChangeAct act = Robolectric.buildActivity(PregWeekChangeAct.class, i).setup().get();
        assertEquals("孕周变化", ((TextView) ReflectionHelpers.getField(act, "title_text_tv")).getText().toString());
        ListView lv = ReflectionHelpers.getField(act, "lv");
        assertTrue(JobEnv.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        // The week-list path must not be among the requests JobEnv.askedInClear recorded for this
        // load.
        assertFalse(JobEnv.askedInClear().contains("/preg/week/list"));
        // Idling the main looper runs the posted positioning, so getChildAt(0) is the row the list
        // moved to rather than the first row of the data.
        shadowOf(Looper.getMainLooper()).idle();
        View top = lv.getChildAt(0); // the list opens at her day: the row of day 140 (孕20周, a full week with the mother's change)
        assertEquals("孕20周", ((TextView) top.findViewById(R.id.preg_week_tv)).getText().toString());
        assertEquals("吞咽羊水练习呼吸，胎动越来越有力。", ((TextView) top.findViewById(R.id.content_bb_tv)).getText().toString());
        assertEquals("子宫到达肚脐，胎动越来越明显。", ((TextView) top.findViewById(R.id.content_mama_tv)).getText().toString());
        // Week 20 carries a mother's change, so her section must be shown and not just the baby's
        // text.
        assertEquals(View.VISIBLE, top.findViewById(R.id.content_mama_rl).getVisibility());
    }

    @Test
    public void babyPictureOpensTheWeeksModelInTheFormItsRendererReads() throws Exception {
        // Built by hand with week "20" and day "140" as its first two arguments, matching the home
        // tests' mother, and passed as the pregInfo extra.
        com.lanravo.entity.PregWeekBabyInfo info = new com.lanravo.entity.PregWeekBabyInfo("20", "140", "", "", "", "", "宝宝的变化", "0", "", "", "", "", "", "1", "20", "", "", "");
        BabyHDPictureAct pic = Robolectric.buildActivity(BabyHDPictureAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyHDPictureAct.class).putExtra("pregInfo", info)).setup().get();
        pic.findViewById(R.id.show_3d_iv).performClick();
        // getLatestAlertDialog returns null when no dialog was shown, so the positive button is
        // pressed only when the network check asked first.
        android.app.AlertDialog off = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(); // not on Wi-Fi: asked first
        if (off != null) off.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Robolectric records started activities without launching them, so the recorded intent is
        // replayed into a fresh ModelViewerActivity.
        Intent model = JobEnv.started(ModelViewerActivity.class);
        ModelViewerActivity act = Robolectric.buildActivity(ModelViewerActivity.class, model).setup().get();
        android.view.ViewGroup box = act.findViewById(R.id.model);
        // The model view is added as a child of the container; the wait ends once at least one
        // child exists.
        assertTrue(JobEnv.await(() -> box.getChildCount() > 0));
        Object renderer = ReflectionHelpers.getField(box.getChildAt(0), "mRenderer");
        // The renderer's private picPath names the downloaded file. ImageIO.read returns null for
        // data no reader understands, so the null check catches a file that is not a picture.
        java.awt.image.BufferedImage texture = javax.imageio.ImageIO.read(new java.io.File((String) ReflectionHelpers.getField(renderer, "picPath")));
        assertTrue("the downloaded model is a picture the renderer decodes", texture != null && texture.getWidth() > 0);
    }

    @Test
    public void homePopupShowsOncePerSignIn() throws Exception {
        Robolectric.buildActivity(MainAct.class).setup();
        // The first home must show exactly one PregHomeAdDialog.
        assertTrue(JobEnv.await(() -> popups() == 1));
        Robolectric.buildActivity(MainAct.class).setup(); // the home again, same sign-in
        // This wait is meant to run out: it only gives a second popup time to appear, and its
        // result is ignored so that the next assertion reports the count.
        JobEnv.await(() -> popups() > 1);
        assertEquals(1, popups());
    }

    private static int popups() {
        // Counts every PregHomeAdDialog Robolectric recorded as shown during the test, dismissed
        // or not, so two homes each showing one popup would give 2.
        int n = 0;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d instanceof com.prirerix.home.main.preg.dialog.PregHomeAdDialog) n++;
        return n;
    }

    @Test
    public void postpartumPageShowsTheWeightLostSinceTheBirth() throws Exception {
        // Signs in as the second account, replacing the sign-in done by signIn.
        JobEnv.login("13800000002", "654321"); // the baby's mother: 65kg after the birth, 61.5kg now, 55kg before, 52kg the target
        com.prirerix.home.main.baby.PPFetusPostpartumAct act = Robolectric.buildActivity(com.prirerix.home.main.baby.PPFetusPostpartumAct.class).setup().get();
        TextView current = act.findViewById(com.prirerix.home.R.id.tv_postpartum_current_weight_value);
        // The current weight arrives asynchronously, so the wait ends once the label reads 61.5.
        assertTrue(JobEnv.await(() -> "61.5".contentEquals(current.getText())));
        assertEquals("55", ((TextView) act.findViewById(com.prirerix.home.R.id.tv_postpartum_pre_weight_value)).getText().toString());
        View bar = act.findViewById(com.prirerix.home.R.id.pb_postpartum_weight_info);
        assertTrue(shows(bar, "当前61.5kg    已减3.5kg    目标52kg"));
        // The progress is the share lost of the total to lose: 65 − 61.5 = 3.5 of 65 − 52 = 13,
        // which is 26.9%, and the bar must hold 27.
        assertEquals(27, ((android.widget.ProgressBar) ((android.view.ViewGroup) bar).getChildAt(0)).getProgress()); // 3.5 of the 13kg to lose
    }

    @Test
    public void babyMothersHomeShowsHerSections() throws Exception {
        JobEnv.login("13800000002", "654321");
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        // The baby's home is the same FetusAndBaby fragment; it is ready once its tools section
        // shows.
        View home = tab(act, R.id.home_rl, "FetusAndBaby", "常用工具").getView();
        assertTrue(shows(home, "宝宝3个月"));
        assertEquals(View.GONE, home.findViewById(com.prirerix.home.R.id.iv_right_switch_bb).getVisibility()); // one baby: no 切换
        ListView list = home.findViewById(com.prirerix.home.R.id.listView);
        // True only when both the feeding column and the hot topics were seen during one
        // top-to-bottom pass.
        assertTrue(JobEnv.await(() -> scrollsPast(list, "科学喂养", "今日热门"))); // the hot topics load at the end
        // The course row's text joins title and subtitle with a newline, and the course page must
        // receive its id 8001.
        JobEnv.tap(scrolledTo(list, "孕中期营养课\n吃对了宝宝长得好")); // 专家课堂: a course opens its page
        assertEquals("8001", JobEnv.started(com.prirerix.home.member.course.video.CourseDetailsActivity.class).getStringExtra("id"));
        JobEnv.tap(scrolledTo(list, "新生儿洗澡")); // 宝宝教养: a video plays in the video list's player
        // The video row must start the video list with the video's id as "videoId".
        assertEquals("7605", JobEnv.started(com.prirerix.home.video.VideoListActivity.class).getStringExtra("videoId"));
    }

    /** Scrolls the list row by row from the top to the label showing the text. */
    private static TextView scrolledTo(ListView list, String text) {
        // Each step selects the next position and idles the main looper 20 ms so the list binds
        // the rows around it. The first step that exposes a matching label ends the search. With
        // no match after the last position it throws, so callers can tap the result without
        // checking for null.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (label(list, text) != null) return label(list, text);
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void dailyTipShowsItsPictureSizedToTheScreen() throws Exception {
        // as the push of type 76 opens it: the tip (a seed recipe) has a picture, whose loaded size sets the picture's height
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DailyTipsAct.class).putExtra("ref", "push").putExtra("id", "8301");
        DailyTipsAct act = Robolectric.buildActivity(DailyTipsAct.class, i).setup().get();
        ImageView pic = act.findViewById(R.id.pic_iv);
        // The background is set once the picture has loaded, so waiting for it also waits for the
        // height taken from the picture's size.
        assertTrue(JobEnv.await(() -> pic.getBackground() != null));
        assertEquals("每天数一数胎动", ((TextView) act.findViewById(R.id.tips_title_tv)).getText().toString());
        // A positive height shows the layout params were set from the loaded picture.
        assertTrue(pic.getLayoutParams().height > 0);
    }

    @Test
    public void dailyTipThatIsGoneShowsTheRetryPageInsteadOfTheSpinner() throws Exception {
        // the server answers an unknown tip with its error envelope: the spinner, which takes every touch, must go
        DailyTipsAct act = Robolectric.buildActivity(DailyTipsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyTipsAct.class).putExtra("id", "8399")).setup().get();
        // An id the seed lacks makes the server answer with its error envelope, which must bring
        // up the retry page.
        View error = act.findViewById(R.id.error_page_ll);
        assertTrue(JobEnv.await(() -> error.getVisibility() == View.VISIBLE));
        // The progress layout would cover the page and take its touches, so it must be GONE once
        // the error page shows.
        assertEquals(View.GONE, act.findViewById(R.id.progress_ll).getVisibility());
    }

    @Test
    public void searchShowsTheHotTopicRowsItFinds() throws Exception {
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((TextView) act.findViewById(R.id.search_content_et)).setText("孕");
        // The search button sends the typed "孕" to the server.
        act.findViewById(R.id.search_btn).performClick();
        LinearLayout hot = act.findViewById(R.id.preg_hot_content_ll);
        // The hot section is filled with one child view per topic found, so a child count above
        // zero means rows were added.
        assertTrue(JobEnv.await(() -> hot.getChildCount() > 0)); // the rows set their inner item's margin and their picture's width
        assertTrue(shows(act.findViewById(R.id.preg_hot_ll), "孕吐"));
    }

    /** Scrolls the list to its last row and lets the next frame lay it out. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last position makes the list lay out its final rows, and the 20 ms idle
        // lets that layout pass run.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Scrolls the list row by row from the top: did each text show on the way? */
    private static boolean scrollsPast(ListView list, String... texts) {
        // A mutable copy is needed because the fixed-size list from Arrays.asList rejects removeIf
        // when anything would be removed.
        java.util.List<String> left = new java.util.ArrayList<>(java.util.Arrays.asList(texts));
        // Stops early once every text was seen; with no texts at all it returns true without
        // scrolling.
        for (int i = 0; i < list.getCount() && !left.isEmpty(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // shows checks the whole list, so a text counts as seen when any row on screen holds
            // it at this step.
            left.removeIf(t -> shows(list, t));
        }
        return left.isEmpty();
    }

    /** Taps the tab in the bottom bar as the user does and waits until the tab's fragment shows the text from the server's seed. */
    private static Fragment tab(MainAct act, int tabView, String tag, String text) throws InterruptedException {
        JobEnv.tap(act.findViewById(tabView));
        // Without this idle the fragment lookup below could run before the transaction has added
        // the tagged fragment.
        shadowOf(Looper.getMainLooper()).idle(); // the fragment transactions the click posts
        // The message names tag and text, so a tab that never shows its data says which fragment
        // failed.
        assertTrue(tag + " shows " + text, JobEnv.await(() -> {
            Fragment f = act.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isVisible() && shows(f.getView(), text);
        }));
        // Looked up again because the lambda's f is out of scope here; the wait has just proven it
        // exists and is visible.
        return act.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void mainTabsShowTheServersData() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Each tab call waits for that tab's fragment to become visible with its own server text
        // before moving on.
        tab(act, R.id.home_rl, "FetusAndBaby", "我的孕期"); // the pregnancy page's column from /preg/indexpage/pregFirst
        tab(act, R.id.exchange_rl, "exchange", "小豆妈妈"); // the author of the feed's newest topic (the seed's, or one the tests post as her)
        tab(act, R.id.learn_rl, "study", "孕中期营养课"); // a course
        tab(act, R.id.news_rl, "news", "我也是，晚上九点以后最活跃！"); // the reply notice
        // The cast to FoundFragment lets its private views be read by reflection below.
        FoundFragment found = (FoundFragment) tab(act, R.id.found_rl, "found", "产检表"); // a tool
        // The tools container must be VISIBLE once the tool list has come.
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(found, "tools_container_ll")).getVisibility());
        assertEquals("热门活动", ((TextView) ReflectionHelpers.getField(found, "activity_title_name_tv")).getText().toString());
        // back home: still the pregnancy page (the first screen's answer must not turn her into a baby's mother)
        tab(act, R.id.home_rl, "FetusAndBaby", "我的孕期");
    }

    @Test
    public void exchangeFeedShowsALongTitleOnTwoLinesInPlaceOfItsContent() throws Exception {
        // The server's live topics list; changes to it alter what the feed is answered with.
        java.util.List<java.util.Map<String, Object>> topics = JobEnv.serverColl("topics");
        String title = "孕20周了，胎动越来越明显，晚上躺下后宝宝踢了好几次，大家都是什么时候最多"; // wider than the screen
        // A copy of the first seeded topic keeps every field the feed reads. Only id and tid, both
        // set to "2099", the title and the content are replaced.
        java.util.Map<String, Object> topic = new java.util.LinkedHashMap<>(topics.get(0));
        topic.putAll(java.util.Map.of("id", "2099", "tid", "2099", "title", title, "content", "左边踢得多还是右边踢得多"));
        synchronized (JobEnv.liveServer()) { // the server's lock over its state
            // Inserting at index 0 makes it the feed's newest topic, so it fills the first row.
            topics.add(0, topic); // the feed's newest: its first row, bound as the list first lays it out
        }
        try {
            MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
            View feed = tab(act, R.id.exchange_rl, "exchange", title).getView();
            TextView shown = label(feed, title);
            // The long title must be limited to two lines, and the content must not show anywhere
            // in the feed.
            assertTrue(JobEnv.await(() -> shown.getMaxLines() == 2 && !shows(feed, "左边踢得多还是右边踢得多")));
        } finally {
            synchronized (JobEnv.liveServer()) {
                // Removed in finally, under the same lock, so other tests see the seeded feed even
                // when an assertion here fails.
                topics.remove(topic);
            }
        }
    }

    @Test
    public void pregnantHomeLoadsAgainAfterItsFirstScreenFailed() throws Exception {
        // Leaves the home built after its first requests failed, with the host already set back.
        org.robolectric.android.controller.ActivityController<MainAct> home = homeWhileItsFirstScreenFails();
        // six hours later she comes back to the home: it loads again
        com.prirerix.home.utils.PreferenceUtil.getInstance(RuntimeEnvironment.getApplication())
                .saveLong(com.lanravo.pregnancypartner.weight.WeightPreferenceKeys.Preg_Main_refresh, 0L);
        // The refresh key just reset to 0 is what pause then resume acts on: the home must reload
        // and show the pregnancy column.
        home.pause().resume();
        tab(home.get(), R.id.home_rl, "FetusAndBaby", "我的孕期");
    }

    @Test
    public void babyMothersHomeAfterAFailedFirstScreenLeavesNoSpinner_retryLoadsIt() throws Exception {
        JobEnv.login("13800000002", "654321");
        // The helper returns the controller; get() gives the home built while the server failed.
        MainAct act = homeWhileItsFirstScreenFails().get();
        // Every LoadingDialog that was shown must be dismissed by now; other dialog types are not
        // checked.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            assertTrue("a loading spinner stays over the page", !(d instanceof com.lanravo.preg.view.LoadingDialog) || !d.isShowing());
        View page = act.getSupportFragmentManager().findFragmentByTag("FetusAndBaby").getView();
        // Tapping the retry button must load the page again, now from the real host.
        JobEnv.tap(label(page, "重试")); // the error page's button
        assertTrue(JobEnv.await(() -> shows(page, "宝宝3个月")));
    }

    /** Opens the home tab while the server answers its error envelope to every request, and waits for the answers. */
    private static org.robolectric.android.controller.ActivityController<MainAct> homeWhileItsFirstScreenFails() throws InterruptedException {
        // Saved so the finally block can restore the shared static host.
        String host = com.lanravo.base.BaseDefine.host;
        // Appending /down sends each request to a path the stub server answers with its error
        // envelope.
        com.lanravo.base.BaseDefine.host = host + "/down";
        try {
            org.robolectric.android.controller.ActivityController<MainAct> home = Robolectric.buildActivity(MainAct.class).setup();
            JobEnv.tap(home.get().findViewById(R.id.home_rl));
            // The OkGo client's dispatcher counts calls running and waiting; both at zero means
            // every request the home made has finished.
            okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
            assertTrue(JobEnv.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0));
            // The answers' callbacks are posted to the main looper, so idling runs them before the
            // caller inspects the page.
            shadowOf(Looper.getMainLooper()).idle(); // the answers
            return home;
        } finally {
            // Restored in finally so that a failing wait does not leave later tests pointed at the
            // failing path.
            com.lanravo.base.BaseDefine.host = host;
        }
    }

    @Test
    public void foundTabShowsLocalServices_aServiceAndAnActivityOpenTheirPages() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        View found = tab(act, R.id.found_rl, "found", "悦家月子会所").getView(); // a service of her city (北京)
        // The service categories of her city must show along with the service itself.
        assertTrue(shows(found, "月子中心") && shows(found, "产后修复"));
        View card = label(found, "悦家月子会所");
        while (card.getId() != R.id.rl_product_layout) card = (View) card.getParent();
        // The click goes to the card found by walking up from the name label to the view with id
        // rl_product_layout; the walk relies on the label lying inside such a card.
        card.performClick();
        // The service card must open the web view with the service's page in the "url" extra.
        assertEquals("http://m.app.example/service/8501", JobEnv.started(com.lanravo.MaMaHelp.lib_web.ui.BaseWebView.class).getStringExtra("url"));
        View activity = label(found, "晒孕肚赢好礼");
        while (activity.getId() != R.id.activity_item_contaner) activity = (View) activity.getParent();
        // The activity item, found the same way by its container id, must open the sign-in web
        // screen with its own page URL.
        activity.performClick();
        assertEquals("http://m.app.example/act/7801", JobEnv.started(SignInWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void searchLandingShowsHotWords_typingSuggests_resultsListTheTopic() throws Exception {
        com.lanravo.MaMaHelp.SearchOverallAct act = Robolectric.buildActivity(com.lanravo.MaMaHelp.SearchOverallAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        // The landing page must show the hot section and the hot word 补钙.
        assertTrue(JobEnv.await(() -> shows(root, "热点") && label(root, "补钙") != null)); // a hot word
        // Typing into the public etKeyword field is meant to bring up suggestions without pressing
        // search.
        act.etKeyword.setText("胎");
        assertTrue(JobEnv.await(() -> label(root, "孕20周了，胎动越来越明显") != null)); // a suggestion
        JobEnv.tap(label(root, "胎动"));
        // After the hot-word tap, the fetal-movement topic must show and the checkup topic found
        // by another search must not.
        assertTrue(JobEnv.await(() -> label(root, "孕20周了，胎动越来越明显") != null && !shows(root, "孕中期产检项目一览")));
    }

    @Test
    public void searchKindsListTheirOwnThings() throws Exception {
        com.lanravo.MaMaHelp.SearchOverallAct act = Robolectric.buildActivity(com.lanravo.MaMaHelp.SearchOverallAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        // setEtKeywordText fills the box and startSearch runs the query directly.
        act.setEtKeywordText("孕中期");
        act.startSearch("孕中期");
        // The wait also requires the tv_option_bang tab to exist, because the result fragment that
        // holds it appears with the results.
        assertTrue(JobEnv.await(() -> label(root, "孕中期产检项目一览") != null && act.findViewById(R.id.tv_option_bang) != null)); // all: the topics
        act.findViewById(R.id.tv_option_bang).performClick();
        assertTrue(JobEnv.await(() -> label(root, "孕中期妈妈帮") != null)); // groups: the group, not its topics
        // A second SearchOverallAct keeps the user search apart from the first screen's results.
        com.lanravo.MaMaHelp.SearchOverallAct users = Robolectric.buildActivity(com.lanravo.MaMaHelp.SearchOverallAct.class).setup().get();
        users.startSearch("妈");
        assertTrue(JobEnv.await(() -> users.findViewById(R.id.tv_option_user) != null));
        users.findViewById(R.id.tv_option_user).performClick();
        View shown = users.getWindow().getDecorView();
        // The user tab must list both seeded users whose names hold "妈".
        assertTrue(JobEnv.await(() -> label(shown, "小豆妈妈") != null && label(shown, "糖糖妈") != null)); // users: by their names
    }

    @Test
    public void searchAllTabsViewMoreCoursesRowSwitchesToTheCourseTab() throws Exception {
        com.lanravo.MaMaHelp.SearchOverallAct act = Robolectric.buildActivity(com.lanravo.MaMaHelp.SearchOverallAct.class).setup().get();
        act.setEtKeywordText("顺产");
        act.startSearch("顺产"); // a course (顺产呼吸法) holds it
        assertTrue(JobEnv.await(() -> label(act.getWindow().getDecorView(), "查看更多课程") != null));
        TextView more = label(act.getWindow().getDecorView(), "查看更多课程");
        // The "more" row's TextView is itself the list item, so its parent is the ListView.
        // performItemClick with its position calls the list's item listener the way a tap does.
        ListView lv = (ListView) more.getParent();
        lv.performItemClick(more, lv.getPositionForView(more), 0);
        // The pager's page index shows which tab the row switched to.
        assertEquals(2, ((com.lanravo.MaMaHelp.SearchOverallResultFragment) act.getSupportFragmentManager().findFragmentById(R.id.lmb_search_container)).mViewPager.getCurrentItem()); // all 0, topic 1, course 2
    }

    /** The row view of the experience list that shows the text. */
    private static View experienceRow(ListView lv, String text) {
        // Only rows currently attached are searched, so a row scrolled out of view gives null. The
        // result is the whole row, not the matching label.
        for (int i = 0; i < lv.getChildCount(); i++) if (label(lv.getChildAt(i), text) != null) return lv.getChildAt(i);
        return null;
    }

    @Test
    public void onATagSheFavouritesPostsLikesAndDeletesHerExperience() throws Exception {
        PregHotDetailAct tag = Robolectric.buildActivity(PregHotDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), PregHotDetailAct.class).putExtra("tagid", "91")).setup().get();
        View root = tag.getWindow().getDecorView();
        // The tag opens with no experiences: the count reads 0.
        assertTrue(JobEnv.await(() -> shows(root, "孕育经验(0条)")));
        assertTrue(shows(root, "胎动一般在晚上和饭后比较活跃")); // the expert's answer on the tag's topic
        // Clearing the recorder here limits the later path check to the favourite and send
        // requests.
        JobEnv.askedInClear().clear();
        tag.findViewById(R.id.favorites_btn).performClick();
        // isFav is a private boolean read by reflection; the wait ends once the favourite
        // request's answer has set it.
        assertTrue(JobEnv.await(() -> (boolean) ReflectionHelpers.getField(tag, "isFav")));
        ((EditText) tag.findViewById(R.id.content_et)).setText("数胎动我用手机计时");
        tag.findViewById(R.id.send_btn).performClick();
        Intent list = JobEnv.started(PregExperienceListAct.class);
        // The add request's path must not be among the recorded requests.
        assertFalse(JobEnv.askedInClear().contains("/preg/experience/add"));
        // The recorded intent is replayed to build the experience list that the send opened.
        PregExperienceListAct exp = Robolectric.buildActivity(PregExperienceListAct.class, list).setup().get();
        ListView lv = ReflectionHelpers.getField(exp, "lv");
        assertTrue(JobEnv.await(() -> experienceRow(lv, "数胎动我用手机计时") != null));
        View row = experienceRow(lv, "数胎动我用手机计时");
        // The time must show a four-digit year, then two-digit month, day, hour and minute.
        assertTrue(((TextView) row.findViewById(R.id.time_tv)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // The delete icon is VISIBLE only on rows the signed-in user posted.
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete_iv).getVisibility()); // her own
        JobEnv.tap(row.findViewById(R.id.zan_iv));
        // A newly built list reads the like count from the server, so the 1 shows the like was
        // stored and is not only the tapped row's local state.
        PregExperienceListAct again = Robolectric.buildActivity(PregExperienceListAct.class, list).setup().get();
        ListView lv2 = ReflectionHelpers.getField(again, "lv");
        assertTrue(JobEnv.await(() -> experienceRow(lv2, "数胎动我用手机计时") != null
                && "1".contentEquals(((TextView) experienceRow(lv2, "数胎动我用手机计时").findViewById(R.id.zan_num_tv)).getText())));
        JobEnv.tap(experienceRow(lv2, "数胎动我用手机计时").findViewById(R.id.delete_iv));
        // After the delete, the row must leave the list.
        assertTrue(JobEnv.await(() -> experienceRow(lv2, "数胎动我用手机计时") == null));
        tag.findViewById(R.id.favorites_btn).performClick();
        // A second favourite tap must turn isFav back to false.
        assertTrue(JobEnv.await(() -> !(boolean) ReflectionHelpers.getField(tag, "isFav")));
        PregHotDetailAct reopened = Robolectric.buildActivity(PregHotDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), PregHotDetailAct.class).putExtra("tagid", "91")).setup().get();
        // A newly opened tag counting 0 again shows that the post was removed from the server and
        // not only from the screen.
        assertTrue(JobEnv.await(() -> shows(reopened.getWindow().getDecorView(), "孕育经验(0条)")));
    }

    @Test
    public void backOnATagFromTheExperiencesHerPostOpenedItsExpertAnswerShowsOnce() throws Exception {
        org.robolectric.android.controller.ActivityController<PregHotDetailAct> screen = Robolectric.buildActivity(PregHotDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), PregHotDetailAct.class).putExtra("tagid", "91")).setup();
        PregHotDetailAct tag = screen.get();
        ViewGroup answers = tag.findViewById(R.id.preg_zhuanjia_content_ll);
        // The tag shows exactly one expert answer before anything is posted.
        assertTrue(JobEnv.await(() -> answers.getChildCount() == 1));
        ((EditText) tag.findViewById(R.id.content_et)).setText("晚饭后躺着数最准");
        tag.findViewById(R.id.send_btn).performClick();
        try {
            // Sending must start the experience list; the intent is only recorded, so the tag
            // stays the activity under test.
            JobEnv.started(PregExperienceListAct.class);
            screen.pause(); // the experience list covers the tag, which loads again for her post
            assertTrue(JobEnv.await(() -> shows(tag.getWindow().getDecorView(), "孕育经验(1条)")));
            screen.resume(); // back on the tag: it loads once more
            assertTrue(JobEnv.await(() -> tag.findViewById(R.id.progress_ll).getVisibility() == View.GONE));
            // After the second load there must still be exactly one answer; a load that appended
            // without clearing would leave 2.
            assertEquals(1, answers.getChildCount());
        } finally {
            synchronized (JobEnv.liveServer()) {
                // The post is removed from the server's experiences in finally, so the seed's
                // count of 0 holds for other tests.
                JobEnv.serverColl("experiences").removeIf(x -> "晚饭后躺着数最准".equals(x.get("content")));
            }
        }
    }

    /** The shown TextView under v that holds exactly the text, or null. */
    private static TextView label(View v, String text) {
        // Depth-first and in child order: a view that matches wins before its children. The
        // comparison is on the full text, newlines included. A null root gives null because both
        // instanceof checks fail.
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
        // Each pair is a tile's label and the class name of the activity its click must start.
        String[][] tiles = {{"数胎动", QuickeningActivity.class.getName()}, {"疫苗", VaccineListAct.class.getName()}, {"产检表", PregCheckTimeListAct2.class.getName()}};
        for (String[] tile : tiles) {
            while (shadowOf(act).getNextStartedActivity() != null) ; // what the tab started on its own
            View v = label(found.getView(), tile[0]);
            while (v.getId() != R.id.rl_tools_item) v = (View) v.getParent();
            v.performClick();
            Intent next = shadowOf(act).getNextStartedActivity();
            // The label is the failure message; a click that starts nothing compares null with the
            // expected name and fails.
            assertEquals(tile[0], tile[1], next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void homeToolTilesOpenTheirScreens() throws Exception {
        // Each entry holds phone, password, the text that proves her home has loaded, and the
        // screen her weight tile must open.
        Object[][] mothers = {{"13800000001", "123456", "我的孕期", com.lanravo.pregnancypartner.weight.activity.WeightMainActivity.class}, // 孕期工具 on the pregnant home
                {"13800000002", "654321", "宝宝3个月", com.prirerix.home.main.baby.PPFetusPostpartumAct.class}}; // 常用工具 on the baby's: her weight after the birth
        for (Object[] mother : mothers) {
            // Built inside the loop so the weight tile expects each mother's own screen, taken
            // from mother[3].
            Object[][] tiles = {{"产检表", PregCheckTimeListAct2.class}, {"数胎动", QuickeningActivity.class}, {"孕期体重", mother[3]}, {"能不能吃", EatWhatAct.class}, {"疫苗", VaccineListAct.class}};
            // Logging in again replaces the earlier account before her home is built.
            JobEnv.login((String) mother[0], (String) mother[1]);
            MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
            ListView list = tab(act, R.id.home_rl, "FetusAndBaby", (String) mother[2]).getView().findViewById(com.prirerix.home.R.id.listView);
            for (Object[] tile : tiles) {
                // The label finder returns the tile's TextView, which is clicked. JobEnv.started
                // is then asked for the tile's screen.
                scrolledTo(list, row -> label(row, (String) tile[0])).performClick();
                JobEnv.started((Class<?>) tile[1]);
            }
        }
    }

    @Test
    public void threeSearchesInARowEachShowTheirRows() throws Exception {
        com.lanravo.MaMaHelp.SearchOverallAct act = Robolectric.buildActivity(com.lanravo.MaMaHelp.SearchOverallAct.class).setup().get();
        View root = act.getWindow().getDecorView();
        String[][] searches = {{"孕中期", "孕中期产检项目一览"}, {"胎动", "孕20周了，胎动越来越明显"}, {"补钙", "孕期补钙怎么吃更好"}};
        for (String[] search : searches) { // typed again each time: the suggestions replace the last result, the search a new one
            act.etKeyword.setText(search[0]);
            // The go button runs each new query, so each query's own row must show before the next
            // begins.
            act.findViewById(R.id.lmb_search_go).performClick();
            assertTrue(search[0], JobEnv.await(() -> label(root, search[1]) != null));
        }
    }

    @Test
    public void searchResultsOfAGroupAGroupChatAndKnowledgeOpenTheirScreens() throws Exception {
        // Each entry holds: option tab id, keyword, row text, screen to open, extra key, and the
        // id that extra must carry.
        Object[][] results = {{R.id.tv_option_bang, "孕中期", "孕中期妈妈帮", BangDetailAct.class, "bid", "3001"},
                {R.id.tv_option_group, "孕中期", "孕中期妈妈帮", com.lanravo.groupchat.GroupDetailAct.class, "gid", "3001"},
                {R.id.tv_option_knowledge, "产检", "产检", PregHotDetailAct.class, "tagid", "92"}}; // knowledge: the tags (this client shows no tag tab)
        for (Object[] r : results) {
            com.lanravo.MaMaHelp.SearchOverallAct act = Robolectric.buildActivity(com.lanravo.MaMaHelp.SearchOverallAct.class).setup().get();
            act.setEtKeywordText((String) r[1]);
            act.startSearch((String) r[1]);
            // The option tab exists only once the results have come.
            assertTrue(JobEnv.await(() -> act.findViewById((int) r[0]) != null));
            act.findViewById((int) r[0]).performClick();
            android.support.v4.view.ViewPager pager = ((com.lanravo.MaMaHelp.SearchOverallResultFragment) act.getSupportFragmentManager().findFragmentById(R.id.lmb_search_container)).mViewPager;
            // A one-element array lets the lambda hand back the row it found, since it cannot
            // assign a local variable.
            TextView[] row = new TextView[1]; // on the kind's own page
            // Only the page the pager is on is searched, through the adapter's fragment at the
            // current index, so a row on another kind's page does not count.
            assertTrue((String) r[2], JobEnv.await(() -> (row[0] = label(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), (String) r[2])) != null));
            // The row label is the list item itself, so its parent is the ListView whose item
            // listener opens the screen.
            ListView lv = (ListView) row[0].getParent();
            lv.performItemClick(row[0], lv.getPositionForView(row[0]), 0);
            // The row text is the failure message; the extra must carry the expected id.
            assertEquals((String) r[2], r[5], JobEnv.started((Class<?>) r[3]).getStringExtra((String) r[4]));
        }
    }

    @Test
    public void pregnantHomeShowsItsAdRow_aTapOpensItsTarget() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        ListView list = tab(act, R.id.home_rl, "FetusAndBaby", "我的孕期").getView().findViewById(com.prirerix.home.R.id.listView);
        // The finder returns the row's ad_layout view, not the row.
        View ad = scrolledTo(list, row -> row.findViewById(com.prirerix.home.R.id.ad_layout));
        assertTrue(ad.isShown());
        for (View page : ad.getTouchables()) if (page instanceof ImageView && page.hasOnClickListeners()) page.performClick(); // its pages: the SDK's native ad, once it has come, and the own ad
        // The app's own ad must open group 3001 as the "bid" extra.
        assertEquals("3001", JobEnv.started(BangDetailAct.class).getStringExtra("bid")); // the own ad (pid 160, ad 7052) opens group 3001
    }

    @Test
    public void pregnantHomeShowsExpertLives_aReservationShowsInMyReservations() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        ListView list = tab(act, R.id.home_rl, "FetusAndBaby", "我的孕期").getView().findViewById(com.prirerix.home.R.id.listView);
        // The finder returns the whole row that holds the live's title.
        View live = scrolledTo(list, row -> label(row, "顺产还是剖宫产") == null ? null : row); // the upcoming live
        View item = label(live, "顺产还是剖宫产");
        while (item.findViewById(R.id.tv_order_status) == null) item = (View) item.getParent();
        TextView reserve = item.findViewById(R.id.tv_order_status);
        assertEquals("预约", reserve.getText().toString());
        reserve.performClick();
        // The button's text changes to 已预约 once the reservation's answer comes.
        assertTrue(JobEnv.await(() -> "已预约".contentEquals(reserve.getText())));
        // The reservations screen must list the live just reserved.
        MyAppointmentLiveAct mine = Robolectric.buildActivity(MyAppointmentLiveAct.class).setup().get();
        assertTrue(JobEnv.await(() -> label(mine.getWindow().getDecorView(), "顺产还是剖宫产") != null));
        MainAct again = Robolectric.buildActivity(MainAct.class).setup().get(); // the feed again: reserved
        ListView list2 = tab(again, R.id.home_rl, "FetusAndBaby", "我的孕期").getView().findViewById(com.prirerix.home.R.id.listView);
        View row2 = scrolledTo(list2, row -> label(row, "顺产还是剖宫产") == null ? null : row);
        assertTrue(shows(row2, "已预约"));
        label(row2, "更多").performClick(); // the lives page, hers reserved marked
        // The lives page comes back from ShopJobsTest's helpers as a string. (?s) lets . cross
        // line breaks, and [^<]* keeps 已预约 inside the same list item as the reserved title.
        String lives = ShopJobsTest.page(ShopJobsTest.opened(com.prirerix.home.main.expert.ExpertLiveMainActivity.class), null);
        assertTrue(lives, lives.matches("(?s).*顺产还是剖宫产</a> 预告[^<]*已预约</li>.*") && lives.contains("孕晚期常见不适答疑</a> 直播中"));
        label(row2, "已预约").performClick(); // the upcoming live: its own preview topic
        // The reserved label in the feed row opens the live's preview topic, tid 2012.
        assertEquals("2012", JobEnv.started(com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity.class).getStringExtra("tid"));
    }

    @Test
    public void aCourseColumnRowWhoseCourseIsGoneIsTappedWithoutHarm() throws Exception {
        java.util.List<java.util.Map<String, Object>> items = JobEnv.serverColl("columnItems");
        // The item has no content key: a course column item whose course is gone.
        java.util.Map<String, Object> gone = new java.util.LinkedHashMap<>(java.util.Map.of("id", "8009", "content_type", "1", "course_vip_status", "0"));
        synchronized (JobEnv.liveServer()) { // the server's lock over its state
            items.add(gone); // a column item whose course is no longer there: no content
        }
        try {
            com.prirerix.home.main.study.PregCourseActivity act = Robolectric.buildActivity(com.prirerix.home.main.study.PregCourseActivity.class).setup().get();
            ViewGroup[] rows = new ViewGroup[1];
            // Each attempt searches the decor view again for the column and its
            // WrapContentListView, since both appear only after the page's data comes. Four rows
            // means the added item is bound, as the last.
            assertTrue(JobEnv.await(() -> {
                com.prirerix.home.main.study.views.LearnColumnTypeView column = find(act.getWindow().getDecorView(), com.prirerix.home.main.study.views.LearnColumnTypeView.class);
                rows[0] = column == null ? null : find(column, com.lanravo.MaMaHelp.base.ui.WrapContentListView.class);
                return rows[0] != null && rows[0].getChildCount() == 4;
            }));
            assertTrue(shows(rows[0].getChildAt(0), "孕中期营养课"));
            JobEnv.tap(rows[0].getChildAt(3)); // crashed the screen: the course page asked for with no course
            // Drains every activity the application was asked to start; an intent with no
            // component is allowed, but none may target the course details screen.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                assertTrue(started.toString(), started.getComponent() == null || !started.getComponent().getClassName().endsWith("CourseDetailsActivity"));
        } finally {
            synchronized (JobEnv.liveServer()) {
                // The added item is removed under the lock in finally, whatever the assertions
                // did.
                items.remove(gone);
            }
        }
    }

    @Test
    public void aLimitedOfferBadgeShowsTheShareLeftWhenFirstDrawn() throws Exception {
        java.util.List<java.util.Map<String, Object>> items = JobEnv.serverColl("columnItems");
        // The server's column list, cast unchecked because the server's data is untyped.
        java.util.List<Object> columns = (java.util.List<Object>) serverViews().get("columns");
        java.util.Map<String, Object> item = new java.util.LinkedHashMap<>(java.util.Map.of("id", "8010", "content_type", "1",
                "content", java.util.Map.of("id", "8010", "title", "限量好课", "discount_num", "10", "purchased_num", "3")));
        // Style 5 is the limited-offer column, with an empty countdown_time.
        java.util.Map<String, Object> column = java.util.Map.of("id", "2", "name", "限时特惠", "style", "5", "countdown_time", "", "data", "$list:columnItems:1:id=8010");
        synchronized (JobEnv.liveServer()) {
            items.add(item);
            // Added at index 0 so the offer column comes first on the page.
            columns.add(0, column);
        }
        try {
            com.prirerix.home.main.study.PregCourseActivity act = Robolectric.buildActivity(com.prirerix.home.main.study.PregCourseActivity.class).setup().get();
            TextView[] badge = new TextView[1];
            // 10 offered minus 3 bought leaves 7, so the badge reads 仅剩7份. A width above 0 means
            // it has been laid out.
            assertTrue(JobEnv.await(() -> (badge[0] = label(act.getWindow().getDecorView(), "仅剩7份")) != null && badge[0].getWidth() > 0));
            // The badge is drawn once into a bitmap of its own size, as at its first draw.
            android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(badge[0].getWidth(), badge[0].getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            badge[0].draw(new android.graphics.Canvas(shot));
            // The centre lies at 50% of the width, inside the left 70% that 7 of 10 fills, so it
            // must carry the fill colour.
            assertEquals(0xFFFCCEC6, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)); // 7 of 10 left: the left 70% filled
        } finally {
            synchronized (JobEnv.liveServer()) {
                items.remove(item);
                columns.remove(column);
            }
        }
    }

    @Test
    public void babyMothersHomeAsksOnceForANextScreenThatComesWithoutData() throws Exception {
        JobEnv.login("13800000002", "654321");
        java.util.Map<String, Object> views = serverViews();
        // The seed's answer is kept so the finally block can put it back.
        Object next = views.get("nextScreen");
        synchronized (JobEnv.liveServer()) { // answered as "data": null
            // JsonNull is loaded through the server's class loader, so the value is the class the
            // server's own Gson writes as null. Its static INSTANCE field is read by reflection.
            views.put("nextScreen", Class.forName("com.google.gson.JsonNull", true, JobEnv.liveServer().getClassLoader()).getField("INSTANCE").get(null));
        }
        try {
            MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
            tab(act, R.id.home_rl, "FetusAndBaby", "宝宝3个月");
            okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
            // The first wait covers the requests, the next-screen one included.
            assertTrue(JobEnv.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0)); // the next screen asked and answered
            // Cleared after those requests, so the check below sees only what the null answer's
            // handling asks for.
            JobEnv.askedInClear().clear();
            shadowOf(Looper.getMainLooper()).idle(); // its answer
            assertTrue(JobEnv.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0));
            // After the null answer is handled, the next screen must not be asked for again.
            assertFalse(JobEnv.askedInClear().contains("/preg/newindex/nextScreen"));
        } finally {
            synchronized (JobEnv.liveServer()) {
                views.put("nextScreen", next);
            }
        }
    }

    @Test
    public void aSubjectRowReusedForASubjectWithoutTagsShowsNoneOfTheOldTags() throws Exception {
        // The feed's column list inside the pregNext view, cast unchecked from the server's
        // untyped data.
        java.util.List<Object> feed = (java.util.List<Object>) ((java.util.Map<String, Object>) serverViews().get("pregNext")).get("column_list");
        java.util.Map<String, Object> first = subject("孕期补钙专题", java.util.List.of("每天喝奶"), java.util.List.of("多吃豆腐"));
        // No left tags and null right tags, so the row bound for it has no tags to show.
        java.util.Map<String, Object> last = subject("孕期睡眠专题", java.util.List.of(), null);
        synchronized (JobEnv.liveServer()) {
            // The tagged subject goes first and the untagged one last, so scrolling down makes the
            // list reuse the first row's view for the last.
            feed.add(0, first);
            feed.add(last);
        }
        try {
            MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
            ListView list = tab(act, R.id.home_rl, "FetusAndBaby", "我的孕期").getView().findViewById(com.prirerix.home.R.id.listView);
            assertTrue(shows(scrolledTo(list, row -> label(row, "孕期补钙专题") == null ? null : row), "每天喝奶"));
            View row = scrolledTo(list, r -> label(r, "孕期睡眠专题") == null ? null : r); // the first one's row, scrolled away, bound again
            // Neither of the first subject's tags may remain on the reused row.
            assertFalse(shows(row, "每天喝奶") || shows(row, "多吃豆腐"));
        } finally {
            synchronized (JobEnv.liveServer()) {
                feed.remove(first);
                feed.remove(last);
            }
        }
    }

    /** A new special-subject column of the home feed: two knowledge cards with their tags. */
    private static java.util.Map<String, Object> subject(String name, java.util.List<String> leftTags, java.util.List<String> rightTags) {
        java.util.List<Object> cards = new java.util.ArrayList<>();
        // Arrays.asList accepts a null element, so a null tag list gives a card whose tag is null.
        for (java.util.List<String> tags : java.util.Arrays.asList(leftTags, rightTags)) {
            // Ids run "90" then "91", and names get the index appended, for example 孕期补钙专题0.
            java.util.Map<String, Object> card = new java.util.HashMap<>(java.util.Map.of("id", "9" + cards.size(), "knowledge_name", name + cards.size(), "tone", "#FFF0F0"));
            // Put separately because Map.of rejects null values, while HashMap accepts the null
            // tag list.
            card.put("tag", tags);
            cards.add(card);
        }
        // column_name_en "special_subject_new" marks the new special-subject column type.
        return java.util.Map.of("column_name", name, "column_name_en", "special_subject_new", "more", java.util.Map.of("name", "更多"),
                "info", java.util.Map.of("id", "9", "subject_name", name, "knowledge", cards));
    }

    /** The answering server's views (the seed's answers it fills in), to change for a test. */
    @SuppressWarnings("unchecked")
    private static java.util.Map<String, Object> serverViews() throws Exception {
        // Reads the static field db of the server class by reflection and returns its views entry.
        // The map is live, so writes change the server's answers; callers write under the server's
        // lock.
        return (java.util.Map<String, Object>) ((java.util.Map<String, Object>) ReflectionHelpers.getStaticField(JobEnv.liveServer(), "db")).get("views");
    }

    /** The first view of the type under v, or null. */
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first and in child order, like label: a view of the type wins before its children,
        // and a null root gives null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Scrolls the list row by row from the top, again while the feed loads, until a shown row gives what the test looks for. */
    private static <T> T scrolledTo(ListView list, java.util.function.Function<View, T> find) throws InterruptedException {
        // A list serves as the holder because the lambda cannot assign a local variable.
        java.util.List<T> got = new java.util.ArrayList<>();
        // Each await attempt starts again from the top, because the list's count grows while the
        // feed loads.
        assertTrue("not in the list", JobEnv.await(() -> {
            for (int i = 0; i < list.getCount() && got.isEmpty(); i++) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                // The first row for which find gives non-null ends both loops; find is called
                // again to store its result.
                for (int c = 0; c < list.getChildCount() && got.isEmpty(); c++) if (find.apply(list.getChildAt(c)) != null) got.add(find.apply(list.getChildAt(c)));
            }
            return !got.isEmpty();
        }));
        // The assertion above guarantees got holds a value here.
        return got.get(0);
    }
}
