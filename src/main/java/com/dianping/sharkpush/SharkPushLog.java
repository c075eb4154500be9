/*
 * Logging and counter helpers for shark push. Each message is joined as "tag:content" and always
 * written to Logan; it also goes to Logger when SharkPushManager.debug is set.
 */
package com.dianping.sharkpush;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharkPushLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at a random int and wraps from Integer.MAX_VALUE to Integer.MIN_VALUE, so values from
     * nextValue may be negative.
     */
    public static final AtomicInteger counter = new AtomicInteger(new Random(System.nanoTime()).nextInt());


    public static void log(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, 11338737)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, 11338737);
            return;
        }
        if (SharkPushManager.debug) {
            Logger.log(tag + ":" + content);
        }
        Logan.w(tag + ":" + content, 11);
    }

    public static int nextValue() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10890907)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10890907);
        }
        // Returns the value from before the increment.
        return counter.getAndIncrement();
    }
}
