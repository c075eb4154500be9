/*
 * Models a send-request result: an untyped error object next to a nested Result. Result carries
 * the response headers, the body as a string and the integer status code.
 */
package com.meituan.msi.mapi.base;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SendRequestResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Object error;
    public Result result;

    static {
        PaladinReporter.reportId(-5128400412979635483L);
    }

    @MsiSupport
    public static class Result {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Object responseHeaders;
        /**
         * The body is held as text, not as a parsed structure.
         */
        public String data;
        public int statusCode;
    }

}
