package com.valtavex.core.notify

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.valtavex.core.data.SessionStore
import com.valtavex.core.network.Api
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.text.startsWith
import kotlin.text.toLongOrNull

/**
 * Alınan push'u bildirim olarak basar.
 *
 * Veri yükü (data) alanları kullanılır; başlık ve metin yoksa bildirim alanlarına düşülür:
 *   title    : bildirim başlığı
 *   body     : bildirim metni
 *   deeplink : dokununca gidilecek rota
 *   push_id  : bildirim id'sini belirler
 *   tag      : gruplama etiketi (ör. ticket-<id>)
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class PushService : Hilt_PushService() {
    @Inject lateinit var api: Api
    @Inject lateinit var session: SessionStore

    override fun onNewToken(token: String) {
        // Yeni/yenilenmiş token: oturum varsa sunucuya kaydet.
        PushRegistrar.register(applicationContext, api, session, token)
    }

    override fun onMessageReceived(msg: RemoteMessage) {
        val d = msg.data
        // Data fields win over notification fields, then a fixed fallback.
        val title = d["title"] ?: msg.notification?.title ?: "Kelime Savaşları"
        val body = d["body"] ?: msg.notification?.body ?: ""
        val deeplink = d["deeplink"] ?: "home"
        // A missing or non-numeric push_id becomes null, and the id is taken from tag.
        val pushId = d["push_id"]?.toLongOrNull()
        val tag = d["tag"]

        // Bildirim id'si: push_id varsa onu, yoksa tag'den türetilmiş deterministik bir id kullanılır ki
        // aynı etiketli ardışık bildirimler birbirinin üzerine yazsın. Bilet için sabit id.
        val notifId = when {
            // For non-negative ids this gives 2000..101_999, e.g. 1_234_567 gives 34_567 + 2000 =
            // 36_567.
            pushId != null -> (pushId % 100_000).toInt() + 2000
            // Every ticket tag shares 2999, so a newer ticket notification replaces the older one.
            // Other tags hash into 3000..68_535.
            tag != null && tag.startsWith("ticket-") -> 2999
            else -> ((tag ?: "").hashCode() and 0xFFFF) + 3000
        }

        Notifier.show(applicationContext, title, body, deeplink, notifId, news = true)
    }
}
