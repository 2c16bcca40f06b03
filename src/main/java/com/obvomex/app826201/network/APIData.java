/*
 * The one shared instance keeps the settings, sort order and display flags in memory. Every other
 * value goes through read and write, which convert it to and from JSON with one Gson under fixed
 * preference keys. read gives null for a missing, "0" or unparsable entry instead of throwing, and
 * write with null deletes the key. The settings and the language flag are cached lazily, and
 * removeSettingsData clears both caches together. getAPIPageIconUrl only gives a full URL after
 * setImageResources has set the base.
 */
package com.obvomex.app826201.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvomex.app826201.MainApplication;
import com.obvomex.app826201.base.utils.CMSSharePreferences;
import com.obvomex.app826201.network.response.LoginResponse;
import com.obvomex.app826201.network.response.settingsResponse.AppMonetizationData;
import com.obvomex.app826201.network.response.settingsResponse.LanguageSupportFeature;
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse;
import com.obvomex.app826201.network.response.settingsResponse.SubscriptionAddOns;
import com.obvomex.baselibrary.model.AMSCartProductItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's data held between screens. The settings, login data, bookmarks waiting to be sent,
 * ads, cart and recent searches are kept as JSON in the CMS preferences; the master token in the
 * application's encrypted preferences.
 */
public class APIData {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static final APIData instance = new APIData();

    public static APIData getInstance() {
        return instance;
    }

    public enum SORTING { FEATURE, ASC, DESC }

    public SORTING postSorting = SORTING.FEATURE;
    /** In-memory copy of the settings; null until read from the preferences. */
    public SettingsResponse settingsData;
    /** Cached result of isLanguageEnabled; null forces it to be worked out again. */
    public Boolean languageEnabled;

    private final Gson gson = new Gson();
    /**
     * Starts empty, so before setImageResources runs, getAPIPageIconUrl returns just the name.
     */
    private String iconBaseUrl = "";
    /**
     * Both flags start at 0 and live only in memory; nothing in this class writes them to
     * preferences.
     */
    private int showPublishDateListing;
    private int showAuthor;

    public SettingsResponse getSettingsData(Context context) {
        // If the preferences hold nothing usable, settingsData stays null and the next call reads
        // the preferences again.
        if (settingsData == null) {
            settingsData = read(context, "settingsData", SettingsResponse.class);
        }
        return settingsData;
    }

    public void setSettingsData(SettingsResponse settings) {
        settingsData = settings;
    }

    public void removeSettingsData(Context context) {
        CMSSharePreferences.INSTANCE.remove(context, "settingsData");
        settingsData = null;
        // Resetting the cached flag makes the next isLanguageEnabled call work it out again from
        // whatever settings come next.
        languageEnabled = null;
    }

    /** True when the settings enable the language add-on. */
    public boolean isLanguageEnabled(Context context) {
        if (languageEnabled == null) {
            SettingsResponse settings = getSettingsData(context);
            // Returns false without caching, so a later call retries once settings exist.
            if (settings == null) return false;
            SubscriptionAddOns addOns = settings.getBilling() == null ? null : settings.getBilling().getSubscription_add_ons();
            LanguageSupportFeature feature = addOns == null ? null : addOns.getLanguage_support_feature();
            // A missing billing, add-ons or feature object, or a null status, all give false. For
            // example, status 1 gives true and status 0 gives false.
            languageEnabled = feature != null && feature.getStatus() != null && feature.getStatus() == 1;
        }
        return languageEnabled;
    }

    /** Custom icons live under "<aws_url>/<user_id>/<app_id>/icons/". */
    public void setImageResources(SettingsResponse settings) {
        if (settings == null) return;
        // With aws_url "S", user_id 5 and app_id 9 the base is "S/5/9/icons/". A null part is
        // concatenated as the text "null".
        iconBaseUrl = settings.getAws_url() + "/" + settings.getUser_id() + "/" + settings.getApp_id() + "/icons/";
    }

    public String getAPIPageIconUrl(String name) {
        // A null name yields the base alone.
        return iconBaseUrl + (name == null ? "" : name);
    }

    public int getShowPublishDateListing() {
        return showPublishDateListing;
    }

    public void setShowPublishDateListing(int value) {
        showPublishDateListing = value;
    }

    public int getShowAuthor() {
        return showAuthor;
    }

    public void setShowAuthor(int value) {
        showAuthor = value;
    }

    public LoginResponse getLoginData(Context context) {
        return read(context, "loginData", LoginResponse.class);
    }

    /** Stores the signed-in customer's token; null signs out. */
    public void saveLoginData(Context context, LoginResponse loginData) {
        write(context, "loginData", loginData);
    }

    public String getMasterToken(Context context) {
        String token = securePrefs(context).getString("masterToken", "");
        // Callers always get a non-null string, which is empty when no token is stored.
        return token == null ? "" : token;
    }

    public void saveMasterToken(Context context, String token) {
        // apply commits in the background, so the call returns before the write reaches storage.
        securePrefs(context).edit().putString("masterToken", token).apply();
    }

    /** Post id to true (add waiting to be sent) or false (removal waiting to be sent). */
    public HashMap<String, Boolean> getBookmarkList(Context context) {
        return read(context, "bookmarkList", new TypeToken<HashMap<String, Boolean>>() {}.getType());
    }

    public void saveBookmarkList(HashMap<String, Boolean> bookmarks, Context context) {
        write(context, "bookmarkList", bookmarks);
    }

    public List<AppMonetizationData> getAdvertisementsData(Context context) {
        return read(context, "advertisementsData", new TypeToken<ArrayList<AppMonetizationData>>() {}.getType());
    }

    public void setAdvertisementsData(Context context, List<AppMonetizationData> ads) {
        write(context, "advertisementsData", ads);
    }

    public ArrayList<AMSCartProductItem> getCartProducts(Context context) {
        ArrayList<AMSCartProductItem> products = read(context, "cartProducts", new TypeToken<ArrayList<AMSCartProductItem>>() {}.getType());
        // Never null: a missing or unparsable cart gives an empty list.
        return products == null ? new ArrayList<>() : products;
    }

    /** Adds the product unless the same one is in the cart already. */
    public void addCartProduct(Context context, AMSCartProductItem product) {
        ArrayList<AMSCartProductItem> products = getCartProducts(context);
        // The duplicate check relies on AMSCartProductItem's equals. When the product is already
        // present, nothing is written.
        if (!products.contains(product)) {
            products.add(product);
            write(context, "cartProducts", products);
        }
    }

    public void removeCartProduct(Context context, int productId) {
        ArrayList<AMSCartProductItem> products = getCartProducts(context);
        // Removes every item with that id, and rewrites the list even when none matched.
        products.removeIf(product -> product.getId() == productId);
        write(context, "cartProducts", products);
    }

    public ArrayList<String> getPostSearchData(Context context) {
        return read(context, "postSearchData", STRINGS);
    }

    public void storePostSearchData(Context context, ArrayList<String> searches) {
        write(context, "postSearchData", searches);
    }

    public ArrayList<String> getTagsSearchData(Context context) {
        return read(context, "tagsSearchData", STRINGS);
    }

    public void storeTagsSearchData(Context context, ArrayList<String> searches) {
        write(context, "tagsSearchData", searches);
    }

    public ArrayList<String> getCategorySearchData(Context context) {
        return read(context, "categorySearchData", STRINGS);
    }

    public void storeCategorySearchData(Context context, ArrayList<String> searches) {
        write(context, "categorySearchData", searches);
    }

    /**
     * One type token shared by the three recent-search lists.
     */
    private static final Type STRINGS = new TypeToken<ArrayList<String>>() {}.getType();

    private SharedPreferences securePrefs(Context context) {
        // The cast requires the application object to be MainApplication; otherwise it throws
        // ClassCastException.
        return ((MainApplication) context.getApplicationContext()).getEncryptedSharedPrefs();
    }

    private <T> T read(Context context, String key, Type type) {
        String json = CMSSharePreferences.INSTANCE.getStringSharedPreferences(key, context);
        // An empty value and "0" are both treated as nothing stored.
        if (json.isEmpty() || json.equals("0")) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private void write(Context context, String key, Object value) {
        // Removing the key, rather than storing "null", makes a later read return null.
        if (value == null) {
            CMSSharePreferences.INSTANCE.remove(context, key);
        } else {
            CMSSharePreferences.INSTANCE.saveStringSharedPreferences(gson.toJson(value), key, context);
        }
    }
}
