/*
 * Loads and shows one rewarded video ad at a time through the ad SDK, and mirrors its lifecycle
 * into public static flags and timestamps that other code can poll. loadRewardAd destroys the
 * previous listener's ad and hands a fresh AdLoadListener to the SDK. When the video is cached,
 * handleAd attaches the lifecycle, play-again, download and interaction listeners and marks the
 * status LoadingSuccess. showRewardAd succeeds only after that, and it posts the actual show to
 * the UI thread of MainActivity.Current. Closing an ad resets the show flags and immediately
 * starts the next load, so loads and shows alternate, and each lifecycle event is also passed by
 * name to MiscUtils.CallUnityFunc.
 */
package com.telvazo.center;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSJAdvManager {
    private static final String TAG = "CSJAdvManager";
    /**
     * Set true by handleAd once an ad is cached, and cleared by onAdShow and onAdClose.
     */
    public static boolean AdvLoadReady = false;
    /**
     * Set only when onRewardArrived reports a valid reward. handleAd and onAdShow reset it, but
     * onAdClose leaves it set, so a reward from the closed ad stays visible until the next ad is
     * cached or shown.
     */
    public static boolean AdvRewardReady = false;
    public static boolean AdvShowing = false;
    /**
     * Set by a bar click during a show, and cleared on show, on close and on each new cached ad.
     */
    public static boolean AdvClickedBar = false;
    /**
     * Epoch milliseconds of the last video completion and the last close; each stays 0 until its
     * event first happens.
     */
    public static long AdvLastCompleteTime = 0;
    public static long AdvLastCloseTime = 0;
    /**
     * Set on show, and zeroed on close and on each new cached ad, so the elapsed-time getter below
     * returns 0 outside a show.
     */
    public static long AdvShowBeginTime = 0;
    public static long AdvRewardReadyBeginTime = 0;
    /**
     * Moves to Loading in loadRewardAd, LoadingSuccess in handleAd, LoadingFailure in onError and
     * NotStart in onAdClose; showRewardAd only proceeds in LoadingSuccess.
     */
    public static AdvLoadingStatus advLoadingStatus = AdvLoadingStatus.NotStart;

    /**
     * Whole seconds since onAdShow, truncated by integer division; for example, 2,999 ms elapsed
     * gives 2. Returns 0 when no ad is showing or the start time has been cleared.
     */
    public static long GetAdvShowPassedTimeSeconds() {
        if (CSJAdvManager.AdvShowing && (CSJAdvManager.AdvShowBeginTime > 0)) {
            long passedMs = System.currentTimeMillis() - CSJAdvManager.AdvShowBeginTime;
            return passedMs / 1000;
        }
        return 0;
    }
    /**
     * Same truncation, counted from the moment a valid reward arrived; it keeps counting after the
     * ad closes until AdvRewardReady is reset.
     */
    public static long GetAdvRewardReadyPassedTimeSeconds() {
        if (CSJAdvManager.AdvRewardReady && (CSJAdvManager.AdvRewardReadyBeginTime > 0)) {
            long passedMs = System.currentTimeMillis() - CSJAdvManager.AdvRewardReadyBeginTime;
            return passedMs / 1000;
        }
        return 0;
    }

    public enum AdvLoadingStatus {
        NotStart,
        Loading,
        LoadingSuccess,
        LoadingFailure
    }


    /**
     * Maps the SDK's integer ad type 0 to 3 to a label that ends with the number; any other value
     * gets the unknown-type label with the number appended.
     */
    private static String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
        }
        return "未知类型+type=" + type;
    }

    /**
     * 1. 通过TTAdNative调用加载广告的api来加载广告
     * 2. 在回调中拿到TTRewardVideoAd对象
     * 3. 通过TTRewardVideoAd调用show的api展示广告
     */

    private static TTAdNative mTTAdNative;
    /**
     * Listener of the most recent load request, whose mAd is the ad that showRewardAd plays; each
     * loadRewardAd call replaces it.
     */
    private static AdLoadListener mAdLoadListener;


    /**
     * Returns without touching the status when the SDK is not ready. The native loader is created
     * lazily from MainActivity.Current and then reused, so that activity must have run onCreate
     * first.
     */
    public static void loadRewardAd() {
        if (!TTAdSdk.isSdkReady()) {
            Log.i(TAG, "csjadv loadRewardAd ignore for sdk not ready!");
            return;
        }

        if (mTTAdNative == null) {
            Log.i(TAG, "csjadv loadRewardAd create mTTAdNative");
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(MainActivity.Current);
        }

        // The status becomes Loading before the request, and the previous listener's ad is
        // destroyed so that only one loaded ad is held at a time.
        advLoadingStatus = AdvLoadingStatus.Loading;
        if (mAdLoadListener != null) {
            Log.i(TAG, "csjadv loadRewardAd destroy last adv res");
            mAdLoadListener.destroyAdvRes();
        }

        mAdLoadListener = new AdLoadListener(MainActivity.Current);
        mTTAdNative.loadRewardVideoAd(buildRewardAdSlot(), mAdLoadListener);
    }

    /**
     * Returns true as soon as the show is posted, not once it is displayed, and returns false when
     * the SDK is not ready or no cached ad exists. Display and the later state changes arrive
     * through AdLifeListener.
     */
    public static boolean showRewardAd() {
        if (!TTAdSdk.isSdkReady()) {
            Log.i(TAG, "csjadv showRewardAdv ignore for sdk not ready!");
            return false;
        }

        if ((advLoadingStatus != AdvLoadingStatus.LoadingSuccess) || (mAdLoadListener == null) || (mAdLoadListener.mAd == null)) {
            return false;
        }

        MainActivity.Current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later on the UI thread and reads whichever listener is current
                // at that moment.
                if (mAdLoadListener == null) {
                    return;
                }
                mAdLoadListener.showAd();
            }
        });

        return true;
    }

    /**
     * Builds a one-element JSON array string, [{"name":"auth_reward_coin","value":"1"}], and
     * rethrows a JSONException as an unchecked exception.
     */
    private static String getUserData() {
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "auth_reward_coin");
            jsonObject.put("value", "1");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        array.put(jsonObject);

        return array.toString();
    }

    /**
     * 创建广告请求参数
     */
    private static AdSlot buildRewardAdSlot() {
        // The code and user ids are read from TTAdManagerHolder at each load. Orientation 1
        // requests portrait, and the mediation slot asks for sound on.
        return new AdSlot.Builder()
                .setCodeId(TTAdManagerHolder.advPlacementId)
                .setUserID(TTAdManagerHolder.userId)
                // 竖屏
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).build())
                .build();
    }

    /**
     * 广告加载回调
     */
    private static class AdLoadListener implements TTAdNative.RewardVideoAdListener {

        private final Activity mActivity;
        /**
         * Stays null until onRewardVideoCached, and destroyAdvRes sets it back to null.
         */
        private TTRewardVideoAd mAd;

        public AdLoadListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onError(int code, String message) {
            Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            // mAd stays null, so showRewardAd keeps returning false. Nothing here retries; the
            // next attempt needs another loadRewardAd call.
            advLoadingStatus = AdvLoadingStatus.LoadingFailure;
            MiscUtils.CallUnityFunc("onAdLoadFailure", "");
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // Only logs. The ad is kept when the cached callback arrives, so the status stays
            // Loading until then.
            Log.e(TAG, "Callback --> onRewardVideoAdLoad");
        }

        @Override
        public void onRewardVideoCached() {
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            Log.e(TAG, "Callback --> onRewardVideoCached");
            handleAd(ad);
        }

        void destroyAdvRes() {

            // Mediation resources are released only when present, but mAd is cleared in every
            // case.
            if(mAd != null && mAd.getMediationManager() != null) {
                mAd.getMediationManager().destroy();
            }
            mAd = null;
        }

        // 广告阶段一：广告准备就绪
        public void handleAd(TTRewardVideoAd ad) {
            // The controller and the play-again listener share one instance, so the count the
            // controller receives reaches the listener's log messages.
            mAd = ad;

            // 设置广告生命周期回调接口
            mAd.setRewardAdInteractionListener(new AdLifeListener(mActivity));

            // 设置二次播放激励视频交互回调
            PlayAgainAdLifeListener playAgainAdLifeListener = new PlayAgainAdLifeListener(mActivity);
            mAd.setRewardPlayAgainInteractionListener(playAgainAdLifeListener);

            // 设置PlayAgain回调
            PlayAgainController playAgainController = new PlayAgainController();
            playAgainController.setPlayAgainAdLifeListener(playAgainAdLifeListener);
            mAd.setRewardPlayAgainController(playAgainController);

            // 监听二次下载的下载回调
            mAd.setDownloadListener(new DownloadStatusListener());

            //设置点击回调
            mAd.setAdInteractionListener(mInteractionListener);
            // Leaves a fresh state of loaded, not showing, no reward and no click for the pollers.
            advLoadingStatus = AdvLoadingStatus.LoadingSuccess;
            MiscUtils.CallUnityFunc("onAdLoadSuccess", "");
            AdvLoadReady = true;
            AdvShowing = false;
            AdvRewardReady = false;
            AdvShowBeginTime = 0;
            AdvClickedBar = false;
        }

        public void showAd() {
            if (mAd == null) {
                Log.i(TAG, "当前广告未加载好，请先加载广告");
                return;
            }

            // Shows in the activity captured when the load began, not necessarily the current
            // MainActivity.Current.
            mAd.showRewardVideoAd(mActivity);
        }

        private TTAdInteractionListener mInteractionListener = new TTAdInteractionListener() {
            @Override
            public void onAdEvent(int event, Map extra) {
                // Only event 1 that carries extras is handled; its open_uid entry is logged.
                if (event == 1 && extra != null) {
                    String uid = (String) extra.get("open_uid");
                    Log.i(TAG, "授权成功 --> uid：" + uid);
                }
            }
        };
    }

    // 单次广告播放的生命周期回调接口
    private static class AdLifeListener implements TTRewardVideoAd.RewardAdInteractionListener {

        private final WeakReference<Context> mContextRef;

        public AdLifeListener(Context context) {
            this.mContextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdShow() {
            // Clears the ready flag, marks the ad as showing and starts the show timer used by
            // GetAdvShowPassedTimeSeconds.
            Log.d(TAG, "Callback --> rewardVideoAd show");
            MiscUtils.CallUnityFunc("onAdShow", "");
            AdvLoadReady = false;
            AdvShowing = true;
            AdvRewardReady = false;
            AdvShowBeginTime = System.currentTimeMillis();
            AdvClickedBar = false;
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "Callback --> rewardVideoAd bar click");
            AdvClickedBar = true;
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "Callback --> rewardVideoAd close");
            // Resets the show state, stamps the close time and sets NotStart. The loadRewardAd
            // call then moves the status straight to Loading if the SDK is ready.
            MiscUtils.CallUnityFunc("onAdClose", "");
            AdvLoadReady = false;
            AdvShowing = false;
            AdvShowBeginTime = 0;
            AdvClickedBar = false;
            AdvLastCloseTime = System.currentTimeMillis();
            advLoadingStatus = AdvLoadingStatus.NotStart;

            Log.d(TAG, "Start to preload next adv");
            CSJAdvManager.loadRewardAd();
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "Callback --> rewardVideoAd complete");
            AdvLastCompleteTime = System.currentTimeMillis();
        }

        @Override
        public void onVideoError() {
            Log.e(TAG, "Callback --> rewardVideoAd error");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            Log.e(TAG, "Callback --> rewardVideoAd has onRewardArrived "
                    + "\n奖励是否有效：" + isRewardValid
                    + "\n奖励类型：" + rewardType);
            // An invalid reward is only logged; no flag or notification changes.
            if (!isRewardValid) {
                Log.d(TAG, "发送奖励失败");
                return;
            }

            // The notification is sent before the flag and timestamp are set.
            MiscUtils.CallUnityFunc("onAdRewardNotify", "");
            AdvRewardReady = true;
            AdvRewardReadyBeginTime = System.currentTimeMillis();
        }
        @Override
        public void onSkippedVideo() {
            Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

        }
    }

    private static class PlayAgainController implements TTRewardVideoAd.RewardAdPlayAgainController {

        private PlayAgainAdLifeListener playAgainAdLifeListener;

        public void setPlayAgainAdLifeListener(PlayAgainAdLifeListener playAgainAdLifeListener) {
            this.playAgainAdLifeListener = playAgainAdLifeListener;
        }

        /**
         * Replies play_again_allow = false every time, so no second play is offered. The reward
         * amount is the count as a string (count 2 gives "2"), and the count is also handed to the
         * listener for its log numbering.
         */
        @Override
        public void getPlayAgainCondition(int playAgainCount, Callback callback) {
            // 这里选择了钻石作为再看一次的奖励，客户可以根据自己情况换成金币或者其他
            int rewardAmount = playAgainCount;
            // 不允许再看一次
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_again_allow", false);
            bundle.putString("play_again_reward_name", "钻石");
            bundle.putString("play_again_reward_amount", rewardAmount + "");
            if (null != playAgainAdLifeListener) {
                playAgainAdLifeListener.setNextPlayAgainCount(playAgainCount);
            }

            callback.onConditionReturn(bundle);
        }
    }


    // 再看一次广告的生命周期回调接口
    private static class PlayAgainAdLifeListener implements TTRewardVideoAd.RewardAdInteractionListener {

        /**
         * Copied from mNextPlayAgainCount at each play-again show, and used only in log messages;
         * the next count starts at 1.
         */
        private int mNowPlayAgainCount = 0;
        private int mNextPlayAgainCount = 1;
        private final WeakReference<Context> mContextRef;

        public PlayAgainAdLifeListener(Context context) {
            this.mContextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdShow() {
            mNowPlayAgainCount = mNextPlayAgainCount;
            Log.d(TAG, "Callback --> 第 " + mNowPlayAgainCount + " 次再看 rewardPlayAgain show");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "Callback --> 第 " + mNowPlayAgainCount + " 次再看 rewardPlayAgain bar click");
        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "Callback --> 第 " + mNowPlayAgainCount + " 次再看 rewardPlayAgain complete");
        }

        @Override
        public void onVideoError() {
            Log.e(TAG, "Callback --> 第 " + mNowPlayAgainCount + " 次再看 rewardPlayAgain error");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            Log.e(TAG, "Callback --> 第 " + mNowPlayAgainCount + " 次再看 rewardPlayAgain has onRewardArrived "
                    + "\n奖励是否有效：" + isRewardValid
                    + "\n奖励类型：" + rewardType);
        }

        @Override
        public void onSkippedVideo() {
            Log.e(TAG, "Callback --> 第 " + mNowPlayAgainCount + " 次再看 rewardPlayAgain has onSkippedVideo");
        }

        public void setNextPlayAgainCount(int nextPlayAgainCount) {
            this.mNextPlayAgainCount = nextPlayAgainCount;
        }
    }

    /**
     * Every callback only logs under the tag DML, and onIdle does nothing.
     */
    private static class DownloadStatusListener implements TTAppDownloadListener {

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
        }
    }
}
