/*
 * Deletes one row by id from MTLocationTableV2 on whichever thread runs the task and reports the
 * outcome through reportDeleteResult. Like AddInfoTask, it works directly on the connection state
 * of CacheManager's LocationDbManager. Nothing happens when CacheManager has no dbManager.
 */
package com.meituan.android.common.locate.cache;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RemoveDbTask implements Runnable {
    public final CacheManager cacheManager;
    public final Long rowId;

    public RemoveDbTask(CacheManager cacheManager, Long l) {
        this.cacheManager = cacheManager;
        this.rowId = l;
    }

    @Override
    public final void run() {
        if (cacheManager.dbManager != null) {
            LogUtils.log("removeDb");
            LocationDbManager dbManager = cacheManager.dbManager;
            Long rowId = this.rowId;
            Object[] os = {rowId};
            ChangeQuickRedirect changeQuickRedirect = LocationDbManager.changeQuickRedirect;
            // When PatchProxy supports a redirect, accessDispatch replaces the whole delete below.
            if (PatchProxy.isSupport(os, dbManager, changeQuickRedirect, 9155442)) {
                PatchProxy.accessDispatch(os, dbManager, changeQuickRedirect, 9155442);
            } else {
                try {
                    // The helper is created lazily and the connection reopened, because
                    // closeDatabase runs after each task.
                    if (dbManager.dbHelper == null) {
                        dbManager.dbHelper = new DbHelper(dbManager.context);
                    }
                    if (dbManager.database == null || !dbManager.database.isOpen()) {
                        dbManager.database = dbManager.dbHelper.getWritableDatabase();
                    }
                    // The number of rows removed is reported with "0"; an id that matches no row
                    // reports a count of 0.
                    dbManager.reportDeleteResult(dbManager.database.delete("MTLocationTableV2", "_id = ?", new String[]{String.valueOf(rowId)}), rowId, "0");
                    LogUtils.log("LocationDbManager removeFromDb success");
                } catch (Throwable e) {
                    // -1001 is reported instead of a row count when the delete throws, together
                    // with the exception message.
                    dbManager.reportDeleteResult(-1001L, rowId, e.getLocalizedMessage());
                    LogUtils.log("LocationDbManager removeFromDb exception :" + e.getMessage());
                } finally {
                    dbManager.closeDatabase();
                }
            }
        }
    }
}
