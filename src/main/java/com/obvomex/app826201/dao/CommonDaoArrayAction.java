/*
 * Adapts two CommonDao_Impl operations on a name and an ArrayList to a one-argument function, so
 * the DAO work runs only when a SQLite connection is supplied.
 */
package com.obvomex.app826201.dao;

import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class CommonDaoArrayAction implements Function1 {
    public final CommonDao_Impl dao;
    public final ArrayList list;
    public final String name;
    public final int kind;

    public CommonDaoArrayAction(CommonDao_Impl dao, String name, ArrayList list, int kind) {
        super();
        this.dao = dao;
        this.name = name;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object db) {
        SQLiteConnection connection = (SQLiteConnection) db;
        // Kind 0 calls getPageDetailsByIds; any other kind calls deletePageDetails with the same
        // dao, name and list.
        switch (kind) {
            case 0:
                return CommonDao_Impl.getPageDetailsByIds(dao, name, list, connection);
            default:
                return CommonDao_Impl.deletePageDetails(dao, name, list, connection);
        }
    }
}
