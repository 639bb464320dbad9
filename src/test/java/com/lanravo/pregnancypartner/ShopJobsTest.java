package com.lanravo.pregnancypartner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.entity.WeeklyTask;
import com.prirerix.home.member.course.pay.CoursePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 (weekly tasks), 21 (course payment, answered unpaid by the stand-in) and 23 (video), signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    /** The task row in the given list whose title (open tasks: content_tv, done ones: title_tv) is the title, or null. */
    private static View row(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.content_tv, R.id.title_tv}) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void weeklyTaskTickedDoneMovesToCompleted() throws Exception {
        WeeklyTaskAct act = Robolectric.buildActivity(WeeklyTaskAct.class,
                new Intent(RuntimeEnvironment.getApplication(), WeeklyTaskAct.class).putExtra("week", "20")).setup().get();
        assertTrue("no open tasks; week " + ReflectionHelpers.getField(act, "week"), JobEnv.await(() -> {
            List<WeeklyTask> undo = ReflectionHelpers.getField(act, "undo");
            return undo != null && !undo.isEmpty();
        }));
        String title = ReflectionHelpers.<List<WeeklyTask>>getField(act, "undo").get(0).getTitle();
        ViewGroup open = act.findViewById(R.id.no_complete_ll), done = act.findViewById(R.id.complete_ll);
        row(open, title).findViewById(R.id.round_tick_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        assertTrue(JobEnv.await(() -> row(done, title) != null));
        assertNull(row(open, title));
    }

    @Test
    public void coursePaymentStandInAnswersUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePayActivity.class).putExtra("courseId", "8001").putExtra("mFrom", "test");
        CoursePayActivity act = Robolectric.buildActivity(CoursePayActivity.class, intent).setup().get();
        ViewGroup payTypes = act.findViewById(R.id.ll_pay_type);
        assertTrue(JobEnv.await(() -> payTypes.getChildCount() > 0));
        act.findViewById(R.id.tv_pay_confirm).performClick();
        assertTrue(JobEnv.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_content) != null
                    && "支付失败 请重新尝试".contentEquals(((TextView) d.findViewById(R.id.tv_content)).getText());
        }));
        for (Intent started; (started = shadowOf(act).getNextStartedActivity()) != null; )
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().endsWith("OrderDetailAct"));
    }

    @Test
    public void videoPlayerLoadsVideoAndItsTitle() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerAct.class).putExtra("id", "7601").putExtra("title", "视频");
        VideoPlayerAct act = Robolectric.buildActivity(VideoPlayerAct.class, i).setup().get();
        TextView title = ReflectionHelpers.getField(act, "title_txt");
        assertTrue(JobEnv.await(() -> "孕期瑜伽入门".contentEquals(title.getText())));
        assertEquals("http://media.example/video/7601.mp4", ReflectionHelpers.getField(act, "path"));
    }
}
