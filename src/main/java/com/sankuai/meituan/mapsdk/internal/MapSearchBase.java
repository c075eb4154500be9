/*
 * Abstract base for search services bound to an Android Context; construction hands the context to
 * ContextServiceBase, then logs a build label and HostConfig's base URL.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

public abstract class MapSearchBase extends ContextServiceBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MapSearchBase(@NonNull Context context){
        super(context);
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2690172)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2690172);
			return;
		}
        // The label is the literal "release" upper-cased, so the line always starts "MTMapSearch
        // RELEASE".
        LogCenter.f("MTMapSearch " + "release".toUpperCase() + ", baseUrl: " + HostConfig.getBaseUrl());
    }
}
