// Stand-in for the CSJ ad SDK's mediation settings of an ad request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    private boolean mMuted;

    public static class Builder {
        private final MediationAdSlot mSlot = new MediationAdSlot();

        public Builder setMuted(boolean muted) {
            mSlot.mMuted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return mSlot;
        }
    }
}
