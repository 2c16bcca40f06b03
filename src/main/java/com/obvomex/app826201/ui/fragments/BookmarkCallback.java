package com.obvomex.app826201.ui.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BookmarkCallback implements Function1 {
    public final int type;
    public final BookmarkFragment fragment;

    public BookmarkCallback(BookmarkFragment bookmarkFragment, int type) {
        this.type = type;
        this.fragment = bookmarkFragment;
    }

    /**
     * Types 0 and 1 take a Boolean for the loading and refreshing flags. Any other type takes a
     * Unit for the bookmark state.
     */
    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return BookmarkFragment.onBookmarkLoading(this.fragment, (Boolean) value);
            case 1:
                return BookmarkFragment.onBookmarkRefreshing(this.fragment, (Boolean) value);
            default:
                return BookmarkFragment.onBookmarkStateChanged(this.fragment, (Unit) value);
        }
    }
}
