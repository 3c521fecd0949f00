/*
 * Main game activity. On creation it publishes itself as MainActivity.Current, installs a
 * CenterManager as BaseCenterManager.Instance and stores the screen's pixel size in
 * XGameAndroidAgent before InitAntiGameService runs. It also tracks a NO_RESUME extra carried by
 * new intents.
 */
package com.telvazo.center;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.xgame.agent.XGameAndroidAgent;

public class MainActivity extends CommonActivity {
	private boolean shouldResume = true;

	public static MainActivity Current = null;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// CSJAdvManager reads Current to create its ad loader and to run shows on the UI thread.
		Current = this;
		BaseCenterManager.Instance = new CenterManager();

		Log.e("Unity", "statistics......." + "onCreate:");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		XGameAndroidAgent.ScreenWidth = metrics.widthPixels;
		XGameAndroidAgent.ScreenHeight = metrics.heightPixels;

		XGameAndroidAgent.InitAntiGameService();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Log.i("Unity", "statistics......." + "onResume: " + this.shouldResume);

	}

	@Override
	protected void onPause()
	{
		super.onPause();

		Log.i("Unity", "statistics......." + "onPause:");
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A NO_RESUME extra set to true clears shouldResume, and any other intent, including one
		// without extras, sets it again. The flag is only logged in onResume.
		if (intent.getExtras() != null && intent.getExtras().getBoolean("NO_RESUME"))
		{
			shouldResume = false;
		} else
		{
			shouldResume = true;
		}
		// Stores the new intent so that later getIntent calls return it instead of the launch
		// intent.
		setIntent(intent);
	}
}
