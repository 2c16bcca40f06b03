/*
 * Defers one of two static CommonDao_Impl calls on a name and an ArrayList until invoke supplies
 * the SQLite connection. Unlike CommonDaoArrayAction, it captures no dao instance.
 */
package com.obvomex.app826201.dao;

import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class CommonDaoStringAction implements Function1 {
    public final ArrayList list;
    public final String name;
    public final int kind;

    public CommonDaoStringAction(int kind, String name, ArrayList list) {
        super();
        this.name = name;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object db) {
        // Kind 0 calls getPostDetailsByIds; every other kind calls deletePostDetails.
        switch (kind) {
            case 0:
                return CommonDao_Impl.getPostDetailsByIds(name, list, (SQLiteConnection) db);
            default:
                return CommonDao_Impl.deletePostDetails(name, list, (SQLiteConnection) db);
        }
    }
}
