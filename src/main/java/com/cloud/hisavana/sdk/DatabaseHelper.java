/*
 * database() hands out the writable database of one cached helper. The helper is rebuilt whenever
 * the application context object differs from the one it was made with. Opening the database
 * creates the table through onCreate on first use and runs onUpgrade when VERSION rises.
 */
package com.cloud.hisavana.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.transsion.core.CoreUtil;

/**
 * The ad engine's SQLite database: the table default_ad of stored default ads, one row per
 * creative and code seat.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "hisavana_ad.db";
    private static final int VERSION = 1;
    /**
     * Both statics are read and replaced only inside the class-synchronized database().
     */
    private static DatabaseHelper helper;
    private static Context helperContext;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /** The database of the current application context, or null when it cannot be opened. */
    public static synchronized SQLiteDatabase database() {
        Context context = CoreUtil.getContext();
        if (context == null) {
            return null;
        }
        if (helper == null || helperContext != context) {
            helper = new DatabaseHelper(context);
            helperContext = context;
        }
        try {
            // May create or upgrade the file on the first call. An open failure is logged and
            // turned into null, so callers must handle null as well as a missing context.
            return helper.getWritableDatabase();
        } catch (Exception e) {
            Logger.getInstance().e("DatabaseHelper", "open failed: " + e);
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key holds one row per creative and seat pair, so the same creative under
        // two seats takes two rows; displayed_times starts at 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS default_ad ("
                + "ad_creative_id INTEGER NOT NULL, "
                + "codeSeatId TEXT NOT NULL, "
                + "ad_type INTEGER, "
                + "price REAL, "
                + "ad_request_ver INTEGER, "
                + "start_date TEXT, "
                + "end_date TEXT, "
                + "display_max_times INTEGER, "
                + "file_path TEXT, "
                + "default_country_white TEXT, "
                + "default_country_black TEXT, "
                + "default_brand_white TEXT, "
                + "default_brand_black TEXT, "
                + "ad_bean TEXT, "
                + "displayed_times INTEGER DEFAULT 0, "
                + "displayed_date TEXT, "
                + "PRIMARY KEY (ad_creative_id, codeSeatId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored default ad and rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS default_ad");
        onCreate(db);
    }
}
