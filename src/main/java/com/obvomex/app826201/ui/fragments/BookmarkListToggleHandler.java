package com.obvomex.app826201.ui.fragments;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

/**
 * Same dispatch as SplashFlagHandler but routed to BookmarkFragment. The list and map are passed
 * on as held.
 */
public final class BookmarkListToggleHandler implements Function1 {
    public final int type;
    public final ArrayList list;
    public final HashMap map;
    public final BookmarkFragment fragment;

    public BookmarkListToggleHandler(ArrayList arrayList, HashMap hashMap, BookmarkFragment bookmarkFragment, int i) {
        this.type = i;
        this.list = arrayList;
        this.map = hashMap;
        this.fragment = bookmarkFragment;
    }

    /**
     * Unboxing happens before the switch, so a null argument fails for every type.
     */
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (this.type) {
            case 0:
                return BookmarkFragment.onAddBookmarkResult(this.list, this.map, this.fragment, booleanValue);
            default:
                return BookmarkFragment.onRemoveBookmarkResult(this.list, this.map, this.fragment, booleanValue);
        }
    }
}
