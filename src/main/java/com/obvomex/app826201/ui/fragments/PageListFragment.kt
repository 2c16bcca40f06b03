package com.obvomex.app826201.ui.fragments

import com.obvomex.app826201.network.Resource

/** The page list in its non-Compose form: the same screen with its own result route. */
class PageListFragment : PageListComposeFragment() {
    override val route = 9

    companion object {
        @JvmStatic
        fun onPageListLoaded(fragment: PageListFragment, response: Resource<*>?): Any =
            if (response == null) Unit else PageListComposeFragment.handlePageListResponse(fragment, response)
    }
}
