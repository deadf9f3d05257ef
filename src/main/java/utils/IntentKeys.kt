/*
 * Fixed strings returned from functions; sender and receiver must call the same function for an
 * extra or an utterance id to match.
 */
package utils

/** Extra keys and TextToSpeech utterance ids shared by the screens. */
object IntentKeys {
  fun selectedLanguageKey() = "selectedLanguage"

  fun editModeKey() = "isEditMode"

  fun sourceUtteranceId() = "sourceUtterance"

  fun translatedUtteranceId() = "translatedUtterance"

  fun exportAudioUtteranceId() = "exportAudioUtterance"

  fun getSpeakUtteranceId() = "speakUtterance"

  fun getDownloadUtteranceId() = "downloadUtterance"
}
