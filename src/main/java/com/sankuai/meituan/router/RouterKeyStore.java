/*
 * Keeps one random key under keyName in the CIPStorageCenter store named storeName, creating a
 * UUID the first time none is stored and serving it from memory afterwards. getRouterKey guards
 * the read-or-create step with both the class monitor and an exclusive lock on a .lock file in the
 * same store.
 */
package com.sankuai.meituan.router;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.common.utils.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Random;
import java.util.UUID;

/**
 * 存储路由表使用的key信息的类
 */
public final class RouterKeyStore {

    public static String storeName = "arbiter";
    public static String keyName = "key";

    /**
     * Empty or null means not loaded yet; volatile makes a key set inside the synchronized method
     * visible to threads that read the field directly.
     */
    public static volatile String cachedKey;

    /**
     * 生成一个UUID
     *
     * @return UUID
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid != null ? uuid.toString() :
                (new Random().nextDouble() + "-" + new Random().nextDouble());
    }

    public static synchronized String getRouterKey(Context context) {
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        // synchronized only excludes threads in this process, while the file lock also serializes
        // other processes that take it; if the file cannot be opened or locked, the key is still
        // read or created without that exclusion.
        File lockFile = CIPStorageCenter.requestFilePath(context, storeName, storeName + ".lock");
        FileChannel channel = openLockFileChannel(lockFile);
        FileLock fileLock = null;
        if (channel != null) {
            try {
                fileLock = channel.lock();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            CIPStorageCenter pref = CIPStorageCenter.instance(context, storeName, 2);
            cachedKey = pref.getString(keyName, null);
            if (TextUtils.isEmpty(cachedKey)) {
                cachedKey = generateUuid();
                pref.setString(keyName, cachedKey);
            }
        } catch (Throwable throwable) {
            // If storage throws after a key was generated, that unsaved key stays cached and is
            // returned; if it throws earlier, null may be returned and the next call tries again.
            throwable.printStackTrace();
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            CloseUtils.closeQuietly(channel);
        }
        return cachedKey;
    }

    private static FileChannel openLockFileChannel(File lockFile) {
        FileChannel channel = null;
        try {
            if (!lockFile.getParentFile().exists()) {
                lockFile.getParentFile().mkdirs();
            }
            // The file's contents are never used, only the lock on it; any failure here makes the
            // method return null.
            FileOutputStream localFileOutputStream = new FileOutputStream(lockFile);
            channel = localFileOutputStream.getChannel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channel;
    }
}
