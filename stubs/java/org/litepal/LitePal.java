// Stand-in for LitePal's org.litepal.LitePal (the static CRUD entry): queries, counts, updates and
// deletes of stored models by class, over the SQLite database of assets/litepal.xml. Conditions are
// a clause with ? marks followed by its arguments; values always go to SQLite as parameters.
package org.litepal;

import android.content.ContentValues;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    /** Every row, or with ids only the rows with those ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        FluentQuery query = new FluentQuery();
        if (ids != null && ids.length > 0) {
            List<String> conditions = new ArrayList<>();
            StringBuilder in = new StringBuilder(ModelTable.ID + " in (");
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                conditions.add(String.valueOf(ids[i]));
            }
            conditions.add(0, in.append(')').toString());
            query.where(conditions.toArray(new String[0]));
        }
        return query.order(ModelTable.ID + " asc").find(modelClass);
    }

    /** Deletes the rows matching the conditions, or all rows; returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (LitePalSupport.class) {
            ModelTable table = ModelTable.of(modelClass);
            String where = conditions == null || conditions.length == 0 ? null : conditions[0];
            String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
            return Connector.getDatabase().delete(table.tableName, where, args);
        }
    }

    /** Sets the given columns on the row with this id; returns the rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, ModelTable.ID + " = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (LitePalSupport.class) {
            ModelTable table = ModelTable.of(modelClass);
            String where = conditions == null || conditions.length == 0 ? null : conditions[0];
            String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
            return Connector.getDatabase().update(table.tableName, ModelTable.lowerCaseKeys(values), where, args);
        }
    }
}
