/*
 * Shows the user's orders as a Compose list, choosing one of three sources: locally stored in-app
 * purchase orders refreshed from Play Billing when the login/signup module is disabled, the remote
 * order API through the view model when an access token exists, or nothing otherwise. Each loading
 * path ends in renderOrders, and paths that receive responses also rebuild orderResponseMap so a
 * tapped row can be traced back to its full OrderListResponse. Row taps and view-model results are
 * passed to MyOrdersCallback. Only IAP orders open a details screen, with the chosen response
 * handed over through an activity-scoped view model.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentMyOrdersBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.models.order.OrderListResponse
import com.obvomex.app826201.premium.AmsLocalIapOrdersStore
import com.obvomex.app826201.repository.MyOrdersRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.MyOrdersViewModel
import com.obvomex.app826201.ui.viewmodel.OrderDetailsSharedViewModel
import com.obvomex.baselibrary.order.AMSOrderList
import com.obvomex.baselibrary.order.AMSOrderListItem
import com.obvomex.baselibrary.order.AMSOrderProductItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyOrdersFragment : BaseFragment<MyOrdersViewModel, FragmentMyOrdersBinding, MyOrdersRepository>(), AMSTitleBarListener {

    /**
     * Scoped to the activity, so the response set on click outlives this fragment and can be read
     * by other fragments of the same activity.
     */
    private val orderDetailsSharedViewModel: OrderDetailsSharedViewModel by activityViewModels()

    /**
     * Keys are the numeric id as text and "#" plus iapOrderId, both pointing to the same response.
     * The whole map is replaced on every load, and it stays empty until the first one.
     */
    private var orderResponseMap: Map<String, OrderListResponse> = emptyMap()

    override fun getViewModel() = MyOrdersViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMyOrdersBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): MyOrdersRepository {
        // remoteDataSource comes from BaseFragment; the repository only gets the ApiInterface
        // built from it.
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return MyOrdersRepository(api)
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBarOrders.setTitleBarListener(this)
        binding.titleBarOrders.setTitleBarHeading(getString(R.string.my_orders))
        setLeftButton()
        // The observer is attached before fetchOrders starts a request.
        observeOrders()
        fetchOrders()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    // ─── Data ─────────────────────────────────────────────────────────────────

    private fun fetchLocalIapOrders() {
        val ctx = requireContext()
        // Cached orders are drawn at once, and the spinner shows only when the cache is empty.
        // With 0 cached orders, the user sees loading until the Play Billing refresh returns.
        val initialResponses = AmsLocalIapOrdersStore.cachedOrderListResponses(ctx)
        val initialUi = initialResponses.map { it.toUiModel() }
        // Orders are looked up both by their numeric id and by "#<iapOrderId>"
        orderResponseMap = buildMap {
            initialResponses.forEach { resp ->
                resp.id?.toString()?.takeIf { it.isNotBlank() }?.let { put(it, resp) }
                resp.iapOrderId?.takeIf { it.isNotBlank() }?.let { put("#$it", resp) }
            }
        }
        renderOrders(initialUi, showLoading = initialResponses.isEmpty())

        // The application is read here so the billing client can be passed into the IO block.
        val app = requireContext().applicationContext as MainApplication
        viewLifecycleOwner.lifecycleScope.launch {
            // The Play Billing refresh runs on the IO dispatcher, and its result returns to the
            // main thread for rendering.
            val fresh = withContext(Dispatchers.IO) {
                AmsLocalIapOrdersStore.refreshFromPlayBilling(
                    requireContext(),
                    app.billingClient,
                )
            }
            // The map is rebuilt only from the fresh list, so cached orders missing from it no
            // longer respond to taps.
            orderResponseMap = buildMap {
                fresh.forEach { resp ->
                    resp.id?.toString()?.takeIf { it.isNotBlank() }?.let { put(it, resp) }
                    resp.iapOrderId?.takeIf { it.isNotBlank() }?.let { put("#$it", resp) }
                }
            }
            renderOrders(fresh.map { it.toUiModel() }, showLoading = false)
        }
    }

    private fun fetchOrders() {
        // True only when the setting is exactly 1. Missing settings at any level give false, which
        // leads to the remote path.
        val disableLogin = APIData.instance.getSettingsData(requireContext())
            ?.general1?.login_settings?.disable_login_signup_module == 1
        if (disableLogin) {
            fetchLocalIapOrders()
            return
        }
        val loginData = APIData.instance.getLoginData(requireContext())
        // For token_type "Bearer" and access_token "abc" this gives "Bearer abc".
        val token = "${loginData?.token_type} ${loginData?.access_token}".trim()
        // A null loginData or a null or empty token counts as logged out.
        val isLoggedIn = !loginData?.access_token.isNullOrEmpty()
        if (isLoggedIn) {
            // An empty list with a spinner stays on screen until the view model's result is
            // handled.
            renderOrders(emptyList(), showLoading = true)
            viewModel.fetchOrders(token, API.amsMasterToken)
        } else {
            // Without a token no request is made, and the empty-text message shows directly.
            renderOrders(emptyList(), showLoading = false)
        }
    }

    // ─── Observation ──────────────────────────────────────────────────────────

    private fun observeOrders() {
        viewModel.orders.observe(viewLifecycleOwner, MyOrdersCallback(this, 1)::invoke)
    }

    companion object {
        @JvmStatic
        fun handleOrdersResource(fragment: MyOrdersFragment, resource: Resource<List<OrderListResponse>>): Any = with(fragment) {
            when (resource) {
                is Resource.Success -> {
                    orderResponseMap = buildMap {
                        resource.value.forEach { resp ->
                            resp.id?.toString()?.takeIf { it.isNotBlank() }?.let { put(it, resp) }
                            resp.iapOrderId?.takeIf { it.isNotBlank() }?.let { put("#$it", resp) }
                        }
                    }
                    renderOrders(resource.value.map { it.toUiModel() }, showLoading = false)
                }
                is Resource.Failure -> {
                    orderResponseMap = emptyMap()
                    renderOrders(emptyList(), showLoading = false)
                }
                else -> {
                    orderResponseMap = emptyMap()
                    renderOrders(emptyList(), showLoading = false)
                }
            }
        }

        @JvmStatic
        fun onOrderItemClicked(fragment: MyOrdersFragment, orderItem: AMSOrderListItem): Any = fragment.onOrderItemClicked(orderItem)
    }

    // ─── UI ───────────────────────────────────────────────────────────────────

    private fun renderOrders(orders: List<AMSOrderListItem>, showLoading: Boolean) {
        // Each call replaces the whole composition with a new list and loading flag.
        binding.ordersComposeView.setContent {
            AMSOrderList(
                orders = orders,
                isLoading = showLoading,
                emptyText = getString(R.string.no_order_found),
                onItemClick = MyOrdersCallback(this, 0)::invoke
            )
        }
    }

    private fun setLeftButton() {
        // MENU appears only when opened from the bottom bar inside a HomeActivity with its menu
        // enabled. Every other case gets BACK.
        val fromBottom = arguments?.getBoolean(API.FROM_BOTTOM) ?: false
        if (fromBottom && requireActivity() is HomeActivity &&
            (requireActivity() as HomeActivity).isMenuEnabled) {
            binding.titleBarOrders.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
        } else {
            binding.titleBarOrders.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        }
    }

    private fun onOrderItemClicked(orderItem: AMSOrderListItem) {
        // orderItem.id is the same key toUiModel produced. Rows with no matching response do
        // nothing.
        val orderResponse = orderResponseMap[orderItem.id] ?: return
        // A null isIapOrder counts as non-IAP, so those rows are ignored.
        if (orderResponse.isIapOrder != true) return
        // The response is stored before the details fragment is added, so it is already set when
        // that fragment starts.
        orderDetailsSharedViewModel.setOrderResponse(orderResponse)
        addFragment(IapOrderDetailsFragment())
    }

    // ─── Mapping ──────────────────────────────────────────────────────────────

    private fun OrderListResponse.toUiModel(): AMSOrderListItem {
        val isIap = isIapOrder == true

        // With iapOrderId "GPA.1" this gives "#GPA.1". If that is blank it falls back to "#" plus
        // id, and a null id gives just "#".
        val displayId = if (isIap) {
            iapOrderId?.takeIf { it.isNotBlank() }?.let { "#$it" } ?: "#${id ?: ""}"
        } else {
            "#${id ?: ""}"
        }

        val rawDate = if (isIap) iapCreatedAt else dateCreated
        // An unparsable or null date becomes an empty string.
        val formattedDate = AMSUtils.getDateString(rawDate).orEmpty()

        // An IAP price string is used as is. Otherwise, symbol "$" and total "9.99" give "$9.99",
        // and both null give "".
        val rawTotal = if (isIap) {
            iapProductPrice?.takeIf { it.isNotBlank() }
                ?: "${currencySymbol ?: ""}${total ?: ""}"
        } else {
            "${currencySymbol ?: ""}${total ?: ""}"
        }

        val rawStatus = if (isIap) verificationStatus else status

        // An IAP order becomes a single synthetic product. A platform containing "ios" in any case
        // maps to "iap_ios", and anything else, null included, maps to "iap_android".
        val products: List<AMSOrderProductItem> = if (isIap) {
            listOf(
                AMSOrderProductItem(
                    idText = iapProductId?.takeIf { it.isNotBlank() }?.let {
                        getString(R.string.product_id_label, it)
                    }.orEmpty(),
                    title = productTitle.orEmpty(),
                    imageUrl = null,
                    amount = iapProductPrice.orEmpty(),
                    isIapProduct = true,
                    paymentPlatform = paymentPlatform,
                    paymentMethod = paymentPlatform.orEmpty().lowercase()
                        .let { if (it.contains("ios")) "iap_ios" else "iap_android" },
                    paymentMethodTitle = getString(R.string.iap),
                )
            ).filter { it.title.isNotBlank() || it.idText.isNotBlank() }
        } else {
            (lineItems ?: emptyList()).map { item ->
                val itemTotal = item.subtotal?.takeIf { it.isNotBlank() }
                    ?: item.total?.takeIf { it.isNotBlank() }
                // The image prefers image.src and falls back to amsOrderThumbnail. Products with a
                // blank title and blank id text are filtered out.
                AMSOrderProductItem(
                    idText = item.productId?.takeIf { it.isNotBlank() }?.let {
                        getString(R.string.product_id_label, it)
                    }.orEmpty(),
                    title = item.name.orEmpty(),
                    imageUrl = item.image?.src?.takeIf { it.isNotBlank() }
                        ?: item.amsOrderThumbnail,
                    amount = if (itemTotal != null) "${currencySymbol ?: ""}$itemTotal" else "",
                    isIapProduct = false,
                    paymentPlatform = null,
                    paymentMethod = null,
                    paymentMethodTitle = "",
                )
            }.filter { it.title.isNotBlank() || it.idText.isNotBlank() }
        }

        // id uses the numeric id when present, else displayId, matching the map's keys. For
        // example, an IAP order with null id gets "#GPA.1". Status "completed" becomes
        // "Completed", and an empty status stays empty.
        return AMSOrderListItem(
            id = id?.toString() ?: displayId,
            idText = displayId,
            date = formattedDate,
            status = (rawStatus.orEmpty()).replaceFirstChar { c ->
                if (c.isLowerCase()) c.titlecase() else c.toString()
            },
            total = rawTotal,
            products = products,
            isIapOrder = isIap,
        )
    }
}
