package com.meituan.passport.exception;

import java.util.Arrays;
import java.util.List;

/** Groups the error codes of the passport server by how the login flows handle them. */
public final class ExceptionClassifier {
    private ExceptionClassifier() {
    }

    /** Codes that ask for a Yoda verification before the request is repeated. */
    private static final List<Integer> YODA_VERIFY = Arrays.asList(101157, 121048, 121060, 101190);
    /** Codes of the first (pre-login) verification. */
    private static final List<Integer> FIRST_VERIFY = Arrays.asList(121048, 121060);
    /** Codes the flows handle with their own screens (verification, identity, rebinding). */
    private static final List<Integer> HANDLED = Arrays.asList(101157, 101159, 101190, 101285, 101320,
            101055, 121048, 121060, 101135, 101222, 101223);
    /** Risk control: the request is refused for the account or device. */
    private static final List<Integer> RISK = Arrays.asList(121046, 121047, 121049);
    /** Account state codes (frozen, cancelled). */
    private static final List<Integer> ACCOUNT_ABNORMAL = Arrays.asList(101050, 101051, 101052);

    public static boolean isYodaVerifyError(int code) {
        return YODA_VERIFY.contains(code);
    }

    public static boolean isFirstVerifyError(int code) {
        return FIRST_VERIFY.contains(code);
    }

    public static boolean isHandledCode(int code) {
        return HANDLED.contains(code);
    }

    public static boolean isHandledError(ApiException e) {
        return e != null && isHandledCode(e.code);
    }

    public static boolean isIgnoredCode(int code) {
        return code == -1 || isHandledCode(code);
    }

    public static boolean isIgnorable(ApiException e) {
        return e == null || isIgnoredCode(e.code);
    }

    public static boolean isNonRetryable(int code) {
        return RISK.contains(code) || ACCOUNT_ABNORMAL.contains(code);
    }

    public static boolean isPassportExceptionCode(int code) {
        return code >= 101000 && code < 102000;
    }

    public static boolean isRiskControl(ApiException e) {
        return e != null && RISK.contains(e.code);
    }

    public static boolean isRiskControlDenied(ApiException e) {
        return isRiskControl(e);
    }

    public static boolean isRiskDeny(ApiException e) {
        return isRiskControl(e);
    }

    public static boolean isRiskRejection(ApiException e) {
        return isRiskControl(e);
    }

    public static boolean isAccountAbnormal(int code) {
        return ACCOUNT_ABNORMAL.contains(code);
    }

    public static ApiException unknownException() {
        return new ApiException("\u672a\u77e5\u9519\u8bef", -1, "unKnown_type");
    }
}
