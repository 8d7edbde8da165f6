// Stand-in for LitePal's org.litepal.FluentQuery: where(...).order(...) then find / findFirst / count
// on a model class. Conditions are a clause with ? marks followed by its arguments, which go to SQLite
// as parameters.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only where, order, find, findFirst and count exist in this stub, unlike LitePal's FluentQuery,
 * which also offers select, limit, offset and the sum, average, max and min aggregates.
 */
public class FluentQuery {

    String[] conditions;
    String orderBy;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, orderBy, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, orderBy != null ? orderBy : ModelTable.ID + " asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        synchronized (LitePalSupport.class) {
            ModelTable table = ModelTable.of(modelClass);
            Cursor c = Connector.getDatabase().query(table.tableName, new String[]{"count(1)"}, where(), args(),
                    null, null, null);
            try {
                return c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                c.close();
            }
        }
    }

    String where() {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    String[] args() {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private <T> List<T> query(Class<T> modelClass, String order, String limit) {
        synchronized (LitePalSupport.class) {
            ModelTable table = ModelTable.of(modelClass);
            List<T> result = new ArrayList<>();
            Cursor c = Connector.getDatabase().query(table.tableName, null, where(), args(), null, null, order, limit);
            try {
                while (c.moveToNext()) result.add(table.<T>read(c));
            } finally {
                c.close();
            }
            return result;
        }
    }
}
