package com.meituan.msc.modules.apploader.events;

/**
 * Failure of an app launch step, with the MSC error code that the container shows and reports.
 */
public class AppLoadException extends Exception {
    private final int errorCode;
    /** Phases of the package download that failed, when a download did. */
    public com.meituan.met.mercury.load.bean.DDLoadPhaseData ddPhaseData;

    public AppLoadException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public AppLoadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public com.meituan.met.mercury.load.bean.DDLoadPhaseData getDDPhaseData() {
        return ddPhaseData;
    }
}
