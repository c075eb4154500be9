package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The gears cache database: one table MTLocationTableV2 of (encrypted) Wi-Fi, cell and location
 * texts with their time, geohash, Wi-Fi type and location tag.
 */
public class DbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "mt_location_cache.db";
    static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS MTLocationTableV2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "WIFI TEXT, CELL TEXT, LOC TEXT, TIME TEXT, GEOHASH TEXT, WIFI_TYPE TEXT, LOCATION_TAG TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS MTLocationTableV2");
        onCreate(db);
    }
}
