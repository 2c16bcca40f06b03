package com.obvomex.app826201.ui.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.base.utils.ViewUtils.gone
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.ui.fragments.CustomChatFragment
import com.obvomex.app826201.ui.fragments.CustomWebFragment
import com.obvomex.app826201.ui.fragments.MenuFragment
import com.obvomex.app826201.ui.fragments.PageDetailFragment
import com.obvomex.app826201.ui.fragments.PageListComposeFragment
import com.obvomex.app826201.ui.fragments.PostBlogListFragment
import com.obvomex.app826201.ui.fragments.PostCategoryComposeFragment
import com.obvomex.app826201.ui.fragments.PostSearchFragment
import com.obvomex.app826201.ui.fragments.PostTagsComposeFragment
import com.obvomex.app826201.ui.fragments.ProfileFragment
import com.obvomex.app826201.ui.fragments.SettingsFragmentCompose
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.viewFragment.AMSViewFragment

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private var chatFloat: AMSFloatingView? = null
    /**
     * Position restored by loadPreviousFragment when leaving the chat screen.
     */
    private var previousBottomBarPostition = 0


    //Used to user selected bottom bar position
    private var mBottomBarPosition:Int = 0


    private var viewFragment: AMSViewFragment? = null //Used to add or remove the concept of fragment in the home


    private lateinit var bottomBar: AMSBottomBar

    private var currentFragment: Fragment? = null


    private var data: SettingsResponse? = null


    fun enableChatFloatingIcon(isVisible :Int) {
        try {
            // Zero is View.VISIBLE, and only that value depends on the settings; any other value,
            // such as View.GONE, is applied directly without checks.
            if(isVisible == 0 ) {
                val chatStatus = data?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon

                if (chatStatus == 1){
                    val dataresponse = data?.billing?.subscription_add_ons?.customer_support_modules?.data
                    if(dataresponse !=null && dataresponse.size > 0) {
                        var hasChat = false
                        for (i in dataresponse){
                            if(i.module_status == 1){
                                hasChat = true
                                break
                            }
                        }
                        // Shown only when showFloatingChatIcon is 1 and at least one module has
                        // module_status 1; otherwise the current visibility stays as it is.
                        if(hasChat){
                            chatFloat?.visibility = View.VISIBLE
                        }
                    }
                }
            }else
                chatFloat?.visibility = isVisible
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    val offlineText: String
        /**
         * Retrieves the offline text from AMSUtils.
         * If the text is empty, it initializes it with a default value.
         *
         * @return The offline text as a String.
         */
        get() {
            val txt = AMSUtils.offlineText
            if(txt.length <= 0) {
                // Stores the default before the language model download, so reads made while it
                // runs see a non-empty text; the callback then replaces it with the returned
                // value.
                AMSUtils.offlineText = getString(R.string.ams_750)
                AMSLanguageUtils.downloadLanguageModel(
                    getString(R.string.ams_750)
                ) { value ->
                    AMSUtils.offlineText = value
                }
            }
            // Returns the value read on entry, before any default is stored, so a call that finds
            // the text empty returns that empty text.
            return txt
        }

    fun getStatusColor(isWebView:Boolean){
        if(AMSCustomColorUtils.colorMode != AMSColorUtils.ColorMode.DARK) {

            var titleColor: AMSColorModel = AMSCustomColorUtils.titleBarColor
            // Reloads the settings into data on every call outside dark mode, so loadScreen and
            // isMenuEnabled read whatever this call fetched.
            data = APIData.getInstance().getSettingsData(this)
            // Uses the web view background only for web views that have a colour and
            // show_app_header_bool "1"; every other case keeps the title bar colour.
            if(isWebView && data?.web_view_settings?.background_color?.app_data != null) {
                if (data?.web_view_settings?.show_app_header_bool == "1") {
                    val webBackgroundColor = data?.web_view_settings?.background_color?.app_data!!
                    titleColor = AMSCustomColorUtils.getCustomBackgroundColor(
                        webBackgroundColor
                    )
                } else {
                    titleColor = AMSCustomColorUtils.titleBarColor
                }
            }
            changeStatusIcon(AMSCustomColorUtils.getStatusColor(titleColor))
        }
    }

    /**
     * The first matching rule wins, so the order sets priority: side menu, home screen, core
     * feature, web view, then dynamic options. Returns false when no premium check applies.
     */
    fun handleSideMenuClickWithPremium(item: BottomMenuItem, onAccessGranted: () -> Unit): Boolean {
        if (shouldCheckSideMenuPremium(item)) {
            return runPremiumAccess("side_menu", item, onAccessGranted)
        }
        if (shouldCheckHomeScreenPremium(item.item_type)) {
            return runPremiumAccess("home_screen", null, onAccessGranted)
        }
        val coreFeatureModuleType = getCoreFeatureModuleType(item.item_type)
        if (coreFeatureModuleType != null && shouldCheckCoreFeaturePremium(item.item_type)) {
            return runPremiumAccess(coreFeatureModuleType, null, onAccessGranted)
        }
        val webViewUrl = getBottomMenuWebViewUrlForPremium(item)
        if (!webViewUrl.isNullOrEmpty()) {
            return runPremiumAccess("web_view", webViewUrl, onAccessGranted)
        }
        if (shouldCheckSideMenuDetailsPremium(item)) {
            return runPremiumAccess("dynamic_options", dynamicOptionsMapFromBottomMenuItem(item), onAccessGranted)
        }
        return false
    }



    fun hideBottomBar(){
        bottomBar.setBottomBarVisibility(View.GONE)
    }


    fun hideChatIcon(){
        chatFloat?.gone()
    }

    fun isMenuEnabled(): Boolean {
        // A missing enable_menu setting counts as enabled.
        return if (data?.appearance?.side_menu?.enable_menu == null)
            true
        else {
            ViewUtils.isEnabled(data?.appearance?.side_menu?.enable_menu)
        }
    }


    /**
     * Used to handle left button action
     * @param leftButton
     * @param fragment
     * */
    fun leftButtonHandle(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            // Only BACK and MENU are handled; other button types do nothing.
            if(leftButton == AMSTitleBar.LeftButtonType.BACK) {
                removeSubFragment(fragment)
            } else if(leftButton == AMSTitleBar.LeftButtonType.MENU) {
                menuHandler()
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    fun loadFromMenu(position: Int){
        try {

            // The button is highlighted before loading, and sub-fragments at this position are
            // cleared afterwards, so the tab opens at its root screen.
            bottomBar.updateButtonUI(position)
            loadFragment(position)
            viewFragment?.removeAllSubViewFragment(position)
        }catch (ex:Exception){
            CommonUtils.showException(ex)
        }
    }

    fun loadPreviousFragment(){
        // Acts only while the chat screen is current and restores the stored previous position;
        // currentFragment is refreshed after loading so it points at the restored screen.
        if(currentFragment is CustomChatFragment){
            bottomBar.updateButtonUI(previousBottomBarPostition)
            loadFragment(previousBottomBarPostition)
            mBottomBarPosition = previousBottomBarPostition
            currentFragment = viewFragment?.getCurrentFragment(mBottomBarPosition)
        }

    }

    /**
     * Builds the fragment for the given menu item type, or returns null when the item is disabled
     * @param isBottomBar
     * @param itemType
     * */
    fun loadScreen(isBottomBar: Boolean, itemType: BottomMenuItem): Fragment? {
        // Item types that no branch matches, and branches that throw, return this plain Fragment
        // with the bundle instead of null.
        var fragment: Fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean(API.FROM_BOTTOM, isBottomBar)
        // An empty item_name adds no POST_TITLE, so the fragment gets no title argument.
        if (itemType.item_name.isNotEmpty()) {
            bundle.putString(API.POST_TITLE, itemType.item_name)
        }
        // Reads invidual_selected_item_id first and falls back to individual_selected_item_id only
        // when it is null; an empty first value is not replaced.
        val itemId = itemType.invidual_selected_item_id ?: itemType.individual_selected_item_id

        when (itemType.item_type) {
            "web_view" -> {
                fragment = CustomWebFragment()
                bundle.putString("url", itemType.web_view_url)
            }

            "post_search" -> {
                fragment = PostSearchFragment()
                bundle.putBoolean(API.FROM_SEARCH, true)
            }

            "settings" -> fragment = SettingsFragmentCompose()
            "main_menu" -> {
                try {
                    // Returns null when the side menu is disabled, so callers must skip this item.
                    if(isMenuEnabled()) fragment = MenuFragment() else return null
                }catch (ex:Exception) {
                    AMSUtils.showException(ex)
                }
            }
            "cms_category" -> {
                if (itemId?.isNotEmpty() == true) {
                    // A single-item list, because the fragment expects a list of category ids.
                    val category: MutableList<String> = mutableListOf()
                    category.add(itemId)

                    fragment = PostBlogListFragment()
                    bundle.putStringArrayList(API.CATEGORY_ID , ArrayList(category))
                    bundle.putBoolean("fromPost", true)
                } else {
                    fragment = PostCategoryComposeFragment()
                }
            }
            "cms_page" -> {
                if (itemId?.isNotEmpty() == true) {
                    fragment = PageDetailFragment()
                    bundle.putString(API.PAGE_ID, itemId)
                } else {
                    fragment = PageListComposeFragment()
                }
            }
            "cms_post" -> {
                if (itemId?.isNotEmpty() == true) {
                    fragment = PageDetailFragment()
                    bundle.putString(API.POST_ID, itemId)
                    bundle.putBoolean(API.FROM_POST, true)
                } else {
                    fragment = PostBlogListFragment()
                    bundle.putBoolean(API.ALL_POSTS, true)
                }
            }
            "cms_tag" -> {
                if (itemId?.isNotEmpty() == true) {
                    val tagIds: MutableList<String> = mutableListOf()
                    tagIds.add(itemId)
                    fragment = PostBlogListFragment()
                    bundle.putStringArrayList(API.TAG_ID, ArrayList(tagIds))
                    bundle.putBoolean("fromPost", true)
                } else {
                    fragment = PostTagsComposeFragment()
                    bundle.putBoolean(API.ALL_POSTS, true)
                }
            }

            "profile" -> {
                fragment = ProfileFragment()
            }
            "chat" -> {
                try {
                    // With no subscription_add_ons the chat item keeps the plain Fragment; null is
                    // returned only when the module is present but has no entry with module_status
                    // 1.
                    if (data?.billing?.subscription_add_ons != null) {
                        var hasChat = false

                        val chatModule = data?.billing?.subscription_add_ons?.customer_support_modules
                        // Requires status 1 on the module as a whole as well as one active entry.
                        if (chatModule?.status == 1) {
                            if (chatModule.data != null && chatModule.data!!.size > 0) {

                                for (i in chatModule.data!!) {
                                    if (i.module_status == 1) {
                                        hasChat = true
                                        break
                                    }
                                }
                            }
                        }
                        if (hasChat) fragment = CustomChatFragment() else return null
                    }
                } catch (ex: Exception) {
                    AMSUtils.showException(ex)
                }
            }
        }

        fragment.arguments = bundle
        return fragment
    }



}
