// Stand-in for the CSJ ad SDK's rewarded video (an ad service, not rebuilt here): a show plays a
// video of VIDEO_MILLIS on the main looper, rewards it, asks the play-again controller and then
// closes. Downloads, bar clicks and authorisation need a viewer: their listeners are kept, never
// called.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTRewardVideoAd {
    /**
     * Every video here lasts exactly 15 seconds, unlike the real SDK, which plays the served video
     * at its own length.
     */
    public static final long VIDEO_MILLIS = 15000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediationManager mMediationManager = new MediationManager();
    private RewardAdInteractionListener mListener;
    private RewardAdInteractionListener mPlayAgainListener;
    private RewardAdPlayAgainController mPlayAgainController;
    private TTAppDownloadListener mDownloadListener;
    private TTAdInteractionListener mAdInteractionListener;
    private boolean mDestroyed;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public interface RewardAdPlayAgainController {
        void getPlayAgainCondition(int playAgainCount, Callback callback);

        interface Callback {
            void onConditionReturn(Bundle bundle);
        }
    }

    public class MediationManager {
        public void destroy() {
            mDestroyed = true;
        }
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        mPlayAgainListener = listener;
    }

    public void setRewardPlayAgainController(RewardAdPlayAgainController controller) {
        mPlayAgainController = controller;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setAdInteractionListener(TTAdInteractionListener listener) {
        mAdInteractionListener = listener;
    }

    public MediationManager getMediationManager() {
        return mMediationManager;
    }

    /**
     * The activity argument is ignored here and no player screen opens, unlike the real SDK, which
     * uses it to show its full-screen player.
     */
    public void showRewardVideoAd(Activity activity) {
        if (mDestroyed) {
            Log.w("TTRewardVideoAd", "show ignored: the ad was destroyed");
            return;
        }
        play(mListener, new Runnable() {
            @Override
            public void run() {
                askPlayAgain();
            }
        });
    }

    private void play(final RewardAdInteractionListener listener, final Runnable then) {
        listener.onAdShow();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onRewardArrived(true, 0, new Bundle());
                then.run();
            }
        }, VIDEO_MILLIS);
    }

    private void askPlayAgain() {
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                mListener.onAdClose();
            }
        };
        if (mPlayAgainController == null) {
            close.run();
            return;
        }
        mPlayAgainController.getPlayAgainCondition(1, new RewardAdPlayAgainController.Callback() {
            @Override
            public void onConditionReturn(Bundle bundle) {
                if (bundle.getBoolean("play_again_allow") && mPlayAgainListener != null) {
                    play(mPlayAgainListener, close);
                } else {
                    close.run();
                }
            }
        });
    }
}
