// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here at a current version).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
