/*
 * Builds the appearance list from a set of colour modes and checks the current one. On a new
 * choice, it writes the mode back into the passed value before calling onModeSelected.
 */
package com.obvomex.baselibrary.appearance

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSListScreen

/** Colour-mode picker: one row per mode, the selected one checked, and the version at the foot. */
class AMSAppearanceView(context: Context, attrs: AttributeSet?) : AMSListScreen(context, attrs) {
    fun createAppearanceView(
        value: AMSAppearanceValue,
        modes: List<AMSColorUtils.ColorMode>,
        labels: List<String>,
        onModeSelected: (AMSColorUtils.ColorMode) -> Unit,
        onLeftButtonClick: (AMSTitleBar.LeftButtonType) -> Unit
    ) {
        screen(value.titleHeading, value.titleBarLeftButton, onLeftButtonClick, value.version) {
            val radios = ArrayList<RadioButton>()
            modes.forEachIndexed { i, mode ->
                val radio = radio(mode == value.selectedAppearance).also { radios += it }
                // A missing label falls back to the mode's enum name. Tapping the already checked
                // row does nothing; otherwise every other radio is unchecked by identity.
                row(labels.getOrElse(i) { mode.name }, null, radio) {
                    if (!radio.isChecked) {
                        radios.forEach { it.isChecked = it === radio }
                        value.selectedAppearance = mode
                        onModeSelected(mode)
                    }
                }
            }
        }
    }
}
