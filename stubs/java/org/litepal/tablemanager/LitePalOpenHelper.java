// Part of the LitePal stand-in: reads assets/litepal.xml (dbname, version, <list><mapping class=".."/>)
// and creates a table for every mapped model, adding any column a model has gained on upgrade.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.ModelTable;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * On upgrade this stub only creates missing tables and adds missing columns, unlike LitePal, which
 * also drops the columns of fields a model no longer has.
 */
public class LitePalOpenHelper extends SQLiteOpenHelper {

    private final List<String> mappings;

    LitePalOpenHelper(Context context) {
        this(context, Config.read(context));
    }

    private LitePalOpenHelper(Context context, Config config) {
        super(context, config.dbName, null, config.version);
        this.mappings = config.mappings;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createOrAlterTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createOrAlterTables(db);
    }

    private void createOrAlterTables(SQLiteDatabase db) {
        for (String className : mappings) {
            ModelTable table;
            try {
                table = ModelTable.of(Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a class that does not exist: " + className, e);
            }
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table.tableName + ")", null);
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
                }
            } finally {
                c.close();
            }
            if (existing.isEmpty()) {
                db.execSQL(table.createSql());
            } else {
                for (ModelTable.Column column : table.columns) {
                    if (!existing.contains(column.name)) {
                        db.execSQL("ALTER TABLE " + table.tableName + " ADD COLUMN " + column.name + " " + column.sqlType);
                    }
                }
            }
        }
    }

    /** The contents of assets/litepal.xml. */
    static class Config {
        String dbName;
        int version = 1;
        final List<String> mappings = new ArrayList<>();

        static Config read(Context context) {
            Config config = new Config();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // Only dbname, version and mapping are read, so the cases and storage settings
                    // that LitePal reads from litepal.xml have no effect here.
                    if (event != XmlPullParser.START_TAG) continue;
                    String tag = parser.getName();
                    if ("dbname".equalsIgnoreCase(tag)) {
                        config.dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equalsIgnoreCase(tag)) {
                        config.version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equalsIgnoreCase(tag)) {
                        config.mappings.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            if (config.dbName == null || config.dbName.trim().isEmpty()) {
                throw new IllegalStateException("assets/litepal.xml names no dbname");
            }
            config.dbName = config.dbName.trim();
            if (!config.dbName.endsWith(".db")) config.dbName += ".db";
            return config;
        }
    }
}
