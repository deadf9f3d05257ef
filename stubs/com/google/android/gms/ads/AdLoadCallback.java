// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here at a current version).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Reports on the main thread that no ad is available, as every load of the stand-in does. */
    public static void postNoFill(AdLoadCallback<?> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.NO_FILL));
    }
}
