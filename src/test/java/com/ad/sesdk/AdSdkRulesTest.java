/*
 * Checks the SDK's error codes and its play-plan rules directly, without a server, by calling
 * ShowSplashAD, PlanListUtil, TaskResponse and ReplaceController. Its static helpers resetSdk and
 * ad are also used by AdSdkJobsTest.
 */
package com.ad.sesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.interstitial.FullscreenAd;
import com.ad.sesdk.listener.show.ShowSplashADListener;
import com.ad.sesdk.manager.SeAdManager;
import com.ad.sesdk.model.ReplaceController;
import com.ad.sesdk.plan.PlanListUtil;
import com.ad.sesdk.plan.PlayPlanController2;
import com.ad.sesdk.response.TaskResponse;
import com.ad.sesdk.show.ShowSplashAD;
import com.ad.sesdk.t.InterstitialPlayPlanController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the splash and feed jobs rest on: error codes 100-103, the play plan's choice and roll. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkRulesTest {

    /**
     * Sets the private static instance field to null, so the next getInstance() builds a new
     * manager that has not been initialised.
     */
    static void resetSdk() throws Exception {
        Field f = SeAdManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Builds an AdInfo2 from JSON that holds only a platform and a priority.
     */
    static AdInfo2 ad(int platform, int priority) throws Exception {
        return AdInfo2.fromJson(new JSONObject().put("platform", platform).put("priority", priority));
    }

    @Test
    public void errorCodes100to103() throws Exception {
        // After the reset nothing initialises the SDK, which is what makes the second loadAD
        // answer 100.
        resetSdk();
        final List<Integer> codes = new ArrayList<>();
        ShowSplashAD show = new ShowSplashAD(Robolectric.setupActivity(Activity.class));
        show.setShowSplashADListener(new ShowSplashADListener() {
            public void onADDismissed() { }
            public void onNoAD(int errorCode) { codes.add(errorCode); }
            public void onADPresent() { }
            public void onADClicked() { }
        });
        // The codes are recorded in call order. The final assertion requires exactly one code per
        // call, in this order.
        show.loadAD("");                                              // 103: empty position id
        show.loadAD("SPLASH_AD_POS_ID_PLACEHOLDER");                  // 100: SDK not initialised
        // onListPlayAD is called directly with a plan, skipping the network load.
        show.onListPlayAD(null, 0);                                   // 101: no usable ad
        show.onListPlayAD(Collections.singletonList(ad(1, 0)), 0);    // 102: no init response
        assertEquals(Arrays.asList(103, 100, 101, 102), codes);
    }

    @Test
    public void playPlanWaitsForHigherCandidatesThenRollsOnFailure() throws Exception {
        // One no-op adapter is shared by the first and third entries; the middle entry has none.
        FullscreenAd adapter = new FullscreenAd(null, "", "", "") {
            public void destroy() { }
            public void load() { }
            public void show() { }
        };
        AdInfo2 first = ad(2, 3), noAdapter = ad(9, 2), third = ad(3, 1);
        List<PlayPlanController2> plan = new ArrayList<>(Arrays.<PlayPlanController2>asList(
                new InterstitialPlayPlanController(first, adapter, 0),
                new InterstitialPlayPlanController(noAdapter, null, 0),
                new InterstitialPlayPlanController(third, adapter, 0)));
        // The third entry has loaded, but the first entry ahead of it has not finished, so nothing
        // is ready yet.
        PlanListUtil.markLoadSuccess(plan, third);
        assertNull(PlanListUtil.getReadyController(plan));           // first still loading: wait
        PlanListUtil.markLoadFail(plan, first);
        // Once the first entry fails, the ready controller is the third. The adapterless middle
        // entry is passed over.
        assertSame(third, PlanListUtil.getReadyController(plan).getAdInfo()); // rolls past failed/adapterless
        assertFalse(PlanListUtil.isAllFailed(plan));
        PlanListUtil.markLoadFail(plan, third);
        // isAllFailed becomes true after the third entry fails too, even though the adapterless
        // entry was never marked.
        assertTrue(PlanListUtil.isAllFailed(plan));

        AdInfo2 disabled = AdInfo2.fromJson(new JSONObject().put("priority", 9).put("status", 0));
        // The entry with status 0 has the highest priority, 9, yet the pick is first (priority 3)
        // over third (priority 1).
        assertSame(first, TaskResponse.selectBest(Arrays.asList(third, disabled, first)));

        ReplaceController mask = new ReplaceController();
        mask.setReplaceConfig(new JSONObject());
        // With an empty config, the two extremes give fixed results: 0 leaves enabled false and
        // 100 sets it true.
        mask.rollEnabled(0);
        assertFalse(mask.enabled);
        mask.rollEnabled(100);
        assertTrue(mask.enabled);
    }
}
