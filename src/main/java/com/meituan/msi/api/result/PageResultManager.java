package com.meituan.msi.api.result;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The last page result of each Activity that opened a page by link, kept while the Activity lives.
 */
public final class PageResultManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final PageResultManager INSTANCE = new PageResultManager();

    public final Map<Activity, PageResult> resultMap = new WeakHashMap<>();

    public static PageResultManager getInstance() {
        return INSTANCE;
    }
}
