/*
 * Loads and shows bookmarked posts, choosing the source by whether an auth token exists. Without
 * one, the ids pendingIds picks from the pending map are looked up in the local database. With
 * one, pending changes go to the server through syncPending first, and the server's full list is
 * fetched right away only when that call returns false. Results arrive through viewModel.bookmarks
 * in showBookmarks, which clears both spinners, marks each returned id as bookmarked in the
 * activity-shared model and fills the list. A bookmark toggle goes to the server when signed in,
 * or into the pending map otherwise, and then reaches the shared model.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.SessionManager
import com.obvomex.app826201.databinding.FragmentBookmarkBinding
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.PostItem
import com.obvomex.app826201.repository.BookmarkRepository
import com.obvomex.app826201.ui.interfaces.BookmarkInterface
import com.obvomex.app826201.ui.viewmodel.BookmarkSharedViewModel
import com.obvomex.app826201.ui.viewmodel.BookmarkViewModel
import com.obvomex.app826201.ui.viewmodel.successIds
import com.obvomex.app826201.ui.viewmodel.toPostListValue
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The bookmarked posts: the signed-in customer's from the server, otherwise those kept on this
 * device. Pull to refresh; a removed bookmark leaves the list.
 */
class BookmarkFragment : BaseFragment<BookmarkViewModel, FragmentBookmarkBinding, BookmarkRepository>(),
    AMSCustomPageListener, BookmarkInterface {

    /**
     * Scoped to the activity, so every fragment using it sees the same bookmark state and the same
     * refreshBookmarkScreen signal.
     */
    private val bookmarkShared by activityViewModels<BookmarkSharedViewModel>()

    /** The changes waiting to be sent; while signed out, the bookmarks themselves. */
    override val bookmarkList: HashMap<String, Boolean>
        get() = APIData.getInstance().getBookmarkList(requireContext()) ?: HashMap()

    override fun getViewModel() = BookmarkViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBookmarkBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = BookmarkRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.bookmarks_title))
        binding.bookmarkList.setPageListener(this)
        binding.bookmarkList.showSortFilter(false)
        binding.bookmarkList.setMetaVisibility(
            APIData.getInstance().showPublishDateListing == 1, APIData.getInstance().showAuthor == 1
        )
        // A pull refresh drives the refreshing flag rather than loading, so the swipe indicator
        // spins instead of the progress bar.
        binding.swipeRefresh.setOnRefreshListener { load(true) }

        viewModel.loading.observe(viewLifecycleOwner, Observer(BookmarkCallback(this, 0) as (Boolean?) -> Unit))
        viewModel.refreshing.observe(viewLifecycleOwner, Observer(BookmarkCallback(this, 1) as (Boolean?) -> Unit))
        bookmarkShared.refreshBookmarkScreen.observe(viewLifecycleOwner, Observer(BookmarkCallback(this, 2) as (Unit) -> Unit))
        viewModel.bookmarks.observe(viewLifecycleOwner) { showBookmarks(it) }
        // The first load runs on every view creation, so a view rebuilt after back navigation
        // loads again.
        load(false)
    }

    /**
     * Sets the flag for the chosen spinner, then reads the pending map once and passes that one
     * map to whichever branch runs.
     */
    private fun load(refresh: Boolean) {
        (if (refresh) viewModel.refreshing else viewModel.loading).value = true
        val pending = bookmarkList
        val token = BookmarkViewModel.authToken(requireContext())
        if (token == null) {
            // Signed out, the ids pendingIds picks from the map with true are looked up through
            // the local database's common DAO.
            viewModel.getKeptBookmarks(database.commonDao(), BookmarkViewModel.pendingIds(pending, true))
        } else if (!viewModel.syncPending(token, pending) { ids, added -> BookmarkListToggleHandler(ids, pending, this, if (added) 0 else 1) }) {
            viewModel.getAllBookmarks(token)
        }
    }

    private fun showBookmarks(result: Resource<List<PostItem>>) {
        // Both flags are cleared whatever the outcome, so a failed load never leaves a spinner
        // running.
        viewModel.loading.value = false
        viewModel.refreshing.value = false
        if (result is Resource.Success) {
            // Each id in a successful result is marked bookmarked in the shared model, so other
            // screens agree with this list.
            result.successIds().forEach { bookmarkShared.updateBookmark(it, true) }
            binding.bookmarkList.setPostList(result.value.map { it.toPostListValue(true) }, false)
        } else {
            // HTTP 401 means the server refused the credentials, so the session-expired notice
            // goes out before the timeout view is shown.
            if (result is Resource.Failure && result.errorCode == 401) SessionManager.notifySessionExpired()
            // The timeout view gets true when no network connection is found and false when the
            // device is online.
            binding.bookmarkList.showTimeOut(!AMSUtils.checkForInternet(requireContext()))
        }
    }

    /**
     * The title bar's refresh loads with the progress bar, not the swipe indicator.
     */
    override fun onRefreshButtonClick() = load(false)

    /**
     * Opening a post goes through PageDetailFragment.gate with the post as a "cms_post" item; the
     * detail page is added only through the lambda given to gate.
     */
    override fun onItemPostClick(value: AMSPostListValue) = PageDetailFragment.gate(
        this, "dynamic_options", hashMapOf("item_type" to "cms_post", "item_id" to value.id),
        { addFragment(PageDetailFragment.newInstance(value.id, value.title, true)) }
    )

    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {
        val list = arrayListOf(id)
        // Without a token, or when the server call reports failure, the change is kept as pending
        // for a later sync; isSuccess always receives true and the shared model hears of the
        // toggle in every case.
        val done = { result: Boolean ->
            if (!result) BookmarkViewModel.keepPending(requireContext(), list, isAdded)
            isSuccess(true)
            PageDetailFragment.shareToggle(this, bookmarkShared, id, isAdded)
        }
        // With a token the server toggle runs with 0 for an add and 1 for a remove; with none,
        // done(false) runs at once and keeps the change on the device.
        BookmarkViewModel.authToken(requireContext())?.let {
            viewModel.toggleBookmarks(it, list, isAdded, BookmarkToggleHandler(done, if (isAdded) 0 else 1))
        } ?: done(false)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    companion object {
        @JvmStatic
        fun onBookmarkLoading(fragment: BookmarkFragment, isLoading: Boolean?): Any {
            // Null counts as not loading, so the progress bar hides.
            fragment.binding.progressBar.visibility = if (isLoading == true) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic
        fun onBookmarkRefreshing(fragment: BookmarkFragment, isRefreshing: Boolean?): Any {
            // Null counts as not refreshing.
            fragment.binding.swipeRefresh.isRefreshing = isRefreshing == true
            return Unit
        }

        /** A bookmark changed on some screen: the list loads again. */
        @JvmStatic
        fun onBookmarkStateChanged(fragment: BookmarkFragment, state: Unit): Any {
            // A change that arrives while the loading flag is set does not start a second load;
            // the running load's result stands.
            if (fragment.viewModel.loading.value != true) fragment.load(false)
            return Unit
        }

        /**
         * Adding and removing both end in the same onSynced call with the batch, the pending map
         * and the server's result.
         */
        @JvmStatic
        fun onAddBookmarkResult(list: ArrayList<String>, map: HashMap<String, Boolean>, fragment: BookmarkFragment, result: Boolean) =
            fragment.viewModel.onSynced(fragment.requireContext(), list, map, result)

        @JvmStatic
        fun onRemoveBookmarkResult(list: ArrayList<String>, map: HashMap<String, Boolean>, fragment: BookmarkFragment, result: Boolean) =
            fragment.viewModel.onSynced(fragment.requireContext(), list, map, result)

        /**
         * A null from the callback becomes Unit, so this never returns null.
         */
        @JvmStatic
        fun forwardAddResult(callback: (Boolean) -> Any?, result: Boolean): Any = callback(result) ?: Unit

        @JvmStatic
        fun forwardRemoveResult(callback: (Boolean) -> Any?, result: Boolean): Any = callback(result) ?: Unit
    }
}
