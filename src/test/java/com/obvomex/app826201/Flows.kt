package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.Assert.assertTrue

/** First start of this build: picks the main store, accepts the consent form and waits for home. */
fun AppDriver.toHome(): AppDriver {
    launch()
    assertTrue(waitFor { canTap("App826201") })
    tap("App826201")
    assertTrue(waitFor { canTap("Accept") })
    tap("Accept")
    assertTrue(waitFor { activity is HomeActivity && texts().contains("More") })
    return this
}
