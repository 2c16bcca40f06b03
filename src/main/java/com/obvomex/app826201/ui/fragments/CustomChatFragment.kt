/*
 * Hosts a customer support chat screen inside HomeActivity. When the view is created, it reads the
 * fragment arguments to set up the title bar, checks connectivity, and then loads the chat.
 * Loading builds an AMSChatValue from the cached settings' active support modules and starts the
 * AMSChatView. The chat view reports errors, keyboard changes, success and file-picker requests
 * back through AMSChatListener. The fragment answers by switching between the chat and a
 * placeholder image, and by asking HomeActivity to show or hide the floating chat icon and the
 * bottom bar. chatV must be bound in onViewCreated before loadData or onActivityResult run,
 * because both dereference it with !!.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentCustomChatBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.response.settingsResponse.CustomerSupportModules
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.chatlibrary.AMSChatListener
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatUtils.ChatType
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatView

/**
 * The fragment acts as key listener, chat listener and title bar listener at once. The qualified
 * super calls at the end choose which supertype's implementation runs for members they declare.
 */
class CustomChatFragment : BaseFragment<SplashViewModel, FragmentCustomChatBinding, SplashRepository>(), View.OnKeyListener,
    AMSChatListener, AMSTitleBarListener {
    /**
     * Stays null until onViewCreated binds it to the layout's chat view. onRefreshClick checks for
     * null, but loadData and onActivityResult use !!.
     */
    var chatV: AMSChatView? = null
    /**
     * Starts as WEBVIEW and is overwritten by loadData. onSuccess reads it to decide whether a
     * successful chat start should close this fragment.
     */
    private var chatType: ChatType = ChatType.WEBVIEW
    /**
     * Comes from the FROM_BOTTOM argument. It selects the title bar's left button and whether back
     * press removes this sub-fragment or goes to the activity's own back handling.
     */
    var fromBottom = false
    /**
     * Assigned only inside loadData, which is also the only place that reads it.
     */
    private lateinit var settingsData: SettingsResponse
    private var customModules: CustomerSupportModules? = null


    /**
     * HomeActivity is not involved here; BaseFragment uses these three overrides to build the
     * ViewModel, repository and binding.
     */
    override fun getViewModel(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun getFragmentRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentCustomChatBinding = FragmentCustomChatBinding.inflate(inflater, container, false)

    /**
     * Restarts the chat with whatever config was last applied, without re-reading settings. Does
     * nothing if the view has not been created yet.
     */
    fun onRefreshClick(){
       try {
           if(chatV != null){
               chatV!!.initChat(requireContext(),requireActivity())
           }
       }catch (e:Exception){
           e.printStackTrace()
       }
    }


    /**
     * Entry point for loading. It is called from onViewCreated after the title bar and soft-input
     * mode are set up.
     */
    private fun initChatView() {
        try {
            if (AMSUtils.checkForInternet(requireContext())) {
                loadData()
            } else {
                // setChatVisible(false) sets the timeout image, so the no-internet image has to be
                // set after it. Reversing the two lines would leave the timeout image on screen.
                setChatVisible(false)
                binding.imgNoBlog.setImageResource(AMSThemeColorUtils.getNoInternet())
            }
        } catch (e: Exception) {
            AMSChatUtils.showException(e)
            setChatVisible(false)
        }
    }

    private fun loadData() {
        try {
            setChatVisible(true)
            // If the cached settings are null, !! throws. The catch below then hides the chat and
            // shows the timeout image.
            settingsData = APIData.getInstance().getSettingsData(requireContext())!!
            // Any null step in this chain leaves customModules null. The loop is then skipped,
            // chatType keeps its current value (WEBVIEW on first load) and every credential stays
            // null.
            customModules = settingsData.billing?.subscription_add_ons?.customer_support_modules

            // Initialize default values to null (to avoid crashes if no data is found)
            // chatUrl holds the URL or the script, depending on the chat type
            var chatUrl: String? = null
            var chatLicenceId: String? = null
            var chatAccountKey: String? = null
            var chatAppId: String? = null
            var chatApiKey: String? = null

            // Iterate through the active modules; the last matching one decides the chat type
            customModules?.data?.let { moduleList ->
                for (module in moduleList) {
                    // Skips modules whose status is not exactly 1, modules with a null or empty
                    // name, and modules without data.
                    if (module.module_status != 1) continue
                    if (module.module.isNullOrEmpty()) continue

                    val moduleData = module.module_data ?: continue
                    val moduleType = module.module

                    // Each qualifying module overwrites chatType, so the last one wins.
                    // Credentials are not cleared between modules. For example, an active
                    // LIVE_CHAT followed by an active CUSTOM_URL ends with chatType WEBVIEW and
                    // the URL from the second module, while chatLicenceId still holds the first
                    // module's licence id.
                    when (moduleType) {
                        API.CUSTOM_SCRIPT -> {
                            chatType = ChatType.CUSTOM_SCRIPT
                            // For a custom script, chatUrl holds the script text. The builder
                            // below passes chatUrl to both setChatUrl and setChatScript.
                            chatUrl = moduleData.module_script.toString()
                        }
                        API.TAWK_TO, API.CUSTOM_URL -> {
                            chatType = ChatType.WEBVIEW
                            chatUrl = moduleData.module_url.toString()
                        }
                        API.LIVE_CHAT -> {
                            chatType = ChatType.LIVE_CHAT
                            chatLicenceId = moduleData.module_licence_id
                        }
                        API.ZENDESK_CHAT -> {
                            chatType = ChatType.ZENDESK_CHAT
                            chatAccountKey = moduleData.module_account_key
                        }
                        API.INTERCOM_CHAT -> {
                            chatType = ChatType.INTERCOM_CHAT
                            chatAppId = moduleData.android_app_id
                            chatApiKey = moduleData.android_api_key
                        }
                        else -> {
                            chatType = ChatType.WEBVIEW
                            chatUrl = moduleData.module_url.toString()
                        }
                    }
                }
            }

            // Build the chat value configuration
            val value = AMSChatValue.Builder.setChatType(chatType)
                .setChatAppId(chatAppId)
                .setChatApiKey(chatApiKey)
                .setChatLicenceId(chatLicenceId)
                .setChatAccountKey(chatAccountKey)
                .setChatUrl(chatUrl)
                .setChatScript(chatUrl)
                .build()

            // Apply chat configuration
            chatV!!.setChatConfig(value)


            // The listener is attached before initChat, so callbacks raised during initialisation
            // already reach onSuccess or onErrorReceived here.
            chatV!!.setChatEventsListener(this)
            chatV!!.setNavigationHeight(AMSCustomColorUtils.getNavHeight())
            // Starts the chat. The outcome arrives asynchronously through the listener methods
            // rather than as a return value.
            chatV!!.initChat(requireContext(),requireActivity())
        } catch (e: Exception) {
            // Any failure in the steps above, including a null settings cache or a null chatV,
            // falls back to the placeholder image.
            setChatVisible(false)
            AMSUtils.showException(e)
        }
    }


    /**
     * Shows either the chat view or imgNoBlog, never both. Hiding the chat also sets the timeout
     * image, so callers that need a different image must set it afterwards.
     */
    private fun setChatVisible(visible: Boolean) {
        if (visible) {
            binding.chatwebview.visibility = View.VISIBLE
            binding.imgNoBlog.visibility = View.GONE

        } else {
            binding.chatwebview.visibility = View.GONE
            binding.imgNoBlog.visibility = View.VISIBLE
            binding.imgNoBlog.setImageResource(AMSThemeColorUtils.getTimeOut())
        }
    }


    /**
     * Hands activity results on to the chat view. Those results include ones for intents started
     * through onStartFilePickerActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AMSUtils.showLogs("Inside the Activity Chat ----------------")
        chatV!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering with the fragment as lifecycle owner ties the back callback to this
        // fragment's lifecycle, so it stops intercepting back once the fragment is destroyed.
        activity?.let { it->
            it .onBackPressedDispatcher?.addCallback(
             this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        try {
                            if (chatV != null)
                                chatV!!.onBackPressed()
                            // A sub-fragment restores the floating chat icon and removes itself.
                            // When opened from the bottom bar, back handling goes to HomeActivity
                            // instead.
                            if (!fromBottom) {
                                (requireActivity() as HomeActivity).enableChatFloatingIcon(View.VISIBLE)
                                (requireActivity()as HomeActivity).removeSubFragment(this@CustomChatFragment)
                            }else{
                                (requireActivity()as HomeActivity).activityBackPressed()
                            }

                        } catch (e: Exception) {
                            AMSUtils.showException(e)
                        }

                    }
                }
            )
        }



    }

    /**
     * Any chat error swaps the chat for the timeout placeholder.
     */
    override fun onErrorReceived(message: String?) {
       AMSUtils.showLogs("Inside error")
        setChatVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hides the floating chat icon each time this fragment becomes visible again.
        if (!hidden) (requireActivity() as HomeActivity).hideChatIcon()
    }

    /**
     * Returning false lets every key event pass through unconsumed.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Hides the bottom bar while the keyboard is open. The isAdded check avoids requireActivity
     * throwing when the callback arrives after detach.
     */
    override fun onKeyboardShow() {
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).hideBottomBar()
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    override fun onKeyboarddHide() {
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).showBottomBar()
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * Only the BACK type re-enables the floating chat icon before the shared leftButtonHandle
     * logic runs.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        if (leftButton == AMSTitleBar.LeftButtonType.BACK){
            (requireActivity() as HomeActivity).enableChatFloatingIcon(View.VISIBLE)}
        leftButtonHandle(leftButton,this@CustomChatFragment)
    }

    override fun onResume() {
        super.onResume()
        AMSUtils.showLogs("ChatWebView", "OnResume")
        (requireActivity() as HomeActivity).enableChatFloatingIcon(View.GONE)
        if (chatType == ChatType.INTERCOM_CHAT || chatType == ChatType.WEBVIEW) {
        }
    }

    /**
     * The chat view supplies the intent, and the result returns through onActivityResult above. A
     * null intent makes !! throw here.
     */
    override fun onStartFilePickerActivity(intent: Intent?, requestCode: Int) {
        startActivityForResult(intent!!, requestCode)
    }

    /**
     * Only INTERCOM_CHAT and ZENDESK_CHAT close this fragment on success; the other chat types
     * leave it on screen.
     */
    override fun onSuccess() {
        AMSUtils.showLogs("success")
        (requireActivity() as HomeActivity).enableChatFloatingIcon(View.GONE)
        if (chatType == ChatType.INTERCOM_CHAT || chatType == ChatType.ZENDESK_CHAT) {
            try {
                // If FROM_BOTTOM is true, the activity loads the previous fragment. If it is false
                // or absent, this sub-fragment is removed. In every case the floating icon is
                // re-enabled first.
                if (arguments != null && requireArguments().containsKey(API.FROM_BOTTOM) ) {
                    if (!requireArguments().getBoolean(API.FROM_BOTTOM)) {
                        if (isAdded) {
                            (requireActivity() as HomeActivity).enableChatFloatingIcon(View.VISIBLE)
                            (requireActivity() as HomeActivity).removeSubFragment(this@CustomChatFragment)
                        }
                    }
                    else {
                        if (isAdded) {
                            (requireActivity() as HomeActivity).enableChatFloatingIcon(View.VISIBLE)
                            (requireActivity() as HomeActivity).loadPreviousFragment()
                        }
                    }
                }else{
                    if (isAdded) {
                        (requireActivity() as HomeActivity).enableChatFloatingIcon(View.VISIBLE)
                        (requireActivity() as HomeActivity).removeSubFragment(this@CustomChatFragment)
                    }
                }
            } catch (e: Exception) {
                AMSUtils.showException(e)
            }
        }
    }

    /**
     * The order matters: chatV is bound, the background and title bar are configured, arguments
     * are applied and the soft-input mode is set before initChatView starts loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // chatV must be assigned before initChatView, since loadData dereferences it with !!.
        chatV = binding.chatwebview
        binding.chatLayout.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        try {
            AMSUtils.showLogs("ChatWebView", "OnViewCreate")
            binding.titleBarChat.setTitleBarStaticHeading(getString(R.string.chat))
            binding.titleBarChat.setTitleBarListener(this)
            try {
                if (isAdded) {
                    (requireActivity() as HomeActivity).enableChatFloatingIcon(View.GONE)
                }
                // With FROM_BOTTOM true, the left button becomes MENU when the activity's menu is
                // enabled and NONE otherwise. With false, the title bar keeps its default left
                // button.
                if (arguments != null) {

                        if (requireArguments().containsKey(API.FROM_BOTTOM)) {
                            fromBottom = requireArguments().getBoolean(API.FROM_BOTTOM)
                            if (fromBottom && isAdded) {
                                if ((requireActivity() as HomeActivity).isMenuEnabled) {
                                    binding.titleBarChat.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                                }else  binding.titleBarChat.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                            }
                        }

                }
                // POST_TITLE replaces the static chat heading only when it holds a non-empty
                // string.
                if (arguments != null) {
                    if (requireArguments().containsKey(API.POST_TITLE)) {
                        val title:String? = requireArguments().getString(API.POST_TITLE)
                        if (!title.isNullOrEmpty()) {
                            binding.titleBarChat.setTitleBarHeading(title)
                        }
                    }
                }
            } catch (e: Exception) {
                AMSUtils.showException(e)
            }

            // Panning keeps the chat layout from being resized when the keyboard opens.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            initChatView()
        } catch (e: Exception) {
            AMSUtils.showException(e)
            setChatVisible(false)
        }
    }

    /**
     * These overrides simply delegate to the named interface's implementation.
     */
    override fun hideProgressBar() {
        super<AMSChatListener>.hideProgressBar()
    }

    override fun showProgressBar() {
        super<AMSChatListener>.showProgressBar()
    }

    override fun onRightButtonClick(type: AMSTitleBar.RightButtonType) {
        super<AMSTitleBarListener>.onRightButtonClick(type)
    }

    override fun onSearchBarClicked() {
        super<AMSTitleBarListener>.onSearchBarClicked()
    }

    override fun onSearchClearClicked() {
        super<AMSTitleBarListener>.onSearchClearClicked()
    }

    override fun onSearchFinished(query: String) {
        super<AMSTitleBarListener>.onSearchFinished(query)
    }
}
