/*
 * Works on AMSCustomColorUtils with the application context and checks the saved mode and the
 * resolved mode in turn. Each getColorMode check follows an updateColorTheme call, which resolves
 * the mode from the saved value and the device configuration.
 */
package com.obvomex.app826201

import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.baselibrary.utils.AMSColorUtils.ColorMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stored colour mode: none means the system's, which follows the device's night setting. */
@RunWith(RobolectricTestRunner::class)
class ColorModeTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test fun storedModeWinsAndSystemDefaultFollowsTheDevice() {
        // Nothing is saved at first, so the saved mode reads DEFAULT.
        assertEquals(ColorMode.DEFAULT, AMSCustomColorUtils.getSavedColorMode(context))
        AMSCustomColorUtils.updateColorTheme(null, context)
        // With DEFAULT and no night qualifier, the resolved mode is LIGHT.
        assertEquals(ColorMode.LIGHT, AMSCustomColorUtils.getColorMode())
        // Adding the night qualifier makes the same call resolve to DARK.
        RuntimeEnvironment.setQualifiers("+night")
        AMSCustomColorUtils.updateColorTheme(null, context)
        assertEquals(ColorMode.DARK, AMSCustomColorUtils.getColorMode())
        // Once LIGHT is saved, it wins even though the night qualifier is still set.
        AMSCustomColorUtils.updateColorMode(ColorMode.LIGHT, context)
        AMSCustomColorUtils.updateColorTheme(null, context)
        assertEquals(ColorMode.LIGHT, AMSCustomColorUtils.getSavedColorMode(context))
        assertEquals(ColorMode.LIGHT, AMSCustomColorUtils.getColorMode())
    }
}
