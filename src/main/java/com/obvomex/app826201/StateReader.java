/*
 * Wraps a Compose State and a kind as a no-argument Kotlin function that hands the state to one of
 * three static readers on each invoke.
 */
package com.obvomex.app826201;

import androidx.compose.runtime.State;

import com.obvomex.app826201.ui.activities.EmptyActivity;

import kotlin.jvm.functions.Function0;

// Kind selects which state-reading body runs.
public final class StateReader implements Function0 {
    public final State state;
    public final int kind;

    public StateReader(State state, int kind) {
        super();
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 use MainActivity's two readers; 2 and any other value fall through to
        // EmptyActivity.readState.
        switch (kind) {
            case 0:
                return MainActivity.readState(state);
            case 1:
                return MainActivity.readOtherState(state);
            default:
                return EmptyActivity.readState(state);
        }
    }
}
