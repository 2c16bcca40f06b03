/*
 * Stores and reads booleans and strings in one private preferences file named
 * "CMS_SHARED_PREFERENCES". Writes use apply, so they are saved in the background and a read right
 * after a write may not see it on disk yet. The string helpers take context last, unlike the
 * boolean ones.
 */
package com.obvomex.app826201.base.utils

import android.content.Context

object CMSSharePreferences {

    fun saveBoolean(context: Context, key: String, value: Boolean) {
        val editor = context.getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getBoolean(context: Context, key: String): Boolean {
        val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key reads as false.
        return prefs.getBoolean(key, false)
    }

    fun remove(context: Context, key: String) {
        val editor = context.getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).edit()
        editor.remove(key).apply()
    }

    fun saveStringSharedPreferences(value: String, key: String, context: Context) {
        val editor = context.getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getStringSharedPreferences(key: String, context: Context): String {
        val pref = context.getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        )
        // A missing key reads as the text "0", so callers cannot tell a stored "0" from a missing
        // value.
        return pref.getString(key, "0").toString()
    }

    /**
     * Does the same removal as remove, with the arguments in the other order.
     */
    fun removeSharedPreferences(key: String, context: Context) {
        context.getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        )?.edit()
            ?.remove(key)
            ?.apply()
    }
}
