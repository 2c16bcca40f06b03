/*
 * Loads one page or post through PostViewModel and draws it as a list of custom-page blocks.
 * render rebuilds every block from item, related and the bookmark state whenever any of them
 * changes. On start, bookmark changes still waiting in APIData's list are sent; the customer's
 * full bookmark list is fetched only when nothing was sent, and the detail is requested after
 * that. Bookmark toggles pass the premium gate, go to the server, then update
 * BookmarkSharedViewModel so other screens see them. A failed load is tried again when the
 * connection comes back.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActionInvoker
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.AdViewUtils
import com.obvomex.app826201.databinding.FragmentPageDetailBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.PostItem
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.repository.PostRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.BookmarkSharedViewModel
import com.obvomex.app826201.ui.viewmodel.BookmarkViewModel
import com.obvomex.app826201.ui.viewmodel.PostViewModel
import com.obvomex.app826201.ui.viewmodel.successIds
import com.obvomex.app826201.ui.viewmodel.toPostListValue
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue.CustomPagesType
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * A page (API.PAGE_ID) or, with API.FROM_POST, a post (API.POST_ID): title with its bookmark
 * toggle, image, content and the related posts. Kept in the offline store for offline mode.
 */
class PageDetailFragment : BaseFragment<PostViewModel, FragmentPageDetailBinding, PostRepository>(),
    AMSCustomPageListener {

    /**
     * Activity-scoped, so the bookmark marks and their update signal are shared with every screen
     * of the activity that uses it.
     */
    private val bookmarkShared by activityViewModels<BookmarkSharedViewModel>()
    /**
     * Holds a post id or a page id depending on isPost; empty when that argument is missing.
     */
    private var itemId = ""
    private var isPost = false
    /**
     * Null until the detail loads; render draws nothing before then.
     */
    private var item: PostItem? = null
    private var related: List<PostItem> = emptyList()
    /**
     * Set by every non-Success detail response and cleared by the next Success;
     * onConnectionChanged reloads only while it is true.
     */
    private var failed = false
    /** Set by this screen's own toggle, whose marks its views flip themselves. */
    private var ownToggle = false
    /**
     * Stays BACK unless FROM_BOTTOM is set. It is then MENU when HomeActivity has its menu
     * enabled, and NONE otherwise.
     */
    private var leftButton = AMSTitleBar.LeftButtonType.BACK

    override fun getViewModel() = PostViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPageDetailBinding.inflate(inflater, container, false)

    /**
     * requireContext is called when the repository is made, so that must happen while the fragment
     * is attached.
     */
    override fun getFragmentRepository() = PostRepository(
        remoteDataSource.buildApi(ApiInterface::class.java), database.commonDao(), PostRepository.isOfflineMode(requireContext())
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        isPost = args.getBoolean(API.FROM_POST)
        itemId = args.getString(if (isPost) API.POST_ID else API.PAGE_ID).orEmpty()
        if (args.getBoolean(API.FROM_BOTTOM)) {
            val menu = (activity as? HomeActivity)?.isMenuEnabled == true
            leftButton = if (menu) AMSTitleBar.LeftButtonType.MENU else AMSTitleBar.LeftButtonType.NONE
        }
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(leftButton)
        binding.titleBar.setTitleBarHeading(args.getString(API.POST_TITLE).orEmpty())
        binding.pageView.setPageListener(this)
        // Ads are requested for post_details or page_details, with the item id.
        AdViewUtils(requireActivity()).getAdsData(if (isPost) "post_details" else "page_details", binding.llAdsTop, binding.llAdsBottom, itemId)

        bookmarkShared.updateBookmarks.observe(viewLifecycleOwner, Observer(PageDetailCallback(this, 0) as (Unit) -> Unit))
        viewModel.detail.observe(viewLifecycleOwner, Observer(PageDetailCallback(this, 1) as (Resource<PostItem>) -> Unit))
        viewModel.bookmarks.observe(viewLifecycleOwner, Observer(PageDetailCallback(this, 2) as (Resource<List<PostItem>>) -> Unit))
        networkManager.networkConnection.observe(viewLifecycleOwner, Observer(PageDetailCallback(this, 3) as (Boolean?) -> Unit))
        viewModel.loading.observe(viewLifecycleOwner, Observer(PageDetailCallback(this, 4) as (Boolean?) -> Unit))
        // Each related list replaces the previous one and redraws the page.
        viewModel.related.observe(viewLifecycleOwner) {
            related = it
            render()
        }

        // Only a signed-in customer syncs; without a token, neither pending changes nor the
        // bookmark list are requested.
        BookmarkViewModel.authToken(requireContext())?.let { token ->
            val pending = APIData.getInstance().getBookmarkList(requireContext()) ?: HashMap()
            // pending maps post ids to changes not yet sent, and is an empty map when none are
            // saved. If something was sent, the full bookmark fetch is skipped here.
            val sent = viewModel.syncPending(token, pending) { ids, added ->
                PageDetailToggleHandler(ids, pending, this, if (added) 0 else 1)
            }
            if (!sent) viewModel.getAllBookmarks(token)
        }
        // The detail request is made whether or not any bookmark sync was started.
        viewModel.getDetail(itemId, isPost)
    }

    private fun render() {
        val post = item ?: return
        // A post counts as marked from the shared bookmarks combined with the changes still
        // pending.
        val pending = APIData.getInstance().getBookmarkList(requireContext()).orEmpty()
        fun marked(p: PostItem) = BookmarkViewModel.isBookmarked(bookmarkShared.bookmarks, pending, p.id)
        // The first block is always a title. Its subtitle joins date and author with " · ",
        // leaving out a null one: both give "date · author", only one gives just that value, and
        // none gives an empty text.
        val blocks = arrayListOf(block(CustomPagesType.TITLE) {
            title = post.title
            content = listOfNotNull(AMSUtils.getDateString(post.date), post.author).joinToString(" · ")
            // Only a post gets an id and a bookmark mark on its title; a page title has no toggle.
            if (isPost) {
                id = post.id
                isBookmarked = marked(post)
            }
        })
        // The image block is left out for a null or empty image. The HTML block is always added,
        // even for empty content.
        if (!post.image.isNullOrEmpty()) blocks += block(CustomPagesType.IMAGE) { url = post.image }
        blocks += block(CustomPagesType.HTML) { content = post.content }
        // The related heading and list appear together, and only once related has items.
        if (related.isNotEmpty()) {
            blocks += block(CustomPagesType.TITLE) { title = getString(R.string.related_posts) }
            blocks += block(CustomPagesType.POSTS) { postList = related.map { it.toPostListValue(marked(it)) } }
        }
        binding.pageView.createCustomPage(blocks)
    }

    /**
     * The type is set before setup runs, so setup can read or change it.
     */
    private fun block(type: CustomPagesType, setup: AMSCustomPagesValue.() -> Unit) =
        AMSCustomPagesValue().also { it.type = type; it.setup() }

    override fun onRefreshButtonClick() {
        PageDetailFragmentAction(this, 0).invoke()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        PageDetailFragmentAction(this, 1).invoke()
    }

    override fun onGalleyItemClick(imageList: List<String>, position: Int, imageView: ImageView) {
        addFragment(FullViewFragment.newInstance(imageList, position))
    }

    /**
     * A related post passes the dynamic_options gate as a cms_post item with its id before it
     * opens.
     */
    override fun onItemPostClick(value: AMSPostListValue) = gate(
        this, "dynamic_options", hashMapOf("item_type" to "cms_post", "item_id" to value.id), BaseActionInvoker(3, value, this)
    )

    /**
     * Bookmark taps are gated too, and isSuccess travels with the deferred task.
     */
    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) =
        gate(this, "bookmark", null, PageDetailDeferredTask(this, id, isAdded, isSuccess))

    override fun onButtonClick(positionItem: AMSCustomPagesValue) =
        gate(this, "web_view", positionItem.url, PageDetailValueAction(positionItem, this, 0))

    /**
     * A link from the content is wrapped in a bare AMSCustomPagesValue that holds only its URL, so
     * it goes through the same web_view gate as a button.
     */
    override fun onWebviewRedirection(urlString: String) =
        gate(this, "web_view", urlString, PageDetailValueAction(AMSCustomPagesValue().also { it.url = urlString }, this, 1))

    companion object {
        fun newInstance(id: String?, title: String?, isPost: Boolean) = PageDetailFragment().apply {
            // Only the matching key, POST_ID or PAGE_ID, is set, which is the key onViewCreated
            // reads for that isPost value.
            arguments = bundleOf((if (isPost) API.POST_ID else API.PAGE_ID) to id, API.POST_TITLE to title, API.FROM_POST to isPost)
        }

        /** Runs [action] once the premium settings allow [moduleType] for [data]. */
        fun gate(fragment: Fragment, moduleType: String, data: Any?, action: Function0<*>) = PremiumAccessHelper.handlePremiumAccess(
            fragment, moduleType, APIData.getInstance().getSettingsData(fragment.requireContext()), data,
            onAccessGranted = action as () -> Unit
        )

        /** A bookmark change of [list] ended; one the server did not take waits in APIData's list. */
        fun onToggleResult(fragment: Fragment, callback: (Boolean) -> Unit, list: ArrayList<String>, added: Boolean, result: Boolean, toggled: BaseFragmentStringAction): Any {
            // A send that failed is kept pending for a later sync. The callback still gets true
            // and every id is still reported as toggled, so the screen shows the change either
            // way.
            if (!result) BookmarkViewModel.keepPending(fragment.requireContext(), list, added)
            callback(true)
            list.forEach { toggled.invoke(it, added) }
            return Unit
        }

        /** Shares a change with the other screens once the toggled view has flipped its mark. */
        fun shareToggle(fragment: Fragment, shared: BookmarkSharedViewModel, id: String, added: Boolean): Any {
            // The single mark changes at once. requireView throws if the view is gone, and the
            // update signal and bookmark-screen refresh are queued after this call.
            shared.updateBookmark(id, added)
            fragment.requireView().post {
                shared.updateBookmarks()
                shared.refreshBookmarkScreen()
            }
            return Unit
        }

        @JvmStatic
        fun onPageStateChanged(fragment: PageDetailFragment, state: Unit): Any {
            // A signal caused by this screen's own toggle is consumed once and skipped; every
            // other signal redraws.
            if (fragment.ownToggle) fragment.ownToggle = false else fragment.render()
            return Unit
        }

        @JvmStatic
        fun handlePageResponse(fragment: PageDetailFragment, response: Resource<*>): Any {
            // Every non-Success, whatever its kind, marks the load as failed.
            fragment.failed = response !is Resource.Success
            if (response is Resource.Success) {
                val post = response.value as PostItem
                fragment.item = post
                fragment.render()
                // Related posts are requested on the next frame and only for posts. The categories
                // are copied into a new list, with null as empty.
                if (fragment.isPost) fragment.requireView().post(
                    Runnable(PageDetailDeferredTask(true, ArrayList(post.categories.orEmpty()), fragment.itemId, fragment) as () -> Unit)
                )
            } else {
                // The flag passed to showTimeOut is true exactly when there is no internet.
                fragment.binding.pageView.showTimeOut(!AMSUtils.checkForInternet(fragment.requireContext()))
            }
            return Unit
        }

        /** The signed-in customer's bookmarks: their marks. */
        @JvmStatic
        fun handleBookmarkResponse(fragment: PageDetailFragment, response: Resource<*>): Any {
            (response as Resource<List<PostItem>>).successIds().forEach { fragment.bookmarkShared.updateBookmark(it, true) }
            // Only ids from a Success are set to true, and nothing is unmarked here. The page is
            // redrawn even when the response was not a Success.
            fragment.render()
            return Unit
        }

        /** The connection state: back online after a failed load, it loads again. */
        @JvmStatic
        fun onConnectionChanged(fragment: PageDetailFragment, isConnected: Boolean?): Any {
            // A reconnect reloads only after a failure; failed is changed by the next response,
            // not by reload.
            if (isConnected == true && fragment.failed) reload(fragment)
            return Unit
        }

        @JvmStatic
        fun onLoadingChanged(fragment: PageDetailFragment, isLoading: Boolean?): Any {
            fragment.binding.progressBar.visibility = if (isLoading == true) View.VISIBLE else View.GONE
            return Unit
        }

        // Both sync results go to the same onSynced call with the context, ids and pending map.
        @JvmStatic
        fun handleToggle(list: ArrayList<String>, map: HashMap<String, Boolean>, fragment: PageDetailFragment, result: Boolean) =
            fragment.viewModel.onSynced(fragment.requireContext(), list, map, result)

        @JvmStatic
        fun handleSecondaryToggle(list: ArrayList<String>, map: HashMap<String, Boolean>, fragment: PageDetailFragment, result: Boolean) =
            fragment.viewModel.onSynced(fragment.requireContext(), list, map, result)

        // Reports the result of an add; onListSecondaryCallback below is the same with added
        // false.
        @JvmStatic
        fun onListCallback(callback: (Boolean) -> Unit, fragment: PageDetailFragment, list: ArrayList<String>, result: Boolean) =
            onToggleResult(fragment, callback, list, true, result, BaseFragmentStringAction(fragment, 0))

        @JvmStatic
        fun onListSecondaryCallback(callback: (Boolean) -> Unit, fragment: PageDetailFragment, list: ArrayList<String>, result: Boolean) =
            onToggleResult(fragment, callback, list, false, result, BaseFragmentStringAction(fragment, 0))

        /** Loads the posts related to a post through its categories. */
        @JvmStatic
        fun runListTask(isPost: Boolean, categories: ArrayList<String>, id: String, fragment: PageDetailFragment): Any {
            // Category ids are joined with commas, so [3, 7] gives "3,7". With no categories
            // nothing is requested and related stays empty.
            if (isPost && categories.isNotEmpty()) fragment.viewModel.getRelated(categories.joinToString(","), id)
            return Unit
        }

        @JvmStatic
        fun runCallbackTask(fragment: PageDetailFragment, id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit): Any {
            // A single-id list lets one toggle go through the same list-based path as a batch.
            val list = arrayListOf(id)
            val callback = PageDetailListCallback(isSuccess, fragment, list, if (isAdded) 0 else 1)
            // Without a customer token nothing is sent, and the callback runs with false, as it
            // would for a failed send.
            BookmarkViewModel.authToken(fragment.requireContext())?.let {
                fragment.viewModel.toggleBookmarks(it, list, isAdded, callback)
            } ?: callback.invoke(false)
            return Unit
        }

        /** Loads the page again. */
        @JvmStatic
        fun reload(fragment: PageDetailFragment): Any = fragment.viewModel.getDetail(fragment.itemId, fragment.isPost)

        /** The title bar's left button. */
        @JvmStatic
        fun handleTitleBarAction(fragment: PageDetailFragment): Any {
            // Uses the left button type chosen in onViewCreated, so MENU and NONE reach the same
            // handler as BACK.
            fragment.leftButtonHandle(fragment.leftButton, fragment)
            return Unit
        }

        /** A button's link, in the app. */
        @JvmStatic
        fun openLinkInApp(value: AMSCustomPagesValue, fragment: PageDetailFragment): Any {
            // The URL goes to CustomWebFragment as its "url" argument.
            fragment.addFragment(CustomWebFragment().apply { arguments = bundleOf("url" to value.url) })
            return Unit
        }

        /** A link in the content, in the browser. */
        @JvmStatic
        fun openLinkInBrowser(value: AMSCustomPagesValue, fragment: PageDetailFragment): Any {
            // An intent that cannot start, for example with no app for the URL, is passed to
            // AMSUtils.showException, and the screen stays as it was.
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.url)))
            } catch (e: Exception) {
                AMSUtils.showException(e)
            }
            return Unit
        }

        @JvmStatic
        fun onBookmarkToggled(fragment: PageDetailFragment, id: String, isAdded: Boolean): Any {
            // On an add, the matching post, whether the shown one or a related one, goes to
            // keepPost; a removal keeps nothing.
            if (isAdded) (listOfNotNull(fragment.item) + fragment.related).find { it.id == id }?.let { fragment.viewModel.keepPost(it) }
            // Set before shareToggle, so the update signal it queues is skipped once by
            // onPageStateChanged.
            fragment.ownToggle = true
            return shareToggle(fragment, fragment.bookmarkShared, id, isAdded)
        }

        @JvmStatic
        fun onPostAction(value: AMSPostListValue, fragment: PageDetailFragment): Any {
            // A related post opens as a new post screen added over this one.
            fragment.addFragment(newInstance(value.id, value.title, true))
            return Unit
        }
    }
}
