/*
 * Lets a More menu action be built now and run later. Each invoke passes the activity, position
 * and menu item, in that order, to a static HomeActivity method. Kinds 0 to 3 select the home
 * screen, core feature, web view and bottom menu handlers. Any other value selects the bottom menu
 * details handler.
 */
package com.obvomex.app826201.ui.activities;

import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that passes one captured position and menu item to one of five More access-granted
 * handlers chosen by kind.
 */
public final class HomeActivityBottomItemSupplier implements Function0 {
    public final HomeActivity activity;
    /**
     * Captured once and not checked against any range here. The handler receives exactly this
     * value.
     */
    public final int position;
    public final BottomMenuItem menuItem;
    // Selects which call invoke() makes.
    public final int kind;

    /**
     * kind is the last argument even though it is assigned first.
     */
    public HomeActivityBottomItemSupplier(HomeActivity activity, int position, BottomMenuItem menuItem, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
        this.menuItem = menuItem;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeActivity.onMoreHomeScreenAccessGranted(this.activity, this.position, this.menuItem);
            case 1:
                return HomeActivity.onMoreCoreFeatureAccessGranted(this.activity, this.position, this.menuItem);
            case 2:
                return HomeActivity.onMoreWebViewAccessGranted(this.activity, this.position, this.menuItem);
            case 3:
                return HomeActivity.onMoreBottomMenuAccessGranted(this.activity, this.position, this.menuItem);
            // Every value outside 0 to 3, negatives included, lands on the details handler.
            default:
                return HomeActivity.onMoreBottomMenuDetailsAccessGranted(this.activity, this.position, this.menuItem);
        }
    }
}
