/*
 * Implements AuthManager by delegating to static calls on com.ztuni.c. preLogin and getPhoneNumber
 * wrap the caller's callback in InfoCallbackAdapter or EntityCallbackAdapter and pass it on,
 * setDebugMode forwards its flag, and the constructor calls com.ztuni.c.e(). Before doing so, each
 * method asks PatchProxy whether a replacement is registered under its numeric id. If one is, the
 * call goes to accessDispatch and the method's own body is skipped.
 */
package com.meituan.umc.library.manager;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;

public final class UmcManagerImpl implements AuthManager {
    /**
     * Static, so one value serves the patch checks of every instance and every method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void preLogin(String phoneNumber, String type, final LoginCallback loginCallback) {
        // The arguments are boxed into an array so PatchProxy can hand them to a replacement;
        // 726109 is this method's id.
        Object[] objArr = {phoneNumber, type, loginCallback};
        ChangeQuickRedirect changeQuickRedirect = UmcManagerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 726109)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 726109);
            return;
        }
        // Results reach loginCallback only through the adapter's a or b methods, which turn them
        // into onSuccess or onFail.
        com.ztuni.c.c(new InfoCallbackAdapter(loginCallback));
    }

    @Override
    public void getPhoneNumber(String accessToken, String accessCode, final PhoneCallback phoneCallback) {
        Object[] objArr = {accessToken, accessCode, phoneCallback};
        ChangeQuickRedirect changeQuickRedirect = UmcManagerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11608569)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11608569);
            return;
        }
        // The phone result reaches phoneCallback only through EntityCallbackAdapter, which needs a
        // non-empty field d to report success.
        com.ztuni.c.d(new EntityCallbackAdapter(phoneCallback));
    }

    public void setDebugMode(boolean z) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, to fit the Object[] argument
        // array.
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = UmcManagerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9319719)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9319719);
            return;
        }
        com.ztuni.c.f(z);
    }

    static {
        // Runs once, when the class loads, reporting this class's fixed id to PaladinReporter.
        PaladinReporter.reportId(2665254233292788034L);
    }

    public UmcManagerImpl(Context context, boolean z) {
        Object[] objArr = {context, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = UmcManagerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1764774)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1764774);
            return;
        }
        // A second patch check, with its own id and 8000L as its argument, guards the
        // com.ztuni.c.e() call. A dispatch here also ends the constructor before e runs.
        Object[] objArr2 = {new Long(8000L)};
        ChangeQuickRedirect changeQuickRedirect2 = UmcManagerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 13533881)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 13533881);
            return;
        }
        com.ztuni.c.e();
    }
}
