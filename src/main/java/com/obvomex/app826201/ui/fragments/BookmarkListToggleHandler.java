/*
 * Receives a Boolean result and forwards it, with a list, a map and the fragment captured at
 * construction, to the add handler for type 0 or the remove handler for any other type. The value
 * is unboxed before the switch, so a null or non-Boolean argument fails for both types.
 */
package com.obvomex.app826201.ui.fragments;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class BookmarkListToggleHandler implements Function1 {
    public final int type;
    public final ArrayList list;
    public final HashMap map;
    public final BookmarkFragment fragment;

    public BookmarkListToggleHandler(ArrayList list, HashMap map, BookmarkFragment bookmarkFragment, int type) {
        this.type = type;
        this.list = list;
        this.map = map;
        this.fragment = bookmarkFragment;
    }

    public final Object invoke(Object value) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        switch (this.type) {
            case 0:
                return BookmarkFragment.onAddBookmarkResult(this.list, this.map, this.fragment, booleanValue);
            default:
                return BookmarkFragment.onRemoveBookmarkResult(this.list, this.map, this.fragment, booleanValue);
        }
    }
}
