/*
 * The companion keeps the one resumed screen in foreground. onResume sets it, and onPause clears
 * it only if it still points at that same screen, so setProgressVisible reaches whichever screen
 * is on top and does nothing when none is. stateHolder.isShown is a one-shot flag: the resuming
 * screen clears it before loading the ad. Whether the ad is dismissed or fails to load, that
 * screen's languageView gets onComplete. While the ad is on screen, AdStatus reports it as
 * showing.
 */
package com.lorsaria.voicetranslator.activities

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import interfaces.LanguageView
import utils.AdStatus

/**
 * Base of every screen: inflates the screen's binding, routes back presses through [canGoBack],
 * shows messages and the loading overlay, and shows an app-open ad when the app comes back from the
 * background.
 */
abstract class AppOpenAdManager<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) :
  ComponentActivity() {

  lateinit var binding: VB
  val loadingHelper = LoadingHelper()

  class StateHolder {
    /** Set when the whole app went to the background; the next screen to resume shows the ad. */
    var isShown = false
  }

  inner class LoadingHelper {
    private var dialog: Dialog? = null

    fun show(visible: Boolean) {
      if (visible) {
        // Each screen has one dialog, built on first show and reused after that;
        // setCancelable(false) keeps back presses from closing it.
        val progress = dialog ?: Dialog(this@AppOpenAdManager).apply {
          setContentView(ProgressBar(context))
          setCancelable(false)
        }
        dialog = progress
        // The show is skipped while the activity is finishing, since its window may already be
        // going away; the dialog is still kept.
        if (!isFinishing) progress.show()
      } else {
        dialog?.dismiss()
      }
    }
  }

  companion object {
    const val APP_OPEN_AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921"
    val stateHolder = StateHolder()
    private var foreground: AppOpenAdManager<*>? = null

    /** Shows or hides the loading overlay of the screen in the foreground. */
    fun setProgressVisible(visible: Boolean) {
      foreground?.loadingHelper?.show(visible)
    }
  }

  abstract fun languageView(): LanguageView

  /** True lets the back press close the screen; false means the screen handled it. */
  abstract fun canGoBack(): Boolean

  fun showMessage(message: String, isLong: Boolean) {
    Toast.makeText(this, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = inflate(layoutInflater)
    setContentView(binding.root)
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        // This callback is enabled from the start and takes back presses away from the default
        // handling, so back closes the screen through this finish call.
        if (canGoBack()) finish()
      }
    })
  }

  override fun onResume() {
    super.onResume()
    foreground = this
    // The flag is cleared before the load starts, so only one screen runs the ad flow per return,
    // even if another screen resumes before the load ends.
    if (stateHolder.isShown) {
      stateHolder.isShown = false
      showAppOpenAd()
    }
  }

  override fun onPause() {
    super.onPause()
    // The identity check stops a screen that pauses after a newer one has resumed from wiping out
    // the newer reference.
    if (foreground === this) foreground = null
  }

  private fun showAppOpenAd() {
    loadingHelper.show(true)
    AppOpenAd.load(this, APP_OPEN_AD_UNIT_ID, AdRequest.Builder().build(),
      object : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdLoaded(ad: AppOpenAd) {
          loadingHelper.show(false)
          ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
              AdStatus.setShowingAd(false)
              languageView().onComplete()
            }
          }
          // Set before show, so AdStatus already reads true when the ad takes the screen.
          AdStatus.setShowingAd(true)
          ad.show(this@AppOpenAdManager)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
          loadingHelper.show(false)
          languageView().onComplete()
        }
      })
  }
}
