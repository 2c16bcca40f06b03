/*
 * Adapts a Compose content body to Kotlin's two-argument function shape. It forwards the captured
 * target and index, plus the composer and changed flags that Compose passes on each call.
 */
package com.obvomex.app826201;

import androidx.compose.runtime.Composer;

import com.obvomex.app826201.ui.fragments.ReviewsFragment;

import kotlin.jvm.functions.Function2;

// Shared composable content lambda; kind selects the target whose content is rendered.
public final class ComposableContentLambda implements Function2 {
    public final Object target;
    public final int index;
    public final int kind;

    public ComposableContentLambda(Object target, int index, int kind) {
        super();
        this.target = target;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind 0 requires a MainActivity target and every other kind treats it as a
        // ReviewsFragment, so a wrong pairing fails with ClassCastException.
        switch (kind) {
            case 0:
                return MainActivity.renderContent((MainActivity) target, index, (Composer) composer, (Integer) changed);
            default:
                return ReviewsFragment.renderContent((ReviewsFragment) target, index, (Composer) composer, (Integer) changed);
        }
    }
}
