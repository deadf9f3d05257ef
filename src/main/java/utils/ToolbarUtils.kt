/*
 * Object-level state holds at most one loaded interstitial: initAds fills it and
 * showInterstitialAd takes and clears it, so every later show needs another initAds. Each
 * showBannerAd call loads a fresh AdView. AdStatus stays flagged while the interstitial is on
 * screen.
 */
package utils

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** The screens' top bar and the banner and interstitial ads. */
object ToolbarUtils {
  private const val BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"
  private const val INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"
  private var interstitialAd: InterstitialAd? = null

  /** Pads the top [container] by the status bar's height, so the toolbar sits below it. */
  fun setUp(activity: Activity, container: View) {
    // Only the top padding is set, to the status bar height (for example, a 24 px bar gives a top
    // padding of 24), and the insets are passed on unconsumed.
    ViewCompat.setOnApplyWindowInsetsListener(container) { view, insets ->
      view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, 0)
      insets
    }
    // Asks for a fresh inset pass, so the padding applies even if insets were already dispatched.
    ViewCompat.requestApplyInsets(activity.window.decorView)
  }

  /** Loads an interstitial for [showInterstitialAd]. */
  fun initAds(activity: Activity) {
    InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, AdRequest.Builder().build(),
      object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
          interstitialAd = ad
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
          // A failed load also drops any older ad, so showInterstitialAd then does nothing.
          interstitialAd = null
        }
      })
  }

  /** The banner goes into [container] only once an ad has loaded. */
  fun showBannerAd(activity: Activity, container: FrameLayout) {
    val adView = AdView(activity)
    adView.setAdSize(AdSize.BANNER)
    adView.adUnitId = BANNER_AD_UNIT_ID
    adView.adListener = object : AdListener() {
      override fun onAdLoaded() {
        // The slot is emptied first, so only this AdView ends up in it.
        container.removeAllViews()
        container.addView(adView)
      }
    }
    adView.loadAd(AdRequest.Builder().build())
  }

  /** Shows the loaded interstitial, if any; each one shows once. */
  fun showInterstitialAd(activity: Activity) {
    val ad = interstitialAd ?: return
    // Cleared before showing, so a second call cannot show the same ad.
    interstitialAd = null
    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
      override fun onAdDismissedFullScreenContent() {
        AdStatus.setShowingAd(false)
      }
    }
    AdStatus.setShowingAd(true)
    ad.show(activity)
  }
}
