/*
 * Runtime exception for download failures that carries an integer error code next to the message
 * and optional cause. The cause-only constructor assigns the default code -109; the other
 * constructors take the caller's code. toString() puts code and message on one line, which
 * buildReportMap reports as the error message.
 */
package com.sankuai.meituan.retrofit2.downloader.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Distinct negative codes from -101 to -109, so none equals the 0 (no error) or -1 (not a
     * DownloadException) that buildReportMap writes as error_code.
     */
    public static final int ERROR_CODE_CREATE_BREAKPOINT_FILE_FAILED = -106;
    public static final int ERROR_CODE_DEFAULT = -109;
    public static final int ERROR_CODE_DOWNLOAD_NOT_COMPLETE = -104;
    public static final int ERROR_CODE_DOWNLOAD_TIMEOUT = -108;
    public static final int ERROR_CODE_NETWORK_NOT_MATCH = -101;
    public static final int ERROR_CODE_NULL_RESPONSE = -102;
    public static final int ERROR_CODE_RENAME_FILE_FAILED = -107;
    public static final int ERROR_CODE_REPEATED_REQUEST = -105;
    public static final int ERROR_CODE_RESPONSE_NOT_SUCCUESS = -103;
    /**
     * Assigned by the constructors after the patch check; when a constructor call is dispatched
     * instead, this constructor does not assign it and it keeps its default 0.
     */
    public int errCode;

    public DownloadException(int errCode, String message) {
        super(message);
        Object[] args = {new Integer(errCode), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15919974)) {
            PatchProxy.accessDispatch(args, this, redirect, 15919974);
            return;
        }
        this.errCode = errCode;
    }

    public int getErrCode() {
        return this.errCode;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8330428)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8330428);
        }
        // Gives for example DownloadException{errCode=-107, message=rename failed}; for the
        // cause-only constructor the message is the cause's toString(), as
        // RuntimeException(Throwable) sets it.
        StringBuilder builder = new StringBuilder("DownloadException{errCode=");
        builder.append(this.errCode);
        builder.append(", message=");
        builder.append(getMessage());
        builder.append('}');
        return builder.toString();
    }

    public DownloadException(Throwable cause) {
        super(cause);
        Object[] args = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3617435)) {
            PatchProxy.accessDispatch(args, this, redirect, 3617435);
        } else {
            this.errCode = -109;
        }
    }

    public DownloadException(int errCode, String message, Throwable cause) {
        super(message, cause);
        Object[] args = {new Integer(errCode), message, cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16750096)) {
            PatchProxy.accessDispatch(args, this, redirect, 16750096);
        } else {
            this.errCode = errCode;
        }
    }
}
