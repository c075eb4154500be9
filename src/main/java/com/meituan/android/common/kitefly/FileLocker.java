/*
 * Holds an exclusive lock on the file at a given path. open creates any missing parent
 * directories, opens an output stream and its channel, then calls acquireLock, which needs that
 * channel already set. release frees the lock, closes the channel and stream, and sets all three
 * fields to null. The three guarded fields are shared state between these methods.
 */
package com.meituan.android.common.kitefly;

import android.support.annotation.GuardedBy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileLocker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String path;

    @GuardedBy("this")
    public FileChannel channel;
    @GuardedBy("this")
    public FileLock fileLock;
    @GuardedBy("this")
    public FileOutputStream outputStream;

    public FileLocker(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 632315)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 632315);
        } else {
            this.path = path;
        }
    }


    // try get FileLock, if failed, wait sometime to try, over default time will throw IOException.
    public final void acquireLock() throws IOException {
        // When PatchProxy reports a redirect for this call, the dispatched call replaces the body,
        // and the method returns without running it; each method here starts with this guard.
        if (PatchProxy.isSupport(new Object[]{(byte) 1}, this, changeQuickRedirect, 1819407)) {
            PatchProxy.accessDispatch(new Object[]{(byte) 1}, this, changeQuickRedirect, 1819407);
            return;
        }
        // Only an IOException whose message contains "Resource deadlock would occur" is retried,
        // after a 10 ms sleep, so six such failures cost about 60 ms before the final exception;
        // any other IOException is rethrown at once.
        for (int i = 0; i < 6; i++) {
            try {
                // tryLock does not block: it returns null when another program holds the lock, and
                // that null is stored and returned without a retry.
                fileLock = channel.tryLock();
                return;
            } catch (IOException e) {
                final String msg = e.getMessage();
                if (msg != null && msg.contains("Resource deadlock would occur")) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e2) {
                        // ignored
                    }
                } else {
                    throw e;
                }
            }
        }
        throw new IOException("FileLock failed: (over retry)");
    }

    // opens the lock file and tries to lock it; returns whether the lock was acquired
    public final boolean open() throws IOException {
        if (PatchProxy.isSupport(new Object[]{(byte) 1}, this, changeQuickRedirect, 8275956)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{(byte) 1}, this, changeQuickRedirect, 8275956);
        }
        final File file = new File(path);
        final File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            // Opening the stream this way truncates any existing content of the file.
            outputStream = new FileOutputStream(file);
            channel = outputStream.getChannel();
            acquireLock();
            // False means another program holds the lock; the stream and channel stay open until
            // release is called.
            return fileLock != null;
        } catch (IOException e) {
            // Cleaning up before rethrowing leaves the fields null, so a failed open needs no
            // separate release.
            release();
            throw e;
        }
    }

    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8120276)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8120276);
            return;
        }
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Throwable ignored) {
                // ignored
            }
        }
        CloseUtils.closeQuietly(channel);
        CloseUtils.closeQuietly(outputStream);
        // With the fields nulled, a repeated release does nothing harmful and open can start
        // again.
        fileLock = null;
        channel = null;
        outputStream = null;
    }
}
