/*
 * Reads the first line of the robust.apkhash asset, passing the asset name through
 * PaladinReporter.reportResource before opening it. Any I/O failure while opening or reading
 * yields an empty string.
 */
package com.meituan.android.common.kitefly.utils;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

@Deprecated
public final class ApkHashUtil {
    public static String apkHash;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getApkHash(Context context) {
        Object[] objArr = {context, "robust.apkhash"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2399343)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2399343);
        }
        BufferedReader bR = null;
        try {
            bR = new BufferedReader(new InputStreamReader(context.getAssets().open(PaladinReporter.reportResource("robust.apkhash"))));
            // Only the first line is returned, and an empty asset makes readLine return null, so
            // callers can receive null as well as an empty string.
            return bR.readLine();
        } catch (IOException e) {
            return "";
        } finally {
            // The reader is closed in the finally block, and a failure while closing is swallowed
            // so it cannot replace the value already being returned.
            if (bR != null) {
                try {
                    bR.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
