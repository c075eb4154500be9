/*
 * Options read from the _mt field of clipboard data: the scene token used for copying, and whether
 * a successful copy shows a toast.
 */
package com.meituan.msi.api.clipboard;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ClipboardMtParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String sceneToken;

    public boolean supportToast;

    static {
        PaladinReporter.reportId(-4571690348787320567L);
    }
}
