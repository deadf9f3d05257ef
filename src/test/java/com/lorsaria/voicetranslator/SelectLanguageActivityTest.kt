/*
 * Robolectric tests of the language picker: two CustomRecyclerView lists, all languages and
 * downloaded ones, each sorted case-insensitively by name and both filtered by the search box.
 * Tapping a downloaded language returns its code and finishes; tapping another starts a download
 * behind a progress dialog and, on success, adds it to the downloaded list. names() reads
 * tvLanguageName from every bound row and tap() clicks the row showing a given name.
 */
package com.lorsaria.voicetranslator

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.lorsaria.voicetranslator.activities.selectlanguageactivity.SelectLanguageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import utils.IntentKeys
import widgets.CustomRecyclerView

@RunWith(RobolectricTestRunner::class)
class SelectLanguageActivityTest {
  private fun launch() = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get().also { idle() }

  private fun CustomRecyclerView.names() = (0 until adapter!!.itemCount).map { row(it).text(R.id.tvLanguageName) }

  /**
   * indexOf gives -1 for a name not listed, so tap needs the name to be in the list.
   */
  private fun CustomRecyclerView.tap(name: String) = row(names().indexOf(name)).performClick()

  @Test
  fun listsAreSortedByNameAndSearchFiltersBoth() {
    val activity = launch()
    val all = activity.binding.rvAllLanguage.names()
    assertEquals(18, all.size)
    // Sorting with CASE_INSENSITIVE_ORDER must leave the list unchanged, so it was already in that
    // order.
    assertEquals(all.sortedWith(String.CASE_INSENSITIVE_ORDER), all)
    val downloaded = activity.binding.rvDownloadedLanguage.names()
    assertTrue(downloaded.contains("English"))
    assertEquals(downloaded.sortedWith(String.CASE_INSENSITIVE_ORDER), downloaded)
    // One query filters both lists: "eng" narrows each to English.
    activity.binding.edtSearch.setText("eng")
    assertEquals(listOf("English"), activity.binding.rvAllLanguage.names())
    assertEquals(listOf("English"), activity.binding.rvDownloadedLanguage.names())
    // A query matching nothing shows each list's empty view with the no-data message.
    activity.binding.edtSearch.setText("zzz")
    assertEquals(View.VISIBLE, activity.binding.emptyAllLanguage.llEmptyViewMain.visibility)
    assertEquals("No data found", activity.binding.emptyDownloadedLanguage.root.text(R.id.tvEmptyMessage))
  }

  @Test
  fun backClearsTheQueryBeforeLeaving() {
    val activity = launch()
    activity.binding.edtSearch.setText("fr")
    // With a query entered, back first clears it and restores the full list; only the toolbar back
    // arrow finishes.
    activity.onBackPressedDispatcher.onBackPressed()
    assertFalse(activity.isFinishing)
    assertEquals(18, activity.binding.rvAllLanguage.adapter!!.itemCount)
    activity.binding.toolbar.ivBack.performClick()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun tapOnADownloadedLanguageReturnsItsCode() {
    val activity = launch()
    activity.binding.rvDownloadedLanguage.tap("English")
    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    assertEquals("en", shadowOf(activity).resultIntent.getStringExtra(IntentKeys.selectedLanguageKey()))
    assertTrue(activity.isFinishing)
  }

  @Test
  fun tapOnAnotherLanguageDownloadsItWhileTheDialogShows() {
    val activity = launch()
    activity.binding.rvAllLanguage.tap("Dutch")
    val dialog = ShadowDialog.getLatestDialog()
    // The dialog names the language; once pending work runs, the download has completed, the
    // dialog is closed and Dutch is in the reloaded downloaded list.
    assertEquals("Dutch Language is Downloading", dialog.findViewById<android.widget.TextView>(R.id.tvDownloading).text.toString())
    idle()
    assertFalse(dialog.isShowing)
    assertTrue(activity.binding.rvDownloadedLanguage.names().contains("Dutch"))
  }

  @Test
  fun aFailedDownloadOnlyClosesTheDialogAndOfflineShowsNoInternet() {
    val activity = launch()
    val downloaded = activity.binding.rvDownloadedLanguage.names()
    // "xx" is not a known language, so its download fails: the dialog only closes and the
    // downloaded list is unchanged.
    activity.onLanguageSelected("xx", false)
    assertTrue(ShadowDialog.getLatestDialog().isShowing)
    idle()
    assertFalse(ShadowDialog.getLatestDialog().isShowing)
    assertEquals(downloaded, activity.binding.rvDownloadedLanguage.names())
    val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, tapping a language not yet downloaded shows the no-internet alert
    // and downloads nothing.
    shadowOf(connectivity).setActiveNetworkInfo(null)
    activity.binding.rvAllLanguage.tap("Polish")
    assertEquals(activity.getString(R.string.no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    idle()
    assertFalse(activity.binding.rvDownloadedLanguage.names().contains("Polish"))
  }
}
