/*
 * Holds process-wide app state in static fields and offers small helpers for logging, connectivity
 * checks and date formatting. Each field is shared by every caller for the life of the process and
 * starts from its initial value again only when the process restarts. A public field and its
 * getter or setter read and write the same storage, so a change through either path is seen by the
 * other.
 */
package com.obvomex.app826201.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.obvomex.app826201.network.models.NotificationHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide state and helpers. Kotlin callers use the public fields as properties and the static
 * methods as calls.
 */
public final class AMSUtils {
    /**
     * The one-argument showLogs and showException both log under this tag, so filtering logcat by
     * it groups their output.
     */
    private static final String TAG = "AMS";

    public static boolean firstDefault = true;
    public static boolean isFromNotification = false;
    public static String offlineText = "";

    private static NotificationHandler notificationData;
    private static String amsFlatIconUrl = "";
    private static String awsLightUrl = "";
    private static String awsBoldUrl = "";
    private static String awsRegularUrl = "";
    private static boolean fromMultiSite = false;
    private static String url = "";

    private AMSUtils() {
    }

    public static void showLogs(String message) {
        Log.d(TAG, message);
    }

    public static void showLogs(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showException(Exception e) {
        // String.valueOf turns a missing message into the text "null" rather than passing null to
        // Log.e; the stack trace still comes from the exception itself.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static boolean checkForInternet(Context context) {
        // getSystemService can return null for this service, and the next line guards that case.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // True only when the active network carries Wi-Fi, cellular or Ethernet; no active
        // network, or one with none of these transports, gives false. It reports that such a
        // network is up, not that any server answers.
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    public static boolean isFirstDefault() {
        return firstDefault;
    }

    public static void setFirstDefault(boolean value) {
        firstDefault = value;
    }

    public static NotificationHandler getNotificationData() {
        return notificationData;
    }

    public static void setNotificationData(NotificationHandler value) {
        notificationData = value;
    }

    public static String getAMSFlatIconUrl() {
        return amsFlatIconUrl;
    }

    public static void setAMSFlatIconUrl(String value) {
        amsFlatIconUrl = value;
    }

    public static void setAWSLightUrl(String value) {
        awsLightUrl = value;
    }

    public static void setAWSBoldUrl(String value) {
        awsBoldUrl = value;
    }

    public static void setAWSRegularUrl(String value) {
        awsRegularUrl = value;
    }

    public static boolean isFromMultiSite() {
        return fromMultiSite;
    }

    public static void setFromMultiSite(boolean value) {
        fromMultiSite = value;
    }

    public static void setUrl(String value) {
        url = value;
    }

    /**
     * Turns a server date such as "2024-05-01T10:00:00" into "May 01, 2024"; text that is not a
     * date comes back unchanged.
     */
    public static String getDateString(String raw) {
        if (raw == null) return null;
        try {
            // Parsing reads only the leading date and stops, so "2024-05-01T10:00:00" yields May
            // 1, 2024. Input that does not begin with a date throws and falls to the catch, which
            // hands the raw text back.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(raw);
            // The month abbreviation follows the device locale, not Locale.US.
            return new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date);
        } catch (Exception e) {
            return raw;
        }
    }
}
