/*
 * Unboxes a Boolean result and hands it with a stored callback to BookmarkFragment's add forwarder
 * for type 0 or its remove forwarder otherwise. A null argument throws on unboxing before either
 * branch runs.
 */
package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function1;

public final class BookmarkToggleHandler implements Function1 {
    public final int type;
    public final Function1 callback;

    public BookmarkToggleHandler(Function1 callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    public final Object invoke(Object value) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        switch (this.type) {
            case 0:
                return BookmarkFragment.forwardAddResult(this.callback, booleanValue);
            default:
                return BookmarkFragment.forwardRemoveResult(this.callback, booleanValue);
        }
    }
}
