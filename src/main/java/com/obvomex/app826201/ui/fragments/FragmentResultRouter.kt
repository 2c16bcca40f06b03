/*
 * Adapts a one-argument result callback to a fragment's static handler, chosen by routeId. The
 * caller pairs a target object with a route number. invoke casts both the target and the result to
 * the types that route expects, then returns whatever the handler returns. A mismatched target or
 * result type fails with ClassCastException when the callback fires, not when the router is built.
 */
package com.obvomex.app826201.ui.fragments

import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.models.CustomerLanguageModel
import com.obvomex.app826201.network.models.order.OrderListResponse

import kotlin.jvm.internal.Ref

import retrofit2.Response

class FragmentResultRouter(
    val target: Any,
    val routeId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(result: Any?): Any? {
        // Routes 0 to 15 are matched explicitly. Any other number, negative or above 15, falls to
        // the SettingsFragmentCompose branch, which expects an Int result.
        return when (routeId) {
            0 -> ChangePasswordFragment
                .handleResponse(target as ChangePasswordFragment, result as Resource<*>)
            1 -> EditProfileFragment.handleResponse(target as EditProfileFragment, result as Resource<*>)
            2 -> IapOrderDetailsFragment.handleOrderResponse(target as IapOrderDetailsFragment, result as OrderListResponse)
            // Routes 3, 6 and 13 cast to a non-null String, so a null result throws there.
            3 -> LanguageComposeFragment.showLanguageToast(target as LanguageComposeFragment, result as String)
            4 -> LanguageFragment.onLanguageSelected(target as LanguageFragment, result as CustomerLanguageModel)
            // Route 5 takes a Ref.ObjectRef holder as target, not a fragment, and accepts a null String.
            5 -> LoginFragment.handleLoginResult(target as Ref.ObjectRef<*>, result as String?)
            6 -> MultiSiteFragment.onSiteSelected(target as MultiSiteFragment, result as String)
            7 -> MyAppsFragment.handleLogoutResponse(target as MyAppsFragment, result as Response<*>)
            8 -> PageListComposeFragment.handlePageListResponse(
                target as PageListComposeFragment,
                result as Resource<*>,
            )
            // Unlike the other Resource routes, route 9 casts to a nullable Resource, so a null
            // result reaches the handler.
            9 -> PageListFragment.onPageListLoaded(target as PageListFragment, result as Resource<*>?)
            10 -> PostCategoryComposeFragment.onCategoriesLoaded(
                target as PostCategoryComposeFragment,
                result as Resource<*>,
            )
            11 -> PostCategoryFragment.onCategoryLoaded(
                target as PostCategoryFragment,
                result as Resource<*>,
            )
            12 -> PostFilterTagFragment.onFilterTagsLoaded(
                target as PostFilterTagFragment,
                result as Resource<*>,
            )
            13 -> PostSearchFragment.handleSearchClick(target as PostSearchFragment, result as String)
            14 -> PostTagsFragment.onResourceLoaded(target as PostTagsFragment, result as Resource<*>)
            15 -> ResetPasswordFragment.handleResetResponse(target as ResetPasswordFragment, result as Resource<*>)
            else -> SettingsFragmentCompose.restorePurchaseResult(target as SettingsFragmentCompose, result as Int)
        }
    }
}
