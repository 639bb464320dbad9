package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (a user's page, follow, write to her), 6 (post a topic), 7 (groups), 9 (the follows feed), 10 (favourites), 19 (experience tags), 22 (search), signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    private static boolean sentBroadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void userPageShowsHerFollowsHerAndOpensPrivateChat() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserDetailAct.class).putExtra("uid", "1002").putExtra("from", "");
        UserDetailAct act = Robolectric.buildActivity(UserDetailAct.class, start).setup().get();
        Object page = ReflectionHelpers.getField(act, "mMineFragment");
        TextView nickname = ReflectionHelpers.getField(page, "nickname_tv");
        assertTrue("nickname: " + nickname.getText(), JobEnv.await(() -> "糖糖妈".contentEquals(nickname.getText())));
        ((View) ReflectionHelpers.getField(page, "attention_btn")).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("关注好友成功")));
        assertTrue(sentBroadcast("refresh_userinfo_detail"));
        ((View) ReflectionHelpers.getField(page, "private_letter_btn")).performClick();
        assertEquals("1002", JobEnv.started(com.lanravo.groupchat.SendSecretSmsNew.class).getStringExtra("uid"));
    }

    @Test
    public void groupDetailShowsGroupAndJoins() throws Exception {
        BangDetailAct act = Robolectric.buildActivity(BangDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BangDetailAct.class).putExtra("bid", "3002")).setup().get();
        TextView name = ReflectionHelpers.getField(act, "bang_name_tv");
        assertTrue(JobEnv.await(() -> "新手妈妈育儿帮".contentEquals(name.getText())));
        assertEquals(false, ReflectionHelpers.getField(act, "isJoinBang"));
        act.findViewById(R.id.is_join_iv).performClick();
        assertTrue(JobEnv.await(() -> ReflectionHelpers.<Boolean>getField(act, "isJoinBang")));
        assertTrue(sentBroadcast("refresh_bang_list"));
    }

    @Test
    public void topicPostedFromGroupShowsInItsTopicList() throws Exception {
        BangDetailAct group = Robolectric.buildActivity(BangDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BangDetailAct.class).putExtra("bid", "3001")).setup().get();
        ListView list = ReflectionHelpers.getField(group, "lv");
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        group.findViewById(R.id.new_topic_btn).performClick();
        PostingAct post = Robolectric.buildActivity(PostingAct.class, JobEnv.started(PostingAct.class)).setup().get();
        ((EditText) post.findViewById(R.id.title_et)).setText("孕22周做了四维彩超");
        ((EditText) post.findViewById(R.id.content_et)).setText("宝宝在里面打哈欠，好可爱");
        post.findViewById(R.id.confirm_btn).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("发表成功")));
        // the posting screen's broadcast makes the group reload its list from the server
        assertTrue(JobEnv.await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof com.lanravo.entity.TopicList && ((com.lanravo.entity.TopicList) item).getTitle().equals("孕22周做了四维彩超")) return true;
            }
            return false;
        }));
    }

    private static android.widget.GridView photoGrid(View v) {
        if (v instanceof android.widget.GridView && v.isShown() && ((android.widget.GridView) v).getAdapter() != null) return (android.widget.GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.GridView g = photoGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }

    @Test
    public void followsFeedShowsSharedPhotosInAGrid() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        act.findViewById(R.id.news_rl).performClick();
        // the news tab's follows page lists what the followed doctor did; her photo post lays its pictures out in a grid
        assertTrue(JobEnv.await(() -> photoGrid(act.getWindow().getDecorView()) != null));
        android.widget.GridView grid = photoGrid(act.getWindow().getDecorView());
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(JobEnv.await(() -> grid.getChildCount() == 2));
    }

    @Test
    public void favouriteTopicIsListedInFavourites() throws Exception {
        // the favourite as the topic screen sends it (TopicDetailBaseFragment.reqChangeFavorite)
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("foreigntype", "0");
        params.put("foreignid", "2003");
        assertTrue(com.lanravo.net.CustomerHttpClient.post(RuntimeEnvironment.getApplication(), com.lanravo.base.BaseDefine.host + "/favorite/new", params).contains("\"ret\":\"0\""));
        CollectionAct act = Robolectric.buildActivity(CollectionAct.class).setup().get();
        ListView list = act.findViewById(com.lamabang.spicy.R.id.lv);
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            found |= item instanceof com.lanravo.entity.CollectionTopic && ((com.lanravo.entity.CollectionTopic) item).getTitle().contains("补钙");
        }
        assertTrue(found);
    }

    @Test
    public void experienceTagShowsNameAndExperiences() throws Exception {
        PregHotDetailAct act = Robolectric.buildActivity(PregHotDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), PregHotDetailAct.class).putExtra("tagid", "95")).setup().get();
        TextView title = ReflectionHelpers.getField(act, "title_text_tv");
        assertTrue(JobEnv.await(() -> "孕吐".contentEquals(title.getText())));
        assertEquals("孕育经验(1条)", ((TextView) ReflectionHelpers.getField(act, "preg_experience_title_txt")).getText().toString());
    }

    @Test
    public void searchShowsUsersForKeyword_emptyKeywordAsksForOne() throws Exception {
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) act.findViewById(R.id.search_content_et)).setText("  ");
        act.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入关键字", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) act.findViewById(R.id.search_content_et)).setText("妈");
        act.findViewById(R.id.search_btn).performClick();
        android.view.ViewGroup users = act.findViewById(R.id.user_content_ll);
        assertTrue(JobEnv.await(() -> users.getChildCount() > 0));
        assertEquals(View.VISIBLE, act.findViewById(R.id.user_ll).getVisibility());
    }
}
