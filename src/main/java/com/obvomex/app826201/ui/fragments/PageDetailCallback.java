package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PageDetailCallback implements Function1 {
    public final int type;
    public final PageDetailFragment fragment;

    public PageDetailCallback(PageDetailFragment pageDetailFragment, int i) {
        this.type = i;
        this.fragment = pageDetailFragment;
    }

    /**
     * Type 0 takes a Unit, types 1 and 2 a Resource for the page and bookmark responses, and
     * 3 and up a Boolean. Unlisted types are treated as loading changes.
     */
    public final Object invoke(Object obj) {
        int i = this.type;
        PageDetailFragment pageDetailFragment = this.fragment;
        switch (i) {
            case 0:
                return PageDetailFragment.onPageStateChanged(pageDetailFragment, (Unit) obj);
            case 1:
                return PageDetailFragment.handlePageResponse(pageDetailFragment, (Resource) obj);
            case 2:
                return PageDetailFragment.handleBookmarkResponse(pageDetailFragment, (Resource) obj);
            case 3:
                return PageDetailFragment.onConnectionChanged(pageDetailFragment, (Boolean) obj);
            default:
                return PageDetailFragment.onLoadingChanged(pageDetailFragment, (Boolean) obj);
        }
    }
}
