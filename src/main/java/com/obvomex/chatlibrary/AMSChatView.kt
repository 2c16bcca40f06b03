package com.obvomex.chatlibrary

import android.app.Activity
import android.content.Context
import android.content.Intent

interface AMSChatView {
    fun setChatConfig(value: AMSChatValue)
    fun setChatEventsListener(listener: AMSChatListener)
    /** Bottom space kept free for the system navigation bar, in pixels. */
    fun setNavigationHeight(height: Int)
    /** Opens the chat the config names; the listener hears how it went. */
    fun initChat(context: Context, activity: Activity)
    /** Shows a provider's floating chat launcher over [activity], [bottomPadding] above its bottom. */
    fun initLauncher(context: Context, activity: Activity, bottomPadding: Float)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onBackPressed()
}
