/*
 * Describes the subscription add-ons in the settings: chat support providers and their
 * floating-icon and settings-link options, connected multisite stores, consent-form and language
 * switches, and an IAP block of product linkings with prompt texts, images and colours. Objects
 * nest from Billing down to per-module data, and every field is nullable or defaulted, so any
 * level may be absent. resolveIapImageUrl turns an IAP image object or a legacy string into a URL,
 * using the asset host and ids from SettingsResponse.
 */
package com.obvomex.app826201.network.response.settingsResponse

data class Billing(@JvmField val subscription_add_ons: SubscriptionAddOns? = null) {
    fun getSubscription_add_ons() = subscription_add_ons
}

data class SubscriptionAddOns(
    @JvmField val customer_support_modules: CustomerSupportModules? = null,
    @JvmField val multisite_support_feature: MultisiteSupportFeature? = null,
    val consent_form_feature: ConsentFormFeature? = null,
    val language_support_feature: LanguageSupportFeature? = null,
    val iap: Iap? = null,
) {
    fun getCustomer_support_modules() = customer_support_modules
    fun getMultisite_support_feature() = multisite_support_feature
}

/**
 * status is an Int, not a Boolean; data holds one entry per chat provider.
 */
data class CustomerSupportModules(
    @JvmField val status: Int? = null,
    @JvmField val chatSetting: ChatSetting? = null,
    @JvmField val data: List<CustomerSupportModule>? = null,
) {
    fun getStatus() = status
    fun getChatSetting() = chatSetting
    fun getData() = data
}

data class ChatSetting(
    val showFloatingChatIcon: Int? = null,
    val floatingChatIconName: String? = null,
    val floatingChatIconBgColorObject: ColorObject? = null,
    val floatingChatIconColorObject: ColorObject? = null,
    val floatingChatIconType: String? = null,
    @JvmField val showChatLinkInSettings: Int? = null,
    @JvmField val chatLinkTextInSettings: String? = null,
) {
    fun getShowChatLinkInSettings() = showChatLinkInSettings
    fun getChatLinkTextInSettings() = chatLinkTextInSettings
}

/** One chat provider; [module] is one of the API chat module names. */
data class CustomerSupportModule(
    val module: String? = null,
    @JvmField val module_status: Int? = null,
    val module_data: ModuleData? = null,
) {
    fun getModule_status() = module_status
}

/**
 * One shape for every provider's data (script, URL, licence id, account key, Android app id and
 * key), each optional.
 */
data class ModuleData(
    val show_chat_on_all_screen: Int? = null,
    val module_script: String? = null,
    val module_url: String? = null,
    val module_licence_id: String? = null,
    val module_account_key: String? = null,
    val android_app_id: String? = null,
    val android_api_key: String? = null,
)

data class MultisiteSupportFeature(
    @JvmField val status: Int? = null,
    @JvmField val data: MultisiteData? = null,
) {
    fun getStatus() = status
    fun getData() = data
}

data class MultisiteData(
    @JvmField val multisite_connected_stores: List<MultisiteConnectedStores>? = null,
) {
    fun getMultisite_connected_stores() = multisite_connected_stores
}

data class MultisiteConnectedStores(
    val client_id: String? = null,
    val secret: String? = null,
    val app_name: String? = null,
    val country_iso: String? = null,
    val is_parent: Int? = null,
    val showOnEveryLaunch: Int? = null,
    val showOnFirstLaunch: Int? = null,
)

data class ConsentFormFeature(val status: Int? = null, val data: ConsentFormData? = null)

data class ConsentFormData(val form_bool: Int? = null)

data class LanguageSupportFeature(val status: Int? = null)

/**
 * Both parts are optional; a missing or empty iap_linkings makes
 * PremiumAccessHelper.isIapConfigured return false.
 */
data class Iap(
    val iap_settings: IapSettings? = null,
    val iap_linkings: List<IapLinking>? = null,
)

data class IapLinking(
    val product_id: String? = null,
    val iap_product_id: String? = null,
    val module_type: String? = null,
    val select_all: Boolean? = null,
    val module_value: String? = null,
    val module_identification_object: ModuleIdentification? = null,
    val included_module_id_array: List<String>? = null,
)

data class ModuleIdentification(val item_type: String? = null)

/**
 * Each image exists twice, as a legacy string (background_image, icon) and as an IapImageObject;
 * pass both to resolveIapImageUrl, which prefers the object.
 */
data class IapSettings(
    val heading: String? = null,
    val description: String? = null,
    val confirmation_button_text: String? = null,
    val cancel_button_text: String? = null,
    val background_image: String? = null,
    val backgroundImageObject: IapImageObject? = null,
    val icon: String? = null,
    val iconObject: IapImageObject? = null,
    val primary_text_color_object: ColorObject? = null,
    val secondary_text_color_object: ColorObject? = null,
    val button_background_color_object: ColorObject? = null,
    val button_text_color_object: ColorObject? = null,
)

/** An uploaded image: a full [image_url], or an [image_name] stored under the app's folder. */
data class IapImageObject(
    val image_url: String? = null,
    val image_name: String? = null,
    val is_black: Int? = null,
)

/**
 * The object's full URL, else its name, else [legacyValue]; a name is resolved under the app's
 * "icons" or "images" folder on the asset host.
 */
fun resolveIapImageUrl(
    settings: SettingsResponse,
    imageObject: IapImageObject?,
    legacyValue: String?,
    isIcon: Boolean,
): String? {
    // The order of preference is image_url, then image_name, then legacyValue, and blank strings
    // fall through. Example: image_url "" and image_name "gold.png" give "gold.png". legacyValue
    // is taken as it is, even when blank.
    val value = imageObject?.image_url?.takeIf { it.isNotBlank() }
        ?: imageObject?.image_name?.takeIf { it.isNotBlank() }
        ?: legacyValue
    // Null, blank and absolute http(s) values come back unchanged, so a full URL is never
    // prefixed.
    if (value.isNullOrBlank() || value.startsWith("http://") || value.startsWith("https://")) return value
    val folder = if (isIcon) "icons" else "images"
    // Example: the name "gold.png" with isIcon false becomes
    // aws_url/user_id/app_id/images/gold.png; with isIcon true the folder is icons.
    return "${settings.aws_url}/${settings.user_id}/${settings.app_id}/$folder/$value"
}
