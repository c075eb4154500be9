/*
 * Callback given to host-implemented APIs that decides, on each failure, whether to report it and
 * which error to attach before handing on to the context. Success passes through unchanged.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;

/**
 * MsiCallback of a host-implemented API. A failure without its own error uses the wrapper's
 * default error; reportFailure false answers failures as success with no data.
 */
public class MsiContextWrapper<T> extends MsiCallback<T> {
    /**
     * Null when no default was given; the two onError forms then treat a missing error
     * differently.
     */
    public final MsiErrorInfo defaultError;
    public final boolean reportFailure;

    public MsiContextWrapper(MsiContext context) {
        this(context, null, true);
    }

    public MsiContextWrapper(MsiContext context, MsiErrorInfo defaultError) {
        this(context, defaultError, true);
    }

    public MsiContextWrapper(MsiContext context, boolean reportFailure) {
        this(context, null, reportFailure);
    }

    public MsiContextWrapper(MsiCustomContext context) {
        this(context.msiContext, null, true);
    }

    public MsiContextWrapper(MsiCustomContext context, MsiErrorInfo defaultError) {
        this(context.msiContext, defaultError, true);
    }

    public MsiContextWrapper(MsiCustomContext context, boolean reportFailure) {
        this(context.msiContext, null, reportFailure);
    }

    private MsiContextWrapper(MsiContext context, MsiErrorInfo defaultError, boolean reportFailure) {
        super(context);
        this.defaultError = defaultError;
        this.reportFailure = reportFailure;
    }

    @Override
    public void onError(String msg, ErrorCodes error) {
        // With reportFailure false the failure is swallowed and the caller sees success with null
        // data; no message or code is sent.
        if (!reportFailure) {
            context.onSuccess(null);
            return;
        }
        // The caller's error wins, else the default's, else type 2 code 500; e.g. onError("x",
        // null) with MsiErrorInfo.of(20003) sends code 20003.
        super.onError(msg, error != null ? error : defaultError != null ? defaultError.error : ErrorCodes.of(500));
    }

    @Override
    public void onError(int statusCode, String msg, ErrorCodes error) {
        if (!reportFailure) {
            context.onSuccess(null);
            return;
        }
        // Here a null error with no default stays null instead of becoming code 500; the status
        // code is passed on as given.
        super.onError(statusCode, msg, error != null || defaultError == null ? error : defaultError.error);
    }
}
