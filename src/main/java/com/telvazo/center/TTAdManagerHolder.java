package com.telvazo.center;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ad SDK's settings and starts it. The ids are placeholders: replace them with the ones
 * the ad console gives.
 */
public class TTAdManagerHolder {
    private static final String TAG = "TTAdManagerHolder";
    public static String appId = "5000000";
    public static String advPlacementId = "900000000";
    public static String userId = "backpacker_user";

    public static void start(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "csjadv sdk start success");
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "csjadv sdk start fail: " + code + ", " + msg);
            }
        });
    }
}
