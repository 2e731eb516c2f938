// Stand-in for the Google Mobile Ads interstitial: the ad network cannot be had here, so a load makes
// the ad loaded at once when the device has a network, and else tells the listener, as the network does
// later, that it failed to load; show() tells the listener that the ad opened and then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final ConnectivityManager connectivity;
    private AdListener listener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The id is ignored here. The library's loadAd throws IllegalStateException when no ad unit id
     * was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        loaded = network != null && network.isConnected();
        if (!loaded) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR));
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * No loaded ad is needed here, and both callbacks run before show() returns. The library calls
     * onAdClosed only when the user dismisses the ad.
     */
    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
