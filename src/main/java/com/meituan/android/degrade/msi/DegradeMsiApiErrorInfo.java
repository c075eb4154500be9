package com.meituan.android.degrade.msi;

import com.meituan.msi.api.IError;

/**
 * Error of the degrade API: an API error (type 2) with code 20001.
 */
public final class DegradeMsiApiErrorInfo implements IError {
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getCode() {
        return 20001;
    }
}
