// Stand-in for the game's agent SDK and its anti-game service: it keeps the screen size it is
// given and logs the service's start.
package com.xgame.agent;

import android.util.Log;

public class XGameAndroidAgent {
    public static int ScreenWidth;
    public static int ScreenHeight;

    public static void InitAntiGameService() {
        Log.i("XGameAndroidAgent", "anti-game service started, screen " + ScreenWidth + "x" + ScreenHeight);
    }
}
