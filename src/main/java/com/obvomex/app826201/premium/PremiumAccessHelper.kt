/*
 * Gates paid modules and drives Play purchases started from the paywall. handlePremiumAccess maps
 * a module to a product id and a store id, then asks the server's entitlement endpoint on an IO
 * coroutine and posts the answer to the main thread. onBackendEntitlementStatus falls back to
 * Play's in-app purchases, then its subscriptions, with the device's purchase record as the last
 * resort. A purchase runs as a details query (in-app, then subscription), then the billing flow,
 * then onPurchasesUpdated. State shared across calls: appContext, the attached paywall, and one
 * pending purchase's store id and callbacks.
 */
package com.obvomex.app826201.premium

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.R
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.RemoteDataSource
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.repository.MyOrdersRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.fragments.ErrorPopupListener
import com.obvomex.app826201.ui.fragments.PremiumPurchaseFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * The premium gate. A module linked to an IAP product opens only when the server reports an
 * entitlement for the product, or Google Play (or, with the store absent, this device's purchase
 * record) holds a purchase of its store id; otherwise the paywall opens and can start a purchase.
 */
object PremiumAccessHelper {

    /**
     * Carries only the server's entitled flag to the main-thread handlers.
     */
    class BackendEntitlementStatus(val entitled: Boolean)

    /**
     * Every hand-off to the main thread goes through this one main-looper Handler, created on
     * first use.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Set only by handlePremiumAccess once a product is linked. Readers such as billingClient(),
     * checkBackendEntitlement and checkGooglePlayEntitlement throw if it was never set.
     */
    private lateinit var appContext: Context
    /**
     * The attached paywall, used only to turn its loading state off;
     * detachPremiumPurchaseUiForLoading clears it.
     */
    private var purchaseUi: PremiumPurchaseFragment? = null
    /**
     * One purchase is tracked at a time: initiatePurchase sets these three fields, and
     * onPurchasesUpdated or cancelPremiumPurchaseFlowFromUser clears them. A second purchase
     * overwrites the first.
     */
    private var pendingStoreId: String? = null
    private var pendingCancel: (() -> Unit)? = null
    private var pendingResult: ((Boolean) -> Unit)? = null

    /**
     * The application must be MainApplication; the cast throws otherwise.
     */
    private fun billingClient(context: Context = appContext) = (context.applicationContext as MainApplication).billingClient

    /**
     * True only when at least one IAP linking exists; null settings or an empty list give false.
     */
    fun isIapConfigured(settings: SettingsResponse?) =
        !settings?.billing?.subscription_add_ons?.iap?.iap_linkings.isNullOrEmpty()

    /** Runs [onAccessGranted] when the module is free or owned; otherwise shows the paywall. */
    fun handlePremiumAccess(
        fragment: Fragment,
        moduleType: String,
        settingsData: SettingsResponse?,
        additionalData: Any? = null,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ) {
        // The id is trimmed, so a mapped " gold " becomes "gold". A null or empty id means the
        // module is free, and access is granted at once, before appContext is set.
        val productId = ProductIdMapper.getProductIdForModuleType(moduleType, settingsData, additionalData)?.trim()
        if (productId.isNullOrEmpty()) return onAccessGranted()
        appContext = fragment.requireContext().applicationContext
        // With no mapped store id, or an empty one, the product id doubles as the store id: "gold"
        // with no mapping queries Play for "gold".
        val storeId = ProductIdMapper.getIapProductIdForProductId(productId, settingsData)?.takeIf { it.isNotEmpty() } ?: productId
        val paywall = PremiumStringPairFunction({ _: String?, _: String? -> onAccessGranted() }, fragment, exitAppOnCancel, onCancelAction)
        // The server is asked about productId, while storeId travels with the callback.
        checkBackendEntitlement(productId, PremiumEntitlementCallback(billingClient(), productId, storeId,
            PremiumResultCallback({ result: PremiumAccessResult? ->
                if (result?.hasAccess == true) onAccessGranted() else paywall.invoke(productId, storeId)
            }, productId)))
    }

    private fun checkBackendEntitlement(productId: String, callback: Function1<*, *>) {
        val login = APIData.getInstance().getLoginData(appContext)
        // The token is "<token_type> <access_token>", trimmed, so a missing type gives just the
        // token; no login gives an empty string.
        val token = login?.access_token?.let { "${login.token_type.orEmpty()} $it".trim() }.orEmpty()
        CoroutineScope(Dispatchers.IO).launch {
            // A new repository and API client are built for every check.
            val answer = MyOrdersRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
                .getEntitlement(token, API.amsMasterToken.orEmpty(), productId)
            // Only a Resource.Success carries an entitlement status; every other answer posts a
            // different runnable.
            mainHandler.post(
                if (answer is Resource.Success) PremiumEntitlementRunnable(0, BackendEntitlementStatus(answer.value.entitled), callback)
                else PremiumCallbackRunnable(callback, 0)
            )
        }
    }

    @JvmStatic
    fun deliverEntitlementStatus(callback: (BackendEntitlementStatus?) -> Any?, status: BackendEntitlementStatus?) {
        callback(status)
    }

    @JvmStatic
    fun notifyEntitlementCallback(callback: (BackendEntitlementStatus?) -> Any?) {
        callback(null)
    }

    /**
     * A server entitlement grants access for identifier at once. Otherwise Play is checked under
     * extra, or under identifier when extra is null.
     */
    @JvmStatic
    fun onBackendEntitlementStatus(identifier: String, callback: (PremiumAccessResult?) -> Any?, billingClient: BillingClient, extra: String?, status: BackendEntitlementStatus?): Any {
        if (status?.entitled == true) callback(PremiumAccessResult(true, identifier))
        else checkGooglePlayEntitlement(billingClient, extra ?: identifier, PremiumResultCallback(identifier, callback)::invoke)
        return Unit
    }

    private fun checkGooglePlayEntitlement(client: BillingClient, storeId: String, callback: (Any?) -> Unit) {
        // The device's record is looked up once here and carried in a Ref, so the later
        // subscription step can fall back on it.
        val recorded = Ref.ObjectRef<String?>().apply { element = AmsLocalIapOrdersStore.purchasedProductId(appContext, storeId) }
        // In-app purchases are queried first; when the client is not ready, only the local record
        // is posted.
        if (client.isReady) client.queryPurchasesAsync(purchasesParams(ProductType.INAPP), PurchasesQueryListener(arrayListOf(storeId), recorded, callback, 0))
        else mainHandler.post(PremiumEntitlementRunnable(1, recorded.element, callback))
    }

    @JvmStatic
    fun onInAppPurchasesQueried(items: ArrayList<Any>, resultRef: Ref.ObjectRef<*>, callback: (Any?) -> Unit, billingResult: BillingResult, purchases: List<Purchase?>) {
        mainHandler.post(PremiumAccessRunnable(billingResult, purchases.toMutableList(), items, resultRef, callback, 0))
    }

    @JvmStatic
    fun onSubscriptionPurchasesQueried(items: ArrayList<Any>, resultRef: Ref.ObjectRef<*>, callback: (Any?) -> Unit, billingResult: BillingResult, purchases: List<Purchase?>) {
        mainHandler.post(PremiumAccessRunnable(billingResult, purchases.toMutableList(), items, resultRef, callback, 1))
    }

    @JvmStatic
    fun handleInAppPurchasesResult(billingResult: BillingResult, purchases: MutableList<*>, products: List<Any>, resultRef: Ref.ObjectRef<*>, callback: (Any?) -> Unit) {
        // An owned in-app product settles the check. Otherwise the subscriptions are queried with
        // the same ids and the same local-record Ref.
        val owned = ownedProduct(billingResult, purchases, products)
        if (owned != null) deliverEntitlementResult(owned, callback)
        else billingClient().queryPurchasesAsync(purchasesParams(ProductType.SUBS), PurchasesQueryListener(ArrayList(products), resultRef, callback, 1))
    }

    /** Play's answer wins; the local purchase record in [resultRef] counts when Play lists none. */
    @JvmStatic
    fun handleSubscriptionPurchasesResult(billingResult: BillingResult, purchases: MutableList<*>, products: List<Any>, resultRef: Ref.ObjectRef<*>, callback: (Any?) -> Unit) {
        deliverEntitlementResult(ownedProduct(billingResult, purchases, products) ?: resultRef.element as String?, callback)
    }

    /**
     * Null on any non-OK response, whatever the list holds; otherwise the first purchased product
     * id that appears in products. Example: products ["gold"] with purchases [pending gold,
     * purchased silver+gold] give "gold".
     */
    private fun ownedProduct(billingResult: BillingResult, purchases: List<*>, products: List<Any>) =
        if (billingResult.responseCode != BillingResponseCode.OK) null
        else purchases.filterIsInstance<Purchase>().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .flatMap { it.products }.firstOrNull { it in products }

    @JvmStatic
    fun deliverEntitlementResult(storeId: String?, callback: (PremiumAccessResult) -> Any?) {
        // Access is granted exactly when a store id was found; null gives hasAccess false.
        callback(PremiumAccessResult(storeId != null, storeId))
    }

    /**
     * A missing result becomes a denial for identifier.
     */
    @JvmStatic
    fun handlePremiumResult(identifier: String, callback: (PremiumAccessResult) -> Any?, result: PremiumAccessResult?): Any? =
        callback(result ?: PremiumAccessResult(false, identifier))

    /**
     * Keeps the result but stamps it with identifier; a null result stays null.
     */
    @JvmStatic
    fun deliverPremiumResult(identifier: String, callback: (PremiumAccessResult?) -> Any?, result: PremiumAccessResult?): Any? =
        callback(result?.copy(productId = identifier))

    /** Opens the paywall for [productId] on [fragment]'s screen; a purchase of [storeId] calls [onPurchased]. */
    @JvmStatic
    fun onStringPairResult(onPurchased: (String?, String?) -> Any?, fragment: Fragment, exitAppOnCancel: Boolean, onCancelAction: (() -> Unit)?, productId: String?, storeId: String?): Any {
        val activity = fragment.activity
        // Nothing opens when the fragment is detached, its activity is gone or no product id was
        // given.
        if (!fragment.isAdded || activity == null || productId == null) return Unit
        val paywall = PremiumPurchaseFragment.newInstanceForPremiumPurchase(productId, exitAppOnCancel)
        // The close callback is set only when the caller gave a cancel action.
        onCancelAction?.let(paywall::setCloseCallback)
        // storeId falls back to productId. Cancel turns the loading state off. Success closes the
        // paywall before onPurchased runs. Failure turns loading off and shows the error popup.
        val purchaseHandler = {
            initiatePurchase(activity, storeId ?: productId, { purchaseUi?.setPremiumPurchaseLoading(false) }) { bought ->
                if (bought) {
                    paywall.closeAfterSuccessfulPurchase()
                    onPurchased(productId, storeId)
                } else {
                    purchaseUi?.setPremiumPurchaseLoading(false)
                    showPremiumErrorPopup(activity)
                }
            }
        }
        paywall.setPurchaseCallback { mainHandler.post(PremiumErrorPopupRunnable(purchaseHandler, 0)) }
        // HomeActivity adds the paywall through its own method. Elsewhere it goes into the calling
        // fragment's container on the back stack, so Back removes it.
        if (activity is HomeActivity) activity.addFragment(paywall)
        else fragment.parentFragmentManager.beginTransaction().add(fragment.id, paywall).addToBackStack(null).commit()
        return Unit
    }

    @JvmStatic
    fun runPurchaseAction(action: () -> Any?) = action()

    private fun initiatePurchase(activity: Activity, storeId: String, onCancel: () -> Unit, onResult: (Boolean) -> Unit) {
        val client = billingClient()
        // Returns before any pending state is stored.
        if (!client.isReady) {
            mainHandler.post(PremiumCallbackRunnable(onResult, 1))
            return
        }
        // Stored before the query, so onPurchasesUpdated can match Play's later answer to this
        // store id.
        pendingStoreId = storeId
        pendingCancel = onCancel
        pendingResult = onResult
        // Details are looked up as an in-app product first.
        client.queryProductDetailsAsync(detailsParams(storeId, ProductType.INAPP), PremiumBillingListener(storeId, activity, client, onCancel, onResult, 0))
    }

    @JvmStatic
    fun notifyPurchaseCallback(callback: (Boolean) -> Any?) {
        callback(false)
    }

    @JvmStatic
    fun launchInAppPurchaseFlow(productId: String, activity: Activity, client: BillingClient, onCancel: Function0<*>, onResult: Function1<*, *>, billingResult: BillingResult, details: ArrayList<*>) {
        // No in-app details, so the same id is retried as a subscription.
        if (details.isEmpty()) client.queryProductDetailsAsync(detailsParams(productId, ProductType.SUBS), PremiumBillingListener(productId, activity, client, onCancel, onResult, 1))
        else mainHandler.post(PremiumPurchaseRunnable(billingResult, details, productId, activity, client, onCancel, onResult, 0))
    }

    @JvmStatic
    fun launchSubscriptionPurchaseFlow(productId: String, activity: Activity, client: BillingClient, onCancel: Function0<*>, onResult: Function1<*, *>, billingResult: BillingResult, details: ArrayList<*>) {
        mainHandler.post(
            if (details.isEmpty()) PremiumCallbackRunnable(onResult, 1)
            else PremiumPurchaseRunnable(billingResult, details, productId, activity, client, onCancel, onResult, 1)
        )
    }

    @JvmStatic
    fun runPurchaseTask(billingResult: BillingResult, items: List<*>, productId: String, activity: Activity, client: BillingClient, onCancel: () -> Unit, onResult: (Boolean) -> Unit) {
        // Uses only the first details entry; a one-time product needs no offer token.
        launchBillingFlow(billingResult, activity, client, onResult, BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(items[0] as ProductDetails))
    }

    @JvmStatic
    fun runAlternatePurchaseTask(billingResult: BillingResult, items: List<*>, productId: String, activity: Activity, client: BillingClient, onCancel: () -> Unit, onResult: (Boolean) -> Unit) {
        val details = items[0] as ProductDetails
        // A subscription takes the first offer's token; with no offers an empty token is set.
        launchBillingFlow(billingResult, activity, client, onResult, BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            .setOfferToken(details.subscriptionOfferDetails?.firstOrNull()?.offerToken.orEmpty()))
    }

    private fun launchBillingFlow(billingResult: BillingResult, activity: Activity, client: BillingClient, onResult: (Boolean) -> Unit, product: BillingFlowParams.ProductDetailsParams.Builder) {
        // A non-OK details answer or a non-OK launch reports false at once. A launched flow
        // reports nothing here and is settled in onPurchasesUpdated.
        val launched = billingResult.responseCode == BillingResponseCode.OK && client.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()).responseCode == BillingResponseCode.OK
        if (!launched) onResult(false)
    }

    /** Ends the purchase started from the paywall once Play reports on it (MainApplication.handlePurchasesUpdated). */
    @JvmStatic
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Updates that arrive with no paywall purchase pending are ignored.
        val storeId = pendingStoreId ?: return
        val cancel = pendingCancel
        val result = pendingResult
        // Pending state is cleared before any callback runs, so a later update cannot settle the
        // same purchase twice.
        cancelPremiumPurchaseFlowFromUser()
        when {
            // Owning the pending store id means success. OK without it, or USER_CANCELED, only
            // stops the waiting, so USER_CANCELED runs the cancel callback. Any other code is a
            // failure.
            ownedProduct(billingResult, purchases.orEmpty(), listOf(storeId)) != null -> result?.invoke(true)
            billingResult.responseCode == BillingResponseCode.OK || billingResult.responseCode == BillingResponseCode.USER_CANCELED -> cancel?.invoke()
            else -> result?.invoke(false)
        }
    }

    fun cancelPremiumPurchaseFlowFromUser() {
        // After this, Play's answer for the abandoned purchase is ignored.
        pendingStoreId = null
        pendingCancel = null
        pendingResult = null
    }

    fun attachPremiumPurchaseUiForLoading(fragment: PremiumPurchaseFragment) {
        purchaseUi = fragment
        showProducts(fragment)
    }

    /** The paywall lists its product from the settings, with the store's name and price once the store answers. */
    private fun showProducts(paywall: PremiumPurchaseFragment) {
        // The product id comes from the "feature_id" argument; without it nothing is shown.
        val productId = paywall.arguments?.getString("feature_id") ?: return
        val storeId = ProductIdMapper.getIapProductIdForProductId(productId, APIData.getInstance().getSettingsData(paywall.requireContext()))
            ?.takeIf { it.isNotEmpty() } ?: productId
        // A placeholder row with the product id and no price shows first. It stays if the client
        // is not ready or the store has no details.
        paywall.binding.premiumPurchaseView.setProducts(listOf(productId to ""))
        val client = billingClient(paywall.requireContext())
        if (client.isReady) CoroutineScope(Dispatchers.Main).launch {
            // In-app details are tried before subscription details; the first product found fills
            // the row.
            val details = listOf(ProductType.INAPP, ProductType.SUBS).firstNotNullOfOrNull {
                client.queryProductDetails(detailsParams(storeId, it)).productDetailsList?.firstOrNull()
            }
            // Skips the update if the paywall's view is gone by the time the store answers.
            if (details != null && paywall.view != null) {
                paywall.binding.premiumPurchaseView.setProducts(listOf(details.name to AmsLocalIapOrdersStore.formattedPrice(details).orEmpty()))
            }
        }
    }

    fun detachPremiumPurchaseUiForLoading(fragment: PremiumPurchaseFragment) {
        // Clears only when this same paywall is attached, so an older paywall's detach cannot undo
        // a newer attach.
        if (purchaseUi === fragment) purchaseUi = null
    }

    /** Reports how many purchases Google Play restored (0 when the store is absent or holds none). */
    fun restorePurchases(context: Context, onRestoreComplete: (Int) -> Unit) {
        val app = context.applicationContext as MainApplication
        CoroutineScope(Dispatchers.Main).launch {
            // The Play query and the write run on IO; the count of purchased items is reported on
            // the main thread.
            onRestoreComplete(withContext(Dispatchers.IO) { AmsLocalIapOrdersStore.restoreFromPlayBilling(app, app.billingClient).size })
        }
    }

    private fun showPremiumErrorPopup(activity: FragmentActivity) {
        mainHandler.post(PremiumErrorPopupRunnable({
            // No popup is shown once the activity is finishing.
            if (!activity.isFinishing) {
                val popup = BottomSheetCommonFragment()
                popup.arguments = Bundle().apply { putString("bottom_sheet", "custom_popup") }
                popup.setConfig(BottomSheetModel().apply {
                    dialogTitle = activity.getString(R.string.premium_purchase_failed_title)
                    dialogDescription = activity.getString(R.string.premium_purchase_failed_msg)
                    showCrossButton = true
                    positiveButtonText = activity.getString(R.string.ok)
                })
                popup.show(activity.supportFragmentManager, popup.tag)
                popup.setListener(ErrorPopupListener(popup))
            }
        }, 4))
    }

    /**
     * Each of the six invokePopup functions here runs its action and returns the result.
     */
    @JvmStatic
    fun invokePopupCancelAction(action: () -> Any?) = action()

    @JvmStatic
    fun invokePopupDismissAction(action: () -> Any?) = action()

    @JvmStatic
    fun invokePopupRetryAction(action: () -> Any?) = action()

    @JvmStatic
    fun invokePopupAction(action: () -> Any?) = action()

    @JvmStatic
    fun invokePopupCloseAction(action: () -> Any?) = action()

    @JvmStatic
    fun invokePopupButtonAction(action: () -> Any?) = action()

    /** Closes the input dialog and runs [action] when it was confirmed with some text. */
    @JvmStatic
    fun onInputDialogClick(input: EditText, context: Context, action: () -> Any?, dialog: DialogInterface, which: Int) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(input.windowToken, 0)
        dialog.dismiss()
        // The keyboard is hidden and the dialog dismissed for any button. The action runs only for
        // the positive button with non-blank text, so "  " does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE && input.text.isNotBlank()) action()
    }

    /**
     * When disabled, returns Unit without running the action.
     */
    @JvmStatic
    fun runDeferredAction(enabled: Boolean, action: () -> Any?): Any? = if (enabled) action() else Unit

    internal fun purchasesParams(type: String): QueryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(type).build()

    /**
     * Every id in the list is queried with the same product type.
     */
    internal fun detailsParams(productIds: List<String>, type: String): QueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
        .setProductList(productIds.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }).build()

    private fun detailsParams(productId: String, type: String) = detailsParams(listOf(productId), type)
}
