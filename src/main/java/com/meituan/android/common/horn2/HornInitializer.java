package com.meituan.android.common.horn2;

import com.meituan.android.common.horn.HornClient;

/**
 * Binds the client of the first init to the engine; later calls keep it.
 */
public final class HornInitializer {
    public static synchronized void init(HornClient client) {
        if (HornEnv.getClient() == null && client != null) {
            HornEnv.setClient(client);
        }
    }
}
