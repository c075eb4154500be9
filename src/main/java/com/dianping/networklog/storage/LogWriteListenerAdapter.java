/*
 * Forwards each write status report to Logan, then lets the wrapped storage react to it. When
 * PatchProxy reports support for the call, its dispatch handles it and the rest is skipped.
 * Otherwise a storage already marked full is left alone, and a status of -4030 triggers a writable
 * size refresh. That refresh is throttled through the storage's lastSizeUpdateTime.
 */
package com.dianping.networklog.storage;

import com.dianping.networklog.LogWriteListener;
import com.dianping.networklog.Logan;
import com.dianping.networklog.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public final class LogWriteListenerAdapter implements LogWriteListener {

    public final BaseStorage writer;

    public LogWriteListenerAdapter(BaseStorage storage) {
        writer = storage;
    }

    @Override
    public final void onWriteStatus(String logTag, int status) {
        Logan.onListenerLogWriteStatus(logTag, status);
        BaseStorage baseStorage = writer;
        // A null storage throws NullPointerException here, after Logan has already been notified.
        Objects.requireNonNull(baseStorage);
        Object[] args = {Integer.valueOf(status)};
        ChangeQuickRedirect changeQuickRedirect = BaseStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, baseStorage, changeQuickRedirect, 11771106)) {
            PatchProxy.accessDispatch(args, baseStorage, changeQuickRedirect, 11771106);
            return;
        }
        // Both the full flag and the timestamp live on the shared storage object, so this listener
        // reads and updates that state directly.
        if (baseStorage.full) {
            return;
        }
        else if (-4030 == status
                && TimeUtils.now() - baseStorage.lastSizeUpdateTime > 60 * 1000) {
            // refresh the writable size at most once a minute
            baseStorage.lastSizeUpdateTime = TimeUtils.now();
            baseStorage.log("子进程触发写满后，可写大小更新");
            baseStorage.updateWritableSize();
        }
    }
}
