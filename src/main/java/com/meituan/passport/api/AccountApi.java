package com.meituan.passport.api;

/** The account API that PassportManager holds (set by the host). */
public interface AccountApi {
}
