/*
 * Value object pairing an error type with a code, plus named factories. of, and the eight
 * factories that call it, give TYPE_API; innerErrorOf and its two aliases give TYPE_INNER. For
 * example shareError(20001) and commonError(20001) both hold type 2, code 20001, while
 * paramError(20001) holds type 1.
 */
package com.meituan.msi.api;

/**
 * The error of a failed API reply. Type 1 marks MSI's own (inner) errors, type 2 errors of the API
 * itself; the factories differ only in the type they give.
 */
public class ErrorCodes implements IError {
    public static final int TYPE_INNER = 1;
    public static final int TYPE_API = 2;

    public final int type;
    public final int code;

    public ErrorCodes(int type, int code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Each call builds a new instance; with no equals override, compare type and code rather than
     * references.
     */
    public static ErrorCodes of(int code) {
        return new ErrorCodes(TYPE_API, code);
    }

    public static ErrorCodes create(int code) {
        return of(code);
    }

    public static ErrorCodes build(int code) {
        return of(code);
    }

    public static ErrorCodes errorOf(int code) {
        return of(code);
    }

    public static ErrorCodes apiErrorOf(int code) {
        return of(code);
    }

    public static ErrorCodes commonError(int code) {
        return of(code);
    }

    public static ErrorCodes shareError(int code) {
        return of(code);
    }

    public static ErrorCodes fromCode(int code) {
        return of(code);
    }

    public static ErrorCodes fromBizCode(int code) {
        return of(code);
    }

    public static ErrorCodes innerErrorOf(int code) {
        return new ErrorCodes(TYPE_INNER, code);
    }

    public static ErrorCodes internalError(int code) {
        return innerErrorOf(code);
    }

    public static ErrorCodes paramError(int code) {
        return innerErrorOf(code);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // For example of(500) prints ErrorCodes{type=2, code=500}.
        return "ErrorCodes{type=" + type + ", code=" + code + "}";
    }
}
