package com.lanravo.groupchat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.db.dao.SecretChatMsgDao;
import com.lanravo.fragment.GroupDetailNotJoinFragment;
import com.lanravo.groupchat.entity.GroupChatMsgDb;
import com.lanravo.pregnancypartner.JobEnv;
import com.lanravo.pregnancypartner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 8 (group chat: a group's page, apply to join) and 9 (private messages), signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    private static SendSecretSmsNew chatWith(String uid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SendSecretSmsNew.class)
                .putExtra("uid", uid).putExtra("nickname", "糖糖妈").putExtra("source", "60").putExtra("asker_uid", "");
        return Robolectric.buildActivity(SendSecretSmsNew.class, i).setup().get();
    }

    @Test
    public void groupNotJoinedShowsGroupAndAppliesToJoin() throws Exception {
        GroupDetailAct act = Robolectric.buildActivity(GroupDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupDetailAct.class).putExtra("gid", "3003")).setup().get();
        assertTrue(JobEnv.await(() -> act.getSupportFragmentManager().findFragmentById(com.lanravo.MaMaMall.R.id.frame_layout) instanceof GroupDetailNotJoinFragment));
        assertEquals("孕期饮食营养帮", ((TextView) act.findViewById(R.id.group_name_tv)).getText().toString());
        act.findViewById(R.id.join_group_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("加群请求已发送成功，请等候群主/管理员验证...")));
    }

    @Test
    public void privateMessageIsShownAndStored() throws Exception {
        SendSecretSmsNew act = chatWith("1002");
        ((EditText) act.findViewById(R.id.chat_act_input)).setText("你好，糖糖妈");
        act.findViewById(R.id.chat_act_send).performClick();
        ListView list = act.findViewById(R.id.chat_act_list);
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        SecretChatMsgDao dao = new SecretChatMsgDao(act);
        assertTrue(JobEnv.await(() -> !dao.findAll("1001", 0, "1002").isEmpty()));
        List<GroupChatMsgDb> stored = dao.findAll("1001", 0, "1002");
        assertEquals("你好，糖糖妈", stored.get(0).getText());
        assertEquals("", ((EditText) act.findViewById(R.id.chat_act_input)).getText().toString());
    }

    @Test
    public void privateMessageToOneselfOrNobodyIsRefused() throws Exception {
        SendSecretSmsNew self = chatWith("1001");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不能给自己发私信", org.robolectric.Shadows.shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(self.isFinishing());

        chatWith("");
        assertEquals("该用户不存在", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
