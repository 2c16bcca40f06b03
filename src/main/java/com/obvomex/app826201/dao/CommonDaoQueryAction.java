/*
 * Defers one of five parameterless CommonDao_Impl reads until invoke supplies the SQLite
 * connection; only the dao and the kind are captured.
 */
package com.obvomex.app826201.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class CommonDaoQueryAction implements Function1 {
    public final int kind;
    public final CommonDao_Impl dao;

    public CommonDaoQueryAction(CommonDao_Impl dao, int kind) {
        super();
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object db) {
        // Kinds 0 to 3 select the post list, pages, categories and tags readers; 4 or any other
        // value calls getAllPostDetails.
        switch (kind) {
            case 0:
                return CommonDao_Impl.getPostList(dao, (SQLiteConnection) db);
            case 1:
                return CommonDao_Impl.getPages(dao, (SQLiteConnection) db);
            case 2:
                return CommonDao_Impl.getCategories(dao, (SQLiteConnection) db);
            case 3:
                return CommonDao_Impl.getTags(dao, (SQLiteConnection) db);
            default:
                return CommonDao_Impl.getAllPostDetails(dao, (SQLiteConnection) db);
        }
    }
}
