package com.obvomex.app826201.base.utils

import android.content.Context
import android.view.View
import com.obvomex.app826201.network.APIData

object ViewUtils {

    /** Settings flags are on only when they are exactly 1. */
    fun isEnabled(flag: Int?): Boolean = flag == 1

    /** Chat is on when the customer-support modules are on and at least one module is active. */
    fun isChatEnabled(context: Context): Boolean {
        val modules = APIData.getInstance().getSettingsData(context)?.billing?.subscription_add_ons?.customer_support_modules
        return modules?.status == 1 && modules.data?.any { it.module_status == 1 } == true
    }

    fun isVisited(visited: Boolean): Boolean = visited

    fun isNotVisited(visited: Boolean): Boolean = !visited

    fun hasData(list: ArrayList<String>?): Boolean = !list.isNullOrEmpty()

    fun gone(view: View) {
        view.visibility = View.GONE
    }

    @JvmName("goneView")
    fun View.gone() = gone(this)
}
