/*
 * Dialog button listener that forwards a click to PremiumAccessHelper.onInputDialogClick. It
 * passes an EditText, a Context and a Function0 captured at construction, plus the dialog and
 * button id it received. Only kind 0 forwards anything.
 */
package com.obvomex.app826201.premium;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.functions.Function0;

public final class PremiumDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which call onClick() makes.
    public final int kind;
    /**
     * On each kind 0 click, first, second and third are cast to EditText, Context and Function0 in
     * that order. Constructor arguments must follow that order, or the click throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public PremiumDialogClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                // which is the platform's button id and is passed through unchanged.
                PremiumAccessHelper.onInputDialogClick((EditText) this.first, (Context) this.second, (Function0) this.third, dialogInterface, which);
                return;
            default:
                // Every other kind does nothing.
                return;
        }
    }
}
