/*
 * Lists a fixed set of languages as radio rows, each titled in its own language with its English
 * name beside it. Picking a row checks it at once and calls the listener. The listener's dismiss
 * callback restores the earlier check, and its confirm callback stores the English name as the
 * selection.
 */
package com.obvomex.baselibrary.language

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import com.obvomex.baselibrary.utils.AMSListScreen
import java.util.Locale

/** The languages the app can be shown in, each under its own name and its English name. */
class AMSLanguageView(context: Context, attrs: AttributeSet?) : AMSListScreen(context, attrs) {
    private val codes = listOf("ar", "de", "en", "es", "fr", "hi", "it", "ja", "nl", "pt", "ru", "tr", "zh")

    fun createLanguageView(value: AMSLanguageValue) {
        val listener = value.languageListener
        screen(value.titleHeading, value.titleBarLeftButton, { listener?.onLeftButtonClicked(it) }, null) {
            val radios = ArrayList<RadioButton>()
            for (code in codes) {
                val locale = Locale(code)
                val name = locale.getDisplayLanguage(Locale.ENGLISH)
                // Takes the language's own name and capitalises its first letter by that locale's
                // rules: "fr" gives "Français".
                val title = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
                // Matches either the English name, ignoring case, or the exact native title.
                val radio = radio(value.selectedLanguage.equals(name, true) || value.selectedLanguage == title)
                radios += radio
                row(title, name, radio) {
                    // Tapping the row that is already checked does nothing.
                    if (!radio.isChecked) {
                        // Kept so a dismissed change can restore it; when no row was checked
                        // before, dismissing unchecks all of them.
                        val before = radios.firstOrNull { it.isChecked }
                        radios.forEach { it.isChecked = it === radio }
                        listener?.onLanguageSelected(name, code, title, {
                            radios.forEach { it.isChecked = it === before }
                        }, { value.selectedLanguage = name })
                    }
                }
            }
        }
    }
}
