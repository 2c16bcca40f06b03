/*
 * Lists a fixed set of languages in a RecyclerView with the current one checked, and switches the
 * app language after confirmation in a bottom sheet. onViewCreated builds and sorts the list,
 * marks the entry matching the stored or default language name, and hands the list to
 * LanguageAdapter with a router callback. The companion functions carry the flow:
 * onLanguageSelected stores the picked entry in languageData and opens the sheet,
 * dismissBottomSheet closes it, and confirmLanguageSelection passes languageData to setLanguage,
 * which saves the choice and opens EmptyActivity. The single dialog and languageData are shared
 * between these steps, so a selection must come before confirmation.
 */
package com.obvomex.app826201.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.databinding.FragmentLanguageBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.models.CustomerLanguageModel
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.EmptyActivity
import com.obvomex.app826201.ui.adapters.LanguageAdapter
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.bottomsheet.HomeBottomSheetDialog
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import java.util.Locale

class LanguageFragment :
    BaseFragment<SplashViewModel, FragmentLanguageBinding, SplashRepository>(),
    Animation.AnimationListener, AMSTitleBarListener {

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLanguageBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))


    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    /**
     * Forwards title bar left-button clicks to leftButtonHandle with this fragment.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * Created once in onViewCreated and reused for every selection; its content view is set again
     * each time the sheet is shown.
     */
    private lateinit var bottomSheetDialog: HomeBottomSheetDialog
    /**
     * Holds the last entry passed to onLanguageSelected; reading it before the first selection
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var languageData: CustomerLanguageModel
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.topLayout.setTitleBarListener(this)
        binding.topLayout.setTitleBarHeading(resources.getString(R.string.language))

        bottomSheetDialog = HomeBottomSheetDialog(requireContext())

        val languageList = createList()
        // Sorts in place by name using natural, case-sensitive String order.
        if (languageList.size > 1) {
            languageList.sortBy {
                it.name
            }
        }

        // Reads "languageName"; if it equals "0", falls back to "defLanguageName" and then to
        // getLanguageName() when that is "0" as well.
        var currentLangName =
            CMSSharePreferences.getStringSharedPreferences("languageName", requireContext())

        if(currentLangName == "0"){
            val defLanguageName = CMSSharePreferences.getStringSharedPreferences("defLanguageName", requireContext())
            currentLangName = if(defLanguageName=="0"){
                getLanguageName()
            } else {
                defLanguageName
            }
        }

        // An empty name leaves each entry's checked flag as created; otherwise entries whose name
        // equals it are checked and all others cleared.
        if (currentLangName.isNotEmpty()) {
            for (item in languageList) {
                item.checked = item.name == currentLangName
            }
        }



        val adapter =
            LanguageAdapter(languageList, requireContext(), FragmentResultRouter(this, 4)::invoke)
        binding.languageItemsRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.languageItemsRecycler.isNestedScrollingEnabled = true
        binding.languageItemsRecycler.adapter = adapter
        // Each time the sheet closes, every row is rebound from languageList.
        bottomSheetDialog.setOnDismissListener {
            adapter.notifyDataSetChanged()
        }
    }

    private fun showBottomSheet() {


        // The layout is set before looking up the buttons; the !! throws NullPointerException if
        // the layout lacks either id.
        bottomSheetDialog.setContentView(R.layout.layout_language_bottom_sheet)

        val closeButton = bottomSheetDialog.findViewById<ImageView>(R.id.close_button)!!
        val confirmButton = bottomSheetDialog.findViewById<TextView>(R.id.confirm_button)!!

        // The close and confirm buttons each get a LanguageClickListener bound to this fragment,
        // differing only in the second argument.
        closeButton.setOnClickListener(LanguageClickListener(this, 0))


        confirmButton.setOnClickListener(LanguageClickListener(this, 1))

        bottomSheetDialog.show()
    }

    private fun setLanguage(language: CustomerLanguageModel) {
        try {

            // The API language is set, then name, title and short code are saved, then
            // EmptyActivity starts; any exception is printed and skips the remaining steps,
            // leaving this screen in place.
            API.setLanguageAPI(language.name)
            CMSSharePreferences.saveStringSharedPreferences(
                language.name, "languageName",
                requireContext()
            )
            CMSSharePreferences.saveStringSharedPreferences(
                language.title, "languageTitle",
                requireContext()
            )
            // Saves only the code part before the first hyphen, so "pt-BR" would be stored as
            // "pt"; codes from createList have no hyphen and are stored unchanged.
            CMSSharePreferences.saveStringSharedPreferences(
                language.code.split("-")[0],
                API.LANG,
                requireContext()
            )
            val intent = Intent(requireContext(), EmptyActivity::class.java)
            startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The languages the app can be shown in, each under its English name and its own name. */
    private fun createList() =
        listOf("ar", "de", "en", "es", "fr", "hi", "it", "ja", "nl", "pt", "ru", "tr", "zh").mapTo(ArrayList()) {
            // For "de" this gives "German" as the English display name and "Deutsch" in its own
            // locale; both and the code go to CustomerLanguageModel.
            val locale = Locale(it)
            CustomerLanguageModel(locale.getDisplayLanguage(Locale.ENGLISH), locale.getDisplayLanguage(locale), it)
        }

    companion object {
        @JvmStatic
        fun onLanguageSelected(fragment: LanguageFragment, languageItemModel: CustomerLanguageModel): Any {
            fragment.languageData = languageItemModel
            fragment.showBottomSheet()
            return Unit
        }

        @JvmStatic
        fun dismissBottomSheet(fragment: LanguageFragment, view: View) {
            fragment.bottomSheetDialog.dismiss()
        }

        @JvmStatic
        fun confirmLanguageSelection(fragment: LanguageFragment, view: View) {
            // Applies whichever entry onLanguageSelected stored last.
            fragment.setLanguage(fragment.languageData)
        }
    }
}
