/* Stand-in for the LitePal ORM (org.litepal): the static entry point. initialize(context) opens
 * the SQLite database (name from assets/litepal.xml <dbname>, else "litepal.db"); the finders and
 * bulk deletes/updates work on the table of a model class, made on demand from its fields. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalDB;

import java.util.List;

public class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePalDB.init(context);
    }

    public static SQLiteDatabase getDatabase() {
        return LitePalDB.db();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String order) {
        return new FluentQuery().order(order);
    }

    public static FluentQuery limit(int limit) {
        return new FluentQuery().limit(limit);
    }

    /** Every row, or only the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return LitePalDB.query(modelClass, null, null, "id asc", null, null);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder in = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(')').toString();
        return LitePalDB.query(modelClass, null, conditions, "id asc", null, null);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = LitePalDB.query(modelClass, null, new String[]{"id = ?", String.valueOf(id)}, null, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return new FluentQuery().findLast(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return LitePalDB.count(modelClass, null);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return LitePalDB.count(modelClass, conditions) > 0;
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalDB.delete(modelClass, new String[]{"id = ?", String.valueOf(id)});
    }

    /** Removes the rows matching the condition (none = every row); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDB.delete(modelClass, conditions);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return LitePalDB.update(modelClass, values, new String[]{"id = ?", String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePalDB.update(modelClass, values, conditions);
    }
}
