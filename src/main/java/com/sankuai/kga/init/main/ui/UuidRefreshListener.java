/*
 * Stores a UUID reported by GetUUID into KgaBaseConfig.uuid, ignoring null or empty values so an
 * existing UUID is never cleared.
 */
package com.sankuai.kga.init.main.ui;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.uuid.UUIDListener;
import com.sankuai.kga.config.KgaBaseConfig;

public final class UuidRefreshListener implements UUIDListener {
    @Override // com.meituan.uuid.UUIDListener
    public final void notify(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            KgaBaseConfig.uuid = str;
        }
    }
}
