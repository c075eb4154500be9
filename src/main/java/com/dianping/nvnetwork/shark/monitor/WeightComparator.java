/*
 * Orders WeightedValue entries by value ascending, ignoring weight; any other argument type throws
 * ClassCastException.
 */
package com.dianping.nvnetwork.shark.monitor;

import java.util.Comparator;

public final class WeightComparator implements Comparator {
    public final int compare(Object obj, Object obj2) {
        return Double.compare(((RttStatistics.WeightedValue) obj).value, ((RttStatistics.WeightedValue) obj2).value);
    }
}
