package it.syrarel.netvid.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.syrarel.netvid.R;

/**
 * Static helpers that build ad requests and load or show ads; the class keeps no state of its own.
 */
public class AdManager {

    public static void loadInterstitial(Context context, InterstitialAd interstitial) {
        // The ad unit id has to be set before loadAd is called, so this line must stay ahead of
        // the request.
        interstitial.setAdUnitId(context.getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7B179F47439FAA1D20423972FD188A89").build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener(){public void onAdLoaded(){}});
    }


    public static void loadBanner(AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7B179F47439FAA1D20423972FD188A89").build();
        mAdView.loadAd(adRequest);
        // Every callback here only logs under the "ads" tag, and a failed load is not retried.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i("ads", "Ad is loaded!");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i("ads", "Ad failed to load! error code: " + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is opened.
                Log.i("ads", "ad is opened");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
                Log.i("ads", "Ad is closed!");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i("ads", "Ad left application!");
            }
        });
    }

    /**
     * A null interstitial is ignored, so callers can pass a field that was never assigned.
     */
    public static void showInterstitial(InterstitialAd interstitial) {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
