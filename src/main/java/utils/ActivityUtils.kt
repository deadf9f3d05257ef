/*
 * Stateless helpers over a Context that keep nothing between calls. The notification helper
 * creates its channel on demand, so callers need no separate setup before the first post.
 */
package utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsaria.voicetranslator.R
import java.io.File

object ActivityUtils {
  /** A file in the cache folder that the FileProvider serves (see res/xml/file_paths.xml). */
  fun createAudioFile(context: Context, name: String): File {
    // mkdirs does nothing if the folder already exists, and the file is only named, not created:
    // for example, name "clip" gives cache/audio/clip.wav.
    val folder = File(context.cacheDir, "audio")
    folder.mkdirs()
    return File(folder, "$name.wav")
  }

  fun getShareText(context: Context): String =
    context.getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + context.packageName

  @Suppress("DEPRECATION")
  fun isOnline(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the info is null, and the == true comparison turns that into false.
    return manager.activeNetworkInfo?.isConnected == true
  }

  fun setUpRecyclerView(context: Context, recyclerView: RecyclerView) {
    recyclerView.layoutManager = LinearLayoutManager(context)
  }

  /** Posts a notification on [channelId], creating the channel first if it is missing; a tap starts [intent]. */
  fun showNotification(context: Context, channelId: String, id: Int, title: String, body: String, intent: Intent) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Notification channels exist only from Android O; on older versions no channel is made and
    // the builder ignores the channel id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
      manager.createNotificationChannel(
        NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
      )
    }
    // Starting an activity from a context that is not an activity needs NEW_TASK; CLEAR_TOP brings
    // an existing instance forward and removes the screens above it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // The notification id doubles as the request code, so each id gets its own PendingIntent, and
    // UPDATE_CURRENT puts the newest extras into a repeated one.
    val pendingIntent = PendingIntent.getActivity(
      context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val notification = NotificationCompat.Builder(context, channelId)
      .setSmallIcon(android.R.drawable.stat_notify_chat)
      .setContentTitle(title)
      .setContentText(body)
      .setAutoCancel(true)
      .setContentIntent(pendingIntent)
      .build()
    manager.notify(id, notification)
  }
}
