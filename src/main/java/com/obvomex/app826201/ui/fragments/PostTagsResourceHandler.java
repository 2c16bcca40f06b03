/*
 * Passes a Resource to PostTagsComposeFragment: type 0 sends it to the tags-response handler and
 * any other type to the tag-posts handler. The value is cast to Resource in both branches.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.jvm.functions.Function1;

public final class PostTagsResourceHandler implements Function1 {
    public final int type;
    public final PostTagsComposeFragment fragment;

    public PostTagsResourceHandler(PostTagsComposeFragment postTagsComposeFragment, int type) {
        this.type = type;
        this.fragment = postTagsComposeFragment;
    }

    public final Object invoke(Object value) {
        if (this.type != 0) {
            return PostTagsComposeFragment.handleTagPostsResponse(this.fragment, (Resource) value);
        }
        return PostTagsComposeFragment.handleTagsResponse(this.fragment, (Resource) value);
    }
}
