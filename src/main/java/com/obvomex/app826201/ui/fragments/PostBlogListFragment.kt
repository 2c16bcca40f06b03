/*
 * Lists posts page by page through PostViewModel, narrowed by the category ids, tag ids or search
 * text in the arguments plus whatever the filter screen selected, and keeps each row's bookmark
 * mark in step with BookmarkSharedViewModel. loadPosts records the sort and the requested page,
 * then asks for that page. loadPostList answers it by adding to posts; showTimeOut answers it by
 * setting failed, so that a refresh or a regained connection repeats the same page. Alongside the
 * first load, stored bookmark changes are sent in two groups, and the full bookmark list is
 * fetched afterwards. Post opens and bookmark clicks pass through PageDetailFragment.gate first.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActionInvoker
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.SessionManager
import com.obvomex.app826201.dao.CommonDaoEntityAction
import com.obvomex.app826201.databinding.FragmentPostBlogListBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.models.AttributeValues
import com.obvomex.app826201.network.models.ValueListFilter
import com.obvomex.app826201.network.response.GetAllPagesResponseList
import com.obvomex.app826201.network.response.PostItem
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.repository.PostRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.listener.FilterListener
import com.obvomex.app826201.ui.listener.PostPagingListener
import com.obvomex.app826201.ui.viewmodel.BookmarkSharedViewModel
import com.obvomex.app826201.ui.viewmodel.BookmarkViewModel
import com.obvomex.app826201.ui.viewmodel.FilterViewModel
import com.obvomex.app826201.ui.viewmodel.PostViewModel
import com.obvomex.app826201.ui.viewmodel.successIds
import com.obvomex.app826201.ui.viewmodel.toPostListValue
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Posts of all, of categories (API.CATEGORY_ID), of tags (API.TAG_ID) or of a search
 * (API.SEARCH_VALUE), page by page, in the sort of PostSortFragment and the filter of FilterFragment.
 */
class PostBlogListFragment : BaseFragment<PostViewModel, FragmentPostBlogListBinding, PostRepository>(),
    AMSCustomPageListener, PostPagingListener, FilterListener {

    /**
     * Scoped to the activity, so bookmark state and its update signal are shared with the
     * activity's other fragments.
     */
    private val bookmarkShared by activityViewModels<BookmarkSharedViewModel>()
    private val filterViewModel by activityViewModels<FilterViewModel>()
    private var categoryIds: ArrayList<String>? = null
    private var tagIds: ArrayList<String>? = null
    private var searchValue: String? = null
    private var leftButton = AMSTitleBar.LeftButtonType.BACK
    /**
     * Every post loaded since the last page-1 answer, in load order; showMarks redraws from it and
     * onBookmarkToggled looks posts up in it.
     */
    private val posts = ArrayList<PostItem>()
    /**
     * page is the last page the server answered and drives load-more; requestedPage is the last
     * one asked for and is repeated by refresh and reconnect.
     */
    private var page = 1
    private var requestedPage = 1
    /**
     * hasMore decides whether the list offers more paging; failed stays true from a timeout until
     * the next successful answer, and while set it stops showMarks from replacing the timeout
     * view.
     */
    private var hasMore = false
    private var failed = false
    /**
     * The sorting in force at the last load; a sorting emission equal to it does not trigger a
     * reload.
     */
    private var sort: APIData.SORTING? = null
    /**
     * filter is the filter as received and selection is its deep copy that the filter screen
     * edits, so filter keeps the unedited values; both stay null until loadCategoryandTags runs.
     */
    private var filter: ValueListFilter? = null
    private var selection: ValueListFilter? = null

    override fun getViewModel() = PostViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPostBlogListBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = PostRepository(
        remoteDataSource.buildApi(ApiInterface::class.java), database.commonDao(), PostRepository.isOfflineMode(requireContext())
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        categoryIds = args.getStringArrayList(API.CATEGORY_ID)
        tagIds = args.getStringArrayList(API.TAG_ID)
        searchValue = args.getString(API.SEARCH_VALUE)
        if (args.getBoolean(API.FROM_BOTTOM)) {
            val menu = (activity as? HomeActivity)?.isMenuEnabled == true
            leftButton = if (menu) AMSTitleBar.LeftButtonType.MENU else AMSTitleBar.LeftButtonType.NONE
        }
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(leftButton)
        binding.titleBar.setTitleBarHeading(args.getString(API.POST_TITLE) ?: getString(R.string.posts_title))
        binding.postList.setPageListener(this)
        // Sort and filter belong to the post listings, not to search results or a tag's posts.
        binding.postList.showSortFilter(args.getBoolean(API.ALL_POSTS) || args.getBoolean("fromPost"))
        binding.postList.setMetaVisibility(
            APIData.getInstance().showPublishDateListing == 1, APIData.getInstance().showAuthor == 1
        )

        viewModel.loading.observe(viewLifecycleOwner, Observer(PostBlogListResultCallback(this, 0) as (Boolean?) -> Unit))
        bookmarkShared.updateBookmarks.observe(viewLifecycleOwner, Observer(PostBlogListResultCallback(this, 1) as (Unit) -> Unit))
        // Each id in a successful bookmark answer is marked as added in the shared model, and then
        // the loaded rows are redrawn with the new marks.
        viewModel.bookmarks.observe(viewLifecycleOwner) { result ->
            result.successIds().forEach { bookmarkShared.updateBookmark(it, true) }
            showMarks()
        }
        // A different sorting restarts the list from page 1.
        filterViewModel.sorting.observe(viewLifecycleOwner) { if (it != sort) loadPosts(1) }
        val settings: SettingsResponse? = APIData.getInstance().getSettingsData(requireContext())
        networkManager.networkConnection.observe(
            viewLifecycleOwner, Observer(CommonDaoEntityAction(3, settings, this) as (Boolean?) -> Unit)
        )

        // Runs only with an auth token. adds and removes are the ids pendingIds picks from the
        // stored map for true and false. When adds is empty, handleBlogResult is called directly
        // with result false, which leaves the stored map untouched and moves straight on to the
        // removals.
        BookmarkViewModel.authToken(requireContext())?.let {
            val pending = APIData.getInstance().getBookmarkList(requireContext()) ?: HashMap()
            val adds = BookmarkViewModel.pendingIds(pending, true)
            val removes = BookmarkViewModel.pendingIds(pending, false)
            if (adds.isEmpty()) handleBlogResult(adds, this, pending, removes, false)
            else viewModel.toggleBookmarks(it, adds, true, BooleanResultRouter(adds, this, pending, removes))
        }
        loadPosts(1)
    }

    /**
     * postSorting is read fresh on each request, so every load uses the latest sort and records it
     * for the sorting observer.
     */
    private fun loadPosts(page: Int) {
        sort = APIData.getInstance().postSorting
        requestedPage = page
        viewModel.getPosts(ids(categoryIds, "category"), ids(tagIds, "post_tag"), searchValue, page, this)
    }

    /** The ids the screen was opened with and those picked in the filter, comma-separated. */
    private fun ids(fixed: List<String>?, attribute: String) = (fixed.orEmpty() + getAttributeListFilter(attribute)
        .selectedAttributeList.mapNotNull { it.id }).joinToString(",").ifEmpty { null }

    /**
     * Each mark comes from the shared bookmark set together with the changes still stored in
     * APIData, so waiting changes show before the server has them.
     */
    private fun values(items: List<PostItem>): List<AMSPostListValue> {
        val pending = APIData.getInstance().getBookmarkList(requireContext()).orEmpty()
        return items.map { it.toPostListValue(BookmarkViewModel.isBookmarked(bookmarkShared.bookmarks, pending, it.id)) }
    }

    /**
     * Redraws the whole accumulated list rather than the last page, so marks change on every
     * loaded row; does nothing after a timeout or before any post has arrived.
     */
    private fun showMarks() {
        if (!failed && posts.isNotEmpty()) binding.postList.setPostList(values(posts), hasMore)
    }

    /**
     * Example: an answer for page 2 with total_pages 5 appends to posts and sets hasMore to true,
     * while page 5 of 5 sets it to false. A missing total_pages counts as 0, which ends paging,
     * and a missing page falls back to requestedPage. Page 1 empties posts first, so a reload or a
     * new filter does not stack on old rows.
     */
    override fun loadPostList(item: GetAllPagesResponseList) {
        page = item.page ?: requestedPage
        if (page == 1) posts.clear()
        posts.addAll(item.data)
        hasMore = page < (item.total_pages ?: 0)
        failed = false
        // Only this page's items are handed over, with page > 1 as the third argument, whereas
        // showMarks hands over the whole list without it.
        binding.postList.setPostList(values(item.data), hasMore, page > 1)
    }

    /**
     * The flag is true only when there is no internet connection; failed lets a reconnect or a
     * refresh repeat requestedPage.
     */
    override fun showTimeOut() {
        failed = true
        binding.postList.showTimeOut(!AMSUtils.checkForInternet(requireContext()))
    }

    override fun onSessionExpired() = SessionManager.notifySessionExpired()

    /**
     * Reached after onFilterClick found no filter and asked for one; with filter now set, the call
     * to onFilterClick opens FilterFragment.
     */
    override fun loadCategoryandTags(valueList: ValueListFilter) {
        filter = valueList
        selection = valueList.deepCopy()
        onFilterClick()
    }

    /**
     * Both getters throw until loadCategoryandTags has run; FilterFragment is only added once
     * filter is set.
     */
    override val valueListFilter: ValueListFilter get() = selection!!

    override val mainValueListFilter: ValueListFilter get() = filter!!

    /**
     * When no selection is loaded, or no attribute has that aId, a new AttributeValues is returned
     * instead of null.
     */
    override fun getAttributeListFilter(value: String) =
        selection?.attributeList?.find { it.aId == value } ?: AttributeValues()

    /**
     * If selection is still null the new list is dropped, but page 1 is reloaded anyway.
     */
    override fun updateData(attList: ArrayList<AttributeValues>) {
        selection?.attributeList = attList
        loadPosts(1)
    }

    override fun onSortClick() {
        addFragment(PostSortFragment().apply { arguments = bundleOf(API.SORTING to APIData.getInstance().postSorting) })
    }

    /**
     * The first use asks the view model for the filter, passing whether category ids or tag ids
     * fixed this screen.
     */
    override fun onFilterClick() {
        if (filter == null) viewModel.getFilter(categoryIds != null, tagIds != null, this)
        else addFragment(FilterFragment().also { it.setFilterListener(this) })
    }

    /**
     * Skipped while a request is running, so that repeated scroll events cannot ask for the same
     * next page twice; it asks for the page after the last one answered.
     */
    override fun onLoadMore() {
        if (viewModel.loading.value != true) loadPosts(page + 1)
    }

    /**
     * Repeats the last requested page, which after a timeout is the page that failed.
     */
    override fun onRefreshButtonClick() = loadPosts(requestedPage)

    override fun onItemPostClick(value: AMSPostListValue) = PageDetailFragment.gate(
        this, "dynamic_options", hashMapOf("item_type" to "cms_post", "item_id" to value.id), BaseActionInvoker(4, this, value)
    )

    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) =
        PageDetailFragment.gate(this, "bookmark", null, PageDetailDeferredTask(this, id, isAdded, isSuccess))

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        FragmentSupplier(this, 2).invoke()
    }

    companion object {
        @JvmStatic
        fun handleTitleBarAction(fragment: PostBlogListFragment): Any {
            fragment.leftButtonHandle(fragment.leftButton, fragment)
            return Unit
        }

        @JvmStatic
        fun onLoadingChanged(fragment: PostBlogListFragment, isLoading: Boolean?): Any {
            // A null loading value hides the progress bar, just as false does.
            fragment.binding.progressBar.visibility = if (isLoading == true) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic
        fun onResult(fragment: PostBlogListFragment, result: Unit): Any {
            fragment.showMarks()
            return Unit
        }

        /** Back online after a failed load: load again. */
        @JvmStatic
        fun onConnectionChanged(settings: SettingsResponse?, fragment: PostBlogListFragment, isConnected: Boolean?): Any {
            // Reloads only when the connection is back, the last load failed and settings data
            // exists; any other connection change does nothing.
            if (isConnected == true && fragment.failed && settings != null) fragment.loadPosts(fragment.requestedPage)
            return Unit
        }

        @JvmStatic
        fun onPostAction(fragment: PostBlogListFragment, value: AMSPostListValue): Any {
            // Opens the detail with true as the third argument, whereas the page list passes
            // false.
            fragment.addFragment(PageDetailFragment.newInstance(value.id, value.title, true))
            return Unit
        }

        /**
         * The waiting bookmark changes go out one group after the other: [list]'s request ended,
         * [otherList] (removals) follows, then the customer's bookmarks load.
         */
        @JvmStatic
        fun handleBlogResult(list: ArrayList<*>, fragment: PostBlogListFragment, map: HashMap<*, *>, otherList: ArrayList<*>, result: Boolean): Any {
            // The stored map must hold String ids mapped to Boolean, because this cast is
            // unchecked.
            val pending = map as HashMap<String, Boolean>
            if (result) {
                // Ids leave the stored map only after the server accepted them; on false they stay
                // stored, and the chain continues anyway. Example: adds [a] succeed, so a is
                // removed and the map is saved; then removes [b] go out with an empty follow-up
                // list, and when that request ends getAllBookmarks runs.
                list.forEach { pending.remove(it) }
                APIData.getInstance().saveBookmarkList(pending, fragment.requireContext())
            }
            // Without a token the chain stops here: no removals are sent and the bookmarks are not
            // fetched.
            val token = BookmarkViewModel.authToken(fragment.requireContext()) ?: return Unit
            if (otherList.isNotEmpty()) fragment.viewModel.toggleBookmarks(
                token, otherList as ArrayList<String>, false, BooleanResultRouter(otherList, fragment, map, ArrayList<String>())
            )
            else fragment.viewModel.getAllBookmarks(token)
            return Unit
        }

        @JvmStatic
        fun runCallbackTask(fragment: PostBlogListFragment, id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit): Any {
            val list = arrayListOf(id)
            // The last argument is 0 for an addition and 1 for a removal.
            val callback = PostBlogListListCallback(isSuccess, fragment, list, if (isAdded) 0 else 1)
            BookmarkViewModel.authToken(fragment.requireContext())?.let {
                fragment.viewModel.toggleBookmarks(it, list, isAdded, callback)
            } ?: callback.invoke(false)
            return Unit
        }

        @JvmStatic
        fun onListCallback(callback: (Boolean) -> Unit, fragment: PostBlogListFragment, list: ArrayList<String>, result: Boolean) =
            PageDetailFragment.onToggleResult(fragment, callback, list, true, result, BaseFragmentStringAction(fragment, 1))

        @JvmStatic
        fun onListSecondaryCallback(callback: (Boolean) -> Unit, fragment: PostBlogListFragment, list: ArrayList<String>, result: Boolean) =
            PageDetailFragment.onToggleResult(fragment, callback, list, false, result, BaseFragmentStringAction(fragment, 1))

        @JvmStatic
        fun onBookmarkToggled(fragment: PostBlogListFragment, id: String, isAdded: Boolean): Any {
            // An added post found among the loaded posts is kept through the view model before the
            // shared state changes; a removal only updates the shared state.
            if (isAdded) fragment.posts.find { it.id == id }?.let { fragment.viewModel.keepPost(it) }
            return PageDetailFragment.shareToggle(fragment, fragment.bookmarkShared, id, isAdded)
        }
    }
}
