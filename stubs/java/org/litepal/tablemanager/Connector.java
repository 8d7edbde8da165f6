// Stand-in for LitePal's org.litepal.tablemanager.Connector: opens (and on first use creates) the
// database described by assets/litepal.xml.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {

    private static LitePalOpenHelper sHelper;
    private static Context sHelperContext;

    /** Opened for the current application context (a new application, as in tests, opens its own). */
    public static synchronized SQLiteDatabase getWritableDatabase() {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sHelperContext != context) {
            if (sHelper != null) sHelper.close();
            sHelper = new LitePalOpenHelper(context);
            sHelperContext = context;
        }
        return sHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
}
