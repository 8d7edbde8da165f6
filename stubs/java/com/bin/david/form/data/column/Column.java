// Stand-in for SmartTable's data.column.Column (com.bin.david.form, not served here): one column, its
// title and the field of the row objects it shows.
package com.bin.david.form.data.column;

import java.lang.reflect.Field;

public class Column<T> {
    private final String columnName;
    private final String fieldName;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** The row object's field (a.b for nested ones) as text; empty when missing. */
    public String format(Object row) {
        Object value = row;
        for (String part : fieldName.split("\\.")) {
            if (value == null) return "";
            value = read(value, part);
        }
        return value == null ? "" : String.valueOf(value);
    }

    private static Object read(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
