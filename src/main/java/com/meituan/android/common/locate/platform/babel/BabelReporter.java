/*
 * Sends a string map as one babel record. The constant "maplocatesdksnapshot" is written into
 * three fields of the builder's record before the map is attached and the record is handed off.
 */
package com.meituan.android.common.locate.platform.babel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public final class BabelReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7725848226168226471L);
    }

    public static void report(ConcurrentHashMap<String, String> map) {
        Object[] objArr = {"maplocatesdksnapshot", map};
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.babel.BabelReporter.changeQuickRedirect;
        // The method is static, so the patch check gets null as its target, and a dispatched patch
        // replaces the whole send.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10464032)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10464032);
            return;
        }
        com.sankuai.meituan.mapfoundation.babel.a.a_2 builder = new com.sankuai.meituan.mapfoundation.babel.a.a_2();
        com.sankuai.meituan.mapfoundation.babel.a babelLog = builder.a;
        babelLog.a = "maplocatesdksnapshot";
        babelLog.c = "maplocatesdksnapshot";
        babelLog.d = "maplocatesdksnapshot";
        // The map joins the builder only after the three constant fields are set, and builder.a is
        // then passed to a single static call.
        builder.c().d(map).g();
        com.sankuai.meituan.mapfoundation.babel.b.a(builder.a);
    }
}
