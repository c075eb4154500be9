/*
 * Immutable outcome made only by the two factories: success always has code 0 and an empty
 * message, while failure keeps the caller's code and message.
 */
package com.sankuai.common.utils.shortcut;

/**
 * Outcome of a shortcut operation: success, or a code and message.
 */
public final class ShortcutResult {
    private final boolean success;
    private final int code;
    private final String message;

    private ShortcutResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public static ShortcutResult success() {
        return new ShortcutResult(true, 0, "");
    }

    public static ShortcutResult failure(int code, String message) {
        // ShortcutUtils passes -1 for a caught exception, -2 for a missing widget provider and -3
        // when the launcher refuses.
        return new ShortcutResult(false, code, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
