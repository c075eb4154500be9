/*
 * Returns the UUID, preferring the cached KgaBaseConfig.uuid and falling back to a synchronous
 * GetUUID fetch when the cache is empty.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.uuid.GetUUID;
import com.sankuai.kga.config.KgaBaseConfig;

public final class UuidProvider implements com.meituan.android.base.common.util.net.a {

    public final GetUUID uuidClient;

    public final Application application;

    public UuidProvider(GetUUID uuidClient,
                 Application application) {
        this.uuidClient = uuidClient;
        this.application = application;
    }

    @Override
    public final String getUUID() {
        String uuid = KgaBaseConfig.uuid;
        if (TextUtils.isEmpty(uuid)) {
            try {
                uuid = uuidClient.getSyncUUID(application, null);
                // A fetched value is propagated only when it is non-empty and differs from the
                // cached one. If an exception occurs, the fetched value or null is kept, and null
                // is returned as an empty string.
                if (!TextUtils.isEmpty(uuid) && !TextUtils.equals(uuid, KgaBaseConfig.uuid)) {
                    KgaBaseConfig.configureUUID(uuid);
                    // Reads the field after configureUUID, so LocationUtils receives whatever that
                    // call stored.
                    LocationUtils.setUuid(KgaBaseConfig.uuid);
                }
            } catch (Exception e) {
            }
        }


        return uuid == null ? "" : uuid;
    }
}
