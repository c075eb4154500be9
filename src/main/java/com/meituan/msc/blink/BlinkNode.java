/*
 * Base tree node identified by an integer tag, holding attributes, an optional child list and a
 * layout id. The constructor records only the tag, leaving attributes and children null, and both
 * child accessors treat a null list as empty.
 */
package com.meituan.msc.blink;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class BlinkNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-3451012249756715368L);
    }

    public int tag;
    public HashMap<String, Object> attributes;
    /**
     * Raw list whose elements are cast to BlinkNode on read, so any other element type fails in
     * getChild with a ClassCastException.
     */
    public ArrayList children;
    public int layoutId;

    public BlinkNode(int tag, String type) {
        Object[] args = {tag, type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13435274)) {
            PatchProxy.accessDispatch(args, this, redirect, 13435274);
        } else {
            this.tag = tag;
        }
    }

    /**
     * Returns null when there is no list; otherwise i must be in range, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public final BlinkNode getChild(int i) {
        Object[] args = {i};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 15673034) ? (BlinkNode) PatchProxy.accessDispatch(args, this, redirect, 15673034) : this.children == null ? null : (BlinkNode) this.children.get(i);
    }

    /**
     * Reports 0 when no child list has been assigned.
     */
    public final int getChildCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 8555149) ? (Integer) PatchProxy.accessDispatch(args, this, redirect, 8555149) : this.children == null ? 0 : this.children.size();
    }
}
