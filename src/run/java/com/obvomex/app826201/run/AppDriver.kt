package com.obvomex.app826201.run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.obvomex.app826201.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import java.time.Duration

/**
 * Runs the app the way a user does, for the start command and the tests: the replacement server on
 * 127.0.0.1 with the app's base URL setting pointed at it, MainActivity launched, each activity the app
 * starts brought up in turn, and what the windows show read, tapped and saved as PNG.
 */
class AppDriver(dataDir: String = "stubs/data") {
    val server = StubServer(Paths.get(dataDir))
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // Frames come only as app time passes, so an endless animation can't keep the main thread busy.
        ShadowChoreographer.setPaused(true)
    }

    /** The activity in front. */
    val activity: Activity get() = controllers.last().get()

    fun startServer(): AppDriver {
        System.setProperty("app.baseUrl", server.start(port))
        return this
    }

    fun launch(intent: Intent? = null): AppDriver {
        bringUp(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply { intent?.extras?.let(::putExtras) })
        return this
    }

    private fun bringUp(intent: Intent) {
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            controllers.forEach { it.get().finish() }
            controllers.forEach { it.pause().stop().destroy() }
            controllers.clear()
        }
        controllers.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        controllers += Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs what is due on the main thread, lets [ms] of app time pass and brings up started activities. */
    fun pump(ms: Long = 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // Compose lays out changes when it draws, and nothing draws here: lay them out.
        roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        controllers.removeAll { it.get().isDestroyed }
        val next = controllers.firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity }
            ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next?.component != null) {
            bringUp(next)
            // Its first frame is drawn (and what the activity posted for it has run) before anyone taps it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        }
    }

    /** Pumps until [done] holds; false after [timeoutMs] of real time. */
    fun waitFor(timeoutMs: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            pump()
            if (runCatching(done).getOrDefault(false)) return true
            Thread.sleep(10)
        }
        return false
    }

    fun waitForText(text: String, timeoutMs: Long = 20000) = waitFor(timeoutMs) { texts().any { it.contains(text) } }

    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.filter { it.isShown }
    }

    private fun views(view: View): Sequence<View> = sequence {
        if (!view.isShown) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    /** A node and the nodes under it that are placed (a lazy list keeps items it scrolled past unplaced). */
    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        if (!node.layoutInfo.isPlaced) return@sequence
        yield(node)
        node.children.forEach { yieldAll(nodes(it)) }
    }

    private fun nodeText(node: SemanticsNode) = listOfNotNull(
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
        node.config.getOrNull(SemanticsProperties.EditableText)?.text,
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
    ).joinToString(" ")

    /** What the windows show, in drawing order: each text with the tap that reaches it (if any). */
    private fun items(): List<Pair<String, (() -> Unit)?>> = roots().flatMap { views(it) }.flatMap { v ->
        if (v is ViewRootForTest) nodes(v.semanticsOwner.unmergedRootSemanticsNode).map { n ->
            var c: SemanticsNode? = n
            while (c != null && c.config.getOrNull(SemanticsActions.OnClick) == null) c = c.parent
            nodeText(n) to c?.let { { it.config[SemanticsActions.OnClick].action?.invoke(); Unit } }
        }.toList() else {
            var c: View? = v
            while (c != null && !c.isClickable && c.parent !is AdapterView<*>) c = c.parent as? View
            listOf(((v as? TextView)?.text?.toString() ?: v.contentDescription?.toString() ?: "") to c?.let { { click(it) } })
        }
    }.filter { it.first.isNotBlank() }

    /** A row of a list view that is not clickable itself is tapped through its list. */
    private fun click(v: View) {
        val list = v.parent as? AdapterView<*>
        if (list == null || v.isClickable) v.performClick()
        else list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }
    }

    /** The texts the windows show, views and Compose alike. */
    fun texts(): List<String> = items().map { it.first }

    /** The colour (ARGB) that the last shown Compose text [text] is drawn in; null where none shows it. */
    fun textColor(text: String): Int? = roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.lastOrNull { nodeText(it) == text }?.let { node ->
            val layouts = mutableListOf<TextLayoutResult>()
            node.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts)
            layouts.firstOrNull()?.layoutInput?.style?.color?.toArgb()
        }

    fun canTap(text: String) = items().any { it.first == text && it.second != null }

    /** Taps the last thing that shows [text] and can be tapped. */
    fun tap(text: String): AppDriver {
        val found = items().filter { it.first == text }
        (found.lastOrNull { it.second != null }?.second ?: error("Nothing to tap shows \"$text\": ${texts()}"))()
        pump()
        return this
    }

    /** Types [text] into the last shown field whose hint or label is [label] (EditText or Compose text field). */
    fun type(label: String, text: String): AppDriver {
        val set = roots().flatMap { views(it) }.flatMap { v ->
            if (v is ViewRootForTest) nodes(v.semanticsOwner.unmergedRootSemanticsNode).filter { n ->
                n.config.getOrNull(SemanticsActions.SetText) != null && nodes(n).any { nodeText(it) == label }
            }.map { n -> { n.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)); Unit } }.toList()
            else if (v is EditText && v.hint?.toString() == label) listOf({ v.setText(text) }) else emptyList()
        }.lastOrNull() ?: error("No field \"$label\": ${texts()}")
        set()
        pump()
        return this
    }

    /** Presses the keyboard action (search, done, …) of the last shown field whose hint is [label]. */
    fun submit(label: String): AppDriver {
        val field = roots().flatMap { views(it) }.filterIsInstance<EditText>().lastOrNull { it.hint?.toString() == label }
            ?: error("No field \"$label\": ${texts()}")
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        pump()
        return this
    }

    /** Scrolls every shown list down as far as it goes (Compose lists glide there as app time passes). */
    fun scrollDown(): AppDriver {
        roots().flatMap { views(it) }.forEach { v ->
            if (v is ViewRootForTest) nodes(v.semanticsOwner.unmergedRootSemanticsNode)
                .forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 100000f) }
            else if (v.canScrollVertically(1)) v.scrollBy(0, 100000)
        }
        pump()
        return this
    }

    fun back(): AppDriver {
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        pump()
        return this
    }

    /** Saves the front windows as a PNG and their texts beside it. */
    fun save(dir: File, name: String) {
        dir.mkdirs()
        val rs = roots()
        val root = rs.first()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        rs.forEach { it.draw(canvas) }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "$name.txt").writeText(texts().joinToString("\n"))
    }

    /** Brings the activity in front back from its saved state, as after a rotation. */
    fun recreate(): AppDriver {
        val old = controllers.removeAt(controllers.lastIndex)
        val state = Bundle()
        old.pause().saveInstanceState(state).stop().destroy()
        controllers += Robolectric.buildActivity(old.get().javaClass, old.intent).setup(state)
        pump()
        return this
    }

    /** Closes every activity, as when the user swipes the app away, and launches it again. */
    fun restart(intent: Intent? = null): AppDriver {
        controllers.reversed().forEach { runCatching { it.get().finish(); it.pause().stop().destroy() } }
        controllers.clear()
        return launch(intent)
    }

    fun stop() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    companion object {
        /** One port for the whole run: the app's base URL setting is read once per process. */
        private val port by lazy { java.net.ServerSocket(0).use { it.localPort } }
    }
}
