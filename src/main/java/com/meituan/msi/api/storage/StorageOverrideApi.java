package com.meituan.msi.api.storage;

/**
 * Holder of the callback storage cleaning reports to.
 */
public final class StorageOverrideApi {
    private StorageOverrideApi() {
    }

    /** Told when a storage clean is due, with the bytes it would free. */
    public interface ActiveCleanCallback {
        void onActiveCleanTriggered(long cleanTotalSize);
    }
}
