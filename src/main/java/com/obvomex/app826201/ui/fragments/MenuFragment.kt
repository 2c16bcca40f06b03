/*
 * The rows are built once, in onViewCreated, from the settings saved on the device, so a settings
 * change appears only the next time the view is created. A menu item is handed to HomeActivity's
 * premium check together with a deferred open action that ends in onMenuItemAction. Social links
 * skip that check. The fromBottom argument decides both the title bar's left button and whether
 * this menu removes itself before the chosen screen is added.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app826201.base.BaseActionInvoker
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentMenuBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.SocialMenu
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.sidemenu.AMSSideMenuRecycleViewAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/**
 * Side menu: the active items of appearance.side_menu (an item with a parent_id shows under its
 * parent) and then the social links, each sorted by position. An item passes the side-menu premium
 * gate, then opens through HomeActivity.loadScreen; a social link opens in the browser.
 */
class MenuFragment : BaseFragment<SplashViewModel, FragmentMenuBinding, SplashRepository>(),
    AMSTitleBarListener {

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMenuBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /**
     * Read from the arguments on every access; missing arguments or a missing key count as false.
     */
    private val fromBottom get() = arguments?.getBoolean(API.FROM_BOTTOM) == true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        // A POST_TITLE argument replaces the default heading.
        binding.titleBar.setTitleBarHeading(arguments?.getString(API.POST_TITLE) ?: getString(R.string.ams_menu))
        binding.titleBar.setLeftButton(if (fromBottom) AMSTitleBar.LeftButtonType.NONE else AMSTitleBar.LeftButtonType.BACK)

        val sideMenu = APIData.getInstance().getSettingsData(requireContext())?.appearance?.side_menu
        // Items are filtered to status 1 and sorted once, so parents and each parent's children
        // keep that position order in the rows.
        val items = sideMenu?.menu_items.orEmpty().filter { it.status == 1 }
            .sortedWith(BottomMenuItemPositionComparator())
        // A child shows only under an active top-level parent. For example, with A (id 1), B
        // (parent 1) and C (parent 2, where item 2 is inactive or itself has a parent), the rows
        // are A with sub-item B, and C is dropped. So the menu never has more than two levels.
        val rows = items.filter { it.parent_id.isNullOrEmpty() }.map { parent ->
            AMSSideMenuItem(parent.item_name, subItems = items.filter { it.parent_id == parent.id }
                .map { AMSSideMenuItem(it.item_name, data = it) }, data = parent)
        } + sideMenu?.social_menu.orEmpty().sortedWith(SocialMenuPositionComparator())
            .map { AMSSideMenuItem(it.item_name.orEmpty(), data = it) }
        binding.menuList.layoutManager = LinearLayoutManager(requireContext())
        // Rows carrying any other data type do nothing, and a social link with a blank URL is
        // ignored.
        binding.menuList.adapter = AMSSideMenuRecycleViewAdapter(rows) { row ->
            when (val item = row.data) {
                is BottomMenuItem -> openMenuItem(item)
                is SocialMenu -> item.web_view_url?.takeIf { it.isNotBlank() }?.let { openInBrowser(it) }
            }
        }
    }

    private fun openMenuItem(item: BottomMenuItem) {
        // Outside HomeActivity the tap does nothing.
        val home = activity as? HomeActivity ?: return
        val open = BaseActionInvoker(2, this, item) as () -> Unit
        // A false result from handleSideMenuClickWithPremium opens the item at once. A true result
        // leaves the call of open to the premium check.
        if (!home.handleSideMenuClickWithPremium(item, open)) open()
    }

    private fun openInBrowser(link: String) {
        val url = link.trim()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url")))
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    companion object {
        /** Opens a side-menu item once the premium gate lets it through; a pushed menu closes first. */
        @JvmStatic
        fun onMenuItemAction(fragment: MenuFragment, item: BottomMenuItem): Any {
            val home = fragment.activity as? HomeActivity ?: return Unit
            // A web view item marked for the external browser, with a non-blank URL, opens there
            // and never reaches loadScreen.
            if (item.item_type == "web_view" && item.open_in_external_browser == true && !item.web_view_url.isNullOrBlank()) {
                fragment.openInBrowser(item.web_view_url)
                return Unit
            }
            // A null from loadScreen means no screen for this item: the menu stays open and
            // nothing is added.
            val screen = home.loadScreen(false, item) ?: return Unit
            // A menu shown from the bottom bar stays in place, while one pushed on top is removed
            // before the new screen is added.
            if (!fragment.fromBottom) home.removeSubFragment(fragment)
            home.addFragment(screen)
            return Unit
        }
    }
}
