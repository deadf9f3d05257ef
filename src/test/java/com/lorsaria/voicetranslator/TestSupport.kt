/*
 * Helpers the Robolectric tests share: polling the main looper, clearing singletons left by the
 * last test, firing TextToSpeech's init callback, and laying out RecyclerView rows so their text
 * can be read.
 */
package com.lorsaria.voicetranslator

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.lorsaria.voicetranslator.datalayers.database.AppDatabase
import org.junit.Assert.assertTrue
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File

/** Runs the main looper until [done] holds; Room's LiveData queries finish on a background thread. */
fun waitFor(done: () -> Boolean) {
  // Polls for at most ten seconds, idling the main looper and sleeping 10 ms each round so
  // background work can post its results.
  val deadline = System.currentTimeMillis() + 10_000
  while (!done() && System.currentTimeMillis() < deadline) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(10)
  }
  // Checks once more after the loop, so a timeout fails the test instead of returning quietly.
  assertTrue("condition not reached in time", done())
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Singletons outlive a Robolectric test's application: close and delete the last test's database, and
 * drop FileProvider's cached roots (they point into the last test's folders), so each test starts clean.
 */
fun resetAppState() {
  val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
  (field.get(null) as AppDatabase?)?.let {
    // The file path is read while the database is still open; deleteDatabase also removes its
    // journal and side files.
    val file = File(it.openHelper.writableDatabase.path!!)
    it.close()
    SQLiteDatabase.deleteDatabase(file)
  }
  field.set(null, null)
  (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}

/** Robolectric's TextToSpeech keeps its init listener until told: report the engine ready, as a device would. */
fun initTts(): ShadowTextToSpeech =
  shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).also { it.onInitListener.onInit(TextToSpeech.SUCCESS) }

/** Lays the list out on a phone-sized screen and gives the row view at [position]. */
fun RecyclerView.row(position: Int): View {
  // An exact 1080 by 4000 pixel layout binds only the rows that fit; a position past them has no
  // view holder, and the !! throws.
  measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
  layout(0, 0, 1080, 4000)
  return findViewHolderForAdapterPosition(position)!!.itemView
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
