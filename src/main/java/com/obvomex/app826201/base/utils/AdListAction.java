package com.obvomex.app826201.base.utils;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

public final class AdListAction implements Function0 {
    public final int index;
    public final Object owner;
    /**
     * Typed Serializable so that one field can hold either an ArrayList or a String.
     */
    public final Serializable value;
    public final int kind;

    public AdListAction(Object owner, Serializable value, int index, int kind) {
        super();
        this.owner = owner;
        this.value = value;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 treats owner as AdViewUtils and value as an ArrayList; any other kind treats them
        // as a Regex and the text it searches from index (the Regex.findAll step).
        switch (kind) {
            case 0:
                {
                    AdViewUtils utils = (AdViewUtils) owner;
                    ArrayList value = (ArrayList) this.value;
                    return AdViewUtils.loadNextAd(utils, value, index);
                }
            default:
                {
                    Regex receiver = (Regex) owner;
                    String value = (String) this.value;
                    return receiver.find(value, index);
                }
        }
    }
}
