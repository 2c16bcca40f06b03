package com.obvomex.app826201.network;

import com.obvomex.app826201.BuildConfig;

import java.util.Locale;

/**
 * Build settings, request keys and the tokens of the running session. The server's base URL is
 * the system property "app.baseUrl" when set (tests and local runs point it at their server), else
 * this build's production URL. The demo and Appetize builds are the system properties "app.demo"
 * and "app.appetize", off unless set to true.
 */
public class API {

    public static final String PRODUCTION_URL = "https://api.app826201.example.com/";

    // Demo and Appetize builds are off in this build; a run turns them on with its system
    // properties, a test may set them.
    public static boolean IS_DEMO = Boolean.getBoolean("app.demo");
    public static boolean APPETIZE_BUILD = Boolean.getBoolean("app.appetize");

    public static String AMS_ENVIRONMENT = getBaseUrl();
    public static final String APP_CODE_VERSION = BuildConfig.VERSION_NAME;
    public static String UDID = "";

    public static String AMS_CLIENT_ID = "app826201-android";
    public static String AMS_CLIENT_SECRET = "app826201-android-secret";
    public static String amsMasterToken = "";
    public static String AMSAdminToken = "";
    public static String AMSAdminTokenType = "Bearer";

    public static int isPushNotificationEnable = 1;
    public static boolean pushNotificationActivated = false;
    public static final String ONESIGNAL_APP_ID = "";
    public static final String PUSHER_APP_KEY = "";
    public static final String PUSHER_CLUSTER = "mt1";
    public static final String appProductType = "";
    public static String languageAPI = "";

    // Preference and intent keys
    public static final String LANG = "lang";
    public static final String DEFAULT_LANG = "default_lang";
    public static final String THEME = "theme";
    public static final String OFFLINE_MODE = "offline_mode";

    // Bundle keys
    public static final String FROM_POST = "fromPost";
    public static final String CATEGORY_ID = "category_id";
    public static final String TAG_ID = "tag_id";
    public static final String PAGE_ID = "page_id";
    public static final String POST_ID = "post_id";
    public static final String ALL_POSTS = "all_posts";
    public static final String POST_TITLE = "post_title";
    public static final String FROM_BOTTOM = "from_bottom";
    public static final String FROM_SEARCH = "from_search";
    public static final String FROM_TAGS = "from_tags";
    public static final String FROM_CATEGORY = "from_category";
    public static final String SEARCH_VALUE = "search_value";
    public static final String FROM_SPLASH = "from_splash";
    public static final String FROM_START = "from_start";
    public static final String SORTING = "sorting";

    // Chat modules, as the settings' customer_support_modules name them
    public static final String INTERCOM_CHAT = "intercom_chat";
    public static final String CUSTOM_SCRIPT = "custom_script";
    public static final String TAWK_TO = "tawk_to";
    public static final String CUSTOM_URL = "custom_url";
    public static final String LIVE_CHAT = "live_chat";
    public static final String ZENDESK_CHAT = "zendesk_chat";

    public static String getBaseUrl() {
        return System.getProperty("app.baseUrl", PRODUCTION_URL);
    }

    public static void setAMS_CLIENT_ID(String clientId) {
        AMS_CLIENT_ID = clientId;
    }

    public static void setAMS_CLIENT_SECRET(String clientSecret) {
        AMS_CLIENT_SECRET = clientSecret;
    }

    public static void setAmsMasterToken(String token) {
        amsMasterToken = token;
    }

    public static int isPushNotificationEnable() {
        return isPushNotificationEnable;
    }

    public static Boolean isOneSignalEnable() {
        return !ONESIGNAL_APP_ID.isEmpty();
    }

    public static String getOneSignalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static void setLanguageAPI(String languageName) {
        languageAPI = languageName;
    }
}
