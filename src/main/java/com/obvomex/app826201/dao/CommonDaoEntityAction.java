/*
 * Packs four unrelated one-argument callbacks into one class: two DAO inserts of a single entity,
 * and two screen handlers that react to a Boolean. The meaning of first and second, and the type
 * expected from invoke's argument, all depend on kind. Each creator must therefore pair the kind
 * with matching objects.
 */
package com.obvomex.app826201.dao;

import android.os.Bundle;

import androidx.sqlite.SQLiteConnection;

import com.obvomex.app826201.entity.PageDetailsEntity;
import com.obvomex.app826201.entity.PostDetailsEntity;
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse;
import com.obvomex.app826201.ui.activities.EmptyActivity;
import com.obvomex.app826201.ui.fragments.PostBlogListFragment;

import kotlin.jvm.functions.Function1;

// Kinds 0 and 1 take a connection, the others take a Boolean result.
public final class CommonDaoEntityAction implements Function1 {
    /**
     * A CommonDao_Impl for kinds 0 and 1, a Bundle for kind 2, and a SettingsResponse otherwise.
     */
    public final Object first;
    /**
     * The entity to insert for kinds 0 and 1 (PageDetailsEntity, then PostDetailsEntity), the
     * EmptyActivity for kind 2, and the PostBlogListFragment otherwise.
     */
    public final Object second;
    public final int kind;

    public CommonDaoEntityAction(int kind, Object first, Object second) {
        super();
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                {
                    SQLiteConnection db = (SQLiteConnection) value;
                    return CommonDao_Impl.insertPageDetails((CommonDao_Impl) first, (PageDetailsEntity) second, db);
                }
            case 1:
                {
                    SQLiteConnection db = (SQLiteConnection) value;
                    return CommonDao_Impl.insertPostDetails((CommonDao_Impl) first, (PostDetailsEntity) second, db);
                }
            case 2:
                {
                    // The Boolean stays boxed and is handed on, so a null value is not unboxed
                    // here.
                    Boolean downloaded = (Boolean) value;
                    Bundle data = (Bundle) first;
                    EmptyActivity activity = (EmptyActivity) second;
                    return EmptyActivity.handleBundleResult(data, activity, downloaded);
                }
            default:
                {
                    Boolean isConnected = (Boolean) value;
                    SettingsResponse settings = (SettingsResponse) first;
                    PostBlogListFragment fragment = (PostBlogListFragment) second;
                    return PostBlogListFragment.onConnectionChanged(settings, fragment, isConnected);
                }
        }
    }
}
