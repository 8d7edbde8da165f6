// Stand-in for LitePal's org.litepal.crud.LitePalSupport: the base of every stored model. A model is
// saved once it has a row id (baseObjId); save() inserts a new row or rewrites the saved one, and the
// model-based updates write only the fields that hold a non-default value.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.Arrays;

public class LitePalSupport {

    private long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** The row id this model came from or was saved as; 0 clears the saved state. */
    protected void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
        ModelTable.of(getClass()).setIdField(this, baseObjId);
    }

    public boolean save() {
        synchronized (LitePalSupport.class) {
            ModelTable table = ModelTable.of(getClass());
            SQLiteDatabase db = Connector.getDatabase();
            ContentValues values = table.values(this, false);
            if (isSaved()) {
                db.update(table.tableName, values, ModelTable.ID + " = ?", new String[]{String.valueOf(baseObjId)});
                return true;
            }
            long id = db.insert(table.tableName, null, values);
            if (id == -1) return false;
            assignBaseObjId(id);
            return true;
        }
    }

    /** Updates the row with this id from this model's non-default fields; returns the rows changed. */
    public int update(long id) {
        synchronized (LitePalSupport.class) {
            ModelTable table = ModelTable.of(getClass());
            ContentValues values = table.values(this, true);
            if (values.size() == 0) return 0;
            return Connector.getDatabase().update(table.tableName, values, ModelTable.ID + " = ?",
                    new String[]{String.valueOf(id)});
        }
    }

    /** Updates every row matching the conditions (clause, then its ? arguments); returns the rows changed. */
    public int updateAll(String... conditions) {
        synchronized (LitePalSupport.class) {
            ModelTable table = ModelTable.of(getClass());
            ContentValues values = table.values(this, true);
            if (values.size() == 0) return 0;
            String where = conditions == null || conditions.length == 0 ? null : conditions[0];
            String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
            return Connector.getDatabase().update(table.tableName, values, where, args);
        }
    }

    /** Deletes this model's row; the model is no longer saved. Returns the rows deleted. */
    public int delete() {
        synchronized (LitePalSupport.class) {
            if (!isSaved()) return 0;
            ModelTable table = ModelTable.of(getClass());
            int rows = Connector.getDatabase().delete(table.tableName, ModelTable.ID + " = ?",
                    new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }
}
