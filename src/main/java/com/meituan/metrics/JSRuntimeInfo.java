/*
 * Holds one snapshot of a JS runtime: thread id, memory figure, running stack text and bundle id.
 * All four are set in the constructor and exposed through getters and setters. toString prints all
 * four for logs.
 */
package com.meituan.metrics;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * JS 运行时信息：线程 id、内存、运行堆栈与 bundleId
 */
@Keep
public class JSRuntimeInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public long tid;
    //占用的内存
    public long mem;

    public String runningStack;

    // bundleID
    public String bundleId;

    public JSRuntimeInfo(long tid, long mem, String stack, String bundleId) {
        // The long arguments are boxed so PatchProxy receives every argument as an Object.
        Object[] objArr = {new Long(tid), new Long(mem), stack, bundleId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9849924)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9849924);
            return;
        }
        this.tid = tid;
        this.mem = mem;
        this.runningStack = stack;
        this.bundleId = bundleId;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4053653)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4053653);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("JSRuntimeInfo{tid=");
        sb.append(this.tid);
        sb.append(", mem=");
        sb.append(this.mem);
        sb.append(", runningStack='");
        sb.append(this.runningStack).append('\'').append(", bundleId='");
        return sb.append(this.bundleId).append('\'').append('}').toString();
    }

    public String getBundleId() {
        return this.bundleId;
    }

    public long getMem() {
        return this.mem;
    }

    public String getRunningStack() {
        return this.runningStack;
    }

    public long getTid() {
        return this.tid;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * setMem and setTid first offer the call to PatchProxy, while setBundleId and setRunningStack
     * assign directly.
     */
    public void setMem(long mem) {
        Object[] objArr = {new Long(mem)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1320083)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1320083);
        } else {
            this.mem = mem;
        }
    }

    public void setRunningStack(String runningStack) {
        this.runningStack = runningStack;
    }

    public void setTid(long tid) {
        Object[] objArr = {new Long(tid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4096392)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4096392);
        } else {
            this.tid = tid;
        }
    }
}
