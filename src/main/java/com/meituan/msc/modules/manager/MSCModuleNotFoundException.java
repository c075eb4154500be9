/*
 * Unchecked exception for a module lookup that fails. WxsModule.getUIManager catches it, logs it
 * and returns null instead.
 */
package com.meituan.msc.modules.manager;

public class MSCModuleNotFoundException extends RuntimeException {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4576094802717744941L);
    }

    public MSCModuleNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public MSCModuleNotFoundException(String message) {
        super(message);
    }

    public MSCModuleNotFoundException(Throwable cause) {
        super(cause);
    }
}
