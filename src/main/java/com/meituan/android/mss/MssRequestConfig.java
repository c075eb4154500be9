package com.meituan.android.mss;

/**
 * Marker type with no members; create hands it to ConfigRequestHandler.
 */
public interface MssRequestConfig {
}
