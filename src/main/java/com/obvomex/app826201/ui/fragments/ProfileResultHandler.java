/*
 * Routes values observed on the profile screen to ProfileFragment by type. Type 0 takes a String
 * message; 1 to 3 take a Resource for the profile, delete-account and logout responses; 4 and 5
 * take a Boolean for the delete and logout confirmations, and any other type a Boolean loading
 * flag. A value of the wrong class for its type fails at the cast inside invoke.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ProfileResultHandler implements Function1 {
    public final int type;
    public final ProfileFragment fragment;

    public ProfileResultHandler(ProfileFragment profileFragment, int type) {
        this.type = type;
        this.fragment = profileFragment;
    }

    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return ProfileFragment.onProfileMessage(this.fragment, (String) value);
            case 1:
                return ProfileFragment.handleProfileResponse(this.fragment, (Resource) value);
            case 2:
                return ProfileFragment.handleDeleteAccountResponse(this.fragment, (Resource) value);
            case 3:
                return ProfileFragment.handleLogoutResponse(this.fragment, (Resource) value);
            case 4:
                return ProfileFragment.onDeleteAccountConfirmed(this.fragment, (Boolean) value);
            case 5:
                return ProfileFragment.onLogoutConfirmed(this.fragment, (Boolean) value);
            default:
                return ProfileFragment.onLoadingChanged(this.fragment, (Boolean) value);
        }
    }
}
