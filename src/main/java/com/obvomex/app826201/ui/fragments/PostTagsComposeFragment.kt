/*
 * Loads tags from the server and shows them as a term list sorted by name. onViewCreated sets up
 * the list, wires the search button, registers the result observer, then starts the first load
 * through onRefreshButtonClick, which the refresh button also uses. The static handleTagsResponse
 * turns the result into list rows. handleTagPostsResponse hands its result to the same code.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentPostTaxonomyBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.Tags
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import java.util.Locale

/**
 * All tags by name, or with API.SEARCH_VALUE the tags whose name matches it. A row opens the
 * tag's posts; the search button opens PostSearchFragment for tags.
 */
class PostTagsComposeFragment :
    BaseFragment<SplashViewModel, FragmentPostTaxonomyBinding, SplashRepository>(), AMSCustomPageListener {

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPostTaxonomyBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTermList("Tags")
        binding.btnSearch.setOnClickListener { addFragment(searchFor(API.FROM_TAGS)) }
        viewModel.getAllTags.observe(viewLifecycleOwner, PostTagsResourceHandler(this, 0)::invoke)
        onRefreshButtonClick()
    }

    override fun onRefreshButtonClick() {
        // Requests only when startLoading returns a value, which is then used as the token;
        // otherwise nothing is fetched. An absent search argument is passed on as null.
        startLoading()?.let { viewModel.getAllTags(it, arguments?.getString(API.SEARCH_VALUE)) }
    }

    override fun onItemClick(positionItem: AMSPageListValue) {
        // The post list opens only if gateDynamicOption runs this block; the tag id is wrapped in
        // a one-element list.
        gateDynamicOption("cms_tag", positionItem.itemId) {
            addFragment(postsOf(API.TAG_ID, arrayListOf(positionItem.itemId.orEmpty()), positionItem.itemTitle))
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    companion object {
        @JvmStatic
        fun handleTagsResponse(fragment: PostTagsComposeFragment, result: Resource<*>): Any {
            // Anything but a successful list yields null, and showTerms receives that null
            // unchanged.
            val tags = ((result as? Resource.Success<*>)?.value as? List<*>)?.filterIsInstance<Tags>()
            // Tags without an id are dropped. Names are lower-cased with Locale.ROOT for sorting,
            // so order does not follow the device locale, and a null name sorts as empty; for
            // example, "beta" and "Alpha" become Alpha, beta.
            fragment.binding.showTerms(
                tags?.filter { it.id != null }
                    ?.sortedBy { it.name.orEmpty().lowercase(Locale.ROOT) }
                    ?.map { AMSPageListValue().apply { itemId = it.id; itemTitle = it.name } }
            )
            return Unit
        }

        @JvmStatic
        fun handleTagPostsResponse(fragment: PostTagsComposeFragment, result: Resource<*>): Any =
            handleTagsResponse(fragment, result)
    }
}
