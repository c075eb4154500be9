package com.meituan.android.common.weaver.interfaces.diagnose;

/** The mark a page-step recorder takes. */
public enum PageStepType {
    DURATION_BEGIN,
    DURATION_END
}
