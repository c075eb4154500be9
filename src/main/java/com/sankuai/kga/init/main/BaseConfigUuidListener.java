/*
 * Receives the UUID callback started by BaseConfigTask and copies the UUID into the static
 * KgaBaseConfig field. A null or empty UUID is ignored, which leaves any earlier value in place.
 */
package com.sankuai.kga.init.main;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.uuid.UUIDListener;
import com.sankuai.kga.config.KgaBaseConfig;

public final class BaseConfigUuidListener implements UUIDListener {
    @Override // com.meituan.uuid.UUIDListener
    public final void notify(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            KgaBaseConfig.configureUUID(str);
        }
    }
}
