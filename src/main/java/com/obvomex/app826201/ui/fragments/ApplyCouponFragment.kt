/*
 * Binds an apply-coupon screen to BaseFragment with no behaviour of its own. It supplies the
 * CartViewModel class, inflates FragmentApplyCouponBinding without attaching it, and builds a
 * CartRepository over the ApiInterface from remoteDataSource.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentApplyCouponBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.CartRepository
import com.obvomex.app826201.ui.viewmodel.CartViewModel

class ApplyCouponFragment : BaseFragment<CartViewModel, FragmentApplyCouponBinding, CartRepository>() {

    override fun getViewModel() =CartViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the base class setup runs here; no views from the binding are filled or wired.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentApplyCouponBinding.inflate(inflater, container, false)

    /**
     * The repository is built the same way as the cart screen's, over a CartRepository backed by
     * ApiInterface.
     */
    override fun getFragmentRepository() = CartRepository(remoteDataSource.buildApi(ApiInterface::class.java))
}
