// Small working replacement for the outside device-fingerprint SDK: content types it names.
package com.meituan.android.common.dfingerprint.network;

public enum ContentType {
    application_json
}
