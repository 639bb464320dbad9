/*
 * Robolectric tests that drive the pregnancy tool screens and services against the stub server,
 * each starting from the sign-in done before every test. Small helpers build an activity from
 * string extras (open), render adapter rows and read their text (firstRow, weightRow, fetalRows),
 * and register a freshly created QuickeningService or MusicService with the shadow application so
 * that a later bindService from a screen gets that very instance. Binding must be registered
 * before the activity is built, because the screen binds during setup and the test then reads the
 * service's state directly. Tests share the server collections, preferences and local database, so
 * several restore what they change or accept rows that other tests left.
 */
package com.lanravo.pregnancypartner;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.db.dao.MusicPlayListDao;
import com.lanravo.entity.PregCheckInfo;
import com.lanravo.services.MusicService;
import com.lanravo.services.QuickeningService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weight, fetal movement, prenatal education, check-ups, vaccines, album, recipes, experts, signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {

    /**
     * A JUnit rule field, applied by JUnit around every test method in this class.
     */
    @org.junit.Rule
    public final org.junit.rules.TestRule homes = JobEnv.closesHomes();
    /**
     * Runs before each test, so every screen opens with a signed-in user.
     */
    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    /**
     * Builds the activity through its full lifecycle with an intent made from the class and the
     * extras. The extras are read as key/value pairs, so an odd count fails with an index error on
     * the missing value.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The row view a list adapter makes for the first item of the given type. */
    private static View firstRow(ListView list, Class<?> itemType) {
        // Assumes the list's adapter is a BaseAdapter. The cast fails for any other adapter type.
        BaseAdapter a = (BaseAdapter) list.getAdapter();
        // Renders only the first item that is an instance of itemType. The fresh FrameLayout
        // serves as a parent so the row's layout params can be inflated.
        for (int i = 0; i < a.getCount(); i++)
            if (itemType.isInstance(a.getItem(i))) return a.getView(i, null, new FrameLayout(list.getContext()));
        // Reached when no item matches. The message gives the adapter's count so a wrong or empty
        // list shows up in the failure.
        throw new AssertionError("no " + itemType.getSimpleName() + " row among " + a.getCount());
    }

    /**
     * One session: start, a counted tap, a second tap inside five minutes that is ignored with a
     * toast, then finish through the confirm dialog. Finishing must stop the service and cancel
     * the scheduled alarm.
     */
    @Test
    public void fetalMovementSessionCountsOncePerFiveMinutesAndStops() throws Exception {
        // the system binds QuickeningActivity to the real service
        QuickeningService service = Robolectric.buildService(QuickeningService.class).create().get();
        // The service's binder is registered for its component before the activity is built.
        // Registering after setup would leave the activity without this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), QuickeningService.class), service.onBind(new Intent()));
        QuickeningActivity act = Robolectric.buildActivity(QuickeningActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // onServiceConnected
        act.findViewById(R.id.imageStart).performClick();
        // Starting from the screen starts the shared service, shows the running view and schedules
        // an alarm.
        assertTrue(service.getIsStart());
        assertEquals(View.VISIBLE, act.findViewById(R.id.rlRunning).getVisibility());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        act.findViewById(R.id.rlRunning).performClick();
        // The first tap on the running view counts 1 in both the label and the service.
        assertEquals("1", ((TextView) act.findViewById(R.id.textNum)).getText().toString());
        assertEquals(1, service.getCount());
        act.findViewById(R.id.rlRunning).performClick();
        // A second tap straight after stays at 1, and the toast explains that movements within
        // five minutes count once.
        assertEquals("1", ((TextView) act.findViewById(R.id.textNum)).getText().toString());
        assertEquals("5分钟内多次胎动只记1次哦", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.butFinish).performClick();
        // Confirms the finish dialog. The looper is then idled so the stop and finish posted on
        // the main thread take effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!service.getIsStart() && act.isFinishing());
        // No alarm remains after the session ends.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void manualWeightIsUploadedAndOpensWeightMain() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.lanravo.pregnancypartner.weight.activity.WeightEnteringManualActivity.class)
                .putExtra("isRecordData", true);
        com.lanravo.pregnancypartner.weight.activity.WeightEnteringManualActivity act =
                Robolectric.buildActivity(com.lanravo.pregnancypartner.weight.activity.WeightEnteringManualActivity.class, i).setup().get();
        act.onRotate(58.5f); // the dial reports the weight the user turned to
        act.findViewById(R.id.weight_manual_entering_save_btn).performClick();
        // The upload runs off the main thread, so the test waits for the success toast rather than
        // checking at once.
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("恭喜你数据上传成功咯^_^")));
        // Fetches the intent the save started for WeightMainActivity. The entry screen then
        // finishes.
        JobEnv.started(com.lanravo.pregnancypartner.weight.activity.WeightMainActivity.class);
        assertTrue(act.isFinishing());
    }

    /** A scale frame as the scale advertises it: state and battery, the weight in 10 g, their check byte (XOR), its address. */
    private static byte[] scaleFrame(int state, int weight) {
        // The frame is 25 bytes, all zero except the state byte 9, the big-endian weight in bytes
        // 10 and 11, and the check byte 17.
        byte[] b = new byte[25];
        b[9] = (byte) state;
        b[10] = (byte) (weight >> 8);
        b[11] = (byte) weight;
        // XORs bytes 9 to 16 into byte 17. For state 0x05 and weight 5632 (0x16, 0x00) the check
        // byte is 0x05 ^ 0x16 = 0x13; for 0x45 it is 0x53.
        for (int i = 9; i < 17; i++) b[17] ^= b[i];
        return b;
    }

    @Test
    public void scaleWeightIsUploaded() throws Exception {
        com.lanravo.pregnancypartner.weight.activity.WeightEnteringBluetoothActivity act = Robolectric.buildActivity(
                com.lanravo.pregnancypartner.weight.activity.WeightEnteringBluetoothActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.lanravo.pregnancypartner.weight.activity.WeightEnteringBluetoothActivity.class)
                        .putExtra("isRecordData", true)).setup().get();
        android.bluetooth.BluetoothDevice scale = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(scale).setName("LMBYQBL");
        // 5632 × 10 g = 56.32 kg. The two frames differ only in bit 0x40 of the state byte and in
        // their check bytes.
        act.bluetoothCallBack(scale, -50, scaleFrame(0x05, 5632)); // she steps on: 56.3 kg, still settling
        act.bluetoothCallBack(scale, -50, scaleFrame(0x45, 5632)); // locked
        // The list is emptied after the frames arrive, so only requests made by the save button
        // are checked.
        JobEnv.askedInClear().clear();
        act.findViewById(R.id.weigh_bluetooth_entering_button_1).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("恭喜你数据上传成功咯^_^")));
        // The save must not have put the record-weight path into that list.
        assertFalse(JobEnv.askedInClear().contains("/smartscale-user/recordWeight"));
    }

    @Test
    public void weightsEnteredShowInHistoryAndTheHubEvaluatesThem() throws Exception {
        // The test enters two weights in turn. Against the first record of 56.6 kg, 59.0 is a gain
        // of 2.4 and 56.1 a loss of 0.5.
        for (float kg : new float[] {59.0f, 56.1f}) { // the first gained over her first record (56.6 kg), the second lost
            com.lanravo.pregnancypartner.weight.activity.WeightEnteringManualActivity entry = Robolectric.buildActivity(
                    com.lanravo.pregnancypartner.weight.activity.WeightEnteringManualActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), com.lanravo.pregnancypartner.weight.activity.WeightEnteringManualActivity.class)
                            .putExtra("isRecordData", true)).setup().get();
            entry.onRotate(kg);
            entry.findViewById(R.id.weight_manual_entering_save_btn).performClick();
            // Waiting until each entry screen finishes keeps the two uploads in order, so the
            // newest-first history puts 56.1 above 59.0.
            assertTrue(JobEnv.await(entry::isFinishing));
        }
        ListView history = open(com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataShowActivity.class)
                .findViewById(R.id.weight_antenatal_data_show_mother_datas);
        assertTrue(JobEnv.await(() -> history.getAdapter().getCount() >= 4)); // the seed's two and these, newest first
        // Uses the same pattern as the history's date column, so today's rows compare equal.
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        // Row 0 is the last entry: week 20, 56.1 kg, and 56.6 − 56.1 = 0.5 kg shown with a down
        // arrow.
        assertEquals(java.util.Arrays.asList(today, "孕20周", "56.1kg", "↓0.5kg"), weightRow(history, 0));
        // Row 1: 59.0 − 56.6 = 2.4 kg, shown with an up arrow.
        assertEquals(java.util.Arrays.asList(today, "孕20周", "59.0kg", "↑2.4kg"), weightRow(history, 1));

        com.lanravo.pregnancypartner.weight.activity.WeightMainActivity hub = open(com.lanravo.pregnancypartner.weight.activity.WeightMainActivity.class);
        TextView weight = hub.findViewById(R.id.weight_data_fragment_mother_weight), name = hub.findViewById(R.id.weight_data_exercise_name);
        // Waits for the hub to show both the newest weight and the exercise name, since both
        // arrive asynchronously.
        assertTrue(JobEnv.await(() -> "56.1".contentEquals(weight.getText()) && "孕期瑜伽入门".contentEquals(name.getText())));
        assertEquals("偏低", ((TextView) hub.findViewById(R.id.weight_data_fragment_mother_state)).getText().toString()); // 2.1 kg over 54 kg by week 20
        // The diet advice line for the second trimester.
        assertEquals("孕中期每天比孕前多摄入约300千卡", ((TextView) hub.findViewById(R.id.weight_data_diet_calorie)).getText().toString());
    }

    @Test
    public void weightHubShowsHotTopicsThatOpenTheTopic() throws Exception {
        com.lanravo.pregnancypartner.weight.activity.WeightMainActivity hub = open(com.lanravo.pregnancypartner.weight.activity.WeightMainActivity.class);
        android.widget.LinearLayout topics = hub.findViewById(R.id.weight_data_fragment_topic);
        // Topic rows are added to the layout once the server replies. An empty layout keeps the
        // wait going.
        assertTrue(JobEnv.await(() -> topics.getChildCount() > 0));
        assertTrue(hub.findViewById(R.id.weight_main_container_topic).isShown());
        View row = null;
        // Scans every child and keeps the last one showing the topic title. The author name and
        // the tid extra are then checked on that row.
        for (int i = 0; i < topics.getChildCount(); i++) if (JobEnv.shows(topics.getChildAt(i), "孕20周了，胎动越来越明显")) row = topics.getChildAt(i);
        assertTrue(JobEnv.shows(row, "小豆妈妈"));
        row.performClick();
        // Tapping the row opens TopicDetailActivity with the topic's id, 2001, in the tid extra.
        assertEquals("2001", JobEnv.started(com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity.class).getStringExtra("tid"));
    }

    /** The page of the web screen the tap started. */
    private static String pageOf(View tapped) throws Exception {
        // Clicks the view, then returns the page that ShopJobsTest.page gives for the url extra of
        // the WebViewAct intent the click started.
        tapped.performClick();
        return ShopJobsTest.page(JobEnv.started(WebViewAct.class).getStringExtra("url"), null);
    }

    @Test
    public void weightHubOpensTheScalesPages() throws Exception {
        // The home screen is built first so that App.instance.weightH5 gets filled. The hub's menu
        // pages come from that value.
        Robolectric.buildActivity(MainAct.class).setup(); // her home names the scale's pages
        assertTrue(JobEnv.await(() -> App.instance.weightH5 != null));
        com.lanravo.pregnancypartner.weight.activity.WeightMainActivity hub = open(com.lanravo.pregnancypartner.weight.activity.WeightMainActivity.class);
        hub.findViewById(R.id.weight_main_more).performClick(); // its menu
        // The menu entries are private fields, read by name through reflection.
        String explain = pageOf(ReflectionHelpers.getField(hub, "notic"));
        assertTrue(explain, explain.contains("<h3>称重说明</h3>") && explain.contains("空腹称重"));
        String buy = pageOf(ReflectionHelpers.getField(hub, "buy"));
        assertTrue(buy, buy.contains("母婴健康秤") && buy.contains("¥199"));
        String exchange = pageOf(hub.findViewById(R.id.tv_how_much_one)); // the diet's 食材等量交换图
        assertTrue(exchange, exchange.contains("番茄：450克") && exchange.contains("燕麦粥：25克"));
    }

    @Test
    public void dietFoodsPartnerOpensItsRecipeWithIngredientsAndSteps() throws Exception {
        com.lanravo.pregnancypartner.weight.activity.WeightDietFoodActivity tomato = open(com.lanravo.pregnancypartner.weight.activity.WeightDietFoodActivity.class, "foodId", "8404");
        GridView partners = tomato.findViewById(R.id.weight_diet_food_best_partner);
        // Waits until the partner grid holds exactly one food.
        assertTrue(JobEnv.await(() -> partners.getAdapter().getCount() == 1)); // 鸡蛋, with its recipe 番茄炒蛋
        // Clicks position 0 without a view, as the grid's item listener needs only the position.
        partners.performItemClick(null, 0, 0);
        // The recipe screen is built from the intent the click started, so it receives the extras
        // the food screen put in.
        com.lanravo.pregnancypartner.weight.activity.WeightDietFoodRecipeActivity recipe = Robolectric.buildActivity(
                com.lanravo.pregnancypartner.weight.activity.WeightDietFoodRecipeActivity.class,
                JobEnv.started(com.lanravo.pregnancypartner.weight.activity.WeightDietFoodRecipeActivity.class)).setup().get();
        android.widget.LinearLayout steps = recipe.findViewById(R.id.weight_diet_food_details_step_list);
        // Three steps are rendered as child rows once the recipe loads.
        assertTrue(JobEnv.await(() -> steps.getChildCount() == 3));
        assertEquals("番茄炒蛋", ((TextView) recipe.findViewById(R.id.weight_diet_food_details_title)).getText().toString());
        assertTrue(JobEnv.shows(steps.getChildAt(0), "1.") && JobEnv.shows(steps.getChildAt(0), "番茄切块，鸡蛋打散"));
        GridView ingredients = recipe.findViewById(R.id.weight_diet_food_details_nutrition);
        // The ingredient grid is already filled when the steps are, so no wait is needed.
        assertEquals(3, ingredients.getAdapter().getCount());
        View egg = ingredients.getAdapter().getView(0, null, ingredients);
        assertTrue(JobEnv.shows(egg, "鸡蛋") && JobEnv.shows(egg, "2个"));
    }

    private static java.util.List<String> weightRow(ListView list, int i) {
        // Renders row i afresh and returns the text of its date, week, weight and gain columns, in
        // that order.
        View row = list.getAdapter().getView(i, null, list);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.weight_antenatal_data_show_mother_item_date, R.id.weight_antenatal_data_show_mother_item_week,
                R.id.weight_antenatal_data_show_mother_item_weight, R.id.weight_antenatal_data_show_mother_item_gain})
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void motherWeightEntryTakesADayOfHerPregnancy() throws Exception {
        // Seven days ago: 7 × 86,400,000 ms = 604,800,000 ms before now, formatted like the
        // entry's date label.
        String day = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date(System.currentTimeMillis() - 7 * 86400_000L));
        com.prirerix.home.utils.PreferenceUtil prefs = JobEnv.prefs();
        for (boolean home : new boolean[] {false, true}) { // opened before the home stored her pregnancy start, then after
            if (home) {
                // Blanks the stored pregnancy start. The wait below then proves the home screen
                // wrote a new one.
                prefs.saveString(com.lanravo.pregnancypartner.weight.WeightPreferenceKeys.Weight_Baby_Time, "");
                Robolectric.buildActivity(MainAct.class).setup();
                assertTrue(JobEnv.await(() -> !prefs.getString(com.lanravo.pregnancypartner.weight.WeightPreferenceKeys.Weight_Baby_Time, "").isEmpty()));
            }
            com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity entry =
                    open(com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity.class);
            // Calls the date callback directly rather than driving a date dialog.
            entry.dateSelectClick(day); // the date dialog reports the day she chose
            // In both passes the label must show the chosen day, whether or not a pregnancy start
            // was stored.
            assertEquals(day, ((TextView) entry.findViewById(R.id.weight_antenatal_data_entering_mother_date)).getText().toString());
        }
    }

    @Test
    public void aBabysMotherOpensTheMotherWeightEntry() throws Exception {
        // Signs in as a second account. The returned preferences are the ones the screens read.
        com.prirerix.home.utils.PreferenceUtil prefs = JobEnv.login("13800000002", "654321"); // her baby is born: her log-in stores no pregnancy start
        prefs.remove(com.lanravo.pregnancypartner.weight.WeightPreferenceKeys.Weight_Baby_Time); // nor is the first sign-in's left
        com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity entry =
                open(com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity.class); // the add page, as the postpartum screen opens it
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        // With no pregnancy start stored, the date label falls back to today.
        assertEquals(today, ((TextView) entry.findViewById(R.id.weight_antenatal_data_entering_mother_date)).getText().toString());
    }

    @Test
    public void editedWeightReplacesItsRecordInHistory() throws Exception {
        ListView history = open(com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataShowActivity.class)
                .findViewById(R.id.weight_antenatal_data_show_mother_datas);
        // Waits for the adapter to be set and to hold at least the two seeded records.
        assertTrue(JobEnv.await(() -> history.getAdapter() != null && history.getAdapter().getCount() >= 2));
        // The row count is kept so it can later show that the edit replaced a record rather than
        // adding one.
        int rows = history.getAdapter().getCount(), at = 0;
        while (!"6302".equals(((com.lanravo.entity.WeightAntenatalMother) history.getAdapter().getItem(at)).id)) at++; // the seed's second record
        String date = weightRow(history, at).get(0);
        // Calls the long-click listener directly with the row's view and position, which opens the
        // record's action dialog.
        history.getOnItemLongClickListener().onItemLongClick(history, history.getAdapter().getView(at, null, history), at, at);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 修改
        com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity edit = Robolectric.buildActivity(
                com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity.class,
                JobEnv.started(com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity.class)).setup().get();
        edit.findViewById(R.id.weight_antenatal_date_entering_mother_weight_layout).performClick();
        // Delivers the weight picker's result with request code 1000 and 58.2 kg, as if the user
        // had chosen it there.
        shadowOf(edit).receiveResult(JobEnv.started(com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherWeightActivity.class),
                1000, new Intent().putExtra("weight", 58.2f));
        edit.findViewById(R.id.weight_antenatal_data_entering_mother_save).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("恭喜你数据上传成功咯^_^")));
        ListView again = open(com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataShowActivity.class)
                .findViewById(R.id.weight_antenatal_data_show_mother_datas);
        assertTrue(JobEnv.await(() -> again.getAdapter().getCount() > 0));
        // Same count, same date at the same position, new weight: the record was replaced in
        // place.
        assertEquals(rows, again.getAdapter().getCount());
        assertEquals(date, weightRow(again, at).get(0));
        assertEquals("58.2kg", weightRow(again, at).get(2));
    }

    /** The fetal-movement screen bound to the real service, as the system binds it. */
    private static QuickeningService quickeningService() {
        // Creates the service, then registers its binder for the QuickeningService component, as
        // in the first fetal test.
        QuickeningService service = Robolectric.buildService(QuickeningService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), QuickeningService.class), service.onBind(new Intent()));
        return service;
    }

    /** The music service, bound as the system binds it to the screens that ask. */
    private static MusicService musicService() {
        // Same registration for MusicService. Screens that bind it get this instance, which the
        // test then drives.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(new Intent()));
        return service;
    }

    /** Date, time, count and status of the fetal-movement list's rows, newest first. */
    private static java.util.List<String> fetalRows(QuickeningActivity act) {
        // Reads the screen's private adapter field so the rows can be rendered without scrolling
        // the list.
        BaseAdapter a = ReflectionHelpers.getField(act, "adapter");
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, new FrameLayout(act));
            // Skips placeholder rows whose no-data text is visible, so only saved hours are
            // listed.
            if (row.findViewById(R.id.textNoDataToast).getVisibility() == View.VISIBLE) continue;
            // Each row becomes one string such as "05-20 09:30:00 3 正常".
            rows.add(((TextView) row.findViewById(R.id.textDate)).getText() + " " + ((TextView) row.findViewById(R.id.textTime)).getText()
                    + " " + ((TextView) row.findViewById(R.id.textNum)).getText() + " " + ((TextView) row.findViewById(R.id.textStatue)).getText());
        }
        return rows;
    }

    @Test
    public void fetalMovementHourOfThreeCountsIsSavedAndListed() throws Exception {
        QuickeningService service = quickeningService();
        QuickeningActivity act = Robolectric.buildActivity(QuickeningActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        act.findViewById(R.id.imageStart).performClick();
        // Builds the expected first row from the service's own start time, with three counts and a
        // 正常 status.
        String hour = new java.text.SimpleDateFormat("MM-dd HH:mm:ss").format(new java.util.Date((long) ReflectionHelpers.getField(service, "startTime"))) + " 3 正常";
        for (int i = 0; i < 3; i++) {
            // Resetting timeNum lets each tap count, instead of being ignored within five minutes.
            ReflectionHelpers.setField(service, "timeNum", -1); // five minutes since the last count
            act.findViewById(R.id.rlRunning).performClick();
        }
        // With 3599 seconds elapsed, the next tick completes the hour. The service then stops and
        // saves the session.
        ReflectionHelpers.setField(service, "recLen", 3599); // the hour's last second
        // Waits until the service has stopped and the saved hour heads the list.
        assertTrue(JobEnv.await(() -> !service.getIsStart() && fetalRows(act).size() > 1 && fetalRows(act).get(0).equals(hour)));
        QuickeningActivity reopened = Robolectric.buildActivity(QuickeningActivity.class).setup().get();
        // A newly built screen shows the same rows, so the hour was stored and not only kept in
        // memory.
        assertTrue(JobEnv.await(() -> fetalRows(reopened).equals(fetalRows(act))));
    }

    /** Fault: a session the heartbeat alarm restarted took the restart moment as its start, so its hour was saved under the wrong time. */
    @Test
    public void fetalSessionRestartedByTheHeartbeatKeepsItsStart() throws Exception {
        com.prirerix.home.utils.PreferenceUtil prefs = JobEnv.prefs();
        // The service's stored count, elapsed seconds and five-minute counter, as the restart path
        // reads them from preferences.
        prefs.saveInt("qk_service_count", 2); // 50 minutes and two counts saved before the app was killed
        prefs.saveInt("qk_service_reclen", 3000);
        prefs.saveInt("qk_service_timenum", -1);
        QuickeningService service = quickeningService();
        long before = System.currentTimeMillis();
        // Delivers the restart intent straight to the service, as the alarm would.
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), QuickeningService.class).putExtra("restart", true), 0, 1);
        long started = ReflectionHelpers.getField(service, "startTime");
        // 3000 s is 3,000,000 ms. The start must lie between 3000 s before the call began and 3000
        // s before now, that is, moved back by the saved elapsed time.
        assertTrue(started >= before - 3000_000L && started <= System.currentTimeMillis() - 3000_000L);
        QuickeningActivity act = Robolectric.buildActivity(QuickeningActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ReflectionHelpers.setField(service, "recLen", 3599); // the hour's last second
        // Expects the restarted session's two counts under the moved-back start. The status is
        // left open after the trailing space.
        String hour = new java.text.SimpleDateFormat("MM-dd HH:mm:ss").format(new java.util.Date(started)) + " 2 ";
        assertTrue(JobEnv.await(() -> !service.getIsStart() && fetalRows(act).stream().anyMatch(row -> row.startsWith(hour)))); // other tests' hours may be newer
    }

    @Test
    public void deletingFromTheFetalListHeaderLeavesTheScreenUp() throws Exception {
        quickeningService();
        QuickeningActivity act = Robolectric.buildActivity(QuickeningActivity.class).setup().get();
        ListView list = act.findViewById(R.id.listQuickening);
        // Waits until the first load finishes, so the header and rows exist before the long press.
        assertTrue(JobEnv.await(() -> !ReflectionHelpers.<Boolean>getField(act, "isRefreshing")));
        // a long press on the counter above the rows opens the list's context menu; the user picks 删除
        View header = list.getChildAt(list.getHeaderViewsCount() - 1);
        assertTrue(list.showContextMenuForChild(header));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the first item of the context menu.
        shadowOf(menu).clickOnItem(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the delete the activity keeps running and the list still has entries.
        assertTrue(!act.isFinishing() && list.getAdapter().getCount() > 0);
    }

    @Test
    public void offlineFetalSessionsAreUploadedAndRatedByTheirCount() throws Exception {
        quickeningService();
        // hours whose upload failed stay on the phone under id -1 (QuickeningService.doAddDataInDao)
        com.lanravo.db.dao.QuickeningDao dao = new com.lanravo.db.dao.QuickeningDao(RuntimeEnvironment.getApplication());
        // One hour ago in milliseconds. The rows store their start in seconds.
        long hourAgo = System.currentTimeMillis() - 3600_000L;
        // The older row starts 7200 s (two hours) before the newer one.
        dao.doAdd("-1", "", "", String.valueOf(hourAgo / 1000 - 7200), "1", "异常", "1001");
        dao.doAdd("-1", "", "", String.valueOf(hourAgo / 1000), "2", "注意", "1001");
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("MM-dd HH:mm:ss");
        // hourAgo / 1000 * 1000 drops the milliseconds, so the formatted time equals what the
        // stored seconds give. The newer row comes first.
        java.util.List<String> expected = java.util.Arrays.asList(at.format(new java.util.Date(hourAgo / 1000 * 1000)) + " 2 注意",
                at.format(new java.util.Date((hourAgo / 1000 - 7200) * 1000)) + " 1 异常");
        QuickeningActivity act = Robolectric.buildActivity(QuickeningActivity.class).setup().get();
        // The dao no longer returns the unsent rows for user 1001, and the list shows both hours
        // with their counts and statuses.
        assertTrue(JobEnv.await(() -> dao.doGetAbnormalList("1001").isEmpty() && fetalRows(act).containsAll(expected)));
    }

    @Test
    public void prenatalMusicListsPlaysSkipsAndDownloadsTracks() throws Exception {
        JobEnv.audioFromServer();
        // The shadow reports external storage as mounted for the downloads below.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MusicService service = musicService();
        PrenatalDucateActivity act = open(PrenatalDucateActivity.class);
        // The screen started MusicService. That intent is handed to the service by hand, since
        // Robolectric does not deliver starts itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicService.class.getName(), start.getComponent().getClassName());
        service.onStartCommand(start, 0, 1); // the system delivers the start: the service fetches the list
        ListView list = act.findViewById(R.id.listMusic);
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() == 4));
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is 小星星变奏曲, with a length of 02:00.
        assertEquals("小星星变奏曲 02:00", ((TextView) row.findViewById(R.id.textMusicTitle)).getText() + " " + ((TextView) row.findViewById(R.id.textMaxTime)).getText());

        // Clicking row 1 plays it and opens the player, which is built from the started intent.
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, JobEnv.started(MusicPlayActivity.class)).setup().get();
        TextView length = player.findViewById(R.id.textLastTime);
        assertTrue(JobEnv.await(() -> "playing".equals(service.getState()) && "02:00".contentEquals(length.getText())));
        assertEquals("小星星变奏曲", ((TextView) player.findViewById(R.id.textName)).getText().toString());
        // Next moves from 8102 to 8103, and previous returns to 8102.
        player.findViewById(R.id.iamgeNext).performClick();
        assertTrue(JobEnv.await(() -> "8103".equals(service.getCurrentMusic().get("id")) && "playing".equals(service.getState())));
        player.findViewById(R.id.iamgePreview).performClick();
        assertTrue(JobEnv.await(() -> "8102".equals(service.getCurrentMusic().get("id")) && "playing".equals(service.getState())));
        // Advancing 121 s runs past the 120 s track, so playback moves on by itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(121)); // played to its end: the next track follows
        assertEquals("8103", service.getCurrentMusic().get("id"));
        // Downloads 8103 from the player, steps back to 8102, then downloads 8102 from its list
        // row.
        player.findViewById(R.id.imageDownload).performClick(); // one downloaded from the player, one from the list: a file of its own, under the name the service plays
        player.findViewById(R.id.iamgePreview).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.imageDownload).performClick();
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory() + com.lanravo.utils.Define.music_path);
        assertTrue(JobEnv.await(() -> service.getMusicById("8103").containsKey("hasDown") && service.getMusicById("8102").containsKey("hasDown")));
        // Each file is named title plus id, and the folder holds exactly these two.
        assertEquals(java.util.Set.of("春江花月夜8103", "小星星变奏曲8102"), java.util.Set.of(dir.list()));
        // Reads the path MediaPlayer was last given, through the shadow's data source and its
        // private field.
        java.util.function.Supplier<String> source = () -> ReflectionHelpers.getField(shadowOf(ReflectionHelpers.<android.media.MediaPlayer>getField(service, "mp")).getDataSource(), "dataSource");
        player.findViewById(R.id.iamgeNext).performClick();
        // After download, playing each track uses its local file path.
        assertTrue(JobEnv.await(() -> "playing".equals(service.getState()) && new java.io.File(dir, "春江花月夜8103").getPath().equals(source.get())));
        player.findViewById(R.id.iamgePreview).performClick();
        assertTrue(JobEnv.await(() -> "playing".equals(service.getState()) && new java.io.File(dir, "小星星变奏曲8102").getPath().equals(source.get())));
        MusicLocalListActivity local = Robolectric.buildActivity(MusicLocalListActivity.class).setup().get();
        // Switches the local list into edit mode, then every row is clicked to tick it.
        local.findViewById(R.id.btnRight).performClick(); // 编辑: both ticked and deleted
        ListView mine = local.findViewById(R.id.listLocalMusic);
        for (int i = 0; i < mine.getCount(); i++) mine.performItemClick(null, i, i);
        local.findViewById(R.id.listLocalDelete).performClick();
        // Deleting the ticked rows empties the music folder.
        assertEquals(0, dir.list().length);

        MusicPlayListActivity playlist = Robolectric.buildActivity(MusicPlayListActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The playlist still shows all four server tracks after the local files are gone.
        assertEquals(4, ((ListView) playlist.findViewById(R.id.mlist)).getAdapter().getCount());
    }

    /** Fault: the notification's next button played the track before and its previous button skipped two. */
    @Test
    public void musicNotificationNextAndPreviousStepOneTrack() throws Exception {
        JobEnv.audioFromServer();
        // The service is created here and bound inside playSecondTrack.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        playSecondTrack(service);
        assertTrue(JobEnv.await(() -> "8102".equals(service.getCurrentMusic().get("id")) && "playing".equals(service.getState())));
        // These broadcasts carry the actions the notification's next and previous buttons send.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MusicService.BROADCAST_NEXT)); // the notification's buttons
        assertTrue(JobEnv.await(() -> "8103".equals(service.getCurrentMusic().get("id")) && "playing".equals(service.getState())));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MusicService.BROADCAST_PRE));
        assertTrue(JobEnv.await(() -> "8102".equals(service.getCurrentMusic().get("id")) && "playing".equals(service.getState())));
    }

    /** Faults: a 16th track played threw away her recent list's save (ConcurrentModificationException), and its trim took other users' rows too. */
    @Test
    public void recentPlayListKeepsTheLast15WhenA16thTrackPlays() throws Exception {
        MusicPlayListDao recent = new MusicPlayListDao(RuntimeEnvironment.getApplication()); // the plays saved before, as MusicService saves each
        // Seeds ids 8011 to 8025, named 曲1 to 曲15, for user 1001, so the store is full before the
        // 16th play.
        for (int i = 1; i <= 15; i++) recent.doAdd("80" + (10 + i), "http://media.example/music/80" + (10 + i) + ".wav", "", "曲" + i, "01:00", "" + i, "1001");
        // Another user's row with the same id as the oldest. The trim must leave it in place.
        recent.doAdd("8011", "http://media.example/music/8011.wav", "", "曲1", "01:00", "1", "1002"); // the other mother on this phone played her oldest too
        JobEnv.audioFromServer();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        MusicPlayActivity player = playSecondTrack(service);
        // The result is not asserted here. The list checks below fail if the play was never saved.
        JobEnv.await(() -> recent.checkProductIsExists("8102", "1001") == 1); // once playing, the service saves the play on a worker thread

        player.findViewById(R.id.btnRight).performClick(); // 最近播放
        ListView rows = Robolectric.buildActivity(MusicLastestPlayListActivity.class, JobEnv.started(MusicLastestPlayListActivity.class)).setup().get().findViewById(R.id.mlist);
        assertTrue(JobEnv.await(() -> rows.getAdapter().getCount() > 0));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) names.append(' ').append(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.music_name)).getText());
        // 8102 is newest. 曲15 down to 曲2 follow, and 曲1 was dropped to keep 15 rows.
        assertEquals(" 小星星变奏曲 曲15 曲14 曲13 曲12 曲11 曲10 曲9 曲8 曲7 曲6 曲5 曲4 曲3 曲2", names.toString()); // newest first, the oldest gone
        // User 1002 still has the single row.
        assertEquals(1, recent.doGetListSize("1002"));
    }

    /** Binds the service, plays 小星星变奏曲 from the music list as she taps it, and opens its player. */
    private static MusicPlayActivity playSecondTrack(MusicService service) throws InterruptedException {
        // Registers the binder before the music screen is opened, because that screen binds during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(new Intent()));
        ListView list = open(PrenatalDucateActivity.class).findViewById(R.id.listMusic);
        // Hands the screen's start intent to the service, which then fetches the four tracks.
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() == 4));
        // Position 1 is 小星星变奏曲. The click starts MusicPlayActivity, and the helper returns it
        // built and running.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1)); // 小星星变奏曲
        return Robolectric.buildActivity(MusicPlayActivity.class, JobEnv.started(MusicPlayActivity.class)).setup().get();
    }

    /** Fault: the encoded URL of a track whose file name holds a space or Chinese was dropped; its download asked for the raw one and failed. */
    @Test
    public void tracksWhoseFileNamesHoldSpacesAreDownloaded() throws Exception {
        java.util.List<java.util.Map<String, Object>> music = JobEnv.serverColl("music");
        // Locks the shared server object while renaming the URLs, since the stub server may read
        // the collection at the same time.
        synchronized (JobEnv.liveServer()) {
            // URLs with a space and Chinese characters in the file name, for the first two tracks.
            music.get(0).put("music_url", "http://media.example/music/摇篮 曲.wav");
            music.get(1).put("music_url", "http://media.example/music/小星星 变奏曲.wav");
        }
        ReflectionHelpers.setStaticField(com.lanravo.net.HttpCacheUtil.class, "instance", null); // the list as the server names it now, not as cached before
        // A fresh cache instance is initialised so later requests go through it.
        com.lanravo.net.HttpCacheUtil.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            JobEnv.audioFromServer();
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            MusicService service = musicService();
            ListView list = open(PrenatalDucateActivity.class).findViewById(R.id.listMusic);
            service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
            assertTrue(JobEnv.await(() -> list.getAdapter().getCount() == 4));
            list.getAdapter().getView(0, null, list).findViewById(R.id.imageDownload).performClick(); // 摇篮曲 from the list
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
            Robolectric.buildActivity(MusicPlayActivity.class, JobEnv.started(MusicPlayActivity.class)).setup().get()
                    .findViewById(R.id.imageDownload).performClick(); // 小星星变奏曲 from its player
            assertTrue(JobEnv.await(() -> service.getMusicById("8101").containsKey("hasDown") && service.getMusicById("8102").containsKey("hasDown")));
            java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory() + com.lanravo.utils.Define.music_path);
            // 44 + 8000 × 95 = 760,044 bytes. The 120 s track's file is 960,044, so each file
            // holds its own track.
            assertEquals(44 + 8000 * 95, new java.io.File(dir, "摇篮曲8101").length()); // the track's own file, 95 s
            assertEquals(44 + 8000 * 120, new java.io.File(dir, "小星星变奏曲8102").length());
        } finally {
            synchronized (JobEnv.liveServer()) {
                // Restores the URLs named by id, so later tests download them again.
                music.get(0).put("music_url", "http://media.example/music/8101.wav");
                music.get(1).put("music_url", "http://media.example/music/8102.wav");
            }
            ReflectionHelpers.setStaticField(com.lanravo.net.HttpCacheUtil.class, "instance", null); // nor is this list cached for the next
        }
    }

    /** Fault: once the music list request had failed, its error page stayed over the list a later request loaded. */
    @Test
    public void musicListLoadedAfterAFailedRequestIsNotCovered() throws Exception {
        MusicService service = musicService();
        ListView list = open(PrenatalDucateActivity.class).findViewById(R.id.listMusic);
        // The error page is a sibling of the list, found through the list's parent.
        View error = ((View) list.getParent()).findViewById(R.id.error_page_ll);
        // Lets the bind callback run, so the service can reach the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // bound
        // Reports a failed request with an empty response. The screen shows its error page.
        service.onException(new com.lanravo.net.HttpResponse()); // the list request failed, as with no network
        assertEquals(View.VISIBLE, error.getVisibility());
        // Delivers the start again, and the service fetches the list.
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1); // asked again later
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() == 4));
        // Once the four tracks are loaded, the error page is hidden.
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Fault: the playlist measured a finger's slip in raw pixels, so on a dense screen a tap that slipped 6dp chose nothing. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    public void playlistRowTappedWithASlightSlipReturnsItsTrack() throws Exception {
        MusicService service = musicService();
        // Loads the list into the service before the playlist opens, so its rows exist at once.
        service.doGetMusicList();
        assertTrue(JobEnv.await(() -> service.getMusicList().size() == 4));
        MusicPlayListActivity playlist = Robolectric.buildActivity(MusicPlayListActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // bound
        ListView rows = playlist.findViewById(R.id.mlist);
        // Row 1 is track 8102.
        View row = rows.getAdapter().getView(1, null, rows);
        // One down time is shared by all three events. Each is stamped 40 ms after it.
        long t = android.os.SystemClock.uptimeMillis();
        // Down at x = 100, then move and up at x = 118, all at y = 30. At xxhdpi's density of 3,
        // 18 px is 6 dp.
        for (int[] e : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 100}, {android.view.MotionEvent.ACTION_MOVE, 118}, {android.view.MotionEvent.ACTION_UP, 118}})
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, e[0], e[1], 30, 0));
        // The tap is accepted: the playlist finishes and returns id 8102 as its result.
        assertTrue(playlist.isFinishing());
        assertEquals("8102", shadowOf(playlist).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void prenatalStoriesListTheirOwnAndAFavouriteStaysOnReopening() throws Exception {
        PrenatalDucateActivity act = open(PrenatalDucateActivity.class);
        // text2 switches to the stories tab. Idling lets the fragment be created.
        act.findViewById(R.id.text2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fragment and its grid are private fields, read through reflection.
        Object stories = ReflectionHelpers.getField(act, "prenatalStoryFragment");
        GridView grid = ReflectionHelpers.getField(stories, "gridStory");
        assertTrue(JobEnv.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("小熊找妈妈", ((TextView) cell.findViewById(R.id.title_tv)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        Intent story = JobEnv.started(PrenatalStoryOrLnowledgeDetialActivity.class);
        // Story taps open the detail screen with flag 2.
        assertEquals(2, story.getIntExtra("flag", 0));

        PrenatalStoryOrLnowledgeDetialActivity detail = Robolectric.buildActivity(PrenatalStoryOrLnowledgeDetialActivity.class, story).setup().get();
        TextView title = detail.findViewById(R.id.textName);
        assertTrue(JobEnv.await(() -> "小熊找妈妈".contentEquals(title.getText())));
        // Before the tap the story is not collected.
        assertEquals(Boolean.FALSE, ReflectionHelpers.getField(detail, "has_collect"));
        // The right title button collects the story, confirmed by the 收藏成功 toast.
        detail.findViewById(R.id.btnRight).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("收藏成功")));
        // Rebuilding from the same intent must load the collected state from the server.
        PrenatalStoryOrLnowledgeDetialActivity reopened = Robolectric.buildActivity(PrenatalStoryOrLnowledgeDetialActivity.class, story).setup().get();
        assertTrue(JobEnv.await(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(reopened, "has_collect"))));

        // Opened with a knowledge id and no flag extra. Its related topics load into the layout.
        PrenatalStoryOrLnowledgeDetialActivity knowledge = open(PrenatalStoryOrLnowledgeDetialActivity.class, "id", "8301");
        android.view.ViewGroup topics = knowledge.findViewById(R.id.about_topic_ll);
        assertTrue(JobEnv.await(() -> topics.getChildCount() >= 2)); // its group's topics
    }

    @Test
    public void checkUpMarkedDoneOnChosenDay() throws Exception {
        PregCheckTimeListAct2 act = open(PregCheckTimeListAct2.class);
        ListView list = act.findViewById(R.id.mListView);
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = firstRow(list, PregCheckInfo.class);
        // The button's tag is the row's PregCheckInfo itself. Changes the screen makes to it are
        // checked on this same object below.
        PregCheckInfo check = (PregCheckInfo) row.findViewById(R.id.vac_isdo).getTag();
        assertEquals("0", check.is_do);
        // Tapping the done button opens a dialog, whose positive button confirms the chosen day.
        row.findViewById(R.id.vac_isdo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("设置成功")));
        assertEquals("1", check.is_do);
        // The stored check date uses the year-month-day pattern with Chinese separators.
        assertTrue(check.check_date.matches("\\d{4}年\\d{2}月\\d{2}日"));
    }

    @Test
    public void vaccineListOpensVaccineDetail() throws Exception {
        VaccineListAct act = open(VaccineListAct.class);
        ListView list = act.findViewById(R.id.mListView);
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // The first VaccineInfo row. The list may also hold rows of other types.
        View row = firstRow(list, com.lanravo.entity.VaccineInfo.class);
        row.findViewById(R.id.vac_content_ll).performClick();
        Intent detail = JobEnv.started(VaccineDetailAct.class);
        assertEquals("list", detail.getStringExtra("flag"));
        // The detail intent carries the tapped vaccine's id, which is taken from the row's tag.
        assertEquals(((com.lanravo.entity.VaccineInfo) row.findViewById(R.id.vac_content_ll).getTag()).id, detail.getStringExtra("id"));
    }

    @Test
    public void ownAlbumShowsWeeksAndAddsPhotosThroughPicker() throws Exception {
        // Opens the album for user 1001, the same uid the other tests use for the signed-in user.
        PregAlbumAct act = open(PregAlbumAct.class, "uid", "1001");
        GridView grid = ReflectionHelpers.getField(act, "gridview");
        assertTrue(JobEnv.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        act.findViewById(R.id.camera_btn).performClick();
        // The camera button shows the choice panel. Choosing the album opens BucketAct, marked as
        // coming from the album.
        assertEquals(View.VISIBLE, act.findViewById(R.id.select_pic_rl).getVisibility());
        act.findViewById(R.id.select_album_btn).performClick();
        Intent picker = JobEnv.started(BucketAct.class);
        assertEquals("PregAlbumAct", picker.getStringExtra("from"));
    }

    @Test
    public void photoPickerShowsSquareCellsAndCountsTheChosenPhoto() throws Exception {
        com.lanravo.entity.Images photo = new com.lanravo.entity.Images();
        photo.set_data("/sdcard/DCIM/bump.jpg");
        // The picker reads its photos from this static list, so it is set before the screen opens.
        com.prirerix.home.utils.ImageManager.imageList = new java.util.ArrayList<>(java.util.Collections.singletonList(photo));
        BucketAct act = open(BucketAct.class, "from", "PregAlbumAct", "week_id", "20");
        GridView grid = act.findViewById(R.id.grid_view);
        View cell = grid.getAdapter().getView(0, null, grid);
        android.view.ViewGroup.LayoutParams cellSize = cell.findViewById(R.id.img_iv).getLayoutParams();
        // Cells are given a positive width equal to their height.
        assertTrue(cellSize.width > 0 && cellSize.width == cellSize.height);
        grid.performItemClick(cell, 0, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tick_iv).getVisibility());
        // After one pick the cell shows its tick and the counter reads 1/9.
        assertEquals("1/9", ((TextView) act.findViewById(R.id.num_tv)).getText().toString());
    }

    @Test
    public void recipeDetailShowsTheRecipeWithItsPictureScaled() throws Exception {
        RecipesDetailAct act = open(RecipesDetailAct.class, "id", "7501");
        android.widget.ImageView picture = act.findViewById(R.id.recipes_detail_iv);
        // The picture is set as the view's background once loaded, so the wait checks for a bitmap
        // drawable.
        assertTrue(JobEnv.await(() -> picture.getBackground() instanceof android.graphics.drawable.BitmapDrawable));
        assertEquals("番茄炒蛋", ((TextView) act.findViewById(R.id.title_text_tv)).getText().toString());
        // The scroll view is shown once the recipe's content arrives.
        assertEquals(View.VISIBLE, act.findViewById(R.id.scroll).getVisibility());
    }

    @Test
    public void recipesOfTheWeekAreListed() throws Exception {
        // The flag selects the recipes tab for week 20. The fragment's expandable list is read by
        // reflection.
        EatWhatAct act = open(EatWhatAct.class, "flag", "recipes", "week", "20");
        Object recipes = ReflectionHelpers.getField(act, "recipesFragment");
        ExpandableListView lv = ReflectionHelpers.getField(recipes, "lv");
        // Waits for at least one group, then checks that the first group has children.
        assertTrue(JobEnv.await(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() > 0));
        assertTrue(lv.getExpandableListAdapter().getChildrenCount(0) > 0);
    }

    @Test
    public void expertPageShowsExpertAndAskingCostsBeans() throws Exception {
        ExpertIntroductionAct act = open(ExpertIntroductionAct.class, "id", "4001");
        TextView name = ReflectionHelpers.getField(act, "export_name");
        // The expert's name arrives from the server, so the test waits for it.
        assertTrue(JobEnv.await(() -> "王医生".contentEquals(name.getText())));
        act.findViewById(R.id.ask_question_tv).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Asking opens a dialog whose message mentions 辣豆, the currency a question costs.
        assertTrue(((TextView) ask.getWindow().findViewById(R.id.message)).getText().toString().contains("辣豆"));
    }
}
