/*
 * A static rewards screen that sets the title, handles title-bar events, and opens
 * ApplyCouponFragment when the apply-coupon button is tapped. The CartViewModel type and
 * CartRepository are only declared for the base class, and nothing in this file requests data.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentRewardsBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.CartRepository
import com.obvomex.app826201.ui.viewmodel.CartViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** The cart's rewards, from which a coupon is applied. */
class RewardsFragment : BaseFragment<CartViewModel, FragmentRewardsBinding, CartRepository>(), AMSTitleBarListener {

    override fun getViewModel() = CartViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentRewardsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = CartRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarHeading(getString(R.string.rewards))
        binding.titleBar.setTitleBarListener(this)
        // Each tap adds a new ApplyCouponFragment instance on top of this screen.
        binding.btnApplyCoupon.setOnClickListener { addFragment(ApplyCouponFragment()) }
    }

    /**
     * Every left button type goes to the shared leftButtonHandle with this fragment.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }
}
