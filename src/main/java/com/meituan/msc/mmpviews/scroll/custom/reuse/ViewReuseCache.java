package com.meituan.msc.mmpviews.scroll.custom.reuse;

import com.meituan.msc.mmpviews.perflist.node.ListNode;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

/**
 * Holds public mutable fields only: dirty and attached flags, a key, a ListNode, and an
 * Integer-keyed ListNode map. With no methods, callers keep these fields consistent.
 */
public final class ViewReuseCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean dirty;

    public ListNode shadowNode;

    public String key;

    public boolean attached;//是否绑定

    public HashMap<Integer, ListNode> cache;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5579974692797643247L);
    }
}
