/*
 * A single callback interface; AppOpenAdManager calls onComplete after dismissal or a failed load.
 */
package interfaces

/** A screen told by its base when the app-open ad flow is over. */
interface LanguageView {
  fun onComplete()
}
