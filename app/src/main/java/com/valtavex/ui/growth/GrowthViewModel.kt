/*
 * Loads season, season leaderboard, piggy bank, trio, collection, per-category words and referral
 * data from the api into one GrowthUi state flow, and runs claims, gold purchases, Play purchases
 * and referral codes against it. Every action launches in viewModelScope, wraps its call in
 * runCatching, and reports failures through toast. Play purchases start in startIap, but their
 * result arrives later on billing.purchases, where verify handles it and clears the busy flag that
 * startIap set. The busy value marks an operation in progress, and celebrate is a counter raised
 * by one for each reward shown.
 */
package com.valtavex.ui.growth

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.billing.BillingManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.ReferralEnterBody
import com.valtavex.core.model.SeasonReward
import com.valtavex.core.model.StreakReward
import com.valtavex.core.model.VerifyBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GrowthViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    private val sound: SoundManager,
    private val billing: BillingManager,
) : ViewModel() {

    /**
     * This is the only mutable state, and every write goes through update, so coroutines running
     * at the same time merge their changes instead of overwriting each other.
     */
    private val _ui = MutableStateFlow(GrowthUi())
    val ui: StateFlow<GrowthUi> = _ui.asStateFlow()

    init {
        // Google Play alışverişlerini doğrula, fiyatları izle
        viewModelScope.launch {
            // collect handles one emission at a time, so purchases are verified one after another,
            // and this collector is the only caller of verify.
            billing.purchases.collect { verify(it.sku, it.purchaseToken, it.orderId) }
        }
        viewModelScope.launch {
            // Prices are added to the existing collection, so a later entry for the same key
            // replaces the earlier one and all other entries are kept.
            billing.prices.collect { pr -> _ui.update { it.copy(prices = it.prices + pr) } }
        }
    }

    fun loadSeason() = viewModelScope.launch {
        runCatching { api.season() }.onSuccess { s ->
            _ui.update { it.copy(season = s) }
            // Play product details are loaded only when the season has a SKU, which buyPremium
            // later passes to startIap.
            s.premiumSku?.let { billing.loadProducts(listOf(it)) }
        }.onFailure { toast(it.toUserMessage()) }
        // A failure here is ignored with no toast, unlike the season call above.
        runCatching { api.seasonTop() }.onSuccess { t -> _ui.update { it.copy(seasonTop = t.items) } }
    }

    fun loadPiggy() = viewModelScope.launch {
        runCatching { api.piggy() }.onSuccess { p ->
            _ui.update { it.copy(piggy = p) }
            p.sku?.let { billing.loadProducts(listOf(it)) }
        }.onFailure { toast(it.toUserMessage()) }
    }

    fun loadTrio() = viewModelScope.launch {
        runCatching { api.trio() }.onSuccess { t -> _ui.update { it.copy(trio = t) } }
            .onFailure { toast(it.toUserMessage()) }
    }

    fun loadCollection() = viewModelScope.launch {
        runCatching { api.collection() }.onSuccess { c -> _ui.update { it.copy(collection = c) } }
            .onFailure { toast(it.toUserMessage()) }
    }

    fun loadWords(category: String) = viewModelScope.launch {
        runCatching { api.collectionWords(category) }.onSuccess { w ->
            _ui.update { it.copy(words = it.words + (category to w.items)) }
        }.onFailure { toast(it.toUserMessage()) }
    }

    fun loadReferral() = viewModelScope.launch {
        runCatching { api.referral() }.onSuccess { r -> _ui.update { it.copy(referral = r) } }
            .onFailure { toast(it.toUserMessage()) }
    }

    /** Sezon kademesini talep et. */
    fun claimSeason(tier: Int, track: String) = viewModelScope.launch {
        // Any running operation blocks a claim, including "iap" and "code".
        if (_ui.value.busy != null) return@launch
        // For example, tier 3 on track "premium" gives the busy key "claim3premium".
        _ui.update { it.copy(busy = "claim$tier$track") }
        runCatching { api.claimSeason(tier, track) }.onSuccess { r ->
            sound.play(Sfx.REWARD); sound.haptic(40)
            users.patch(gold = r.gold); users.refresh()
            // When granted is null, the defaults of SeasonReward() are used, so no cosmetic lines
            // are added.
            val g = r.granted ?: SeasonReward()
            val extra = buildList {
                g.title?.let { add("Unvan: $it") }
                g.frame?.let { add("Çerçeve: $it") }
                g.theme?.let { add("Tema: $it") }
            }.joinToString(" · ")
            // With a title and a theme, tier 2 gives "Kademe 2 ödülü!" followed by a line "Unvan:
            // X · Tema: Y". With no cosmetics, only the first line is shown.
            val msg = "Kademe $tier ödülü!" + if (extra.isNotBlank()) "\n$extra" else ""
            _ui.update {
                it.copy(reward = msg to StreakReward(gold = g.gold, jokers = g.jokers),
                    celebrate = it.celebrate + 1)
            }
            loadSeason()
        }.onFailure { toast(it.toUserMessage()) }
        // Runs after both success and failure, so busy is always cleared.
        _ui.update { it.copy(busy = null) }
    }

    fun buyPremium(activity: Activity) = viewModelScope.launch {
        val s = _ui.value.season ?: return@launch
        // A positive gold price selects the gold route. A price of zero or less falls through to
        // Play billing with premiumSku.
        if (s.premiumGoldPrice > 0) {
            runCatching { api.buySeasonGold() }.onSuccess { r ->
                users.patch(gold = r.gold)
                sound.play(Sfx.REWARD); toast("Premium geçit aktif! 🎟️")
                loadSeason()
            }.onFailure { toast(it.toUserMessage()) }
        } else startIap(activity, s.premiumSku)
    }

    fun openPiggy(activity: Activity) = viewModelScope.launch {
        val p = _ui.value.piggy ?: return@launch
        // canOpen is checked before both routes, so neither the gold route nor Play billing runs
        // while it is false.
        if (!p.canOpen) { toast("Kumbara en az ${p.minToOpen} altın olunca açılır"); return@launch }
        if (p.goldPrice > 0) {
            runCatching { api.openPiggyGold() }.onSuccess { r ->
                users.patch(gold = r.gold)
                sound.play(Sfx.REWARD)
                _ui.update { it.copy(reward = "Kumbara açıldı!" to StreakReward(gold = r.amount),
                    celebrate = it.celebrate + 1) }
                loadPiggy()
            }.onFailure { toast(it.toUserMessage()) }
        } else startIap(activity, p.sku)
    }

    private suspend fun startIap(activity: Activity, sku: String?) {
        // Returns before busy is set, so a missing SKU leaves no busy state behind.
        if (sku == null) { toast("Bu ürün şu anda satışta değil"); return }
        _ui.update { it.copy(busy = "iap") }
        if (!billing.connect()) {
            _ui.update { it.copy(busy = null) }; toast("Google Play kullanılamıyor"); return
        }
        val err = billing.buy(activity, sku)
        // On success, busy stays "iap" until verify clears it.
        if (err != null) { _ui.update { it.copy(busy = null) }; toast(err) }
        // başarı akışı billing.purchases üzerinden verify()'a düşer
    }

    private suspend fun verify(sku: String, token: String, orderId: String?) {
        runCatching { api.verifyPurchase(VerifyBody(productId = sku, purchaseToken = token, orderId = orderId)) }
            .onSuccess { r ->
                billing.consume(token)
                // Balances are patched even when the purchase was already processed.
                users.patch(gold = r.gold, jokers = r.jokers)
                // When already is true, no sound or reward is shown.
                if (!r.already) {
                    sound.play(Sfx.REWARD); sound.haptic(40)
                    // Any purchase that is not season premium is shown with the piggy bank
                    // message.
                    if (r.granted.seasonPremium)
                        toast("Premium geçit aktif! Tüm premium ödüller açıldı 🎟️")
                    else _ui.update {
                        it.copy(reward = "Kumbara açıldı!" to
                            StreakReward(gold = r.granted.gold, jokers = r.granted.jokers),
                            celebrate = it.celebrate + 1)
                    }
                }
                _ui.update { it.copy(busy = null) }
                // Both are reloaded because the SKU could belong to either product.
                loadSeason(); loadPiggy()
            }
            .onFailure { e ->
                // alışveriş zaten işlenmişse ürünü yine de tüket
                if (e.toUserMessage().contains("zaten", ignoreCase = true))
                    // The token is consumed only when the error text contains "zaten", matched
                    // ignoring case. Other failures leave the purchase unconsumed.
                    billing.consume(token)
                _ui.update { it.copy(busy = null) }
                toast(e.toUserMessage())
            }
    }

    fun enterCode(code: String) = viewModelScope.launch {
        _ui.update { it.copy(busy = "code") }
        runCatching { api.enterReferral(ReferralEnterBody(code.trim())) }.onSuccess { r ->
            users.patch(gold = r.gold, jokers = null)
            users.refresh()
            sound.play(Sfx.REWARD)
            _ui.update { it.copy(reward = "Hoş geldin hediyesi!" to r.granted,
                celebrate = it.celebrate + 1) }
            loadReferral()
        }.onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }

    fun dismissReward() = _ui.update { it.copy(reward = null) }

    fun toast(msg: String) {
        _ui.update { it.copy(toast = msg) }
        viewModelScope.launch {
            delay(2200)
            // Clears the toast only if it is still the same text. For example, toast A at 0 s and
            // toast B at 1 s: A's timer at 2.2 s sees B and leaves it, and B is cleared at 3.2 s.
            _ui.update { if (it.toast == msg) it.copy(toast = null) else it }
        }
    }
}
