/*
 * Exercises the consent gate that runs before MainActivity. A first launch shows the agreement
 * dialog and starts nothing. Accepting stores FMUserAgreePrivacy = 1 in the activity's own
 * preferences, starts MainActivity and finishes, and later launches skip the dialog. Refusing or
 * pressing back stores nothing, starts nothing and finishes, so the next launch asks again. Two
 * tests rely on the preferences lasting from one launch to the next within the same test.
 */
package com.telvazo.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogActivityTest {

    private PrivacyDialogActivity launch() {
        return Robolectric.buildActivity(PrivacyDialogActivity.class).setup().get();
    }

    /**
     * Clicks the button, then drains the main looper so anything the click posts to the main
     * thread has run before the asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsTheConsentDialog() {
        PrivacyDialogActivity activity = launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议与隐私保护指引", shadowOf(dialog).getTitle().toString());
        CharSequence text = ((TextView) shadowOf(dialog).getView()).getText();
        assertTrue(text.toString().contains("我已经详细阅读并同意用户协议、隐私政策"));
        // Two URLSpans mean the message carries two tappable links, which holds only while the
        // TextView's text stays a Spanned.
        assertEquals(2, ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length);
        assertEquals("接受", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("拒绝", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Until a button is pressed, the gate neither starts the game nor closes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void acceptStoresConsentStartsTheGameAndIsRemembered() {
        PrivacyDialogActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        // getPreferences is the activity's own private file, so the key is read back where the
        // gate wrote it; the value 1 marks consent.
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("FMUserAgreePrivacy", 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        PrivacyDialogActivity again = launch();
        // The latest dialog is still the first one, which shows that the second launch opened no
        // dialog and went straight to MainActivity.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refuseStoresNothingStartsNothingAndAsksAgain() {
        PrivacyDialogActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog, AlertDialog.BUTTON_NEGATIVE);

        // contains() rather than a value check: refusing must leave no key at all, not a stored 0.
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).contains("FMUserAgreePrivacy"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        PrivacyDialogActivity again = launch();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(second);
        // A new dialog object that is showing proves the refusal was not remembered.
        assertTrue(second != dialog && second.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backOnTheDialogLeavesLikeRefusing() {
        PrivacyDialogActivity activity = launch();
        // The back key on the dialog must give the same outcome as the negative button.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).contains("FMUserAgreePrivacy"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
