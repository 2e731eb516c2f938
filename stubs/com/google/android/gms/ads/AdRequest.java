// Stand-in for the Google Mobile Ads request: the app builds an empty one for each load.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
