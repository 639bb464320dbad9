package com.lanravo.MaMaHelp.lib_topic;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.domain.ShareContent;
import com.lanravo.pregnancypartner.JobEnv;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.ShareToFriendsAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 (topic detail: read, favourite) and 27 (share a topic) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    private TopicDetailActivity act;
    private TopicDetailBaseFragment all;

    /** Opens seed topic 2001 with the extras TopicDetailActivity.startTopicDetailAct(ctx, "2001", 1) gives, and waits for its title. */
    @Before
    public void openTopic() throws Exception {
        JobEnv.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("tid", "2001").putExtra("floorNum", 0).putExtra("source_from", "1_2").putExtra("from", 1);
        act = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        all = ReflectionHelpers.getField(act, "currentTabFragment");
        assertTrue(JobEnv.await(() -> {
            TextView title = ReflectionHelpers.getField(all, "tvTopicTitle"); // set once the detail is parsed
            return title != null && title.getText().toString().contains("胎动越来越明显");
        }));
    }

    @Test
    public void topicDetailShowsTopicAndFavouritesIt() throws Exception {
        View fav = ReflectionHelpers.getField(all, "ivCollection");
        fav.performClick();
        assertTrue(JobEnv.await(() -> Integer.valueOf(1).equals(fav.getTag())));
    }

    @Test
    public void shareMenuSendsTopicToFriendOrReportsWeChatMissing() throws Exception {
        ((View) ReflectionHelpers.getField(act, "ivShare")).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.share_to_lmb_friend).performClick();
        Intent next = JobEnv.started(ShareToFriendsAct.class);
        ShareContent content = (ShareContent) next.getSerializableExtra("shareContent");
        assertEquals("2001", content.id);
        assertTrue(content.title.contains("胎动越来越明显"));

        // WeChat's stand-in reports the app missing
        ((View) ReflectionHelpers.getField(act, "ivShare")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_wx_friend).performClick();
        assertEquals("您还未安装微信", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
