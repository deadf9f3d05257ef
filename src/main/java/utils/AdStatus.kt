/*
 * A process-wide flag, set by the ad code around full-screen ads and read through isShowingAd.
 */
package utils

/** Whether a full-screen ad is on screen; the app does not count as gone to the background then. */
object AdStatus {
  private var showingAd = false

  fun isShowingAd(): Boolean = showingAd

  fun setShowingAd(showing: Boolean) {
    showingAd = showing
  }
}
