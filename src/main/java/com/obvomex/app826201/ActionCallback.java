/*
 * Wraps one of two MainActivity result handlers as a Kotlin one-argument function that forwards
 * the captured target and callback with the incoming value.
 */
package com.obvomex.app826201;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

// Kind selects how the value is passed on to the callback.
public final class ActionCallback implements Function1 {
    public final Object target;
    public final Function1 callback;
    public final int kind;

    public ActionCallback(int kind, Object target, Function1 callback) {
        super();
        this.target = target;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // The casts are unchecked until here. Kind 0 needs a Boolean value and a MainActivity
        // target, any other kind a String and a CoroutineScope, and a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 0:
                boolean flag = (Boolean) value;
                return MainActivity.handleResult((MainActivity) target, callback, flag);
            default:
                String param = (String) value;
                return MainActivity.handleTextResult((CoroutineScope) target, callback, param);
        }
    }
}
