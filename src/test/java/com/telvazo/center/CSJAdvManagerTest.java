/*
 * Checks CSJAdvManager's reward-ad state machine against an SDK whose load answers and video ends
 * arrive as tasks on the main looper. Each test starts MainActivity so the SDK is started, then
 * steps the looper by hand to decide when a load answers or a video ends. What reaches Unity is
 * read back through the UnityPlayer log tag. CSJAdvManager's static flags and timestamps are read
 * and set directly.
 */
package com.telvazo.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvazo.center.CSJAdvManager.AdvLoadingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CSJAdvManagerTest {
    private String appId;
    private String placementId;

    /**
     * CSJAdvManager keeps its state in static fields, which would otherwise carry one test's
     * loaded or shown ad into the next; the two ids are saved so tearDown can undo the tests that
     * blank them.
     */
    @Before
    public void setUp() {
        appId = TTAdManagerHolder.appId;
        placementId = TTAdManagerHolder.advPlacementId;
        CSJAdvManager.advLoadingStatus = AdvLoadingStatus.NotStart;
        CSJAdvManager.AdvLoadReady = false;
        CSJAdvManager.AdvShowing = false;
        CSJAdvManager.AdvRewardReady = false;
        CSJAdvManager.AdvShowBeginTime = 0;
        CSJAdvManager.AdvRewardReadyBeginTime = 0;
        CSJAdvManager.AdvLastCloseTime = 0;
    }

    @After
    public void tearDown() {
        TTAdManagerHolder.appId = appId;
        TTAdManagerHolder.advPlacementId = placementId;
    }

    /**
     * Creating MainActivity installs CenterManager, whose constructor initialises and starts the
     * ad SDK with TTAdManagerHolder's current ids, so a test must change those ids before calling
     * this.
     */
    private static void startGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Loading only queues the request; idle() runs the queued answer, so the status is final on
     * return.
     */
    private static void loadAd() {
        CSJAdvManager.loadRewardAd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The video's end is posted with a delay; runOneTask runs that single task, so the reward and
     * close callbacks fire but nothing queued after them does.
     */
    private static void playVideo() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * Each Unity message is logged as object.method(arg). This keeps the part after the game
     * object's name and its dot and fails if a message went to another object. For example,
     * "SDKManager.onAdClose()" loses 10 + 1 = 11 characters and becomes "onAdClose()".
     */
    private static List<String> unityMessages() {
        List<String> methods = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            assertTrue(item.msg.startsWith(MiscUtils.UNITY_GAME_OBJECT + "."));
            methods.add(item.msg.substring(MiscUtils.UNITY_GAME_OBJECT.length() + 1));
        }
        return methods;
    }

    @Test
    public void loadShowRewardCloseThenLoadsTheNextAd() {
        startGame();
        // Before the looper runs, the load is still in flight: the status is Loading and a show is
        // refused.
        CSJAdvManager.loadRewardAd();
        assertEquals(AdvLoadingStatus.Loading, CSJAdvManager.advLoadingStatus);
        assertFalse(CSJAdvManager.showRewardAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdvLoadingStatus.LoadingSuccess, CSJAdvManager.advLoadingStatus);
        assertTrue(CSJAdvManager.AdvLoadReady);

        // A show uses up the loaded ad, so AdvLoadReady drops, and it stamps AdvShowBeginTime.
        assertTrue(CSJAdvManager.showRewardAd());
        assertTrue(CSJAdvManager.AdvShowing);
        assertFalse(CSJAdvManager.AdvLoadReady);
        assertTrue(CSJAdvManager.AdvShowBeginTime > 0);

        // Closing clears AdvShowing, records the close time and at once starts the next load,
        // which the following idle completes.
        playVideo();
        assertTrue(CSJAdvManager.AdvRewardReady);
        assertFalse(CSJAdvManager.AdvShowing);
        assertTrue(CSJAdvManager.AdvLastCloseTime > 0);
        assertEquals(AdvLoadingStatus.Loading, CSJAdvManager.advLoadingStatus);
        shadowOf(Looper.getMainLooper()).idle();
        // The full message order for one cycle: load, show, reward, close, then the next load.
        assertEquals(Arrays.asList("onAdLoadSuccess()", "onAdShow()", "onAdRewardNotify()", "onAdClose()",
                "onAdLoadSuccess()"), unityMessages());
        assertEquals(AdvLoadingStatus.LoadingSuccess, CSJAdvManager.advLoadingStatus);
        assertTrue(CSJAdvManager.AdvLoadReady);
        assertTrue(CSJAdvManager.showRewardAd());
    }

    @Test
    public void failedLoadIsReportedAndCannotBeShown() {
        // An empty placement id makes the loader report an error, which CSJAdvManager turns into
        // LoadingFailure and onAdLoadFailure.
        TTAdManagerHolder.advPlacementId = "";
        startGame();
        loadAd();
        assertEquals(AdvLoadingStatus.LoadingFailure, CSJAdvManager.advLoadingStatus);
        assertFalse(CSJAdvManager.AdvLoadReady);
        assertEquals(Arrays.asList("onAdLoadFailure()"), unityMessages());
        assertFalse(CSJAdvManager.showRewardAd());
    }

    @Test
    public void loadIsIgnoredWhileTheSdkIsNotStarted() {
        // An empty app id makes the SDK start fail, so the load request is dropped: the status
        // stays NotStart and Unity hears nothing.
        TTAdManagerHolder.appId = "";
        startGame();
        loadAd();
        assertEquals(AdvLoadingStatus.NotStart, CSJAdvManager.advLoadingStatus);
        assertTrue(unityMessages().isEmpty());
        assertFalse(CSJAdvManager.showRewardAd());
    }

    /**
     * The timers divide elapsed milliseconds by 1000 and drop the fraction, so 2500 ms gives 2 and
     * 4500 ms gives 4. A begin time of 0 gives 0, and so does the show timer while AdvShowing is
     * false.
     */
    @Test
    public void timersCountWholeSecondsOnlyWhileShowingOrRewarded() {
        startGame();
        loadAd();
        assertEquals(0, CSJAdvManager.GetAdvShowPassedTimeSeconds());
        assertEquals(0, CSJAdvManager.GetAdvRewardReadyPassedTimeSeconds());

        CSJAdvManager.showRewardAd();
        CSJAdvManager.AdvShowBeginTime = System.currentTimeMillis() - 2500;
        assertEquals(2, CSJAdvManager.GetAdvShowPassedTimeSeconds());
        CSJAdvManager.AdvShowBeginTime = 0;
        assertEquals(0, CSJAdvManager.GetAdvShowPassedTimeSeconds());
        assertEquals(0, CSJAdvManager.GetAdvRewardReadyPassedTimeSeconds());

        CSJAdvManager.AdvShowing = false;
        CSJAdvManager.AdvShowBeginTime = System.currentTimeMillis() - 5000;
        assertEquals(0, CSJAdvManager.GetAdvShowPassedTimeSeconds());

        CSJAdvManager.AdvRewardReady = true;
        CSJAdvManager.AdvRewardReadyBeginTime = System.currentTimeMillis() - 4500;
        assertEquals(4, CSJAdvManager.GetAdvRewardReadyPassedTimeSeconds());
        CSJAdvManager.AdvRewardReadyBeginTime = 0;
        assertEquals(0, CSJAdvManager.GetAdvRewardReadyPassedTimeSeconds());
    }

    /**
     * One show log and no play-again log show that the single video is not replayed, yet the ad
     * still closes.
     */
    @Test
    public void playAgainIsRefused() {
        startGame();
        loadAd();
        CSJAdvManager.showRewardAd();
        playVideo();
        assertEquals(1, ShadowLog.getLogsForTag("CSJAdvManager").stream()
                .filter(item -> item.msg.equals("Callback --> rewardVideoAd show")).count());
        assertFalse(ShadowLog.getLogsForTag("CSJAdvManager").stream()
                .anyMatch(item -> item.msg.contains("rewardPlayAgain")));
        assertTrue(unityMessages().contains("onAdClose()"));
    }
}
