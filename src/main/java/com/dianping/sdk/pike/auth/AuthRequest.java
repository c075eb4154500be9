package com.dianping.sdk.pike.auth;

/**
 * An authentication request handed to a Pike client; the KNB bridge's AuthListener is one.
 */
public interface AuthRequest {
}
