/*
 * Drives the shop screen through one state flow that holds jokers, the catalog, Play prices and
 * readiness, busy flags, and a short-lived message that each action sets and later clears. Loading
 * fetches jokers and the server catalog. Only when in-app purchases are enabled and not marked
 * coming soon does it load Play products and restore purchases. Gold buys and rewarded ads call
 * the server directly. A Play purchase started in buyIap comes back through the billing purchase
 * stream collected in init and is verified there. Successful grants patch the user repository and
 * reload the catalog.
 */
package com.valtavex.ui.shop

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.ads.AdManager
import com.valtavex.core.ads.AdResult
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.billing.BillingManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.AdBody
import com.valtavex.core.model.BuyBody
import com.valtavex.core.model.ShopItem
import com.valtavex.core.model.VerifyBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.apiCode
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ShopViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    private val sound: SoundManager,
    private val ads: AdManager,
    private val billing: BillingManager,
) : ViewModel() {

    /**
     * All writes use update, which applies each change atomically, so coroutines editing different
     * fields at the same time keep each other's changes.
     */
    private val _s = MutableStateFlow(ShopState())
    val s = _s.asStateFlow()

    init {
        load()
        viewModelScope.launch {
            // buyIap only opens the Play flow; every purchase billing emits is sent to the server
            // by verify here.
            billing.purchases.collect { p -> verify(p.sku, p.purchaseToken, p.orderId) }
        }
        viewModelScope.launch { billing.prices.collect { p -> _s.update { it.copy(prices = p) } } }
        viewModelScope.launch { billing.ready.collect { r -> _s.update { it.copy(billingReady = r) } } }
    }

    /**
     * A failed jokers call sets error, but the catalog request and ad preload still run; only the
     * jokers call clears loading.
     */
    fun load() = viewModelScope.launch {
        runCatching { api.jokers() }
            .onSuccess { d -> _s.update { it.copy(loading = false, error = null, items = d.items, owned = d.owned) } }
            .onFailure { e -> _s.update { it.copy(loading = false, error = e.toUserMessage()) } }
        runCatching { api.shopCatalog() }.onSuccess { cat ->
            _s.update { it.copy(catalog = cat) }
            if (cat.iap.enabled && !cat.iap.comingSoon) {
                // One-time SKUs form the first list and subscription SKUs the second; items A
                // (subscription false) and B (subscription true) give [A.sku] and [B.sku].
                billing.loadProducts(cat.items.filter { !it.subscription }.map { it.sku }, cat.items.filter { it.subscription }.map { it.sku })
                billing.restore()
            }
        }
        ads.preload()
    }

    /**
     * buying holds the type so one row can show progress; each call sends a fresh UUID string, and
     * the message clears 1.8 s later on either outcome.
     */
    fun buy(type: String, qty: Int) = viewModelScope.launch {
        _s.update { it.copy(buying = type) }
        runCatching { api.buy(BuyBody(type, qty, UUID.randomUUID().toString())) }
            .onSuccess { res ->
                sound.play(Sfx.COIN)
                users.patch(gold = res.gold, jokers = res.jokers)
                _s.update { it.copy(owned = res.jokers, buying = null, msg = "Satın alındı! ✅") }
            }
            .onFailure { e -> _s.update { it.copy(buying = null, msg = e.toUserMessage()) } }
        delay(1800); _s.update { it.copy(msg = null) }
    }

    fun watchAdForGold(activity: Activity) = viewModelScope.launch {
        // This stops a second ad from starting while one is active; adBusy is reset after every
        // AdResult branch, before the message delay.
        if (_s.value.adBusy) return@launch
        _s.update { it.copy(adBusy = true) }
        when (val res = ads.showRewarded(activity)) {
            is AdResult.Rewarded -> {
                runCatching { api.adGold(AdBody(res.provider)) }
                    .onSuccess { r ->
                        sound.play(Sfx.REWARD); sound.haptic(30)
                        users.patch(gold = r.gold)
                        _s.update { it.copy(msg = "+${r.granted} altın kazandın! 🪙", celebrate = it.celebrate + 1) }
                        refreshCatalog()
                    }
                    .onFailure { e -> _s.update { it.copy(msg = e.toUserMessage()) } }
            }
            is AdResult.Dismissed -> _s.update { it.copy(msg = "Reklamı sonuna kadar izlemelisin") }
            is AdResult.Failed -> _s.update { it.copy(msg = res.message) }
        }
        _s.update { it.copy(adBusy = false) }
        delay(2200); _s.update { it.copy(msg = null) }
    }

    fun buyIap(activity: Activity, item: ShopItem) = viewModelScope.launch {
        val cat = _s.value.catalog
        // A null catalog, meaning load has not yet succeeded, is treated the same as disabled
        // purchases.
        if (cat == null || !cat.iap.enabled || cat.iap.comingSoon) { toast("Satın alma çok yakında aktif olacak"); return@launch }
        if (item.soldOut) { toast("Bu paket tek seferlik ve zaten alınmış"); return@launch }
        _s.update { it.copy(buying = item.id) }
        // On the success path buying stays set until verify receives the purchase and clears it at
        // its end.
        if (!billing.connect()) { _s.update { it.copy(buying = null) }; toast("Google Play kullanılamıyor"); return@launch }
        val err = billing.buy(activity, item.sku)
        if (err != null) { _s.update { it.copy(buying = null) }; toast(err) }
    }

    /** Sends a Google Play purchase to the server and, once accepted, consumes or acknowledges it on Play. */
    private suspend fun verify(purchaseSku: String, token: String, orderId: String?) {
        // If the catalog is missing or lacks this SKU, the raw SKU is sent as the id and item is
        // null, so the token is consumed rather than acknowledged.
        val item = _s.value.catalog?.items?.firstOrNull { it.sku == purchaseSku }
        runCatching { api.verifyPurchase(VerifyBody(item?.id ?: purchaseSku, token, orderId)) }
            .onSuccess { r ->
                // Subscriptions are acknowledged, one-time items consumed.
                if (item?.subscription == true) billing.acknowledge(token) else billing.consume(token)
                users.patch(gold = r.gold, jokers = r.jokers)
                users.refresh()
                // When already is true the server reports no new delivery, so sound and message
                // are skipped but the catalog still refreshes.
                if (!r.already) {
                    sound.play(Sfx.REWARD); sound.haptic(40)
                    val msg = when {
                        r.granted.vipUntil != null -> "👑 VIP üyeliğin aktif! Hoş geldin."
                        r.granted.seasonPremium -> "🎟️ Premium geçit aktif!"
                        else -> "Teslim edildi: +${r.granted.gold} altın${if (r.granted.jokers.isNotEmpty()) " + ${r.granted.jokers.values.sum()} joker" else ""} 🎉"
                    }
                    _s.update { it.copy(msg = msg, celebrate = it.celebrate + 1) }
                }
                refreshCatalog()
            }
            .onFailure { e ->
                // A purchase the server reports as ALREADY_OWNED is still consumed on Play.
                if (e.apiCode() == "ALREADY_OWNED") billing.consume(token)
                _s.update { it.copy(msg = e.toUserMessage()) }
            }
        // This runs after both outcomes, ending the progress that buyIap set.
        _s.update { it.copy(buying = null) }
        delay(2600); _s.update { it.copy(msg = null) }
    }

    private suspend fun refreshCatalog() {
        // A failure is ignored and the previous catalog stays in state.
        runCatching { api.shopCatalog() }.onSuccess { c -> _s.update { it.copy(catalog = c) } }
    }

    /**
     * Shows m for 2 s and then sets msg to null, whatever message is current by then.
     */
    private fun toast(m: String) = viewModelScope.launch {
        _s.update { it.copy(msg = m)}
        delay(2000); _s.update { it.copy(msg = null) }
    }
}
