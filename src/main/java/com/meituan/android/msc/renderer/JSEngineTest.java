/*
 * On first use, the class loads five native libraries in the order listed, passing each name
 * through PaladinReporter.reportResource before System.loadLibrary. It then exposes TestEngine, a
 * native method that returns a String.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class JSEngineTest {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(4047231369224429524L);
        System.loadLibrary(PaladinReporter.reportResource("c++_shared"));
        System.loadLibrary(PaladinReporter.reportResource("v8.mt"));
        System.loadLibrary(PaladinReporter.reportResource("mtv8"));
        System.loadLibrary(PaladinReporter.reportResource("cjson"));
        System.loadLibrary(PaladinReporter.reportResource("mscrenderer"));
    }

    public native String TestEngine();
}
