/*
 * Two independent checks: the app-wide switch and one channel's importance. Neither consults the
 * other, so a channel can report enabled while all app notifications are off.
 */
package com.cytaria.accounting.carefree.util

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationsUtils {

    /** 应用的通知总开关 */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** 通知渠道是否开启（API 26 起）；渠道不存在或被关闭时为 false */
    @JvmStatic
    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel(channelId) ?: return false
        // Any importance above NONE, even MIN, counts as enabled.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
