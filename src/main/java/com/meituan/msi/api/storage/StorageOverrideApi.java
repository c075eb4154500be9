package com.meituan.msi.api.storage;

import com.meituan.msi.api.IMsiApi;

/**
 * The storage-override MSI API of the service registry, and holder of the callback storage cleaning reports to.
 */
public final class StorageOverrideApi implements IMsiApi {

    /** Told when a storage clean is due, with the bytes it would free. */
    public interface ActiveCleanCallback {
        void onActiveCleanTriggered(long cleanTotalSize);
    }
}
