// Small working replacement for the outside device-fingerprint SDK: MIME type of a content type.
package com.meituan.android.common.dfingerprint;

import com.meituan.android.common.dfingerprint.network.ContentType;

public final class DFPConfigs {
    public static String getContentType(ContentType type) {
        return type.name().replaceFirst("_", "/").replace('_', '-');
    }
}
