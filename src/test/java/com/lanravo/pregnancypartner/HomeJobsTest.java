package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.fragment.FoundFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 4 (home feed: the week-by-week changes) and 5 (the found tab), signed in at stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void signIn() throws Exception {
        JobEnv.login();
    }

    @Test
    public void weekChangesListForThePregnantMother() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PregWeekChangeAct.class).putExtra("week", "20").putExtra("day", "140");
        PregWeekChangeAct act = Robolectric.buildActivity(PregWeekChangeAct.class, i).setup().get();
        assertEquals("孕周变化", ((TextView) ReflectionHelpers.getField(act, "title_text_tv")).getText().toString());
        ListView lv = ReflectionHelpers.getField(act, "lv");
        assertTrue(JobEnv.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
    }

    @Test
    public void foundTabShowsToolsAndActivities() throws Exception {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        act.findViewById(R.id.found_rl).performClick();
        JobEnv.await(() -> act.getSupportFragmentManager().findFragmentByTag("found") != null);
        FoundFragment found = (FoundFragment) act.getSupportFragmentManager().findFragmentByTag("found");
        View tools = ReflectionHelpers.getField(found, "tools_container_ll");
        assertTrue(JobEnv.await(() -> tools.getVisibility() == View.VISIBLE));
        assertTrue(((android.widget.Adapter) ReflectionHelpers.getField(found, "toolsItemAdapter")).getCount() > 0);
        assertEquals("热门活动", ((TextView) ReflectionHelpers.getField(found, "activity_title_name_tv")).getText().toString());
    }
}
