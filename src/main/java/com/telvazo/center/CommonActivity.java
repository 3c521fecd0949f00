package com.telvazo.center;

import android.app.Activity;

/**
 * Base of the game's activities; MainActivity uses only Activity's own members.
 */
public class CommonActivity extends Activity {
}
