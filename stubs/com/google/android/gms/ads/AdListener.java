// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every load answers "no fill" and nothing is ever shown.
package com.google.android.gms.ads;

/**
 * Only two of the SDK's callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
