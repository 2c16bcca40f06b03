/*
 * Returns the host activity's default ViewModel factory. It must only be called while the fragment
 * is attached.
 */
package com.obvomex.app826201.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class LoginFragmentViewModelFactoryProducer(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
