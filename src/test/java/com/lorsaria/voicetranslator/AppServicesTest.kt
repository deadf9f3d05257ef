/*
 * Robolectric checks of app-wide services: the push message service posting a notification or not,
 * the two Retrofit service factories' URL and JSON body, and the app-open ad flag set when the app
 * goes to the background. Ad state sits in static holders, so tearDown resets it after every test
 * to keep one test's background transition from leaking into the next.
 */
package com.lorsaria.voicetranslator

import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.startup.InitializationProvider
import com.common.module.storage.AppPref
import com.google.firebase.messaging.RemoteMessage
import com.lorsaria.voicetranslator.activities.AppOpenAdManager
import com.lorsaria.voicetranslator.activities.SplashActivity
import com.lorsaria.voicetranslator.activities.savedtextactivity.SavedTextActivity
import com.lorsaria.voicetranslator.datalayers.retrofit.RetrofitProvider
import com.lorsaria.voicetranslator.notification.push.service.FCMIntentService
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import utils.AdStatus
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppServicesTest {
  /**
   * Getters rather than stored values, so each access reads the current application and its
   * notification manager shadow.
   */
  private val app get() = RuntimeEnvironment.getApplication()
  private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

  @After
  fun tearDown() {
    AppOpenAdManager.stateHolder.isShown = false
    AdStatus.setShowingAd(false)
  }

  /**
   * The gcm.n.* keys make RemoteMessage carry a notification part; without them the message is
   * data-only. The service is created through Robolectric so its onCreate has run before the
   * message arrives.
   */
  private fun receive(withNotification: Boolean) {
    val bundle = Bundle().apply {
      if (withNotification) {
        putString("gcm.n.e", "1")
        putString("gcm.n.title", "Title")
        putString("gcm.n.body", "Body")
      }
      putString("from", "123")
    }
    Robolectric.buildService(FCMIntentService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
  }

  @Test
  fun pushMessageShowsANotificationThatOpensTheApp() {
    receive(true)
    val notification = notifications.allNotifications.single()
    assertEquals("Title", shadowOf(notification).contentTitle)
    assertEquals("Body", shadowOf(notification).contentText)
    // The channel id is the package name followed by PUSH; the asserts check both that the channel
    // exists and that the notification was posted to it.
    assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("${app.packageName}PUSH"))
    assertEquals("${app.packageName}PUSH", notification.channelId)
    assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
  }

  @Test
  fun dataOnlyMessagesAndPurchasedRemoveAdsShowNothing() {
    receive(false)
    assertTrue(notifications.allNotifications.isEmpty())
    // commit() writes the preference before the second message is handled; with the remove-ads key
    // set, even a message with a notification part posts nothing.
    AppPref.getInstance().sharedPreferences.edit().putBoolean("REMOVE_ADS_KEY", true).commit()
    receive(true)
    assertTrue(notifications.allNotifications.isEmpty())
  }

  /**
   * A minimal interface with one query parameter and a map body, enough to see how each factory
   * builds the URL and the body.
   */
  interface EchoService {
    @POST("echo")
    fun echo(@Query("lang") lang: String, @Body body: Map<String, String>): Call<Map<String, String>>
  }

  @Test
  fun retrofitServicesSendJsonToTheBaseUrl() {
    // Both factories must yield the same base URL and JSON conversion; request() builds the OkHttp
    // request without sending it.
    for (service in listOf(RetrofitProvider.createService(EchoService::class.java), RetrofitProvider.createAdService(EchoService::class.java))) {
      val request = service!!.echo("es", mapOf("text" to "hello")).request()
      assertEquals("http://service-host.example/echo?lang=es", request.url.toString())
      // The body is written to an okio Buffer and read back as UTF-8 so the serialized JSON can be
      // compared as a string.
      assertEquals("{\"text\":\"hello\"}", Buffer().also { request.body!!.writeTo(it) }.readUtf8())
    }
  }

  @Test
  fun backgroundMarksTheAppOpenAdUnlessAnAdShowsAndTheAdsStandInShowsNone() {
    // Registering the androidx.startup provider runs the app's Initializers as at process start,
    // before any screen is built.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    // Builds and shows a screen, pauses and stops it, then advances the main looper one second so
    // work posted on the way to the background runs.
    fun toBackground() = Robolectric.buildActivity(SavedTextActivity::class.java).setup().also {
      it.pause().stop()
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
    // While an ad reports itself as showing, going to the background must leave the flag false.
    AdStatus.setShowingAd(true)
    toBackground()
    assertFalse(AppOpenAdManager.stateHolder.isShown)
    AdStatus.setShowingAd(false)
    val controller = toBackground()
    assertTrue(AppOpenAdManager.stateHolder.isShown)
    // Coming back to the foreground clears the flag again; the banner container stays empty here
    // and the toolbar back arrow finishes the screen.
    controller.start().resume()
    idle()
    assertFalse(AppOpenAdManager.stateHolder.isShown)
    val activity = controller.get()
    assertEquals(0, activity.binding.adLayout.adContainer.childCount)
    activity.binding.toolbar.ivBack.performClick()
    assertTrue(activity.isFinishing)
  }
}
