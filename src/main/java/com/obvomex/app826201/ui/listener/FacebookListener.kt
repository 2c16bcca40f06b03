/*
 * Callback that receives the result of a Facebook login.
 */
package com.obvomex.app826201.ui.listener

import com.obvomex.app826201.network.models.facebook.FacebookLogin

interface FacebookListener {
    fun onFbLogin(result: FacebookLogin)
}
