/*
 * Small helpers for screens: copying text to the clipboard, a slide-left/slide-right transition
 * for a finishing activity, hiding the soft keyboard and tinting the status bar. Each function is
 * stateless and applies one change through a system service or the activity's window.
 */
package utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.lorsaria.voicetranslator.R

fun copyToClipboard(context: Context, text: String) {
  val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  // setPrimaryClip replaces whatever the clipboard held; the clip's label is the app name string.
  clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text))
}

@Suppress("DEPRECATION")
fun finishAnimation(activity: Activity) {
  activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
}

fun hideKeyboard(activity: Activity, view: View) {
  val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  // The window token ties the hide request to the window showing the view, so the view must be
  // attached for it to take effect.
  manager.hideSoftInputFromWindow(view.windowToken, 0)
}

@Suppress("DEPRECATION")
fun setStatusBar(activity: Activity) {
  activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.midnight)
}
