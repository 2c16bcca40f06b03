/*
 * Callback for a swipe-to-close gesture; implementing it is optional.
 */
package com.obvomex.app826201.ui.interfaces

interface GalleryInterface {
    fun onSwipeCloseDetected() {
        // Empty
    }
}
