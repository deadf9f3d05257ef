/*
 * Maps a file to a content URI through the FileProvider whose authority is the package name plus
 * ".provider".
 */
package utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileUtils {
  /** The content URI that the app's FileProvider gives [file], for sharing it with [activity]'s chooser. */
  fun getUriFromFile(context: Context, file: File, activity: Activity): Uri =
    FileProvider.getUriForFile(activity, context.packageName + ".provider", file)
}
