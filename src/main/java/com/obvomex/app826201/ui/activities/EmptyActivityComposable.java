/*
 * Compose lambda that takes a Composer and a changed flag and calls one of four static
 * EmptyActivity compose methods, returning their result. Each call receives the captured activity
 * and int value. Kinds 0, 1 and 2 select content, body and screen, and any other value selects
 * layout.
 */
package com.obvomex.app826201.ui.activities;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class EmptyActivityComposable implements Function2 {
    public final EmptyActivity activity;
    /**
     * Forwarded unchanged as the second argument of every compose method.
     */
    public final int value;
    // Selects which call invoke() makes.
    public final int kind;

    public EmptyActivityComposable(EmptyActivity activity, int value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return EmptyActivity.composeContent(this.activity, this.value, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return EmptyActivity.composeBody(this.activity, this.value, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return EmptyActivity.composeScreen(this.activity, this.value, (Composer) composer, ((Integer) changed).intValue());
            default:
                return EmptyActivity.composeLayout(this.activity, this.value, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
