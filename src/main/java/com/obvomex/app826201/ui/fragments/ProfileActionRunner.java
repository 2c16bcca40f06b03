/*
 * Wraps a stored Function0 and a ProfileFragment as a new Function0. Whatever the type, invoke
 * calls ProfileFragment.onConfirm with both and returns its result, so the type does not change
 * the outcome.
 */
package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class ProfileActionRunner implements Function0 {
    public final int type;
    public final Function0 function;
    public final ProfileFragment fragment;

    public ProfileActionRunner(Function0 function, ProfileFragment profileFragment, int type) {
        this.type = type;
        this.function = function;
        this.fragment = profileFragment;
    }

    public final Object invoke() {
        if (this.type != 0) {
            return ProfileFragment.onConfirm(this.function, this.fragment);
        }
        return ProfileFragment.onConfirm(this.function, this.fragment);
    }
}
