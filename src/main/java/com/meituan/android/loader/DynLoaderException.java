/*
 * Carries a loader failure as a checked exception with an integer category beside its text. The
 * constructor first offers its arguments to PatchProxy. Only when no redirect takes the call does
 * it store message and errorType, which getErrorType and getMessage return.
 */
package com.meituan.android.loader;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * DynLoader exception
 */
public class DynLoaderException extends Exception {
    /**
     * Codes 1 to 6 are the values meant for errorType; the constructor does not check that a
     * passed value is one of them.
     */
    public static final int ERROR_NOT_AVAILABLE_AFTER_INIT_DOWNLOAD = 1;
    public static final int ERROR_LOAD_FAIL_AFTER_INIT_DOWNLOAD = 2;
    public static final int ERROR_LOAD_FAIL = 3;
    public static final int ERROR_LOAD_FAIL_AFTER_TOGGLE_DOWNLOAD = 4;
    public static final int ERROR_TOGGLE_DOWNLOAD_FAIL = 5;
    public static final int ERROR_SOLOADER_LOAD_FAIL = 6;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(404123745942437406L);
    }

    public int errorType;
    public String message;

    public DynLoaderException(String message, int errorType) {
        super(message);
        Object[] o = new Object[2];
        o[0] = message;
        o[1] = new Integer(errorType);
        ChangeQuickRedirect changeQuickRedirect = DynLoaderException.changeQuickRedirect;
        // When isSupport reports true, both fields stay unassigned, so errorType reads 0 and
        // getMessage returns null.
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, 9851478)) {
            PatchProxy.accessDispatch(o, this, changeQuickRedirect, 9851478);
            return;
        }
        this.message = message;
        this.errorType = errorType;
    }

    public int getErrorType() {
        return this.errorType;
    }

    @Override
    @Nullable
    public String getMessage() {
        // Returns the class's own field, not the text passed to super.
        return this.message;
    }
}
