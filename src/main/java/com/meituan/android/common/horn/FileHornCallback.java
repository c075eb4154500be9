package com.meituan.android.common.horn;

/**
 * Marks a callback of a file config: it receives the absolute path of the stored file instead of
 * the value.
 */
public interface FileHornCallback extends HornCallback {
}
