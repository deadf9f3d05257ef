/*
 * Builds the app's small dialogs on a given activity. Each action runs only on the user's choice,
 * and dismissing a dialog calls nothing.
 */
package utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import com.lorsaria.voicetranslator.R
import com.lorsaria.voicetranslator.databinding.DialogDownloadingBinding

object DialogUtils {
  /** Asks whether to share as text or as audio and runs the matching action. */
  fun showShareDialog(activity: Activity, shareText: () -> Unit, shareAudio: () -> Unit) {
    val options = arrayOf(activity.getString(R.string.share_text), activity.getString(R.string.share_audio))
    // which is the tapped option's index: 0 shares as text, and any other index shares as audio.
    AlertDialog.Builder(activity)
      .setTitle(R.string.tv_share)
      .setItems(options) { _, which -> if (which == 0) shareText() else shareAudio() }
      .show()
  }

  /** Runs [onDelete] only once the user confirms. */
  fun showDeleteDialog(activity: Activity, onDelete: () -> Unit) {
    // Cancel has a null listener, so it only closes the dialog.
    AlertDialog.Builder(activity)
      .setMessage(R.string.delete_text)
      .setPositiveButton(R.string.delete) { _, _ -> onDelete() }
      .setNegativeButton(R.string.cancel, null)
      .show()
  }

  /**
   * Returns the dialog unshown and not cancelable, so the caller has to show and dismiss it.
   */
  fun createDownloadingDialog(activity: Activity, binding: DialogDownloadingBinding): Dialog =
    Dialog(activity).apply {
      setContentView(binding.root)
      setCancelable(false)
    }

  fun showNoInternetDialog(activity: Activity) {
    AlertDialog.Builder(activity)
      .setMessage(R.string.no_internet)
      .setPositiveButton(R.string.ok, null)
      .show()
  }
}
