/*
 * Application subclass that publishes itself as the static instance, runs core, preference and
 * window-dimension setup, registers with the process lifecycle, and starts the Mobile Ads SDK.
 * When the whole process stops while no ad is showing, it sets the shown flag on
 * AppOpenAdManager's state holder.
 */
package com.lorsaria.voicetranslator.application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import appcore.CoreApplication
import appcore.CoreInitializer
import com.common.module.storage.AppPref
import com.common.module.utils.setBaseWindowDimensions
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.lorsaria.voicetranslator.activities.AppOpenAdManager
import utils.AdStatus
import java.util.Date
import java.util.Random

class BaseApplication : CoreApplication(), LifecycleEventObserver {

  companion object {
    lateinit var instance: BaseApplication

    private fun onAdsInitialized(status: InitializationStatus) {
    }
  }

  /**
   * Epoch seconds modulo Integer.MAX_VALUE so the value fits an Int; e.g. 1,700,000,000 passes
   * through unchanged, while the random fallback gives 10 to 9008.
   */
  fun generateTimeId(): Int {
    try {
      return (Date().time / 1000 % Integer.MAX_VALUE).toInt()
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
    return Random().nextInt(8999) + 10
  }

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    // From ProcessLifecycleOwner, ON_STOP arrives once the app's last activity stops, not on each
    // activity change.
    if (event == Lifecycle.Event.ON_STOP) {
      if (!AdStatus.isShowingAd()) {
        AppOpenAdManager.stateHolder.isShown = true
      }
    }
  }

  override fun onCreate() {
    super.onCreate()
    // instance is lateinit, so reading it before this line throws
    // UninitializedPropertyAccessException.
    instance = this
    CoreInitializer.initialize(this)
    AppPref.initialize(this)
    setBaseWindowDimensions(this)

    // Observe the whole process going to the background
    val lifeCycle = ProcessLifecycleOwner.get().lifecycle
    lifeCycle.addObserver(this)

    MobileAds.initialize(this) {
      onAdsInitialized(it)
    }
  }
}
