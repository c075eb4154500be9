/*
 * Records how often a pair of rectangles, an exposed area and a hit area, has been reported, and
 * keeps only the three most recent pairs. The constructor stores the first pair with a count of
 * one. addCoordinates raises the count and appends a pair. compareTo orders instances by count so
 * that the most frequent come first.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public final class CoordinateHistory implements Comparable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Total number of pairs recorded, including the constructor's; unlike coordinates, this value
     * is never trimmed.
     */
    public int count;
    public LinkedList<Pair<Rect, Rect>> coordinates; // exposedRect & hitRect

    static {
        PaladinReporter.reportId(7182398618492177060L);
    }

    public CoordinateHistory(@NonNull final Rect exposedRect, @NonNull final Rect hitRect) {
        Object[] objArr = {exposedRect, hitRect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 153948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 153948);
            return;
        }
        this.count = 1;
        this.coordinates = new LinkedList<>();
        coordinates.addLast(new Pair<>(exposedRect, hitRect));
    }

    public final void addCoordinates(@NonNull final Rect exposedRect, @NonNull final Rect hitRect) {
        Object[] objArr = {exposedRect, hitRect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4458977)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4458977);
            return;
        }
        this.count ++;
        // Drops the oldest entries until at most two remain, so the list holds at most three after
        // the append. After the constructor and four calls, count is 5 and the list keeps pairs 3,
        // 4 and 5.
        while (this.coordinates.size() >= 3) {
            this.coordinates.removeFirst();
        }
        coordinates.addLast(new Pair<>(exposedRect, hitRect));
    }

    @Override
    public final int compareTo(Object o) {
        // The reversed difference gives descending order by count. With counts 2 and 5, the
        // instance with 2 compares as 3 > 0 and sorts after the one with 5.
        return ((CoordinateHistory) o).count - this.count;
    }

    @Override
    @NonNull
    public final String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3512652)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3512652);
        }
        return "{" +
                "lsCount:" + this.count +
                ", lsCoordinates:" + this.coordinates +
                '}';
    }

    /**
     * Returns the live list, so changes made by the caller affect this history.
     */
    public final LinkedList<Pair<Rect, Rect>> getCoordinates() {
        return this.coordinates;
    }

    public final int getCount() {
        return this.count;
    }
}
