// Stand-in for the Google Mobile Ads listener: the callbacks that the app overrides.
package com.google.android.gms.ads;

/**
 * Only three of the library's callbacks are here; onAdLoaded is absent.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
