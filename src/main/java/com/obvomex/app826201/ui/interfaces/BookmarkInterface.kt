/*
 * Exposes a shared map from string keys to bookmark flags.
 */
package com.obvomex.app826201.ui.interfaces

import java.util.HashMap

interface BookmarkInterface {
    val bookmarkList: HashMap<String, Boolean>
}
