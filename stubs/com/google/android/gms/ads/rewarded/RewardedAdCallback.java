// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every load answers "no fill" and nothing is ever shown.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
