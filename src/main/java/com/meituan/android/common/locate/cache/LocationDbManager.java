/*
 * Caches location fixes in a local SQLite table of Wi-Fi and cell records, encrypting column
 * strings with a key derived from OverSeaInstance's identifier. loadGearsFromDb drives the main
 * path: it either empties the table when the local db version changes, or caps each WIFI group and
 * drops expired rows, then reads the remaining rows, decrypts and decodes them, and hands Wi-Fi
 * and cell-only lists to the callback. The query helpers share one lazily created DbHelper and
 * reopen the shared database field whenever it is null or closed, because each step closes it when
 * done. Limits live in static fields that each constructor call overwrites from GeoMatchConfig.
 */
package com.meituan.android.common.locate.cache;

import com.meituan.robust.ChangeQuickRedirect;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.reporter.LocalDbConfig;
import com.meituan.android.common.locate.util.EncryptUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.SharedPreferencesHelper;
import com.meituan.android.paladin.PaladinReporter;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;

public final class LocationDbManager {

    private static final String TABLE_NAME = "MTLocationTableV2";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_WIFI = "WIFI";
    /**
     * Static default of 100, replaced by the constructor with GeoMatchConfig's gears records
     * limit, so the last constructed manager sets it for all instances.
     */
    public static int maxRecords;
    /**
     * Per-tag limits that start from GeoMatchConfig's defaults and are replaced on construction.
     */
    public static SparseIntArray retentionPeriods;
    /**
     * Cap passed to deleteExcessData for each WIFI group in loadGearsFromDb; defaults to 30 and is
     * replaced by the constructor with the geo records limit.
     */
    public static int maxDeleteRows;

    static {
        PaladinReporter.reportId(4111163172467844500L);
        maxRecords = 100;
        retentionPeriods = GeoMatchConfig.defaultTagLimits;
        maxDeleteRows = 30;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /** The manager made last, for the tasks that check it is still there. */
    public static volatile LocationDbManager sharedRef;

    /**
     * Created on first query and then reused; the volatile database is reopened by each query
     * helper after closeDatabase has closed it.
     */
    public DbHelper dbHelper;
    public volatile SQLiteDatabase database;
    public Context context;

    /**
     * Reads GeoMatchConfig into the static limits, so constructing any instance changes the limits
     * seen by all of them.
     */
    public LocationDbManager(Context context) {
        this.context = context;
        maxRecords = GeoMatchConfig.getInstance(context).getDbGearsRecordsLimit();
        maxDeleteRows = GeoMatchConfig.getInstance(context).getDbGeoRecordsLimit();
        retentionPeriods = GeoMatchConfig.getInstance(context).getDbGearsRecordsTagLimits();
    }

    /**
     * queryCallback must be a QueryCallbackImpl, since the cast at the end throws
     * ClassCastException for any other implementation.
     */
    @WorkerThread
    public final void loadGearsFromDb(QueryCallback queryCallback) {
        int oldVersion = getDbVersion();
        int newVersion = getDataVersion();
        // A changed local db version invalidates all cached rows
        if (oldVersion != -1 && oldVersion != newVersion) {
            // With local_db_version 3 and a stored version 2, the table is emptied and 3 is
            // written, so the next load takes the pruning branch; a missing local version (-1)
            // never clears.
            clearDb();
            saveDbVersion(oldVersion);
        } else {
            // Rows with and without Wi-Fi data are capped separately at maxDeleteRows; each call
            // closes the database, and the next query reopens it.
            deleteExcessData(maxDeleteRows, " is not null");
            deleteExcessData(maxDeleteRows, " is null");
            Cursor cursor = queryAllRows();
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        try {
                            long lastTime = cursor.getLong(4);
                            // Column 7 is the location type: 0 applies the gears expiry rule to
                            // the time in column 4, any other value the geo record rule.
                            boolean isOverdue = cursor.getInt(7) == 0
                                    ? GearsInfoCodec.isOverdueGears(lastTime)
                                    : GearsInfoCodec.isOverdueGeoRecord(lastTime);
                            if (isOverdue) {
                                // Deleting by TIME removes every row sharing that timestamp, not
                                // only this one; a failure is logged and the scan moves on.
                                database.delete(TABLE_NAME, "TIME = ?", new String[]{String.valueOf(lastTime)});
                            }
                        } catch (Exception e) {
                            LogUtils.log("LocationDbManager delete overdue Location error: " + e.getMessage());
                        }
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    LogUtils.log("LocationDbManager delete Location error: " + e.getMessage());
                } finally {
                    cursor.close();
                    closeDatabase();
                }
            }
        }

        ArrayList<GearsInfo> wifiInfos = new ArrayList<>();
        ArrayList<GearsInfo> cellInfos = new ArrayList<>();
        // Reading happens after pruning, so the lists hold only surviving rows; after a successful
        // clear both lists stay empty.
        getInfoFromDB(wifiInfos, cellInfos);
        ((QueryCallbackImpl) queryCallback).loadGears(wifiInfos, cellInfos);
    }

    /**
     * Returns the version written after the last clear, or -1 when the preferences are unavailable
     * or hold none.
     */
    private int getDataVersion() {
        int dataVersion = -1;
        SharedPreferences preferences = SharedPreferencesHelper.getPreferences("db_data_version");
        if (preferences != null) {
            dataVersion = preferences.getInt("version", -1);
        }
        return dataVersion;
    }

    /**
     * Current local db version from LocalDbConfig's preferences, -1 when absent or unavailable.
     */
    private int getDbVersion() {
        int dbVersion = -1;
        SharedPreferences preferences = LocalDbConfig.getPreferences();
        if (preferences != null) {
            dbVersion = preferences.getInt("local_db_version", -1);
        }
        return dbVersion;
    }

    /**
     * apply writes to disk asynchronously; nothing is written if the preferences or editor are
     * null.
     */
    private void saveDbVersion(int version) {
        SharedPreferences preferences = SharedPreferencesHelper.getPreferences("db_data_version");
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt("version", version);
                editor.apply();
            }
        }
    }

    /**
     * Keeps only the newest {@code maxRecords} rows whose WIFI column matches the given condition.
     */
    @WorkerThread
    public final void deleteExcessData(int maxRecords, String sql) {
        // sql is appended straight after the WIFI column name, so it must start with a space, as
        // in " is null".
        Cursor tableCursor = queryTheCursor(sql);
        if (tableCursor != null) {
            try {
                int recordCount = tableCursor.getCount();
                if (recordCount > maxRecords) {
                    // With 130 matching rows in ascending _id order and a limit of 30, this moves
                    // to position 100; deleting every row whose _id is below that row's _id leaves
                    // 30.
                    boolean isValidRow = tableCursor.moveToPosition(recordCount - maxRecords);
                    if (!tableCursor.isAfterLast() && isValidRow) {
                        // Holds the _id value of that row, used as the delete cutoff.
                        int idColumnIndex = tableCursor.getInt(0);
                        StringBuilder sqlString = new StringBuilder();
                        sqlString.setLength(0);
                        sqlString.append("DELETE FROM \"").append(TABLE_NAME)
                                .append("\" WHERE ")
                                .append(COLUMN_WIFI)
                                .append(sql)
                                .append(" AND ")
                                .append(COLUMN_ID)
                                .append(" < ")
                                .append(idColumnIndex);
                        database.execSQL(sqlString.toString());
                    }
                }
            } catch (Exception e) {
                LogUtils.log("LocationDbManager deleteExcessData " + sql + " error: " + e.getMessage());
            } finally {
                tableCursor.close();
                // Closing here is why every query helper checks isOpen before reusing the
                // database.
                closeDatabase();
            }
        }
    }

    @WorkerThread
    private void clearDb() {
        try {
            if (dbHelper == null) {
                dbHelper = new DbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            // A null where clause deletes all rows; a failure is only logged and leaves the table
            // as it was.
            database.delete(TABLE_NAME, null, null);
        } catch (Throwable e) {
            LogUtils.log("LocationDbManager queryTheCursor exception: " + e.getMessage());
        }
    }

    @WorkerThread
    public final Cursor queryAllRows() {
        try {
            if (dbHelper == null) {
                dbHelper = new DbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }

            // The caller owns the returned cursor and must close it; null means opening or
            // querying failed.
            return database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        } catch (Throwable e) {
            LogUtils.log("LocationDbManager queryTheCursor exception: " + e.getMessage());
        }
        return null;
    }

    @WorkerThread
    private Cursor queryTheCursor(String sql) {
        try {
            if (dbHelper == null) {
                dbHelper = new DbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }

            // The selection is the WIFI column name followed by sql, with no bound arguments.
            return database.query(TABLE_NAME, null, COLUMN_WIFI + sql, null, null, null, null);
        } catch (Throwable e) {
            LogUtils.log("LocationDbManager queryTheCursor exception: " + e.getMessage());
        }
        return null;
    }

    @WorkerThread
    private void getInfoFromDB(ArrayList<GearsInfo> wifiInfos, ArrayList<GearsInfo> cellInfos) {
        Cursor cursor = null;
        try {
            cursor = queryAllRows();
            if (cursor == null) {
                return;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    // Columns: 0 _id, 1 Wi-Fi, 2 cell, 3 location JSON, 5 expire time, 6 expire
                    // key, 7 location type.
                    int index = cursor.getInt(0);
                    String wifiInfoStr = cursor.getString(1);
                    String cellInfoStr = cursor.getString(2);
                    String locJson = cursor.getString(3);
                    String expireTime = cursor.getString(5);
                    String expKey = cursor.getString(6);
                    int locationType = cursor.getInt(7);

                    // Each string is decrypted before decoding; a row that decodes to null is
                    // skipped, and a row that throws is logged and skipped.
                    GearsInfo decodedInfo = GearsInfoCodec.decodeGearsInfo(decryptString(wifiInfoStr),
                            decryptString(cellInfoStr), decryptString(locJson));

                    if (decodedInfo != null) {
                        // The Wi-Fi test below checks the stored, still-encrypted string, not the
                        // decrypted one.
                        decodedInfo.setId(index);
                        decodedInfo.setExpireTime(expireTime);
                        decodedInfo.setExpKey(expKey);
                        decodedInfo.setLocationType(locationType);
                        // Rows without WIFI data are cell-only records
                        if (TextUtils.isEmpty(wifiInfoStr)) {
                            cellInfos.add(decodedInfo);
                        } else {
                            wifiInfos.add(decodedInfo);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log("LocationDbManager getInfoFromDB Exception: " + e.getMessage());
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtils.log("LocationDbManager getInfo failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    // The database is closed only when a cursor was obtained; errors while closing
                    // are swallowed.
                    closeDatabase();
                } catch (Throwable t) {
                    // ignored
                }
            }
        }
    }

    @WorkerThread
    public final void closeDatabase() {
        try {
            if (database != null) {
                if (database.isOpen()) {
                    database.close();
                    LogUtils.log("LocationDbManager db closed");
                }
            }
        } catch (Throwable e) {
            LogUtils.log("Gears close database exception: " + e.getMessage());
        }
    }

    public final void reportInsertResult(long result, String type, String errorMessage) {
        // Sends only when the update report flag is on; type and errorMessage must be non-null
        // because ConcurrentHashMap throws NullPointerException on null values.
        if (GeoMatchConfig.getInstance(context).getEnableUpdateDbBabelReport()) {
            ConcurrentHashMap<String, String> msg = new ConcurrentHashMap<>();
            msg.put("reportInsertResultTime", String.valueOf(System.currentTimeMillis()));
            msg.put("insertResult", String.valueOf(result));
            msg.put("gearsType", type);
            msg.put("error", errorMessage);
            BabelReporter.report(msg);
        }
    }

    public final void reportDeleteResult(long result, long timeMillis, String errorMessage) {
        // The message carries the current time, the result and the error; errorMessage must be
        // non-null for the same ConcurrentHashMap reason.
        if (GeoMatchConfig.getInstance(context).getEnableUpdateDbBabelReport()) {
            ConcurrentHashMap<String, String> msg = new ConcurrentHashMap<>();
            msg.put("reportDeleteResult", String.valueOf(System.currentTimeMillis()));
            msg.put("deleteResult", String.valueOf(result));
            msg.put("error", errorMessage);
            BabelReporter.report(msg);
        }
    }

    public final String encryptString(String value) {
        // The key is OverSeaInstance's identifier passed through normalizeKey, the same derivation
        // decryptString uses; the result is logged.
        String encryptStrRe = EncryptUtils.encrypt(value, EncryptUtils.normalizeKey(OverSeaInstance.getInstance().getIdentifier()));
        LogUtils.log("LocationDbManager encryptStrRe = " + encryptStrRe);
        return encryptStrRe;
    }

    public final String decryptString(String value) {
        // Applied to the Wi-Fi, cell and location columns of every row in getInfoFromDB; the
        // result is logged.
        String decryptStrRe = EncryptUtils.decrypt(value, EncryptUtils.normalizeKey(OverSeaInstance.getInstance().getIdentifier()));
        LogUtils.log("LocationDbManager decryptStrRe = " + decryptStrRe);
        return decryptStrRe;
    }

    /**
     * Has no methods; loadGearsFromDb casts it to QueryCallbackImpl to deliver results.
     */
    public interface QueryCallback {
    }

    /** Receives the rows read by loadGearsFromDb: Wi-Fi entries, then cell-only entries. */
    public interface OnLoadListener {
        void onLoaded(ArrayList<GearsInfo> infos, ArrayList<GearsInfo> extraInfos);
    }

    /** Logs when the reference is missing. */
    public final void logIfNull(Object reference, String message) {
        // message is appended directly after "sharedRef" with no separator, so callers supply
        // their own leading space.
        if (reference == null) {
            LogUtils.log("LocationDbManager sharedRef" + message);
        }
    }
}
