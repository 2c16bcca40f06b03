/*
 * Defers one of four CommonDao_Impl queries, each taking an owner and two ints, until invoke
 * supplies the SQLite connection. That connection is cast and passed last.
 */
package com.obvomex.app826201.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

// The owner is a CommonDao_Impl for the first kinds and a String for the last one.
public final class CommonDaoIntAction implements Function1 {
    public final Object owner;
    /**
     * first and second are passed through unchanged, in that order, to every kind, and no range
     * check happens here.
     */
    public final int first;
    public final int second;
    public final int kind;

    public CommonDaoIntAction(Object owner, int first, int second, int kind) {
        super();
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object db) {
        switch (kind) {
            case 0:
                return CommonDao_Impl.getPostListWindow((CommonDao_Impl) owner, first, second, (SQLiteConnection) db);
            case 1:
                return CommonDao_Impl.getPagesWindow((CommonDao_Impl) owner, first, second, (SQLiteConnection) db);
            case 2:
                return CommonDao_Impl.getCategoriesWindow((CommonDao_Impl) owner, first, second, (SQLiteConnection) db);
            // Kind 3 or any unlisted value lands here and needs a String owner.
            default:
                return CommonDao_Impl.searchPostDetails((String) owner, first, second, (SQLiteConnection) db);
        }
    }
}
