/*
 * Orders boxed Integer values ascending; both arguments must be Integers, else the cast throws.
 */
package com.meituan.msc.mmpviews.perflist.view;

import java.util.Comparator;

/**
 * 按Integer升序比较
 */
public final class IntegerComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return (Integer) lhs - (Integer) rhs;
    }
}
