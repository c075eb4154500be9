package com.meituan.android.mss;

/**
 * The app's signing of storage requests; create hands it to ConfigRequestHandler.
 */
public interface MssRequestConfig {
    /** The Authorization value for the string to sign (from the app's signing service). */
    String getAuthorization(String stringToSign);
}
