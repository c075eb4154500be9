package com.meituan.android.privacy.interfaces;

/**
 * Guarded network information.
 */
public interface MtNetworkInfo {
}
