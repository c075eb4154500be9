/*
 * Constructor-only class that implements ContactsProvider and adds no methods. Building it creates
 * a PrivacyInvoker and fetches the camera system service from context, and neither is stored in a
 * field.
 */
package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.ContactsProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description： 相机服务接入类
 */
public final class CameraServiceChecker implements ContactsProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2001207670087016649L);
    }

    public CameraServiceChecker(@NonNull final Context context, @NonNull final String clientId) {
        Object[] os = {context, clientId};
        ChangeQuickRedirect changeQuickRedirect = CameraServiceChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6311529)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6311529);
            return;
        }
        PrivacyInvoker reporter = new PrivacyInvoker();
        // Any exception from getSystemService or the cast is caught and ignored, so construction
        // always completes once past the dispatch check.
        try {
            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        } catch (final Exception e) {
            // do nothing.
        }
    }
}
