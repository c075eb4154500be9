/*
 * Carries the message and numeric code of one blank-screen cause; each nested subclass fills the
 * fields in its constructor, and WhiteScreenReason.Builder reads them through the final getters.
 */
package com.meituan.msc.modules.reporter.whitescreen;

public class WhiteScreenCause {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1103522587305225809L);
    }

    public String message;
    public int code;

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public static final class JsErrorCause extends WhiteScreenCause {
        /**
         * Leaves code at its default of 0.
         */
        public JsErrorCause(String message) {
            this.message = message;
        }
    }

    public static final class PageLoadCause extends WhiteScreenCause {
        public PageLoadCause(String message, int code) {
            this.message = message;
            this.code = code;
        }
    }
}
