/*
 * Holds the data of one page transition: start and end times, a duration given by the caller, page
 * name, page URL and the parameter map, all read back through the PageTransition.Info getters. The
 * constructor copies the values into public fields and takes the URL from the parameter map's
 * "pageUrl" entry. Because the fields are public and not final, each getter returns whatever was
 * last assigned.
 */
package com.meituan.android.common.weaver.impl.listener;

import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.ffp.PageTransition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Map;

public final class PageTransitionInfo implements PageTransition.Info {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String pageName;
    public String pageUrl;
    public long startTime;
    public long endTime;
    public long duration;
    /**
     * Read-only view over the caller's map, so changes the caller later makes to that map still
     * show through it.
     */
    public Map<String, Object> params;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1260432096913585003L);
    }

    /**
     * par must be non-null, because it is read before any null check, and its "pageUrl" value, if
     * present, must be a String or the cast throws.
     */
    public PageTransitionInfo(long st, long et, Map<String, Object> par, long dur, String pn) {
        Object[] args = {new Long(st), new Long(et), par, new Long(dur)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11673326)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11673326);
        } else {
            startTime = st;
            endTime = et;
            String fType = (String) par.get("fType");
            String tType = (String) par.get("tType");
            String nPage = (String) par.get("nPage");
            pageUrl = (String) par.get("pageUrl");
            // Taken as given, not computed from et minus st.
            duration = dur;
            this.params = Collections.unmodifiableMap(par);
        }
        // A second patch point that covers only pageName; if it is redirected, the constructor
        // returns before pageName is assigned and the field stays null.
        Object[] nameArgs = {new Long(st), new Long(et), par, new Long(dur), pn};
        if (PatchProxy.isSupport(nameArgs, this, changeQuickRedirect, 3283505)) {
            PatchProxy.accessDispatch(nameArgs, this, changeQuickRedirect, 3283505);
            return;
        }
        pageName = pn;
    }

    @Nullable
    @Override
    public final String getPageName() {
        return pageName;
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    @Nullable
    @Override
    public final String getPageUrl() {
        return pageUrl;
    }

    @Override
    public final long getEndTime() {
        return endTime;
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    @Override
    public final Map<String, Object> getParams() {
        return params;
    }
}
