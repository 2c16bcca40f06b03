/*
 * Lets a bottom bar tap be handled later. Each invoke passes the activity, the tapped View and the
 * menu item, in that order, to a static HomeActivity method and returns its result. Kinds 0 to 3
 * select the home screen, core feature, web view and bottom menu handlers. Any other value selects
 * the bottom menu details handler.
 */
package com.obvomex.app826201.ui.activities;

import android.view.View;

import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that calls one of five bottom bar access-granted handlers with the activity, view and
 * menu item captured at construction.
 */
public final class HomeActivityBottomMenuSupplier implements Function0 {
    public final HomeActivity activity;
    /**
     * Holds a strong reference to the View for as long as this supplier is kept.
     */
    public final View view;
    public final BottomMenuItem menuItem;
    // Selects which call invoke() makes.
    public final int kind;

    /**
     * kind comes last. The same activity, view and item can be wrapped with different kinds to
     * reach different handlers.
     */
    public HomeActivityBottomMenuSupplier(HomeActivity activity, View view, BottomMenuItem menuItem, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
        this.menuItem = menuItem;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeActivity.onBottomBarHomeScreenAccessGranted(this.activity, this.view, this.menuItem);
            case 1:
                return HomeActivity.onBottomBarCoreFeatureAccessGranted(this.activity, this.view, this.menuItem);
            case 2:
                return HomeActivity.onBottomBarWebViewAccessGranted(this.activity, this.view, this.menuItem);
            case 3:
                return HomeActivity.onBottomBarBottomMenuAccessGranted(this.activity, this.view, this.menuItem);
            // Every value outside 0 to 3 lands here.
            default:
                return HomeActivity.onBottomBarBottomMenuDetailsAccessGranted(this.activity, this.view, this.menuItem);
        }
    }
}
