/*
 * Carries the outcome of a cross-process call as either a result or a failure. The two factories
 * set disjoint fields: a success keeps isFailed false, errCode 0 and errMessage null, while a
 * failure leaves realResult null.
 */
package com.meituan.msi.bean;

/**
 * Result of a cross-process call: the result, or the failure with its code and message.
 */
public class IPCInvokeResponse<T> {
    public boolean isFailed;
    public int errCode;
    public String errMessage;
    public T realResult;

    public static <T> IPCInvokeResponse<T> success(T result) {
        IPCInvokeResponse<T> response = new IPCInvokeResponse<>();
        response.realResult = result;
        return response;
    }

    public static <T> IPCInvokeResponse<T> fail(int code, String message) {
        IPCInvokeResponse<T> response = new IPCInvokeResponse<>();
        response.isFailed = true;
        response.errCode = code;
        response.errMessage = message;
        return response;
    }

    /**
     * Check this before reading getRealResult, because a null result is also a valid success.
     */
    public boolean isFailed() {
        return isFailed;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public T getRealResult() {
        return realResult;
    }
}
