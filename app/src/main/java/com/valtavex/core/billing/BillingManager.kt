/*
 * Wraps the Play Billing client: it connects on demand, loads product details and localized
 * prices, opens purchase sheets and re-delivers purchases the user already owns. Purchases from
 * the client's update listener and from restore() both pass through emit, which turns each
 * completed purchase into one PlayPurchase per product on the purchases flow; callers then
 * acknowledge or consume them by token. loadProducts must run before buy, because buy only finds
 * products cached in details, or explains a missing one from unfetched. Callback-based client
 * calls are turned into suspend functions that resume once, and only while the coroutine is still
 * active.
 */
package com.valtavex.core.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class BillingManager @Inject constructor(@ApplicationContext private val ctx: Context) {

    /**
     * extraBufferCapacity of 8 lets tryEmit succeed without suspending while up to eight values
     * wait for slow collectors; with no collectors at all, emitted values are not kept for later
     * subscribers.
     */
    private val _purchases = MutableSharedFlow<PlayPurchase>(extraBufferCapacity = 8)
    val purchases: SharedFlow<PlayPurchase> = _purchases.asSharedFlow()

    /**
     * Holds the last connection outcome: set by connect and its setup callback, and cleared when
     * the service disconnects.
     */
    private val _ready = MutableStateFlow(false)
    val ready: StateFlow<Boolean> = _ready.asStateFlow()

    /** productId → Google's localized price string, populated by loadProducts. */
    private val _prices = MutableStateFlow<Map<String, String>>(emptyMap())
    val prices: StateFlow<Map<String, String>> = _prices.asStateFlow()

    /**
     * Filled by loadProducts, keyed by product id, and read by buy; entries are overwritten on
     * reload but never removed.
     */
    private val details = HashMap<String, ProductDetails>()
    // Status code Play gave for each product it couldn't return, so buy()
    // can explain the failure instead of a blanket "not found".
    private val unfetched = HashMap<String, Int>()

    /**
     * Only an OK result with a non-null list is forwarded; any other response code is just logged.
     */
    private val listener = PurchasesUpdatedListener { result, list ->
        if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            list.forEach(::emit)
        } else {
            Log.w("Billing", "purchase update: ${result.responseCode} ${result.debugMessage}")
        }
    }

    /**
     * Lazy, so the client is built from the application context on first use, and that same
     * instance serves every later call.
     */
    private val client: BillingClient by lazy {
        BillingClient.newBuilder(ctx)
            .setListener(listener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build(),
            )
            .build()
    }

    /**
     * Pending purchases stop here. A purchase that covers several products yields one PlayPurchase
     * per product, and all of them share the same token and order id.
     */
    private fun emit(p: Purchase) {
        if (p.purchaseState != Purchase.PurchaseState.PURCHASED) return
        p.products.forEach { sku ->
            _purchases.tryEmit(PlayPurchase(sku, p.purchaseToken, p.orderId))
        }
    }

    /**
     * Returns at once when the client is already ready; otherwise it suspends until the setup
     * callback reports. For example, setup finishing with OK sets ready and resumes true, while
     * any other code resumes false. The isActive checks stop a late or repeated callback from
     * resuming twice.
     */
    suspend fun connect(): Boolean {
        if (client.isReady) { _ready.value = true; return true }
        return suspendCancellableCoroutine { cont ->
            try {
                client.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(r: BillingResult) {
                        val ok = r.responseCode == BillingClient.BillingResponseCode.OK
                        _ready.value = ok
                        if (cont.isActive) cont.resume(ok)
                    }
                    // A disconnect only clears ready; the next connect() sees the client is not
                    // ready and starts a new connection.
                    override fun onBillingServiceDisconnected() { _ready.value = false }
                })
            } catch (e: Exception) {
                Log.w("Billing", "connect failed", e)
                if (cont.isActive) cont.resume(false)
            }
        }
    }

    /** Query both one-time (inapp) and subscription (subs) products by product id. */
    suspend fun loadProducts(skus: List<String>, subs: List<String> = emptyList()) {
        if (skus.isEmpty() && subs.isEmpty()) return
        if (!connect()) return
        // Starts from the current prices, so loading one batch keeps the prices from earlier
        // calls.
        val out = HashMap<String, String>(_prices.value)
        // Each product type is queried separately and skipped when its id list is empty; a failed
        // query for one type still lets the other type go ahead.
        listOf(BillingClient.ProductType.INAPP to skus, BillingClient.ProductType.SUBS to subs).forEach { (type, ids) ->
            if (ids.isEmpty()) return@forEach
            val params = QueryProductDetailsParams.newBuilder().setProductList(
                ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() },
            ).build()
            val (br, result) = queryProductDetailsSuspend(params)
            if (br.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.w("Billing", "products($type): ${br.debugMessage}")
                return@forEach
            }
            result?.productDetailsList?.forEach { d ->
                details[d.productId] = d
                // Uses the one-time price first, or else the first pricing phase of the first
                // subscription offer.
                val price = d.oneTimePurchaseOfferDetails?.formattedPrice
                    ?: d.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                    ?: ""
                out[d.productId] = price
            }
            // Products Play couldn't return come back with a status code;
            // record it so buy() can explain *why* instead of a blanket "not found".
            result?.unfetchedProductList?.forEach { u ->
                unfetched[u.productId] = u.statusCode
                Log.w("Billing", "unfetched ${u.productId} ($type): status=${u.statusCode}")
            }
        }
        // Published once after both queries, so collectors see a single combined update.
        _prices.value = out
    }

    /** Launch the Play purchase sheet. Returns a failure message, or null if launched. */
    fun buy(activity: Activity, sku: String): String? {
        // For a product with no cached details, the status code recorded in unfetched picks the
        // message; a product that was never queried gets the generic one.
        val d = details[sku]
            ?: return when (unfetched[sku]) {
                3 -> "Bu ürün Google Play'de henüz tanımlı değil"
                4 -> "Bu ürün için şu an sana uygun bir teklif yok"
                2 -> "Ürün kimliği geçersiz"
                else -> "Ürün Google Play'de bulunamadı (henüz yayınlanmamış olabilir)"
            }
        val pd = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(d)
        // Subscriptions use the first offer's offerToken; inapp passes none.
        d.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let { pd.setOfferToken(it) }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(pd.build()))
            .build()
        // launchBillingFlow only reports whether the sheet opened; the purchase itself arrives
        // later through listener.
        val r = client.launchBillingFlow(activity, params)
        // A blank debug message is replaced by a fallback text.
        return if (r.responseCode == BillingClient.BillingResponseCode.OK) null
        else "Google Play: ${r.debugMessage.ifBlank { "satın alma başlatılamadı" }}"
    }

    /**
     * Exceptions from building the params or consuming are logged and swallowed; nothing is
     * returned to the caller.
     */
    suspend fun consume(purchaseToken: String) {
        try {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
            consumeSuspend(params)
        } catch (e: Exception) { Log.w("Billing", "consume failed", e) }
    }

    /** Re-deliver owned purchases (e.g. after app restart). */
    suspend fun restore() {
        // Queries owned purchases for each product type in turn; a non-OK result skips that type
        // without logging.
        if (!connect()) return
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            val (br, list) = queryPurchasesSuspend(params)
            // Subscriptions that are already acknowledged are left out, while owned one-time
            // products are emitted again on every restore.
            if (br.responseCode == BillingClient.BillingResponseCode.OK) {
                // Already acknowledged subscriptions are skipped; everything else is re-delivered.
                list.forEach { p -> if (type == BillingClient.ProductType.SUBS && p.isAcknowledged) return@forEach; emit(p) }
            }
        }
    }

    /**
     * Follows the same pattern as consume: failures are logged and not passed on to the caller.
     */
    suspend fun acknowledge(purchaseToken: String) {
        try {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
            acknowledgeSuspend(params)
        } catch (e: Exception) { Log.w("Billing", "ack failed", e) }
    }

    /**
     * Each helper below wraps one async client call, and its callback resumes the coroutine only
     * while it is still active.
     */
    private suspend fun queryProductDetailsSuspend(params: QueryProductDetailsParams): Pair<BillingResult, QueryProductDetailsResult?> =
        suspendCancellableCoroutine { cont -> client.queryProductDetailsAsync(params) { br, r -> if (cont.isActive) cont.resume(br to r) } }

    private suspend fun queryPurchasesSuspend(params: QueryPurchasesParams): Pair<BillingResult, List<Purchase>> =
        suspendCancellableCoroutine { cont -> client.queryPurchasesAsync(params) { br, l -> if (cont.isActive) cont.resume(br to l) } }

    /**
     * consumeAsync also hands back the purchase token, which is ignored here; only the
     * BillingResult is returned.
     */
    private suspend fun consumeSuspend(params: ConsumeParams): BillingResult =
        suspendCancellableCoroutine { cont -> client.consumeAsync(params) { br, _ -> if (cont.isActive) cont.resume(br) } }

    private suspend fun acknowledgeSuspend(params: AcknowledgePurchaseParams): BillingResult =
        suspendCancellableCoroutine { cont -> client.acknowledgePurchase(params) { br -> if (cont.isActive) cont.resume(br) } }
}
