// A stand-in for the interstitial that MainActivity creates with new f(Context); Google Mobile Ads
// is not served here.
package com.google.android.gms.ads;

import android.content.Context;

public class f extends InterstitialAd {

    public f(Context context) {
        super(context);
    }
}
