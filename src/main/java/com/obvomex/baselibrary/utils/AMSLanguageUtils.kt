package com.obvomex.baselibrary.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import kotlin.concurrent.thread

/**
 * Texts in the language the user picked. The backend sends, per language, a map from each text in
 * [sourceLanguage] to its translation; the app hands in the loader that fetches it ([init]). A
 * downloaded map is stored, so it stays usable offline and after a restart. A text missing from the
 * map, or any text while the source language is in use, stays as it is.
 */
object AMSLanguageUtils {
    @JvmField
    var sourceLanguage = "en"

    /** The language whose texts are in use. */
    @JvmField
    var downloadedLanguage = ""

    private var texts: Map<String, String> = emptyMap()
    private var prefs: SharedPreferences? = null
    private var loader: ((String) -> Map<String, String>?)? = null
    private val main = Handler(Looper.getMainLooper())

    /** [loader] returns the language data for a language code, or null; it runs off the main thread. */
    fun init(context: Context, loader: (language: String) -> Map<String, String>?) {
        this.loader = loader
        prefs = context.getSharedPreferences("ams_language", Context.MODE_PRIVATE).apply {
            getString("source", null)?.let { sourceLanguage = it }
            getString("current", null)?.let { applyLanguageJSONData(it) }
        }
    }

    fun setSourceLanguage(language: String) {
        sourceLanguage = language
        prefs?.edit()?.putString("source", language)?.apply()
    }

    /** Puts the stored texts of [language] in use; the source language needs none. */
    fun applyLanguageJSONData(language: String) {
        val json = prefs?.getString("data_$language", null)
        if (language != sourceLanguage && json == null) return
        texts = json?.takeIf { language != sourceLanguage }?.let { s ->
            JSONObject(s).let { o -> o.keys().asSequence().associateWith { o.getString(it) } }
        } ?: emptyMap()
        downloadedLanguage = language
    }

    /** Applies [language] and keeps it in use after a restart. */
    private fun use(language: String) {
        applyLanguageJSONData(language)
        prefs?.edit()?.putString("current", language)?.apply()
    }

    /** True, and the language put in use, when [language] needs no download. */
    fun isLanguageAlreadyDownloaded(language: String, onResult: (Boolean) -> Unit) {
        val ready = language == sourceLanguage || prefs?.contains("data_$language") == true
        if (ready) use(language)
        onResult(ready)
    }

    /** Fetches and stores the texts of [language] and puts them in use; the result comes on the main thread. */
    fun downloadLanguage(language: String, onResult: (Boolean) -> Unit) {
        val load = loader ?: return onResult(false)
        thread {
            val data = try {
                load(language)
            } catch (e: Exception) {
                CommonUtils.showException(e)
                null
            }
            main.post {
                if (data != null) {
                    prefs?.edit()?.putString("data_$language", JSONObject(data).toString())?.apply()
                    use(language)
                }
                onResult(data != null)
            }
        }
    }

    /** Calls back with [text] in the language in use. */
    fun downloadLanguageModel(text: String, onResult: (String) -> Unit) {
        onResult(texts[text] ?: text)
    }

    /** The same for the app's own fixed texts, which also come with the language data. */
    fun downloadLanguageStaticModel(text: String, onResult: (String) -> Unit) {
        downloadLanguageModel(text, onResult)
    }
}
