// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here at a current version).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
