/*
 * Returns the name of the first page in ActivityPageTracker's page collection. It reads under the
 * tracker's lock so the emptiness check and first() see the same state.
 */
package com.meituan.android.common.weaver.impl.utils;

import com.meituan.android.common.weaver.impl.ActivityPageTracker;
import com.meituan.android.common.weaver.impl.PageInfo;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage;

/** The top page from the pages ActivityPageTracker recorded (newest first); null before any. */
public class FFPTopPageImpl implements IFFPTopPage {
    @Override
    public String getTopPageName() {
        ActivityPageTracker tracker = ActivityPageTracker.getInstance();
        synchronized (tracker.lock) {
            PageInfo top = tracker.allPages.isEmpty() ? null : tracker.allPages.first();
            return top == null ? null : top.getPageName();
        }
    }
}
