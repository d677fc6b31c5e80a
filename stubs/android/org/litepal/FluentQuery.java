/* Stand-in for the LitePal ORM (org.litepal): a query being built with where/order/limit/offset,
 * run by find, findFirst, findLast or count against the model class's table. */
package org.litepal;

import org.litepal.crud.LitePalDB;

import java.util.List;

public class FluentQuery {
    String[] columns;
    String[] conditions;
    String order;
    String limit;
    String offset;

    FluentQuery() {
    }

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    /** conditions[0] is the WHERE clause with ? marks, the rest are its arguments. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An ORDER BY clause, e.g. "id desc". */
    public FluentQuery order(String order) {
        this.order = order;
        return this;
    }

    public FluentQuery limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public FluentQuery offset(int offset) {
        this.offset = String.valueOf(offset);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDB.query(modelClass, columns, conditions, order, limit, offset);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalDB.query(modelClass, columns, conditions,
                order != null ? order : "id asc", "1", offset);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = LitePalDB.query(modelClass, columns, conditions,
                order != null ? order : "id desc", "1", offset);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return LitePalDB.count(modelClass, conditions);
    }
}
