package com.obvomex.chatlibrary

import android.util.Log

object AMSChatUtils {
    /** How a chat opens: WEBVIEW covers a chat page (custom URL, Tawk.to). */
    enum class ChatType { WEBVIEW, CUSTOM_SCRIPT, LIVE_CHAT, ZENDESK_CHAT, INTERCOM_CHAT }

    @JvmStatic
    fun showException(e: Exception) {
        Log.e("AMSChat", e.message.toString(), e)
    }
}
