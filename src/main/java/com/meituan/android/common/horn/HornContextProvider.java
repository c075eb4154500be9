/*
 * Returns the Android context held in the horn2 environment's static field, read afresh on each
 * call.
 */
package com.meituan.android.common.horn;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public final class HornContextProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Context getContext() {
        return com.meituan.android.common.horn2.HornEnv.context;
    }
}
