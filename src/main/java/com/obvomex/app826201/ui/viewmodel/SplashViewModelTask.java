package com.obvomex.app826201.ui.viewmodel;

import kotlin.jvm.functions.Function0;

/**
 * Defers one of three SplashViewModel tasks, picked by mode.
 */
public final class SplashViewModelTask implements Function0 {
    public final int mode;

    public final SplashViewModel viewModel;

    public SplashViewModelTask(SplashViewModel splashViewModel, int mode) {
        this.mode = mode;
        this.viewModel = splashViewModel;
    }

    @Override
    public final Object invoke() {
        // Mode 0 loads the master token and mode 1 the init API. Any other value loads the
        // settings.
        switch (this.mode) {
            case 0:
                return SplashViewModel.loadMasterToken(this.viewModel);
            case 1:
                return SplashViewModel.loadInitApi(this.viewModel);
            default:
                return SplashViewModel.loadSettings(this.viewModel);
        }
    }
}
