/*
 * Shows a screen for choosing between light, system default and dark colour modes, preselected
 * with the mode currently saved. createUI runs after the base view setup and fills an
 * AMSAppearanceValue with a back button, heading, saved mode and version label. It then passes
 * that value to the appearance view, with parallel lists of modes and labels and two
 * AppearanceCallback objects. The companion functions take the fragment explicitly. One stores a
 * newly chosen mode and relaunches through EmptyActivity; the other routes the title bar's left
 * button to leftButtonHandle.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentAppearanceBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.EmptyActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.appearance.AMSAppearanceValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils

class AppearanceFragment : BaseFragment<SplashViewModel, FragmentAppearanceBinding, SplashRepository>(){


    override fun getViewModel() = SplashViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createUI()
    }

    private fun createUI(){
        val appearanceValue = AMSAppearanceValue()
        appearanceValue.titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
        appearanceValue.titleHeading ="Appearance"
        // Reading the saved mode here makes the view open on the current setting rather than a
        // fixed default.
        appearanceValue.selectedAppearance = AMSCustomColorUtils.getSavedColorMode(requireContext())
        appearanceValue.version = "Version ${API.APP_CODE_VERSION}"
        // The mode list and label list are matched by index: LIGHT with R.string.light, DEFAULT
        // with system_default, DARK with dark. Reordering one list without the other would show
        // the wrong label for a mode. The two AppearanceCallback objects differ only in the
        // number, 1 or 0, passed alongside this fragment.
        binding.amsAppearanceView.createAppearanceView(
            appearanceValue,
            listOf(AMSColorUtils.ColorMode.LIGHT, AMSColorUtils.ColorMode.DEFAULT, AMSColorUtils.ColorMode.DARK),
            listOf(getString(R.string.light), getString(R.string.system_default), getString(R.string.dark)),
            AppearanceCallback(this, 1)::invoke, AppearanceCallback(this, 0)::invoke)

    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentAppearanceBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    companion object {
        /** Saves the chosen mode and restarts the app so it takes effect. */
        @JvmStatic
        fun onColorModeSelected(fragment: AppearanceFragment, colorMode: AMSColorUtils.ColorMode): Any = with(fragment) {
            AMSUtils.showLogs("------------------${colorMode}")
            // The mode is stored before the new activity starts, so anything the relaunch reads
            // already sees the new choice.
            AMSCustomColorUtils.updateColorMode(colorMode, requireContext())
            startActivity(
                Intent(requireContext(), EmptyActivity::class.java)
            )
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity. This leaves the newly started EmptyActivity as the way back into the app.
            requireActivity().finishAffinity()
        }

        @JvmStatic
        fun onLeftButtonClick(fragment: AppearanceFragment, leftButton: AMSTitleBar.LeftButtonType): Any {
            fragment.leftButtonHandle(leftButton, fragment)
            // Unit is returned explicitly because the signature declares Any.
            return Unit
        }
    }
}
