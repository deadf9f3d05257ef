/*
 * Keeps one process-wide handle on a private preferences file named after the package. Calling
 * getInstance before initialize throws, because the lateinit field is still unset.
 */
package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences

/** The app's preferences; [initialize] runs in the application's onCreate, before any screen reads them. */
class AppPref private constructor(context: Context) {
  val sharedPreferences: SharedPreferences =
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

  fun setValue(key: String, value: String) {
    // apply updates the in-memory values at once and writes to disk in the background.
    sharedPreferences.edit().putString(key, value).apply()
  }

  companion object {
    private lateinit var instance: AppPref

    fun initialize(context: Context) {
      instance = AppPref(context.applicationContext)
    }

    fun getInstance(): AppPref = instance
  }
}
