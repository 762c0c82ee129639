// A stand-in for Google Mobile Ads' listener, which is not served here: the stand-in ads never
// call it.
package com.google.android.gms.ads;

public class AdListener {

    /** An ad was loaded. */
    public void onAdLoaded() {
    }

    /** An ad was opened. */
    public void onAdOpened() {
    }

    /** An ad was closed. */
    public void onAdClosed() {
    }

    /** The user left the app through an ad. */
    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
