/*
 * Boots the app under Robolectric from its launcher entry, then checks that the launcher screen
 * finishes at once and hands off to AutoTranslateActivity. It then reads that screen's toolbar
 * title and both language labels, prints them and compares them.
 */
package com.lorsaria.voicetranslator

import android.content.Intent
import com.lorsaria.voicetranslator.activities.autotranslateactivity.AutoTranslateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The README's start: launches the manifest's launcher screen and prints the screen it opens. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun launcherOpensTheTranslator() {
    val app = RuntimeEnvironment.getApplication()
    // Resolves the manifest's MAIN/LAUNCHER activity; the !! fails the test if the package
    // declares none.
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch).setup().get()
    assertTrue(splash.isFinishing)
    // Robolectric records started activities instead of running them, so the hand-off intent is
    // read back here and built by hand below.
    val next: Intent = shadowOf(splash).nextStartedActivity
    assertEquals(AutoTranslateActivity::class.java.name, next.component!!.className)
    val screen = Robolectric.buildActivity(AutoTranslateActivity::class.java, next).setup().get()
    val title = screen.binding.toolbar.tvTitle.text.toString()
    val from = screen.binding.tvFromLanguage.text.toString()
    val to = screen.binding.tvToLanguage.text.toString()
    println("Started ${launch.component!!.shortClassName}, now on ${next.component!!.shortClassName}: \"$title\", $from -> $to")
    assertEquals("Auto Translator", title)
    assertEquals("English", from)
    assertEquals("English", to)
  }
}
