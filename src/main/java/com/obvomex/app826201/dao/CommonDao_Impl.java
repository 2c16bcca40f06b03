/*
 * Implements the offline-cache DAO by running hand-built SQL against id/data tables through Room's
 * suspending runner. Each interface method builds an action object from its arguments and passes
 * it to write or read, which set the transaction and read-only mode for the connection. The
 * package-level static bodies below take that connection and share three helpers: insert, query
 * and execute. Each helper prepares one statement, binds its arguments by position and closes the
 * statement when done. Id-list methods build their IN clause and copy the ids before suspending,
 * so the SQL and its bound values agree.
 */
package com.obvomex.app826201.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.obvomex.app826201.entity.PageDetailsEntity;
import com.obvomex.app826201.entity.PostDetailsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Written as room-compiler would generate it: each DAO method hands one of the dao/*Action objects
 * to Room's suspending runner, and the static helpers below run on the connection it gives.
 */
public final class CommonDao_Impl implements CommonDao {
    /**
     * query reads the id from column 0 and the data from column 1, so every statement built on
     * this prefix must keep that column order.
     */
    private static final String COLUMNS = "SELECT id, data FROM ";
    /**
     * The Room database that write and read hand to the runner; every DAO call reaches the
     * database through one of them.
     */
    private final RoomDatabase __db;

    public CommonDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    private Object write(Function1 block, Continuation continuation) {
        // Uses a writable connection inside a transaction, so a list insert that throws partway
        // rolls back the rows it has already written.
        return DBUtil.performSuspending(__db, false, true, block, continuation);
    }

    private Object read(Function1 block, Continuation continuation) {
        // Uses read-only mode with no explicit transaction, so reads cannot change data.
        return DBUtil.performSuspending(__db, true, false, block, continuation);
    }

    private static String inList(String sql, List<String> ids) {
        // For ids ["a","b","c"] this appends " WHERE id IN (?,?,?)". An empty list gives "IN ()",
        // which SQLite accepts and which matches no row. Only placeholders are built here; the ids
        // are bound later in the same order.
        StringBuilder builder = new StringBuilder(sql).append(" WHERE id IN (");
        for (int i = 0; i < ids.size(); i++) builder.append(i == 0 ? "?" : ",?");
        return builder.append(")").toString();
    }

    @Override
    public Object insertPageDetails(PageDetailsEntity entity, Continuation<? super Unit> c) {
        return write(new CommonDaoEntityAction(0, this, entity), c);
    }

    @Override
    public Object insertPostDetails(PostDetailsEntity entity, Continuation<? super Unit> c) {
        return write(new CommonDaoEntityAction(1, this, entity), c);
    }

    @Override
    public Object insertPostList(List<PostDetailsEntity> entities, Continuation<? super Unit> c) {
        return write(new CommonDaoListAction(this, entities, 0), c);
    }

    @Override
    public Object insertPages(List<PageDetailsEntity> entities, Continuation<? super Unit> c) {
        return write(new CommonDaoListAction(this, entities, 1), c);
    }

    @Override
    public Object insertCategories(List<PageDetailsEntity> entities, Continuation<? super Unit> c) {
        return write(new CommonDaoListAction(this, entities, 2), c);
    }

    @Override
    public Object insertTags(List<PageDetailsEntity> entities, Continuation<? super Unit> c) {
        return write(new CommonDaoListAction(this, entities, 3), c);
    }

    @Override
    public Object insertPageDetailsList(List<PageDetailsEntity> entities, Continuation<? super Unit> c) {
        return write(new CommonDaoListAction(this, entities, 4), c);
    }

    @Override
    public Object insertPostDetailsList(List<PostDetailsEntity> entities, Continuation<? super Unit> c) {
        return write(new CommonDaoListAction(this, entities, 5), c);
    }

    @Override
    public Object getPostList(Continuation<? super List<PostDetailsEntity>> c) {
        return read(new CommonDaoQueryAction(this, 0), c);
    }

    @Override
    public Object getPages(Continuation<? super List<PageDetailsEntity>> c) {
        return read(new CommonDaoQueryAction(this, 1), c);
    }

    @Override
    public Object getCategories(Continuation<? super List<PageDetailsEntity>> c) {
        return read(new CommonDaoQueryAction(this, 2), c);
    }

    @Override
    public Object getTags(Continuation<? super List<PageDetailsEntity>> c) {
        return read(new CommonDaoQueryAction(this, 3), c);
    }

    @Override
    public Object getAllPostDetails(Continuation<? super List<PostDetailsEntity>> c) {
        return read(new CommonDaoQueryAction(this, 4), c);
    }

    @Override
    public Object getPageDetails(String id, Continuation<? super PageDetailsEntity> c) {
        return read(new CommonDaoConnectionAction(this, id, 0), c);
    }

    @Override
    public Object getPostDetails(String id, Continuation<? super PostDetailsEntity> c) {
        return read(new CommonDaoConnectionAction(this, id, 1), c);
    }

    @Override
    public Object getCategory(String id, Continuation<? super PageDetailsEntity> c) {
        return read(new CommonDaoConnectionAction(this, id, 2), c);
    }

    @Override
    public Object getTag(String id, Continuation<? super PageDetailsEntity> c) {
        return read(new CommonDaoConnectionAction(this, id, 3), c);
    }

    @Override
    public Object getPostListWindow(int limit, int offset, Continuation<? super List<PostDetailsEntity>> c) {
        // Limit and offset travel to the body as ints, which lets query bind them as integers.
        return read(new CommonDaoIntAction(this, limit, offset, 0), c);
    }

    @Override
    public Object getPagesWindow(int limit, int offset, Continuation<? super List<PageDetailsEntity>> c) {
        return read(new CommonDaoIntAction(this, limit, offset, 1), c);
    }

    @Override
    public Object getCategoriesWindow(int limit, int offset, Continuation<? super List<PageDetailsEntity>> c) {
        return read(new CommonDaoIntAction(this, limit, offset, 2), c);
    }

    @Override
    public Object searchPostDetails(String text, int limit, int offset, Continuation<? super List<PostDetailsEntity>> c) {
        return read(new CommonDaoIntAction(text, limit, offset, 3), c);
    }

    @Override
    public Object getPageDetailsByIds(List<String> ids, Continuation<? super List<PageDetailsEntity>> c) {
        // The ids are copied now, so their count and order still match the placeholders built from
        // the same list when the action runs after suspension.
        return read(new CommonDaoArrayAction(this, inList(COLUMNS + "page_details", ids), new ArrayList<>(ids), 0), c);
    }

    @Override
    public Object deletePageDetails(List<String> ids, Continuation<? super Unit> c) {
        return write(new CommonDaoArrayAction(this, inList("DELETE FROM page_details", ids), new ArrayList<>(ids), 1), c);
    }

    @Override
    public Object getPostDetailsByIds(List<String> ids, Continuation<? super List<PostDetailsEntity>> c) {
        return read(new CommonDaoStringAction(0, inList(COLUMNS + "post_details", ids), new ArrayList<>(ids)), c);
    }

    @Override
    public Object deletePostDetails(List<String> ids, Continuation<? super Unit> c) {
        return write(new CommonDaoStringAction(1, inList("DELETE FROM post_details", ids), new ArrayList<>(ids)), c);
    }

    // ---- bodies run on the connection Room hands over

    private static Unit insert(SQLiteConnection connection, String table, List<?> rows) {
        // One statement is prepared for the whole list and is closed by try-with-resources even if
        // a row fails. With OR REPLACE, a row whose id already exists is overwritten instead of
        // causing a constraint error.
        try (SQLiteStatement statement = connection.prepare("INSERT OR REPLACE INTO " + table + " (id, data) VALUES (?, ?)")) {
            for (Object row : rows) {
                // Any row that is not a PageDetailsEntity is cast to PostDetailsEntity, so a list
                // of some other type fails with ClassCastException at its first row.
                boolean page = row instanceof PageDetailsEntity;
                statement.bindText(1, page ? ((PageDetailsEntity) row).getId() : ((PostDetailsEntity) row).getId());
                statement.bindText(2, page ? ((PageDetailsEntity) row).getData() : ((PostDetailsEntity) row).getData());
                // step writes the current row, and reset readies the same statement for the next
                // row's bindings.
                statement.step();
                statement.reset();
            }
        }
        // The runner's block must return a value, so writes return Unit to fit the suspending Unit
        // signature.
        return Unit.INSTANCE;
    }

    private static List<Object> query(SQLiteConnection connection, String sql, boolean page, List<?> args) {
        try (SQLiteStatement statement = connection.prepare(sql)) {
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                // Boxed ints from the window and search calls bind as integers, so LIMIT and
                // OFFSET receive numbers, and every other argument binds as text. For example,
                // searchPostDetails("news", 20, 40) binds "news" at 1, 20 at 2 and 40 at 3.
                if (arg instanceof Integer) statement.bindLong(i + 1, (Integer) arg);
                else statement.bindText(i + 1, String.valueOf(arg));
            }
            List<Object> result = new ArrayList<>();
            // Each step that returns true yields one row. An empty table gives an empty list,
            // never null.
            while (statement.step()) {
                String id = statement.getText(0);
                String data = statement.getText(1);
                // The page flag picks which entity type is built from each id/data pair.
                result.add(page ? new PageDetailsEntity(id, data) : new PostDetailsEntity(id, data));
            }
            return result;
        }
    }

    private static Object first(List<Object> rows) {
        // A missing id gives null; if several rows match, only the first is returned.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Unit execute(SQLiteConnection connection, String sql, List<?> args) {
        try (SQLiteStatement statement = connection.prepare(sql)) {
            // Every id binds as text in placeholder order, and a single step runs the DELETE,
            // which returns no rows.
            for (int i = 0; i < args.size(); i++) statement.bindText(i + 1, String.valueOf(args.get(i)));
            statement.step();
        }
        return Unit.INSTANCE;
    }

    static Object insertPageDetails(CommonDao_Impl dao, PageDetailsEntity entity, SQLiteConnection connection) {
        // A single insert wraps its entity in a one-element list, so it shares the bulk path and
        // its statement handling.
        return insert(connection, "page_details", Collections.singletonList(entity));
    }

    static Object insertPostDetails(CommonDao_Impl dao, PostDetailsEntity entity, SQLiteConnection connection) {
        return insert(connection, "post_details", Collections.singletonList(entity));
    }

    static Object insertPostList(CommonDao_Impl dao, List entities, SQLiteConnection connection) {
        // post_list is a table separate from post_details, so rows stored here are not seen by
        // getPostDetails or the search.
        return insert(connection, "post_list", entities);
    }

    static Object insertPages(CommonDao_Impl dao, List entities, SQLiteConnection connection) {
        return insert(connection, "pages", entities);
    }

    static Object insertCategories(CommonDao_Impl dao, List entities, SQLiteConnection connection) {
        // Category rows use the page entity type, and getCategories and getCategory read them back
        // with page set to true.
        return insert(connection, "categories", entities);
    }

    static Object insertTags(CommonDao_Impl dao, List entities, SQLiteConnection connection) {
        return insert(connection, "tags", entities);
    }

    static Object insertPageDetailsList(CommonDao_Impl dao, List entities, SQLiteConnection connection) {
        return insert(connection, "page_details", entities);
    }

    static Object insertPostDetailsList(CommonDao_Impl dao, List entities, SQLiteConnection connection) {
        return insert(connection, "post_details", entities);
    }

    static Object getPostList(CommonDao_Impl dao, SQLiteConnection connection) {
        // An empty argument list leaves the statement unbound, so every row of the table comes
        // back.
        return query(connection, COLUMNS + "post_list", false, Collections.emptyList());
    }

    static Object getPages(CommonDao_Impl dao, SQLiteConnection connection) {
        return query(connection, COLUMNS + "pages", true, Collections.emptyList());
    }

    static Object getCategories(CommonDao_Impl dao, SQLiteConnection connection) {
        return query(connection, COLUMNS + "categories", true, Collections.emptyList());
    }

    static Object getTags(CommonDao_Impl dao, SQLiteConnection connection) {
        return query(connection, COLUMNS + "tags", true, Collections.emptyList());
    }

    static Object getAllPostDetails(CommonDao_Impl dao, SQLiteConnection connection) {
        // Reads every stored post detail, not the post_list rows.
        return query(connection, COLUMNS + "post_details", false, Collections.emptyList());
    }

    static Object getPageDetails(CommonDao_Impl dao, String id, SQLiteConnection connection) {
        // The single id binds as text into the one placeholder, and first turns no match into
        // null.
        return first(query(connection, COLUMNS + "page_details WHERE id = ?", true, Collections.singletonList(id)));
    }

    static Object getPostDetails(CommonDao_Impl dao, String id, SQLiteConnection connection) {
        return first(query(connection, COLUMNS + "post_details WHERE id = ?", false, Collections.singletonList(id)));
    }

    static Object getCategory(CommonDao_Impl dao, String id, SQLiteConnection connection) {
        return first(query(connection, COLUMNS + "categories WHERE id = ?", true, Collections.singletonList(id)));
    }

    static Object getTag(CommonDao_Impl dao, String id, SQLiteConnection connection) {
        return first(query(connection, COLUMNS + "tags WHERE id = ?", true, Collections.singletonList(id)));
    }

    static Object getPostListWindow(CommonDao_Impl dao, int limit, int offset, SQLiteConnection connection) {
        // With limit 20 and offset 40, this skips 40 rows and returns up to the next 20, in the
        // order SQLite yields them.
        return query(connection, COLUMNS + "post_list LIMIT ? OFFSET ?", false, List.of(limit, offset));
    }

    static Object getPagesWindow(CommonDao_Impl dao, int limit, int offset, SQLiteConnection connection) {
        return query(connection, COLUMNS + "pages LIMIT ? OFFSET ?", true, List.of(limit, offset));
    }

    static Object getCategoriesWindow(CommonDao_Impl dao, int limit, int offset, SQLiteConnection connection) {
        return query(connection, COLUMNS + "categories LIMIT ? OFFSET ?", true, List.of(limit, offset));
    }

    static Object searchPostDetails(String text, int limit, int offset, SQLiteConnection connection) {
        // The pattern is built in SQL by joining '%' around the bound text, so the caller passes
        // plain text and "news" becomes '%news%'. SQLite's LIKE ignores ASCII case here.
        return query(connection, COLUMNS + "post_details WHERE data LIKE '%' || ? || '%' LIMIT ? OFFSET ?", false, List.of(text, limit, offset));
    }

    static Object getPageDetailsByIds(CommonDao_Impl dao, String sql, ArrayList ids, SQLiteConnection connection) {
        // sql already holds one placeholder per id from inList, so the ids bind one to one.
        return query(connection, sql, true, ids);
    }

    static Object deletePageDetails(CommonDao_Impl dao, String sql, ArrayList ids, SQLiteConnection connection) {
        // Deletes go through write, so they run inside a transaction.
        return execute(connection, sql, ids);
    }

    static Object getPostDetailsByIds(String sql, ArrayList ids, SQLiteConnection connection) {
        return query(connection, sql, false, ids);
    }

    static Object deletePostDetails(String sql, ArrayList ids, SQLiteConnection connection) {
        return execute(connection, sql, ids);
    }
}
