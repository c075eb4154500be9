/*
 * Turns MSC white-screen callbacks into BlankManager calls. A page start marks the start for the
 * host and page id, and a page render starts a blank check on the rendered view. When
 * BlankManager's dedup is on, checkedViews (guarded by this instance's lock) lets each view
 * trigger at most one check. Throwables from BlankManager or the page-info helpers are logged
 * rather than rethrown to the MSC caller. Both callbacks do nothing while BlankManager.enabled is
 * false.
 */
package com.meituan.android.common.weaver.impl.msc;

import android.support.annotation.GuardedBy;
import android.view.View;

import com.meituan.android.common.weaver.impl.WeaverLogger;
import com.meituan.android.common.weaver.impl.blank.BlankManager;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.lib.IWhiteScreenCheckReporter;
import com.meituan.msc.common.lib.WhiteScreenCheckInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.WeakHashMap;

public class BlankListener implements IWhiteScreenCheckReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WeaverLogger logger;
    /**
     * Weak keys mean a recorded view does not stay alive because of this map; once it is
     * collected, its entry disappears.
     */
    @GuardedBy("this")
    public WeakHashMap<View, Boolean> checkedViews;

    static {
        PaladinReporter.reportId(-8408236029084303809L);
        logger = new WeaverLogger("blank", 2);
    }

    public BlankListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlankListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10835631)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10835631);
        } else {
            this.checkedViews = new WeakHashMap<>();
        }
    }

    @Override
    public final void onPageStart(WhiteScreenCheckInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect = BlankListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13524208)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13524208);
            return;
        }
        if (BlankManager.enabled) {
            try {
                // The host and pageId are passed as given; this method does no null check on them.
                BlankManager.getInstance().markPageStart(info.host, info.pageId);
            } catch (Throwable th) {
                logger.error(th);
            }
        }
    }

    @Override
    public final void onPageRender(WhiteScreenCheckInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect = BlankListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10177464)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10177464);
            return;
        }
        // A render callback without a host or a view is ignored, since a check needs both the host
        // and the view to inspect.
        if (info.host != null && info.view != null && BlankManager.enabled) {
            try {
                if (BlankManager.getInstance().isDedupEnabled()) {
                    // each view is checked only once
                    synchronized (this) {
                        if (this.checkedViews.containsKey(info.view)) {
                            return;
                        }
                        this.checkedViews.put(info.view, Boolean.TRUE);
                    }
                }
                // The page key and route are derived from the callback info, and the MSCBlankPage
                // carries both into the check.
                MSCPageInfo pageInfo = MSCPageInfo.from(info);
                BlankManager.getInstance().startCheck(info.host, pageInfo.pageKey, new MSCBlankPage(pageInfo, MSCRouteListener.getRoute(pageInfo)), info.view);
            } catch (Throwable th) {
                logger.error(th);
            }
        }
    }
}
