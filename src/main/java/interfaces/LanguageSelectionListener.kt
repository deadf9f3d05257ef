/*
 * Receives the language code of a tapped row from LanguageAdapter and its subclass.
 */
package interfaces

interface LanguageSelectionListener {
  /** [finishWithResult] is true for a language that is ready to use, false for one to download. */
  fun onLanguageSelected(languageCode: String, finishWithResult: Boolean)
}
