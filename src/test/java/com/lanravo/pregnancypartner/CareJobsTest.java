/*
 * Robolectric tests that drive the app's check-up, vaccine, hospital, album, record, food and
 * expert screens against the server JobEnv exposes. Each flow moves from screen to screen as a tap
 * would: it opens an activity, clicks a view, then opens the next activity from the intent that
 * JobEnv.started returns for that click. Results that arrive later are checked through
 * JobEnv.await on view text, adapter counts, toasts or private fields read with ReflectionHelpers.
 * Whether a change persisted is shown by reopening the screen and reading the value back. Several
 * tests clear JobEnv.askedInClear before an action and then assert that a given request path is
 * absent from it.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanravo.entity.Images;
import com.lanravo.entity.PregAlbumDetail;
import com.lanravo.record.RecordDetailActivity;
import com.lanravo.record.SendRecordActivity7550;
import com.prirerix.home.main.assistedfood.AssistedFoodTopActivity;
import com.prirerix.home.main.common.genericTemplate.FoodDetailAct;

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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check-ups and hospital, vaccines, album, recipes and food, experts, as the seed mother at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CareJobsTest {
    /**
     * Matches a date of a four-digit year, a two-digit month and a two-digit day, each followed by
     * its Chinese unit character, so a month or day without a leading zero fails the match.
     */
    private static final String DAY = "\\d{4}年\\d{2}月\\d{2}日";

    /**
     * Runs before every test, so each one starts with a signed-in session; the due-date test signs
     * in again with its own account on top of this.
     */
    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    /**
     * Extras are read as key/value pairs, so open(X, "id", "6702", "flag", "list") puts id=6702
     * and flag=list (k takes 0, then 2). An odd count throws ArrayIndexOutOfBoundsException on the
     * last key. setup() takes the activity through create, start and resume, so its first requests
     * are already sent when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /**
     * Used with the intent a previous click started, so the new screen gets exactly the extras the
     * app itself put there.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * current layout does not hold it.
     */
    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the most recently shown dialog, which must be an AlertDialog.
     * Callers use it to accept a date picker's preset day, or the due-date screen's warning,
     * without choosing anything.
     */
    private static void confirmDate() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void checkUpDetailShowsItsItemsOpensOneAndKeepsThePlannedDay() throws Exception {
        PregCheckDetailAct2 act = open(PregCheckDetailAct2.class, "id", "6702", "flag", "list");
        // Waits for the name to arrive, since the page is filled only after its request returns.
        assertTrue(JobEnv.await(() -> "第二次产检".equals(text(act, R.id.vac_name))));
        // The first chip in the flow layout is the first check item. Its text is asserted before
        // it is tapped, so a wrong order fails here and not on the next screen.
        TextView item = (TextView) ((ViewGroup) act.findViewById(R.id.vac_prevention_flowLayout)).getChildAt(0);
        assertEquals("唐氏筛查", item.getText().toString());
        item.performClick();
        // The project page is built from the intent the tap started, so its title proves the
        // item's id was passed on.
        PregCheckProjectDetailAct project = open(PregCheckProjectDetailAct.class, JobEnv.started(PregCheckProjectDetailAct.class));
        assertTrue(JobEnv.await(() -> "唐氏筛查".equals(text(project, R.id.title_text_tv))));

        // The date row opens the picker, and confirmDate accepts whatever day the picker already
        // shows.
        act.findViewById(R.id.vac_jz_date_ll).performClick();
        confirmDate();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("修改时间成功")));
        // Read only after the success toast, so it holds the day the server accepted and not the
        // day shown before.
        String planned = text(act, R.id.vac_jz_date);
        assertTrue(planned.matches(DAY));
        // The second opening carries no flag extra, so the day it shows can only come from what
        // the server stored for id 6702.
        PregCheckDetailAct2 again = open(PregCheckDetailAct2.class, "id", "6702");
        assertTrue(JobEnv.await(() -> planned.equals(text(again, R.id.vac_jz_date))));
    }

    @Test
    public void checkScheduleListsEachCheckOnceInItsStage() throws Exception {
        PregCheckTimeListAct act = open(PregCheckTimeListAct.class);
        LinearLayout early = act.findViewById(R.id.early_ll), middle = act.findViewById(R.id.middle_ll), late = act.findViewById(R.id.late_ll);
        // Only the early stage is awaited, so the counts below assume the middle and late stages
        // are filled in the same pass.
        assertTrue(JobEnv.await(() -> early.getChildCount() > 1));
        // each stage's title, then its checks
        assertEquals("2 4 2", early.getChildCount() + " " + middle.getChildCount() + " " + late.getChildCount());
    }

    @Test
    public void calendarsShowTheDueDateAsTheirPickersParseIt() throws Exception {
        // Both screens are opened before either wait, so their requests run side by side.
        VaccineListAct vaccines = open(VaccineListAct.class);
        PregCheckTimeListAct2 checks = open(PregCheckTimeListAct2.class);
        assertTrue(JobEnv.await(() -> text(vaccines, R.id.birthdaydesc).matches("出生日期:" + DAY)));
        // The vaccine label has no space after the colon, while " *" here allows any number of
        // spaces after the check label's colon.
        assertTrue(JobEnv.await(() -> text(checks, R.id.birthdaydesc).matches("预产期: *" + DAY)));
    }

    @Test
    public void choosingACityListsItsHospitalsByArea() throws Exception {
        SelectHospitalAct act = open(SelectHospitalAct.class);
        // the city screen answers her choice
        ReflectionHelpers.callInstanceMethod(act, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 257),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("select_city_name", "北京")));
        // The hospital list is a private field, read by reflection because the test has no view id
        // for it. onActivityResult was called the same way, with request code 257 and a city name,
        // standing in for the city picker's answer.
        ExpandableListView lv = ReflectionHelpers.getField(act, "lv");
        // Waits until an adapter exists and has at least one group; before the city's answer the
        // adapter may be null.
        assertTrue(JobEnv.await(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() > 0));
        ExpandableListAdapter areas = lv.getExpandableListAdapter();
        assertEquals(2, areas.getGroupCount());
        // A null convertView and a throwaway parent make the adapter inflate a fresh row for area
        // 0, hospital 0.
        View first = areas.getChildView(0, 0, false, null, new FrameLayout(act));
        assertEquals("北京妇产医院", ((TextView) first.findViewById(R.id.hospital_name_tv)).getText().toString());
    }

    @Test
    public void hospitalPageIsSetAsHersWithTheSurveyAndShowsItsRoster() throws Exception {
        AboutHospitalAct act = open(AboutHospitalAct.class, "hospital_id", "7001");
        assertTrue(JobEnv.await(() -> "北京妇产医院".equals(text(act, R.id.hospital_name_tv))));
        // Cleared just before the tap, so the check below sees only what setting the hospital
        // produced.
        JobEnv.askedInClear().clear();
        act.findViewById(R.id.set_my_hospital_rl).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("产检医院设置成功")));
        assertFalse(JobEnv.askedInClear().contains("/preg/mch/hospitalset"));
        // Takes the intent started for the survey screen after the hospital is set; its value is
        // not used further.
        JobEnv.started(HospitalFromAct.class);
        // the server keeps her hospital, and its group now has her
        AboutHospitalAct again = open(AboutHospitalAct.class, "hospital_id", "7001");
        // The same button now reads as the hospital's group entry, which only shows once the
        // server holds her hospital.
        assertTrue(JobEnv.await(() -> "同医院产检群".equals(text(again, R.id.set_my_hospital_tv))));
        again.findViewById(R.id.set_my_hospital_rl).performClick();
        // The gid extra must be a positive integer; a missing or non-numeric value makes parseInt
        // throw.
        assertTrue(Integer.parseInt(JobEnv.started(com.lanravo.groupchat.GroupChatActivity.class).getStringExtra("gid")) > 0);

        again.findViewById(R.id.hospital_label_tv1).performClick();
        ExpertWorkListAct roster = open(ExpertWorkListAct.class, JobEnv.started(ExpertWorkListAct.class));
        ListView lv = roster.findViewById(R.id.lv_exp);
        // At least two experts must be listed; waiting on a non-null adapter first avoids a
        // NullPointerException while the list is still loading.
        assertTrue(JobEnv.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 2));
    }

    @Test
    public void aSurveyOfThreeChoicesShowsThemAndIsAnswered() throws Exception {
        // This is the server's own survey list, so changes to it affect every later test until
        // they are undone in finally.
        java.util.List<java.util.Map<String, Object>> surveys = JobEnv.serverColl("surveys");
        // A copy of every survey, taken before truncating, so finally can put the full list back.
        java.util.List<java.util.Map<String, Object>> all = new java.util.ArrayList<>(surveys);
        synchronized (JobEnv.liveServer()) {
            // Keeps only the first three surveys, locking the object JobEnv.liveServer returns
            // while the shared list changes. A list of fewer than three entries would make subList
            // throw IndexOutOfBoundsException.
            surveys.subList(3, surveys.size()).clear();
        }
        try {
            HospitalFromAct act = open(HospitalFromAct.class);
            assertTrue(JobEnv.await(() -> "医生推荐".equals(text(act, R.id.rb3)))); // crashed: a fourth choice read
            // With only three choices the fourth button must be hidden and not shown empty.
            assertEquals(View.GONE, act.findViewById(R.id.rb4).getVisibility());
            act.findViewById(R.id.rb3).performClick();
            act.findViewById(R.id.finish_tv).performClick();
            // Choosing the third answer and submitting must close the screen.
            assertTrue(act.isFinishing());
        } finally {
            // Restores the list under the same lock, even when an assertion above failed.
            synchronized (JobEnv.liveServer()) {
                surveys.clear();
                surveys.addAll(all);
            }
        }
    }

    @Test
    public void aNewPatientExperienceIsListedUnderItsHospitalWithItsDay() throws Exception {
        AboutHospitalAct hospital = open(AboutHospitalAct.class, "hospital_id", "7003");
        // the layout shows the same text before the page's answer comes: wait for the hospital itself
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(hospital, "hospital") != null
                && "发就医经验".equals(text(hospital, R.id.write_my_experience_tv))));
        // Tapping the write row starts the editor, whose intent carries the hospital to attach the
        // experience to.
        hospital.findViewById(R.id.write_my_experience_rl).performClick();
        PatientExpEditAct edit = open(PatientExpEditAct.class, JobEnv.started(PatientExpEditAct.class));
        ((RatingBar) edit.findViewById(R.id.rb_exp)).setRating(5);
        ((TextView) edit.findViewById(R.id.et_exp)).setText("海淀妇幼的护士很温柔");
        // Cleared right before saving, so the check after it sees only the save request.
        JobEnv.askedInClear().clear();
        edit.findViewById(R.id.btnRight).performClick();
        // Advances the main looper's clock by 600 ms, so tasks the save posted with a delay (such
        // as starting the list) run before JobEnv.started is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PatientExpListAct list = open(PatientExpListAct.class, JobEnv.started(PatientExpListAct.class));
        assertFalse(JobEnv.askedInClear().contains("/preg/experiencepatient/add"));
        ListView lv = list.findViewById(R.id.lv_exp);
        // Waits until the adapter has more items than its header and footer views, which means at
        // least one real experience row.
        assertTrue(JobEnv.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()));
        // With headers present the list's adapter counts them first, so position
        // getHeaderViewsCount() is the first experience row.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("海淀妇幼的护士很温柔", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The time must be digits in year-month-day hour:minute form, such as four digits, dash,
        // two, dash, two, then two and two joined by a colon.
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void aPictureWhoseHostCannotBeReachedEndsItsSpinnerWithAMessage() throws Exception {
        // a name the hosts file does not hold: as with no network, the download fails
        PictureViewerAct act = open(PictureViewerAct.class, "url", "http://img.unreachable.invalid/curriculum.jpg");
        // The failure toast shows the download's error reached the screen.
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("图片加载失败")));
        // The spinner must be hidden after the failure, not left running.
        assertEquals(View.GONE, act.findViewById(R.id.progress_ll).getVisibility());
    }

    @Test
    public void vaccineDetailFromPushShowsItsTextAndIsMarkedDone() throws Exception {
        // push type 79 opens the detail with flag "statistics"
        VaccineDetailAct act = open(VaccineDetailAct.class, "id", "6803", "flag", "statistics");
        // Waits for the name, since the detail is filled from the server answer for id 6803.
        assertTrue(JobEnv.await(() -> "乙肝疫苗".equals(text(act, R.id.vac_name))));
        assertEquals("乙型病毒性肝炎", text(act, R.id.vac_prevention));
        // Marking the vaccine done opens a date picker; confirmDate accepts its preset day.
        act.findViewById(R.id.vac_isdo).performClick();
        confirmDate();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("设置成功")));
        // Read after the success toast, so it holds the day the server accepted.
        String day = text(act, R.id.vac_jz_date);
        VaccineDetailAct again = open(VaccineDetailAct.class, "id", "6803");
        assertTrue(JobEnv.await(() -> day.equals(text(again, R.id.vac_jz_date))));
        // vaccineMode is the private model of the reopened page; is_do "1" shows the done mark was
        // stored, not only drawn.
        assertEquals("1", ((com.lanravo.entity.VaccineInfo) ReflectionHelpers.getField(again, "vaccineMode")).is_do);
    }

    @Test
    public void albumWeekShowsItsPhotosAndTheServerKeepsPublicLikeAndDelete() throws Exception {
        PregAlbumDetailAct act = open(PregAlbumDetailAct.class, "wid", "16", "uid", "1001");
        // The count label shows week 16 of user 1001 holds one photo before anything changes.
        assertTrue(JobEnv.await(() -> "共1张图片".equals(text(act, R.id.preg_album_num_tv))));
        // Makes the week public; its result is only checked after reopening, through is_public.
        act.findViewById(R.id.public_iv).performClick();
        GridView grid = act.findViewById(R.id.album_gridview);
        // A fresh grid cell for photo 0 is clicked, which starts the big-picture screen for it.
        grid.getAdapter().getView(0, null, grid).performClick();
        PregAlbumBigPictureAct big = open(PregAlbumBigPictureAct.class, JobEnv.started(PregAlbumBigPictureAct.class));
        big.findViewById(R.id.zan_iv).performClick();
        // The like count goes from none to 1 after one tap.
        assertTrue(JobEnv.await(() -> "1".equals(text(big, R.id.zan_num_tv))));
        PregAlbumDetailAct reopened = open(PregAlbumDetailAct.class, "wid", "16", "uid", "1001");
        // Waits on the private model, since the label alone would not show the public and like
        // flags.
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(reopened, "pregAlbumDetail") != null));
        PregAlbumDetail held = ReflectionHelpers.getField(reopened, "pregAlbumDetail");
        // Joined into one string so a failure shows all three values at once: is_public, the first
        // photo's is_like and its like_num, each expected to be 1.
        assertEquals("1 1 1", held.getIs_public() + " " + held.getPhotos().get(0).getIs_like() + " " + held.getPhotos().get(0).getLike_num());

        // Cleared before deleting, so the check covers only the delete request.
        JobEnv.askedInClear().clear();
        big.findViewById(R.id.delete_iv).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("删除成功")));
        assertFalse(JobEnv.askedInClear().contains("/preg/album/delPhoto"));
        PregAlbumDetailAct after = open(PregAlbumDetailAct.class, "wid", "16", "uid", "1001");
        // A fresh page shows the week now empty, so the delete reached the server.
        assertTrue(JobEnv.await(() -> "共0张图片".equals(text(after, R.id.preg_album_num_tv))));
    }

    @Test
    public void anUploadedPhotoIsStoredInItsWeekWithItsPicture() throws Exception {
        // The picture must be a real file on disk, since the upload reads the path it is given.
        File photo = File.createTempFile("bump", ".png");
        // The bytes decoded from the Base64 text are written as the photo's content.
        Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="));
        Images chosen = new Images();
        chosen.set_data(photo.getPath());
        App app = (App) RuntimeEnvironment.getApplication();
        // imageChose is the chosen-picture list kept on the App. It is emptied first so the upload
        // sends only this photo, and not pictures left there by an earlier test.
        app.imageChose.clear();
        app.imageChose.add(chosen);
        // Extras name the album screen as the caller, week 22 as the target and 0 for is_public.
        PregAlbumAddAct act = open(PregAlbumAddAct.class, "from", "PregAlbumAct", "week_id", "22", "is_public", "0");
        act.findViewById(R.id.upload_btn).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("您已上传成功1张照片")));
        // The upload starts the week's detail, and that intent is used so the same week is shown.
        PregAlbumDetailAct week = open(PregAlbumDetailAct.class, JobEnv.started(PregAlbumDetailAct.class));
        assertTrue(JobEnv.await(() -> "共1张图片".equals(text(week, R.id.preg_album_num_tv))));
        PregAlbumDetail held = ReflectionHelpers.getField(week, "pregAlbumDetail");
        // The stored picture address holds "/upload/", so the file went through the server upload
        // and not the local path.
        assertTrue(held.getPhotos().get(0).getPicture().contains("/upload/"));
    }

    @Test
    public void aRecordSentWithItsChosenPhotoShowsThePhotoInItsDetail() throws Exception {
        File photo = File.createTempFile("bump", ".png");
        Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="));
        // Passes one local path and null for every other argument; this call only starts the send
        // screen, whose intent is taken next.
        SendRecordActivity7550.startSendRecordActivity(RuntimeEnvironment.getApplication(), Arrays.asList(photo.getPath()), null, null, null, null, null, null, null);
        SendRecordActivity7550 send = open(SendRecordActivity7550.class, JobEnv.started(SendRecordActivity7550.class));
        ((TextView) send.findViewById(R.id.record_input)).setText("第一张B超");
        send.findViewById(R.id.record_btn).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("发布成功")));
        // The record id is the first entry of the server's record collection, which is taken to be
        // the one just sent.
        RecordDetailActivity detail = open(RecordDetailActivity.class, "record_id", String.valueOf(JobEnv.serverColl("record").get(0).get("id")));
        ListView rows = detail.findViewById(R.id.record_list);
        assertTrue(JobEnv.await(() -> rows.getAdapter().getCount() == 2)); // the text, then each photo
        // Row 1 is the first photo row, a Map whose picture value must hold "/upload/".
        assertTrue(String.valueOf(((Map<?, ?>) rows.getAdapter().getItem(1)).get("picture")).contains("/upload/"));
    }

    @Test
    public void aPhotoTakenBeforeHerWeekHasLoadedGoesToTheUploadToChooseItsAlbum() throws Exception {
        File photo = File.createTempFile("bump", ".png");
        Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="));
        App app = (App) RuntimeEnvironment.getApplication();
        app.imageChose.clear();
        Intent week = new Intent(app, PregAlbumDetailAct.class).putExtra("wid", "16").putExtra("uid", "1001");
        // Only create() runs, not setup(), so the week's detail request has not answered yet; this
        // is the state the test needs.
        PregAlbumDetailAct act = Robolectric.buildActivity(PregAlbumDetailAct.class, week).create().get();
        assertEquals(null, ReflectionHelpers.getField(act, "pregAlbumDetail")); // the week's detail has not come back yet
        // filePath is the private field the camera result is read from, set here because no camera
        // runs.
        ReflectionHelpers.setField(act, "filePath", photo.getPath()); // where the camera wrote her photo
        // The camera's answer is delivered by reflection with a null data intent; the photo is
        // read from filePath.
        ReflectionHelpers.callInstanceMethod(act, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, PregAlbumDetailAct.SELECT_PIC_FROM_CAMERA),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK), ReflectionHelpers.ClassParameter.from(Intent.class, null));
        PregAlbumAddAct add = open(PregAlbumAddAct.class, JobEnv.started(PregAlbumAddAct.class));
        // With no week known yet, the upload screen asks her to choose an album.
        assertEquals("请选择相册", text(add, R.id.week_tv));
        // The taken photo must be the only entry in the chosen list, which was emptied above.
        assertEquals(1, app.imageChose.size());
    }

    @Test
    public void cameraOpensWithAnOutputUriTheFrameworkAccepts() throws Exception {
        PregAlbumAct act = open(PregAlbumAct.class, "uid", "1001");
        act.findViewById(R.id.camera_btn).performClick();
        // The first tap opens the chooser; the second picks the camera.
        act.findViewById(R.id.select_camera_btn).performClick();
        // Pops the intent started for a result, so it fails if the camera was started some other
        // way.
        Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A content URI is required because newer Android versions throw FileUriExposedException
        // when a file: URI is passed to another app.
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void recipeShowsHowToMakeIt() throws Exception {
        RecipesDetailAct act = open(RecipesDetailAct.class, "id", "7502");
        // Waits for the method text, then checks the materials from the same answer without
        // waiting again.
        assertTrue(JobEnv.await(() -> text(act, R.id.recipes_method_tv).startsWith("鲈鱼洗净划刀")));
        assertTrue(text(act, R.id.recipes_material_tv).contains("鲈鱼1条"));
    }

    @Test
    public void foodTabListsFoodsAndAFoodOpensItsDetailAndExperiences() throws Exception {
        EatWhatAct eat = open(EatWhatAct.class);
        eat.findViewById(R.id.food_btn).performClick();
        // Runs pending main-looper tasks so the food tab's content exists before its grid is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView cates = eat.findViewById(R.id.food_fragment_grid);
        // The food tab must show exactly three categories.
        assertTrue(JobEnv.await(() -> cates.getAdapter().getCount() == 3));
        // Clicks category 0 with a fresh cell as the clicked view, position 0 and id 0.
        cates.performItemClick(cates.getAdapter().getView(0, null, cates), 0, 0);
        // The intent is taken before clearing the record, so the clear below covers only the list
        // screen's own requests.
        Intent started = JobEnv.started(FoodListAct.class);
        JobEnv.askedInClear().clear();
        FoodListAct foods = open(FoodListAct.class, started);
        ListView lv = foods.findViewById(R.id.lv);
        assertTrue(JobEnv.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()));
        assertFalse(JobEnv.askedInClear().contains("/preg/food/list"));
        int apple = lv.getHeaderViewsCount(); // the first food, below the pull-to-refresh header
        // The header count is both the position and the id, so the click lands on the first real
        // food.
        lv.performItemClick(lv.getAdapter().getView(apple, null, lv), apple, apple);
        FoodDetailAct detail = open(FoodDetailAct.class, JobEnv.started(FoodDetailAct.class));
        assertTrue(JobEnv.await(() -> "苹果".equals(text(detail, R.id.title_tv))));
        // The pregnancy advice must begin with the suitable-to-eat wording.
        assertTrue(text(detail, R.id.food_detail_preg_tv).startsWith("孕妇：宜吃"));
        detail.findViewById(R.id.food_detail_exp_btn).performClick();
        // Cleared after the tap and before the experiences screen opens, so the check covers only
        // that screen's requests.
        JobEnv.askedInClear().clear();
        FoodExperienceListAct exps = open(FoodExperienceListAct.class, JobEnv.started(FoodExperienceListAct.class));
        ListView rows = exps.findViewById(R.id.lv);
        assertTrue(JobEnv.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()));
        assertFalse(JobEnv.askedInClear().contains("/preg/food/listExp"));
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // The first experience row's time must have the year-month-day hour:minute form.
        assertTrue(((TextView) row.findViewById(R.id.time_tv)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void complementaryFoodRankingListsTopicsMostPopularFirst() throws Exception {
        AssistedFoodTopActivity act = open(AssistedFoodTopActivity.class);
        // The ranking list is read from the private field wclTopList.
        com.lanravo.MaMaHelp.base.ui.WrapContentListView lv = ReflectionHelpers.getField(act, "wclTopList");
        // The ranking must hold exactly two topics.
        assertTrue(JobEnv.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        // The first item must be the most popular topic, which shows the order the list keeps.
        assertEquals("宝宝第一口辅食：高铁米粉怎么调", ((com.prirerix.home.main.assistedfood.IAssistedFoodTopListBean) lv.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void expertPageThatFailedToLoadTakesTheFavouriteTap() throws Exception {
        // an expert page the server no longer has: her favourite tap, with the favourite state unknown, changes nothing
        ExpertIntroductionAct act = open(ExpertIntroductionAct.class, "id", "4999");
        // The not-found toast shows the load failed before any tap.
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("内容不存在或已删除")));
        act.findViewById(R.id.right_btn).performClick();
        // The favourite tap comes after the right button and with no expert loaded.
        act.findViewById(R.id.collection_ll).performClick();
        // Runs anything the two taps posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must stay open, and has_collect must stay null because the favourite state
        // was never known.
        assertTrue(!act.isFinishing() && ReflectionHelpers.getField(act, "has_collect") == null);
    }

    @Test
    public void askingAnExpertFromHerFollowListCostsTheBeansShown() throws Exception {
        // the follow list names the expert by her uid
        ExpertIntroductionAct act = open(ExpertIntroductionAct.class, "id", "1003");
        // Waits for the private coinInfo JSON, which holds her bean balance.
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(act, "coinInfo") != null));
        // optLong gives 0 when "coin" is absent, so a missing balance reads as 0 and not as an
        // error.
        long coins = ((org.json.JSONObject) ReflectionHelpers.getField(act, "coinInfo")).optLong("coin");
        // The first topic row's time view, checked for the year-month-day hour:minute form.
        TextView topicTime = ((ViewGroup) act.findViewById(R.id.topic_content_ll)).getChildAt(0).findViewById(R.id.time_tv);
        assertTrue(topicTime.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        act.findViewById(R.id.ask_question_tv).performClick();
        // The cost is shown in the newest alert dialog, whose views come from its own window.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("向专家咨询需要10个辣豆哦,亲,继续吗?", ((TextView) ask.getWindow().findViewById(R.id.message)).getText().toString());
        // Continuing starts the posting screen.
        ask.getWindow().findViewById(R.id.continue_btn).performClick();
        PostingAct post = open(PostingAct.class, JobEnv.started(PostingAct.class));
        // Waits for topNewExperts to arrive before filling the form, so the post is not sent
        // before that data has loaded.
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(post, "topNewExperts") != null));
        ((TextView) post.findViewById(R.id.title_et)).setText("孕24周糖耐没过怎么办");
        ((TextView) post.findViewById(R.id.content_et)).setText("一小时血糖10.5，需要复查吗？");
        // Sends the title and content typed above.
        post.findViewById(R.id.confirm_btn).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("发表成功")));
        // The balance is read back on another expert page, id 4001.
        ExpertIntroductionAct after = open(ExpertIntroductionAct.class, "id", "4001");
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(after, "coinInfo") != null));
        // The balance must drop by exactly 10: 50 beans before would leave 40.
        assertEquals(coins - 10, ((org.json.JSONObject) ReflectionHelpers.getField(after, "coinInfo")).optLong("coin"));
    }

    @Test
    public void dueDateSavedFromTheCheckUpsReturnsToThem() throws Exception {
        // A separate account is used for this flow.
        JobEnv.login("13800000013", "123456");
        open(PregCheckTimeListAct2.class).findViewById(R.id.edit_baby_info).performClick();
        SelectEdoAct edo = open(SelectEdoAct.class, JobEnv.started(SelectEdoAct.class));
        // The confirm tap raises the warning dialog before any saving.
        edo.findViewById(R.id.confirm_btn).performClick();
        confirmDate(); // her records are cleared: go on
        // Waits until the due-date screen closes itself.
        assertTrue(JobEnv.await(edo::isFinishing));
        // The screen must close with result code 200.
        assertEquals(200, shadowOf(edo).getResultCode());
    }
}
