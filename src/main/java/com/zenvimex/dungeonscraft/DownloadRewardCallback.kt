/*
 * Passes rewarded-ad events to DownloadAndRateActivity. Earning the reward only marks the activity
 * as rewarded, and closing the ad then runs save if that mark is set. If the ad fails to show,
 * save runs anyway.
 */
package com.zenvimex.dungeonscraft

import androidx.annotation.NonNull

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback

class DownloadRewardCallback(private val activity: DownloadAndRateActivity) : RewardedAdCallback() {
    override fun onRewardedAdOpened() {
        // Ad opened.
    }

    override fun onRewardedAdClosed() {
        if (activity.rewarded) {
            activity.save()
        }
    }

    override fun onUserEarnedReward(@NonNull reward: RewardItem) {
        activity.rewarded = true
    }

    override fun onRewardedAdFailedToShow(errorCode: Int) {
        // Ad failed to display
        activity.save()
    }
}
