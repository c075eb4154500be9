/*
 * Mutable holder for one log entry that LinkLogger builds, fills and renders: a message, a set of
 * tags, an extras map and an optional throwable. Both constructors create fresh empty tag and
 * extras collections, and the builder-style methods return this so calls can chain. The fields are
 * public and raw-typed, and LinkLogger reads and writes tags and throwable directly.
 */
package com.sankuai.kga.perf.betterlink.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class LogRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;
    /**
     * The set accepts null, and LinkLogger adds LinkBetter to it while formatting or writing.
     */
    public HashSet tags;
    public HashMap extras;
    public Throwable throwable;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3569712442840529820L);
    }

    public LogRecord() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LogRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12753177)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12753177);
        } else {
            tags = new HashSet();
            extras = new HashMap();
        }
    }

    public LogRecord(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = LogRecord.changeQuickRedirect;
        // When a redirect handles construction, tags, extras and message are not set here and stay
        // null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4428804)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4428804);
            return;
        }
        tags = new HashSet();
        extras = new HashMap();
        this.message = message;
    }

    public final LogRecord addNullTag() {
        Object[] objArr = {null};
        ChangeQuickRedirect changeQuickRedirect = LogRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1011613)) {
            return (LogRecord) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1011613);
        }
        // A HashSet holds at most one null element, so repeated calls leave a single null entry.
        tags.add(null);
        return this;
    }


    public final LogRecord putExtras(Map<String, Object> extras) {
        Object[] objArr = {extras};
        ChangeQuickRedirect changeQuickRedirect = LogRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4882777)) {
            return (LogRecord) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4882777);
        }
        // putAll copies entries into this record's existing map and overwrites equal keys. A null
        // argument throws NullPointerException, so LinkLogger checks for null before calling.
        this.extras.putAll(extras);
        return this;
    }
}
