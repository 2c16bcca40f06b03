/*
 * Adapts MainActivity.handleBooleanResult to a Kotlin one-argument function. Construction stores
 * the key, activity, two Compose states, callback and coroutine scope, and each invoke passes them
 * all in one call, in the handler's own argument order.
 */
package com.obvomex.app826201;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class BooleanCallback implements Function1 {
    public final MutableState enabledState;
    public final Function1 callback;
    public final MutableState messageState;
    public final CoroutineScope scope;
    public final MainActivity activity;
    public final String key;

    public BooleanCallback(String key, MainActivity activity, MutableState enabledState,
                           Function1 callback,
                           MutableState messageState, CoroutineScope scope) {
        super();
        this.activity = activity;
        this.enabledState = enabledState;
        this.key = key;
        this.callback = callback;
        this.messageState = messageState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a non-null Boolean. Null throws NullPointerException on unboxing,
        // and any other type throws ClassCastException.
        boolean downloaded = (Boolean) value;
        return MainActivity.handleBooleanResult(activity, enabledState, key, callback, messageState, scope, downloaded);
    }
}
