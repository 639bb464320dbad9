/*
 * Robolectric tests that drive the app's community screens against the server the suite signs in
 * to. Each test builds an activity or fragment and reaches its private views and fields through
 * ReflectionHelpers. It then clicks or types as a user would and asserts, mostly through
 * JobEnv.await, on what the screen shows, a toast, a recorded broadcast or the intent a click
 * started. Several tests also call server paths directly with JobEnv.fetch under a session key, to
 * set up favourites and follows before a screen loads or to read back what the server holds after
 * a click. The homes rule and the @Before sign-in wrap every test, and tests that need a second
 * account sign it in themselves.
 */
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page (follow, write to her, follow lists), posting a topic, groups, the follows feed, favourites, experience tags, search, sharing to a friend, signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * JUnit applies this rule from JobEnv around every test in the class, together with the
     * sign-in below.
     */
    @org.junit.Rule
    public final org.junit.rules.TestRule homes = JobEnv.closesHomes();

    /**
     * Runs before each test, so every screen starts with a signed-in user; tests that need another
     * account call JobEnv.login or JobEnv.session again inside the test.
     */
    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    /**
     * Walks every broadcast intent the application shadow has recorded so far in the test and
     * reports whether any carries the action, so a match can come from any earlier send, not only
     * the latest click.
     */
    private static boolean sentBroadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void userPageShowsHerFollowsHerAndOpensPrivateChat() throws Exception {
        // An empty "from" extra is passed alongside the uid; setup() runs the activity through
        // create, start and resume, so the page's fragment exists before its fields are read.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserDetailAct.class).putExtra("uid", "1002").putExtra("from", "");
        UserDetailAct act = Robolectric.buildActivity(UserDetailAct.class, start).setup().get();
        // The page's views are fields of the fragment held in mMineFragment, so each one is
        // reached through that object rather than the activity.
        Object page = ReflectionHelpers.getField(act, "mMineFragment");
        TextView nickname = ReflectionHelpers.getField(page, "nickname_tv");
        // The nickname comes from the server after setup, so the check waits on it; the message
        // string is built before the wait and shows what the view held at that moment.
        assertTrue("nickname: " + nickname.getText(), JobEnv.await(() -> "糖糖妈".contentEquals(nickname.getText())));
        ((View) ReflectionHelpers.getField(page, "attention_btn")).performClick();
        // Following happens on a server round trip, so the success toast is awaited before the
        // broadcast is checked, which ensures the send has had its chance to happen.
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("关注好友成功")));
        assertTrue(sentBroadcast("refresh_userinfo_detail"));
        ((View) ReflectionHelpers.getField(page, "private_letter_btn")).performClick();
        // The private message button must start the chat screen carrying the same uid the page was
        // opened with.
        assertEquals("1002", JobEnv.started(com.lanravo.groupchat.SendSecretSmsNew.class).getStringExtra("uid"));
    }

    @Test
    public void minePageShowsHerTopicsLevelBeansAndHospitalAndOpensThem() throws Exception {
        String session = JobEnv.login("13800000013", "123456").getString("loginUser_t_skey", ""); // the mother the account tests change
        // Sets hospital 7001 as hers before the page loads, which is why the page later shows that
        // hospital's name and its row opens hospital_id 7001.
        JobEnv.fetch("/preg/mch/hospitalset?id=7001", session); // 设为我的医院
        // Score and coins are read from the server under her session, so the assertions below
        // compare against live values instead of fixed numbers.
        org.json.JSONObject her = JobEnv.fetch("/api-user-main/num", session).getJSONObject("data");
        int topics = JobEnv.fetch("/user/topic?uid=1013", session).getJSONObject("data").getInt("total");
        Robolectric.buildActivity(MainAct.class).setup(); // the app's config names the points and level pages
        // The config is loaded asynchronously, so the test waits until the bbang_tuan preference
        // is no longer empty before building the mine page that reads it.
        assertTrue(JobEnv.await(() -> !com.prirerix.home.utils.PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("bbang_tuan", "").isEmpty()));
        PregMineActivity mine = Robolectric.buildActivity(PregMineActivity.class).setup().get();
        TextView level = mine.findViewById(R.id.txt_progress_text);
        // The progress text has the form score/next; for instance a score of 120 must produce text
        // starting with "120/", so it is matched as a prefix built from the server's score.
        assertTrue(JobEnv.await(() -> level.getText().toString().startsWith(her.optString("score") + "/")));
        // The part after the slash is parsed as an int, so non-numeric text there fails with a
        // NumberFormatException rather than an assertion.
        assertTrue(Integer.parseInt(level.getText().toString().split("/")[1]) > her.getInt("score")); // the next level's score
        // The topic count shown must equal the total the topic list endpoint reported for uid
        // 1013.
        assertEquals(String.valueOf(topics), ((TextView) mine.findViewById(R.id.txt_topics_num)).getText().toString());
        assertEquals(her.getString("coins"), ((TextView) mine.findViewById(R.id.txt_ladou_num)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_ladou).getVisibility());
        assertEquals("北京妇产医院", ((TextView) mine.findViewById(R.id.txt_visit_name)).getText().toString());
        // Each row must open the web screen with a url, and that url is fetched over the network
        // here, so a row pointing at a page that does not answer with text/html fails the test.
        for (int row : new int[] {R.id.rl_jifen, R.id.pb_progress}) { // the points page, the level page: pages of the server
            JobEnv.tap(mine.findViewById(row));
            String url = JobEnv.started(com.lanravo.MaMaHelp.lib_web.ui.BaseWebView.class).getStringExtra("url");
            assertTrue(url, new java.net.URL(url).openConnection().getContentType().startsWith("text/html"));
        }
        // The hospital row must open the hospital screen with the id set on the server at the
        // start of this test.
        JobEnv.tap(mine.findViewById(R.id.rl_visit));
        assertEquals("7001", JobEnv.started(AboutHospitalAct.class).getStringExtra("hospital_id"));
    }

    @Test
    public void groupDetailShowsGroupAndJoins() throws Exception {
        // The controller is kept, not only the activity, so the test can destroy the screen at its
        // end.
        org.robolectric.android.controller.ActivityController<BangDetailAct> screen = Robolectric.buildActivity(BangDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BangDetailAct.class).putExtra("bid", "3002")).setup();
        BangDetailAct act = screen.get();
        TextView name = ReflectionHelpers.getField(act, "bang_name_tv");
        assertTrue(JobEnv.await(() -> "新手妈妈育儿帮".contentEquals(name.getText())));
        // A boxed Boolean is compared with false, so a null field also fails here.
        assertEquals(false, ReflectionHelpers.getField(act, "isJoinBang"));
        act.findViewById(R.id.is_join_iv).performClick();
        // The join flag flips only after the server answers, so it is awaited; the
        // refresh_bang_list broadcast is checked only afterwards.
        assertTrue(JobEnv.await(() -> ReflectionHelpers.<Boolean>getField(act, "isJoinBang")));
        assertTrue(sentBroadcast("refresh_bang_list"));
        screen.pause().stop().destroy(); // she leaves the group: its topic list, still on its way, finds no window to lay out in the next test
    }

    @Test
    public void topicPostedFromGroupShowsInItsTopicList() throws Exception {
        BangDetailAct group = Robolectric.buildActivity(BangDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BangDetailAct.class).putExtra("bid", "3001")).setup().get();
        ListView list = ReflectionHelpers.getField(group, "lv");
        // Waits for at least one topic row beyond the headers, so the list is known loaded before
        // a new topic is posted into it.
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        group.findViewById(R.id.new_topic_btn).performClick();
        // The intent the group's button started is reused to build the posting screen, so it
        // receives exactly the extras the group passed.
        PostingAct post = Robolectric.buildActivity(PostingAct.class, JobEnv.started(PostingAct.class)).setup().get();
        ((EditText) post.findViewById(R.id.title_et)).setText("孕22周做了四维彩超");
        ((EditText) post.findViewById(R.id.content_et)).setText("宝宝在里面打哈欠，好可爱");
        post.findViewById(R.id.confirm_btn).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("发表成功")));
        // the posting screen's broadcast makes the group reload its list from the server
        assertTrue(JobEnv.await(() -> {
            // The adapter is read on every pass, so a reload that installs a new adapter is still
            // seen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Rows that are not TopicList items are skipped by the instanceof test before
                // their title is read.
                if (item instanceof com.lanravo.entity.TopicList && ((com.lanravo.entity.TopicList) item).getTitle().equals("孕22周做了四维彩超")) return true;
            }
            return false;
        }));
    }

    /**
     * Depth-first search from a view for the first GridView that is shown and has an adapter;
     * isShown needs the view and all its ancestors visible and attached, so grids in hidden tabs
     * are passed over, and null is returned when none is found.
     */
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
        // Clicking the news tab is what brings the follows page into the window.
        act.findViewById(R.id.news_rl).performClick();
        // the news tab's follows page lists what the followed doctor did; her photo post lays its pictures out in a grid
        assertTrue(JobEnv.await(() -> photoGrid(act.getWindow().getDecorView()) != null));
        // The search runs again because the await lambda only reports whether a grid exists and
        // keeps nothing.
        android.widget.GridView grid = photoGrid(act.getWindow().getDecorView());
        // The adapter holds the post's two photos; the children appear only once the grid is laid
        // out, so their count is awaited separately.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(JobEnv.await(() -> grid.getChildCount() == 2));
    }

    @Test
    public void favouriteTopicIsListedInFavourites() throws Exception {
        // the favourite as the topic screen sends it (TopicDetailBaseFragment.reqChangeFavorite)
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        // The two parameters go in insertion order in a LinkedHashMap: kind 0 and item 2003.
        params.put("foreigntype", "0");
        params.put("foreignid", "2003");
        // The raw reply text is searched for a ret of "0" instead of being parsed, so any reply
        // holding that exact substring passes.
        assertTrue(com.lanravo.net.CustomerHttpClient.post(RuntimeEnvironment.getApplication(), com.lanravo.base.BaseDefine.host + "/favorite/new", params).contains("\"ret\":\"0\""));
        CollectionAct act = Robolectric.buildActivity(CollectionAct.class).setup().get();
        ListView list = act.findViewById(com.lamabang.spicy.R.id.lv);
        // A row count above headers plus footers means at least one favourite has arrived.
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // found is or-ed across all rows, so any row that is a CollectionTopic whose title
            // holds the word is enough, wherever it sits.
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
        // The experience header's count must read one, matching the single experience the server
        // holds for this tag.
        assertEquals("孕育经验(1条)", ((TextView) ReflectionHelpers.getField(act, "preg_experience_title_txt")).getText().toString());
    }

    @Test
    public void searchShowsUsersForKeyword_emptyKeywordAsksForOne() throws Exception {
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) act.findViewById(R.id.search_content_et)).setText("  ");
        act.findViewById(R.id.search_btn).performClick();
        // String.valueOf turns a missing toast into "null", so no toast fails the comparison
        // instead of throwing.
        assertEquals("请输入关键字", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) act.findViewById(R.id.search_content_et)).setText("妈");
        act.findViewById(R.id.search_btn).performClick();
        android.view.ViewGroup users = act.findViewById(R.id.user_content_ll);
        // User results are added as child views of user_content_ll, so a child count above zero
        // means at least one user matched.
        assertTrue(JobEnv.await(() -> users.getChildCount() > 0));
        assertEquals(View.VISIBLE, act.findViewById(R.id.user_ll).getVisibility());
    }

    @Test
    public void searchMatchingOnlyAStoryShowsTheStory() throws Exception {
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) act.findViewById(R.id.search_content_et)).setText("月亮船");
        act.findViewById(R.id.search_btn).performClick();
        // The keyword matches only a story, so its text must appear inside the scroll view.
        assertTrue(JobEnv.await(() -> JobEnv.shows(act.findViewById(R.id.scrollview), "月亮船")));
        // The error page must stay hidden even though the other result kinds came back empty.
        assertEquals(View.GONE, act.findViewById(R.id.error_page_ll).getVisibility());
    }

    /**
     * Pre-order depth-first search that returns the view itself when it already has the type,
     * otherwise the first match among its descendants, or null.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = first(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    private static String mother() {
        // Session key of whoever is signed in at the time of the call, read from preferences, with
        // an empty string when none is stored.
        return com.prirerix.home.utils.PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("loginUser_t_skey", "");
    }

    @Test
    public void expertGroupShowsItsTagsExpertsAndMarksAsPictures() throws Exception {
        BangDetailAct act = Robolectric.buildActivity(BangDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BangDetailAct.class).putExtra("bid", "10311")).setup().get();
        android.widget.LinearLayout tags = ReflectionHelpers.getField(act, "tag_ll");
        // The expert group's tag row is filled from the server; two tags are expected.
        assertTrue(JobEnv.await(() -> tags.getChildCount() == 2));
        assertEquals(View.VISIBLE, act.findViewById(R.id.expert_ll).getVisibility());
        // the essence and pinned marks before the title turn into two pictures
        ListView list = ReflectionHelpers.getField(act, "lv");
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        // getView with a null convert view inflates a fresh row for the first position after the
        // headers, and the first Emoji view found in it is the title.
        com.lanravo.widget.Emoji title = first(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), com.lanravo.widget.Emoji.class);
        // The marks turn into spans possibly after the row is bound, so the wait is for a Spanned
        // text holding exactly two ImageSpans.
        assertTrue(JobEnv.await(() -> title.getText() instanceof android.text.Spanned
                && ((android.text.Spanned) title.getText()).getSpans(0, title.length(), android.text.style.ImageSpan.class).length == 2));
        // The image spans cover the marks at the start, so only the end of the text is compared
        // with the topic's title.
        assertTrue(title.getText().toString().endsWith("哺乳期感冒能吃什么药"));

        act.findViewById(R.id.expert_ll).performClick();
        // The experts screen is built from the intent the expert row started, so it gets the group
        // id that row passed on.
        BangExpertsActivity experts = Robolectric.buildActivity(BangExpertsActivity.class, JobEnv.started(BangExpertsActivity.class)).setup().get();
        android.widget.BaseAdapter rows = ReflectionHelpers.getField(experts, "mAdapter");
        // Rows arrive from the server, so the adapter count is awaited before the first row is
        // read.
        assertTrue(JobEnv.await(() -> rows.getCount() == 1));
        assertEquals("王医生", ((com.lanravo.gson.BangExpertsList.Expert) rows.getItem(0)).getNickname());
    }

    @Test
    public void allGroupsAndGroupSearchListGroups() throws Exception {
        BangAddAct all = Robolectric.buildActivity(BangAddAct.class).setup().get();
        android.widget.BaseAdapter groups = ReflectionHelpers.getField(all, "adapter");
        // The full group list holds four groups.
        assertTrue(JobEnv.await(() -> groups.getCount() == 4));

        SearchBangAct search = Robolectric.buildActivity(SearchBangAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBangAct.class).putExtra("type", "bang")).setup().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("饮食");
        search.findViewById(R.id.search_btn).performClick();
        // The adapter field is only set once search results arrive, so its appearance is what the
        // test waits for.
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(search, "adapter") != null));
        java.util.List<?> found = ReflectionHelpers.getField(search, "bangList");
        // Exactly one group matches the keyword, and it is group 3003.
        assertEquals(1, found.size());
        assertEquals("3003", ((com.lanravo.entity.SearchBang) found.get(0)).getBid());

        // searching in the group suggests its topics' titles that hold the word
        SearchInBangAct inGroup = Robolectric.buildActivity(SearchInBangAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchInBangAct.class).putExtra("bid", "3003")).setup().get();
        ((EditText) inGroup.findViewById(R.id.search_content_et)).setText("补钙");
        // No search button is pressed, so the suggestions must come from the text change alone;
        // the list must hold the one matching title under the "keyword" key.
        assertTrue(JobEnv.await(() -> {
            java.util.List<java.util.Map<String, Object>> words = ReflectionHelpers.getField(inGroup, "keyword_al");
            return words.size() == 1 && "孕期补钙怎么吃更好".equals(words.get(0).get("keyword"));
        }));
    }

    /** Joining a group from the posting screen's group list (SpicyBeanTaskPostingAct's BangListFragment), as its rows do. */
    @Test
    public void postingScreenJoinsAGroup() throws Exception {
        SpicyBeanTaskPostingAct act = Robolectric.buildActivity(SpicyBeanTaskPostingAct.class).setup().get();
        // The group list fragment is the one placed in the activity's framelayout container.
        com.lanravo.fragment.BangListFragment groups = (com.lanravo.fragment.BangListFragment) act.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        // JobEnv.askedInClear() is emptied first, so the check below sees only the requests made
        // by this join.
        JobEnv.askedInClear().clear();
        groups.joinBang("3001"); // her group: the server keeps her one membership
        // Joining a group she is already in must still show the success toast.
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("添加帮成功")));
        assertFalse(JobEnv.askedInClear().contains("/bang/join"));
    }

    @Test
    public void onlyEssenceShowsTheGroupsEssenceTopics() throws Exception {
        BangDetailAct act = Robolectric.buildActivity(BangDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BangDetailAct.class).putExtra("bid", "3003")).setup().get();
        ListView list = ReflectionHelpers.getField(act, "lv");
        // Counting rows as total minus headers minus footers, the group's full list holds two
        // topics.
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        act.findViewById(R.id.essence_tv).performClick();
        // After the essence filter one row remains, and it must be topic 2005.
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        assertEquals("2005", ((com.lanravo.entity.TopicList) list.getAdapter().getItem(list.getHeaderViewsCount())).getTid());
    }

    @Test
    public void favouritesOfATopicARecipeAndATagShowInTheirTabs() throws Exception {
        // the favourites as the topic, recipe and tag screens send them
        JobEnv.fetch("/favorite/new?foreigntype=0&foreignid=2003", mother());
        JobEnv.fetch("/preg/favorite/addfavorite?type=14&id=7501", mother());
        JobEnv.fetch("/preg/tags/fav?id=95", mother());
        String[] titles = {"孕期补钙怎么吃更好", "番茄炒蛋", "孕吐"};
        // The tabs are in the same order as the titles, so index t pairs each tab with the title
        // it must show.
        android.support.v4.app.Fragment[] tabs = {new com.lanravo.fragment.CollectionTopicFragment(), new com.lanravo.fragment.CollectionRecipesFragment(),
                new com.lanravo.fragment.CollectionPregHotFragment()};
        for (int t = 0; t < tabs.length; t++) {
            // Each tab gets a fresh host activity, so every fragment is attached to its own
            // content view.
            android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
            // commitNow attaches the fragment at once, so its view exists when it is read on the
            // next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs[t]).commitNow();
            ListView list = tabs[t].getView().findViewById(com.lamabang.spicy.R.id.lv);
            assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
            java.util.List<String> shown = new java.util.ArrayList<>();
            // Only item rows are read, starting after the headers and stopping before the footers.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
                shown.add(ReflectionHelpers.callInstanceMethod(list.getAdapter().getItem(i), "getTitle"));
            assertTrue(shown.toString(), shown.contains(titles[t]));
            // For every title other than this tab's own, the tab must not show it; for example,
            // the recipe tab must show neither the topic nor the tag.
            for (int other = 0; other < titles.length; other++) assertTrue(other == t || !shown.contains(titles[other])); // each kind only in its own tab
        }
    }

    @Test
    public void eachKindOfFavouriteOpensItsItem() throws Exception {
        // the kind (fav_type) as its screen sends it, the item, the screen its row opens: knowledge and a story the detail (flag 1, 2), a recipe, an expert, a video
        Object[][] kinds = {{"10", "8303", PrenatalStoryOrLnowledgeDetialActivity.class, 1}, {"11", "8203", PrenatalStoryOrLnowledgeDetialActivity.class, 2},
                {"14", "7501", RecipesDetailAct.class, 0}, {"15", "4001", ExpertIntroductionAct.class, 0}, {"16", "7603", VideoPlayerAct.class, 0}}; // no other test checks these favourites
        // All five favourites are added before the screen loads.
        for (Object[] k : kinds) JobEnv.fetch("/preg/favorite/addfavorite?type=" + k[0] + "&id=" + k[1], mother());
        CollectionAct act = Robolectric.buildActivity(CollectionAct.class).setup().get();
        act.findViewById(com.prirerix.home.R.id.main_act_right).performClick(); // the 孕育 tab
        // Running the main looper lets the tab's fragment transaction complete before the list is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // its fragment's transaction
        ListView list = act.findViewById(com.prirerix.home.R.id.mlist);
        // At least the headers plus one row per added kind must be present.
        assertTrue(JobEnv.await(() -> list.getCount() >= list.getHeaderViewsCount() + kinds.length));
        android.widget.RadioGroup kindTabs = act.findViewById(com.prirerix.home.R.id.top_tag_group);
        TextView selected = kindTabs.findViewById(kindTabs.getCheckedRadioButtonId()); // the selected kind's label reads on its pink
        // The selected tab's text colour must differ from the default colour of its background's
        // current drawable, which is cast to GradientDrawable.
        assertTrue(selected.getCurrentTextColor() != ((android.graphics.drawable.GradientDrawable) selected.getBackground().getCurrent()).getColor().getDefaultColor());
        for (Object[] k : kinds) {
            // Every position is scanned for the row whose fav_type and id match this kind.
            for (int p = 0; p < list.getCount(); p++) {
                Object item = list.getItemAtPosition(p);
                if (!(item instanceof com.prirerix.home.entity.PregFavorateItem) || !k[0].equals(((com.prirerix.home.entity.PregFavorateItem) item).fav_type)
                        || !k[1].equals(((com.prirerix.home.entity.PregFavorateItem) item).id)) continue;
                // The row is scrolled into view and the looper is idled, so it has a laid-out
                // child; the child index is the position minus the first visible position.
                list.setSelection(p); // its row in view
                shadowOf(android.os.Looper.getMainLooper()).idle();
                list.getChildAt(p - list.getFirstVisiblePosition()).performClick();
            }
            // The screen the click started must carry the item's id, and for the two detail kinds
            // also flag 1 or 2.
            Intent opened = JobEnv.started((Class<?>) k[2]);
            assertEquals(k[1], opened.getStringExtra("id"));
            if ((int) k[3] > 0) assertEquals(k[3], opened.getIntExtra("flag", 0));
        }
    }

    @Test
    public void followAndUnfollowShowInBothUsersLists() throws Exception {
        // The session of the followed user, used below to read her side of the follow.
        String tangtang = JobEnv.session("13800000002", "654321");
        // The mother follows uid 1002 first, so the lists below contain that follow.
        JobEnv.fetch("/haoyou/new?uid=1002", mother());
        MyFollowListAct mine = Robolectric.buildActivity(MyFollowListAct.class, new Intent(RuntimeEnvironment.getApplication(), MyFollowListAct.class).putExtra("uid", "1001")).setup().get();
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(mine, "myFollowListAdapter") != null));
        // The follow rows live in the adapter's follow_list field, and the newly followed user
        // must be the first row.
        java.util.List<com.lanravo.entity.MyFollowListBean.FollowRecommendListBean> rows = ReflectionHelpers.getField(ReflectionHelpers.getField(mine, "myFollowListAdapter"), "follow_list");
        com.lanravo.entity.MyFollowListBean.FollowRecommendListBean her = rows.get(0);
        assertEquals("糖糖妈", her.nickname);
        assertEquals("上海", her.city);
        assertTrue(her.user_bbtype_describe.startsWith("宝宝"));

        // The fans list of uid 1002 must start with the mother's username.
        FansListAct fans = Robolectric.buildActivity(FansListAct.class, new Intent(RuntimeEnvironment.getApplication(), FansListAct.class).putExtra("uid", "1002")).setup().get();
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(fans, "adapter") != null));
        java.util.List<com.lanravo.entity.Fans> fanRows = ReflectionHelpers.getField(fans, "list");
        assertEquals("小豆妈妈", fanRows.get(0).getUsername());

        // unfollowing as her page sends it takes her out of the mother's follows and the mother out of her fans
        JobEnv.fetch("/haoyou/cancel?fuid=1002", mother());
        // After the unfollow, her fans list is empty when read under her own session.
        assertEquals(0, JobEnv.fetch("/preg/home/listFans", tangtang).getJSONObject("data").getJSONArray("fans_list").length());
        // The mother's follow list still holds one entry, the seed's follow of the doctor.
        assertEquals(1, JobEnv.fetch("/user-follow/index?uid=1001", tangtang).getJSONObject("data").getJSONArray("follow_list").length());
    }

    @Test
    public void followsScreenListsWhomSheFollows() throws Exception {
        // askedInClear is emptied first, so only requests made while the follows screen loads are
        // checked against it.
        JobEnv.askedInClear().clear();
        AttentionAct act = Robolectric.buildActivity(AttentionAct.class, new Intent(RuntimeEnvironment.getApplication(), AttentionAct.class).putExtra("uid", "1001")).setup().get();
        // The list field must fill with at least one followed user.
        assertTrue(JobEnv.await(() -> !ReflectionHelpers.<java.util.List<?>>getField(act, "list").isEmpty()));
        assertFalse(JobEnv.askedInClear().contains("/preg/home/listFollows"));
    }

    @Test
    public void expertInTheFollowListOpensHerExpertPage() throws Exception {
        MyFollowListAct mine = Robolectric.buildActivity(MyFollowListAct.class, new Intent(RuntimeEnvironment.getApplication(), MyFollowListAct.class).putExtra("uid", "1001")).setup().get();
        assertTrue(JobEnv.await(() -> ReflectionHelpers.getField(mine, "myFollowListAdapter") != null));
        android.widget.BaseAdapter adapter = ReflectionHelpers.getField(mine, "myFollowListAdapter");
        java.util.List<com.lanravo.entity.MyFollowListBean.FollowRecommendListBean> rows = ReflectionHelpers.getField(adapter, "follow_list");
        int at = 0;
        while (!"1003".equals(rows.get(at).uid)) at++; // the seed's follow of the doctor
        // The row is inflated into a throwaway FrameLayout parent and clicked as the list would.
        adapter.getView(at, null, new android.widget.FrameLayout(mine)).performClick();
        Intent page = JobEnv.started(ExpertIntroductionAct.class);
        assertEquals("1003", page.getStringExtra("id"));
        // her page, named by her uid, favourites her by her expert id: favourited before, it comes off; favourited, she is listed by her name
        JobEnv.fetch("/preg/favorite/addfavorite?type=15&id=4001", mother());
        ExpertIntroductionAct expert = Robolectric.buildActivity(ExpertIntroductionAct.class, page).setup().get();
        assertTrue(JobEnv.await(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(expert, "has_collect"))));
        expert.findViewById(R.id.collection_ll).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("取消成功")));
        // After the first tap the server's expert favourites are empty; after the second they hold
        // one entry, id 4001 with her name as title.
        assertEquals(0, JobEnv.fetch("/preg/favorite/listfavorite?type=15", mother()).getJSONObject("data").getJSONArray("list").length());
        expert.findViewById(R.id.collection_ll).performClick();
        assertTrue(JobEnv.await(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(expert, "has_collect"))));
        org.json.JSONObject fav = JobEnv.fetch("/preg/favorite/listfavorite?type=15", mother()).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("4001 王医生", fav.getString("id") + " " + fav.getString("title"));
        // the favourites' expert tab lists her; deleting her row (its menu's 删除) takes her off at the server
        com.lanravo.fragment.CollectionExpertIntroductionFragment tab = new com.lanravo.fragment.CollectionExpertIntroductionFragment();
        // The tab is attached to a fresh host activity with commitNow, so its view can be read
        // right away.
        Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(com.lamabang.spicy.R.id.lv);
        // Exactly one row besides headers and footers: the expert just favourited again.
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1));
        // Deletes the row at position 0 as its menu's delete entry would, then the list and the
        // server must both be empty.
        tab.delectPregHot(0);
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()));
        assertEquals(0, JobEnv.fetch("/preg/favorite/listfavorite?type=15", mother()).getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void aMotherWhoseUidLiesInsideAnExpertsOpensHerUserPage() throws Exception {
        com.lanravo.base.IAppManager router = com.lanravo.base.AppManagerWrapper.getInstance().getAppManger();
        // The expert list holds 10021 and 1003; 1002 appears inside 10021 as text, so the routing
        // must compare whole entries.
        router.pasePublicData(new org.json.JSONObject().put("expert_uids", "10021,1003")); // the start config's experts, as MainAct hands them on
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        try {
            // 1002 is not an entry of the list, so it must open the user page with that uid.
            router.startUserActivity(from, null, "1002", -1); // as a follow list's face does
            assertEquals("1002", JobEnv.started(UserDetailAct.class).getStringExtra("uid"));
            // 1003 is an entry, so it must open the expert page with 1003 as its id.
            router.startUserActivity(from, null, "1003", -1);
            assertEquals("1003", JobEnv.started(ExpertIntroductionAct.class).getStringExtra("id"));
        } finally {
            // The static expert list is cleared even when an assertion fails, so later tests do
            // not route by it.
            com.lanravo.base.PublicData.expert_uids = null;
        }
    }

    /**
     * Opens the expert group 10311 and waits until its type field reads 7 and its topic list has
     * rows, so callers click only on a fully loaded screen.
     */
    private static BangDetailAct expertGroup() throws Exception {
        BangDetailAct act = Robolectric.buildActivity(BangDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BangDetailAct.class).putExtra("bid", "10311")).setup().get();
        ListView list = ReflectionHelpers.getField(act, "lv");
        assertTrue(JobEnv.await(() -> ReflectionHelpers.<Integer>getField(act, "type") == 7 && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        return act;
    }

    @Test
    public void expertGroupTakesHerTaggedQuestionForItsBeansAndSendsAMotherWithTooFewToEarnThem() throws Exception {
        // Coins before posting, so the cost can be checked as a difference afterwards.
        long coins = JobEnv.fetch("/api-user-main/num", mother()).getJSONObject("data").getLong("coins");
        expertGroup().findViewById(R.id.new_topic_btn).performClick();
        // The new topic button first shows a confirmation dialog, read as the latest AlertDialog.
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("向专家咨询需要10个辣豆哦,亲,继续吗?", ((TextView) ask.getWindow().findViewById(R.id.message)).getText().toString());
        ask.getWindow().findViewById(R.id.continue_btn).performClick();
        PostingAct post = Robolectric.buildActivity(PostingAct.class, JobEnv.started(PostingAct.class)).setup().get();
        ListView tags = ReflectionHelpers.getField(post, "flag_listview");
        // Waits for three tags and the expert data, so the tag click below lands on a loaded list.
        assertTrue(JobEnv.await(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 3 && ReflectionHelpers.getField(post, "topNewExperts") != null));
        // Clicks the third tag, at position 2 and id 2, with no row view passed.
        tags.performItemClick(null, 2, 2); // 产检报告
        ((EditText) post.findViewById(R.id.title_et)).setText("孕20周的血常规看不懂");
        ((EditText) post.findViewById(R.id.content_et)).setText("血红蛋白98，要补铁吗？");
        post.findViewById(R.id.confirm_btn).performClick();
        assertTrue(JobEnv.await(() -> ShadowToast.showedToast("发表成功")));
        // The post must cost the ten beans the dialog named: coins after equal coins before minus
        // 10.
        assertEquals(coins - 10, JobEnv.fetch("/api-user-main/num", mother()).getJSONObject("data").getLong("coins"));
        // the group's 产检报告 tag lists it alone
        BangDetailAct group = expertGroup();
        android.widget.LinearLayout groupTags = ReflectionHelpers.getField(group, "tag_ll");
        assertTrue(JobEnv.await(() -> groupTags.getChildCount() == 2));
        // The second tag must list only the question just posted.
        groupTags.getChildAt(1).performClick();
        ListView list = ReflectionHelpers.getField(group, "lv");
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1
                && "孕20周的血常规看不懂".equals(((com.lanravo.entity.TopicList) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle())));

        // Signs in an account without beans, so the same button shows the not-enough dialog.
        JobEnv.login("13800000014", "123456"); // no beans
        expertGroup().findViewById(R.id.new_topic_btn).performClick();
        android.app.AlertDialog few = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("向专家咨询需要10个辣豆哦,亲,辣豆不够啦,去赚辣豆吧!", ((TextView) few.getWindow().findViewById(R.id.message)).getText().toString());
        few.getWindow().findViewById(R.id.continue_btn).performClick();
        // Continuing from the not-enough dialog must start the bean screen.
        JobEnv.started(SpicyBeanAct.class);
    }

    /** Group tags: another sort order keeps the tag she picked, its topics alone in the list. */
    @Test
    public void sortOrderKeepsTheGroupsPickedTag() throws Exception {
        BangDetailAct group = expertGroup();
        android.widget.LinearLayout tags = ReflectionHelpers.getField(group, "tag_ll");
        assertTrue(JobEnv.await(() -> tags.getChildCount() == 2));
        // The tag row is opened before a tag is tapped.
        JobEnv.tap(group.findViewById(R.id.bang_tag_ll)); // the tag row
        JobEnv.tap(tags.getChildAt(0)); // 孕期用药
        ListView list = ReflectionHelpers.getField(group, "lv");
        assertTrue(JobEnv.await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1));
        // The current adapter is remembered, so the wait below can tell when the new sort order
        // has replaced it.
        Object tagged = list.getAdapter();
        JobEnv.tap(group.findViewById(R.id.filter_ll));
        JobEnv.tap(group.findViewById(R.id.new_post_tv)); // 最新发表
        assertTrue(JobEnv.await(() -> list.getAdapter() != tagged)); // the list as the new order's answer lays it out
        // Under the new order the list still holds one topic, 2006, so the tag choice was kept.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("2006", ((com.lanravo.entity.TopicList) list.getAdapter().getItem(list.getHeaderViewsCount())).getTid());
    }

    /** Notices: an album notice whose data holds no picture (seed notice 6002) draws its row in the news tab. */
    @Test
    public void albumNoticeWithoutAPictureShowsInTheNotices() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        JobEnv.tap(act.findViewById(R.id.news_rl));
        // Waits until the notice's text is shown anywhere in the window.
        assertTrue(JobEnv.await(() -> JobEnv.shows(act.getWindow().getDecorView(), "宝宝满月照")));
    }

    /** Seed topic 2001 as the share dialogs hand it on. */
    private static com.lanravo.mallLib.MaMaHelp.domain.ShareContent sharedTopic() {
        // Only id, title and type are set; the share screens read these fields.
        com.lanravo.mallLib.MaMaHelp.domain.ShareContent topic = new com.lanravo.mallLib.MaMaHelp.domain.ShareContent();
        topic.id = "2001";
        topic.title = "孕20周了，胎动越来越明显";
        topic.type = "1";
        return topic;
    }

    @Test
    public void shareToAFriendReachesHerConversations() throws Exception {
        String tangtang = JobEnv.session("13800000002", "654321");
        com.lanravo.mallLib.MaMaHelp.domain.ShareContent topic = sharedTopic();
        ShareToFriendsAct act = Robolectric.buildActivity(ShareToFriendsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareToFriendsAct.class).putExtra("shareContent", topic)).setup().get();
        android.widget.ExpandableListView list = act.findViewById(R.id.lv);
        // Waits until the adapter has groups and the last group has children, the fans shown as
        // share targets.
        assertTrue(JobEnv.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(list.getExpandableListAdapter().getGroupCount() - 1) > 0));
        int group = list.getExpandableListAdapter().getGroupCount() - 1;
        // her fans are offered, not herself
        list.getExpandableListAdapter().getChildView(group, 0, true, null, list).performClick();
        // The chosen user's uid is then held in myUid.
        assertEquals("1002", act.myUid);
        ((View) ReflectionHelpers.getField(act, "ok_btn")).performClick();
        assertTrue(JobEnv.await(() -> {
            try {
                // An exception while fetching or parsing returns false instead of failing the
                // test, so the wait does not fail on a reply that is not ready yet.
                org.json.JSONArray menu = JobEnv.fetch("/msg/menu", tangtang).getJSONObject("data").getJSONArray("list");
                // Her first conversation must come from uid 1001 and contain the shared topic's
                // title.
                return menu.length() > 0 && menu.getJSONObject(0).getString("uid").equals("1001") && menu.getJSONObject(0).getString("content").contains("胎动越来越明显");
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void aShareToAGroupThatFailsLeavesTheScreenUsable() throws Exception {
        com.lanravo.mallLib.MaMaHelp.domain.ShareContent topic = sharedTopic();
        ShareToGroupChatAct act = Robolectric.buildActivity(ShareToGroupChatAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareToGroupChatAct.class).putExtra("shareContent", topic)).setup().get();
        ListView list = act.findViewById(R.id.lv);
        assertTrue(JobEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        // Clicking the first group row opens the share dialog.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick(); // her first group: the share dialog opens
        // Clearing the cookie ends the session between opening the dialog and confirming it.
        com.lanravo.utils.Tools.clearCookie(RuntimeEnvironment.getApplication()); // meanwhile her session has ended: the server refuses the share
        // askedInClear is emptied, so only requests made by the confirm below are checked.
        JobEnv.askedInClear().clear();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The failed share must produce the failure toast.
        assertTrue(JobEnv.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(JobEnv.askedInClear().contains("/msg/share"));
        assertEquals(View.GONE, act.findViewById(R.id.progress_ll).getVisibility()); // no overlay left swallowing her touches
    }
}
