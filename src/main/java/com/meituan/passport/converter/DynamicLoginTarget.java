package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

/** Handles a failed passport request; returns true when the error was handled. */
public interface DynamicLoginTarget {
    boolean handleError(ApiException error, boolean fromRequest);
}
