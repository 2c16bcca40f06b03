/*
 * Defers one of two AdViewUtils ad calls until invoke. Construction captures the utils instance,
 * monetization data, list, index and follow-up action.
 */
package com.obvomex.app826201.base.utils;

import com.obvomex.app826201.network.response.settingsResponse.AppMonetizationData;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class AdLoadAction implements Function0 {
    public final AppMonetizationData data;
    public final Function0 action;
    public final int index;
    public final int kind;
    public final AdViewUtils utils;
    public final List list;

    public AdLoadAction(AdViewUtils utils, AppMonetizationData data, List list,
                        int index, Function0 action, int kind) {
        super();
        this.utils = utils;
        this.data = data;
        this.list = list;
        this.index = index;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Both kinds pass the same five values in the same order. Kind 0 calls
        // showNextAdThenInvoke and any other kind calls showNextAdThenNotify.
        switch (kind) {
            case 0:
                return AdViewUtils.showNextAdThenInvoke(utils, data, list, index, action);
            default:
                return AdViewUtils.showNextAdThenNotify(utils, data, list, index, action);
        }
    }
}
