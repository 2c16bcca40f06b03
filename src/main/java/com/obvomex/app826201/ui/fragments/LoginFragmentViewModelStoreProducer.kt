/*
 * Gives the host activity's ViewModelStore, so ViewModels are shared with the activity.
 */
package com.obvomex.app826201.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class LoginFragmentViewModelStoreProducer(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
