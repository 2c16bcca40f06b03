/*
 * Runnable that calls HomeActivity.handleIndexTask for kind 0 or handleIndexUpdate for any other
 * kind. Both calls receive the captured activity and int index.
 */
package com.obvomex.app826201.ui.activities;

public final class HomeActivityRunnable implements Runnable {
    // Selects which call run() makes.
    public final int kind;
    public final HomeActivity activity;
    /**
     * Captured at construction and passed on unchecked. No range is enforced here.
     */
    public final int index;

    public HomeActivityRunnable(HomeActivity activity, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HomeActivity.handleIndexTask(this.activity, this.index);
                return;
            default:
                HomeActivity.handleIndexUpdate(this.activity, this.index);
                return;
        }
    }
}
