/*
 * Drives AMSLanguageUtils directly. init gives it a loader that returns a text map for a language
 * or null, and downloadLanguage fetches through that loader. downloadLanguageModel maps one text,
 * and isLanguageAlreadyDownloaded reports stored languages. The helpers turn each callback into a
 * return value.
 */
package com.obvomex.app826201

import android.os.Looper
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Downloaded texts are used and kept over a restart; a failed download or a missing text changes nothing. */
@RunWith(RobolectricTestRunner::class)
class LanguageStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Reads the callback's value right after the call, so this relies on the mapping answering
     * synchronously.
     */
    private fun text(t: String): String {
        var out = ""
        AMSLanguageUtils.downloadLanguageModel(t) { out = it }
        return out
    }

    /**
     * A download may answer later, so the main looper is idled until the callback has set a
     * result.
     */
    private fun download(language: String): Boolean {
        var result: Boolean? = null
        AMSLanguageUtils.downloadLanguage(language) { result = it }
        while (result == null) shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    private fun ready(language: String): Boolean {
        var result = false
        AMSLanguageUtils.isLanguageAlreadyDownloaded(language) { result = it }
        return result
    }

    @Test fun downloadedTextsAreUsedKeptAndFallBack() {
        // The loader knows only French, so the German download fails and the French one succeeds.
        AMSLanguageUtils.init(context) { if (it == "fr") mapOf("Posts" to "Articles") else null }
        assertEquals(false to false, ready("fr") to download("de"))
        assertEquals(true, download("fr"))
        assertEquals(listOf("Articles", "Sort"), listOf(text("Posts"), text("Sort")))
        // A new loader that knows nothing still yields the French text, so the downloaded texts
        // were kept rather than fetched again.
        AMSLanguageUtils.init(context) { null }
        assertEquals("Articles", text("Posts"))
        // The readiness check also switches the current language: after asking for English a text
        // maps to itself, and after asking for French it maps again.
        assertEquals(true to "Posts", ready("en") to text("Posts"))
        assertEquals(true to "Articles", ready("fr") to text("Posts"))
    }
}
