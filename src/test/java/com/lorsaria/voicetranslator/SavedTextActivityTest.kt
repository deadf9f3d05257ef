/*
 * Robolectric tests of the saved-texts screen, whose list follows the saved-text table through
 * LiveData. save inserts entries straight through the DAO, each with fromText "<word> en", toText
 * "<word> es" and date 1, and launch waits until the adapter shows the expected count because rows
 * arrive after setup. Tests cover ordering and the empty view, per-row speech, sharing, deletion
 * with confirmation, multi-selection, back handling and editing an entry in AutoTranslateActivity.
 */
package com.lorsaria.voicetranslator

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.view.View
import com.lorsaria.voicetranslator.activities.autotranslateactivity.AutoTranslateActivity
import com.lorsaria.voicetranslator.activities.savedtextactivity.SavedTextActivity
import com.lorsaria.voicetranslator.datalayers.database.AppDatabase
import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTextToSpeech
import utils.IntentKeys
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SavedTextActivityTest {
  /**
   * A getter, so every use reaches the database of the current test application.
   */
  private val dao get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication())!!.savedTextDao()

  @Before
  fun setUp() = resetAppState()

  private fun save(vararg texts: String) = texts.forEach {
    // Date 1 lies far in the past, so the edit test can tell that saving wrote a fresh timestamp.
    dao.saveTranslatedText(SaveTranslatedTextModel(fromText = "$it en", toText = "$it es", from = "en", to = "es", date = 1L))
  }

  private lateinit var controller: ActivityController<SavedTextActivity>

  private fun launch(rows: Int): SavedTextActivity {
    controller = Robolectric.buildActivity(SavedTextActivity::class.java).setup()
    val activity = controller.get()
    // Rows arrive through LiveData after setup returns, so the count is awaited rather than
    // asserted at once.
    waitFor { activity.binding.rvSavedText.adapter!!.itemCount == rows }
    return activity
  }

  private fun SavedTextActivity.row(position: Int) = binding.rvSavedText.row(position)

  /**
   * Presses the positive button of the latest dialog, then lets the resulting deletion finish.
   */
  private fun confirm() {
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
  }

  @Test
  fun listShowsNewestFirstAndAnEmptyListShowsTheEmptyView() {
    val activity = launch(0)
    assertEquals(View.VISIBLE, activity.binding.layoutEmptyView.llEmptyViewMain.visibility)
    assertEquals("No saved texts yet", activity.binding.layoutEmptyView.root.text(R.id.tvEmptyMessage))
    // Rows added after launch must reach the list through the live query without a relaunch; both
    // share date 1, so newest first here means the later insert, "two", sits at position 0.
    save("one", "two")
    waitFor { activity.binding.rvSavedText.adapter!!.itemCount == 2 }
    assertEquals(View.GONE, activity.binding.layoutEmptyView.llEmptyViewMain.visibility)
    assertEquals("two es", activity.row(0).text(R.id.tvToText))
    assertEquals("one en", activity.row(1).text(R.id.tvFromText))
  }

  @Test
  fun speakMarksOnlyThatRowAndStopClearsIt() {
    ShadowTextToSpeech.addLanguageAvailability(Locale("es"))
    save("one", "two")
    val activity = launch(2)
    val tts = initTts()
    // Row 1 holds "one", so its speak icon speaks "one es"; only that row shows its stop icon
    // while speaking.
    activity.row(1).findViewById<View>(R.id.ivSpeak).performClick()
    assertEquals("one es", tts.lastSpokenText)
    assertEquals(View.VISIBLE, activity.row(1).findViewById<View>(R.id.ivStop).visibility)
    assertEquals(View.GONE, activity.row(0).findViewById<View>(R.id.ivStop).visibility)
    activity.row(1).findViewById<View>(R.id.ivStop).performClick()
    assertTrue(tts.isStopped)
    assertEquals(View.GONE, activity.row(1).findViewById<View>(R.id.ivStop).visibility)
  }

  @Test
  fun shareSendsAnEntryAsTextOrAsAudio() {
    ShadowTextToSpeech.addLanguageAvailability(Locale("es"))
    save("one")
    val activity = launch(1)
    val tts = initTts()
    activity.row(0).findViewById<View>(R.id.ivShare).performClick()
    // Choosing audio without a synthesize result leaves the progress animation on; a pause and
    // resume must hide it.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
    assertEquals(View.VISIBLE, activity.binding.progressAnimation.visibility)
    controller.pause().resume()
    assertEquals(View.GONE, activity.binding.progressAnimation.visibility)
    // With success preset, the text option shares "one es" followed by a separator, and the audio
    // option yields a stream under the app's audio content path.
    tts.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
    activity.row(0).findViewById<View>(R.id.ivShare).performClick()
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
    val text = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertTrue(text.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("one es \n\n "))
    activity.row(0).findViewById<View>(R.id.ivShare).performClick()
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
    idle()
    val audio = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertTrue(audio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().startsWith("content://com.lorsaria.voicetranslator.provider/audio/"))
  }

  @Test
  fun deleteRemovesTheTappedRowAfterConfirmingEvenWhileItPlays() {
    ShadowTextToSpeech.addLanguageAvailability(Locale("es"))
    save("one", "two", "three")
    val activity = launch(3)
    val tts = initTts()
    // Trace: rows read three, two, one, so position 2 is id 1, "one". Until confirmed the row
    // stays in the table; after confirming, id 1 is gone and id 2 is untouched, even though that
    // row was speaking.
    activity.row(2).findViewById<View>(R.id.ivSpeak).performClick()
    activity.row(2).findViewById<View>(R.id.ivDelete).performClick()
    assertEquals("one en", dao.getTranslatedText(1).fromText)
    confirm()
    assertNull(dao.getTranslatedText(1))
    assertEquals("two en", dao.getTranslatedText(2).fromText)
    waitFor { activity.binding.rvSavedText.adapter!!.itemCount == 2 }
    controller.pause().resume()
    activity.row(0).findViewById<View>(R.id.ivSpeak).performClick()
    // Removes the remaining rows, position 1 then 0, while row 0 is speaking, awaiting the new
    // count after each.
    for (row in listOf(1, 0)) {
      activity.row(row).findViewById<View>(R.id.ivDelete).performClick()
      confirm()
      waitFor { activity.binding.rvSavedText.adapter!!.itemCount == row }
    }
    // A late onDone for the speak utterance, arriving after every row is gone, must be handled on
    // an empty list without failing.
    tts.utteranceProgressListener.onDone(IntentKeys.getSpeakUtteranceId())
    idle()
  }

  @Test
  fun selectAllTwiceLeavesSelectionAndToolbarDeleteRemovesTheSelectedRows() {
    save("one", "two", "three")
    val activity = launch(3)
    val toolbar = activity.binding.toolbar
    // A long press starts selection and shows the toolbar delete; select all pressed twice toggles
    // back to nothing selected, which hides delete.
    activity.row(0).performLongClick()
    assertEquals(View.VISIBLE, toolbar.deleteSelection.visibility)
    toolbar.selectAll.performClick()
    toolbar.selectAll.performClick()
    assertEquals(View.GONE, toolbar.deleteSelection.visibility)
    // Trace: a long press on position 2 ("one", id 1) and a tap on position 0 ("three", id 3)
    // select both; deleting leaves only "two", id 2, and ends selection mode, so select all is
    // hidden.
    activity.row(2).performLongClick()
    activity.row(0).performClick()
    toolbar.deleteSelection.performClick()
    confirm()
    waitFor { activity.binding.rvSavedText.adapter!!.itemCount == 1 }
    assertEquals("two en", dao.getTranslatedText(2).fromText)
    assertEquals(View.GONE, toolbar.selectAll.visibility)
  }

  @Test
  fun backLeavesSelectionModeBeforeLeavingTheScreen() {
    save("one")
    val activity = launch(1)
    activity.row(0).performLongClick()
    // The first back press only leaves selection mode; the toolbar back arrow then finishes the
    // screen.
    activity.onBackPressedDispatcher.onBackPressed()
    assertFalse(activity.isFinishing)
    assertEquals(View.GONE, activity.binding.toolbar.deleteSelection.visibility)
    activity.binding.toolbar.ivBack.performClick()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun tapOpensTheEntryInEditModeAndSavingUpdatesThatRow() {
    save("one", "two")
    val activity = launch(2)
    // Tapping position 1 ("one") starts AutoTranslateActivity with the edit-mode extra; the test
    // builds that editor from the captured intent itself.
    activity.row(1).performClick()
    val edit = shadowOf(activity).nextStartedActivityForResult.intent
    assertTrue(edit.getBooleanExtra(IntentKeys.editModeKey(), false))
    val editor = Robolectric.buildActivity(AutoTranslateActivity::class.java, edit).setup().get()
    assertEquals("Edit", editor.binding.btnSave.text.toString())
    assertEquals("one es", editor.binding.tvTranslatedText.text.toString())
    // Collapsing and reopening the input panel must bring the translated actions back to VISIBLE.
    editor.binding.ivToggleInput.performClick()
    editor.binding.ivToggleInput.performClick()
    assertEquals(View.VISIBLE, editor.binding.llTranslatedActions.visibility)
    editor.binding.etSourceText.setText("one more")
    // Saving in edit mode returns RESULT_OK and updates id 1 in place: new source text, old
    // translation kept, date moved past 1.
    editor.binding.btnSave.performClick()
    assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    val row = dao.getTranslatedText(1)
    assertEquals(listOf("one more", "one es"), listOf(row.fromText, row.toText))
    assertTrue(row.date > 1L)
    // The list shows the edit through its live query, without a relaunch.
    waitFor { activity.row(1).text(R.id.tvFromText) == "one more" }
  }
}
