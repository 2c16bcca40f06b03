/*
 * Runs the app's startup. It first decides whether to send the user to AuthActivity or to start
 * the regular flow. The regular flow gets or reuses a master token, then refreshes the init data
 * and settings through SplashViewModel before handing over to the launch screen. Responses arrive
 * on LiveData observers that wrap SplashResultHandler, and each private handler starts the next
 * request: a missing token leads to getToken, a new token to getSettings, and an init response to
 * either startFragment or a settings reload. Stored settings then drive font loading, the default
 * language, an optional Play in-app update and any active app-open ads before LaunchFragment is
 * added. The companion's static functions let the helper callback classes reach this fragment's
 * private members.
 */
package com.obvomex.app826201.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.obvomex.app826201.MainActivity
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.ads.AdClassView
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.base.utils.DynamicFontManager
import com.obvomex.app826201.base.utils.ScreenshotPolicyHelper
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.databinding.FragmentSplashBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.InitApiResponse
import com.obvomex.app826201.network.response.MasterTokenResponse
import com.obvomex.app826201.network.response.settingsResponse.AppMonetizationData
import com.obvomex.app826201.network.response.settingsResponse.LanguageSupportFeature
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.network.response.settingsResponse.SubscriptionAddOns
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.AuthActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.google.gson.Gson
import java.util.Locale
import kotlin.jvm.internal.Ref

class SplashFragment :
    BaseFragment<SplashViewModel, FragmentSplashBinding, SplashRepository>() {

    /**
     * True unless API.APPETIZE_BUILD is set. When false, onResume skips the update query and
     * checkForceUpdateAndStart goes straight to callFragment.
     */
    private var isForceUpdate = !API.APPETIZE_BUILD
    /**
     * A single instance serves both processAd and showAdAtIndex, so the open-ad unit id set in
     * processAd is the one that loadAd and showAdIfAvailable work with.
     */
    private val adClassView: AdClassView = AdClassView()
    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is started. Both update flows in the companion pass this launcher to
     * startUpdateFlowForResult, and the outcome is routed through SplashActivityResultListener.
     */
    private val activityResultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            SplashActivityResultListener(this)::onActivityResult
        )

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentSplashBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): SplashRepository {
        // The repository is built on the ApiInterface from remoteDataSource and shares the base
        // class's database and networkManager.
        val apiInterface = remoteDataSource.buildApi(
            ApiInterface::class.java
        )
        return SplashRepository(apiInterface, database, networkManager)
    }

    override fun onCreateFragmentView() {
        AMSUtils.showLogs("Inside Splash Fragment")
        AMSUtils.setUrl(API.AMS_ENVIRONMENT)
    }

    override fun onResume() {
        super.onResume()

        // Resume an update that is already in progress
        if (isForceUpdate) {
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
            val appUpdateInfo = appUpdateManager.appUpdateInfo
            // A new update manager is created on every resume. Only a successful info query
            // reaches the listener, and no failure listener is attached here. The handler gets
            // mode 0, while checkUpdate uses mode 1 for the same handler type.
            appUpdateInfo.addOnSuccessListener(FragmentCallbackListener(SplashUpdateHandler(appUpdateManager, this, 0), 1))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both credentials are read as strings. The checks below treat "" and "0" alike as absent.
        val clientID =
            CMSSharePreferences.getStringSharedPreferences("client_id", requireContext())

        val clientSecret =
            CMSSharePreferences.getStringSharedPreferences("client_secret", requireContext())

        // True only when the arguments hold FromSkip set to true. A missing bundle or a missing
        // key gives false.
        val skip = arguments?.let { arg ->
            arg.containsKey("FromSkip") && arg.getBoolean("FromSkip")
        } ?: false

        // Demo builds gate startup on an admin token and on client credentials. All other builds
        // go straight to startNormalApp.
        if (API.IS_DEMO) {
            val application = requireActivity().application as MainApplication

            // The admin token from encrypted preferences is copied into API.AMSAdminToken. A null
            // value becomes "", so the emptiness check below covers both cases.
            API.AMSAdminToken = application.encryptedSharedPrefs.getString("admin_token", "") ?: ""
            // With no admin token, login is required unless the user arrived through skip.
            // AuthActivity is started and this activity is finished.
            if (API.AMSAdminToken.isEmpty() && !skip) {
                val intent = Intent(requireContext(), AuthActivity::class.java)
                startActivity(intent)
                requireActivity().finish()
            } else {
                //Start normal app
                if (clientID.isEmpty() || clientID == "0" || clientSecret.isEmpty() || clientSecret == "0") {
                    // Missing or "0" client credentials also lead to AuthActivity, even when an
                    // admin token exists or skip is set.
                    val intent = Intent(requireContext(), AuthActivity::class.java)
                    startActivity(intent)
                    requireActivity().finish()
                } else {
                    // The credentials are stored on API before startNormalApp runs.
                    API.AMS_CLIENT_ID = clientID
                    API.AMS_CLIENT_SECRET = clientSecret
                    startNormalApp()
                }
            }

        } else {
            startNormalApp()
        }

        //call Bookmarks API
        if (CommonUtils.checkForInternet(requireContext())) {
            // Bookmark sync is attempted only when the device is online and isLoggedIn is stored
            // as true.
            if (CMSSharePreferences.getBoolean(requireContext(), "isLoggedIn")) {
                val loginResponse = APIData.getInstance().getLoginData(requireContext())

                // If getLoginData returns null, both nullable parts are concatenated as text,
                // which gives "null null".
                viewModel.authToken =
                    loginResponse?.token_type + " " + loginResponse?.access_token
                addBookmarks()
            }
        }
    }

    /**
     * Splits the stored pending-bookmark map (post id to Boolean) into ids to add (true) and ids
     * to remove (false). Each non-empty group is sent in its own request with the user token and
     * the master token. Both requests are given the same bookmarkList object. Example: {a=true,
     * b=false, c=true} gives add [a, c] and remove [b].
     */
    private fun addBookmarks() {
        val addToBookmarkList = ArrayList<String>()
        val removeFromBookmarkList = ArrayList<String>()
        val bookmarkList = APIData.getInstance().getBookmarkList(requireContext())

        // A null or empty stored map means nothing is pending, and no request is made.
        if (!bookmarkList.isNullOrEmpty()) {
            val iterator = bookmarkList.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val value = entry.value
                if (value) {
                    addToBookmarkList.add(key)
                } else {
                    removeFromBookmarkList.add(key)
                }
            }

            if (ViewUtils.hasData(addToBookmarkList)) {
                val postIds: HashMap<String, ArrayList<String>> = HashMap()
                // The request body holds a single key, post_ids, mapped to the id list.
                postIds["post_ids"] = addToBookmarkList

                viewModel.addBookmark(
                    viewModel.authToken,
                    API.amsMasterToken,
                    postIds,
                    SplashFlagHandler(addToBookmarkList, bookmarkList, this, 0)
                )
            }

            if (ViewUtils.hasData(removeFromBookmarkList)) {
                val postIds: HashMap<String, ArrayList<String>> = HashMap()
                // Removals use the same post_ids body shape, built from the ids marked false.
                postIds["post_ids"] = removeFromBookmarkList

                viewModel.removeBookmark(
                    viewModel.authToken,
                    API.amsMasterToken,
                    postIds,
                    SplashFlagHandler(removeFromBookmarkList, bookmarkList, this, 1)
                )
            }
        }
    }

    private fun onAddBookmarkResult(
        addToBookmarkList: ArrayList<String>,
        bookmarkList: HashMap<String, Boolean>,
        result: Boolean
    ) {
        // On success, the ids just sent are dropped from the pending map and what is left is
        // saved, so they are not sent again on a later start. On failure nothing changes and the
        // entries stay pending. Example: pending {a=true, b=false} with [a] added successfully
        // saves {b=false}.
        if (result) {
            for (postId in addToBookmarkList) {
                bookmarkList.remove(postId)
            }
            // A new HashMap copy of the pruned map is saved, not the live map object.
            APIData.getInstance().saveBookmarkList(HashMap(bookmarkList), requireContext())
        }
    }

    private fun onRemoveBookmarkResult(
        removeFromBookmarkList: ArrayList<String>,
        bookmarkList: HashMap<String, Boolean>,
        result: Boolean
    ) {
        // Mirrors onAddBookmarkResult for removals. Only a successful call drops the sent ids from
        // the pending map and saves the rest.
        if (result) {
            for (postId in removeFromBookmarkList) {
                bookmarkList.remove(postId)
            }
            APIData.getInstance().saveBookmarkList(HashMap(bookmarkList), requireContext())
        }
    }

    private fun startNormalApp() {
        // Reads the saved master token and picks the first request. With no token ("" or "0"),
        // getToken runs when online. With a token and cached settings, image resources are applied
        // from the cache, then getInitApi runs when online, or startFragment when offline. With a
        // token but no cached settings, getSettings runs when online. An offline case with nothing
        // to work on posts a SplashRunnable after 3000 ms.
        val tokenPermanent = APIData.getInstance().getMasterToken(requireContext())

        // The topic subscription happens only when the push flag equals 1. The topic is the
        // package name plus "-android", e.g. "com.example.app-android". Exceptions are printed and
        // do not stop startup.
        if (API.isPushNotificationEnable == 1) {
            try {
                val subscribeTopic =
                    requireActivity().applicationContext.packageName + "-android"
                Firebase.messaging.subscribeToTopic(subscribeTopic)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The token is stored on API even when it is "" or "0". The in-memory settings are cleared
        // before any response arrives.
        API.amsMasterToken = tokenPermanent
        APIData.getInstance().setSettingsData(null)

        if (tokenPermanent.isEmpty() || tokenPermanent == "0") {
            if (AMSUtils.checkForInternet(requireContext())) {
                viewModel.getToken()
            } else {
                // Offline with no token: no request is made, and SplashRunnable mode 2 is posted
                // after 3000 ms.
                Handler(Looper.getMainLooper()).postDelayed(
                    SplashRunnable(this, 2), 3000
                )
            }
        } else {
            // A stored settingsData of "0" or "" means nothing is cached. Cached JSON is what
            // allows image resources to be applied, and the app to continue without network.
            if (CMSSharePreferences.getStringSharedPreferences(
                    "settingsData",
                    requireContext()
                ) != "0" && CMSSharePreferences.getStringSharedPreferences(
                    "settingsData",
                    requireContext()
                ).isNotEmpty()
            ) {
                APIData.getInstance().setImageResources(
                    APIData.getInstance().getSettingsData(requireContext())
                )
                // Online with cached settings, the init call is made first, and onInitApiResult
                // decides whether settings must be reloaded. Offline, the cached settings are used
                // as they are.
                if (CommonUtils.checkForInternet(requireContext())) {
                    viewModel.getInitApi(tokenPermanent)
                } else {
                    startFragment()
                }
            } else {
                if (AMSUtils.checkForInternet(requireContext())) {
                    viewModel.getSettings(tokenPermanent)
                } else {
                    // Offline with a token but no cached settings, SplashRunnable mode 3 is posted
                    // after 3000 ms.
                    Handler(Looper.getMainLooper()).postDelayed(
                        SplashRunnable(this, 3), 3000
                    )
                }
            }
        }

        // Each LiveData gets its own SplashResultHandler, bound to viewLifecycleOwner. The
        // observers are attached after the request starts, and LiveData delivers its latest value
        // once the observer is active. The companion's handleMasterTokenResponse,
        // handleInitApiResponse and handleSettingsResponse cast the untyped Resource back before
        // calling the private handlers.
        viewModel.getTokenResponse.observe(viewLifecycleOwner, SplashResultHandler(this, 0)::invoke)

        viewModel.getInitApi.observe(viewLifecycleOwner, SplashResultHandler(this, 1)::invoke)

        viewModel.getSetting.observe(viewLifecycleOwner, SplashResultHandler(this, 2)::invoke)
    }

    private fun onSettingsResult(responseSettings: Resource<SettingsResponse>) {
        // On success, the stored settings JSON is replaced and the current init_updated_at is
        // saved as init_timestamp for the next onInitApiResult comparison. The language flag is
        // then reset, the screenshot policy and image resources are applied, and the code waits
        // for fonts. A 419 with the invalid-master-token message fetches a new token;
        // onMasterTokenResult then requests settings again. Other failures fall back to cached
        // settings if present, else the error screen. Any other Resource state shows the error
        // screen.
        when (responseSettings) {
            is Resource.Success -> {
                CMSSharePreferences.removeSharedPreferences(
                    "settingsData",
                    requireContext()
                )
                // The in-memory copy is cleared before the new JSON is saved and read back through
                // getSettingsData below.
                APIData.getInstance().setSettingsData(null)
                val gson = Gson()
                val json = gson.toJson(responseSettings.value)
                CMSSharePreferences.saveStringSharedPreferences(
                    json,
                    "settingsData", requireContext()
                )
                (viewModel.getInitApi.value as? Resource.Success)?.value?.init_updated_at?.let {
                    CMSSharePreferences.saveStringSharedPreferences(it, "init_timestamp", requireContext())
                }
                APIData.getInstance().languageEnabled = null
                val settingsResponse = APIData.getInstance().getSettingsData(requireContext())

                // Apply the screenshot policy from the stored settings
                val baseActivity = requireActivity()
                ScreenshotPolicyHelper.applyToActivityUsingStoredSettings(baseActivity)

                APIData.getInstance().setImageResources(settingsResponse)

                // Initialize fonts and wait for completion (or the timeout) before proceeding
                CommonUtils.showLogs("[DynamicFontManager]⚙️ === SplashFragment - Settings loaded, initializing fonts ===")
                // The 5000 ms main-looper timer and the font callback race each other, and
                // whichever comes first calls proceedWithAppInitialization. Example: fonts finish
                // at 2 s, so the timer is removed and initialization proceeds once. Fonts finish
                // at 7 s, so the timer has already proceeded at 5 s and the late callback returns
                // early.
                val fontLoadHandler = Handler(Looper.getMainLooper())
                var timedOut = false
                val fontTimeoutRunnable = Runnable {
                    timedOut = true
                    CommonUtils.showLogs("[DynamicFontManager] ⏰ Font loading timeout - proceeding anyway")
                    proceedWithAppInitialization(settingsResponse)
                }
                fontLoadHandler.postDelayed(fontTimeoutRunnable, 5000L)

                DynamicFontManager.getInstance(requireContext()).initializeFontsFromSettings(requireContext()) {
                    // A font load that completes after the timeout has already been proceeded past.
                    if (timedOut) return@initializeFontsFromSettings
                    fontLoadHandler.removeCallbacks(fontTimeoutRunnable)
                    CommonUtils.showLogs("[DynamicFontManager] ✅ Font loading completed - proceeding with app initialization")
                    proceedWithAppInitialization(settingsResponse)
                }
            }
            is Resource.Failure -> {
                // Only code 419 with this exact message, ignoring case, counts as an invalid
                // master token. A null message becomes the text "null" through toString and never
                // matches.
                if (responseSettings.errorCode == 419 && responseSettings.errorBody?.message.toString()
                        .equals("Unauthenticated. Invalid Master token.", ignoreCase = true)
                ) {
                    viewModel.getToken()
                } else {
                    // Other failures can continue on settings saved from an earlier run. Without
                    // them, the error screen is shown.
                    if (CMSSharePreferences.getStringSharedPreferences(
                            "settingsData",
                            requireContext()
                        ) != "0" &&
                        CMSSharePreferences.getStringSharedPreferences(
                            "settingsData",
                            requireContext()
                        ).isNotEmpty()
                    ) {
                        startFragment()
                    } else {
                        showErrorScreen()
                    }
                }
            }
            else -> {
                showErrorScreen()
            }
        }
    }

    /**
     * Proceed with app initialization after font loading completes
     */
    private fun proceedWithAppInitialization(settingsResponse: SettingsResponse?) {
        // The default language is applied only when settings name one and the billing
        // language-support add-on has status 1. Otherwise, or on any exception, the code goes
        // straight to startFragment. If a user language is already stored under API.LANG, startup
        // continues. If not, setLanguage runs with the default code, and its result goes to
        // SplashResultHandler mode 3.
        try {
            if (settingsResponse?.general1?.default_language != null) {
                val addons: SubscriptionAddOns? =
                    settingsResponse.billing?.subscription_add_ons
                val languageFeature: LanguageSupportFeature? =
                    addons?.language_support_feature
                val status = languageFeature?.status
                if (status != null && status == 1) {
                    // The code is the part before the first "_". For example, "fr_FR" gives "fr",
                    // "en" stays "en" and "" stays "".
                    val lang = settingsResponse.general1.default_language
                        .split("_")[0]
                    val defaultLang =
                        CMSSharePreferences.getStringSharedPreferences(API.DEFAULT_LANG, requireContext())

                    // The stored default and its display name are replaced only when nothing is
                    // stored ("0") or the code changed.
                    if (defaultLang == "0" || lang != defaultLang) {
                        AMSUtils.showLogs("Default Language set -- $lang")
                        CMSSharePreferences.removeSharedPreferences(API.DEFAULT_LANG, requireContext())
                        CMSSharePreferences.removeSharedPreferences(
                            "defLanguageName",
                            requireContext()
                        )
                        CMSSharePreferences.saveStringSharedPreferences(
                            lang,
                            API.DEFAULT_LANG, requireContext()
                        )

                        // An empty code falls back to "en" as the source language, although the
                        // empty code is still what was saved under DEFAULT_LANG.
                        if (lang.isNotEmpty()) {
                            AMSLanguageUtils.setSourceLanguage(lang)
                        } else {
                            AMSLanguageUtils.setSourceLanguage("en")
                        }

                        val languageName = getLanguageName()
                        // The name is saved only when non-empty. Otherwise defLanguageName stays
                        // removed after the step above.
                        if (languageName.isNotEmpty()) {
                            // for store language code and name in added language
                            CMSSharePreferences.saveStringSharedPreferences(
                                languageName,
                                "defLanguageName", requireContext()
                            )
                        }
                    }
                    // The return value of isLanguageEnabled is not used here.
                    APIData.getInstance().isLanguageEnabled(requireContext())
                    val language = CMSSharePreferences.getStringSharedPreferences(API.LANG, requireContext())
                    val isLanguageAdded = language.isNotEmpty()
                    // A stored user language skips setLanguage. "" and "0" both count as none.
                    if (language != "0" && isLanguageAdded) {
                        AMSUtils.showLogs("Language set")
                        startFragment()
                    } else {
                        setLanguage(lang, SplashResultHandler(this, 3)::invoke)
                    }
                } else {
                    startFragment()
                }
            } else {
                startFragment()
            }
        } catch (ex: Exception) {
            // startFragment is called before the stack trace is printed, so startup goes on even
            // when reading the settings fields throws.
            startFragment()
            ex.printStackTrace()
        }
    }

    private fun onMasterTokenResult(response: Resource<MasterTokenResponse>) {
        when (response) {
            is Resource.Success -> {
                // A new token is saved and set on API, and then settings are requested directly
                // rather than init data. A fresh token therefore always reloads settings.
                APIData
                    .getInstance().saveMasterToken(requireContext(), response.value.access_token)
                API.amsMasterToken = response.value.access_token
                viewModel.getSettings(response.value.access_token)
            }

            is Resource.Failure -> {
                // Any failure to get a master token ends on the error screen. No retry is made
                // here.
                showErrorScreen()
            }

            else -> {
                showErrorScreen()
            }
        }
    }

    private fun onInitApiResult(response: Resource<InitApiResponse>) {
        when (response) {
            is Resource.Success -> {
                // The response is converted to JSON with Gson and parsed back into a fresh
                // InitApiResponse. That object is then compared with the cached settings.
                val gson = Gson()
                val json = gson.toJson(response.value)
                try {
                    if (json != null) {
                        val responseObj: InitApiResponse? =
                            gson.fromJson(json, InitApiResponse::class.java)
                        val timeStamp = CMSSharePreferences.getStringSharedPreferences(
                            "init_timestamp",
                            requireContext()
                        )
                        val settingsData = APIData.getInstance().getSettingsData(requireContext())

                        // Settings are reloaded when init_timestamp is unset ("0"), when either id
                        // or init_updated_at is missing, when the ids differ, or when the
                        // timestamp changed. Example: stored "t1", response "t1" and matching ids
                        // start directly. A response of "t2" calls getSettings, and
                        // onSettingsResult then stores "t2".
                        if (
                            timeStamp == "0" ||
                            settingsData?.get_id() == null ||
                            responseObj?.get_id() == null ||
                            responseObj.init_updated_at == null ||
                            settingsData.get_id() != responseObj.get_id() ||
                            timeStamp != responseObj.init_updated_at
                        ) {
                            viewModel.getSettings(API.amsMasterToken)
                        } else {
                            startFragment()
                        }
                    } else {
                        viewModel.getSettings(API.amsMasterToken)
                    }
                } catch (ex: Exception) {
                    // A parsing or comparison exception falls back to reloading settings with the
                    // current master token.
                    viewModel.getSettings(API.amsMasterToken)
                }
            }

            is Resource.Failure -> {
                // The invalid-master-token 419 fetches a new token. Every other failure or state
                // reloads settings with the current token.
                if (response.errorCode == 419 &&
                    response.errorBody?.message
                        .toString()
                        .equals("Unauthenticated. Invalid Master token.", ignoreCase = true)
                ) {
                    viewModel.getToken()
                } else {
                    viewModel.getSettings(API.amsMasterToken)
                }
            }

            else -> {
                viewModel.getSettings(API.amsMasterToken)
            }
        }
    }

    private fun callFragment() {
        // Posting SplashRunnable mode 5 to the main looper runs the next step after the current
        // callback has returned.
        Handler(Looper.getMainLooper()).post(SplashRunnable(this, 5))
    }

    private fun checkUpdate() {
        // Asks Play for the update info. Success goes to SplashUpdateHandler mode 1, and failure
        // goes to SplashActivityResultListener. An exception thrown while creating the manager or
        // the task is only printed.
        try {
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            AMSUtils.showLogs("Checking for updates")

            appUpdateInfoTask.addOnSuccessListener(FragmentCallbackListener(SplashUpdateHandler(appUpdateManager, this, 1), 2))
            appUpdateInfoTask.addOnFailureListener(SplashActivityResultListener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showErrorScreen() {
        loadEmptyScreen()
    }

    /**
     * EmptyFragment receives FROM_SPLASH set to true. It is added only while this fragment is
     * attached and the fragment manager has not saved its state; otherwise the call does nothing.
     */
    private fun loadEmptyScreen() {
        val fragment = EmptyFragment()
        val bundle = Bundle()
        bundle.putBoolean(API.FROM_SPLASH, true)
        fragment.arguments = bundle
        if (isAdded) {
            val fragmentManager = requireActivity().supportFragmentManager
            if (!fragmentManager.isStateSaved) {
                addFragment(fragment)
            }
        }
    }

    private fun setLanguage(language: String, finished: (Boolean) -> Unit) {
        // Uses the given code, or the stored default when the code is "" or "0". The download path
        // runs only when a code exists and settings have enable_auto_translate or
        // enable_language_selection equal to 1. When online, AMSLanguageUtils reports whether the
        // language is already downloaded, through a BooleanResultRouter that holds the code,
        // showProgress and finished. When offline, finished(false) is called. Either way the
        // locale is applied afterward.
        var languageCode = language
        val showProgress = Ref.BooleanRef()
        val defaultLang =
            CMSSharePreferences.getStringSharedPreferences(API.DEFAULT_LANG, requireContext())

        if (languageCode.isEmpty() || languageCode == "0") {
            languageCode = defaultLang
        }
        val settingsData = APIData.getInstance().getSettingsData(requireContext())

        if (languageCode.isNotEmpty() && languageCode != "0" &&
            ((settingsData != null &&
                    settingsData.general1?.enable_auto_translate != null &&
                    settingsData.general1.enable_auto_translate == 1) ||
                    (settingsData != null &&
                            settingsData.general1?.enable_language_selection != null &&
                            settingsData.general1.enable_language_selection == 1))
        ) {
            if (AMSUtils.checkForInternet(requireContext())) {
                // showProgress is still false at this point within this method, so the check
                // depends on isAdded. A detached fragment reports finished(true) without the
                // download query.
                if (!showProgress.element && isAdded
                ) {
                    AMSLanguageUtils.isLanguageAlreadyDownloaded(
                        languageCode,
                        BooleanResultRouter(this, Ref.ObjectRef<String>().also { it.element = languageCode }, showProgress, finished)::invoke
                    )
                } else {
                    finished(true)
                }
            } else {
                finished(false)
            }

            // The locale is applied right after the download query starts, without waiting for its
            // result. For example, "ar" gives an RTL layout direction, which sets the window's
            // decor view to RTL and passes true to AMSCustomColorUtils.
            val locale = Locale(languageCode)
            val res = resources
            val dm = res.displayMetrics
            val conf = res.configuration
            Locale.setDefault(locale)
            conf.setLayoutDirection(locale)
            res.updateConfiguration(conf, dm)
            if (conf.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (isAdded) {
                    if (activity != null) {
                        requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }
                }
                AMSCustomColorUtils.updateLanguage(true)
            } else {
                AMSCustomColorUtils.updateLanguage(false)
            }
        } else {
            // Without a usable code or an enabled language option, the MainActivity progress bar
            // is hidden and showProgress is set. Because showProgress is set, SplashRunnable mode
            // 4 is posted after finished(false).
            if (isAdded && activity != null) {
                if (requireActivity() is MainActivity) {
                    showProgress.element = true
                    (requireActivity() as MainActivity).progressBarVisibility(false)
                }
            }
            finished(false)
        }

        // Within this method, only the MainActivity branch above sets this flag before the check.
        if (showProgress.element) {
            Handler(Looper.getMainLooper()).post(SplashRunnable(this, 4))
        }
    }

    private fun showLanguageProgress(
        language: String,
        finished: (Boolean) -> Unit
    ) {
        // Forwards to MainActivity's download progress and relays its result. When detached or
        // hosted elsewhere, finished is never called.
        if (isAdded && requireActivity() is MainActivity) {
            val activity = requireActivity() as MainActivity
            activity
                .showLanguageDownloadProgress(language) { result: Boolean ->
                    finished(result)
                }
        }
    }

    private fun startFragment() {
        // Posts SplashRunnable mode 0, so startup continues on a later main-looper turn.
        Handler(Looper.getMainLooper()).post(SplashRunnable(this, 0))
    }

    /**
     * Stores the ad settings, then shows the active app-open ads before opening the launch fragment
     */
    private fun openLaunchFragmentNow() {
        // Returns silently when the fragment is detached or has no context. With null settings,
        // nothing is opened either.
        if (!isAdded || context == null) {
            return
        }

        val settingsResponse = APIData.getInstance().getSettingsData(requireContext())

        if (settingsResponse != null) {
            if (settingsResponse.appMonetizationData != null) {
                // All monetization entries are stored, but only those with adStatus "active" and
                // type "app_open" are shown here. Example: three entries where only one is an
                // active app_open give processAd(0, [that one]). With none, openFragment runs
                // directly.
                APIData.getInstance()
                    .setAdvertisementsData(
                        requireContext(), settingsResponse.appMonetizationData!!
                    )
                val displayedAds: MutableList<AppMonetizationData> = ArrayList()
                val allAds = settingsResponse.appMonetizationData
                if (allAds != null && allAds.isNotEmpty()) {
                    for (ads in allAds) {
                        if (ads.adStatus == "active"
                            && ads.type == "app_open"
                        ) displayedAds.add(ads)
                    }
                }

                AMSUtils.showLogs("Ads Size === " + displayedAds.size)
                if (displayedAds.isNotEmpty()) {
                    processAd(0, displayedAds, settingsResponse)
                } else {
                    openFragment()
                }
            } else {
                openFragment()
            }
        }
    }

    private fun checkForceUpdateAndStart() {
        // When forced updates are off, or settings do not have force_app_to_update_latest_version
        // equal to 1, startup continues through callFragment. Otherwise checkUpdate decides.
        if (!isAdded || context == null) {
            return
        }

        if (!isForceUpdate) {
            callFragment()
        } else {
            val settingsResponse = APIData.getInstance().getSettingsData(requireContext())
            if (settingsResponse != null
                && settingsResponse.general1?.force_app_to_update_latest_version != null
                && settingsResponse.general1.force_app_to_update_latest_version == 1
            ) {
                checkUpdate()
            } else {
                callFragment()
            }
        }
    }

    private fun openFragment() {
        // SplashRunnable mode 6 is posted only while the fragment is attached to an activity.
        if (isAdded && activity != null) {
            Handler(Looper.getMainLooper()).post(SplashRunnable(this, 6))
        }
    }

    private fun processAd(
        index: Int,
        adsDataList: List<AppMonetizationData>,
        settingsResponse: SettingsResponse?
    ) {
        // Skip to the next ad when the fragment is no longer attached
        if (isAdded && !isDetached) {
            requireActivity().runOnUiThread {
                // The double-bang throws if an active app-open entry has a null androidAdUnitId.
                adClassView.setOPEN_AD_ADID(adsDataList[index].androidAdUnitId!!)
                adClassView.loadAd(requireActivity(), SplashSettingsCallback(this, index, adsDataList, settingsResponse))
            }
        } else if (index == adsDataList.size - 1) {
            openFragment()
        } else {
            processAd(index + 1, adsDataList, settingsResponse)
        }
    }

    private fun onUpdateActivityResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as a cancel or a failure, finishes the activity,
        // so the app closes unless the update is accepted. RESULT_OK continues through
        // callFragment.
        if (result.resultCode != Activity.RESULT_OK) {
            requireActivity().finish()
        } else if (result.resultCode == Activity.RESULT_OK) {
            callFragment()
        }
    }

    private fun displayAllAppsIfMain() {
        // displayAllAppsIfMain and displayAllAppsOnLanguage behave the same: they call
        // displayAllApps only when the host is MainActivity and the fragment is attached.
        if (activity is MainActivity && isAdded) {
            val activity = activity as MainActivity
            activity.displayAllApps()
        }
    }

    private fun displayAllAppsOnLanguage() {
        if (isAdded && activity is MainActivity) {
            val activity = activity as MainActivity
            activity.displayAllApps()
        }
    }

    companion object {
        @JvmStatic
        fun onUpdateActivityResult(fragment: SplashFragment, result: ActivityResult) {
            fragment.onUpdateActivityResult(result)
        }

        @JvmStatic
        fun onUpdateCheckFailed(fragment: SplashFragment, e: Exception) {
            // Logs the failed update query and still continues startup, so a failed Play query
            // does not block the app.
            AMSUtils.showException(e)
            fragment.callFragment()
        }

        @JvmStatic
        fun onAddBookmarkResult(
            addToBookmarkList: ArrayList<String>,
            bookmarkList: HashMap<String, Boolean>,
            fragment: SplashFragment,
            result: Boolean
        ): Any = fragment.onAddBookmarkResult(addToBookmarkList, bookmarkList, result)

        @JvmStatic
        fun onRemoveBookmarkResult(
            removeFromBookmarkList: ArrayList<String>,
            bookmarkList: HashMap<String, Boolean>,
            fragment: SplashFragment,
            result: Boolean
        ): Any = fragment.onRemoveBookmarkResult(removeFromBookmarkList, bookmarkList, result)

        /**
         * The casts are unchecked because of generic erasure. A Resource of another type would
         * only fail once its value is read as the expected response.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun handleMasterTokenResponse(fragment: SplashFragment, response: Resource<*>): Any =
            fragment.onMasterTokenResult(response as Resource<MasterTokenResponse>)

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun handleInitApiResponse(fragment: SplashFragment, response: Resource<*>): Any =
            fragment.onInitApiResult(response as Resource<InitApiResponse>)

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun handleSettingsResponse(fragment: SplashFragment, responseSettings: Resource<*>): Any =
            fragment.onSettingsResult(responseSettings as Resource<SettingsResponse>)

        /** The Boolean of setLanguage is ignored: the start happens either way. */
        @JvmStatic
        fun onInitializationDone(fragment: SplashFragment, languageReady: Boolean): Any = fragment.startFragment()

        @JvmStatic
        fun checkForceUpdateAndStart(fragment: SplashFragment) = fragment.checkForceUpdateAndStart()

        @JvmStatic
        fun displayAllAppsOnLanguage(fragment: SplashFragment) = fragment.displayAllAppsOnLanguage()

        @JvmStatic
        fun showErrorScreenOnFailure(fragment: SplashFragment) = fragment.showErrorScreen()

        @JvmStatic
        fun showErrorScreenDeferred(fragment: SplashFragment) = fragment.showErrorScreen()

        @JvmStatic
        fun displayAllAppsIfMain(fragment: SplashFragment) = fragment.displayAllAppsIfMain()

        @JvmStatic
        fun openLaunchFragmentNow(fragment: SplashFragment) = fragment.openLaunchFragmentNow()

        @JvmStatic
        fun addLaunchFragmentIfReady(fragment: SplashFragment) {
            with(fragment) {
                if (isAdded && activity != null) {
                    val fragmentManager = requireActivity().supportFragmentManager
                    if (!fragmentManager.isStateSaved) {
                        addFragment(LaunchFragment())
                    } else {
                        // Try again shortly while the fragment manager's state is saved
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (isAdded && activity != null && !fragmentManager.isDestroyed) {
                                addFragment(LaunchFragment())
                            }
                        }, 100)
                    }
                }
            }
        }

        @JvmStatic
        fun showAdAtIndex(
            index: Int,
            adsDataList: List<AppMonetizationData>,
            fragment: SplashFragment,
            settingsResponse: SettingsResponse?
        ): Any = fragment.adClassView.showAdIfAvailable(
            fragment.requireActivity(),
            SplashSettingsCallback(index, adsDataList, fragment, settingsResponse)
        )

        @JvmStatic
        fun runProcessAdStep(
            index: Int,
            adsDataList: List<AppMonetizationData>,
            fragment: SplashFragment,
            settingsResponse: SettingsResponse?
        ): Any = with(fragment) {
            if (index == adsDataList.size - 1) {
                openFragment()
            } else {
                processAd(index + 1, adsDataList, settingsResponse)
            }
        }

        @JvmStatic
        fun startImmediateUpdate(appUpdateManager: AppUpdateManager, fragment: SplashFragment, info: AppUpdateInfo): Any {
            with(fragment) {
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    appUpdateManager.startUpdateFlowForResult(
                        info,
                        this.activityResultLauncher,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    )
                }
            }
            return Unit
        }

        @JvmStatic
        fun handleUpdateInfo(appUpdateManager: AppUpdateManager, fragment: SplashFragment, appUpdateInfo: AppUpdateInfo): Any {
            with(fragment) {
                AMSUtils.showLogs("Update " + appUpdateInfo.updateAvailability())
                AMSUtils.showLogs("Update code " + appUpdateInfo.availableVersionCode())
                AMSUtils.showLogs("Update Allowed " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateType.FLEXIBLE
                    )
                ) {
                    AMSUtils.showLogs("Update available")

                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        this.activityResultLauncher,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                            .setAllowAssetPackDeletion(true)
                            .build()
                    )
                } else {
                    AMSUtils.showLogs("No Update available")
                    callFragment()
                }
            }
            return Unit
        }

        @JvmStatic
        fun invokeUpdateListener(handler: SplashUpdateHandler, info: Any?) {
            handler.invoke(info)
        }

        @JvmStatic
        fun invokeUpdateCallback(handler: SplashUpdateHandler, info: Any?) {
            handler.invoke(info)
        }

        /** Whether the language is downloaded already; if not, its download is shown on MainActivity. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun onLanguageProgressResult(
            fragment: SplashFragment,
            callback: Function1<*, *>,
            valueHolder: Ref.ObjectRef<*>,
            flagHolder: Ref.BooleanRef,
            isDownload: Boolean
        ): Any {
            // The casts are unchecked: callback must be a (Boolean) -> Unit and the holder must
            // contain a String. If isDownload is true, or the host is not MainActivity,
            // finished(true) is called at once. If the language is not downloaded on MainActivity,
            // a progress display is posted; its result sets flagHolder, then either posts
            // SplashRunnable mode 1 and calls finished(true), or calls finished(false). When
            // detached, finished is never called.
            val finished = callback as (Boolean) -> Unit
            val language = valueHolder.element as String
            with(fragment) {
                if (isAdded) {
                    if (!isDownload) {
                        if (requireActivity() is MainActivity) {
                            Handler(Looper.getMainLooper()).post {
                                showLanguageProgress(language) { result: Boolean ->
                                    flagHolder.element = true
                                    if (result) {
                                        Handler(Looper.getMainLooper()).post(SplashRunnable(this, 1))
                                        finished(true)
                                    } else {
                                        finished(false)
                                    }
                                }
                            }
                        } else {
                            finished(true)
                        }
                    } else {
                        finished(true)
                    }
                }
            }
            return Unit
        }
    }
}
