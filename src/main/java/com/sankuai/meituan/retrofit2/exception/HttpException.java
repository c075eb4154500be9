/*
 * Checked exception built from an HTTP response that keeps its status code, reason phrase and the
 * response itself. The detail message reads HTTP 404 Not Found for code 404 and reason Not Found,
 * or just HTTP with code -1 and a null reason when the response is null; the transient response is
 * dropped by Java serialization.
 */
package com.sankuai.meituan.retrofit2.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;

public final class HttpException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    public transient Response<?> response;

    public HttpException(Response<?> response) {
        super(new StringBuilder("HTTP ").append(response == null ? "" : response.code() + " " + response.message()).toString());
        Object[] args = {response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15097910)) {
            PatchProxy.accessDispatch(args, this, redirect, 15097910);
            return;
        }
        if (response != null) {
            this.code = response.code();
            this.message = response.message();
        } else {
            this.code = -1;
            this.message = null;
        }
        this.response = response;
    }

    public int code() {
        return this.code;
    }

    /**
     * Returns only the reason phrase, while getMessage() returns the whole HTTP line.
     */
    public String message() {
        return this.message;
    }

    public Response<?> response() {
        return this.response;
    }
}
