/*
 * Loads and shows one rewarded ad at a time, gated by the user repository's ads config. init
 * starts the SDK once and preloads when it completes. preload keeps at most one ad cached in
 * loaded, with loading marking a request in flight. showRewarded takes the cached ad or waits
 * briefly for one, clears the cache, shows the ad and turns the SDK callbacks into an AdResult,
 * preloading again after each show. When no ad is available or showing fails, allowFallback turns
 * the outcome into a fallback reward.
 */
package com.valtavex.core.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.valtavex.core.data.UserRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * AdMob rewarded ads. Google's test rewarded unit is used while the ads config
 * has test mode on; otherwise the configured unit, or [PROD_UNIT] if none is set.
 */
@Singleton
class AdManager @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val users: UserRepository,
) {
    private var loaded: RewardedAd? = null
    private var loading = false
    private var initialized = false

    /** Set by the reward listener. */
    @Volatile var lastReward: Pair<String, Int>? = null
        private set

    /**
     * Test mode wins over a configured unit, and a blank configured unit falls through to
     * PROD_UNIT.
     */
    private fun getUnitId(): String = when {
        users.config.value.ads.testMode -> TEST_UNIT
        users.config.value.ads.admobRewardedUnit.isNotBlank() -> users.config.value.ads.admobRewardedUnit
        else -> PROD_UNIT
    }

    fun init() {
        if (initialized) return
        initialized = true
        // Only the first call reaches the SDK; its completion callback starts the first preload,
        // and an exception is logged, not rethrown.
        runCatching { MobileAds.initialize(ctx) { preload() } }
            .onFailure { Log.w("Ads", "init failed", it) }
    }

    fun preload() {
        // At most one ad is cached or loading, and a disabled config skips loading entirely.
        if (loaded != null || loading) return
        if (!users.config.value.ads.enabled) return
        loading = true
        RewardedAd.load(ctx, getUnitId(), AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) { loaded = ad; loading = false }
            override fun onAdFailedToLoad(e: LoadAdError) {
                loaded = null; loading = false; Log.w("Ads", "load failed: ${e.message}")
            }
        })
    }

    fun isReady(): Boolean = loaded != null

    /** Shows a rewarded ad on the main thread and suspends until it is closed or fails. */
    suspend fun showRewarded(activity: Activity): AdResult = withContext(Dispatchers.Main) {
        val cfg = users.config.value.ads
        if (!cfg.enabled) return@withContext AdResult.Failed("Reklamlar şu an kapalı")
        init()
        val ad = loaded ?: run {
            preload()
            // wait briefly for a load if one is in flight
            withTimeoutOrNull(6000) {
                // Polls every 150 ms while a load is pending; a failed load clears loading and
                // ends the loop with null, and after 6000 ms the block yields null as well.
                while (loaded == null && loading) delay(150)
                loaded
            }
        } ?: return@withContext if (cfg.allowFallback) AdResult.Rewarded("fallback")
            else AdResult.Failed("Şu an reklam yok, biraz sonra tekrar dene")

        // Clears the cache before showing so this ad is not handed to another call; dismissal or a
        // show failure refills it through preload.
        loaded = null
        // Attach the player's uid as the SSV user id.
        users.user.value?.id?.let { uid ->
            ad.serverSideVerificationOptions = ServerSideVerificationOptions
                .Builder().setUserId(uid.toString()).setCustomData("uid=$uid").build()
        }

        suspendCancellableCoroutine { cont ->
            var earned = false
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    preload()
                    // earned is true only if the reward listener ran; isActive prevents resuming a
                    // cancelled or already resumed continuation.
                    if (cont.isActive) cont.resume(if (earned) AdResult.Rewarded("admob") else AdResult.Dismissed)
                }
                override fun onAdFailedToShowFullScreenContent(e: AdError) {
                    preload()
                    if (cont.isActive) cont.resume(
                        if (cfg.allowFallback) AdResult.Rewarded("fallback") else AdResult.Failed(e.message)
                    )
                }
            }
            ad.show(activity) { item ->
                earned = true
                lastReward = item.type to item.amount
            }
        }
    }

    companion object {
        const val PROD_UNIT = "ca-app-pub-0000000000000000/0000000000"
        const val TEST_UNIT = "ca-app-pub-3940256099942544/5224354917"
    }
}
