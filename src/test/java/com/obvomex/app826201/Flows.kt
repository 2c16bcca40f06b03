package com.obvomex.app826201

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** First start of this build: picks the main store, accepts the consent form and waits for home to show [shows]. */
fun AppDriver.toHome(shows: String = "More"): AppDriver {
    launch()
    assertTrue(waitFor { canTap("App826201") })
    tap("App826201")
    assertTrue(waitFor { canTap("Accept") })
    tap("Accept")
    assertTrue(waitFor { activity is HomeActivity && texts().contains(shows) })
    return this
}

/** Taps each text in turn, waiting for it to show. */
fun AppDriver.taps(vararg texts: String): AppDriver {
    for (text in texts) {
        assertTrue(text, waitFor(60000) { canTap(text) })
        tap(text)
    }
    return this
}

/** Signs in on the login screen that shows and waits for the home screen that the login opens. */
fun AppDriver.signIn(email: String, password: String): AppDriver {
    val login = activity
    type("E-mail", email).type("Password", password).tap("Login")
    assertTrue(waitFor(60000) { activity !== login && canTap("More") && homeLoaded() })
    return this
}

/** Home has loaded its first page, whose entries show "date · author": taps made before may be undone. */
fun AppDriver.homeLoaded() = activity is HomeActivity && texts().any { " · " in it }

/** The pages that the web views of the front activity last loaded (Robolectric renders none). */
fun AppDriver.webUrls(): List<String> = webViews(activity.window.decorView).mapNotNull { shadowOf(it).lastLoadedUrl }.toList()

/** The HTML that the web views of the front activity were last given; with [slot], only those inside a shown view of that id. */
fun AppDriver.webHtml(slot: Int? = null): List<String> =
    webViews(activity.window.decorView, slot).mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data }.toList()

private fun webViews(v: View, slot: Int? = null): Sequence<WebView> {
    val inside = if (v.id == slot && v.isShown) null else slot
    return when (v) {
        is WebView -> if (inside == null) sequenceOf(v) else emptySequence()
        is ViewGroup -> (0 until v.childCount).asSequence().flatMap { webViews(v.getChildAt(it), inside) }
        else -> emptySequence()
    }
}
