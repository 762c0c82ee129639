// A stand-in for Google Mobile Ads' listener, which is not served here: the stand-in ads never
// call it.
package com.google.android.gms.ads;

public class AdListener {

    /** An ad was loaded. */
    public void a() {
    }

    /** An ad was opened. */
    public void b() {
    }

    /** An ad was closed. */
    public void c() {
    }

    /** The user left the app through an ad. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
