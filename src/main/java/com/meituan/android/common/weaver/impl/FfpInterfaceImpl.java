/*
 * Turns FfpInterface calls into work for shared singletons. Tags become FfpEvent objects posted on
 * the Weaver bus, page records go to ActivityPageTracker with the widget flag inverted, and
 * listeners, handlers and start times go to the static FfpListenerManager. The class keeps no
 * instance state, so separate instances behave alike.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.impl.ffp.ActivityFfpEvent;
import com.meituan.android.common.weaver.impl.ffp.FfpEvent;
import com.meituan.android.common.weaver.impl.listener.FfpListenerManager;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FfpHandler;
import com.meituan.android.common.weaver.interfaces.ffp.FfpInterface;
import com.meituan.android.common.weaver.interfaces.ffp.FfpListener;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements FfpInterface by forwarding to RemoteConfig, the Weaver bus, ActivityPageTracker and
 * FfpListenerManager. Each method first lets PatchProxy take the call.
 */
public final class FfpInterfaceImpl implements FfpInterface {
    /**
     * Static redirect slot shared by every method here; each passes it, with its own numeric id,
     * to PatchProxy.isSupport to decide whether to hand the call off.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class initialization, reporting this class's fixed id to PaladinReporter.
        PaladinReporter.reportId(5562176755483352171L);
    }

    @Override // com.meituan.android.common.weaver.interfaces.ffp.FfpInterface
    @Nullable
    public JSONObject getExtraInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8897825)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 8897825);
        }
        RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
        // Returns null rather than an empty object when negative reporting is off, so callers can
        // tell the feature is disabled.
        if (!remoteConfig.isFfpNegativeReportEnabled()) {
            return null;
        }
        JSONObject result = new JSONObject();
        // The hit flag is stored as a boxed Boolean under "ffpNegativeHit", e.g.
        // {"ffpNegativeHit":true} when RemoteConfig reports a hit.
        ViewUtils.safePut(result, "ffpNegativeHit", remoteConfig.isFfpNegativeHit() ? Boolean.TRUE : Boolean.FALSE);
        return result;
    }

    @Override // com.meituan.android.common.weaver.interfaces.ffp.FfpInterface
    public void addCustomTag(@Nullable String name, @Nullable Activity activity, @NonNull String key, @NonNull Object value) {
        Object[] args = {name, activity, key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15842875)) {
            PatchProxy.accessDispatch(args, this, redirect, 15842875);
            return;
        }
        // Wraps the single pair in a one-entry map so addCustomTag goes through the same path as
        // dispatchEvent's multi-tag callers.
        HashMap<String, Object> tags = new HashMap<>(1);
        tags.put(key, value);
        dispatchEvent(name, activity, tags);
    }

    /**
     * Public but not declared by the interface; lets callers post several tags as one event. Both
     * name and activity may be null.
     */
    public void dispatchEvent(@Nullable String name, @Nullable Activity activity, @NonNull Map<String, Object> tags) {
        Object[] args = {name, activity, tags};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16276577)) {
            PatchProxy.accessDispatch(args, this, redirect, 16276577);
            return;
        }
        // A null activity yields a plain FfpEvent holding only the name; otherwise an
        // ActivityFfpEvent also holds the activity.
        FfpEvent event = activity == null ? new FfpEvent(name) : new ActivityFfpEvent(name, activity);
        event.putTags(tags);
        Weaver.getInstance().post(event);
    }

    @Override // com.meituan.android.common.weaver.interfaces.ffp.FfpInterface
    public void recordPage(long pageTime, @NonNull String pageName, @Nullable String moduleName, boolean withWidget) {
        Object[] args = {new Long(pageTime), pageName, moduleName, new Byte(withWidget ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 763517)) {
            PatchProxy.accessDispatch(args, this, redirect, 763517);
        } else {
            // The tracker receives the negation of withWidget: recordPage(t, "home", null, true)
            // forwards false as the fourth argument.
            ActivityPageTracker.getInstance().recordPage(pageTime, pageName, moduleName, !withWidget);
        }
    }

    @Override // com.meituan.android.common.weaver.interfaces.ffp.FfpInterface
    public void addListener(@NonNull FfpListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11836183)) {
            PatchProxy.accessDispatch(args, this, redirect, 11836183);
        } else {
            // Registration goes to the static manager, so listeners are shared across all
            // FfpInterfaceImpl instances rather than held per instance.
            FfpListenerManager.addListener(listener);
        }
    }

    @Override // com.meituan.android.common.weaver.interfaces.ffp.FfpInterface
    public void addHandler(FfpHandler handler) {
        Object[] args = {handler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13326654)) {
            PatchProxy.accessDispatch(args, this, redirect, 13326654);
        } else {
            FfpListenerManager.addHandler(handler);
        }
    }

    @Override // com.meituan.android.common.weaver.interfaces.ffp.FfpInterface
    public void ffpStart(long startTime) {
        Object[] args = {new Long(startTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 213574)) {
            PatchProxy.accessDispatch(args, this, redirect, 213574);
        } else {
            FfpListenerManager.onFfpStart(startTime);
        }
    }
}
