// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every load answers "no fill" and nothing is ever shown.
package com.google.android.gms.ads.rewarded;

/**
 * Empty, unlike the SDK's getType and getAmount.
 */
public interface RewardItem {
}
