/*
 * Drives the app's task, points, shop, course, audio and live screens under Robolectric against
 * the local HTTP server that JobEnv starts, with signIn logging the seed mother in before each
 * test. A tap on one screen starts an activity; JobEnv.started takes its intent off the
 * application's started-activity queue, and Robolectric.buildActivity builds the next screen from
 * it. Answers arrive on worker threads, so each check waits on the main looper through
 * JobEnv.await. Web screens are checked by reading the url they were given and fetching it with
 * page, sending the web view's cookies. The test that adds an order to the server's state removes
 * it again in a finally block.
 */
package com.lanravo.pregnancypartner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.entity.WeeklyTask;
import com.lanravo.MaMaHelp.lib_web.ui.BaseWebView;
import com.lanravo.fragment.GoodsListFragmentPreg;
import com.lanravo.lib_live.ListMainBaseFragment;
import com.lanravo.lib_live.LiveMainListActivity;
import com.prirerix.home.member.course.OrderDetailAct;
import com.prirerix.home.member.course.pay.CoursePayActivity;
import com.prirerix.home.member.course.video.CourseDetailsActivity;
import com.prirerix.home.member.course.video.CourseVideoPlayMemberActivity;
import com.prirerix.home.utils.PregManyDialogControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weekly tasks, points, check-in, the stock-up list, course payment (answered unpaid by the stand-in), video and lives, signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Runs before every test, so each one starts with a fresh preference singleton that holds the
     * mother's profile and session cookie.
     */
    @Before
    public void signIn() throws Exception {
        // JobEnv.login also starts the server if it is not running yet.
        JobEnv.login();
    }

    /** The task row in the given list whose title (open tasks: content_tv, done ones: title_tv) is the title, or null. */
    private static View row(ViewGroup list, String title) {
        // Scans only the list's direct children; a task row's title sits in content_tv while open
        // and in title_tv once done, so both ids are tried.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first id found with a matching text decides; a child holding neither id is
            // skipped.
            for (int id : new int[]{R.id.content_tv, R.id.title_tv}) {
                TextView t = list.getChildAt(i).findViewById(id);
                // contentEquals compares characters, so a SpannableString title matches a plain
                // String.
                if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
            }
        }
        // Null lets callers wait on `row(...) != null` until the list's answer has been laid out.
        return null;
    }

    /** The dialog of the given type shown last and still showing, or null. */
    private static <T extends Dialog> T showing(Class<T> type) {
        // Robolectric keeps every dialog shown so far, including dismissed ones.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end, so the most recently shown dialog of the type that is still showing
        // wins over older ones.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        return null;
    }

    /** The page at the url as the app's web view asks for it (with the cookies it holds for it): posted (a form's fields) when a body is given. */
    static String page(String url, String form) throws Exception {
        // A fresh connection per call; no redirect or error handling, so a non-2xx answer throws
        // from getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Sends the same cookies the web view holds for that url, so the server sees the signed-in
        // mother's session just as the page would.
        String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
        if (cookies != null) c.setRequestProperty("Cookie", cookies);
        // A null form keeps the request a GET; any form body turns it into a POST.
        if (form != null) {
            // Setting doOutput on HttpURLConnection switches its method from GET to POST.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The whole body is decoded as UTF-8 so the Chinese texts the tests look for compare
        // correctly.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The web screen of that type started last, opened: the url its web view loads. */
    static String opened(Class<? extends android.app.Activity> screen) throws Exception {
        // JobEnv.started waits for the intent and fails if no screen of that type was started;
        // setup runs the screen through create, start and resume before its url extra is read.
        return Robolectric.buildActivity(screen, JobEnv.started(screen)).setup().get().getIntent().getStringExtra("url");
    }

    /**
     * Pulls the point count out of the check-in page's "积分：<digits>" text; for "...积分：12..." it
     * returns 12.
     */
    private static int points(String checkinPage) {
        // If the label is missing, replaceAll leaves the page unchanged and parseInt throws
        // NumberFormatException, failing the test.
        return Integer.parseInt(checkinPage.replaceAll("(?s).*积分：(\\d+).*", "$1"));
    }

    /**
     * Covers three paths from the week-20 task page: adding a task, opening a done task's detail,
     * and opening a sponsored task's activity page.
     */
    @Test
    public void aTaskAddedOnTheWeek20PageIsListedInWeek20_aTaskOpensItsDetail_aSponsoredTaskOpensItsActivityPage() throws Exception {
        // The week is passed as the string "20", and the server counts tasks by that week.
        WeeklyTaskAct week20 = Robolectric.buildActivity(WeeklyTaskAct.class,
                new Intent(RuntimeEnvironment.getApplication(), WeeklyTaskAct.class).putExtra("week", "20")).setup().get();
        ViewGroup done20 = week20.findViewById(R.id.complete_ll);
        // A done row appearing shows that the page's list answer has arrived before anything is
        // tapped.
        assertTrue(JobEnv.await(() -> row(done20, "每天散步30分钟") != null));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        week20.findViewById(R.id.weekly_task_add_iv).performClick();
        AddTaskAct add = Robolectric.buildActivity(AddTaskAct.class, JobEnv.started(AddTaskAct.class)).setup().get();
        ((TextView) add.findViewById(R.id.title_content_et)).setText("准备待产包");
        // Clears the server's record of plain-HTTP paths just before the add request, so the check
        // below sees that request alone.
        JobEnv.askedInClear().clear();
        // Tapping ok posts the new task; the toast arrives after the answer.
        add.findViewById(R.id.ok_btn).performClick();
        // Waits on the toast's prefix first, because the assertion on its full text must not run
        // before the answer.
        assertTrue(JobEnv.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("任务添加到")));
        // The add request must have gone over HTTPS, not plain HTTP.
        assertFalse(JobEnv.askedInClear().contains("/preg/task/add"));
        assertEquals("任务添加到20周任务", ShadowToast.getTextOfLatestToast()); // her week, as the page and the server count it

        // A second page for the same week reloads from the server, so the new task's presence
        // proves the server stored it.
        WeeklyTaskAct week = Robolectric.buildActivity(WeeklyTaskAct.class,
                new Intent(RuntimeEnvironment.getApplication(), WeeklyTaskAct.class).putExtra("week", "20")).setup().get();
        ViewGroup open = week.findViewById(R.id.no_complete_ll);
        // The added task and the sponsored one both sit among the open tasks.
        assertTrue(JobEnv.await(() -> row(open, "准备待产包") != null && row(open, "领取待产包试用装") != null));

        // done20 still belongs to the first page, whose rows stay attached after the second page
        // is built.
        row(done20, "每天散步30分钟").performClick(); // below the fold of the small window
        // Opening a done task passes "week" as the detail's type.
        Intent detail = JobEnv.started(TaskDetailAct.class);
        assertEquals("week", detail.getStringExtra("type"));
        // The detail screen fetches the task itself; its title appears only after that answer.
        TaskDetailAct task = Robolectric.buildActivity(TaskDetailAct.class, detail).setup().get();
        assertTrue(JobEnv.await(() -> "每天散步30分钟".contentEquals(((TextView) task.findViewById(R.id.title_tv)).getText())));
        assertEquals("赞,已完成此任务", ((TextView) task.findViewById(R.id.skip_btn)).getText().toString());

        // The sponsored row starts a different screen from an ordinary task row.
        row(open, "领取待产包试用装").performClick();
        AdvertisementTaskDetailAct ad = Robolectric.buildActivity(AdvertisementTaskDetailAct.class, JobEnv.started(AdvertisementTaskDetailAct.class)).setup().get();
        assertTrue(JobEnv.await(() -> "领取待产包试用装".contentEquals(((TextView) ad.findViewById(R.id.tv_ad_title)).getText())));
        assertEquals("去领取", ((TextView) ad.findViewById(R.id.btn_ad_skip)).getText().toString());
        // The ad screen's button starts WebViewAct with the activity page's url.
        ad.findViewById(R.id.btn_ad_skip).performClick();
        // Reads the activity page the way the web view would and checks its prize text.
        String activity = page(opened(WebViewAct.class), null);
        assertTrue(activity, activity.contains("晒孕肚赢好礼") && activity.contains("奖品：孕妇枕"));
    }

    /**
     * Check-in gives one point a day, repeated sign requests count once, and a level-up dialog
     * appears afterwards.
     */
    @Test
    public void checkInSignsOnceADayForOnePointAndTheLevelItReachesPopsUp() throws Exception {
        // Resets the app's static dialog queue, so the sign-in dialog is not held back behind one
        // left from before.
        ReflectionHelpers.setStaticField(PregManyDialogControl.class, "showing", null); // a dialog left by an earlier test's screen
        // Queued dialogs from other screens would otherwise be shown ahead of this screen's
        // dialog.
        ReflectionHelpers.<LinkedList<?>>getStaticField(PregManyDialogControl.class, "queue").clear();
        PregMineActivity mine = Robolectric.buildActivity(PregMineActivity.class).setup().get();
        TextView sign = mine.findViewById(R.id.txt_sign);
        // Before signing, the mine screen pops up SignInDialog5036 after its data arrives.
        assertTrue(JobEnv.await(() -> showing(SignInDialog5036.class) != null));
        assertEquals("签到", sign.getText().toString());
        // The dialog is closed first so that rl_sign can be tapped beneath it.
        showing(SignInDialog5036.class).findViewById(R.id.sign_in_dialog_5036_close).performClick();
        // A real touch through the root, not performClick, so a hidden or zero-sized view fails
        // the tap.
        JobEnv.tap(mine.findViewById(R.id.rl_sign));
        // The sign entry opens BaseWebView on the check-in page's url.
        String url = JobEnv.started(BaseWebView.class).getStringExtra("url");

        // A GET only shows the page; "今日还没有签到" proves the day starts unsigned.
        String before = page(url, null); // the check-in page, whose form signs
        assertTrue(before, before.contains("今日还没有签到"));
        int points = points(before);
        // Posting act=sign adds one point.
        assertEquals(points + 1, points(page(url, "act=sign")));
        // A second sign the same day must leave the count at points + 1.
        assertEquals(points + 1, points(page(url, "act=sign")));

        // Counts today's check-in entries in the points history; there must be exactly one.
        ScoreDetailActivity score = Robolectric.buildActivity(ScoreDetailActivity.class).setup().get();
        ListView rows = score.findViewById(R.id.lv);
        // More than 2 rows shows that the history answer has arrived.
        assertTrue(JobEnv.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2));
        int today = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object r = rows.getAdapter().getItem(i);
            // The type check skips adapter items that are not score entries; dateline is parsed as
            // epoch seconds.
            if (r instanceof com.lanravo.entity.ScoreDetail && "每日签到".equals(((com.lanravo.entity.ScoreDetail) r).getDesc())
                    && Long.parseLong(((com.lanravo.entity.ScoreDetail) r).getDateline()) > java.time.Instant.now().getEpochSecond() - 600) today++;
        }
        assertEquals(1, today);

        // The bean screen's task list is read through its fragment's private lv field.
        SpicyBeanAct beans = Robolectric.buildActivity(SpicyBeanAct.class).setup().get(); // the coin task of the check-in is done
        ListView tasks = ReflectionHelpers.getField(ReflectionHelpers.getField(beans, "spicyBeanTaskFragment"), "lv");
        assertTrue(JobEnv.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 3));
        String done = null;
        for (int i = 0; i < tasks.getAdapter().getCount(); i++)
            if (tasks.getAdapter().getItem(i) instanceof com.lanravo.entity.SpicyBeanTask && "每日签到".equals(((com.lanravo.entity.SpicyBeanTask) tasks.getAdapter().getItem(i)).getTask_title()))
                done = ((TextView) tasks.getAdapter().getView(i, null, tasks).findViewById(R.id.task_num_tv)).getText().toString();
        // Stays null, failing the check, when no check-in task is listed.
        assertEquals("1/1", done);

        // A second mine screen sees her as signed: the upgrade dialog replaces the sign-in one.
        PregMineActivity again = Robolectric.buildActivity(PregMineActivity.class).setup().get();
        assertTrue(JobEnv.await(() -> showing(PPScoreUpgradeDialog.class) != null));
        assertTrue(JobEnv.await(() -> "已签到".contentEquals(((TextView) again.findViewById(R.id.txt_sign)).getText())));
        assertNull(showing(SignInDialog5036.class));
        // The dialog's level icon starts BaseWebView on her level page.
        showing(PPScoreUpgradeDialog.class).findViewById(R.id.iv_score_level_icon).performClick(); // its picture opens her level page
        String level = page(opened(BaseWebView.class), null);
        // The level page must show the points from the sign and some level in the form LV followed
        // by one digit.
        assertTrue(level, level.contains("积分：" + (points + 1)) && level.matches("(?s).*当前等级：LV\\d.*"));
    }

    /**
     * Checks the points and bean histories, their rule pages, and that a bean task opens its
     * detail.
     */
    @Test
    public void scoreAndSpicyBeanPagesListReasonsAndACoinTaskOpensItsDetail() throws Exception {
        ScoreDetailActivity score = Robolectric.buildActivity(ScoreDetailActivity.class).setup().get();
        ListView rows = score.findViewById(R.id.lv);
        // Waits for the history answer before reading rows.
        assertTrue(JobEnv.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        boolean reason = false;
        // Only ScoreDetail items carry a reason; each row's view is built to read its title_tv.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (rows.getAdapter().getItem(i) instanceof com.lanravo.entity.ScoreDetail) {
                TextView t = rows.getAdapter().getView(i, null, rows).findViewById(R.id.title_tv);
                // |= keeps the flag once any row shows "发表话题".
                reason |= "发表话题".contentEquals(t.getText());
            }
        assertTrue(reason);

        MySpicyDetailActivity beans = Robolectric.buildActivity(MySpicyDetailActivity.class).setup().get();
        TextView balance = beans.findViewById(R.id.my_spicy_num);
        // The balance counts as loaded once its text is all digits.
        assertTrue(JobEnv.await(() -> balance.getText().toString().matches("\\d+")));
        // The balance and the action area show the same number.
        assertEquals(balance.getText().toString(), ((TextView) beans.findViewById(R.id.tv_action_spicy_num)).getText().toString());
        beans.findViewById(R.id.iv_helper).performClick(); // 使用说明: the bean rules
        // The rules page shows the sign rule and her current bean count.
        String rules = page(opened(BaseWebView.class), null);
        assertTrue(rules, rules.contains("每日签到：+1辣豆") && rules.contains("我的辣豆：" + balance.getText()));
        // Index 1 selects the rules tab of ScoreAct's TabHost.
        ScoreAct scoreAct = Robolectric.buildActivity(ScoreAct.class, new Intent(RuntimeEnvironment.getApplication(), ScoreAct.class).putExtra("index", 1)).setup().get();
        // Robolectric's shadows give the current tab's content intent without running the tab's
        // activity.
        Intent tab = shadowOf(shadowOf(scoreAct.getTabHost()).getCurrentTabSpec()).getContentAsIntent(); // its 积分规则 tab
        // Builds WebActivity from that intent only to read the url it loads.
        String scoreRules = page(Robolectric.buildActivity(com.lanravo.MaMaHelp.lib_web.WebActivity.class, tab).setup().get().getIntent().getStringExtra("url"), null);
        assertTrue(scoreRules, scoreRules.contains("我的积分：") && scoreRules.contains("每日签到：+1积分") && scoreRules.contains("LV2：50积分"));

        SpicyBeanAct act = Robolectric.buildActivity(SpicyBeanAct.class).setup().get();
        ListView tasks = ReflectionHelpers.getField(ReflectionHelpers.getField(act, "spicyBeanTaskFragment"), "lv");
        assertTrue(JobEnv.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 3));
        // gold_my_tv lives inside the list's view tree and repeats the balance.
        assertEquals(balance.getText().toString(), ((TextView) tasks.findViewById(R.id.gold_my_tv)).getText().toString());
        // Only the first SpicyBeanTask item is tapped; break keeps a second detail from starting.
        for (int i = 0; i < tasks.getAdapter().getCount(); i++)
            if (tasks.getAdapter().getItem(i) instanceof com.lanravo.entity.SpicyBeanTask) {
                tasks.getAdapter().getView(i, null, tasks).performClick();
                break;
            }
        GoldTaskDetailActivity detail = Robolectric.buildActivity(GoldTaskDetailActivity.class, JobEnv.started(GoldTaskDetailActivity.class)).setup().get();
        // The first task is the daily check-in, worth +1 with a "去签到" button.
        assertEquals("+1", ((TextView) detail.findViewById(R.id.gold_num_tv)).getText().toString());
        assertEquals("去签到", ((TextView) detail.findViewById(R.id.gold_task_btn)).getText().toString());
    }

    /**
     * Marks goods 7203 as ready on its page, then checks that the ready tab of her list holds 7203
     * and 7201 but not 7202.
     */
    @Test
    public void goodsPageShowsAndMarksReadyAndMyListListsTheReadyGoods() throws Exception {
        GoodesDetailAct goods = Robolectric.buildActivity(GoodesDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodesDetailAct.class).putExtra("goods_id", "7203")).setup().get();
        // Waits for the goods answer by its title.
        assertTrue(JobEnv.await(() -> "婴儿纸尿裤NB码".contentEquals(((TextView) goods.findViewById(R.id.goods_title_tv)).getText())));
        // more_btn opens the menu whose entries more_ll_01 and more_ll_02 are.
        goods.findViewById(R.id.more_btn).performClick();
        goods.findViewById(R.id.more_ll_02).performClick(); // ready
        // Once marked ready, the menu hides the ready entry, which signals the answer has come.
        assertTrue(JobEnv.await(() -> goods.findViewById(R.id.more_ll_02).getVisibility() == View.GONE));
        goods.findViewById(R.id.more_btn).performClick();
        goods.findViewById(R.id.more_ll_01).performClick(); // my list
        GoodsListAct list = Robolectric.buildActivity(GoodsListAct.class, JobEnv.started(GoodsListAct.class)).setup().get();
        // Switches to the ready tab; idle runs the posted fragment switch.
        list.findViewById(R.id.goodslist_ready_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GoodsListFragmentPreg ready = ReflectionHelpers.getField(list, "goodsListFragmentPreg1");
        // goodsListRemarkList becomes non-null when the ready list's answer has been handled.
        assertTrue(JobEnv.await(() -> ready.goodsListRemarkList != null));
        // The adapter's data is checked as text for the quoted goods ids.
        String ids = ((com.lanravo.adapter.GoodsListAdapter) ReflectionHelpers.getField(ready, "mGoodsListAdapter")).getData().toString();
        assertTrue(ids, ids.contains("\"7203\"") && ids.contains("\"7201\"") && !ids.contains("\"7202\""));
    }

    @Test
    public void livesListShowsTheLives() throws Exception {
        LiveMainListActivity lives = Robolectric.buildActivity(LiveMainListActivity.class).setup().get();
        ListMainBaseFragment recommended = ReflectionHelpers.getField(lives, "mRecommendFragment");
        // The recommended fragment's adapter holds 3 lives once its answer has arrived.
        assertTrue(JobEnv.await(() -> recommended.mAdapter != null && recommended.mAdapter.getCount() == 3));
    } // a reservation from the home's expert-live row: HomeJobsTest

    /** The position of the live in my reservations' list, or -1. */
    private static int reservedAt(MyAppointmentLiveAct mine, String liveId) {
        // Null until the reservations answer has built the adapter, so callers wait on a
        // non-negative index.
        Object adapter = ReflectionHelpers.getField(mine, "myAppointmentAdapter"); // set when the list's answer comes
        List<?> lives = adapter == null ? null : ReflectionHelpers.getField(adapter, "list");
        // The lives != null test stops the loop when the adapter has no list yet.
        for (int i = 0; lives != null && i < lives.size(); i++)
            if (((com.lanravo.lib_live.entity.LiveData.IndexItem) lives.get(i)).live_id.equals(liveId)) return i;
        return -1;
    }

    @Test
    public void aReservedLiveOnAirOpensItsRoomPage() throws Exception {
        // session signs her in at the server directly and then signs the app in again; fetch
        // reserves live 9101 with her session before the screen loads.
        JobEnv.fetch("/live-index/reservation?pre_id=9101&pstatus=1", JobEnv.session("13800000001", "123456"));
        MyAppointmentLiveAct mine = Robolectric.buildActivity(MyAppointmentLiveAct.class).setup().get();
        assertTrue(JobEnv.await(() -> reservedAt(mine, "9101") >= 0));
        android.widget.BaseAdapter adapter = ReflectionHelpers.getField(mine, "myAppointmentAdapter");
        // Builds the reserved row's view from the adapter and taps its cover picture.
        adapter.getView(reservedAt(mine, "9101"), null, mine.findViewById(R.id.list_pull_listview)).findViewById(R.id.iv_cover_pic).performClick();
        // The cover starts LiveMainActivity on the room's page, which must show the live as on
        // air.
        String page = page(opened(com.lanravo.lib_live.LiveMainActivity.class), null);
        assertTrue(page, page.contains("孕晚期常见不适答疑") && page.contains("直播中"));
    }

    @Test
    public void weeklyTaskTickedDoneMovesToCompleted() throws Exception {
        WeeklyTaskAct act = Robolectric.buildActivity(WeeklyTaskAct.class,
                new Intent(RuntimeEnvironment.getApplication(), WeeklyTaskAct.class).putExtra("week", "20")).setup().get();
        // The failure message names the week the screen resolved, which helps when no open tasks
        // are loaded.
        assertTrue("no open tasks; week " + ReflectionHelpers.getField(act, "week"), JobEnv.await(() -> {
            List<WeeklyTask> undo = ReflectionHelpers.getField(act, "undo");
            return undo != null && !undo.isEmpty();
        }));
        // Takes the first open task as the adapter has it, so the test does not depend on
        // particular seed titles.
        String title = ReflectionHelpers.<List<WeeklyTask>>getField(act, "undo").get(0).getTitle();
        ViewGroup open = act.findViewById(R.id.no_complete_ll), done = act.findViewById(R.id.complete_ll);
        row(open, title).findViewById(R.id.round_tick_iv).performClick();
        // The tick shows its dialog after a short delay, so the looper is run forward 300 ms
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // continue_btn confirms the task as done; getLatestDialog assumes the tick's dialog is the
        // newest.
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        // The row moves from the open list into the done list after the server answers.
        assertTrue(JobEnv.await(() -> row(done, title) != null));
        assertNull(row(open, title));
    }

    /** The course's page, its button (the word it shows) to the pay screen, and its confirm tapped there: the pay screen. */
    private static CoursePayActivity buy(String courseId, String title, String button) throws Exception {
        // Type "14" is sent with every course page these tests open.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("id", courseId).putExtra("type", "14");
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class, page).setup().get();
        // Waits for the course's own title, then checks the button's word for that course.
        assertTrue(JobEnv.await(() -> title.contentEquals(((TextView) course.findViewById(R.id.course_details_title)).getText())));
        assertEquals(button, ((TextView) course.findViewById(R.id.course_details_buy)).getText().toString());
        JobEnv.tap(course.findViewById(R.id.course_details_buy));
        Intent pay = JobEnv.started(CoursePayActivity.class);
        // The pay screen must be for the same course.
        assertEquals(courseId, pay.getStringExtra("courseId"));
        CoursePayActivity act = Robolectric.buildActivity(CoursePayActivity.class, pay).setup().get();
        ViewGroup payTypes = act.findViewById(R.id.ll_pay_type);
        // Confirm is tapped only after the pay types have loaded.
        assertTrue(JobEnv.await(() -> payTypes.getChildCount() > 0));
        act.findViewById(R.id.tv_pay_confirm).performClick();
        return act;
    }

    /** A free course taken: its order (购买成功), 打开课程, and its page's 去学习, which opens its lessons' screen of that type, listing the first. */
    private static <T extends android.app.Activity> T takeFreeCourse(String courseId, String title, Class<T> lessonsScreen, String firstLesson) throws Exception {
        // A free course's button reads "免费学" and its payment completes at once into an order.
        buy(courseId, title, "免费学");
        OrderDetailAct order = Robolectric.buildActivity(OrderDetailAct.class, JobEnv.started(OrderDetailAct.class)).setup().get();
        // The order page shows the course title and "购买成功".
        assertTrue(JobEnv.await(() -> JobEnv.shows(order.getWindow().getDecorView(), title) && JobEnv.shows(order.getWindow().getDecorView(), "购买成功")));
        JobEnv.tap(order.findViewById(R.id.btn_open_course)); // 打开课程: bought, its button opens its lessons
        // After purchase the course page's button turns to "去学习", which starts the lessons screen
        // of the given type.
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class, JobEnv.started(CourseDetailsActivity.class)).setup().get();
        assertTrue(JobEnv.await(() -> "去学习".contentEquals(((TextView) course.findViewById(R.id.course_details_buy)).getText())));
        JobEnv.tap(course.findViewById(R.id.course_details_buy));
        T lessons = Robolectric.buildActivity(lessonsScreen, JobEnv.started(lessonsScreen)).setup().get();
        assertTrue(JobEnv.await(() -> JobEnv.shows(lessons.getWindow().getDecorView(), firstLesson)));
        return lessons;
    }

    @Test
    public void anOrderWhoseCourseIsGoneShowsWithoutIt_openCourseOpensNothing() throws Exception {
        // The live list inside the server's state, so changes are seen by the server's next
        // answer.
        List<java.util.Map<String, Object>> orders = JobEnv.serverColl("orders");
        // A paid order of hers with no goods, copied into a mutable map so the same instance can
        // be removed later.
        java.util.Map<String, Object> order = new java.util.LinkedHashMap<>(java.util.Map.of("order_id", "9901", "order_sn", "9901", "uid", "1001",
                "pay_status", "1", "order_type", 1, "tips", "购买成功", // her paid order, its course since withdrawn: no goods
                "order", java.util.Map.of("order_no", java.util.Map.of("name", "订单编号", "value", "9901"))));
        // Holds the server class's lock while changing its list, as the request threads do.
        synchronized (JobEnv.liveServer()) { // the server's lock over its state
            // Inserted first, so it sorts ahead of her other orders.
            orders.add(0, order);
        }
        // The finally block removes the order even when an assertion fails, so later tests see the
        // seed state.
        try {
            OrderDetailAct act = Robolectric.buildActivity(OrderDetailAct.class,
                    new Intent(RuntimeEnvironment.getApplication(), OrderDetailAct.class).putExtra("EXTRA_ORDER_ID", "9901")).setup().get();
            // The order page shows its status and its number 9901.
            assertTrue(JobEnv.await(() -> JobEnv.shows(act.getWindow().getDecorView(), "购买成功") && JobEnv.shows(act.getWindow().getDecorView(), "9901")));
            JobEnv.tap(act.findViewById(R.id.btn_open_course)); // crashed the screen: the course asked for of no goods
            // Every intent started by the tap is checked: none may open a course page.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                assertTrue(started.toString(), started.getComponent() == null || !started.getComponent().getClassName().endsWith("CourseDetailsActivity"));
        } finally {
            synchronized (JobEnv.liveServer()) {
                orders.remove(order);
            }
        }
    }

    /** Taps the lessons' screen's row at the index. */
    private static void tapLesson(android.app.Activity lessons, int index) {
        // performItemClick passes the child at that index, so the index must be one of the rows
        // currently laid out on screen.
        ListView list = lessons.findViewById(R.id.home_list_screen_list);
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
    }

    @Test
    public void freeCourseIsTakenAndItsLessonsPlayInTheVideoPlayer() throws Exception {
        // Course 8001 is free and its lessons screen is the video one.
        CourseVideoPlayMemberActivity lessons = takeFreeCourse("8001", "孕中期营养课", CourseVideoPlayMemberActivity.class, "第1节 孕中期每天要吃多少");
        // The id extra carries the lesson's video url.
        assertEquals("http://media.example/video/800101.mp4", JobEnv.started(VideoPlayerAct.class).getStringExtra("id")); // 去学习 plays the first lesson
        // Index 2 is the third lesson.
        tapLesson(lessons, 2);
        Intent third = JobEnv.started(VideoPlayerAct.class);
        assertEquals("http://media.example/video/800103.mp4 第3节 补铁：红肉与动物肝脏", third.getStringExtra("id") + " " + third.getStringExtra("title"));
    }

    @Test
    public void audioCourseLessonsPlayThroughTheCourseAudioPlayer_theVideoListPausesIt_logOutStopsIt() throws Exception {
        // Lets Robolectric's media player play each lesson for the length of its WAV from the
        // server.
        JobEnv.audioFromServer();
        com.prirerix.home.member.course.audio.CourseMusicMemberActivity lessons = takeFreeCourse("8005", "孕晚期放松冥想",
                com.prirerix.home.member.course.audio.CourseMusicMemberActivity.class, "第1节 腹式呼吸");
        // The app's global audio manager owns the player, which outlives the lessons screen.
        Object audio = com.audio.player.GlobalAudioManager.getInstance().getMediaBrowserManager();
        // Reads the player field on every call, because the manager replaces or clears it.
        java.util.function.Supplier<org.robolectric.shadows.ShadowMediaPlayer> player = () -> {
            android.media.MediaPlayer p = ReflectionHelpers.getField(audio, "player");
            return p == null ? null : shadowOf(p);
        };
        // Playing means the player is started on that lesson's WAV url.
        java.util.function.Predicate<String> playing = lesson -> player.get() != null && player.get().getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED
                && ReflectionHelpers.<String>getField(player.get().getDataSource(), "dataSource").equals("http://media.example/lesson/" + lesson + ".wav");
        assertTrue(JobEnv.await(() -> playing.test("800501"))); // 去学习 plays the first lesson
        // Tapping the second lesson switches the player to 800502.
        tapLesson(lessons, 1);
        assertTrue(JobEnv.await(() -> playing.test("800502")));
        org.robolectric.android.controller.ActivityController<?> videos = Robolectric.buildActivity(com.prirerix.home.video.VideoListActivity.class,
                new Intent().putExtra("videoId", "7604").putExtra("isAd", "0")).setup();
        // Opening the video list pauses the course audio.
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED, player.get().getState());
        // Destroyed before moving on, so its list answer has no window to lay out.
        videos.pause().stop().destroy(); // closed: its list's answer, maybe still on its way, has no window to lay out
        // The logout row on the settings screen signs her out and starts LoadingAct.
        Robolectric.buildActivity(SettingAct.class).setup().get().findViewById(R.id.rl_exit).performClick(); // 退出登录
        JobEnv.started(LoadingAct.class);
        // Logout releases the player, leaving the field null.
        assertNull(player.get());
    }

    /** The innermost view under v that is tapped on its own and shows the text, or null. */
    private static View tappable(View v, String text) {
        // Children are searched first, depth first, so the innermost match wins and a parent is
        // returned only when none of its children qualify.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View t = tappable(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        // A view qualifies when it has a click listener and JobEnv.shows finds the text in a
        // visible TextView under it.
        return v.hasOnClickListeners() && JobEnv.shows(v, text) ? v : null;
    }

    @Test
    public void aShopOrderRowOpensItsOrderPage() throws Exception {
        com.prirerix.home.youzan.YouZanOrderListActivity orders = Robolectric.buildActivity(com.prirerix.home.youzan.YouZanOrderListActivity.class).setup().get();
        // An array holds the found row, because the lambda cannot assign a local variable.
        View[] row = new View[1];
        assertTrue(JobEnv.await(() -> (row[0] = tappable(orders.getWindow().getDecorView(), "孕妇枕")) != null));
        row[0].performClick();
        String page = page(opened(BaseWebView.class), null);
        // The order page shows the item line, its pay status and its order number.
        assertTrue(page, page.contains("孕妇枕（颜色:粉色）¥129.00 ×1件") && page.contains("待付款") && page.contains("E20261201000001"));
    }

    @Test
    public void coursePageBuysThroughThePayScreenWhichAnswersUnpaid() throws Exception {
        // Course 8004 costs money, so the button reads "立即购买" and the pay screen's answer is
        // unpaid.
        CoursePayActivity act = buy("8004", "分娩镇痛全解析", "立即购买");
        assertTrue(JobEnv.await(() -> {
            // The newest dialog must be showing the payment-failed text.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_content) != null
                    && "支付失败 请重新尝试".contentEquals(((TextView) d.findViewById(R.id.tv_content)).getText());
        }));
        // No order page may have been started from the pay screen.
        for (Intent started; (started = shadowOf(act).getNextStartedActivity()) != null; )
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().endsWith("OrderDetailAct"));
    }

    /** The mall page an ad of type 4 with this value opens (Common.JumpFromAD) on its screen, as its web view asks for it. */
    private static String mallPage(String typeValue, Class<? extends android.app.Activity> screen, String form) throws Exception {
        // An ad bundle of type "4" whose typeValue picks the mall page.
        android.os.Bundle ad = new android.os.Bundle();
        ad.putString("typeId", "4");
        ad.putString("typeValue", typeValue);
        // JumpFromAD needs an activity to start from; a bare one is built, and the call must
        // report that it handled the ad.
        assertTrue(com.lanravo.utils.Common.JumpFromAD(Robolectric.buildActivity(android.app.Activity.class).setup().get(), ad));
        return page(opened(screen), form);
    }

    @Test
    public void mallPagesShowTheGoodsAndHerCart() throws Exception {
        // The mall index lists both goods.
        String index = mallPage("1:", com.lanravo.MaMaMall.MallMainActivity.class, null);
        assertTrue(index, index.contains("孕妇枕") && index.contains("防溢乳垫"));
        // The goods page is posted with act=cart, which puts 7202 into her cart; the cart check
        // below depends on this order.
        String goods = mallPage("4:7202", com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity.class, "act=cart"); // its form: into the cart
        assertTrue(goods, goods.contains("防溢乳垫") && goods.contains("¥39"));
        String cart = mallPage("7:", com.lanravo.MaMaMall.ShoppingCarActivity.class, null);
        // The cart page shows the item added just before.
        assertTrue(cart, cart.contains("防溢乳垫 ¥39 ×"));
    }

    @Test
    public void videoPlayerLoadsVideoAndItsTitle() throws Exception {
        // The title extra "视频" is replaced by the title that comes back from the server.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerAct.class).putExtra("id", "7601").putExtra("title", "视频");
        VideoPlayerAct act = Robolectric.buildActivity(VideoPlayerAct.class, i).setup().get();
        TextView title = ReflectionHelpers.getField(act, "title_txt");
        // title_txt is private and read through reflection; the wait ends when the server's title
        // is set.
        assertTrue(JobEnv.await(() -> "孕期瑜伽入门".contentEquals(title.getText())));
        // The path is built from the id into the media host's url.
        assertEquals("http://media.example/video/7601.mp4", ReflectionHelpers.getField(act, "path"));
    }
}
