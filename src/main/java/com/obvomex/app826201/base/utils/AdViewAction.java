package com.obvomex.app826201.base.utils;

import kotlin.jvm.functions.Function0;

// Kind selects which AdViewUtils callback runs the captured action.
public final class AdViewAction implements Function0 {
    public final int kind;
    public final Function0 action;

    /**
     * Takes the action before the kind, unlike the app's other kind-switched callbacks.
     */
    public AdViewAction(Function0 action, int kind) {
        super();
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each kind hands the same captured action to a different AdViewUtils entry point; kind 4
        // and above use invokeLastAdCompletion.
        switch (kind) {
            case 0:
                return AdViewUtils.invokeNextAdCompletion(action);
            case 1:
                return AdViewUtils.invokeCompletion(action);
            case 2:
                return AdViewUtils.invokeAdCallback(action);
            case 3:
                return AdViewUtils.invokeShowCallback(action);
            default:
                return AdViewUtils.invokeLastAdCompletion(action);
        }
    }
}
