package com.telvazo.center;

import com.unity3d.player.UnityPlayer;

public class MiscUtils {
    /**
     * Name of the Unity game object whose scripts receive the SDK's callbacks.
     */
    public static final String UNITY_GAME_OBJECT = "SDKManager";

    public static void CallUnityFunc(String method, String arg) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, arg);
    }
}
