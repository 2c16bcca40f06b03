package com.obvomex.chatlibrary

import com.obvomex.chatlibrary.AMSChatUtils.ChatType

/** What a chat view opens: the chat type with the page, script or keys that type needs. */
data class AMSChatValue(
    val chatType: ChatType = ChatType.WEBVIEW,
    val chatAppId: String? = null,
    val chatApiKey: String? = null,
    val chatLicenceId: String? = null,
    val chatAccountKey: String? = null,
    val chatUrl: String? = null,
    val chatScript: String? = null,
) {
    /** Collects one value; [build] hands it over and starts the next one empty. */
    object Builder {
        private var value = AMSChatValue()

        fun setChatType(chatType: ChatType) = apply { value = value.copy(chatType = chatType) }
        fun setChatAppId(chatAppId: String?) = apply { value = value.copy(chatAppId = chatAppId) }
        fun setChatApiKey(chatApiKey: String?) = apply { value = value.copy(chatApiKey = chatApiKey) }
        fun setChatLicenceId(chatLicenceId: String?) = apply { value = value.copy(chatLicenceId = chatLicenceId) }
        fun setChatAccountKey(chatAccountKey: String?) = apply { value = value.copy(chatAccountKey = chatAccountKey) }
        fun setChatUrl(chatUrl: String?) = apply { value = value.copy(chatUrl = chatUrl) }
        fun setChatScript(chatScript: String?) = apply { value = value.copy(chatScript = chatScript) }
        fun build(): AMSChatValue = value.also { value = AMSChatValue() }
    }
}
