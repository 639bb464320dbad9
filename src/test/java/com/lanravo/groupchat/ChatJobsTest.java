/*
 * Tests group chat and private messages while signed in by JobEnv.login before each test. The
 * socket tests pair the app with a second account: peer opens a socket.io client on the chat host
 * with her session and queues every "pub" event, and received searches that queue by text. Other
 * tests build an activity, wait for its list, dialog or toast, and then check the server's state
 * through JobEnv.fetch and serverColl. Some also check which request paths were made, through
 * JobEnv.askedInClear, after clearing it first.
 */
package com.lanravo.groupchat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.SocketIORequest;
import com.lanravo.db.dao.SecretChatMsgDao;
import com.lanravo.fragment.GroupDetailNotJoinFragment;
import com.lanravo.groupchat.entity.GroupChatMsgDb;
import com.lanravo.pregnancypartner.JobEnv;
import com.lanravo.pregnancypartner.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group chat (a group's page, apply to join, chat, its lists) and private messages (the conversation list), signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    /**
     * Opens the private chat screen for the given uid, with a fixed nickname, source "60" and an
     * empty asker_uid.
     */
    private static SendSecretSmsNew chatWith(String uid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SendSecretSmsNew.class)
                .putExtra("uid", uid).putExtra("nickname", "糖糖妈").putExtra("source", "60").putExtra("asker_uid", "");
        return Robolectric.buildActivity(SendSecretSmsNew.class, i).setup().get();
    }

    @Test
    public void groupNotJoinedShowsGroupAndAppliesToJoin() throws Exception {
        GroupDetailAct act = Robolectric.buildActivity(GroupDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupDetailAct.class).putExtra("gid", "3003")).setup().get();
        // Waits until the not-joined fragment fills frame_layout before its views are read.
        assertTrue(JobEnv.await(() -> act.getSupportFragmentManager().findFragmentById(com.lanravo.MaMaMall.R.id.frame_layout) instanceof GroupDetailNotJoinFragment));
        assertEquals("孕期饮食营养帮", ((TextView) act.findViewById(R.id.group_name_tv)).getText().toString());
        act.findViewById(R.id.join_group_btn).performClick();
        // The join button shows a confirmation dialog, which is accepted.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("加群请求已发送成功，请等候群主/管理员验证...")));
    }

    /** The other side: a socket.io client of the chat server signed in with her session, keeping what she receives. */
    private static BlockingQueue<JSONObject> peer(String session, SocketIOClient[] client) throws Exception {
        // The client's callback fills this queue off the test thread, and received drains it from
        // the test thread.
        BlockingQueue<JSONObject> got = new LinkedBlockingQueue<>();
        // The session is passed as t_skey, so the chat server sees her signed in.
        SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), new SocketIORequest(com.lanravo.base.BaseDefine.group_chat_host, "", "t_skey=" + session),
                (ex, c) -> {
                    // Storing the client in the one-element array lets the caller emit through it
                    // later, and also signals that the connection is ready.
                    client[0] = c;
                    // The first argument of every "pub" event is queued.
                    c.on("pub", (args, ack) -> got.add(args.optJSONObject(0)));
                });
        // Waits until the connect callback has stored the client.
        assertTrue(JobEnv.await(() -> client[0] != null));
        return got;
    }

    /** The first message she receives with this text (what she was sent before she connected comes first). */
    private static JSONObject received(BlockingQueue<JSONObject> got, String text) throws Exception {
        // Each await round drains the queue, dropping messages with other texts, until a match is
        // found or the queue is empty. The result is null if no match arrives in time.
        JSONObject[] item = new JSONObject[1];
        JobEnv.await(() -> {
            for (JSONObject x; item[0] == null && (x = got.poll()) != null; ) if (text.equals(x.optJSONObject("data").optString("text"))) item[0] = x;
            return item[0] != null;
        });
        return item[0];
    }

    @Test
    public void groupMessageReachesTheOtherMemberAndHersShows() throws Exception {
        SocketIOClient[] tangtang = new SocketIOClient[1];
        // She connects before the app sends, so she is listening when the message is published.
        BlockingQueue<JSONObject> got = peer(JobEnv.session("13800000002", "654321"), tangtang);
        GroupChatActivity act = Robolectric.buildActivity(GroupChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class)
                .putExtra("gid", "3001").putExtra("groupTitle", "孕中期妈妈帮")).setup().get();
        // App.mclient is set once the app's socket has connected. Sending only after that ensures
        // the message reaches the server.
        assertTrue(JobEnv.await(() -> ((com.lanravo.pregnancypartner.App) act.getApplication()).mclient != null));
        ((EditText) act.findViewById(R.id.chat_act_input)).setText("大家晚上好");
        act.findViewById(R.id.chat_act_send).performClick();
        // She must receive the message under gid 3001, sent by uid 1001, the signed-in user.
        JSONObject item = received(got, "大家晚上好");
        assertEquals("3001", item.getString("gid"));
        assertEquals("1001", item.getJSONObject("data").getString("uid"));

        // She publishes a reply in the same shape the app's message arrived in.
        JSONObject data = new JSONObject().put("mtype", "100").put("text", "晚上好呀").put("ctt", "").put("uname", "糖糖妈").put("cid", "1").put("gid", "3001");
        tangtang[0].emit("pub", new JSONArray().put(new JSONObject().put("gid", "3001").put("data", data)));
        ListView list = act.findViewById(R.id.chat_act_list);
        // Data rows are the adapter count minus headers and footers. Two rows means the app's own
        // message plus her reply.
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        // The last data row sits just before the footers and must hold her text.
        assertEquals("晚上好呀", ((com.lanravo.groupchat.entity.GroupChatMsg) list.getAdapter().getItem(list.getAdapter().getCount() - 1 - list.getFooterViewsCount())).getText());
    }

    @Test
    public void privateMessageIsShownStoredAndReachesThePeer() throws Exception {
        SocketIOClient[] tangtang = new SocketIOClient[1];
        BlockingQueue<JSONObject> got = peer(JobEnv.session("13800000002", "654321"), tangtang);
        SendSecretSmsNew act = chatWith("1002");
        // Same readiness wait as in the group test, this time through the activity's app field.
        assertTrue(JobEnv.await(() -> act.app.mclient != null));
        ((EditText) act.findViewById(R.id.chat_act_input)).setText("你好，糖糖妈");
        act.findViewById(R.id.chat_act_send).performClick();
        ListView list = act.findViewById(R.id.chat_act_list);
        // Sending must show exactly one data row.
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        SecretChatMsgDao dao = new SecretChatMsgDao(act);
        // The message must also be stored under the same findAll arguments.
        assertTrue(JobEnv.await(() -> !dao.findAll("1001", 0, "1002").isEmpty()));
        List<GroupChatMsgDb> stored = dao.findAll("1001", 0, "1002");
        assertEquals("你好，糖糖妈", stored.get(0).getText());
        // The input box must be cleared after the send.
        assertEquals("", ((EditText) act.findViewById(R.id.chat_act_input)).getText().toString());
        // her chat with the mother is keyed by the mother's uid
        assertEquals("1001", received(got, "你好，糖糖妈").getString("gid"));
    }

    @Test
    public void privateMessageToOneselfOrNobodyIsRefused() throws Exception {
        SendSecretSmsNew self = chatWith("1001");
        // Opening a chat with the signed-in user's own uid shows a refusal dialog during setup.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不能给自己发私信", org.robolectric.Shadows.shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive click lets the finish it triggers run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(self.isFinishing());

        chatWith("");
        // An empty uid gets a different refusal message.
        assertEquals("该用户不存在", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void membersAdminsNearbyGroupsAndSystemMessagesFill() throws Exception {
        GroupChatMembers members = Robolectric.buildActivity(GroupChatMembers.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatMembers.class).putExtra("gid", "3001")).setup().get();
        // The test holds the list object read at setup, so the await sees rows only if the
        // activity fills that same list.
        List<java.util.HashMap<String, Object>> rows = ReflectionHelpers.getField(members, "al");
        assertTrue(JobEnv.await(() -> rows.size() == 2));
        assertEquals("http://img1.media.example/pic/face1001.png", rows.get(0).get("headicon"));

        GroupChatAdmin admins = Robolectric.buildActivity(GroupChatAdmin.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatAdmin.class).putExtra("gid", "3002")).setup().get();
        List<java.util.HashMap<String, Object>> admin = ReflectionHelpers.getField(admins, "al");
        assertTrue(JobEnv.await(() -> admin.size() == 1));
        assertEquals("糖糖妈", admin.get(0).get("nickname"));

        com.lanravo.pregnancypartner.NearByGroupAct near = Robolectric.buildActivity(com.lanravo.pregnancypartner.NearByGroupAct.class).setup().get();
        // groupList is read again on each poll because it can be null or replaced.
        assertTrue(JobEnv.await(() -> ReflectionHelpers.<List<?>>getField(near, "groupList") != null && ReflectionHelpers.<List<?>>getField(near, "groupList").size() >= 4)); // the seed's four, and any group made since (a hospital's)

        // the invitation to a group: accepting it makes the mother a member
        JobEnv.askedInClear().clear();
        GroupChatSysMsgActivity sys = Robolectric.buildActivity(GroupChatSysMsgActivity.class).setup().get();
        List<com.lanravo.groupchat.entity.NoticeList> notices = ReflectionHelpers.getField(sys, "noticeLists");
        assertTrue(JobEnv.await(() -> notices.size() == 1));
        // Once the notices have loaded, /notice/list must not be among the recorded paths.
        assertFalse(JobEnv.askedInClear().contains("/notice/list"));
        assertEquals("6301", notices.get(0).getNid());
        // Accepting notice 6301 with "1" must return true. The server must then report her as
        // joined to group 10311.
        assertTrue(sys.noticeProc("6301", "1"));
        // The status request uses the session stored in preferences at login.
        assertTrue(JobEnv.fetch("/user/status?gid=10311", JobEnv.prefs().getString("loginUser_t_skey", "")).getJSONObject("data").getString("isjoin").equals("1"));
    }

    /** Choosing a group's admin (GroupChatSettingAdmin) lists its members. */
    @Test
    public void adminChoiceListsTheGroupsMembers() throws Exception {
        // The recorded paths are emptied so the check below covers only the admin-choice screen.
        JobEnv.askedInClear().clear();
        GroupChatSettingAdmin choice = Robolectric.buildActivity(GroupChatSettingAdmin.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatSettingAdmin.class).putExtra("gid", "3001")).setup().get();
        List<java.util.HashMap<String, Object>> rows = ReflectionHelpers.getField(choice, "al");
        assertTrue(JobEnv.await(() -> rows.size() == 2));
        // The members must have loaded without /group/members among the recorded paths.
        assertFalse(JobEnv.askedInClear().contains("/group/members"));
    }

    /** Inviting friends to a group (InvitefriendsAct): the follows tab lists whom she follows. */
    @Test
    public void inviteFriendsListsHerFollows() throws Exception {
        InvitefriendsAct invite = Robolectric.buildActivity(InvitefriendsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitefriendsAct.class).putExtra("gid", "3001")).setup().get();
        Object history = ReflectionHelpers.getField(invite, "historyFragment");
        // Waits until the history tab has loaded and its progress overlay is gone, so the tap
        // below is not swallowed.
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(history, "historyArray") != null
                && invite.findViewById(R.id.progress_ll).getVisibility() == View.GONE)); // the history tab has loaded: its overlay takes every touch while loading
        JobEnv.askedInClear().clear();
        JobEnv.tap(invite.findViewById(R.id.attention_btn));
        assertTrue(JobEnv.await(() -> {
            // attentionFragment is read on each poll, and the test waits for at least one data
            // row.
            ListView rows = ReflectionHelpers.<android.support.v4.app.Fragment>getField(invite, "attentionFragment").getView().findViewById(R.id.lv);
            return rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        }));
        // The follows list must have filled without /preg/home/listFollows among the recorded
        // paths.
        assertFalse(JobEnv.askedInClear().contains("/preg/home/listFollows"));
    }

    @Test
    public void newsTabListsAPrivateConversationThatOpensTheChat() throws Exception {
        String tangtang = JobEnv.session("13800000002", "654321");
        // The message names gid 1001, the signed-in user's uid, in the same way the private chat
        // test's peer saw it keyed.
        String msg = new JSONObject().put("gid", "1001").put("type", "1").put("data",
                new JSONObject().put("mtype", "100").put("text", "周末一起去产检吗").put("ctt", "").put("uname", "糖糖妈").put("cid", "1")).toString();
        // The JSON is URL-encoded in UTF-8 and sent from her session to /msg/share with type=2.
        JobEnv.fetch("/msg/share?type=2&msg=" + java.net.URLEncoder.encode(msg, "UTF-8"), tangtang);
        com.lanravo.pregnancypartner.MainAct main = Robolectric.buildActivity(com.lanravo.pregnancypartner.MainAct.class).setup().get();
        main.findViewById(R.id.news_rl).performClick();
        assertTrue(JobEnv.await(() -> main.findViewById(R.id.lmb_news_tab_message) != null));
        // The messages tab exists only after the news tab opens, hence the wait before clicking
        // it.
        main.findViewById(R.id.lmb_news_tab_message).performClick();
        // conversations returns null until the list has rows, so this wait also waits for the
        // data.
        assertTrue(JobEnv.await(() -> conversations(main.getWindow().getDecorView()) != null));
        ListView rows = conversations(main.getWindow().getDecorView());
        com.lanravo.entity.MessagePrivate her = (com.lanravo.entity.MessagePrivate) rows.getAdapter().getItem(0);
        assertEquals("糖糖妈", her.getTitle());
        assertEquals("周末一起去产检吗", her.getContent());
        // The row's own view handles the click. It must open the chat with the sender's uid, 1002.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertEquals("1002", JobEnv.started(SendSecretSmsNew.class).getStringExtra("uid"));
    }

    /** The group's chat history (GroupChatMsgHistoryActivity): clear, then cancel in the confirmation, keeps her stored history. */
    @Test
    public void clearHistoryCancelledKeepsTheStoredMessages() throws Exception {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class)
                .putExtra("gid", "3001").putExtra("groupTitle", "孕中期妈妈帮")).setup().get();
        ((EditText) chat.findViewById(R.id.chat_act_input)).setText("记得带产检本");
        chat.findViewById(R.id.chat_act_send).performClick();
        com.lanravo.db.dao.GroupChatMsgDao dao = new com.lanravo.db.dao.GroupChatMsgDao(chat);
        // The own message must be stored once for user 1001 in group 3001 before the history
        // screen opens.
        assertTrue(JobEnv.await(() -> dao.getCount("1001", "3001") == 1));
        GroupChatMsgHistoryActivity history = Robolectric.buildActivity(GroupChatMsgHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatMsgHistoryActivity.class).putExtra("gid", "3001").putExtra("type", "1")).setup().get();
        JobEnv.tap(history.findViewById(R.id.group_chat_clear_btn));
        // The negative button cancels the dialog, so the stored count stays at 1.
        JobEnv.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)); // 取消
        assertEquals(1, dao.getCount("1001", "3001"));
    }

    /** A group system message (GroupChatSysMsgSetActivity): 忽略, or 拒绝, on a request to join leaves the applicant out of the group. */
    @Test
    public void ignoringOrDecliningAJoinRequestLeavesTheApplicantOut() throws Exception {
        // Runs two rounds, each pairing one button with the toast it should show.
        String doudou = JobEnv.session("13800000013", "123456");
        for (Object[] answer : new Object[][] {{R.id.ignore_btn, "已忽略"}, {R.id.disagree_btn, "已拒绝"}}) {
            // Each round starts with a fresh application from her, then signs in as the group's
            // admin account.
            JobEnv.fetch("/user/apply?gid=3002", doudou); // she asks to join 新手妈妈育儿帮, whose admin is 糖糖妈
            JobEnv.login("13800000002", "654321");
            GroupChatSysMsgActivity sys = Robolectric.buildActivity(GroupChatSysMsgActivity.class).setup().get();
            ListView rows = sys.findViewById(R.id.lv);
            assertTrue(JobEnv.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()));
            // The first data row after the headers is the newest notice.
            rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick(); // the newest: hers
            GroupChatSysMsgSetActivity notice = Robolectric.buildActivity(GroupChatSysMsgSetActivity.class, JobEnv.started(GroupChatSysMsgSetActivity.class)).setup().get();
            // The notice page must show the application text for the group.
            assertTrue(JobEnv.shows(notice.getWindow().getDecorView(), "申请加入新手妈妈育儿帮"));
            JobEnv.tap(notice.findViewById((int) answer[0]));
            assertTrue(JobEnv.await(() -> ShadowToast.showedToast((String) answer[1])));
            // After either answer, the server must still report her as not joined.
            assertEquals("0", JobEnv.fetch("/user/status?gid=3002", doudou).getJSONObject("data").getString("isjoin"));
        }
    }

    /** A joined group's page (GroupDetailHasJoinFragment): the larger size picked in its scale panel becomes the group's level. */
    @Test
    public void pickedGroupSizeBecomesTheGroupsLevel() throws Exception {
        GroupDetailAct act = Robolectric.buildActivity(GroupDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupDetailAct.class).putExtra("gid", "3001")).setup().get();
        assertTrue(JobEnv.await(() -> act.getSupportFragmentManager().findFragmentById(com.lanravo.MaMaMall.R.id.frame_layout) instanceof com.lanravo.fragment.GroupDetailHasJoinFragment));
        // Calls updateGroupLevel directly with the gid, the level and the size.
        ReflectionHelpers.callInstanceMethod(act.getSupportFragmentManager().findFragmentById(com.lanravo.MaMaMall.R.id.frame_layout), "updateGroupLevel",
                ReflectionHelpers.ClassParameter.from(String.class, "3001"), ReflectionHelpers.ClassParameter.from(String.class, "2"),
                ReflectionHelpers.ClassParameter.from(String.class, "200")); // what the panel's 200人 button (level 2) calls
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("修改成功")));
        // The group's level field in the server's bangs collection must become "2".
        assertEquals("2", JobEnv.serverColl("bangs").stream().filter(group -> "3001".equals(group.get("gid"))).findFirst().get().get("level"));
    }

    /** The conversation list of the news tab's messages page, once it holds rows. */
    private static ListView conversations(android.view.View v) {
        // Searches depth-first for a ListView backed by NewsMessageAdapter with at least one row.
        // It returns null otherwise, so callers can poll it until the conversations arrive.
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof com.lanravo.adapter.NewsMessageAdapter && ((ListView) v).getAdapter().getCount() > 0) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = conversations(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
