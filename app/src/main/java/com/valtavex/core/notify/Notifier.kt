/*
 * Posts system notifications on one of two channels, creating them first where the platform has
 * channels. show checks the notification permission, calls ensureChannel, then builds a tap intent
 * to MainActivity carrying a deeplink extra and posts under the caller's id. By default the id
 * also picks the channel, so ids from 2000 up go to the high-importance news channel.
 */
package com.valtavex.core.notify

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.valtavex.MainActivity
import com.valtavex.R

object Notifier {
    const val CHANNEL = "kelime_nudges"

    // Admin notifications get their own high-importance channel.
    const val CHANNEL_NEWS = "kelime_news"

    /**
     * Each channel is created only when missing, so repeat calls do nothing; below Android O there
     * are no channels and the method is empty.
     */
    fun ensureChannel(ctx: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = ctx.getSystemService(NotificationManager::class.java)!!
            if (nm.getNotificationChannel(CHANNEL) == null) {
                nm.createNotificationChannel(
                    NotificationChannel(CHANNEL, "Oyun hatırlatmaları", NotificationManager.IMPORTANCE_DEFAULT).apply {
                        description = "Sıralama, can, arkadaş ve ödül bildirimleri"
                    },
                )
            }
            if (nm.getNotificationChannel(CHANNEL_NEWS) == null) {
                nm.createNotificationChannel(
                    NotificationChannel(CHANNEL_NEWS, "Duyurular ve destek", NotificationManager.IMPORTANCE_HIGH).apply {
                        description = "Kelime Savaşları ekibinden duyurular, etkinlikler ve destek yanıtları"
                    },
                )
            }
        }
    }

    /**
     * Show a system notification. Tapping it opens the app via the
     * deeplink. No-ops if POST_NOTIFICATIONS isn't granted (API 33+).
     */
    fun show(ctx: Context, title: String, body: String, deeplink: String?, id: Int, news: Boolean = id >= 2000) {
        // From API 33 posting needs this runtime permission; without it the method returns
        // silently and the caller gets no signal.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return

        ensureChannel(ctx)

        val intent = Intent(ctx, com.valtavex.MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // A null deeplink becomes "home", so the activity always gets a non-null extra.
            putExtra("deeplink", deeplink ?: "home")
        }
        // The id is also the request code, so each id has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in new extras when an id is reused.
        val pi = PendingIntent.getActivity(
            ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // With the default news flag, id 2005 goes to CHANNEL_NEWS at high priority and id 1003 to
        // CHANNEL at default priority.
        val n = NotificationCompat.Builder(ctx, if (news) CHANNEL_NEWS else CHANNEL)
            .setSmallIcon(R.drawable.ic_notif)           // white-on-transparent status-bar icon
            .setColor(0xFF7C5CFF.toInt())                // brand accent, tints the small icon
            .setLargeIcon(android.graphics.BitmapFactory.decodeResource(ctx.resources, R.drawable.app_logo)) // shade logomuz
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .setPriority(if (news) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .build()

        NotificationManagerCompat.from(ctx).notify(id, n)
    }
}
