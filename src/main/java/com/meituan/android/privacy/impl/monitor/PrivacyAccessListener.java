package com.meituan.android.privacy.impl.monitor;

/**
 * Hears each guarded access; subclasses override what they need.
 */
public class PrivacyAccessListener {
    /** op: the access ("cmr.takePic", ...); code > 0 when it was allowed. */
    public void onAccess(String op, String token, int code) {
    }
}
