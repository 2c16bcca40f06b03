/*
 * Shows one in-app purchase order as a single formatted text. The order is not fetched here: it is
 * taken from the activity-scoped OrderDetailsSharedViewModel, and any new value set there while
 * the view exists redraws the text. The title bar's back button goes through leftButtonHandle like
 * other screens.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentIapOrderDetailsBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.models.order.OrderListResponse
import com.obvomex.app826201.repository.MyOrdersRepository
import com.obvomex.app826201.ui.viewmodel.MyOrdersViewModel
import com.obvomex.app826201.ui.viewmodel.OrderDetailsSharedViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** One in-app purchase order, the one picked in MyOrdersFragment. */
class IapOrderDetailsFragment : BaseFragment<MyOrdersViewModel, FragmentIapOrderDetailsBinding, MyOrdersRepository>(), AMSTitleBarListener {

    /**
     * Scoped to the activity, so every fragment of that activity that uses activityViewModels gets
     * this same instance and its current order.
     */
    private val orderDetailsSharedViewModel: OrderDetailsSharedViewModel by activityViewModels()

    override fun getViewModel() = MyOrdersViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentIapOrderDetailsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = MyOrdersRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBarOrderDetails.setTitleBarListener(this)
        binding.titleBarOrderDetails.setTitleBarHeading(getString(R.string.order_details))
        binding.titleBarOrderDetails.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        // Observing with viewLifecycleOwner drops the observer with the view. LiveData hands its
        // latest order to a view created again, so the text is refilled after returning to this
        // screen.
        orderDetailsSharedViewModel.orderResponse.observe(viewLifecycleOwner, FragmentResultRouter(this, 2)::invoke)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    companion object {
        /**
         * Every value falls back to an empty string, so a missing field, or a date getDateString
         * cannot format, leaves its slot blank instead of printing null. The seven arguments must
         * match the placeholders of R.string.iap_order_details in this order.
         */
        @JvmStatic
        fun handleOrderResponse(fragment: IapOrderDetailsFragment, order: OrderListResponse): Any = with(order) {
            fragment.binding.tvOrderDetails.text = fragment.getString(
                R.string.iap_order_details,
                iapOrderId.orEmpty(),
                AMSUtils.getDateString(iapCreatedAt).orEmpty(),
                productTitle.orEmpty(),
                iapProductId.orEmpty(),
                iapProductPrice.orEmpty(),
                verificationStatus.orEmpty(),
                paymentPlatform.orEmpty(),
            )
        }
    }
}
