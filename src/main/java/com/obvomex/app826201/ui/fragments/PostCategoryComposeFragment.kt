package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentPostTaxonomyBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.Category
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import java.util.Locale

/**
 * Categories under their parents, or with API.SEARCH_VALUE those whose name matches it. A row
 * opens the category's posts; the search button opens PostSearchFragment for categories.
 */
open class PostCategoryComposeFragment :
    BaseFragment<SplashViewModel, FragmentPostTaxonomyBinding, SplashRepository>(), AMSCustomPageListener {

    /** FragmentResultRouter route of the categories answer. */
    protected open val route = 10

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPostTaxonomyBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTermList("Categories")
        binding.btnSearch.setOnClickListener { FragmentSupplier(this, 3).invoke() }
        viewModel.getCategories.observe(viewLifecycleOwner, FragmentResultRouter(this, route)::invoke)
        onRefreshButtonClick()
    }

    override fun onRefreshButtonClick() {
        startLoading()?.let { viewModel.getCategories(it, arguments?.getString(API.SEARCH_VALUE)) }
    }

    override fun onItemClick(positionItem: AMSPageListValue) {
        onPageSelected(this, positionItem)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    companion object {
        @JvmStatic
        fun onCategoriesLoaded(fragment: PostCategoryComposeFragment, result: Resource<*>) {
            val categories = ((result as? Resource.Success<*>)?.value as? List<*>)?.filterIsInstance<Category>()
            fragment.binding.showTerms(categories?.filter { it.id != null }?.let { categoryTree(it, null) })
        }

        @JvmStatic
        fun onPageSelected(fragment: PostCategoryComposeFragment, value: AMSPageListValue): Any =
            fragment.gateDynamicOption(
                "cms_category",
                value.itemId,
                PostCategoryComposeTask(fragment, arrayListOf(value.itemId.orEmpty()), value, 0)::invoke
            )

        @JvmStatic
        fun onPageExpanded(fragment: PostCategoryComposeFragment, value: AMSPageListValue): Any =
            onPageSelected(fragment, value)

        @JvmStatic
        fun onPageOpened(fragment: PostCategoryComposeFragment, value: AMSPageListValue): Any =
            onPageSelected(fragment, value)

        /** Opens the posts of the categories [ids] under [value]'s title. */
        @JvmStatic
        fun onCategoryAction(fragment: PostCategoryComposeFragment, ids: ArrayList<String>, value: AMSPageListValue): Any =
            fragment.addFragment(postsOf(API.CATEGORY_ID, ids, value.itemTitle))

        @JvmStatic
        fun onCategorySecondaryAction(fragment: PostCategoryComposeFragment, ids: ArrayList<String>, value: AMSPageListValue): Any =
            onCategoryAction(fragment, ids, value)

        @JvmStatic
        fun onCategoryDefaultAction(fragment: PostCategoryComposeFragment, ids: ArrayList<String>, value: AMSPageListValue): Any =
            onCategoryAction(fragment, ids, value)

        /** The search button. */
        @JvmStatic
        fun handleTitleBarAction(fragment: PostCategoryComposeFragment): Any =
            fragment.addFragment(searchFor(API.FROM_CATEGORY))

        /** The categories under [parent] by name; null: those whose parent is not in [list]. */
        private fun categoryTree(list: List<Category>, parent: String?): List<AMSPageListValue> = list
            .filter { if (parent == null) list.none { c -> c.id == it.parent } else it.parent == parent }
            .sortedBy { it.name.orEmpty().lowercase(Locale.ROOT) }
            .map { AMSPageListValue().apply { itemId = it.id; itemTitle = it.name; childList = categoryTree(list, it.id) } }
    }
}

/** Heading (API.POST_TITLE, else [heading]), listener and left button of a category or tag list. */
internal fun <F> F.setUpTermList(heading: String)
        where F : BaseFragment<*, FragmentPostTaxonomyBinding, *>, F : AMSCustomPageListener {
    val list = binding.custTaxonomyView
    list.setTitleHeading(arguments?.getString(API.POST_TITLE) ?: heading)
    list.setPageListener(this)
    if (arguments?.getBoolean(API.FROM_BOTTOM) == true) {
        val menu = (activity as? HomeActivity)?.isMenuEnabled == true
        list.setLeftButton(if (menu) AMSTitleBar.LeftButtonType.MENU else AMSTitleBar.LeftButtonType.NONE)
    }
}

/** Shows the progress bar and gives the master token; offline it shows no-internet and gives null. */
internal fun BaseFragment<*, FragmentPostTaxonomyBinding, *>.startLoading(): String? {
    if (!AMSUtils.checkForInternet(requireContext())) {
        binding.custTaxonomyView.showTimeOut(true)
        return null
    }
    binding.txtEmpty.isVisible = false
    binding.progressBar.visibility = View.VISIBLE
    return APIData.getInstance().getMasterToken(requireContext())
}

/** Shows [rows] ("no results" when there are none), or the timeout view when the answer failed (null). */
internal fun FragmentPostTaxonomyBinding.showTerms(rows: List<AMSPageListValue>?) {
    progressBar.visibility = View.GONE
    if (rows == null) return custTaxonomyView.showTimeOut()
    custTaxonomyView.createPageList(rows)
    txtEmpty.isVisible = rows.isEmpty()
}

/** Runs [onAccessGranted] once the premium settings allow this option. */
internal fun BaseFragment<*, *, *>.gateDynamicOption(itemType: String, itemId: String?, onAccessGranted: () -> Unit) =
    PremiumAccessHelper.handlePremiumAccess(
        this,
        "dynamic_options",
        APIData.getInstance().getSettingsData(requireContext()),
        hashMapOf("item_type" to itemType, "item_id" to itemId?.trim()?.takeIf(String::isNotEmpty)),
        onAccessGranted = onAccessGranted
    )

/** The post list of the category or tag ids [ids] ([key] API.CATEGORY_ID or API.TAG_ID). */
internal fun postsOf(key: String, ids: ArrayList<String>, title: String?) = PostBlogListFragment().apply {
    arguments = Bundle().apply {
        putStringArrayList(key, ids)
        putString(API.POST_TITLE, title)
    }
}

/** The search screen for categories or tags ([key] API.FROM_CATEGORY or API.FROM_TAGS). */
internal fun searchFor(key: String) = PostSearchFragment().apply {
    arguments = Bundle().apply {
        putBoolean(API.FROM_SEARCH, true)
        putBoolean(key, true)
    }
}
