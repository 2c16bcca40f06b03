/*
 * Shows a language picker built from the shared language view and, once the user picks a language,
 * asks for confirmation in a bottom sheet before switching. onViewCreated fills an
 * AMSLanguageValue with this fragment as listener, a back button, a heading and the preselected
 * language, then hands it to the view, which calls onLanguageSelected back. A confirmed choice
 * updates the API language, refreshes AMSLanguageUtils.sourceLanguage from preferences and opens
 * EmptyActivity carrying the chosen code, name and title. Without a connection the sheet is
 * skipped and the no-internet message goes to downloadLanguageStaticModel instead.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Toast
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.databinding.FragmentLanguageComposeBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.EmptyActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.language.AMSLanguageListener
import com.obvomex.baselibrary.language.AMSLanguageValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import android.content.Intent

class LanguageComposeFragment : BaseFragment<SplashViewModel, FragmentLanguageComposeBinding, SplashRepository>(), Animation.AnimationListener,
    AMSTitleBarListener, AMSLanguageListener {

    /**
     * The three animation callbacks are required by Animation.AnimationListener and do nothing
     * here.
     */
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLanguageComposeBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /**
     * Handles the same left-button event as onLeftButtonClick below; both go through
     * leftButtonHandle with this fragment.
     */
    override fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * this function will trigger as LEFT BUTTON CLICK from the AMSTitleBar
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.amsLanguageView.apply {
            AMSLanguageValue().apply {
                languageListener = this@LanguageComposeFragment
                titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
                titleHeading = this@LanguageComposeFragment.resources.getString(R.string.language)
                // The saved language name is read only when the source and downloaded languages
                // differ; otherwise selectedLanguage keeps the value AMSLanguageValue starts with.
                if(AMSLanguageUtils.sourceLanguage != AMSLanguageUtils.downloadedLanguage){
                    selectedLanguage =
                        CMSSharePreferences.getStringSharedPreferences("languageName", requireContext())
                }
                // An empty or "0" value falls back first to the stored default name, then to
                // getLanguageName() when that is "0" too; for example languageName "0" and
                // defLanguageName "Deutsch" preselect "Deutsch".
                if(selectedLanguage.isEmpty() || selectedLanguage == "0"){
                    val defLanguageName = CMSSharePreferences.getStringSharedPreferences("defLanguageName", requireContext())
                    selectedLanguage = if(defLanguageName == "0"){
                        getLanguageName()
                    } else {
                        defLanguageName
                    }
                }
                // Here `this` is the filled AMSLanguageValue, so the view is built only after
                // every field above is set.
                createLanguageView(this)
            }
        }
    }

    override fun onLanguageSelected(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onBottomSheetDismiss: () -> Unit,
        onLanguageChangeConfirm: () -> Unit
    ) {
        // The confirmation sheet is shown only with a connection; offline the else branch runs
        // instead.
        if (AMSUtils.checkForInternet(requireContext())) {
            val bottomSheetFragment = BottomSheetCommonFragment()
            val args = Bundle().apply {
                // Tells the shared bottom sheet which variant to display.
                putString("bottom_sheet", "language")
            }
            bottomSheetFragment.arguments = args
            val sheetModel = BottomSheetModel().apply {
                dialogTitle = getString(R.string.change_language)
                dialogDescription = getString(R.string.language_change_confirmation)
                negativeButtonText = getString(R.string.cancel)
                positiveButtonText = getString(R.string.confirm)
            }
            bottomSheetFragment.config = sheetModel
            bottomSheetFragment.show(requireActivity().supportFragmentManager, bottomSheetFragment.tag)
            // The listener is attached after show(); show() commits a fragment transaction that
            // runs later, so the listener is in place before the sheet's buttons exist.
            bottomSheetFragment.listener = object : BottomSheetDualButtonListener {
                // Cancel only reports back through the view's callback; the selection is not
                // applied.
                override fun onNegativeButtonClick() {
                    onBottomSheetDismiss()
                }

                override fun onPositiveButtonClick() {
                    onLanguageChangeConfirm()
                    // Clearing the listener first means no further button callback reaches this
                    // fragment once the change is confirmed.
                    bottomSheetFragment.listener = null
                    bottomSheetFragment.dismiss()
                    API.setLanguageAPI(languageName)
                    // sourceLanguage is refreshed from the stored default language after the API
                    // language has been set.
                    AMSLanguageUtils.sourceLanguage =
                        CMSSharePreferences.getStringSharedPreferences(API.DEFAULT_LANG, requireContext())
                    startActivity(Intent(requireContext(), EmptyActivity::class.java).apply {
                        // Only the part before the first hyphen is passed, so "pt-BR" becomes "pt"
                        // and "en" stays "en".
                        putExtra(API.LANG, languageCode.split("-")[0])
                        putExtra("languageName", languageName)
                        putExtra("languageTitle", languageTitle)
                    })
                }
            }
        } else {
            // Offline, the view's dismiss callback runs first, then the no-internet string and a
            // router callback bound to this fragment go to downloadLanguageStaticModel.
            onBottomSheetDismiss()
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_internet), FragmentResultRouter(this, 3)::invoke)
        }
    }

    companion object {
        @JvmStatic
        fun showLanguageToast(fragment: LanguageComposeFragment, message: String): Any {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
            return Unit
        }
    }
}
