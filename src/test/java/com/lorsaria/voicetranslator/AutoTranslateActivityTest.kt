/*
 * Robolectric tests of the translate screen: translating and its failure toast, picking languages
 * through SelectLanguageActivity results, swapping, dictation, speaking and stopping, copy and
 * clear, back handling of collapsed panels, sharing as text or audio, audio focus on close, and
 * saving. Each test resets app state first; launch then writes the last-used language pair into
 * AppPref before building the activity, so the screen starts with that pair. translate() is the
 * common path: put text in the source box, tap Translate, then let pending work finish before
 * asserting.
 */
package com.lorsaria.voicetranslator

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import com.common.module.storage.AppPref
import com.lorsaria.voicetranslator.activities.autotranslateactivity.AutoTranslateActivity
import com.lorsaria.voicetranslator.activities.savedtextactivity.SavedTextActivity
import com.lorsaria.voicetranslator.activities.selectlanguageactivity.SelectLanguageActivity
import com.lorsaria.voicetranslator.datalayers.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import utils.IntentKeys
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AutoTranslateActivityTest {
  @Before
  fun setUp() = resetAppState()

  /**
   * Kept as a field so a test can drive further lifecycle steps, such as pause, stop and destroy,
   * after launch returns the activity.
   */
  private lateinit var controller: ActivityController<AutoTranslateActivity>

  private fun launch(from: String = "en", to: String = "es"): AutoTranslateActivity {
    // Both keys are written before setup so the activity is created with this pair rather than a
    // pair left from earlier.
    AppPref.getInstance().setValue("LAST_SELECTED_LANGUAGE_FROM", from)
    AppPref.getInstance().setValue("LAST_SELECTED_LANGUAGE_TO", to)
    controller = Robolectric.buildActivity(AutoTranslateActivity::class.java).setup()
    // The test begins only after work queued during creation has run.
    return controller.get().also { idle() }
  }

  private fun AutoTranslateActivity.translate(text: String) {
    binding.etSourceText.setText(text)
    binding.btnTranslate.performClick()
    idle()
  }

  @Test
  fun translateShowsTheTranslationAndBlankInputDoesNothing() {
    val activity = launch()
    // Whitespace-only input counts as blank: no text appears and the action row stays INVISIBLE,
    // not GONE, so it keeps its space in the layout.
    activity.translate("   ")
    assertEquals("", activity.binding.tvTranslatedText.text.toString())
    assertEquals(View.INVISIBLE, activity.binding.llTranslatedActions.visibility)
    activity.translate("Hello friend, good night")
    assertEquals("Hola amigo, bueno noche", activity.binding.tvTranslatedText.text.toString())
    assertEquals(View.VISIBLE, activity.binding.llTranslatedActions.visibility)
    // After a successful translation the actions become VISIBLE and the loading overlay is GONE
    // again.
    assertEquals(View.GONE, activity.binding.rlLoading.visibility)
  }

  @Test
  fun failedTranslationClearsThePreviousTextAndSaysSo() {
    // "xx" is not a supported target, so translation fails; the old text must be cleared rather
    // than left looking like the new result.
    val activity = launch(to = "xx")
    activity.binding.tvTranslatedText.text = "before"
    activity.translate("hello")
    assertEquals("", activity.binding.tvTranslatedText.text.toString())
    assertEquals("Translation not available", ShadowToast.getTextOfLatestToast())
    assertEquals(View.GONE, activity.binding.rlLoading.visibility)
  }

  @Test
  fun pickedLanguageChangesLabelsAndPreferenceAndCancelChangesNothing() {
    val activity = launch()
    activity.binding.tvFromLanguage.performClick()
    // Tapping the source label starts SelectLanguageActivity for a result; a cancelled result must
    // leave the label on the current language, English for "en".
    val pick = shadowOf(activity).nextStartedActivityForResult
    assertEquals(SelectLanguageActivity::class.java.name, pick.intent.component!!.className)
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
    assertEquals("English", activity.binding.tvFromLanguage.text.toString())
    activity.binding.tvToLanguage.performClick()
    // The picked code comes back under IntentKeys.selectedLanguageKey(); "fr" must update both the
    // target label and the tvTargetLanguage header, and be stored as the new
    // LAST_SELECTED_LANGUAGE_TO.
    val result = Intent().putExtra(IntentKeys.selectedLanguageKey(), "fr")
    shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    assertEquals("French", activity.binding.tvToLanguage.text.toString())
    assertEquals("French", activity.binding.tvTargetLanguage.text.toString())
    assertEquals("fr", AppPref.getInstance().sharedPreferences.getString("LAST_SELECTED_LANGUAGE_TO", null))
  }

  @Test
  fun swapAlwaysSwapsLanguagesAndTextsOnlyWhenBothSidesHaveText() {
    val activity = launch()
    // With only the source filled, a swap exchanges the languages but leaves "hola" in place;
    // texts move only when both sides have text.
    activity.binding.etSourceText.setText("hola")
    activity.binding.ivSwapLanguages.performClick()
    assertEquals("Spanish", activity.binding.tvFromLanguage.text.toString())
    assertEquals("English", activity.binding.tvTargetLanguage.text.toString())
    assertEquals("hola", activity.binding.etSourceText.text.toString())
    activity.translate("hola amigo")
    assertEquals("hello friend", activity.binding.tvTranslatedText.text.toString())
    // Trace: after the first swap the pair is Spanish to English, and "hola amigo" translates to
    // "hello friend"; a second swap moves each text to the other side and turns the pair back to
    // English to Spanish.
    activity.binding.ivSwapLanguages.performClick()
    assertEquals("hello friend", activity.binding.etSourceText.text.toString())
    assertEquals("hola amigo", activity.binding.tvTranslatedText.text.toString())
    assertEquals("Spanish", activity.binding.tvToLanguage.text.toString())
  }

  @Test
  fun dictationAsksForTheSourceLanguageAndAppendsTheFirstResult() {
    // Starting from French lets the recognizer request be checked for "fr" as EXTRA_LANGUAGE.
    val activity = launch(from = "fr")
    activity.binding.etSourceText.setText("bonjour ")
    activity.binding.ivMic.performClick()
    val request = shadowOf(activity).nextStartedActivityForResult.intent
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.action)
    assertEquals("fr", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
    // Only the first result, "ami", is used, and it is appended to the existing "bonjour " rather
    // than replacing it.
    val results = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("ami", "amie"))
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, results)
    assertEquals("bonjour ami", activity.binding.etSourceText.text.toString())
  }

  @Test
  fun speakSwapsTheBarsAndStopRestoresThem() {
    // Only English is registered as available, so the source side can be spoken while speaking the
    // Spanish translation later shows the unavailable-language toast.
    ShadowTextToSpeech.addLanguageAvailability(Locale("en"))
    val activity = launch()
    val tts = initTts()
    activity.binding.etSourceText.setText(" hello ")
    idle()
    activity.binding.ivSpeakSource.performClick()
    // The spoken text is trimmed: " hello " is spoken as "hello".
    assertEquals("hello", tts.lastSpokenText)
    // One main-looper task must run before the speaking bar appears, so the bar swap is posted
    // rather than done inside the click.
    shadowOf(android.os.Looper.getMainLooper()).runOneTask()
    assertEquals(View.VISIBLE, activity.binding.llSourceSpeaking.visibility)
    assertEquals(View.GONE, activity.binding.btnTranslate.visibility)
    activity.binding.ivStopSource.performClick()
    assertEquals(View.GONE, activity.binding.llSourceSpeaking.visibility)
    assertEquals(View.VISIBLE, activity.binding.ivMic.visibility)
    // Stop restores the mic and Translate controls and stops the engine.
    assertTrue(tts.isStopped)
    activity.binding.tvTranslatedText.text = "hola"
    activity.binding.ivSpeakTranslated.performClick()
    assertEquals(activity.getString(R.string.language_for_unavailable), ShadowToast.getTextOfLatestToast())
  }

  @Test
  fun copyPutsTextOnTheClipboardBlankShowsNotAvailableAndClearEmpties() {
    val activity = launch()
    activity.binding.etSourceText.setText("hello")
    activity.binding.ivCopySource.performClick()
    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    assertEquals("hello", clipboard.primaryClip!!.getItemAt(0).text.toString())
    activity.binding.ivCopyTranslated.performClick()
    // Copying a blank translation shows the not-available toast.
    assertEquals("Translation not available", ShadowToast.getTextOfLatestToast())
    activity.binding.ivClear.performClick()
    assertEquals("", activity.binding.etSourceText.text.toString())
  }

  @Test
  fun backReopensHiddenPanelsBeforeLeaving() {
    val activity = launch()
    // With both panels collapsed, each back press reopens one step: the first brings back the
    // Translate button, the second the source card and language bar, and only the third finishes
    // the screen.
    activity.binding.ivToggleInput.performClick()
    activity.binding.ivToggleOutput.performClick()
    assertEquals(View.GONE, activity.binding.cvSourceText.visibility)
    activity.onBackPressedDispatcher.onBackPressed()
    assertEquals(View.VISIBLE, activity.binding.btnTranslate.visibility)
    activity.onBackPressedDispatcher.onBackPressed()
    assertEquals(View.VISIBLE, activity.binding.cvSourceText.visibility)
    assertEquals(View.VISIBLE, activity.binding.llLanguageBar.visibility)
    assertFalse(activity.isFinishing)
    activity.onBackPressedDispatcher.onBackPressed()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun shareSendsTheTranslationAsTextOrAsAnAudioFile() {
    ShadowTextToSpeech.addLanguageAvailability(Locale("es"))
    val activity = launch()
    // A successful synthesize-to-file result is preset so the audio export can complete.
    initTts().simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
    activity.translate("good day")
    activity.binding.ivShare.performClick()
    // Item 0 shares text: the chooser's inner intent carries the translation followed by a
    // separator and an app-name line.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
    val text = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertTrue(text.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("bueno día \n\n Voice Translator: "))
    activity.binding.ivShare.performClick()
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
    idle()
    val audio = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    val uri = audio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    // Item 1 shares audio: the stream URI must sit under the app's audio content path; only the
    // part before the last slash is compared, since the file name isn't fixed by the test.
    assertEquals("content://com.lorsaria.voicetranslator.provider/audio/", uri.toString().substringBeforeLast('/') + "/")
    // The synthesized text is the bare translation, without the share suffix.
    assertEquals("bueno día", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSynthesizeToFileText)
  }

  @Test
  fun leavingDuringAnAudioExportDropsTheOverlayAndClosingGivesUpAudioFocus() {
    ShadowTextToSpeech.addLanguageAvailability(Locale("es"))
    val activity = launch()
    initTts()
    activity.translate("good day")
    activity.binding.ivShare.performClick()
    // No synthesize result is preset here, so the export stays in progress with the overlay shown;
    // pausing must hide it.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
    assertEquals(View.VISIBLE, activity.binding.rlLoading.visibility)
    controller.pause()
    assertEquals(View.GONE, activity.binding.rlLoading.visibility)
    val audio = shadowOf(activity.getSystemService(AudioManager::class.java))
    // The last focus request the screen made must be the very object abandoned when it is
    // destroyed.
    val request = audio.lastAudioFocusRequest.audioFocusRequest
    controller.stop().destroy()
    assertSame(request, audio.lastAbandonedAudioFocusRequest)
  }

  @Test
  fun saveStoresANewEntryAndOpensSavedTextsButNeedsBothSides() {
    val activity = launch()
    activity.binding.etSourceText.setText("hello")
    // Saving with only the source filled is refused with a toast; both sides are needed.
    activity.binding.btnSave.performClick()
    assertEquals("Enter text to continue", ShadowToast.getTextOfLatestToast())
    activity.translate("hello")
    activity.binding.btnSave.performClick()
    // A successful save opens SavedTextActivity and finishes this screen.
    assertEquals(SavedTextActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    assertTrue(activity.isFinishing)
    val dao = AppDatabase.getInstance(activity)!!.savedTextDao()
    // With state reset before the test, this entry is the table's first row, id 1.
    val saved = dao.getTranslatedText(1)
    assertEquals(listOf("hello", "hola", "en", "es"), listOf(saved.fromText, saved.toText, saved.from, saved.to))
    // date is compared with currentTimeMillis, so it is stored in epoch milliseconds at save time;
    // one minute of slack covers the test's run time.
    assertTrue(System.currentTimeMillis() - saved.date < 60_000)
  }
}
