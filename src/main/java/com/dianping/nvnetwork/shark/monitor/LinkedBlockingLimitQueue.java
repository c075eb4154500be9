/*
 * A bounded sliding window of doubles that keeps a running sum, so the mean needs no iteration.
 * offer evicts the oldest value when the window is full, then appends the new one and adds it to
 * total. getAverageValue divides total by the current size.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.LinkedBlockingDeque;

public class LinkedBlockingLimitQueue extends LinkedBlockingDeque<Double> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adjusted only inside offer, so values inserted or removed through other deque methods are
     * not reflected in it.
     */
    public double total;
    public int limit;

    public LinkedBlockingLimitQueue(int limit) {
        Object[] objArr = {Integer.valueOf(limit)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7859748)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7859748);
        } else {
            this.limit = limit;
        }
    }

    /**
     * Returns 0.0 for an empty queue instead of dividing by zero. Example: with limit 3 holding 1,
     * 2 and 3, total is 6 and the average is 2. Offering 6 evicts 1, total becomes 11 and the
     * average is about 3.67.
     */
    public double getAverageValue() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 236868)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 236868)).doubleValue();
        }
        int size = size();
        if (size > 0) {
            return this.total / ((double) size);
        }
        return 0.0D;
    }

    // 队列已满时先移除最早的值，再加入新值并累加总和
    @Override
    public boolean offer(Double aDouble) {
        Object[] objArr = {aDouble};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16490580)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16490580)).booleanValue();
        }
        if (size() == limit) {
            total -= poll();
        }
        if (super.offer(aDouble)) {
            total += aDouble.doubleValue();
            return true;
        }
        return false;
    }

}
