/*
 * Drives one whole session and prints it for a person to read. It finds the launcher activity in
 * the app's manifest, answers whatever consent dialog appears, and follows the activity started
 * next. Only when that activity is MainActivity does it call CSJAdvManager the way the Unity side
 * would. Between steps it drains or steps the main looper by hand, because the ad load and the
 * video both answer through posted tasks. printState after each step shows how the ad flags and
 * timers move.
 */
package com.telvazo.center;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the app as a phone would. Launches it from the launcher, answers
 * the consent dialog (-Dconsent=refuse refuses it), then calls the ad manager as the game's Unity
 * scripts do. Prints what happens; asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
    @Test
    public void launch() throws Exception {
        // Sends every android.util.Log line to the console, including the messages MiscUtils sends
        // to Unity, so they appear in order among the == lines.
        ShadowLog.stream = System.out;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        System.out.println("== launcher starts " + launch.getComponent().getClassName());
        // The class comes from the launch intent, not a fixed name, so the run follows whichever
        // activity the manifest marks as launcher; setup() takes it through create, start and
        // resume.
        Activity gate = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // This is null when the launched activity shows no dialog, for example when consent was
        // stored before; the run then goes straight to checking what was started.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("== dialog: " + shadowOf(dialog).getTitle());
            System.out.println(((TextView) shadowOf(dialog).getView()).getText());
            System.out.println("== buttons: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + " / " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
            // Only -Dconsent=refuse refuses; an absent property or any other value presses the
            // positive button.
            boolean refuse = "refuse".equals(System.getProperty("consent"));
            System.out.println("== pressing " + (refuse ? "拒绝" : "接受"));
            dialog.getButton(refuse ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(gate).getNextStartedActivity();
        System.out.println("== started next: " + (next == null ? "none" : next.getComponent().getClassName()));
        // A refusal starts nothing, so the run ends here without touching the ad manager.
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            return;
        }

        Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("== Unity: loadRewardAd()");
        CSJAdvManager.loadRewardAd();
        printState();
        // Draining the looper delivers the load's queued answer, so the next printState shows how
        // the load ended.
        shadowOf(Looper.getMainLooper()).idle();
        printState();
        System.out.println("== Unity: showRewardAd() returns " + CSJAdvManager.showRewardAd());
        printState();
        // Runs just the next task, the delayed end of the video, so the reward and close arrive;
        // the final idle then lets the load that close begins finish.
        shadowOf(Looper.getMainLooper()).runOneTask();
        printState();
        shadowOf(Looper.getMainLooper()).idle();
        printState();
    }

    private static void printState() {
        System.out.println("== advLoadingStatus=" + CSJAdvManager.advLoadingStatus
                + " AdvRewardReady=" + CSJAdvManager.AdvRewardReady
                + " GetAdvShowPassedTimeSeconds=" + CSJAdvManager.GetAdvShowPassedTimeSeconds()
                + " GetAdvRewardReadyPassedTimeSeconds=" + CSJAdvManager.GetAdvRewardReadyPassedTimeSeconds());
    }
}
