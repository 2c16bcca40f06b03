/*
 * Supplies a no-argument action on ProfileFragment: type 0 runs the delete-account click handler
 * and any other type the logout click handler, returning the handler's result.
 */
package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class ProfileCallback implements Function0 {
    public final int type;
    public final ProfileFragment fragment;

    public ProfileCallback(ProfileFragment profileFragment, int type) {
        this.type = type;
        this.fragment = profileFragment;
    }

    public final Object invoke() {
        if (this.type != 0) {
            return ProfileFragment.onLogoutClick(this.fragment);
        }
        return ProfileFragment.onDeleteAccountClick(this.fragment);
    }
}
