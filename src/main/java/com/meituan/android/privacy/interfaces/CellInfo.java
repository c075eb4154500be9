package com.meituan.android.privacy.interfaces;

/**
 * Cell-tower information.
 */
public interface CellInfo {
}
