/*
 * Keeps a short history of recently shown pages so that a later event can be told which page came
 * before it. recordPage puts each page into a newest-first set of all pages and, when flagged
 * noWidget, into a second set; getReferrerInfo then finds the page before a given time in each
 * set. getPageName resolves an activity to a name. A separate list of paused page names supplies a
 * fallback referrer when only one page is held; addPausedPage fills that list, and
 * resumePausedPage or removePausedPage drain it. Recording, lookup and the paused-list operations
 * do nothing, or return an empty map, when RemoteConfig reports the feature disabled. Every method
 * first asks PatchProxy.isSupport and, if it agrees, returns what accessDispatch gives without
 * running its own body.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.DebugUtils;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.PageNameProvider;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

public final class ActivityPageTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cap on the size of each page set; the constructor sets it to 5.
     */
    public int maxSize;
    /**
     * All recorded pages, newest first by PrimaryTimeComparator; read and written only under lock.
     */
    public TreeSet<PageInfo> allPages;
    /**
     * Only the pages recorded with noWidget true, in the same newest-first order; also guarded by
     * lock.
     */
    public TreeSet<PageInfo> noWidgetPages;
    /**
     * Monitor for both sets. recordPage calls logAllPages while already holding it, which works
     * because Java monitors are reentrant.
     */
    public Object lock;
    /**
     * Names of paused pages in the order they were paused, so the last element is the most recent;
     * addPausedPage does not check for duplicates, so a name can appear more than once.
     */
    public LinkedList pausedPages;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2129143858684332976L);
    }

    public ActivityPageTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15637408)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15637408);
            return;
        }
        this.maxSize = 5;
        this.lock = new Object();
        this.allPages = new TreeSet<>(new PrimaryTimeComparator());
        this.noWidgetPages = new TreeSet<>(new SecondaryTimeComparator());
        this.pausedPages = new LinkedList();
        try {
            Class.forName("com.meituan.android.mrn.container.MRNBaseActivity");
        } catch (Throwable unused) {
            Logger logger = Logger.getInstance();
            Objects.requireNonNull(logger);
        }
    }

    /**
     * Returns the single instance that SingletonHolder builds when it is first loaded.
     */
    public static ActivityPageTracker getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13818893) ? (ActivityPageTracker) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13818893) : SingletonHolder.INSTANCE;
    }

    /**
     * Adds a page and its time to the history. Pages with a time of zero or below, and pages
     * RemoteConfig blocks, are dropped. The module name is stored as given and is later reported
     * as ref_module.
     */
    @AnyThread
    public final void recordPage(long pageTime, @NonNull String pageName, String moduleName, boolean noWidget) {
        Object[] objArr = {new Long(pageTime), pageName, moduleName, new Byte(noWidget ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8058756)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8058756);
            return;
        }
        RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
        if (!remoteConfig.isEnabled()) {
            return;
        }
        Objects.requireNonNull(Logger.getInstance());
        if (pageTime <= 0) {
            return;
        }
        if (remoteConfig.isPageBlocked(pageName)) {
            Objects.requireNonNull(Logger.getInstance());
            return;
        }
        // The comparators return 0 for equal times, so add rejects a page whose pageTime matches
        // one already held instead of storing both.
        PageInfo pageInfo = new PageInfo(pageName, moduleName, pageTime, noWidget);
        synchronized (this.lock) {
            // both sets keep only the newest maxSize pages
            this.allPages.add(pageInfo);
            // pollLast removes the oldest page, since the order is newest first; with five pages
            // held, adding a sixth newer one drops the oldest and leaves five.
            while (this.allPages.size() > this.maxSize) {
                this.allPages.pollLast();
            }
            if (noWidget) {
                this.noWidgetPages.add(pageInfo);
                while (this.noWidgetPages.size() > this.maxSize) {
                    this.noWidgetPages.pollLast();
                }
            }
            // Runs inside the lock so the debug listing sees both sets after this update.
            logAllPages();
        }
    }

    /**
     * Returns an empty map when the feature is disabled or time is zero or below; otherwise
     * returns a new map with up to four keys, which may itself be empty.
     */
    @AnyThread
    @Nullable
    public final Map<String, Object> getReferrerInfo(long time) {
        PageInfo noWidgetReferrer;
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13574679)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13574679);
        }
        if (!RemoteConfig.INSTANCE.isEnabled()) {
            return Collections.emptyMap();
        }
        if (time <= 0) {
            return Collections.emptyMap();
        }
        synchronized (this.lock) {
            // the newest page at or before the time is the current one, the next one is the referrer
            noWidgetReferrer = null;
            Iterator<PageInfo> iterator = this.allPages.iterator();
            PageInfo referrer = null;
            boolean foundCurrent = false;
            // Example: with pages at 500, 300 and 100 and time 350, the page at 500 is skipped as
            // later, 300 becomes the current page and 100 the referrer. If only one page is at or
            // before time, referrer stays null.
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                PageInfo next = iterator.next();
                if (next.getPageTime() <= time) {
                    if (foundCurrent) {
                        referrer = next;
                        break;
                    }
                    foundCurrent = true;
                }
            }
            // Same walk over the noWidget set, which gives a referrer that ignores pages recorded
            // with noWidget false.
            Iterator<PageInfo> noWidgetIterator = this.noWidgetPages.iterator();
            boolean foundCurrentNoWidget = false;
            while (true) {
                if (noWidgetIterator.hasNext()) {
                    PageInfo next = noWidgetIterator.next();
                    if (next.getPageTime() <= time) {
                        if (foundCurrentNoWidget) {
                            noWidgetReferrer = next;
                            break;
                        }
                        foundCurrentNoWidget = true;
                    }
                } else {
                    break;
                }
            }
            HashMap hashMap = new HashMap();
            if (referrer != null) {
                hashMap.put("ref_page", referrer.getPageName());
                hashMap.put("ref_module", referrer.getModuleName());
            } else if (RemoteConfig.INSTANCE.isPausedPageFallbackEnabled() && this.allPages.size() == 1 && !this.pausedPages.isEmpty()) {
                LinkedList linkedList = this.pausedPages;
                hashMap.put("ref_page", linkedList.get(linkedList.size() - 1));
            }
            if (noWidgetReferrer != null) {
                hashMap.put("ref_page_no_widget", noWidgetReferrer.getPageName());
                hashMap.put("ref_module_no_widget", noWidgetReferrer.getModuleName());
            } else if (RemoteConfig.INSTANCE.isPausedPageFallbackEnabled() && this.noWidgetPages.size() == 1 && !this.pausedPages.isEmpty()) {
                LinkedList linkedList = this.pausedPages;
                hashMap.put("ref_page_no_widget", linkedList.get(linkedList.size() - 1));
            }
            return hashMap;
        }
    }

    /**
     * Returns the empty string for a null, ignored or filtered activity, and callers treat that as
     * no page. A PageNameProvider wins if it reports its name available and gives a non-empty biz,
     * entry and component. Otherwise the mrn_biz, mrn_entry and mrn_component query parameters of
     * the intent's data URI are used, and all three are needed. Failing both, the class name is
     * used.
     */
    public final String getPageName(Activity activity) {
        Uri data;
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10991770)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10991770);
        }
        if (activity == null) {
            return "";
        }
        String name = activity.getClass().getName();
        RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
        if (remoteConfig.isIgnoredActivity(name)) {
            return "";
        }
        if (remoteConfig.isFilteredActivity(name)) {
            return "";
        }
        if (activity instanceof PageNameProvider) {
            PageNameProvider provider = (PageNameProvider) activity;
            String biz = provider.getBiz();
            String entry = provider.getEntry();
            String component = provider.getComponent();
            if (provider.isPageNameAvailable() && !TextUtils.isEmpty(biz) && !TextUtils.isEmpty(entry) && !TextUtils.isEmpty(component)) {
                return ViewUtils.buildPageName(biz, entry, component);
            }
        }
        Intent intent = activity.getIntent();
        // Without an intent or a data URI there are no query parameters to read, so the class name
        // stands.
        if (intent == null || (data = intent.getData()) == null) {
            return name;
        }
        String mrnBiz = data.getQueryParameter("mrn_biz");
        String mrnEntry = data.getQueryParameter("mrn_entry");
        String mrnComponent = data.getQueryParameter("mrn_component");
        if (!TextUtils.isEmpty(mrnBiz) && !TextUtils.isEmpty(mrnEntry) && !TextUtils.isEmpty(mrnComponent)) {
            return ViewUtils.buildPageName(mrnBiz, mrnEntry, mrnComponent);
        }
        return name;
    }

    /**
     * Walks both sets under lock, and only when DebugUtils.isDebug() is true.
     */
    public final void logAllPages() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5817759)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5817759);
        } else if (!DebugUtils.isDebug()) {
        } else {
            synchronized (this.lock) {
                Objects.requireNonNull(Logger.getInstance());
                Iterator<PageInfo> iterator = this.allPages.iterator();
                while (iterator.hasNext()) {
                    PageInfo next = iterator.next();
                    Objects.requireNonNull(Logger.getInstance());
                }
                Objects.requireNonNull(Logger.getInstance());
                Iterator<PageInfo> noWidgetIterator = this.noWidgetPages.iterator();
                while (noWidgetIterator.hasNext()) {
                    PageInfo next = noWidgetIterator.next();
                    Objects.requireNonNull(Logger.getInstance());
                }
            }
        }
    }

    /**
     * Walks the paused list from the most recent entry to the oldest, only when
     * DebugUtils.isDebug() is true; unlike logAllPages it takes no lock.
     */
    public final void logPausedPages() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16246987)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16246987);
        } else if (!DebugUtils.isDebug()) {
        } else {
            Objects.requireNonNull(Logger.getInstance());
            if (this.pausedPages.isEmpty()) {
                return;
            }
            int size = this.pausedPages.size();
            // Decrementing before the test starts at the last index and stops after index 0; a
            // size of 3 visits 2, 1 and 0.
            while (--size >= 0) {
                Logger logger = Logger.getInstance();
                String pageName = (String) this.pausedPages.get(size);
                Objects.requireNonNull(logger);
            }
        }
    }

    /**
     * Builds a log text of the form activity:<activityToString>, pageName:<name>; the callers in
     * this class discard the result.
     */
    public final String describePage(Activity activity, String pageName) {
        Object[] objArr = {activity, pageName};
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9891532)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9891532);
        }
        String activityInfo = ViewUtils.activityToString(activity);
        StringBuilder sb = new StringBuilder();
        sb.append("activity:");
        sb.append(activityInfo);
        sb.append(", pageName:");
        sb.append(pageName);
        return sb.toString();
    }

    /**
     * LinkedList.remove takes out only the first matching name, so a name added twice needs two
     * removals. An empty name is not looked up.
     */
    public final void removePausedPage(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11767339)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11767339);
        } else if (!RemoteConfig.INSTANCE.isEnabled()) {
        } else {
            String pageName = getPageName(activity);
            Logger logger = Logger.getInstance();
            describePage(activity, pageName);
            Objects.requireNonNull(logger);
            if (TextUtils.isEmpty(pageName)) {
                return;
            }
            this.pausedPages.remove(pageName);
            logPausedPages();
        }
    }

    /**
     * Records the activity at pageTime as a noWidget page with an empty module, so it enters both
     * sets. The name is returned even when recordPage drops the page for being disabled, blocked
     * or at a non-positive time.
     */
    public final String recordActivityPage(Activity activity, long pageTime) {
        Object[] objArr = {activity, new Long(pageTime)};
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11347924)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11347924);
        }
        String pageName = getPageName(activity);
        Logger logger = Logger.getInstance();
        describePage(activity, pageName);
        Objects.requireNonNull(logger);
        recordPage(pageTime, pageName, "", true);
        return pageName;
    }

    /**
     * Appends the activity's page name to the paused list unless it is blocked, even if the name
     * is already listed.
     */
    public final void addPausedPage(Activity activity) {
        boolean blocked = true;
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5200222)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5200222);
            return;
        }
        RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
        if (!remoteConfig.isEnabled()) {
            return;
        }
        String pageName = getPageName(activity);
        // an empty page name counts as blocked
        Object[] blockArgs = {pageName};
        ChangeQuickRedirect blockRedirect = ActivityPageTracker.changeQuickRedirect;
        // PatchProxy can redirect the block check under its own id. Otherwise the check defers to
        // RemoteConfig.isPageBlocked, but only for a non-empty name while the feature is enabled.
        if (PatchProxy.isSupport(blockArgs, this, blockRedirect, 15141784)) {
            blocked = (Boolean) PatchProxy.accessDispatch(blockArgs, this, blockRedirect, 15141784);
        } else if (remoteConfig.isEnabled() && !TextUtils.isEmpty(pageName)) {
            blocked = remoteConfig.isPageBlocked(pageName);
        }
        if (blocked) {
            Logger logger = Logger.getInstance();
            describePage(activity, pageName);
            Objects.requireNonNull(logger);
            return;
        }
        // Appending keeps the newest paused page last, and that is the entry getReferrerInfo falls
        // back to.
        this.pausedPages.add(pageName);
        logPausedPages();
    }

    /**
     * If the activity's page is in the paused list, records it again at the current time as a
     * noWidget page and removes one occurrence from the list. A page that never went through
     * addPausedPage, such as a blocked one, is not recorded again here.
     */
    public final void resumePausedPage(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityPageTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10928348)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10928348);
        } else if (!RemoteConfig.INSTANCE.isEnabled()) {
        } else {
            String pageName = getPageName(activity);
            Logger logger = Logger.getInstance();
            describePage(activity, pageName);
            Objects.requireNonNull(logger);
            if (!TextUtils.isEmpty(pageName) && this.pausedPages.contains(pageName)) {
                recordPage(ViewUtils.currentTime(), pageName, "", true);
                this.pausedPages.remove(pageName);
                logPausedPages();
                return;
            }
            Objects.requireNonNull(Logger.getInstance());
        }
    }

    /**
     * Holds the instance so it is built when getInstance first touches this class; JVM class
     * initialization ensures that happens once.
     */
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ActivityPageTracker INSTANCE = new ActivityPageTracker();
    }
}
