package com.obvomex.app826201.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

// Kind selects which keyed DAO operation runs on the connection.
public final class CommonDaoConnectionAction implements Function1 {
    public final int kind;
    public final CommonDao_Impl dao;
    public final String name;

    public CommonDaoConnectionAction(CommonDao_Impl dao, String name, int kind) {
        super();
        this.dao = dao;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object db) {
        // The cast comes before the switch, so a non-connection argument fails for every kind.
        SQLiteConnection connection = (SQLiteConnection) db;
        // All kinds receive the same name and connection; kind 3 and above call getTag.
        switch (kind) {
            case 0:
                return CommonDao_Impl.getPageDetails(dao, name, connection);
            case 1:
                return CommonDao_Impl.getPostDetails(dao, name, connection);
            case 2:
                return CommonDao_Impl.getCategory(dao, name, connection);
            default:
                return CommonDao_Impl.getTag(dao, name, connection);
        }
    }
}
