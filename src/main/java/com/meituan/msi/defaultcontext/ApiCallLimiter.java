/*
 * Decides how many calls an API may make, keyed by scope joined with name, with each key moving
 * down a stepped scale. getLimit first uses configured per-key or default limits when the
 * environment is in debug mode with custom limits switched on. Otherwise, when limiting is
 * enabled, it maps the key's step index in callCounts to a stepped limit, and in every remaining
 * case it returns 10. increaseCount only advances a key that getLimit has already seeded, so
 * callers read the limit before raising the count; setLimits supplies the values the override path
 * reads.
 */
package com.meituan.msi.defaultcontext;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.util.EnvUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;

public final class ApiCallLimiter implements com.meituan.msi.context.CallLimiter {
    /**
     * Robust patch hook: when PatchProxy.isSupport reports a patch for a method id, the method
     * returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(7850146802061065594L);
    }

    /**
     * Maps buildKey(scope, name) to a step index into limits rather than a raw call total;
     * increaseCount keeps it between 0 and limits.length - 1, which is 3.
     */
    public ConcurrentHashMap callCounts;

    /**
     * Stepped limits by index: 10000, 1000, 100, 10, so each step lowers the allowance tenfold.
     */
    public int[] limits;

    /**
     * -1 means unset; getLimit only uses this value when it lies in 0..10000.
     */
    public int defaultLimit;

    /**
     * Configured limits keyed by buildKey(scope, name); entries outside 0..10000 are skipped in
     * favor of defaultLimit.
     */
    public HashMap<String, Integer> pageLimits;

    public ApiCallLimiter() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 205739)) {
            this.callCounts = new ConcurrentHashMap();
            int[] levels = new int[4];
            this.limits = levels;
            levels[0] = 10000;
            levels[1] = 1000;
            levels[2] = 100;
            levels[3] = 10;
            this.defaultLimit = -1;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 205739);
    }

    /**
     * Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") both give "abc" and
     * share one count and limit.
     */
    public static String buildKey(String scope, String name) {
        return PatchProxy.isSupport(new Object[]{scope, name}, null, changeQuickRedirect, 9991710) ? (String) PatchProxy.accessDispatch(new Object[]{scope, name}, null, changeQuickRedirect, 9991710) : scope + name;
    }

    /**
     * False when there is no environment state; limiting is on only if that state reports
     * isLimitEnabled.
     */
    public final boolean isEnabled() {
        boolean enabled = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15505640)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15505640)).booleanValue();
        }
        EnvUtils.EnvState envState = EnvUtils.getEnvState();
        if (envState != null && envState.isLimitEnabled()) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Precedence: configured per-key limit, then defaultLimit, both only under debug custom mode
     * and in 0..10000; then the stepped limit when enabled; else 10. Example: a new key is seeded
     * at 0 and gets 10000; after three increaseCount calls it sits at index 3 and gets 10.
     */
    public final int getLimit(String scope, String name) {
        if (PatchProxy.isSupport(new Object[]{scope, name}, this, changeQuickRedirect, 3956166)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{scope, name}, this, changeQuickRedirect, 3956166)).intValue();
        }
        // Whether configured limits take precedence over the stepped defaults
        boolean overrideEnabled;
        // A separate patch point decides the override flag; unpatched, it needs a non-null state
        // in debug mode with custom limits enabled.
        if (PatchProxy.isSupport(new Object[]{null}, this, changeQuickRedirect, 10151405)) {
            overrideEnabled = ((Boolean) PatchProxy.accessDispatch(new Object[]{null}, this, changeQuickRedirect, 10151405)).booleanValue();
        } else {
            EnvUtils.EnvState envState = EnvUtils.getEnvState();
            overrideEnabled = envState != null && envState.isDebugMode() && envState.isCustomLimitEnabled();
        }
        if (overrideEnabled) {
            HashMap<String, Integer> limitsMap = this.pageLimits;
            Integer pageLimit = limitsMap != null ? limitsMap.get(buildKey(scope, name)) : null;
            // A stored value of -1 or 20000 fails this check, so lookup falls through to
            // defaultLimit.
            if (pageLimit != null && pageLimit.intValue() >= 0 && pageLimit.intValue() <= 10000) {
                return pageLimit.intValue();
            }
            int limit = this.defaultLimit;
            if (limit >= 0 && limit <= 10000) {
                return limit;
            }
        }
        if (isEnabled()) {
            String key = buildKey(scope, name);
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 14664872)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 14664872)).intValue();
            } else if (((Integer) this.callCounts.get(key)) == null) {
                this.callCounts.put(key, 0);
            }
            Integer count = (Integer) this.callCounts.get(key);
            // Any index outside the limits array falls back to the tightest limit, 10.
            if (count == null || count.intValue() < 0 || count.intValue() >= this.limits.length) {
                return 10;
            }
            return this.limits[count.intValue()];
        }
        // With limiting disabled and no valid override, every key gets 10.
        return 10;
    }

    /**
     * Stores the map reference as passed, so later changes to that map are seen by getLimit;
     * passing -1 leaves no default override.
     */
    public final void setLimits(int defaultLimit, HashMap<String, Integer> pageLimits) {
        this.defaultLimit = defaultLimit;
        this.pageLimits = pageLimits;
    }

    /**
     * Advances the step only while limiting is enabled and the key already exists with an index
     * below 3, so the index stops at 3 (limit 10) and calls made before getLimit are not counted.
     */
    public final void increaseCount(String scope, String name) {
        if (PatchProxy.isSupport(new Object[]{scope, name}, this, changeQuickRedirect, 13898209)) {
            PatchProxy.accessDispatch(new Object[]{scope, name}, this, changeQuickRedirect, 13898209);
            return;
        }
        String key = buildKey(scope, name);
        Integer count = (Integer) this.callCounts.get(key);
        if (isEnabled() && count != null && count.intValue() >= 0 && count.intValue() < this.limits.length - 1) {
            this.callCounts.put(key, Integer.valueOf(count.intValue() + 1));
        }
    }
}
