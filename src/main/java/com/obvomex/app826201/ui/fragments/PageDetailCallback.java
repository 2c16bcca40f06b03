package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PageDetailCallback implements Function1 {
    public final int type;
    public final PageDetailFragment fragment;

    public PageDetailCallback(PageDetailFragment pageDetailFragment, int type) {
        this.type = type;
        this.fragment = pageDetailFragment;
    }

    /**
     * Type 0 takes a Unit, types 1 and 2 a Resource for the page and bookmark responses, and
     * 3 and up a Boolean. Unlisted types are treated as loading changes.
     */
    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return PageDetailFragment.onPageStateChanged(this.fragment, (Unit) value);
            case 1:
                return PageDetailFragment.handlePageResponse(this.fragment, (Resource) value);
            case 2:
                return PageDetailFragment.handleBookmarkResponse(this.fragment, (Resource) value);
            case 3:
                return PageDetailFragment.onConnectionChanged(this.fragment, (Boolean) value);
            default:
                return PageDetailFragment.onLoadingChanged(this.fragment, (Boolean) value);
        }
    }
}
