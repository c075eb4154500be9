package com.meituan.android.privacy.aop;

import com.meituan.android.privacy.interfaces.PrivacyInitializer;

/**
 * Checks made by the privacy wrappers when they are built.
 */
public final class AopHelper {
    public static final class CheckResult {
        public final boolean passed;

        public CheckResult(boolean passed) {
            this.passed = passed;
        }
    }

    /** Passed once the privacy SDK has been set up. */
    public static CheckResult check(Object target) {
        return new CheckResult(target != null && PrivacyInitializer.initialized);
    }
}
