/*
 * Posts one ongoing, low-importance notification titled with the app name. On API 26 and later the
 * channel is created first, because a post to a missing channel is dropped. Re-creating an
 * existing channel does not reset its importance. The fixed ID 1 makes repeated calls replace the
 * same notification instead of adding copies.
 */
package com.cytaria.accounting.carefree.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.cytaria.accounting.carefree.R

/**
 * 常驻通知，发在渠道 Notifa 上
 */
object FrontNotify {
    const val CHANNEL_ID = "Notifa"
    const val NOTIFICATION_ID = 1

    @JvmStatic
    fun showNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val appName = context.getString(R.string.app_name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notify)
            .setContentTitle(appName)
            .setOngoing(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
