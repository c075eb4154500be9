/*
 * String constants naming script injection types: base, main and sub levels, each with a "Files"
 * variant, plus a plain "files" type.
 */
package com.meituan.msc.modules.update.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

/*
inject类型
    MSC_INJECT_BASE,
    MSC_INJECT_BASE_FILES,
    MSC_INJECT_MAIN,
    MSC_INJECT_MAIN_FILES,
    MSC_INJECT_SUB,
    MSC_INJECT_SUB_FILES,
    MSC_INJECT_FILES,
*/
public class MSCInjectType {
    public static final String MSC_INJECT_BASE = "base";
    public static final String MSC_INJECT_BASE_FILES = "baseFiles";
    public static final String MSC_INJECT_MAIN = "main";
    public static final String MSC_INJECT_MAIN_FILES = "mainFiles";
    public static final String MSC_INJECT_SUB = "sub";
    public static final String MSC_INJECT_SUB_FILES = "subFiles";
    public static final String MSC_INJECT_FILES = "files";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads, reporting this class's fixed id to PaladinReporter.
        PaladinReporter.reportId(3470382740551097275L);
    }
}
