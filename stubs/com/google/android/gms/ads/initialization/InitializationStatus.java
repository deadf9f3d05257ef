// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here at a current version).
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
