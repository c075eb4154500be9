/*
 * Routes clipboard queries through a ClipboardImpl so that each read passes a privacy check keyed
 * by the label given at construction. Every constructor and method with a body first asks
 * PatchProxy whether a patch redirect handles that call, and if so returns its result instead of
 * running the body. hasPrimaryClip performs the check itself: it reads the system clipboard only
 * when the manager exists and checkPermission passes, then reports success, or reports and logs
 * the failure. getPrimaryClip hands the whole check-and-read to ClipboardImpl.
 */
package com.meituan.android.privacy.proxy;

import android.content.ClipData;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.impl.PrivacyLog;
import com.meituan.android.privacy.interfaces.Clipboard;
import com.meituan.android.privacy.interfaces.PrivacyCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClipboardManagerProxy implements Clipboard {

    static {
        PaladinReporter.reportId(2096833109056512624L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Token passed to every permission check and clip read, so all queries from one instance are
     * judged under the same label.
     */
    public String label;
    /**
     * Left null when the constructor receives a null context.
     */
    public ClipboardImpl clipboardImpl;

    @MainThread
    public ClipboardManagerProxy(Context context, String label) {
        Object[] objArr = {context, label};
        ChangeQuickRedirect changeQuickRedirect = ClipboardManagerProxy.changeQuickRedirect;
        // When a patch handles this constructor, it runs instead and neither field is set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15369243)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15369243);
            return;
        }
        this.label = label;
        if (context != null) {
            clipboardImpl = new ClipboardImpl(context);
        }
    }

    /**
     * Same as the two-argument constructor, except the callback is handed to ClipboardImpl.
     */
    public ClipboardManagerProxy(Context context, String label, PrivacyCallback privacyCallback) {
        Object[] objArr = {context, label, privacyCallback};
        ChangeQuickRedirect changeQuickRedirect = ClipboardManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4807758)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4807758);
            return;
        }
        this.label = label;
        if (context != null) {
            clipboardImpl = new ClipboardImpl(context, privacyCallback);
        }
    }


    @Override
    public final boolean hasPrimaryClip() {
        // Starts false, so a missing manager, a denied check or a thrown exception all return
        // false.
        boolean result = false;
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ClipboardManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9258533)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9258533);
        }
        ClipboardImpl impl = clipboardImpl;
        String token = label;
        Object[] implArgs = {token};
        // The implementation's own patch redirect is consulted too, so a patch applied to
        // ClipboardImpl still takes effect here.
        ChangeQuickRedirect implRedirect = ClipboardImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(implArgs, impl, implRedirect, 1720867)) {
            result = (Boolean) PatchProxy.accessDispatch(implArgs, impl, implRedirect, 1720867);
        } else if (impl.clipboardManager != null && impl.checkPermission(token, "clpb.hasPrimClip")) {
            // the clipboard is only read once the privacy check for this token has passed
            try {
                boolean hasPrimaryClip = impl.clipboardManager.hasPrimaryClip();
                // Success is reported only after the read returns, so a read that throws is
                // reported as an error instead.
                impl.reportSuccess("clpb.hasPrimClip");
                result = hasPrimaryClip;
            } catch (Exception e) {
                // The error is reported under the same operation key as the success path; result
                // keeps its false value.
                impl.reportError(-5, "clpb.hasPrimClip", e);
                PrivacyLog.log("MtClipboardManagerImpl2 hasPrimaryClip:" + e.getMessage());
            }
        }
        return result;
    }

    @Override
    @Nullable
    public final ClipData getPrimaryClip() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ClipboardManagerProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9520345)) {
            return (ClipData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9520345);
        }
        // Unlike hasPrimaryClip, the check and reporting are left entirely to ClipboardImpl,
        // using the label as token.
        return clipboardImpl.getPrimaryClip(label);
    }

    /** Source that ClipboardHelper reads the clip from when its cache is stale. */
    public interface PrimaryClipReader extends ClipboardHelper.ClipDataSource {
        /**
         * Returns the clip from whatever source implements it.
         */
        ClipData readPrimaryClip();
    }
}
