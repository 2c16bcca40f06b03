/*
 * Packages a deferred no-argument call to one of three static fragment routines and captures all
 * of its arguments at construction. The constructor chosen fixes the mode at 0, 1 or 2, and that
 * decides which routine invoke runs. The two Object fields change role between modes, and invoke
 * casts each back to the type that mode stored.
 */
package com.obvomex.app826201.ui.fragments;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PageDetailDeferredTask implements Function0 {
    public final int mode;

    /**
     * Holds the PageDetailFragment in modes 0 and 1, but the Function1 callback in mode 2.
     */
    public final Object primaryTarget;

    public final String text;

    public final boolean flag;

    /**
     * Holds the ArrayList in mode 0, the Function1 callback in mode 1 and the PostBlogListFragment
     * in mode 2.
     */
    public final Object secondaryTarget;

    public PageDetailDeferredTask(boolean flag, ArrayList secondaryTarget, String text, PageDetailFragment pageDetailFragment) {
        this.mode = 0;
        this.flag = flag;
        this.secondaryTarget = secondaryTarget;
        this.text = text;
        this.primaryTarget = pageDetailFragment;
    }

    public PageDetailDeferredTask(PageDetailFragment pageDetailFragment, String text, boolean flag, Function1 secondaryTarget) {
        this.mode = 1;
        this.primaryTarget = pageDetailFragment;
        this.text = text;
        this.flag = flag;
        this.secondaryTarget = secondaryTarget;
    }

    /**
     * Storage is reversed here: the fragment goes into secondaryTarget and the callback into
     * primaryTarget, and the default branch of invoke reads them the same way.
     */
    public PageDetailDeferredTask(PostBlogListFragment postBlogListFragment, String text, boolean flag, Function1 primaryTarget) {
        this.mode = 2;
        this.secondaryTarget = postBlogListFragment;
        this.text = text;
        this.flag = flag;
        this.primaryTarget = primaryTarget;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return PageDetailFragment.runListTask(this.flag, (ArrayList) this.secondaryTarget, this.text, (PageDetailFragment) this.primaryTarget);
            case 1:
                return PageDetailFragment.runCallbackTask((PageDetailFragment) this.primaryTarget, this.text, this.flag, (Function1) this.secondaryTarget);
            // Only the constructors set mode, and they set only 0, 1 or 2, so this branch runs
            // only for mode 2.
            default:
                return PostBlogListFragment.runCallbackTask((PostBlogListFragment) this.secondaryTarget, this.text, this.flag, (Function1) this.primaryTarget);
        }
    }
}
