/*
 * Function0 that runs one of five HomeActivity actions for the captured activity and returns the
 * action's result. Kind 0 is the all apps tap, 1 the chat icon click, 2 opening chat from
 * navigation and 3 bookmarks. Any other value adds a custom chat fragment.
 */
package com.obvomex.app826201.ui.activities;

import kotlin.jvm.functions.Function0;

public final class HomeActivitySupplier implements Function0 {
    public final HomeActivity activity;
    // Selects which call invoke() makes.
    public final int kind;

    public HomeActivitySupplier(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeActivity.onAllAppsTap(this.activity);
            case 1:
                return HomeActivity.onChatIconClick(this.activity);
            case 2:
                return HomeActivity.openChatFromNavigation(this.activity);
            case 3:
                return HomeActivity.openBookmarks(this.activity);
            // Any kind outside 0 to 3 lands here.
            default:
                return HomeActivity.addCustomChatFragment(this.activity);
        }
    }
}
