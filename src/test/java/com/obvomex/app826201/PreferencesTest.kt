package com.obvomex.app826201

import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Unset preferences read as "0" and false, the values the start-up and offline checks treat as unset. */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test fun unsetValuesReadAsZeroAndFalse() {
        assertEquals("0", CMSSharePreferences.getStringSharedPreferences("settingsData", context))
        assertFalse(CMSSharePreferences.getBoolean(context, "isLoggedIn"))
        assertTrue(AMSCustomColorUtils.isOfflineModeEnabled(context))
        CMSSharePreferences.saveStringSharedPreferences("{}", "settingsData", context)
        CMSSharePreferences.removeSharedPreferences("settingsData", context)
        assertEquals("0", CMSSharePreferences.getStringSharedPreferences("settingsData", context))
        AMSCustomColorUtils.saveOfflineModeSelection(false, context)
        assertFalse(AMSCustomColorUtils.isOfflineModeEnabled(context))
    }
}
