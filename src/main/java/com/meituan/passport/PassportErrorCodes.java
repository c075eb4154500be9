package com.meituan.passport;

import java.util.Arrays;
import java.util.List;

/** Error codes of the passport server that the login flows tell apart. */
public final class PassportErrorCodes {
    private PassportErrorCodes() {
    }

    public static final int NORMAL_LOGIN = 101000;
    public static final int NOT_BIND_PHONE = 101135;
    public static final int PHONE_BIND_MISMATCH = 101222;
    public static final int THIRD_PARTY_BIND_MISMATCH = 101223;
    public static final int HANDLE_ERROR = 101116;
    public static final int MESSAGE_ERROR = 101144;
    public static final int MESSAGE_ERROR_SECONDARY = 101145;
    public static final int USER_UNAVAILABLE = 101050;
    public static final int USER_UNAVAILABLE_SECONDARY = 101051;
    public static final int SHOW_DIALOG_ERROR = 101160;
    public static final int REPORT_AND_SHOW_DIALOG_ERROR = 101161;

    /** Codes another handler (verification, identity, rebinding) takes over; no failure dialog. */
    private static final List<Integer> INTERCEPTED = Arrays.asList(101157, 101159, 101190, 101285, 101320,
            121048, 121060, NOT_BIND_PHONE, PHONE_BIND_MISMATCH, 101055);

    public static boolean isInterceptedCode(int code) {
        return INTERCEPTED.contains(code);
    }

    /** A request that was cancelled on purpose (no message, or the cancel marker). */
    public static boolean isInterceptedError(int code, String message) {
        return code == -1 && (message == null || message.isEmpty() || "cancel".equals(message));
    }
}
