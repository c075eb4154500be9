/*
 * Supplies sticky header data of type T and maps an item index to a sticky index.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

public interface StickyDataSource<T> {

    @NonNull
    T getStickyData();

    int getStickyIndex(int index);
}
