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

import com.lanravo.entity.PregCheckInfo;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 (weight), 12 (fetal movement), 13 (prenatal education), 14 (check-ups), 15 (vaccines), 16 (album), 17 (recipes), 18 (experts), signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {
    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The row view a list adapter makes for the first item of the given type. */
    private static View firstRow(ListView list, Class<?> itemType) {
        BaseAdapter a = (BaseAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (itemType.isInstance(a.getItem(i))) return a.getView(i, null, new FrameLayout(list.getContext()));
        throw new AssertionError("no " + itemType.getSimpleName() + " row among " + a.getCount());
    }

    @Test
    public void fetalMovementSessionCountsOncePerFiveMinutesAndStops() throws Exception {
        // the system binds QuickeningActivity to the real service
        QuickeningService service = Robolectric.buildService(QuickeningService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), QuickeningService.class), service.onBind(new Intent()));
        QuickeningActivity act = Robolectric.buildActivity(QuickeningActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // onServiceConnected
        act.findViewById(R.id.imageStart).performClick();
        assertTrue(service.getIsStart());
        assertEquals(View.VISIBLE, act.findViewById(R.id.rlRunning).getVisibility());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        act.findViewById(R.id.rlRunning).performClick();
        assertEquals("1", ((TextView) act.findViewById(R.id.textNum)).getText().toString());
        assertEquals(1, service.getCount());
        act.findViewById(R.id.rlRunning).performClick();
        assertEquals("1", ((TextView) act.findViewById(R.id.textNum)).getText().toString());
        assertEquals("5分钟内多次胎动只记1次哦", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.butFinish).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!service.getIsStart() && act.isFinishing());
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
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("恭喜你数据上传成功咯^_^")));
        JobEnv.started(com.lanravo.pregnancypartner.weight.activity.WeightMainActivity.class);
        assertTrue(act.isFinishing());
    }

    @Test
    public void prenatalStoriesListAndOpenStory() throws Exception {
        PrenatalDucateActivity act = open(PrenatalDucateActivity.class);
        act.findViewById(R.id.text2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Object stories = ReflectionHelpers.getField(act, "prenatalStoryFragment");
        GridView grid = ReflectionHelpers.getField(stories, "gridStory");
        assertTrue(JobEnv.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent story = JobEnv.started(PrenatalStoryOrLnowledgeDetialActivity.class);
        assertEquals(2, story.getIntExtra("flag", 0));
    }

    @Test
    public void checkUpMarkedDoneOnChosenDay() throws Exception {
        PregCheckTimeListAct2 act = open(PregCheckTimeListAct2.class);
        ListView list = act.findViewById(R.id.mListView);
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = firstRow(list, PregCheckInfo.class);
        PregCheckInfo check = (PregCheckInfo) row.findViewById(R.id.vac_isdo).getTag();
        assertEquals("0", check.is_do);
        row.findViewById(R.id.vac_isdo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("设置成功")));
        assertEquals("1", check.is_do);
        assertTrue(check.check_date.matches("\\d{4}年\\d{2}月\\d{2}日"));
    }

    @Test
    public void vaccineListOpensVaccineDetail() throws Exception {
        VaccineListAct act = open(VaccineListAct.class);
        ListView list = act.findViewById(R.id.mListView);
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = firstRow(list, com.lanravo.entity.VaccineInfo.class);
        row.findViewById(R.id.vac_content_ll).performClick();
        Intent detail = JobEnv.started(VaccineDetailAct.class);
        assertEquals("list", detail.getStringExtra("flag"));
        assertEquals(((com.lanravo.entity.VaccineInfo) row.findViewById(R.id.vac_content_ll).getTag()).id, detail.getStringExtra("id"));
    }

    @Test
    public void ownAlbumShowsWeeksAndAddsPhotosThroughPicker() throws Exception {
        PregAlbumAct act = open(PregAlbumAct.class, "uid", "1001");
        GridView grid = ReflectionHelpers.getField(act, "gridview");
        assertTrue(JobEnv.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        act.findViewById(R.id.camera_btn).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.select_pic_rl).getVisibility());
        act.findViewById(R.id.select_album_btn).performClick();
        Intent picker = JobEnv.started(BucketAct.class);
        assertEquals("PregAlbumAct", picker.getStringExtra("from"));
    }

    @Test
    public void photoPickerShowsSquareCellsAndCountsTheChosenPhoto() throws Exception {
        com.lanravo.entity.Images photo = new com.lanravo.entity.Images();
        photo.set_data("/sdcard/DCIM/bump.jpg");
        com.prirerix.home.utils.ImageManager.imageList = new java.util.ArrayList<>(java.util.Collections.singletonList(photo));
        BucketAct act = open(BucketAct.class, "from", "PregAlbumAct", "week_id", "20");
        GridView grid = act.findViewById(R.id.grid_view);
        View cell = grid.getAdapter().getView(0, null, grid);
        android.view.ViewGroup.LayoutParams cellSize = cell.findViewById(R.id.img_iv).getLayoutParams();
        assertTrue(cellSize.width > 0 && cellSize.width == cellSize.height);
        grid.performItemClick(cell, 0, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tick_iv).getVisibility());
        assertEquals("1/9", ((TextView) act.findViewById(R.id.num_tv)).getText().toString());
    }

    @Test
    public void recipeDetailShowsTheRecipeWithItsPictureScaled() throws Exception {
        RecipesDetailAct act = open(RecipesDetailAct.class, "id", "7501");
        android.widget.ImageView picture = act.findViewById(R.id.recipes_detail_iv);
        assertTrue(JobEnv.await(() -> picture.getBackground() instanceof android.graphics.drawable.BitmapDrawable));
        assertEquals("番茄炒蛋", ((TextView) act.findViewById(R.id.title_text_tv)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.scroll).getVisibility());
    }

    @Test
    public void recipesOfTheWeekAreListed() throws Exception {
        EatWhatAct act = open(EatWhatAct.class, "flag", "recipes", "week", "20");
        Object recipes = ReflectionHelpers.getField(act, "recipesFragment");
        ExpandableListView lv = ReflectionHelpers.getField(recipes, "lv");
        assertTrue(JobEnv.await(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() > 0));
        assertTrue(lv.getExpandableListAdapter().getChildrenCount(0) > 0);
    }

    @Test
    public void expertPageShowsExpertAndAskingCostsBeans() throws Exception {
        ExpertIntroductionAct act = open(ExpertIntroductionAct.class, "id", "4001");
        TextView name = ReflectionHelpers.getField(act, "export_name");
        assertTrue(JobEnv.await(() -> "王医生".contentEquals(name.getText())));
        act.findViewById(R.id.ask_question_tv).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertTrue(((TextView) ask.getWindow().findViewById(R.id.message)).getText().toString().contains("辣豆"));
    }
}
