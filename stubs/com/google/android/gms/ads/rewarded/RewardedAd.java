// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every load answers "no fill" and nothing is ever shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    /** What show reports when no ad has loaded. */
    public static final int ERROR_CODE_NOT_READY = 1;

    public RewardedAd(Context context, String adUnitId) {
    }

    /**
     * Fails at once; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY);
    }
}
