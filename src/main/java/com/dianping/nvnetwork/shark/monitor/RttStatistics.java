/*
 * Keeps capped, newest-first lists of RttSample per network type and derives time-weighted figures
 * from them. addSample pushes to the front and drops from the back. getPercentile keeps samples
 * from the last 5000, halves their weight per whole second of age and walks them in value order.
 * getWeightedAverage walks from the newest and stops at the first sample outside a 0 to 5 second
 * window. count tracks the total over all lists, and clear resets both.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.SparseArray;

import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public final class RttStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Total samples across all network types, kept in step by addSample and clear.
     */
    public int count;
    /**
     * Keyed by RttSample.getNetworkType(); each list holds the newest sample first.
     */
    public SparseArray<LinkedList<RttSample>> samplesByType;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3057166181755700771L);
    }

    /**
     * Pairs a sample value with its decay weight for getPercentile; being non-static, it also
     * holds a reference to the enclosing RttStatistics.
     */
    public final class WeightedValue {
        // an inner class cannot hold a static field
        public ChangeQuickRedirect changeQuickRedirect;
        public double weight;
        public double value;

        public WeightedValue(double d, double d2) {
            Object[] objArr = {RttStatistics.this, new Double(d), new Double(d2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15311400)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15311400);
                return;
            }
            this.weight = d;
            this.value = d2;
        }
    }

    public RttStatistics() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3612894)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3612894);
        } else {
            this.samplesByType = new SparseArray<>(8);
        }
    }

    /**
     * i is the percentile and i2 the network-type key. Example: samples 0.2 s, 1.5 s and 2.5 s old
     * with values 100, 50 and 200 get weights 1, 0.5 and 0.25, total 1.75. For i = 50 the target
     * is 0.875; walking values 50 then 100 gives cumulative weights 0.5 then 1.5, so 100 is
     * returned.
     */
    public final double getPercentile(int i, int i2) {
        ArrayList<WeightedValue> list;
        long j;
        double d;
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16457595)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16457595)).doubleValue();
        }
        LinkedList<RttSample> linkedList = this.samplesByType.get(i2);
        // Returns 0.0, not an exception, for an unknown network type, an empty list, or a
        // percentile outside 1 to 100.
        if (linkedList == null || linkedList.isEmpty() || i <= 0 || i > 100) {
            return 0.0d;
        }
        // Samples older than 5000 before now are skipped; they sit at the list's tail, but the
        // loop checks each one anyway.
        long d2 = MonitorClock.currentTime() - 5000;
        ArrayList<WeightedValue> arrayList = new ArrayList<>();
        Object[] objArr2 = {new Long(d2), arrayList, linkedList};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 2060218)) {
            list = arrayList;
            j = d2;
            d = ((Double) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 2060218)).doubleValue();
        } else {
            arrayList.clear();
            list = arrayList;
            long d3 = MonitorClock.currentTime();
            j = d2;
            d = 0.0d;
            for (RttSample rttSample : linkedList) {
                if (rttSample.getTimestamp() >= j) {
                    // weight halves with every full second of age, kept within [Double.MIN_NORMAL, 1]
                    double d4 = Math.max(2.2250738585072014E-308d,
                            Math.min(1.0d, Math.pow(0.5d, (int) ((d3 - rttSample.getTimestamp()) / 1000)) * 1.0d));
                    d += d4;
                    list.add(new WeightedValue(d4, rttSample.getValue()));
                }
            }
            // Sorted by value, not weight (see WeightComparator), so the cumulative-weight walk
            // below yields a weighted percentile.
            Collections.sort(list, new WeightComparator());
        }
        // All samples may be older than the cutoff, leaving nothing to rank.
        if (list.isEmpty()) {
            return 0.0d;
        }
        double d6 = (((double) i) / 100.0d) * d;
        double d7 = 0.0d;
        for (WeightedValue weightedValue : list) {
            double d8 = weightedValue.value;
            d7 += weightedValue.weight;
            if (d7 >= d6) {
                return d8;
            }
        }
        // Reached only if rounding leaves the running sum just below the target, as can happen for
        // i = 100; the largest value is returned.
        return list.get(list.size() - 1).value;
    }

    /**
     * j is the reference time and i the network-type key. Example: samples 0.3 s and 1.2 s before
     * j with values 80 and 120 get weights 1 and 0.5, giving (80 + 60) / 1.5 = 93.33.
     */
    public final double getWeightedAverage(long j, int i) {
        Object[] objArr = {new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7020777)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7020777)).doubleValue();
        }
        LinkedList linkedList = (LinkedList) this.samplesByType.get(i);
        if (linkedList == null || linkedList.isEmpty()) {
            return 0.0d;
        }
        Iterator it = linkedList.iterator();
        double d = 0.0d;
        double d2 = 0.0d;
        while (it.hasNext()) {
            RttSample rttSample = (RttSample) it.next();
            // Division and the int cast truncate toward zero, so a sample up to 999 after j still
            // gets age 0 and full weight.
            int timestamp = (int) ((j - rttSample.getTimestamp()) / 1000);
            // break, not continue: the scan relies on newest-first order, so one sample out of
            // range ends it, and a head sample a full second or more after j gives 0.0.
            if (timestamp > 5 || timestamp < 0) {
                break;
            }
            double pow = 1.0d / Math.pow(2.0d, (double) timestamp);
            d += pow;
            d2 += rttSample.getValue() * pow;
        }
        // The weight sum is zero only when no sample fell within range.
        if (d != 0.0d) {
            return d2 / d;
        }
        return 0.0d;
    }

    /**
     * i caps the list size for the sample's network type and must be at least 1, because reaching
     * the cap calls removeLast before adding.
     */
    public final void addSample(RttSample rttSample, int i) {
        Object[] objArr = {rttSample, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3507691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3507691);
            return;
        }
        LinkedList linkedList = (LinkedList) this.samplesByType.get(rttSample.getNetworkType());
        if (linkedList == null) {
            linkedList = new LinkedList();
            this.samplesByType.put(rttSample.getNetworkType(), linkedList);
        }
        // At the cap the oldest sample at the tail is dropped; with i = 3 and three samples, the
        // fourth add evicts the oldest and count stays at 3.
        if (linkedList.size() >= i) {
            linkedList.removeLast();
            this.count--;
        }
        // Front insertion keeps the newest sample first, which getWeightedAverage's early break
        // depends on.
        linkedList.addFirst(rttSample);
        this.count++;
    }

    /**
     * Drops the lists themselves, not only their contents, so the next addSample creates fresh
     * ones.
     */
    public final void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3429549)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3429549);
        } else {
            this.samplesByType.clear();
            this.count = 0;
        }
    }

    public final int getCount() {
        return this.count;
    }
}
