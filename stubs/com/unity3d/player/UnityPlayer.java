// Stand-in for Unity's player (the engine is not part of this project): it logs each message
// that the Android side sends to the game, so a run or a test can see what reached it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + arg + ")");
    }
}
