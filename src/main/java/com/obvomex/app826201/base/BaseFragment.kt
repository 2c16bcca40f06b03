package com.obvomex.app826201.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.obvomex.app826201.MainActivity
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.RemoteDataSource
import com.obvomex.app826201.ui.activities.AuthActivity
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.NetworkViewModel
import java.util.Locale

/**
 * Base of the app's fragments: binds the view, builds the view model of [getViewModel] with the
 * repository of [getFragmentRepository], and reaches the host screen.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {

    lateinit var binding: B
    lateinit var viewModel: VM

    val remoteDataSource = RemoteDataSource()
    val database: AppDatabase by lazy { AppDatabase.getDatabase(requireContext()) }
    val networkManager: NetworkViewModel by activityViewModels()

    abstract fun getViewModel(): Class<VM>

    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun getFragmentRepository(): R

    /** Runs once the binding and the view model exist. */
    open fun onCreateFragmentView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getFragmentBinding(inflater, container)
        viewModel = ViewModelProvider(this, RepositoryFactory { getFragmentRepository() })[getViewModel()]
        onCreateFragmentView()
        return binding.root
    }

    /** Pushes [fragment] on the host screen. */
    fun addFragment(fragment: Fragment) {
        when (val host = activity) {
            is HomeActivity -> host.addFragment(fragment)
            is MainActivity -> host.addFragment(fragment)
            is AuthActivity -> host.addFragment(fragment)
        }
    }

    /** Title-bar left button: the home screen handles it; elsewhere BACK closes [fragment]. */
    fun leftButtonHandle(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        val host = activity
        if (host is HomeActivity) {
            host.leftButtonHandle(leftButton, fragment)
        } else if (leftButton == AMSTitleBar.LeftButtonType.BACK) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /** English name of the server's default language (API.DEFAULT_LANG), empty when none. */
    fun getLanguageName(): String {
        val code = CMSSharePreferences.getStringSharedPreferences(API.DEFAULT_LANG, requireContext())
        if (code.isEmpty() || code == "0") return ""
        return Locale(code).getDisplayLanguage(Locale.ENGLISH)
    }

    /** Creates a view model through its constructor that takes the fragment's repository. */
    private class RepositoryFactory(private val repository: () -> BaseRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val repo = repository()
            val constructor = modelClass.constructors.first {
                it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(repo)
            }
            return modelClass.cast(constructor.newInstance(repo))!!
        }
    }
}
