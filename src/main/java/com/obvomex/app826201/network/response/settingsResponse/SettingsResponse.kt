/*
 * Gives a typed shape to the app's settings document: the asset host and ids, the appearance
 * menus, general options with the login settings, billing, ad data and ad settings, Android
 * permission switches, and web-view and post-listing options. The nested types are small nullable
 * holders, and colours everywhere share ColorObject, a list of hex and alpha entries. Most
 * switches arrive as Int rather than Boolean. Nothing here validates or computes; readers such as
 * resolveIapImageUrl take aws_url, user_id and app_id straight from it.
 */
package com.obvomex.app826201.network.response.settingsResponse

/**
 * The app's settings document. JSON keys are the property names. Members that callers also reach
 * through Java-style getters are fields with an explicit getter.
 */
data class SettingsResponse(
    @JvmField val _id: String? = null,
    val user_id: String? = null,
    val app_id: String? = null,
    val aws_url: String? = null,
    val aws_directory: AwsDirectory? = null,
    val implementationVersion: String? = null,
    val appearance: Appearance? = null,
    @JvmField val general1: General1? = null,
    @JvmField val billing: Billing? = null,
    val appMonetizationData: List<AppMonetizationData>? = null,
    val appMonetizationSettings: AppMonetizationSettings? = null,
    val androidPermissions: AndroidPermissions? = null,
    val web_view_settings: WebViewSettings? = null,
    val post_settings: PostSettings? = null,
) {
    fun get_id() = _id
    fun getGeneral1() = general1
    fun getBilling() = billing
}

/**
 * AwsIcons keeps four optional strings, named light, bold, regular and flaticon.
 */
data class AwsDirectory(val icons: AwsIcons? = null)

data class AwsIcons(
    val light: String? = null,
    val bold: String? = null,
    val regular: String? = null,
    val flaticon: String? = null,
)

data class AppMonetizationSettings(val fitBannerAdInFullScreen: Int? = null)

/**
 * Each permission switch is an Int. isEnableForgroundLocationPermission must keep that exact
 * spelling, because the property name is the JSON key.
 */
data class AndroidPermissions(
    val isEnableCameraPermission: Int? = null,
    val isEnableMicrophonePermission: Int? = null,
    val isEnableContactsPermission: Int? = null,
    val isEnableForgroundLocationPermission: Int? = null,
    val isEnableBackgroundLocationPermission: Int? = null,
    val isEnablePhotoPermission: Int? = null,
    val isEnableVideoPermission: Int? = null,
)

/**
 * show_app_header_bool is a String despite its suffix, so compare text, not a Boolean.
 */
data class WebViewSettings(
    val background_color: ColorObject? = null,
    val show_app_header_bool: String? = null,
)

data class PostSettings(val showPublishDateListing: Int? = null, val showAuthor: Int? = null)

/**
 * This is a colour chain: ColorObject.app_data.colors is a list of ColorItem, each a hex string
 * with a Float alpha. Any link may be null or empty, so readers need a fallback colour.
 */
data class ColorObject(val app_data: ColorAppData? = null)

data class ColorAppData(val colors: List<ColorItem>? = null)

data class ColorItem(val hex: String? = null, val alpha: Float? = null)

/**
 * The language, update, exit-prompt, offline-mode and screenshot switches are all Int values, and
 * the fonts are plain strings.
 */
data class General1(
    val default_language: String? = null,
    val enable_auto_translate: Int? = null,
    @JvmField val enable_language_selection: Int? = null,
    val force_app_to_update_latest_version: Int? = null,
    val enable_prompt_on_exit: Int? = null,
    @JvmField val enable_offline_mode: Int? = null,
    @JvmField val website_terms_conditions_page_url: String? = null,
    @JvmField val login_settings: LoginSettings? = null,
    val disable_screenshot: Int? = null,
    val heading_font: String? = null,
    val paragraph_font: String? = null,
) {
    fun getEnable_language_selection() = enable_language_selection
    fun getEnable_offline_mode() = enable_offline_mode
    fun getWebsite_terms_conditions_page_url() = website_terms_conditions_page_url
    fun getLogin_settings() = login_settings
}

data class LoginSettings(
    @JvmField val disable_login_signup_module: Int? = null,
    val guest_browsing_allowed_bool: Int? = null,
    val is_login_first_screen: Int? = null,
) {
    fun getDisable_login_signup_module() = disable_login_signup_module
}

/**
 * Both menus are optional; a BottomMenu in turn defaults to no items and an all-null style rather
 * than to nulls.
 */
data class Appearance(val bottom_menu: BottomMenu? = null, val side_menu: SideMenu? = null)

data class BottomMenu(
    val enable_bottom_menu: Int? = null,
    val bottom_menu_items: List<BottomMenuItem> = emptyList(),
    val bottom_menu_style: BottomMenuStyle = BottomMenuStyle(),
)

/**
 * Every style field is nullable; the grid-view options sit beside the bar options, with all
 * colours as ColorObject.
 */
data class BottomMenuStyle(
    val bottom_menu_icon_colour_type_for_menu: String? = null,
    val bottom_menu_icon_for_menu: String? = null,
    val bottom_menu_text_for_menu: String? = null,
    val bottom_menu_show_text: Int? = null,
    val bottom_menu_show_icon: Int? = null,
    val enable_haptic_on_touch: Int? = null,
    val bottom_menu_show_grid_view: Int? = null,
    val bottom_menu_grid_view_show_icon: Int? = null,
    val bottom_menu_grid_view_show_text: Int? = null,
    val bottom_menu_grid_view_column: Int? = null,
    val bottom_menu_grid_view_tile_shape: String? = null,
    val bottom_menu_grid_view_icon_text_color_object: ColorObject? = null,
    val bottom_menu_grid_view_icon_color_object: ColorObject? = null,
    val bottom_menu_grid_view_tile_background_color_object: ColorObject? = null,
    val bottom_menu_grid_view_tile_border_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_icon_text_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_icon_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_tile_background_color_object: ColorObject? = null,
    val bottom_menu_grid_view_selected_tile_border_color_object: ColorObject? = null,
    val bottom_menu_grid_view_bg_color_object: ColorObject? = null,
    val bottom_menu_grid_page_bg_color_object: ColorObject? = null,
    val bottom_menu_bg_color_object: ColorObject? = null,
    val bottom_menu_text_color_object: ColorObject? = null,
    val bottom_menu_selected_text_color_object: ColorObject? = null,
    val bottom_menu_icon_color_object: ColorObject? = null,
    val bottom_menu_selected_icon_color_object: ColorObject? = null,
    val bottom_menu_border_color_object: ColorObject? = null,
)

/** Side menu: its items, the social links under them and the item opened at start, if any. */
data class SideMenu(
    val enable_menu: Int? = null,
    val default_menu: CustomProMenus? = null,
    val menu_items: List<BottomMenuItem>? = null,
    val social_menu: List<SocialMenu>? = null,
)

data class SocialMenu(
    val item_name: String? = null,
    val item_icon: String? = null,
    val web_view_url: String? = null,
    val item_position: Int? = null,
)

/**
 * Unlike BottomMenuItem, the id, URL and type here default to empty strings rather than null;
 * open_in_external_browser is the only Boolean.
 */
data class CustomProMenus(
    val individual_selected_item_id: String = "",
    val web_view_url: String = "",
    val item_name: String? = null,
    val item_position: Int? = null,
    val item_type: String = "",
    val open_in_external_browser: Boolean? = null,
    val iap_product_id: String? = null,
    val slug: String? = null,
    val rest_base: String? = null,
    val post_type: String? = null,
)

/**
 * individual_selected_item_id and invidual_selected_item_id are separate JSON keys, each nullable.
 * item_position and position are also separate Int fields. These two, is_default and status all
 * default to 0.
 */
data class BottomMenuItem(
    val individual_selected_item_id: String? = null,
    val invidual_selected_item_id: String? = null,
    val id: String? = null,
    val item_icon: String? = null,
    val is_default: Int = 0,
    val item_link: String? = null,
    val item_icon_type: String? = null,
    val item_icon_flaticon_color: String? = null,
    val item_icon_newtype: String? = null,
    val item_name: String = "",
    val item_position: Int = 0,
    val position: Int = 0,
    val original_item_name: String = "",
    val item_type: String = "",
    val status: Int = 0,
    val parent_id: String? = null,
    val web_view_url: String? = null,
    val item_desc: String? = null,
    val open_in_external_browser: Boolean? = null,
    val iap_product_id: String? = null,
    val slug: String? = null,
    val rest_base: String? = null,
    val post_type: String? = null,
)
