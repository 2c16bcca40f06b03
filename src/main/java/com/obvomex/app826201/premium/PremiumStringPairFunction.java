/*
 * Function2 that receives two strings and returns the result of
 * PremiumAccessHelper.onStringPairResult. It passes along a Function2 callback, a Fragment, a flag
 * and a Function0 captured at construction.
 */
package com.obvomex.app826201.premium;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PremiumStringPairFunction implements Function2 {
    public final kotlin.jvm.functions.Function2 callback;
    /**
     * Keeps a reference to the fragment for as long as this function is held.
     */
    public final androidx.fragment.app.Fragment fragment;
    public final boolean flag;
    public final kotlin.jvm.functions.Function0 action;

    public PremiumStringPairFunction(kotlin.jvm.functions.Function2 callback, androidx.fragment.app.Fragment fragment, boolean flag, kotlin.jvm.functions.Function0 action) {
        this.callback = callback;
        this.fragment = fragment;
        this.flag = flag;
        this.action = action;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Both arguments are cast to String, so non-null values of another type throw
        // ClassCastException.
        return PremiumAccessHelper.onStringPairResult(this.callback, this.fragment, this.flag, this.action, (String) first, (String) second);
    }
}
