/*
 * Tests the topic screens while signed in through JobEnv, reading the activities' private fields
 * through ReflectionHelpers. openTopic runs before each test and leaves act and all, the current
 * tab fragment, showing seed topic 2001. Robolectric only records the activities a click starts,
 * so the tests read those intents with JobEnv.started and build the activities themselves. Results
 * are checked through toasts, list adapters and JobEnv.fetch calls to the server.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.MaMaHelp.EssenceTopicActivity;
import com.lanravo.MaMaHelp.base.model.TopicDetailCommentsItem;
import com.lanravo.adapter.EssenceTopicAdapter;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.domain.DataEssenceTopic;
import com.lanravo.lib_topic.model.ReplyTopicParam;
import com.lanravo.mallLib.MaMaHelp.domain.ShareContent;
import com.lanravo.pregnancypartner.JobEnv;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.ShareToFriendsAct;
import com.lanravo.pregnancypartner.TopicListAct;

import org.json.JSONObject;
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

/** Topic detail (read, favourite, reply), topic lists, post types, drafts, and sharing a topic, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    /**
     * The topic detail activity that openTopic builds for each test.
     */
    private TopicDetailActivity act;
    /**
     * The fragment read from the activity's currentTabFragment field. The detail, favourite and
     * reply tests read its views.
     */
    private TopicDetailBaseFragment all;

    /** Opens seed topic 2001 with the extras TopicDetailActivity.startTopicDetailAct(ctx, "2001", 1) gives, and waits for its title. */
    @Before
    public void openTopic() throws Exception {
        JobEnv.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("tid", "2001").putExtra("floorNum", 0).putExtra("source_from", "1_2").putExtra("from", 1);
        act = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // The fragment is read right after setup, while its title fills asynchronously, which is
        // why the await below polls the field.
        all = ReflectionHelpers.getField(act, "currentTabFragment");
        assertTrue(JobEnv.await(() -> {
            TextView title = ReflectionHelpers.getField(all, "tvTopicTitle"); // set once the detail is parsed
            return title != null && title.getText().toString().contains("胎动越来越明显");
        }));
    }

    @Test
    public void topicDetailShowsTopicAndFavouritesIt() throws Exception {
        // Once the favourite request completes, the button's tag becomes Integer 1.
        View fav = ReflectionHelpers.getField(all, "ivCollection");
        fav.performClick();
        assertTrue(JobEnv.await(() -> Integer.valueOf(1).equals(fav.getTag())));
    }

    @Test
    public void shareMenuSendsTopicToFriendOrReportsWeChatMissing() throws Exception {
        ((View) ReflectionHelpers.getField(act, "ivShare")).performClick();
        // The share menu is whichever dialog was shown last.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.share_to_lmb_friend).performClick();
        // The started intent carries a ShareContent extra, whose id and title must match the open
        // topic.
        Intent next = JobEnv.started(ShareToFriendsAct.class);
        ShareContent content = (ShareContent) next.getSerializableExtra("shareContent");
        assertEquals("2001", content.id);
        assertTrue(content.title.contains("胎动越来越明显"));

        // WeChat's stand-in reports the app missing
        ((View) ReflectionHelpers.getField(act, "ivShare")).performClick();
        // The share menu is opened again, and the other share item is chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_wx_friend).performClick();
        assertEquals("您还未安装微信", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Scans every adapter row for a comment item whose content equals the text exactly. Rows of
     * other types are skipped.
     */
    private static boolean lists(android.widget.ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TopicDetailCommentsItem && content.equals(((TopicDetailCommentsItem) item).content)) return true;
        }
        return false;
    }

    /**
     * Builds the reply screen from the given intent, types the text, sends it and waits until the
     * screen finishes. The activity is returned so callers can read its result intent.
     */
    private static ReplyTopicActivity reply(Intent request, String text) throws Exception {
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class, request).setup().get();
        ((EditText) reply.findViewById(R.id.lmb_reply_content)).setText(text);
        ((View) ReflectionHelpers.getField(reply, "mTvSend")).performClick();
        assertTrue(JobEnv.await(reply::isFinishing));
        return reply;
    }

    @Test
    public void replyShowsUnderTheTopic() throws Exception {
        android.widget.ListView list = ReflectionHelpers.getField(all, "lvAllTopicFragment");
        // The seed comment must be listed before replying, which shows that the comment list has
        // loaded.
        assertTrue(JobEnv.await(() -> lists(list, "我也是，晚上九点以后最活跃！")));
        ((View) ReflectionHelpers.getField(all, "etReply")).performClick();
        // The same request intent is used to build the reply screen and to deliver its result.
        Intent request = JobEnv.started(ReplyTopicActivity.class);
        ReplyTopicActivity reply = reply(request, "我二十周时也是晚上动得最多");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The result is handed to the topic activity by hand, as it would return from the reply
        // screen. The fragment must then list the new comment.
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        assertTrue(JobEnv.await(() -> lists(list, "我二十周时也是晚上动得最多")));
    }

    @Test
    public void replyToAnotherMothersTopicNotifiesHer() throws Exception {
        // A session token for a second account, used to read her notices.
        String tangtang = JobEnv.session("13800000002", "654321");
        // The reply screen gets only a param extra, with tid 2003 and bid 3003, and no topic
        // screen is involved.
        ReplyTopicParam param = new ReplyTopicParam();
        param.tid = "2003";
        param.bid = "3003";
        reply(new Intent(RuntimeEnvironment.getApplication(), ReplyTopicActivity.class).putExtra("param", param), "我每天喝两杯牛奶");
        // The first notice in her list must carry this reply's tid and text.
        JSONObject notice = JobEnv.fetch("/preg/notify", tangtang).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("2003", notice.getJSONObject("act_data").getString("tid"));
        assertEquals("我每天喝两杯牛奶", notice.getJSONObject("act_data").getString("content"));
    }

    @Test
    public void essenceListHoldsOnlyEssenceTopicsAndTopicListFills() throws Exception {
        EssenceTopicActivity essence = Robolectric.buildActivity(EssenceTopicActivity.class).setup().get();
        EssenceTopicAdapter adapter = ReflectionHelpers.getField(essence, "mAdapter");
        // Waits until the essence adapter's data list is filled.
        assertTrue(JobEnv.await(() -> !adapter.mDataList.isEmpty()));
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Object t : adapter.mDataList) ids.add(((DataEssenceTopic.EssenceTopic) t).id);
        // Topics 2002 and 2005 must be listed, and 2001 must not.
        assertTrue(ids.contains("2002") && ids.contains("2005") && !ids.contains("2001"));

        TopicListAct topics = Robolectric.buildActivity(TopicListAct.class).setup().get();
        android.widget.BaseAdapter rows = ReflectionHelpers.getField(topics, "topicListAdapter");
        // The topic list screen must fill to at least five rows.
        assertTrue(JobEnv.await(() -> rows.getCount() >= 5));
    }

    @Test
    public void productPostIsReachedByChoosingItsType() throws Exception {
        AppManagerWrapper.getInstance().getAppManger().selectSendTopicTypeActivity(act);
        // The type picker is built from the intent that the call above started.
        SelectTopicTypeActivity types = Robolectric.buildActivity(SelectTopicTypeDialogList.class, JobEnv.started(SelectTopicTypeDialogList.class)).setup().get();
        android.widget.ListView list = types.findViewById(R.id.record_list);
        // Row 1 holds the product-post label.
        assertEquals("晒宝贝（附商品）", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        // Choosing that row must start SendTopicLotusActivity and finish the picker.
        JobEnv.started(SendTopicLotusActivity.class);
        assertTrue(types.isFinishing());
    }

    @Test
    public void sentTopicToastsThatItIsPosted() throws Exception {
        SendTopicLotusActivity post = Robolectric.buildActivity(SendTopicLotusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendTopicLotusActivity.class).putExtra("bid", "3001")).setup().get();
        ((EditText) ReflectionHelpers.getField(post, "mTopicTitle")).setText("晒晒待产包");
        ((EditText) ReflectionHelpers.getField(post, "mContent")).setText("产妇卫生巾、哺乳文胸都备好了");
        // The post is sent through the title bar's right text, reached by calling
        // getTitleHeaderBar reflectively.
        ReflectionHelpers.<com.lanravo.widget.TitleHeaderBar>callInstanceMethod(post, "getTitleHeaderBar").getRightText().performClick();
        assertTrue(JobEnv.await(post::isFinishing));
        // Once the screen finishes, the latest toast must be the posted message.
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedDraftIsListedAndReopens() throws Exception {
        org.robolectric.android.controller.ActivityController<SendTopicLotusActivity> post = Robolectric.buildActivity(SendTopicLotusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendTopicLotusActivity.class).putExtra("bid", "3001")).setup();
        ((EditText) ReflectionHelpers.getField(post.get(), "mTopicTitle")).setText("待产包清单");
        // Pausing and stopping the screen with a title typed must leave exactly one draft.
        post.pause().stop();
        assertEquals(1, AppManagerWrapper.getInstance().getAppManger().getDraftCount(act));
        com.lanravo.draft.DraftListFragment drafts = com.lanravo.draft.DraftListFragment.newInstance(0);
        // The draft list fragment is hosted in a separate activity. commitNow makes its view
        // available immediately.
        Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, drafts).commitNow();
        android.widget.ListView list = drafts.getView().findViewById(R.id.record_list);
        // The first row's text starts with the draft's title.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("待产包清单"));
        shadowOf(list).performItemClick(0);
        // Clicking the row starts the post screen again. It is built from that intent to check
        // that the title is restored.
        SendTopicLotusActivity again = Robolectric.buildActivity(SendTopicLotusActivity.class, JobEnv.started(SendTopicLotusActivity.class)).setup().get();
        assertEquals("待产包清单", ((EditText) ReflectionHelpers.getField(again, "mTopicTitle")).getText().toString());
    }
}
