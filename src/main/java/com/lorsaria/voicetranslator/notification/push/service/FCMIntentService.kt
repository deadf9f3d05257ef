/*
 * Firebase messaging service that turns each incoming push with a notification payload into a
 * local notification opening SplashActivity. Each message first sets a channel ID from the package
 * name and a notification ID from epoch seconds, then sendOtherNotification checks the stored
 * remove-ads flag before posting.
 */
package com.lorsaria.voicetranslator.notification.push.service

import android.content.Intent
import com.common.module.storage.AppPref
import com.lorsaria.voicetranslator.activities.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import utils.ActivityUtils
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {

  private var channelId: String? = null
  private var notificationId: Int = 0

  /**
   * Posts nothing for data-only messages, when REMOVE_ADS_KEY is true, or when title or body is
   * null.
   */
  private fun sendOtherNotification(message: RemoteMessage) {
    if (message.notification == null) {
      return
    }
    val title = message.notification?.title
    val body = message.notification?.body
    val intent = Intent(applicationContext, SplashActivity::class.java)

    val isRemoveAds: Boolean = AppPref.getInstance().sharedPreferences.getBoolean(
      "REMOVE_ADS_KEY", false
    )
    if (!isRemoveAds) {
      channelId?.let {
        if (title != null && body != null) {
          ActivityUtils.showNotification(
            this,
            it,
            notificationId,
            title,
            body,
            intent
          )
        }
      }
    }
  }

  override fun onMessageReceived(message: RemoteMessage) {
    channelId = "${packageName}PUSH"
    // Seconds resolution: two messages arriving within the same second get the same ID.
    notificationId = try {
      (Date().time / 1000 % Integer.MAX_VALUE).toInt()
    } catch (ex: Exception) {
      ex.printStackTrace()
      Random().nextInt(8999) + 10
    }
    // Must run after the two fields above are set, since sendOtherNotification reads them.
    sendOtherNotification(message)
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)
  }

}
