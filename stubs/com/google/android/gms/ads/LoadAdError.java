// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here at a current version):
// the error of every ad load, since no ad server is reachable: no ad is available.
package com.google.android.gms.ads;

public final class LoadAdError {
    static final LoadAdError NO_FILL = new LoadAdError();

    private LoadAdError() {
    }
}
