/*
 * Builds a new Gson on every call that writes NaN and infinite numbers instead of rejecting them,
 * leaves HTML characters such as < and & unescaped, and serializes maps with non-string keys as
 * arrays of key/value pairs.
 */
package com.meituan.android.common.locate.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GsonFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Gson createGson() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10098935) ? (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10098935) : new GsonBuilder().serializeSpecialFloatingPointValues().disableHtmlEscaping().enableComplexMapKeySerialization().create();
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2623192923918732174L);
    }
}
