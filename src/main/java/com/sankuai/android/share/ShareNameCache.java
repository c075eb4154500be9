/*
 * Holds a process-wide cache of scene text keyed by each Context's hashCode, plus a helper that
 * starts a share activity wired to a local broadcast receiver. initCache must run before putName
 * has any effect: puts on a null cache are dropped, and reads from it return an empty string.
 * clearCache discards the cache for all contexts, not just the one passed. Each public method
 * first checks PatchProxy for a registered redirect and delegates to it if present.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.RestrictTo;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.ShareEventMarker;
import com.sankuai.android.share.keymodule.SharePanel.ShareBroadcastReceiver;

public final class ShareNameCache {

    /**
     * Keyed by Context.hashCode, so two contexts with equal hash codes share one entry. Stays null
     * until initCache runs.
     */
    public static SparseArray<String> cache;

    public static ShareEventMarker presenter;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-4197409813539408753L);
    }

    /**
     * 获取缓存下来的场景文案
     *
     * @param context 用于区分外部是否定制了场景文案
     * @return 场景文案
     */
    public static String getCachedName(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ShareNameCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2594628)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 2594628);
        }
        if (cache == null) {
            return "";
        }
        // The lookup uses "" as its default, so a missing key and a stored empty string both
        // return "". A stored null also becomes "" through the isEmpty check.
        String cachedName = cache.get(context.hashCode(), "");
        if (TextUtils.isEmpty(cachedName)) {
            return "";
        }
        return cachedName;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void putName(Context context, String name) {
        Object[] args = {context, name};
        ChangeQuickRedirect redirect = ShareNameCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 959055)) {
            PatchProxy.accessDispatch(args, null, redirect, 959055);
            return;
        }
        // A second redirect check, on the hash code and name, can replace the store step
        // separately from the outer check.
        int hashCode = context.hashCode();
        Object[] hashArgs = {Integer.valueOf(hashCode), name};
        ChangeQuickRedirect hashRedirect = ShareNameCache.changeQuickRedirect;
        if (PatchProxy.isSupport(hashArgs, null, hashRedirect, 13068149)) {
            PatchProxy.accessDispatch(hashArgs, null, hashRedirect, 13068149);
        } else {
            // Ignored when initCache has not run or clearCache has nulled the cache.
            if (cache != null) {
                cache.put(hashCode, name);
            }
        }
    }

    public static void initCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ShareNameCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 275490)) {
            PatchProxy.accessDispatch(args, null, redirect, 275490);
            return;
        }
        // Idempotent: an existing cache keeps its entries.
        if (cache == null) {
            cache = new SparseArray<String>();
        }
    }

    public static void startShareWithReceiver(Activity activity, Intent intent) {
        Object[] args = {activity, intent};
        ChangeQuickRedirect redirect = ShareNameCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4566198)) {
            PatchProxy.accessDispatch(args, null, redirect, 4566198);
            return;
        }
        // A null or finishing activity makes this a no-op, and the intent is not launched.
        if (activity != null && !activity.isFinishing()) {
            // The activity's hashCode string is used two ways: as the broadcast action the
            // receiver listens for, and as the "filter" extra handed to the launched activity. Any
            // local broadcast sent with that action therefore reaches the receiver bound to this
            // activity.
            String filterName = Integer.toString(activity.hashCode());
            intent.setPackage(activity.getPackageName());
            intent.putExtra("filter", filterName);
            IntentFilter intentFilter = new IntentFilter(filterName);
            ShareBroadcastReceiver receiver = new ShareBroadcastReceiver(activity);
            // The receiver is registered before startActivity, so it is already listening when the
            // launched activity starts.
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
            try {
                // Launch failures are swallowed, and the receiver is unregistered.
                activity.startActivity(intent);
            } catch (Exception exp) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            }
        }
    }

    public static void clearCache(Context activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = ShareNameCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5207082)) {
            PatchProxy.accessDispatch(args, null, redirect, 5207082);
            return;
        }
        // The context argument is not used. The whole cache is dropped, and later puts are ignored
        // until initCache runs again.
        if (cache == null) {
            return;
        }
        cache = null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void putResourceName(Context context, @StringRes int sourceId) {
        Object[] args = {context, Integer.valueOf(sourceId)};
        ChangeQuickRedirect redirect = ShareNameCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4774041)) {
            PatchProxy.accessDispatch(args, null, redirect, 4774041);
            return;
        }
        // Resolves the string resource with the same context used as the key, then stores it
        // through putName.
        putName(context, context.getString(sourceId));
    }

}
