/*
 * Shows a titled list of pages fetched through PostViewModel and opens a tapped page's detail
 * through PageDetailFragment.gate. onViewCreated prepares the page list view, subscribes to
 * viewModel.pages through a FragmentResultRouter built with route, and then asks for the pages;
 * the refresh button asks again. handlePageListResponse draws the answer: a success becomes one
 * row per page, and anything else shows the timeout view. route is open, so a subclass hands a
 * different number to the router.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentPageListBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.GetAllPagesResponseList
import com.obvomex.app826201.repository.PostRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.PostViewModel
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** The app's pages; a row opens its PageDetailFragment. */
open class PageListComposeFragment : BaseFragment<PostViewModel, FragmentPageListBinding, PostRepository>(),
    AMSCustomPageListener {

    /** This screen's route of FragmentResultRouter. */
    protected open val route = 8
    /**
     * BACK unless the screen was opened from the bottom bar, where onViewCreated sets MENU or NONE
     * before passing it to the view.
     */
    private var leftButton = AMSTitleBar.LeftButtonType.BACK

    override fun getViewModel() = PostViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPageListBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = PostRepository(
        remoteDataSource.buildApi(ApiInterface::class.java), database.commonDao(), PostRepository.isOfflineMode(requireContext())
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments an empty bundle stands in, so the default title and BACK are used.
        val args = arguments ?: Bundle()
        if (args.getBoolean(API.FROM_BOTTOM)) {
            // MENU only when the host is a HomeActivity with its menu enabled; any other host
            // gives NONE.
            val menu = (activity as? HomeActivity)?.isMenuEnabled == true
            leftButton = if (menu) AMSTitleBar.LeftButtonType.MENU else AMSTitleBar.LeftButtonType.NONE
        }
        binding.pageListView.setTitleHeading(args.getString(API.POST_TITLE) ?: getString(R.string.pages_title))
        binding.pageListView.setLeftButton(leftButton)
        binding.pageListView.setPageListener(this)
        // The observer is tied to the view's lifecycle, so answers stop reaching binding once the
        // view is destroyed.
        viewModel.pages.observe(
            viewLifecycleOwner, Observer(FragmentResultRouter(this, route) as (Resource<GetAllPagesResponseList>) -> Unit)
        )
        viewModel.getPages()
    }

    override fun onRefreshButtonClick() {
        viewModel.getPages()
    }

    /**
     * gate gets the option name, the item type and the page id; adding the detail screen is the
     * step handed to it, so gate decides whether it runs.
     */
    override fun onItemClick(positionItem: AMSPageListValue) = PageDetailFragment.gate(
        this, "dynamic_options", hashMapOf("item_type" to "cms_page", "item_id" to positionItem.itemId),
        { addFragment(PageDetailFragment.newInstance(positionItem.itemId, positionItem.itemTitle, false)) }
    )

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    companion object {
        @JvmStatic
        fun handlePageListResponse(fragment: PageListComposeFragment, response: Resource<*>): Any {
            if (response is Resource.Success) {
                // A success must carry a GetAllPagesResponseList, because the cast throws
                // otherwise; rows keep the server's order, each with its page's id and title.
                fragment.binding.pageListView.createPageList((response.value as GetAllPagesResponseList).data.map { page ->
                    AMSPageListValue().also {
                        it.itemId = page.id
                        it.itemTitle = page.title
                    }
                })
            } else {
                // Loading and error results both land here; the flag is true only when there is no
                // internet connection.
                fragment.binding.pageListView.showTimeOut(!AMSUtils.checkForInternet(fragment.requireContext()))
            }
            return Unit
        }
    }
}
