/*
 * Checks two things about MainActivity. Creating it must publish it in MainActivity.Current,
 * install a CenterManager as BaseCenterManager.Instance, hand the display's pixel size to
 * XGameAndroidAgent and log the anti-game service start. Each new intent must replace getIntent()
 * and, through its NO_RESUME extra, decide what onResume logs.
 */
package com.telvazo.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.DisplayMetrics;

import com.xgame.agent.XGameAndroidAgent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void onCreatePublishesItselfInstallsTheManagerAndHandsOnTheScreenSize() {
        // The static fields are cleared first, so the assertions can only pass if onCreate sets
        // them again.
        MainActivity.Current = null;
        BaseCenterManager.Instance = null;
        XGameAndroidAgent.ScreenWidth = 0;
        XGameAndroidAgent.ScreenHeight = 0;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity, MainActivity.Current);
        assertTrue(BaseCenterManager.Instance instanceof CenterManager);
        // The expected size is read from the same display the activity uses, so the check holds
        // for any configured screen size.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        assertTrue(metrics.widthPixels > 0);
        assertEquals(metrics.widthPixels, XGameAndroidAgent.ScreenWidth);
        assertEquals(metrics.heightPixels, XGameAndroidAgent.ScreenHeight);
        assertTrue(lastLog("XGameAndroidAgent").contains("anti-game service started"));
    }

    @Test
    public void newIntentBecomesTheIntentAndNoResumeDecidesShouldResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        Intent noResume = new Intent().putExtra("NO_RESUME", true);
        controller.pause().newIntent(noResume).resume();
        assertSame(noResume, controller.get().getIntent());
        assertEquals("statistics.......onResume: false", lastLog("Unity"));

        controller.pause().newIntent(new Intent().putExtra("OTHER", 1)).resume();
        assertEquals("statistics.......onResume: true", lastLog("Unity"));

        controller.pause().newIntent(noResume).resume();
        Intent plain = new Intent();
        controller.pause().newIntent(plain).resume();
        assertSame(plain, controller.get().getIntent());
        assertEquals("statistics.......onResume: true", lastLog("Unity"));
    }

    /**
     * Returns the newest message for the tag; with no logs for it, get(-1) throws.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }
}
