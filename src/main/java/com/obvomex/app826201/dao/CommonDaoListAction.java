/*
 * Defers a batch insert of a captured entity list until invoke supplies the SQLite connection,
 * using one of six CommonDao_Impl insert methods. The list is stored as the same reference without
 * copying, so changes the creator makes before invoke reach the insert.
 */
package com.obvomex.app826201.dao;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CommonDaoListAction implements Function1 {
    public final CommonDao_Impl dao;
    public final int kind;
    /**
     * Its elements must match the entity type of the kind's insert method; no element type check
     * happens here.
     */
    public final List entities;

    public CommonDaoListAction(CommonDao_Impl dao, List entities, int kind) {
        super();
        this.dao = dao;
        this.entities = entities;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object db) {
        SQLiteConnection connection = (SQLiteConnection) db;
        // Kind 5 and above call insertPostDetailsList.
        switch (kind) {
            // Kind 5 or any unlisted value falls to the default branch.
            case 0:
                return CommonDao_Impl.insertPostList(dao, entities, connection);
            case 1:
                return CommonDao_Impl.insertPages(dao, entities, connection);
            case 2:
                return CommonDao_Impl.insertCategories(dao, entities, connection);
            case 3:
                return CommonDao_Impl.insertTags(dao, entities, connection);
            case 4:
                return CommonDao_Impl.insertPageDetailsList(dao, entities, connection);
            default:
                return CommonDao_Impl.insertPostDetailsList(dao, entities, connection);
        }
    }
}
