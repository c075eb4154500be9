/*
 * Starts a blank-page check for a KNB page opened in an activity, but only while
 * BlankManager.enabled is set. It wraps the activity and url in a KNBBlankPage, attaches the
 * caller's params with two extra entries, and hands the page to BlankManager under the page key
 * that FfpUtil derives from the activity. A PatchProxy redirect, when present, replaces the whole
 * body.
 */
package com.meituan.android.common.weaver.impl.knb;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.impl.blank.BlankManager;
import com.meituan.android.common.weaver.interfaces.blank.IKNBBlankPluginO;
import com.meituan.android.common.weaver.interfaces.ffp.FfpUtil;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class KNBBlankPluginO implements IKNBBlankPluginO {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-7418295421724414477L);
    }

    @Override
    public final void openBlankPage(@NonNull Activity context, @NonNull String url, @Nullable Map<String, Object> params) {
        Object[] objArr = {context, url, params};
        ChangeQuickRedirect changeQuickRedirect = KNBBlankPluginO.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 808801)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 808801);
        } else if (BlankManager.enabled) {
            KNBBlankPage page = new KNBBlankPage(context, url);
            // A null params gets a fresh map; a non-null one is changed in place, so the caller's
            // map also gains the two entries below.
            if (params == null) {
                params = new HashMap<>();
            }
            // Putting these after the caller's entries means they override any "newKNB" or
            // "pageUrl" the caller passed.
            params.put("newKNB", Boolean.FALSE);
            params.put("pageUrl", url);
            page.setExtras(params);
            // No view is passed, unlike the MSC path, so BlankManager gets only the activity and
            // page.
            BlankManager.getInstance().startCheck(context, FfpUtil.getPageKey(context), page, null);
        }
    }
}
