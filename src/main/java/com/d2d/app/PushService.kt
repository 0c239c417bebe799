/*
 * Receives Firebase Cloud Messaging callbacks and turns each message that carries a notification
 * payload into a system notification. Tapping that notification opens MainActivity with the
 * message's extras through a one-shot PendingIntent. On Android 8 and later the "Default" channel
 * is created before the notification is posted. Koin supplies the API, preferences and Moshi
 * fields lazily through KoinComponent.
 */
package com.d2d.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.d2d.app.swagger.apis.PromoApi
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushService : FirebaseMessagingService(), KoinComponent {
  /**
   * Called when FCM issues a new registration token; the token is only written to standard output
   * here.
   */
  override fun onNewToken(token: String) {
    super.onNewToken(token)
    println(">>> onNewToken: $token")
  }

  override fun onMessageReceived(m: RemoteMessage) {
    super.onMessageReceived(m)
    println(">>> onMessageReceived: $m")

    // Data-only messages have no notification payload, so nothing is shown for them.
    m.notification?.let { n ->
      val intent = Intent(this, MainActivity::class.java).apply {
        m.toIntent().extras?.let { putExtras(it) }
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // stacking another copy on top.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      }

      // Android 12 requires every PendingIntent to declare its mutability, so FLAG_MUTABLE is
      // added only from that version onward.
      val flag = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
      } else {
        PendingIntent.FLAG_ONE_SHOT
      }

      // Request code 0 is fixed, so each new notification's intent targets the same PendingIntent
      // slot; FLAG_UPDATE_CURRENT hands it the newest message's extras.
      val pendingIntent = PendingIntent.getActivity(this, 0, intent, flag or PendingIntent.FLAG_UPDATE_CURRENT)

      val channelId = "Default"
      val builder = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(n.title)
        .setContentText(n.body)
        .setColor(ContextCompat.getColor(this, R.color.skyblue100))
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
      val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(channelId, "Default channel", NotificationManager.IMPORTANCE_DEFAULT)
        manager.createNotificationChannel(channel)
      }

      // The fixed id 0 makes each new notification replace the one posted before it.
      manager.notify(0, builder.build())
    }
  }

  private val api: PromoApi by inject()
  private val prefs: AppSharedPrefs by inject()
  private val moshi: Moshi by inject()
}
