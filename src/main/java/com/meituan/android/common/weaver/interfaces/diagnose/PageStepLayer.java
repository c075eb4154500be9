package com.meituan.android.common.weaver.interfaces.diagnose;

/** The layer a page step belongs to. */
public enum PageStepLayer {
    FFP,
    BIZ,
    CONTAINER,
    ROUTER
}
