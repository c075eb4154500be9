/*
 * Holds one recorded page: its name, module, timestamp and a no-widget flag, set in the
 * constructor and exposed through public fields and getters.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fields are public and non-final, so other classes can overwrite them after construction; the
     * getters only read them.
     */
    public String moduleName;
    public String pageName;
    public long pageTime;
    public boolean stackNoWidgetRecord;

    static {
        PaladinReporter.reportId(-2260959528046506474L);
    }

    public PageInfo(String pageName, String moduleName, long pageTime, boolean stackNoWidgetRecord) {
        Object[] args = {pageName, moduleName, new Long(pageTime), new Byte(stackNoWidgetRecord ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12573370)) {
            PatchProxy.accessDispatch(args, this, redirect, 12573370);
            // When PatchProxy handles construction, this return leaves every field at its default:
            // null names, time 0 and a false flag.
            return;
        }
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.pageTime = pageTime;
        this.stackNoWidgetRecord = stackNoWidgetRecord;
    }

    @Override
    @NonNull
    public final String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Formats all four fields on one line, e.g. {pageTime:100, pageName:home, moduleName:null,
        // stackNoWidgetRecord:false}.
        return PatchProxy.isSupport(args, this, redirect, 14390782) ? (String) PatchProxy.accessDispatch(args, this, redirect, 14390782) : "{pageTime:" + this.pageTime + ", pageName:" + this.pageName + ", moduleName:" + this.moduleName + ", stackNoWidgetRecord:" + this.stackNoWidgetRecord + "}";
    }

    /**
     * Unlike toString, the getters read fields directly, with no PatchProxy check.
     */
    public final String getModuleName() {
        return this.moduleName;
    }

    public final String getPageName() {
        return this.pageName;
    }

    public final long getPageTime() {
        return this.pageTime;
    }
}
