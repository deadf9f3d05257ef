/*
 * A pass-through launcher that starts AutoTranslateActivity and finishes at once, so pressing back
 * in the translator does not land here.
 */
package com.lorsaria.voicetranslator.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.lorsaria.voicetranslator.activities.autotranslateactivity.AutoTranslateActivity

/** The launcher screen: opens the translator and closes. */
class SplashActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    startActivity(Intent(this, AutoTranslateActivity::class.java))
    finish()
  }
}
