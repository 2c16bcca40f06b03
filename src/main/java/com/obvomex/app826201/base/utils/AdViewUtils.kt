/*
 * Places ads into a page's top and bottom containers from the ad list in the cached settings
 * response. getAdsData saves the page name, item id and both containers in fields, keeps the
 * active non-app_open ads with a location for that page, and hands them to loadAd. loadAd and
 * showAd walk ad by ad and location by location. Each step is passed a completion callback, and
 * the companion functions give those callbacks a way back into the walk. getAdsDataInPageDetails
 * matches one ad by name and places it into a single container at once.
 */
package com.obvomex.app826201.base.utils

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import com.obvomex.app826201.ads.AdClassView
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.response.settingsResponse.AppMonetizationData
import com.obvomex.app826201.network.response.settingsResponse.Location
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse

class AdViewUtils(private val appActivity: Activity) {
    /**
     * Set only by getAdsData; showAd reads both containers, so showAd must not run before
     * getAdsData has filled them.
     */
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * True only when fitBannerAdInFullScreen is 1; a null monetization-settings block gives false.
     */
    private var isFullWidth = false

    private lateinit var adsPage: String

    private var itemId: String = ""
    private var settingData: SettingsResponse? = null

    /**
     * Uses the system display metrics and truncates, e.g. 165 px at density 2.75 gives 60.
     */
    private fun pxToDp(px: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (px / metrics.density).toInt()
    }

    private fun dpToPx(dp: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (dp * metrics.density).toInt()
    }

    /**
     * Loads the settings once and reuses them. If APIData has no settings yet, the !! throws
     * NullPointerException. getAdsData and getAdsDataInPageDetails catch it; isNewAds does not.
     */
    private fun getResponse(): SettingsResponse {
        if (settingData == null) {
            settingData = APIData.getInstance().settingsData
        }
        return settingData!!
    }

    fun getAdsData(
        adsPage: String,
        topView: LinearLayout,
        bottomView: LinearLayout,
        itemId: String
    ) {
        try {
            // Nothing is stored or shown unless isAdsBuild is true, so the lateinit fields stay
            // unset otherwise.
            if (AdClassView().isAdsBuild()) {
                this.itemId = itemId
                this.adsPage = adsPage
                this.adTopView = topView
                this.adBottomView = bottomView

                val settingsData = getResponse()
                isFullWidth = settingsData.appMonetizationSettings?.fitBannerAdInFullScreen == 1
                val filterData = arrayListOf<AppMonetizationData>()

                (APIData.getInstance().getAdvertisementsData(appActivity.baseContext)
                    ?: settingData?.appMonetizationData)?.let { responseData ->

                        responseData.forEach {
                            if (it.adStatus == "active" && it.type != "app_open") {
                                for (location in it.location) {
                                    // Substring match that ignores case, while showAd later needs
                                    // an exact, case-sensitive match. For example, module
                                    // "Home_Page" passes this filter for page "home", but showAd
                                    // skips that location.
                                    if (location.moduleName.contains(adsPage, true)) {
                                        filterData.add(it)
                                        // Stops after the first matching location, so an ad with
                                        // several matching locations is added only once.
                                        break
                                    }
                                }
                            }
                        }
                    }

                if (filterData.isNotEmpty()) {
                    loadAd(filterData, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAdsDataInPageDetails(adId: String, adsName: String, topView: LinearLayout) {
        try {
            AMSUtils.showLogs("Ads - $adId")

            if (AdClassView().isAdsBuild()) {

                val settingsData = getResponse()
                isFullWidth = settingsData.appMonetizationSettings?.fitBannerAdInFullScreen == 1
                val filterData = arrayListOf<AppMonetizationData>()

                (APIData.getInstance().getAdvertisementsData(appActivity.baseContext)
                    ?: settingData?.appMonetizationData)?.let { responseData ->

                        responseData.forEach {
                            if (it.adStatus == "active" && it.type != "app_open") {
                                // match the ad by its name
                                if (it.name == adsName) {
                                    // The banner always goes into topView, which is passed as both
                                    // the top and the bottom container. Its callback is empty, so
                                    // nothing runs after it loads.
                                    if (it.type == "banner") {
                                        AMSUtils.showLogs("Inside Banner Ads")

                                        val adView = AdClassView()
                                        adView.AdInitalize(
                                            appActivity,
                                            it.androidAdUnitId ?: "",
                                            "top",
                                            topView,
                                            topView,
                                            isFullWidth
                                        ) {}
                                    } else if (it.type == "custom") {

                                        val optionsLinearLayout = LinearLayout(appActivity.baseContext)
                                        // Non-numeric height or width text throws
                                        // NumberFormatException here, which the outer catch logs.
                                        val adHeight: Float = (it.custom_ad_height ?: "60").toFloat()
                                        val scaledHeight =
                                            appActivity.resources.displayMetrics.widthPixels.toFloat() * adHeight
                                        val adWidth: Float = (it.custom_ad_width ?: "320").toFloat()
                                        // Keeps the custom aspect ratio at full screen width. A
                                        // 1080 px screen with height 60 and width 320 gives
                                        // 1080*60/320 = 202.5, stored as 202 px.
                                        val finalHeight = (scaledHeight / adWidth).toInt()
                                        val params: LinearLayout.LayoutParams =
                                            LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                finalHeight,
                                            )
                                        optionsLinearLayout.layoutParams = params

                                        val adView = WebView(appActivity.baseContext)

                                        // Used only for the log line below.
                                        val height: Int = (it.custom_ad_height ?: "60").toFloat().toInt()
                                        AMSUtils.showLogs("-- Ads -- " + dpToPx(height) + " --- " + pxToDp(height))

                                        adView.isNestedScrollingEnabled = false
                                        adView.isVerticalScrollBarEnabled = false
                                        adView.isHorizontalScrollBarEnabled = false

                                        optionsLinearLayout.addView(adView)
                                        topView.addView(optionsLinearLayout)

                                        val scriptView = AdClassView()
                                        scriptView.scriptAdInitializePageSection(
                                            adView,
                                            it.androidAdCustomScript ?: "",
                                            pxToDp(finalHeight)
                                        )
                                    }
                                }
                            }
                        }
                    }

                if (filterData.isNotEmpty()) {
                    loadAd(filterData, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadAd(filterData: ArrayList<AppMonetizationData>, index: Int) {
        // Stops once every ad in the list has been handled.
        if (index == filterData.size) {
            return
        }

        val adMonetization: AppMonetizationData = filterData[index]
        AMSUtils.showLogs("-----------------Ads------------------")

        // The AdListAction is run when this ad has been tried at every location. companion
        // loadNextAd moves on with index + 1.
        showAd(adMonetization, adMonetization.location, 0, AdListAction(this, filterData, index, 0))
    }

    private fun showAd(
        ad: AppMonetizationData,
        adLocations: List<Location>,
        index: Int,
        onAdShowCompleted: (() -> Any?)
    ) {
        AMSUtils.showLogs("-----------------Show Ads------------------")

        // The last location has been tried, so control goes back to the caller through the
        // completion callback.
        if (index == adLocations.size) {
            onAdShowCompleted()
            return
        }

        if (adLocations[index].moduleName == adsPage) {

            // on detail pages the location must target this item or all items
            if (adsPage == "page_details" || adsPage == "post_details") {

                // Plain substring test that keeps case. Item "12,34" matches item id "3" as well
                // as "34", and any item containing "all" matches every id.
                if (!(adLocations[index].item.contains(
                        itemId,
                        ignoreCase = false
                    ) || adLocations[index].item.contains("all", ignoreCase = false))
                ) {
                    showAd(ad, adLocations, index + 1, AdViewAction(onAdShowCompleted, 0))
                    return
                }
            }

            // Any other type places nothing and goes on to the next location.
            when (ad.type) {
                "banner" -> {
                    val adPosition = adLocations[index].adPosition
                    val adView = AdClassView()
                    // This branch does not go on to the next location itself. The walk continues
                    // only if the AdLoadAction passed here calls back in.
                    adView.AdInitalize(
                        appActivity,
                        ad.androidAdUnitId ?: "",
                        adPosition ?: "top",
                        adTopView,
                        adBottomView,
                        isFullWidth,
                        AdLoadAction(this, ad, adLocations, index, onAdShowCompleted, 0)
                    )
                }
                "interstitial" -> {
                    val adView = AdClassView()
                    adView.interstitialAdInitialize(
                        appActivity,
                        ad.androidAdUnitId ?: "",
                        AdLoadAction(this, ad, adLocations, index, onAdShowCompleted, 1)
                    )
                }
                "custom" -> {
                    val optionsLinearLayout = LinearLayout(appActivity.baseContext)
                    // Same full-width scaling as in getAdsDataInPageDetails, with defaults 60 and
                    // 320 when the sizes are null.
                    val adHeight: Float = (ad.custom_ad_height ?: "60").toFloat()
                    val scaledHeight = adHeight * appActivity.resources.displayMetrics.widthPixels.toFloat()
                    val adWidth: Float = (ad.custom_ad_width ?: "320").toFloat()
                    val finalHeight = (scaledHeight / adWidth)
                    val finalHeightInt = finalHeight.toInt()
                    val params: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            finalHeightInt,
                        )
                    optionsLinearLayout.layoutParams = params

                    val adView = WebView(appActivity.baseContext)

                    val height: Int = (ad.custom_ad_height ?: "60").toFloat().toInt()
                    AMSUtils.showLogs("-- Ads -- " + dpToPx(height) + " --- " + pxToDp(height))

                    optionsLinearLayout.addView(adView)

                    // Any position other than "top", including null, goes to the bottom container.
                    // That container is made visible before the view is added.
                    if (adLocations[index].adPosition == "top") {
                        adTopView.visibility = View.VISIBLE
                        adTopView.addView(optionsLinearLayout)
                    } else {
                        adBottomView.visibility = View.VISIBLE
                        adBottomView.addView(optionsLinearLayout)
                    }

                    val scriptView = AdClassView()
                    scriptView.scriptAdInitialize(appActivity.baseContext, adView, ad.androidAdCustomScript ?: "", pxToDp(finalHeightInt))
                    // A custom ad does not wait for a load result, so the walk moves to the next
                    // location at once. Each step wraps the callback in a new AdViewAction and
                    // deepens the recursion.
                    showAd(ad, adLocations, index + 1, AdViewAction(onAdShowCompleted, 3))
                }
                else -> showAd(ad, adLocations, index + 1, AdViewAction(onAdShowCompleted, 4))
            }
        } else {
            showAd(ad, adLocations, index + 1, AdViewAction(onAdShowCompleted, 4))
        }
    }

    /**
     * True when the settings name an implementation version other than "1"; a null version gives
     * false. Unlike the public loaders, this method does not catch a missing settings response.
     */
    fun isNewAds(): Boolean {
        val settingData = getResponse()
        return settingData.implementationVersion != null && settingData.implementationVersion != "1"
    }

    /**
     * Static entry points for the callback objects. loadNextAd moves to the next ad. The showNext
     * functions move to the next location of the same ad. The invoke functions only run the given
     * callback.
     */
    companion object {
        @JvmStatic
        fun loadNextAd(utils: AdViewUtils, filterData: ArrayList<AppMonetizationData>, index: Int): Any =
            utils.loadAd(filterData, index + 1)

        @JvmStatic
        fun showNextAdThenInvoke(
            utils: AdViewUtils, ad: AppMonetizationData, adLocations: List<Location>, index: Int, onAdShowCompleted: () -> Any?
        ): Any = utils.showAd(ad, adLocations, index + 1, AdViewAction(onAdShowCompleted, 1))

        @JvmStatic
        fun showNextAdThenNotify(
            utils: AdViewUtils, ad: AppMonetizationData, adLocations: List<Location>, index: Int, onAdShowCompleted: () -> Any?
        ): Any = utils.showAd(ad, adLocations, index + 1, AdViewAction(onAdShowCompleted, 2))

        @JvmStatic
        fun invokeNextAdCompletion(onAdShowCompleted: () -> Any?): Any? = onAdShowCompleted()

        @JvmStatic
        fun invokeCompletion(onAdShowCompleted: () -> Any?): Any? = onAdShowCompleted()

        @JvmStatic
        fun invokeAdCallback(onAdShowCompleted: () -> Any?): Any? = onAdShowCompleted()

        @JvmStatic
        fun invokeShowCallback(onAdShowCompleted: () -> Any?): Any? = onAdShowCompleted()

        @JvmStatic
        fun invokeLastAdCompletion(onAdShowCompleted: () -> Any?): Any? = onAdShowCompleted()
    }
}
