/*
 * Holds bookmark flags by id, shared between screens. Two LiveData signals carry no data and serve
 * only as triggers to refresh or update.
 */
package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BookmarkSharedViewModel : ViewModel() {
    /**
     * This is a plain map, not an observable one. Writes to it notify nobody until updateBookmarks
     * or refreshBookmarkScreen is called.
     */
    val bookmarks = mutableMapOf<String, Boolean>()

    private val _refreshBookmarkScreen = MutableLiveData<Unit>()
    private val _updateBookmarks = MutableLiveData<Unit>()

    val refreshBookmarkScreen: LiveData<Unit> get() = _refreshBookmarkScreen
    val updateBookmarks: LiveData<Unit> get() = _updateBookmarks

    fun updateBookmark(id: String, isAdded: Boolean) {
        bookmarks[id] = isAdded
    }

    fun updateBookmarks() {
        _updateBookmarks.value = Unit
    }

    fun refreshBookmarkScreen() {
        _refreshBookmarkScreen.value = Unit
    }
    fun deleteBookmarks() {
        bookmarks.clear()
    }
}
