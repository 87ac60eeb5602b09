/*
 * Checks DownloadRewardCallback on a permitted download screen. Files are saved when the ad closes
 * after a reward or fails to show, and nothing is saved when it closes without one.
 */
package com.zenvimex.dungeonscraft

import com.google.android.gms.ads.rewarded.RewardItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadRewardCallbackTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and callback.
     */
    private val activity = downloadScreen(granted = true)
    private val callback = DownloadRewardCallback(activity)

    @Test
    fun rewardEarnedThenClosedSaves() {
        callback.onUserEarnedReward(object : RewardItem {})
        callback.onRewardedAdClosed()
        assertSaved(activity)
    }

    @Test
    fun closedWithoutTheRewardSavesNothing() {
        callback.onRewardedAdClosed()
        assertEquals(0, downloads().list()!!.size)
    }

    @Test
    fun adThatFailsToShowSaves() {
        callback.onRewardedAdFailedToShow(0)
        assertSaved(activity)
    }
}
