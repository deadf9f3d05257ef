package com.lorsaria.voicetranslator

import android.os.Looper
import com.lorsaria.voicetranslator.datalayers.database.AppDatabase
import org.junit.Assert.assertTrue
import android.speech.tts.TextToSpeech
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Runs the main looper until [done] holds; Room's LiveData queries finish on a background thread. */
fun waitFor(done: () -> Boolean) {
  val deadline = System.currentTimeMillis() + 10_000
  while (!done() && System.currentTimeMillis() < deadline) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(10)
  }
  assertTrue("condition not reached in time", done())
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The database singleton outlives a Robolectric test's application: close it so the next test opens its own. */
fun resetDatabase() {
  val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
  (field.get(null) as AppDatabase?)?.close()
  field.set(null, null)
}

/** Robolectric's TextToSpeech keeps its init listener until told: report the engine ready, as a device would. */
fun initTts(): ShadowTextToSpeech =
  shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).also { it.onInitListener.onInit(TextToSpeech.SUCCESS) }
