/*
 * Shows a search screen for posts, tags or categories: it lists saved recent search terms, saves
 * each newly typed term, and opens a results screen for it. Boolean flags read from the arguments
 * in onViewCreated pick the mode. The mode decides which saved list is loaded and written back,
 * and which results fragment opens. onUpdateUI rebuilds the list from storage when the view is
 * created and when the search bar is clicked or cleared. onSearchFinished saves the typed term and
 * then opens results, while handleSearchClick opens results for a chosen term without saving it.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentPostSearchBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.adapters.PostSearchListAdapter
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.CommonUtils

class PostSearchFragment :
    BaseFragment<SplashViewModel, FragmentPostSearchBinding, SplashRepository>(),
    AMSTitleBarListener {

    /**
     * Recent terms for the current mode. It is null until onUpdateUI loads it, and
     * onSearchFinished puts new terms at the front.
     */
    private var storedSearch: ArrayList<String>? = null
    /**
     * openSearchResults only stops on null, so an empty string here would still open a results
     * screen.
     */
    private var searchValue: String? = ""

    /**
     * These mode flags are false by default and are set only from arguments; when both fromTags
     * and fromCategory are false, the post mode is used.
     */
    private var fromTags: Boolean = false
    private var fromCategory: Boolean = false
    private var fromSearch: Boolean = false
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentPostSearchBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(
        remoteDataSource.buildApi(
            ApiInterface::class.java
        )
    )

    /**
     * Every branch builds the same bundle: the term serves as both the search value and the title,
     * and FROM_SEARCH is true. Only the type of fragment handed to addFragment differs.
     */
    private fun openSearchResults() {
        searchValue?.let {
            if (fromCategory) {
                val postCategoryComposeFragment = PostCategoryComposeFragment()
                val bundle = Bundle()

                bundle.putString(API.SEARCH_VALUE, searchValue)
                bundle.putBoolean(API.FROM_SEARCH, true)
                bundle.putString(API.POST_TITLE, searchValue)
                postCategoryComposeFragment.arguments = bundle
                addFragment(postCategoryComposeFragment)
            } else if (fromTags) {
                val postTagsComposeFragment = PostTagsComposeFragment()
                val bundle = Bundle()

                bundle.putString(API.SEARCH_VALUE, searchValue)
                bundle.putBoolean(API.FROM_SEARCH, true)
                bundle.putString(API.POST_TITLE, searchValue)
                postTagsComposeFragment.arguments = bundle
                addFragment(postTagsComposeFragment)
            } else {
                val postBlogListFragment = PostBlogListFragment()
                val bundle = Bundle()

                bundle.putString(API.SEARCH_VALUE, searchValue)
                bundle.putBoolean(API.FROM_SEARCH, true)
                bundle.putString(API.POST_TITLE, searchValue)
                postBlogListFragment.arguments = bundle
                addFragment(postBlogListFragment)
            }
        }
    }

    /**
     * The saved list is reloaded on every call, so terms stored by onSearchFinished appear the
     * next time the bar is clicked or cleared.
     */
    private fun onUpdateUI() {

        binding.searchListRecycler.visibility = View.VISIBLE
        val listType: String
        if (fromTags) {
            storedSearch = APIData.getInstance().getTagsSearchData(requireContext())
            listType = "tag"
        } else if (fromCategory) {
            storedSearch = APIData.getInstance().getCategorySearchData(requireContext())
            listType = "category"
        } else {
            storedSearch = APIData.getInstance().getPostSearchData(requireContext())
            listType = "post"
        }
        // Storage may return null; replacing it with an empty list lets onSearchFinished add to it
        // directly.
        if (storedSearch == null) {
            storedSearch = ArrayList()
        }
        // storedSearch is non-null here, so the adapter receives the same list object that
        // storedSearch holds.
        val searchListAdapter =
            PostSearchListAdapter(
                storedSearch ?: ArrayList(),
                requireContext(),
                listType,
                FragmentResultRouter(this, 13)
            )
        binding.searchListRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.searchListRecycler.adapter = searchListAdapter
    }

    override fun getViewModel() = SplashViewModel::class.java

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * Clicking the bar refreshes the saved-term list from storage.
     */
    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
        onUpdateUI()
    }

    /**
     * Clearing the bar also reloads the list, so it shows the full stored history again.
     */
    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
        onUpdateUI()
    }

    override fun onSearchFinished(textValue: String) {
        super.onSearchFinished(textValue)
        searchValue = textValue
        // A new term goes to index 0, and a term already present stays where it is. For example,
        // ["a","b"] plus "c" gives ["c","a","b"], while plus "b" it stays ["a","b"]. An empty or
        // null list becomes a one-item list.
        if (!storedSearch.isNullOrEmpty()) {
            searchValue?.let {
                if (storedSearch?.contains(it) == false) {
                    storedSearch?.add(0, it)
                }
            }
        } else {
            storedSearch = ArrayList()
            searchValue?.let {
                storedSearch?.add(it)
            }
        }
        // saving the updated list
        if (fromTags) {
            // The flags are checked in the same order as in onUpdateUI, so the term is written to
            // the same list it was read from. Both branches above leave storedSearch non-null, so
            // the !! calls cannot throw here.
            APIData.getInstance().storeTagsSearchData(requireContext(), storedSearch!!)
        } else if (fromCategory) {
            APIData.getInstance().storeCategorySearchData(requireContext(), storedSearch!!)
        } else {
            APIData.getInstance().storePostSearchData(requireContext(), storedSearch!!)
        }
        // Results open only after the term has been stored.
        openSearchResults()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // get arguments
        arguments?.let {
            try {
                // A missing key already gives false from getBoolean, so the containsKey check does
                // not change the result. Each flag has its own try, so a failure reading one flag
                // does not stop the others from being read.
                fromSearch = it.containsKey(API.FROM_SEARCH) and it.getBoolean(API.FROM_SEARCH)
            } catch (error: Exception) {
                AMSUtils.showException(error)
            }
            try {
                fromTags = it.containsKey(API.FROM_TAGS) and it.getBoolean(API.FROM_TAGS)
            } catch (error: Exception) {
                AMSUtils.showException(error)
            }
            try {
                fromCategory = it.containsKey(API.FROM_CATEGORY) and it.getBoolean(API.FROM_CATEGORY)
            } catch (error: Exception) {
                AMSUtils.showException(error)
            }
        }
        // In search mode the title bar becomes a search field with no right button.
        if (fromSearch) {
            binding.titleBarPosts.setRightButton(AMSTitleBar.RightButtonType.NONE)
            binding.titleBarPosts.setCenterType(AMSTitleBar.CenterType.SEARCH)
        }
        binding.titleBarPosts.setTitleBarListener(this)
        binding.searchFrame.setBackgroundColor(
            AMSThemeColorUtils.getSearchDefaultBackColor().toArgb()
        )
        // Fills the list once at start, before any search-bar events arrive.
        onUpdateUI()
    }

    companion object {
        @JvmStatic
        fun handleSearchClick(fragment: PostSearchFragment, searchClicked: String) = with(fragment) {
            CommonUtils.showLogs("Inside on search click")
            searchValue = searchClicked
            openSearchResults()
        }
    }
}
