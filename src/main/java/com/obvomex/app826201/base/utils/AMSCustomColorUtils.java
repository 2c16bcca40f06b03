package com.obvomex.app826201.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatDelegate;

import com.obvomex.app826201.network.API;
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuStyle;
import com.obvomex.app826201.network.response.settingsResponse.ColorAppData;
import com.obvomex.app826201.network.response.settingsResponse.ColorItem;
import com.obvomex.app826201.network.response.settingsResponse.ColorObject;
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse;
import com.obvomex.baselibrary.model.AMSColorItem;
import com.obvomex.baselibrary.model.AMSColorModel;
import com.obvomex.baselibrary.utils.AMSColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's colour state: the colour mode (stored under API.THEME), the theme colours taken from
 * the settings, layout direction, system bar heights and the offline-mode choice (API.OFFLINE_MODE).
 */
public final class AMSCustomColorUtils {
    public static int statusHeight = 0;
    public static int navigationHeight = 0;
    public static boolean isFirstLaunch = true;
    public static AMSColorUtils.ColorMode colorMode = AMSColorUtils.ColorMode.LIGHT;
    public static AMSColorModel titleBarColor = getCustomColorString("#FFFFFF", "1");

    private static boolean rtl = false;
    private static boolean appLaunched = false;
    private static boolean offlineMode = false;
    private static String bottomBarNormalTextColor = "#757575";
    private static String bottomBarSelectedTextColor = "#3064F9";
    private static String bottomBarNormalIconColor = "#757575";
    private static String bottomBarSelectedIconColor = "#3064F9";
    private static String bottomBarBorderColor = "#E0E0E0";
    private static Float bottomBarBorderAlpha = 1f;
    private static AMSColorModel bottomBarBackgroundColor = getCustomColorString("#FFFFFF", "1");

    private AMSCustomColorUtils() {
    }

    public static int getNavHeight() {
        return navigationHeight;
    }

    public static void setStatusHeight(int height) {
        statusHeight = height;
    }

    public static void setFirstLaunch(boolean value) {
        isFirstLaunch = value;
    }

    public static void setApplaunched(boolean value) {
        appLaunched = value;
    }

    public static boolean isApplaunched() {
        return appLaunched;
    }

    public static boolean isRTL() {
        return rtl;
    }

    public static void updateLanguage(boolean isRtl) {
        rtl = isRtl;
    }

    /** The mode in effect: DEFAULT is resolved to LIGHT or DARK from the system setting. */
    public static AMSColorUtils.ColorMode getColorMode() {
        return colorMode;
    }

    /** The mode the user chose, DEFAULT when none is stored. */
    public static AMSColorUtils.ColorMode getSavedColorMode(Context context) {
        String saved = CMSSharePreferences.INSTANCE.getStringSharedPreferences(API.THEME, context);
        for (AMSColorUtils.ColorMode mode : AMSColorUtils.ColorMode.values()) {
            if (mode.getStatusString().equals(saved)) return mode;
        }
        return AMSColorUtils.ColorMode.DEFAULT;
    }

    public static void updateColorMode(AMSColorUtils.ColorMode mode, Context context) {
        CMSSharePreferences.INSTANCE.saveStringSharedPreferences(mode.getStatusString(), API.THEME, context);
        colorMode = resolve(mode);
        applyNightMode(mode);
    }

    /** The library's screens follow AppCompat's night mode. */
    private static void applyNightMode(AMSColorUtils.ColorMode mode) {
        AppCompatDelegate.setDefaultNightMode(mode == AMSColorUtils.ColorMode.DARK ? AppCompatDelegate.MODE_NIGHT_YES
                : mode == AMSColorUtils.ColorMode.LIGHT ? AppCompatDelegate.MODE_NIGHT_NO
                : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static AMSColorUtils.ColorMode resolve(AMSColorUtils.ColorMode mode) {
        if (mode != AMSColorUtils.ColorMode.DEFAULT) return mode;
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? AMSColorUtils.ColorMode.DARK : AMSColorUtils.ColorMode.LIGHT;
    }

    /**
     * Applies the stored colour mode and takes the bottom bar colours from the settings' bottom
     * menu style; dark mode keeps its own palette.
     */
    public static void updateColorTheme(SettingsResponse settings, Context context) {
        AMSColorUtils.ColorMode saved = getSavedColorMode(context);
        colorMode = resolve(saved);
        applyNightMode(saved);
        boolean dark = colorMode == AMSColorUtils.ColorMode.DARK;
        String surface = dark ? "#1E1E1E" : "#FFFFFF";
        titleBarColor = getCustomColorString(surface, "1");
        bottomBarBackgroundColor = getCustomColorString(surface, "1");
        bottomBarNormalTextColor = bottomBarNormalIconColor = dark ? "#B3B3B3" : "#757575";
        bottomBarSelectedTextColor = bottomBarSelectedIconColor = dark ? "#8AA8FF" : "#3064F9";
        bottomBarBorderColor = dark ? "#333333" : "#E0E0E0";
        bottomBarBorderAlpha = 1f;
        BottomMenuStyle style = settings == null || settings.getAppearance() == null
                || settings.getAppearance().getBottom_menu() == null
                ? null : settings.getAppearance().getBottom_menu().getBottom_menu_style();
        if (style == null || dark) return;
        bottomBarNormalTextColor = hex(style.getBottom_menu_text_color_object(), bottomBarNormalTextColor);
        bottomBarSelectedTextColor = hex(style.getBottom_menu_selected_text_color_object(), bottomBarSelectedTextColor);
        bottomBarNormalIconColor = hex(style.getBottom_menu_icon_color_object(), bottomBarNormalIconColor);
        bottomBarSelectedIconColor = hex(style.getBottom_menu_selected_icon_color_object(), bottomBarSelectedIconColor);
        ColorItem border = first(style.getBottom_menu_border_color_object());
        if (border != null && border.getHex() != null) {
            bottomBarBorderColor = border.getHex();
            bottomBarBorderAlpha = border.getAlpha() == null ? 1f : border.getAlpha();
        }
        if (first(style.getBottom_menu_bg_color_object()) != null) {
            bottomBarBackgroundColor = getCustomBackgroundColor(style.getBottom_menu_bg_color_object().getApp_data());
        }
    }

    private static ColorItem first(ColorObject object) {
        if (object == null || object.getApp_data() == null) return null;
        List<ColorItem> colors = object.getApp_data().getColors();
        return colors == null || colors.isEmpty() ? null : colors.get(0);
    }

    private static String hex(ColorObject object, String fallback) {
        ColorItem item = first(object);
        return item == null || item.getHex() == null ? fallback : item.getHex();
    }

    public static String getBottomBarNormalTextColor() {
        return bottomBarNormalTextColor;
    }

    public static String getBottomBarSelectedTextColor() {
        return bottomBarSelectedTextColor;
    }

    public static String getBottomBarNormalIconColor() {
        return bottomBarNormalIconColor;
    }

    public static String getBottomBarSelectedIconColor() {
        return bottomBarSelectedIconColor;
    }

    public static String getBottomBarBorderColor() {
        return bottomBarBorderColor;
    }

    public static Float getBottomBarBorderAlpha() {
        return bottomBarBorderAlpha;
    }

    public static AMSColorModel getBottomBarBackgroundColor() {
        return bottomBarBackgroundColor;
    }

    /** One solid colour, for example ("#3064F9", "0.8"); an alpha that is not a number counts as 1. */
    public static AMSColorModel getCustomColorString(String hex, String alpha) {
        AMSColorItem item = new AMSColorItem();
        item.setHex(hex);
        float value;
        try {
            value = Float.parseFloat(alpha);
        } catch (Exception e) {
            value = 1f;
        }
        item.setAlpha(value);
        List<AMSColorItem> list = new ArrayList<>();
        list.add(item);
        AMSColorModel model = new AMSColorModel();
        model.setColorList(list);
        return model;
    }

    /** The colours of a settings colour object, in order; none when it is missing. */
    public static AMSColorModel getCustomBackgroundColor(ColorAppData appData) {
        List<AMSColorItem> list = new ArrayList<>();
        if (appData != null && appData.getColors() != null) {
            for (ColorItem color : appData.getColors()) {
                AMSColorItem item = new AMSColorItem();
                item.setHex(color.getHex());
                item.setAlpha(color.getAlpha() == null ? 1f : color.getAlpha());
                list.add(item);
            }
        }
        AMSColorModel model = new AMSColorModel();
        model.setColorList(list);
        return model;
    }

    /** True when the colour's first entry is dark, so the status bar needs light icons. */
    public static boolean getStatusColor(AMSColorModel model) {
        if (model == null || model.getColorList() == null || model.getColorList().isEmpty()) return false;
        try {
            int color = Color.parseColor(model.getColorList().get(0).getHex());
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            return luminance < 0.5;
        } catch (Exception e) {
            return false;
        }
    }

    /** The stored offline-mode choice; on until the user turns it off. */
    public static boolean isOfflineModeEnabled(Context context) {
        offlineMode = !"false".equals(CMSSharePreferences.INSTANCE.getStringSharedPreferences(API.OFFLINE_MODE, context));
        return offlineMode;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static void saveOfflineModeSelection(boolean enabled, Context context) {
        offlineMode = enabled;
        CMSSharePreferences.INSTANCE.saveStringSharedPreferences(String.valueOf(enabled), API.OFFLINE_MODE, context);
    }
}
