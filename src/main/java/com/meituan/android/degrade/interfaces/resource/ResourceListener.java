package com.meituan.android.degrade.interfaces.resource;

import org.json.JSONObject;

/**
 * Outcome of ResourceManagerImpl.bindResourceListener.
 */
public interface ResourceListener {
    /** The preload has run. */
    void onAllowed();

    /** Held back under high load; topKey names the main load source. */
    void onDenied(String topKey, JSONObject extraInfo);
}
