package com.meituan.android.cipstorage;

/**
 * Size policy used when a clean strategy names none.
 */
public final class DefaultFileListener implements FileListener {
}
