/*
 * Orders inline-view layout maps by their integer "index" entry, ascending, casting both arguments
 * to WritableMap.
 */
package com.meituan.msc.mmpviews.text;

import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableMap;

import java.util.Comparator;

public final class InlineViewIndexComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        ReadableMap p1 = (WritableMap) o1;
        ReadableMap p2 = (WritableMap) o2;
        return (p1.getInt("index") - p2.getInt("index"));
    }
}
