/*
 * Keeps the per-process state attached to link reports: a start time taken when the single
 * instance is built, a lazily created session id, a cached device level, URL values and two
 * exposure flags. LinkRecorder subtracts getStartTime from each step's timestamp and calls
 * recordPageExpose and recordContentExpose for each newly accepted step name. LinkReporter reads
 * the getters to fill its base parameters. Methods that carry a PatchProxy check hand the call to
 * accessDispatch when a patch is present, skipping their own body.
 */
package com.sankuai.kga.perf.betterlink;

import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaLogger;

import java.net.URI;
import java.util.UUID;

public final class LinkManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly in the static initializer, so the constructor's start time is taken at class
     * initialization, which may come before the first getInstance call.
     */
    public static volatile LinkManager instance;
    /**
     * In this class only the constructor and recordContentExpose write it, and once true it stays
     * true here.
     */
    public boolean contentExposed;
    /**
     * Cache for getDeviceLevel; it is null until the first call.
     */
    public DeviceUtil.LEVEL deviceLevel;
    public boolean debugEnabled;
    public boolean pageExposed;
    /**
     * Filled lazily by getSessionId with a random UUID, then reused for every later read.
     */
    public String sessionId;
    /**
     * Epoch milliseconds from System.currentTimeMillis and the zero point for every step offset;
     * it stays 0 if the constructor body is skipped by a patch.
     */
    public long startTime;
    public String url;
    /**
     * Cache for getUrlNoQuery; it stays null or empty until url parses to a non-empty result.
     */
    public String urlNoQuery;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4993496860222767291L);
        instance = new LinkManager();
    }

    /**
     * Both flags start false and startTime records the construction moment; when a patch is
     * present this body is skipped and the dispatched code runs instead.
     */
    public LinkManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13046434)) {
            this.pageExposed = false;
            this.contentExposed = false;
            this.startTime = System.currentTimeMillis();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13046434);
    }

    public static LinkManager getInstance() {
        return instance;
    }

    /**
     * Computes the level once from the application context and caches it, so ContextHolder must
     * already hold a context before the first call.
     */
    public final DeviceUtil.LEVEL getDeviceLevel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4368967)) {
            return (DeviceUtil.LEVEL) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4368967);
        }
        if (this.deviceLevel == null) {
            this.deviceLevel = DeviceUtil.getDeviceLevel(ContextHolder.getContext().getApplicationContext());
        }
        return this.deviceLevel;
    }

    public final LinkRecorder getLinkRecorder() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 5272327) ? (LinkRecorder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 5272327) : LinkRecorder.getInstance();
    }

    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * A null or empty id is replaced by a random UUID string, so the first caller fixes the id
     * that every later call returns.
     */
    public final String getSessionId() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 699718)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 699718);
        }
        if (TextUtils.isEmpty(this.sessionId)) {
            this.sessionId = UUID.randomUUID().toString();
        }
        return this.sessionId;
    }

    public final String getUri() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4762475) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4762475) : null;
    }

    public final String getUriPath() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 364605) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 364605) : null;
    }

    /**
     * A null url is stored back as the empty string, so this getter never returns null and
     * getUrlNoQuery can build a URI from it.
     */
    public final String getUrl() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 3475209)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 3475209);
        }
        if (TextUtils.isEmpty(this.url)) {
            this.url = "";
        }
        return this.url;
    }

    public final String getUrlNoQuery() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 13581105)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 13581105);
        }
        if (TextUtils.isEmpty(this.urlNoQuery)) {
            try {
                // getUrl turns a null url into an empty string, so the URI constructor below
                // receives a string rather than null.
                if (TextUtils.isEmpty(this.url)) {
                    getUrl();
                }
                URI uri = new URI(this.url);
                URI uri2 = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null);
                this.urlNoQuery = uri2.toString();
            } catch (Throwable th) {
                KgaLogger.logInfo("LinkManager", "getUrlNoQuery " + th.getMessage());
            }
        }
        return this.urlNoQuery;
    }

    public final boolean isContentExposed() {
        return this.contentExposed;
    }

    public final boolean isPageExposed() {
        return this.pageExposed;
    }

    public final boolean isReportReady() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 1776943) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 1776943)).booleanValue() : !TextUtils.isEmpty(null);
    }

    public final boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    /**
     * Marks content as exposed only when the step name equals LinkConstants.firstCardShowEvent;
     * other names and empty input leave the flag unchanged.
     */
    public final void recordContentExpose(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, 12568838)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, 12568838);
        } else if (!TextUtils.isEmpty(str) && LinkConstants.firstCardShowEvent.equals(str)) {
            this.contentExposed = true;
        }
    }

    /**
     * Marks the page as exposed only when the step name equals LinkConstants.logTag; other names
     * and empty input leave the flag unchanged.
     */
    public final void recordPageExpose(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, 12236640)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, 12236640);
        } else if (!TextUtils.isEmpty(str) && LinkConstants.logTag.equals(str)) {
            this.pageExposed = true;
        }
    }
}
