package com.meituan.metrics.traffic.hurl;

import java.io.IOException;

/**
 * Thrown instead of a network call that privacy settings forbid.
 */
public class PrivacyForbiddenException extends IOException {
    public PrivacyForbiddenException(String message) {
        super(message);
    }

    public static void throwBlackException(boolean blocked) throws PrivacyForbiddenException {
        if (blocked) {
            throw new PrivacyForbiddenException("network access forbidden by privacy settings");
        }
    }
}
