package com.meituan.android.mss.msi.upload.auth;

/**
 * Answer of the app's signing service: the Authorization value.
 */
public class AuthResponse {
    public String auth;
}
