package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

/** Handles a failed passport request; returns false when it handled the error, true to pass it on. */
public interface DynamicLoginTarget {
    boolean handleError(ApiException error, boolean fromRequest);
}
