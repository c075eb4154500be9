package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.api.ApiException;
import com.meituan.msi.api.ErrorCodes;

/**
 * MSC API failures as MSI error codes.
 */
public final class MsiErrorUtils {
    private MsiErrorUtils() {
    }

    /** The exception's code as an MSI business error code; null when it has none. */
    public static ErrorCodes fromApiException(ApiException exception) {
        return exception == null || exception.getErrorCode() == 0 ? null : ErrorCodes.fromBizCode(exception.getErrorCode());
    }
}
