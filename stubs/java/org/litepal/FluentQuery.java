// Stand-in for LitePal's org.litepal.FluentQuery: where(...).order(...).limit(...).offset(...) then
// find / findFirst / findLast / count on a model class. Conditions are a clause with ? marks followed
// by its arguments, which go to SQLite as parameters.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    String[] columns;
    String[] conditions;
    String orderBy;
    String limit;
    String offset;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, orderBy, limitClause(limit));
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, orderBy != null ? orderBy : ModelTable.ID + " asc", limitClause("1"));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, orderBy != null ? reverse(orderBy) : ModelTable.ID + " desc", limitClause("1"));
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

    private String limitClause(String limit) {
        if (limit == null) return offset == null ? null : "-1 offset " + offset;
        return offset == null ? limit : limit + " offset " + offset;
    }

    String where() {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    String[] args() {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** "a asc, b" -> "a desc, b desc": the last row of an ordering is the first of its reverse. */
    private static String reverse(String order) {
        StringBuilder sb = new StringBuilder();
        for (String part : order.split(",")) {
            String p = part.trim();
            String lower = p.toLowerCase(java.util.Locale.US);
            if (lower.endsWith(" desc")) p = p.substring(0, p.length() - 5) + " asc";
            else if (lower.endsWith(" asc")) p = p.substring(0, p.length() - 4) + " desc";
            else p = p + " desc";
            if (sb.length() > 0) sb.append(", ");
            sb.append(p);
        }
        return sb.toString();
    }

    private <T> List<T> query(Class<T> modelClass, String order, String limit) {
        synchronized (LitePalSupport.class) {
            ModelTable table = ModelTable.of(modelClass);
            String[] cols = null;
            if (columns != null && columns.length > 0) {
                List<String> list = new ArrayList<>(Arrays.asList(columns));
                if (!list.contains(ModelTable.ID)) list.add(ModelTable.ID);
                cols = list.toArray(new String[0]);
            }
            List<T> result = new ArrayList<>();
            Cursor c = Connector.getDatabase().query(table.tableName, cols, where(), args(), null, null, order, limit);
            try {
                while (c.moveToNext()) result.add(table.<T>read(c));
            } finally {
                c.close();
            }
            return result;
        }
    }
}
