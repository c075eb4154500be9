/*
 * Sorts Request objects so that higher priority values come first; it holds no state, so one
 * shared instance can serve all callers.
 */
package com.dianping.nvnetwork.fork;

import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

// Orders requests by descending priority.
public final class PriorityComparator implements Comparator {
    public static final PriorityComparator instance = new PriorityComparator();

    @Override
    public final int compare(Object o, Object o2) {
        Request request = (Request) o;
        Request request2 = (Request) o2;
        Object[] args = {request, request2};
        ChangeQuickRedirect changeQuickRedirect = RxForkHttpService.changeQuickRedirect;
        // Arguments are reversed in Integer.compare, so priorities 5 and 2 give a negative result
        // and 5 sorts first; a patch registered under this id replaces the comparison.
        return PatchProxy.isSupport(args, null, changeQuickRedirect, 5089288)
                ? ((Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5089288)).intValue()
                : Integer.compare(request2.getPriority(), request.getPriority());
    }
}
