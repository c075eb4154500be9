/*
 * Writes one GearsInfo record to the MTLocationTableV2 table on whichever thread runs the task,
 * replacing the row given by rowId when one is set. The task reaches straight into CacheManager's
 * LocationDbManager and uses its dbHelper, database, encryptString, reportInsertResult and
 * closeDatabase, so it shares that manager's connection state with RemoveDbTask. After the write
 * it passes LocationDbManager.sharedRef to logIfNull. Nothing is done when CacheManager has no
 * dbManager.
 */
package com.meituan.android.common.locate.cache;

import android.content.ContentValues;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AddInfoTask implements Runnable {
    public final CacheManager cacheManager;
    public final GearsInfo info;
    /**
     * Id of the row to replace; null means a plain insert.
     */
    public final Long rowId;

    public AddInfoTask(CacheManager cacheManager, GearsInfo gearsInfo, Long l) {
        this.cacheManager = cacheManager;
        this.info = gearsInfo;
        this.rowId = l;
    }

    @Override
    public final void run() {
        if (cacheManager.dbManager != null) {
            LogUtils.log("addInfo");
            LocationDbManager dbManager = cacheManager.dbManager;
            GearsInfo info = this.info;
            Long rowId = this.rowId;
            Object[] os = {info, rowId};
            ChangeQuickRedirect changeQuickRedirect = LocationDbManager.changeQuickRedirect;
            // When PatchProxy.isSupport reports a redirect for this call, accessDispatch runs
            // instead and the whole insert below is skipped.
            if (PatchProxy.isSupport(os, dbManager, changeQuickRedirect, 16646985)) {
                PatchProxy.accessDispatch(os, dbManager, changeQuickRedirect, 16646985);
            } else {
                try {
                    ContentValues values = new ContentValues();
                    MtLocation location = info.getLocation();
                    values.clear();
                    // GPS_GEO records store no WIFI or CELL columns; every other type stores both,
                    // each encrypted through the manager.
                    if (info.getGearsType() != GearsInfo.GearsType.GPS_GEO) {
                        values.put("WIFI", dbManager.encryptString(GearsInfoConverter.wifiToString(info)));
                        values.put("CELL", dbManager.encryptString(GearsInfoConverter.cellToString(info)));
                    }
                    values.put("LOC", dbManager.encryptString(GearsInfoConverter.locationToString(info.getLocation())));
                    values.put("TIME", String.valueOf(location.getTime()));
                    values.put("GEOHASH", info.getGeoHash());
                    values.put("WIFI_TYPE", info.getWifiType());
                    values.put("LOCATION_TAG", info.getLocationTag());
                    // The helper and connection are created lazily and reopened when needed,
                    // because the finally block closes the database after each task.
                    if (dbManager.dbHelper == null) {
                        dbManager.dbHelper = new DbHelper(dbManager.context);
                    }
                    if (dbManager.database == null || !dbManager.database.isOpen()) {
                        dbManager.database = dbManager.dbHelper.getWritableDatabase();
                    }
                    // an existing row is replaced by the new one
                    if (rowId != null) {
                        dbManager.database.delete("MTLocationTableV2", "_id = ?", new String[]{String.valueOf(rowId)});
                    }
                    // The record ends up with the new id returned by insert, not with rowId.
                    long insertedId = dbManager.database.insert("MTLocationTableV2", null, values);
                    // The id from insert is written back into the GearsInfo; SQLiteDatabase.insert
                    // returns -1 on failure, and that value is stored and reported as is.
                    info.setId(insertedId);
                    dbManager.reportInsertResult(insertedId, info.getGearsType().getType(), "0");
                    LogUtils.log("LocationDbManager addInfo success");
                } catch (Throwable e) {
                    // -1001 is reported instead of a row id when anything throws, with the
                    // exception message in place of the "0" used on success.
                    dbManager.reportInsertResult(-1001L, info.getGearsType().getType(), e.getLocalizedMessage());
                    LogUtils.log("LocationDbManager addInfo exception :" + e.getMessage());
                } finally {
                    // Runs after every attempt, whether it succeeded or failed.
                    dbManager.closeDatabase();
                }
            }
            LocationDbManager currentManager = cacheManager.dbManager;
            Object[] os1 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect1 = LocationDbManager.changeQuickRedirect;
            if (PatchProxy.isSupport(os1, currentManager, changeQuickRedirect1, 10710307)) {
                PatchProxy.accessDispatch(os1, currentManager, changeQuickRedirect1, 10710307);
            } else {
                currentManager.logIfNull(LocationDbManager.sharedRef, " is null");
            }
        }
    }
}
