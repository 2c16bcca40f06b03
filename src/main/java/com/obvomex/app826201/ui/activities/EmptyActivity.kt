/*
 * Restarts the app at MainActivity, first applying a language passed in the intent extras.
 * applyLanguage checks whether that language's texts are already downloaded and downloads them if
 * not, passing the outcome to a CommonDaoEntityAction built from the extras. The static handlers
 * in the companion act on the activity: handleBundleResult saves the language and restarts it, or
 * sets failed. The Compose UI is built by the static compose functions, reached through
 * EmptyActivityComposable selectors. failed is the one state that the UI and the activity share.
 */
package com.obvomex.app826201.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.obvomex.app826201.MainActivity
import com.obvomex.app826201.R
import com.obvomex.app826201.StateReader
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.dao.CommonDaoEntityAction
import com.obvomex.app826201.network.API
import com.obvomex.baselibrary.utils.AMSLanguageUtils

/**
 * Restart trampoline after a language or colour-mode change. A language picked on the language
 * screen comes as extras: its texts are fetched, the choice is saved under the keys the language
 * screens and the splash read, and the app starts again at MainActivity.
 */
class EmptyActivity : BaseActivity() {

    /**
     * Stays false until a language fetch reports failure. composeScreen shows the dialog while it
     * is true, and handleRetryAction sets it back to false.
     */
    private val failed = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set before applyLanguage starts, so the app name shows while the texts
        // load.
        setContent { EmptyActivityComposable(this, 0, 3).invoke(currentComposer, 0) }
        applyLanguage()
    }

    private fun applyLanguage() {
        val extras = intent.extras
        val language = extras?.getString(API.LANG)
        // With no extras or an empty language code there is nothing to apply, as after a
        // colour-mode change, so the app restarts at once.
        if (extras == null || language.isNullOrEmpty()) {
            restart()
        } else {
            val result = CommonDaoEntityAction(2, extras, this)
            // A language that is already downloaded is reported as ready straight away, with no
            // download.
            AMSLanguageUtils.isLanguageAlreadyDownloaded(language) { ready ->
                if (ready) result(true) else AMSLanguageUtils.downloadLanguage(language, result::invoke)
            }
        }
    }

    private fun saveLanguage(extras: Bundle) {
        // Each key is saved only when it is present in the extras; a missing one keeps its earlier
        // saved value.
        for (key in listOf(API.LANG, "languageName", "languageTitle")) {
            extras.getString(key)?.let { CMSSharePreferences.saveStringSharedPreferences(it, key, this) }
        }
    }

    private fun restart() {
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so MainActivity starts fresh and
        // reads the saved language.
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun render(composer: Composer, changed: Int, content: @Composable () -> Unit): Any {
            (content as (Composer, Int) -> Unit)(composer, changed)
            return Unit
        }

        /** The language could not be fetched: try again, or go on without its texts. */
        @JvmStatic
        fun composeContent(activity: EmptyActivity, value: Int, composer: Composer, changed: Int): Any =
            render(composer, value) {
                AlertDialog(
                    onDismissRequest = EmptyActivitySupplier(activity, 3)::invoke,
                    confirmButton = {
                        TextButton(onClick = EmptyActivitySupplier(activity, 1)::invoke) {
                            Text(stringResource(R.string.retry))
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = EmptyActivitySupplier(activity, 2)::invoke) {
                            Text(stringResource(R.string.continue_anyway))
                        }
                    },
                    text = { Text(stringResource(R.string.language_apply_failed)) }
                )
            }

        /** The app's name while it restarts, as on the splash. */
        @JvmStatic
        fun composeBody(activity: EmptyActivity, value: Int, composer: Composer, changed: Int): Any =
            render(composer, value) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // A fixed colour and size, independent of the theme.
                    Text(stringResource(R.string.app_name), color = Color(0xFF3064F9), fontSize = 28.sp)
                }
            }

        @JvmStatic
        fun composeScreen(activity: EmptyActivity, value: Int, composer: Composer, changed: Int): Any =
            render(composer, value) {
                // remember keeps a single derived state across recompositions, and reading failed
                // through it recomposes this screen whenever the value changes.
                val failed by remember { derivedStateOf(StateReader(activity.failed, 2)) }
                EmptyActivityComposable(activity, 0, 1).invoke(currentComposer, 0)
                // readState returns Any?, hence the comparison with true. The dialog is drawn over
                // the app name only while failed is set.
                if (failed == true) EmptyActivityComposable(activity, 0, 0).invoke(currentComposer, 0)
            }

        @JvmStatic
        fun composeLayout(activity: EmptyActivity, value: Int, composer: Composer, changed: Int): Any =
            render(composer, value) {
                // Intercepts the back press while this screen is composed.
                BackHandler(onBack = EmptyActivitySupplier(activity, 0)::invoke)
                Box(Modifier.fillMaxSize().background(Color.White)) {
                    EmptyActivityComposable(activity, 0, 2).invoke(currentComposer, 0)
                }
            }

        @JvmStatic
        fun readState(state: State<*>): Any? = state.value

        /** [downloaded] tells whether the picked language's texts are in. */
        @JvmStatic
        fun handleBundleResult(data: Bundle, activity: EmptyActivity, downloaded: Boolean?): Any {
            // Both null and false count as a failed download.
            if (downloaded == true) {
                activity.saveLanguage(data)
                activity.restart()
            } else {
                // On failure the activity stays open and shows the dialog instead of restarting.
                activity.failed.value = true
            }
            return Unit
        }

        @JvmStatic
        fun handleBackAction(activity: EmptyActivity): Any {
            // Leaves without restarting, so the picked language is neither saved nor applied.
            activity.finish()
            return Unit
        }

        @JvmStatic
        fun handleRetryAction(activity: EmptyActivity): Any {
            // Cleared first so the dialog hides while the retry runs; a second failure sets it
            // again.
            activity.failed.value = false
            activity.applyLanguage()
            return Unit
        }

        /** The choice is kept; its texts stay untranslated until they can be fetched. */
        @JvmStatic
        fun handleContinueAction(activity: EmptyActivity): Any {
            // Saves the choice from the original intent, although its texts were not fetched.
            activity.intent.extras?.let { activity.saveLanguage(it) }
            activity.restart()
            return Unit
        }

        /** Closing the message keeps the language in use and restarts. */
        @JvmStatic
        fun handleDismissAction(activity: EmptyActivity): Any {
            // Restarts without saving, so the language in use before the change stays.
            activity.restart()
            return Unit
        }
    }
}
