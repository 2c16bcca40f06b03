/*
 * Shows a cart screen backed by the APIData cart store. Each time the view is created, three
 * sample products are added to the store, and the list the store returns is handed to the cart
 * view through AMSCartValue. This fragment acts as the AMSCartListener. The back button goes to
 * leftButtonHandle, the rewards action adds a RewardsFragment, and a removal deletes from the
 * store and gives the refreshed store list to the view's callback.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentCartBinding
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.CartRepository
import com.obvomex.app826201.ui.viewmodel.CartViewModel
import com.obvomex.baselibrary.cart.AMSCartListener
import com.obvomex.baselibrary.cart.AMSCartValue
import com.obvomex.baselibrary.model.AMSCartProductItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar

class CartFragment : BaseFragment<CartViewModel, FragmentCartBinding, CartRepository>(), AMSCartListener {

    override fun getViewModel() = CartViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three sample products share every field except id (0, 1, 2) and name. Prices are
        // strings with a currency sign, while displayPrice is left at 0.0.
        val cartProduct1 = AMSCartProductItem(
            id = 0,
            variationId = 0,
            name = "A Product",
            price = "$18.50",
            regularPrice = "$24.00",
            imageUrl = "",
            quantity = "1",
            variationName = "Size: Medium, Color: Orange, Fit: Regular, Material: Cotton",
            displayPrice = 0.0,
            isInCart = false,
            averageRating = "4.5",
            reviewCount = 245,
            stockStatus = "In Stock",
            manageStock = true,
            showQuantity = true,
            stockQuantity = "0"
        )
        // Items go into the APIData store rather than straight to the view. The list shown is
        // whatever the store returns.
        APIData.getInstance().addCartProduct(requireContext(), cartProduct1)

        val cartProduct2 = AMSCartProductItem(
            id = 1,
            variationId = 0,
            name = "B Product",
            price = "$18.50",
            regularPrice = "$24.00",
            imageUrl = "",
            quantity = "1",
            variationName = "Size: Medium, Color: Orange, Fit: Regular, Material: Cotton",
            displayPrice = 0.0,
            isInCart = false,
            averageRating = "4.5",
            reviewCount = 245,
            stockStatus = "In Stock",
            manageStock = true,
            showQuantity = true,
            stockQuantity = "0"
        )
        APIData.getInstance().addCartProduct(requireContext(), cartProduct2)

        val cartProduct3 = AMSCartProductItem(
            id = 2,
            variationId = 0,
            name = "C Product",
            price = "$18.50",
            regularPrice = "$24.00",
            imageUrl = "",
            quantity = "1",
            variationName = "Size: Medium, Color: Orange, Fit: Regular, Material: Cotton",
            displayPrice = 0.0,
            isInCart = false,
            averageRating = "4.5",
            reviewCount = 245,
            stockStatus = "In Stock",
            manageStock = true,
            showQuantity = true,
            stockQuantity = "0"
        )
        APIData.getInstance().addCartProduct(requireContext(), cartProduct3)
        val cartValue = AMSCartValue()
        // The listener is set before createCartView so the view's callbacks reach this fragment.
        cartValue.setListener(this)
        cartValue.titleBarHeading = "Cart"
        cartValue.titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
        // The list is read back from the store only after all three additions, so it holds
        // whatever the store keeps rather than exactly these three objects.
        cartValue.setCartProductsList(APIData.getInstance().getCartProducts(requireContext()))
        binding.cartView.createCartView(cartValue)

    }

    override fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(buttonType, this)
    }

    override fun openRewardsScreen() {
        // addFragment is called, not a replace, so the rewards screen is placed on top of the
        // cart.
        addFragment(RewardsFragment())
    }

    override fun removeProductFromCart(
        removeProductId: Int,
        updateList: (ArrayList<AMSCartProductItem>) -> Unit
    ) {
        // The store is changed first and then read again. As a result, updateList gets the store's
        // own state rather than a list edited locally in the view.
        APIData.getInstance().removeCartProduct(requireContext(), removeProductId)
        updateList(APIData.getInstance().getCartProducts(requireContext()))
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentCartBinding.inflate(inflater, container, false)

    /**
     * The cart repository is built over the ApiInterface from remoteDataSource, matching the
     * apply-coupon screen.
     */
    override fun getFragmentRepository() = CartRepository(remoteDataSource.buildApi(ApiInterface::class.java))
}
