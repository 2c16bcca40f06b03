/*
 * Specializes the compose categories screen: it sets route to 11, passes each tapped row with this
 * fragment to a BaseActionInvoker, and exposes static entry points that forward loaded results and
 * page selections to onCategoriesLoaded and onPageSelected.
 */
package com.obvomex.app826201.ui.fragments

import com.obvomex.app826201.base.BaseActionInvoker
import com.obvomex.app826201.network.Resource
import com.obvomex.baselibrary.custompages.AMSPageListValue

/** The categories screen with its answer routed through route 11 and its rows through BaseActionInvoker. */
class PostCategoryFragment : PostCategoryComposeFragment() {

    override val route = 11

    override fun onItemClick(positionItem: AMSPageListValue) {
        BaseActionInvoker(5, positionItem, this).invoke()
    }

    companion object {
        @JvmStatic
        fun onCategoryLoaded(fragment: PostCategoryFragment, result: Resource<*>) =
            onCategoriesLoaded(fragment, result)

        /**
         * This static form takes the value first but passes the fragment first to onPageSelected,
         * so callers must keep this argument order.
         */
        @JvmStatic
        fun onPageAction(value: AMSPageListValue, fragment: PostCategoryFragment): Any = onPageSelected(fragment, value)
    }
}
