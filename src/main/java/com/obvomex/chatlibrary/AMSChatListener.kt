package com.obvomex.chatlibrary

import android.content.Intent

/** Events of a chat view for the screen that hosts it. */
interface AMSChatListener {
    /** The chat could not open or its page failed to load. */
    fun onErrorReceived(message: String?)
    fun onKeyboardShow()
    fun onKeyboarddHide()
    /** The host starts [intent] for a result and hands it back through AMSChatView.onActivityResult. */
    fun onStartFilePickerActivity(intent: Intent?, requestCode: Int)
    /** The chat page has loaded, or a provider's own chat screen has opened. */
    fun onSuccess()
    fun hideProgressBar() {}
    fun showProgressBar() {}
}
