package com.obvomex.app826201

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.models.NotificationHandler
import com.obvomex.app826201.network.RemoteDataSource
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.fragments.SplashFragment
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Launcher: shows the splash progress and hosts SplashFragment and the screens that follow it
 * until HomeActivity takes over.
 */
class MainActivity : BaseActivity() {

    /** The splash logo and progress bar. */
    lateinit var group: Group
    private lateinit var allApps: AMSFloatingView
    private val dialogEnabled = mutableStateOf(false)
    private val dialogMessage = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLanguage(CMSSharePreferences.getStringSharedPreferences(API.LANG, this), false)
        setContentView(R.layout.activity_main)
        group = requireViewById(R.id.group)
        allApps = requireViewById(R.id.ll_allApps)
        allApps.visibility = View.GONE
        requireViewById<ComposeView>(R.id.compose_dialog).setContent {
            ComposableContentLambda(this, 0, 0).invoke(currentComposer, 0)
        }

        // Texts of a language come from the server; the download runs off the main thread.
        val repository = SplashRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        AMSLanguageUtils.init(this) { language ->
            (runBlocking { repository.getLanguageData(language) } as? Resource.Success)?.value
        }

        // A tapped push notification starts the app with its additional data as extras; HomeActivity
        // opens the screen they name.
        intent.extras?.takeIf { it.containsKey("item_type") || it.containsKey("web_view_url") }?.let {
            AMSUtils.setNotificationData(NotificationHandler(
                it.getString("item_type", ""), it.getString("item_id"), it.getString("item_title", ""),
                it.getString("web_view_url", ""), it.getString("open_in_external_browser", ""),
            ))
            AMSUtils.isFromNotification = true
        }
        if (savedInstanceState == null) addFragment(SplashFragment())
    }

    fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.frame_layout, fragment)
            commit()
        }
    }

    fun displayAllApps() {
        displayAllAppsFloatingIcon(allApps)
    }

    fun progressBarVisibility(visible: Boolean) {
        group.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Downloads the texts of [language] behind a dialog that says so; [callback] gets whether it
     * worked. The dialog has no endless animation, which would keep the looper of a test host busy.
     */
    fun showLanguageDownloadProgress(language: String, callback: (Boolean) -> Unit) {
        dialogMessage.value = getString(R.string.language_download_progress)
        AMSLanguageUtils.downloadLanguageModel(
            dialogMessage.value,
            ActionCallback(1, lifecycleScope) { text -> dialogMessage.value = text.toString() }::invoke
        )
        dialogEnabled.value = true
        AMSLanguageUtils.downloadLanguage(
            language,
            BooleanCallback(language, this, dialogEnabled, ActionCallback(0, this, callback), dialogMessage, lifecycleScope)::invoke
        )
    }

    companion object {
        @JvmStatic
        fun renderContent(activity: MainActivity, index: Int, composer: Composer, changed: Int?): Any {
            val content: @Composable () -> Unit = {
                val enabled by remember { derivedStateOf(StateReader(activity.dialogEnabled, 0)) }
                val message by remember { derivedStateOf(StateReader(activity.dialogMessage, 1)) }
                if (enabled == true) {
                    Dialog(onDismissRequest = {}) {
                        Text(message.toString(), Modifier.background(Color.White).padding(24.dp), Color.Black)
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, index)
            return Unit
        }

        @JvmStatic
        fun readState(state: State<*>): Any? = state.value

        @JvmStatic
        fun readOtherState(state: State<*>): Any? = state.value

        /** On failure the message stays readable for a moment before the dialog closes. */
        @JvmStatic
        fun handleBooleanResult(
            activity: MainActivity,
            enabledState: MutableState<Boolean>,
            language: String,
            callback: Function1<Boolean, Any?>,
            messageState: MutableState<String>,
            scope: CoroutineScope,
            downloaded: Boolean
        ): Any = scope.launch {
            if (!downloaded) {
                messageState.value = activity.getString(R.string.language_download_failed, language)
                delay(1500)
            }
            enabledState.value = false
            callback(downloaded)
        }

        @JvmStatic
        fun handleTextResult(scope: CoroutineScope, callback: Function1<String, Any?>, text: String): Any =
            scope.launch { callback(text) }

        @JvmStatic
        fun handleResult(activity: MainActivity, callback: Function1<Boolean, Any?>, result: Boolean): Any {
            activity.runOnUiThread { callback(result) }
            return Unit
        }
    }
}
