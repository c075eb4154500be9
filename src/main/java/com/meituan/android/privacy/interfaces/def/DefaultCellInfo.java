package com.meituan.android.privacy.interfaces.def;

import com.meituan.android.privacy.interfaces.CellInfo;

/**
 * Default CellInfo, built when no PrivacyProvider is registered.
 */
public final class DefaultCellInfo implements CellInfo {
    public DefaultCellInfo() {
    }
}
