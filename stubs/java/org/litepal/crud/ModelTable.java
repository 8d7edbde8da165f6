// Part of the LitePal stand-in: how one model class maps to one table. The table is named after the
// class; its columns are the model's non-static, non-transient fields of simple types (names
// lower-cased), and a field named id (int or long) holds the row's primary key.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fields whose type sqlType does not list are skipped, so, unlike LitePal, no association to
 * another model and no generic collection field is ever stored or loaded.
 */
public final class ModelTable {

    public static final String ID = "id";

    private static final Map<Class<?>, ModelTable> TABLES = new ConcurrentHashMap<>();

    public final Class<?> modelClass;
    public final String tableName;
    public final List<Column> columns = new ArrayList<>();
    private Field idField;

    public static final class Column {
        public final String name;
        public final String sqlType;
        final Field field;

        Column(Field field, String sqlType) {
            this.field = field;
            this.name = field.getName().toLowerCase(Locale.US);
            this.sqlType = sqlType;
        }
    }

    public static ModelTable of(Class<?> modelClass) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    private ModelTable(Class<?> modelClass) {
        if (!LitePalSupport.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " does not extend LitePalSupport");
        }
        this.modelClass = modelClass;
        this.tableName = modelClass.getSimpleName().toLowerCase(Locale.US);
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                String type = sqlType(f.getType());
                if (type == null) continue;
                f.setAccessible(true);
                String name = f.getName().toLowerCase(Locale.US);
                if ((name.equals(ID) || name.equals("_id"))
                        && (f.getType() == int.class || f.getType() == long.class
                        || f.getType() == Integer.class || f.getType() == Long.class)) {
                    idField = f;
                    continue;
                }
                columns.add(new Column(f, type));
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == byte[].class) return "blob";
        return null;
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID).append(" integer primary key autoincrement");
        for (Column c : columns) sb.append(", ").append(c.name).append(' ').append(c.sqlType);
        return sb.append(')').toString();
    }

    /**
     * The model's values. With onlyChanged, a field still at its type's default (0, false, null) is
     * left out: that is how a model-based update knows what to set.
     */
    ContentValues values(Object model, boolean onlyChanged) {
        ContentValues cv = new ContentValues();
        try {
            for (Column c : columns) {
                Object v = c.field.get(model);
                // A field set back to its default is never written by a model-based update here,
                // and this stub has no way to force it, unlike LitePal's setToDefault.
                if (onlyChanged && isDefault(v)) continue;
                put(cv, c.name, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static boolean isDefault(Object v) {
        if (v == null) return true;
        if (v instanceof Boolean) return !((Boolean) v);
        if (v instanceof Character) return (Character) v == 0;
        if (v instanceof Number) return ((Number) v).doubleValue() == 0;
        return false;
    }

    private static void put(ContentValues cv, String key, Object v) {
        if (v == null) cv.putNull(key);
        else if (v instanceof Integer) cv.put(key, (Integer) v);
        else if (v instanceof Long) cv.put(key, (Long) v);
        else if (v instanceof Short) cv.put(key, (Short) v);
        else if (v instanceof Byte) cv.put(key, (Byte) v);
        else if (v instanceof Boolean) cv.put(key, (Boolean) v);
        else if (v instanceof Float) cv.put(key, (Float) v);
        else if (v instanceof Double) cv.put(key, (Double) v);
        else if (v instanceof Date) cv.put(key, ((Date) v).getTime());
        else if (v instanceof byte[]) cv.put(key, (byte[]) v);
        else cv.put(key, String.valueOf(v));
    }

    /** Caller-built values: keys are column names in any case. */
    public static ContentValues lowerCaseKeys(ContentValues given) {
        ContentValues cv = new ContentValues();
        for (String key : given.keySet()) put(cv, key.toLowerCase(Locale.US), given.get(key));
        return cv;
    }

    /** Builds a model from the cursor's current row. */
    @SuppressWarnings("unchecked")
    public <T> T read(Cursor cursor) {
        try {
            Constructor<?> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = (T) ctor.newInstance();
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Column c : columns) {
                int i = cursor.getColumnIndex(c.name);
                if (i < 0) continue;
                Object v = cursor.isNull(i) ? null : readValue(cursor, i, c.field.getType());
                if (v == null && c.field.getType().isPrimitive()) continue;
                c.field.set(model, v);
            }
            ((LitePalSupport) model).assignBaseObjId(id);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from a row", e);
        }
    }

    private static Object readValue(Cursor cursor, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == Date.class) return new Date(cursor.getLong(i));
        if (t == byte[].class) return cursor.getBlob(i);
        String s = cursor.getString(i);
        if (t == char.class || t == Character.class) return s.isEmpty() ? (char) 0 : s.charAt(0);
        return s;
    }

    /** Writes the row id into the model's own id field, if it has one. */
    void setIdField(Object model, long id) {
        if (idField == null) return;
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) idField.set(model, (int) id);
            else idField.set(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
