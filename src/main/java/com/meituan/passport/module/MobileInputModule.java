package com.meituan.passport.module;

/**
 * An input view of a login page that reports its state to a ModuleCallback. The views bind the
 * callback under two names; each implements the one its page calls.
 */
public interface MobileInputModule {
    default void setModuleCallback(ModuleCallback callback) {
        bindParamSource(callback);
    }

    default void bindParamSource(ModuleCallback callback) {
    }
}
