/*
 * Holds the state for the social screen (tournaments, challenges, friends, cosmetics and VIP
 * membership) in one SocialUi flow that the UI observes. Each public action launches a coroutine
 * on viewModelScope, calls the api, and folds the result into _ui with update. Errors become a
 * toast. Actions that spend gold or start a purchase set a busy tag first and clear it afterwards.
 * The init block starts long-lived collectors for billing purchases, store prices and socket
 * challenge events. Those collectors receive this view model, which is why _ui and verify are
 * internal.
 */
package com.valtavex.ui.social

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.billing.BillingManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.ChallengeCreateBody
import com.valtavex.core.model.VerifyBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import com.valtavex.core.realtime.SocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SocialViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    private val sound: SoundManager,
    private val billing: BillingManager,
    socket: SocketManager,
) : ViewModel() {

    internal val _ui = MutableStateFlow(SocialUi())
    val ui = _ui.asStateFlow()

    init {
        // These collectors run for the whole lifetime of viewModelScope, so they start here once
        // rather than from a screen call.
        viewModelScope.launch { billing.purchases.collect(PurchaseCollector(this@SocialViewModel)) }
        // Store prices are merged into ui.prices; the VIP card prefers them over the server price.
        viewModelScope.launch { billing.prices.collect(PricesCollector(this@SocialViewModel)) }
        viewModelScope.launch { collectChallengeEvents(socket, this@SocialViewModel) }
    }

    /**
     * A successful load replaces the whole list. A failure leaves the old value and only shows a
     * toast.
     */
    fun loadTournaments() = viewModelScope.launch { runCatching { api.tournaments() }.onSuccess { t -> _ui.update { it.copy(tournaments = t) } }.onFailure { toast(it.toUserMessage()) } }
    fun loadDetail(id: Long) = viewModelScope.launch { runCatching { api.tournament(id) }.onSuccess { d -> _ui.update { it.copy(detail = d) } }.onFailure { toast(it.toUserMessage()) } }

    fun join(id: Long) = viewModelScope.launch {
        // busy is a string tag rather than a flag, so the UI can tell which action is running.
        // runCatching swallows the error, so the reset below runs on both success and failure.
        _ui.update { it.copy(busy = "join") }
        runCatching { api.joinTournament(id) }
            .onSuccess { r ->
                r.gold?.let { users.patch(it) }
                sound.play(Sfx.REWARD); sound.haptic(30)
                // feePaid picks the message: 50 shows the paid text with 50, and 0 shows the
                // free-entry text.
                toast(if (r.feePaid > 0) "Katıldın! ${r.feePaid} altın katılım ücreti ödendi" else "Katıldın! Ücretsiz giriş 👑")
                // These reloads launch their own coroutines and are not awaited, so busy is
                // cleared before they finish.
                loadTournaments(); loadDetail(id)
            }
            .onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }

    fun loadChallenges() = viewModelScope.launch {
        runCatching { api.challenges() }.onSuccess { c -> _ui.update { it.copy(challenges = c) } }.onFailure { toast(it.toUserMessage()) }
        // The friends list loads after the challenges call finishes. A failure here is silently
        // ignored.
        runCatching { api.friends() }.onSuccess { f -> _ui.update { it.copy(friends = f.items) } }
    }

    fun createChallenge(opponentId: Long, bet: Int, message: String?, onSession: (Long) -> Unit) = viewModelScope.launch {
        _ui.update { it.copy(busy = "create") }
        // A blank or whitespace-only message is sent as null.
        runCatching { api.createChallenge(ChallengeCreateBody(opponentId, bet, message?.ifBlank { null })) }
            .onSuccess { r -> users.refresh(); onSession(r.challenge.id) }
            .onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }
    fun acceptChallenge(id: Long, onSession: (Long) -> Unit) = viewModelScope.launch {
        // The tag carries the id, so id 7 gives "acc7" and only that row shows as busy.
        _ui.update { it.copy(busy = "acc$id") }
        runCatching { api.acceptChallenge(id) }
            .onSuccess { r -> users.refresh(); onSession(r.challenge.id) }
            .onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }
    fun declineChallenge(id: Long) = viewModelScope.launch {
        runCatching { api.declineChallenge(id) }
            .onSuccess { toast("Reddedildi"); loadChallenges() }
            .onFailure { toast(it.toUserMessage()) }
    }

    fun loadCosmetics() = viewModelScope.launch {
        runCatching { api.cosmetics() }.onSuccess { c -> _ui.update { it.copy(cosmetics = c) } }.onFailure { toast(it.toUserMessage()) }
    }
    fun buyCosmetic(kind: String, id: String) = viewModelScope.launch {
        // The tag has the form "kind:id", so each cosmetic tile can detect its own pending
        // purchase.
        _ui.update { it.copy(busy = "$kind:$id") }
        runCatching { api.buyCosmetic(kind, id) }
            .onSuccess { r -> r.gold?.let { users.patch(it) }; users.refresh(); sound.play(Sfx.REWARD); sound.haptic(30); _ui.update { it.copy(celebrate = it.celebrate + 1) }; loadCosmetics() }
            .onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }
    fun equipCosmetic(kind: String, id: String) = viewModelScope.launch {
        runCatching { api.equipCosmetic(kind, id) }
            .onSuccess { users.refresh(); sound.play(Sfx.KEY); loadCosmetics() }
            .onFailure { toast(it.toUserMessage()) }
    }

    /** VIP üyelik: durumu getir (lokalize fiyatı Google Play'den), günlük altını topla, üye ol. */
    fun loadVip() = viewModelScope.launch {
        // The VIP SKU goes in the second list passed to loadProducts, and its store price comes
        // back through billing.prices.
        runCatching { api.vip() }
            .onSuccess { v -> _ui.update { it.copy(vip = v) }; v.sku?.let { billing.loadProducts(emptyList(), listOf(it)) } }
            .onFailure { toast(it.toUserMessage()) }
    }
    fun claimVip() = viewModelScope.launch {
        runCatching { api.claimVip() }
            .onSuccess { r ->
                users.patch(r.gold); sound.play(Sfx.REWARD); sound.haptic(40)
                _ui.update { it.copy(celebrate = it.celebrate + 1) }
                toast("+${r.granted} altın VIP günlük hediyen 👑"); loadVip()
            }.onFailure { toast(it.toUserMessage()) }
    }
    fun buyVip(activity: Activity) = viewModelScope.launch {
        // Without a known VIP SKU nothing happens and busy is never set.
        val sku = _ui.value.vip?.sku ?: return@launch
        _ui.update { it.copy(busy = "iap") }
        if (!billing.connect()) { _ui.update { it.copy(busy = null) }; toast("Google Play kullanılamıyor"); return@launch }
        // A non-null result from buy is shown as a toast, and busy is cleared. Otherwise busy
        // stays "iap" until verify clears it.
        billing.buy(activity, sku)?.let { _ui.update { s -> s.copy(busy = null) }; toast(it) }
    }

    // ── Google Play satın alma (ürün/jeton) ───────────────────────────────
    internal suspend fun verify(sku: String, token: String, orderId: String?) {
        runCatching { api.verifyPurchase(VerifyBody(sku, token, orderId)) }
            .onSuccess { r ->
                if (r.granted.vipUntil == null && sku != _ui.value.vip?.sku) billing.consume(token) else billing.acknowledge(token)
                users.patch(r.gold, r.jokers); users.refresh()
                // already means the grant was delivered before, so sound, haptic and celebration
                // are skipped to avoid repeating them.
                if (!r.already) {
                    sound.play(Sfx.REWARD); sound.haptic(40)
                    _ui.update { it.copy(celebrate = it.celebrate + 1) }
                    toast(if (r.granted.vipUntil != null) "👑 VIP üyeliğin aktif!" else "Teslim edildi 🎉")
                }
                _ui.update { it.copy(busy = null) }; loadVip()
            }
            .onFailure { _ui.update { s -> s.copy(busy = null) }; toast(it.toUserMessage()) }
    }
    /**
     * The clear only runs if the toast still equals msg. If "A" is replaced by "B" within 2200 ms,
     * A's timer leaves B in place.
     */
    fun toast(msg: String) { _ui.update { it.copy(toast = msg) }; viewModelScope.launch { kotlinx.coroutines.delay(2200); _ui.update { if (it.toast == msg) it.copy(toast = null) else it } } }
}
