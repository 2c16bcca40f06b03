/*
 * Shows the post tags loaded with the master token as a list sorted by title, and opens a post
 * list for a tapped tag once a premium access check allows it. onViewCreated reads the token and
 * starts the request only for a usable token. It also sets the title and left button from the
 * arguments and observes getAllTags through FragmentResultRouter. onResourceLoaded turns a
 * successful result back into JSON, stores it under "getTags" and passes it to
 * getPageResponseList, which rebuilds the four collections and fills the view.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.databinding.FragmentPostTagsBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.Tags
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

/**
 * Registered as the page listener of custAllTagsView, so row taps come back through onItemClick;
 * most other callbacks do nothing or only call the inherited version.
 */
@Suppress("DEPRECATION")
class PostTagsFragment : BaseFragment<SplashViewModel, FragmentPostTagsBinding, SplashRepository>(),
    AMSCustomPageListener {

    /**
     * Assigned in onViewCreated; onRefreshButtonClick dereferences it with !!, so a refresh before
     * that point would throw.
     */
    private var token: String? = null
    /**
     * Keyed by tag id, so when two tags share an id the later one replaces the earlier one.
     */
    private var pageListMain: HashMap<String, Tags> = HashMap()
    /**
     * Holds one entry per parsed tag in response order, duplicates included.
     */
    private var pageList: MutableList<AMSPageListValue> = arrayListOf()
    private var levelList: MutableList<AMSPageListValue> = arrayListOf()
    /**
     * One entry per tag id, with the last duplicate winning; its values become levelList, so this
     * map decides what rows the view shows.
     */
    private var tagPageList: HashMap<String, AMSPageListValue> = HashMap()

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentPostTagsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): SplashRepository {
        val apiInterface = remoteDataSource.buildApi(ApiInterface::class.java)
        return SplashRepository(apiInterface)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        token = APIData.getInstance().getMasterToken(requireContext())

        // A blank token or the string "0" skips the request, leaving the list empty and the
        // spinner hidden.
        if (token!!.isNotEmpty() && (token != "0")) {
            binding.progressBar.visibility = View.VISIBLE
            callAllTags(token!!)
        }

        // The default heading is set before the arguments are read, so a missing or null
        // POST_TITLE keeps "Tags".
        binding.custAllTagsView.setTitleHeading("Tags")
        binding.custAllTagsView.setPageListener(this)

        try {
            val bundle = arguments
            try {
                binding.custAllTagsView.setTitleHeading("Tags")
                if (bundle != null && bundle.containsKey(API.POST_TITLE)) {
                    val titleHeading = bundle.getString(API.POST_TITLE)
                    if (titleHeading != null) {
                        binding.custAllTagsView.setTitleHeading(titleHeading)
                    }
                }
            } catch (ex: Exception) {
                AMSUtils.showException(ex)
            }

            // With FROM_BOTTOM true, the left button becomes MENU or NONE depending on the host's
            // isMenuEnabled. If the host is not a HomeActivity, the cast throws, and the outer
            // catch logs the exception.
            if (bundle != null && bundle.containsKey(API.FROM_BOTTOM)) {
                val fromBottom = bundle.getBoolean(API.FROM_BOTTOM)
                if (fromBottom) {
                    val homeActivity = requireActivity() as HomeActivity
                    if (homeActivity.isMenuEnabled) {
                        binding.custAllTagsView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    } else {
                        binding.custAllTagsView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }
            }
        } catch (ex: Exception) {
            AMSUtils.showException(ex)
        }

        // Tied to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        viewModel.getAllTags.observe(viewLifecycleOwner, FragmentResultRouter(this, 14)::invoke)
    }

    private fun callAllTags(token: String) {

        // When offline, the timeout state is shown and the spinner hidden right away. When online,
        // the spinner stays until onResourceLoaded hides it.
        if (AMSUtils.checkForInternet((requireContext()))) {
            viewModel.getAllTags(token)
        } else {
            binding.custAllTagsView.showTimeOut(true)
            binding.progressBar.visibility = View.GONE
        }
    }

    // Runs onAccessGranted only when the premium settings allow this option
    private fun gateDynamicOption(
        itemType: String,
        itemId: String? = null,
        onAccessGranted: () -> Unit
    ) {
        val settingsData = APIData.getInstance().getSettingsData(requireContext())
        // item_id is trimmed, and a blank id becomes null; for example, " 12 " is sent as "12" and
        // "  " as null.
        PremiumAccessHelper.handlePremiumAccess(
            this,
            "dynamic_options",
            settingsData,
            hashMapOf(
                "item_type" to itemType,
                "item_id" to itemId?.trim()?.takeIf(String::isNotEmpty)
            ),
            onAccessGranted = onAccessGranted
        )
    }

    override fun onRefreshButtonClick() {
        super.onRefreshButtonClick()
        // A retry shows the spinner again and repeats the same request with the stored token.
        binding.progressBar.visibility = View.VISIBLE
        callAllTags(token!!)
    }

    override fun onGalleyItemClick(imageList: List<String>, position: Int, imageView: ImageView) {
    }

    /**
     * Parses a JSON array of Tags and rebuilds all four collections from empty, so a reload does
     * not add to the old rows. Any exception is caught and logged, and the view then keeps its
     * previous rows; this covers bad JSON, a tag whose id is null (which stops the loop) and a
     * null title met while sorting. An empty array passes an empty list to the view.
     */
    private fun getPageResponseList(pagesValue: String) {
        try {
            val collectionType = object : TypeToken<Collection<Tags>>() {}.type
            val customPagesValue: List<Tags> = Gson().fromJson(
                pagesValue,
                collectionType
            )
            AMSUtils.showLogs(customPagesValue.size.toString() + "e")
            pageListMain = HashMap()
            pageList = arrayListOf()
            levelList = arrayListOf()
            tagPageList = HashMap()
            for (i in customPagesValue.indices) {
                val resp = customPagesValue[i]
                pageListMain[resp.id!!] = resp
                getTagsPage(resp)
            }

            for ((_, value) in tagPageList) {
                levelList.add(value)
            }

            // Sorting uses the lowercased title under Locale.ROOT, so "beta" and "Alpha" end up as
            // "Alpha", "beta".
            if (levelList.size > 1) {
                levelList.sortBy { it.itemTitle!!.lowercase(Locale.ROOT) }
            }

            binding.custAllTagsView.createPageList(levelList)
            // The listener is set again after the rows are built.
            binding.custAllTagsView.setPageListener(this)
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * Called for each parsed tag; by this point getPageResponseList has already used the id with
     * !!, so the id here is not null.
     */
    private fun getTagsPage(resp: Tags) {
        try {
            val pageListValue = AMSPageListValue()
            pageListValue.itemTitle = resp.name
            pageListValue.itemId = resp.id
            pageList.add(pageListValue)
            try {
                // Keying by id is what merges tags that share an id into one row.
                tagPageList[resp.id!!] = pageListValue
            } catch (ex: Exception) {
                AMSUtils.showException(ex)
            }
        } catch (ex: Exception) {
            AMSUtils.showException(ex)
        }
    }

    override fun onItemClick(positionItem: AMSPageListValue) {
        // A row without an id throws here, before the access check runs.
        val tagId = positionItem.itemId!!
        val tagIds = arrayListOf(tagId)
        // The post list opens only inside the granted callback. It receives a one-element TAG_ID
        // list and the tag's title as POST_TITLE.
        gateDynamicOption("cms_tag", positionItem.itemId) {
            val frag = PostBlogListFragment()
            val bundle = Bundle()
            bundle.putStringArrayList(API.TAG_ID, tagIds)
            bundle.putString(API.POST_TITLE, positionItem.itemTitle)
            frag.arguments = bundle
            addFragment(frag)
        }
    }

    override fun onLoginClicked() {

    }


    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {

    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Passes this fragment to the shared handler for the left title-bar button.
        leftButtonHandle(leftButton, this)
    }

    override fun onCatTagItemClick(itemId: String, urlString: String, isPost: Boolean) {
        super.onCatTagItemClick(itemId, urlString, isPost)
    }

    override fun onLoadAdsView(
        url: String,
        placement: String,
        type: AMSCustomPagesValue.CustomPagesType,
        llContainer: LinearLayout
    ) {
        super.onLoadAdsView(url, placement, type, llContainer)
    }

    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {

    }

    override fun loadVideoUrl(url: String) {
        super.loadVideoUrl(url)
    }

    override fun onKeyboardShow() {
        super.onKeyboardShow()
    }

    override fun onKeyboarddHide() {
        super.onKeyboarddHide()
    }

    override fun onErrorReceived() {
        super.onErrorReceived()
    }

    override fun onImageButtonClick(url: String) {
        super.onImageButtonClick(url)
    }

    override fun onButtonClick(positionItem: AMSCustomPagesValue) {

    }

    override fun onWebviewRedirection(urlString: String) {
        super.onWebviewRedirection(urlString)
    }

    override fun onItemLoaded() {
        super.onItemLoaded()
    }

    override fun onItemPostClick(value: AMSPostListValue) {
        super.onItemPostClick(value)
    }

    companion object {
        @JvmStatic
        fun onResourceLoaded(fragment: PostTagsFragment, resource: Resource<*>) = with(fragment) {
            when (resource) {
                is Resource.Success -> {
                    val gson = Gson()
                    // The parsed value is written back to JSON, so the stored copy and the parsed
                    // list come from the same string.
                    val allTags = gson.toJson(resource.value)

                    CMSSharePreferences.saveStringSharedPreferences(
                        allTags,
                        "getTags",
                        requireContext()
                    )
                    getPageResponseList(allTags)
                }
                is Resource.Failure -> {
                    // Failure shows the timeout state, and so does any other resource state.
                    binding.custAllTagsView.showTimeOut()
                }
                else -> {
                    binding.custAllTagsView.showTimeOut()
                }
            }

            // Runs after every branch, so the spinner is hidden whatever the result.
            binding.progressBar.visibility = View.GONE
        }
    }
}
