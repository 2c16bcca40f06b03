package com.obvomex.app826201.ui.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BookmarkCallback implements Function1 {
    public final int type;
    public final BookmarkFragment fragment;

    public BookmarkCallback(BookmarkFragment bookmarkFragment, int i) {
        this.type = i;
        this.fragment = bookmarkFragment;
    }

    /**
     * Types 0 and 1 take a Boolean for the loading and refreshing flags. Any other type takes a
     * Unit for the bookmark state.
     */
    public final Object invoke(Object obj) {
        int i = this.type;
        BookmarkFragment bookmarkFragment = this.fragment;
        switch (i) {
            case 0:
                return BookmarkFragment.onBookmarkLoading(bookmarkFragment, (Boolean) obj);
            case 1:
                return BookmarkFragment.onBookmarkRefreshing(bookmarkFragment, (Boolean) obj);
            default:
                return BookmarkFragment.onBookmarkStateChanged(bookmarkFragment, (Unit) obj);
        }
    }
}
