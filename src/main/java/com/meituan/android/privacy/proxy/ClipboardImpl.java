/*
 * Reads the system clipboard behind a privacy check. getPrimaryClip asks PermissionGuard for the
 * "Pasteboard" permission of the token; on a grant, it lets the shared ClipboardHelper fetch the
 * clip through readPrimaryClip on this object. Denials and read failures go to
 * PrivacyMonitorRegistry and to the optional callback.
 */
package com.meituan.android.privacy.proxy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.android.privacy.impl.PermissionGuard;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitorRegistry;
import com.meituan.android.privacy.interfaces.PrivacyCallback;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Guarded system clipboard behind ClipboardManagerProxy; reads go through the ClipboardHelper
 * cache.
 */
public final class ClipboardImpl implements ClipboardManagerProxy.PrimaryClipReader {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    public final ClipboardManager clipboardManager;
    public final PrivacyCallback callback;

    public ClipboardImpl(Context context) {
        this(context, null);
    }

    public ClipboardImpl(Context context, PrivacyCallback callback) {
        this.context = context;
        // May be null when the service is unavailable; getPrimaryClip then returns null without
        // checking or reporting anything.
        this.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.callback = callback;
    }

    public boolean checkPermission(String token, String op) {
        int code = PermissionGuard.getInstance().checkPermission(context, "Pasteboard", token);
        // A code above zero grants; zero or below is dispatched with the token and fires
        // onFailure. For example, 0 gives dispatch(op, token, 0) and false.
        if (code <= 0) {
            PrivacyMonitorRegistry.dispatch(op, token, code);
            if (callback != null) {
                callback.onFailure();
            }
        }
        return code > 0;
    }

    public void reportSuccess(String op) {
        PrivacyMonitorRegistry.dispatch(op, null, PermissionGuard.GRANTED);
    }

    public void reportError(int code, String op, Exception e) {
        PrivacyMonitorRegistry.dispatch(op, null, code);
        if (callback != null) {
            callback.onFailure();
        }
    }

    /** The clip (cached until the app returns to the foreground), or null when not allowed. */
    public ClipData getPrimaryClip(String token) {
        if (clipboardManager == null || !checkPermission(token, "clpb.getPrimClip")) {
            return null;
        }
        ClipboardHelper helper = ClipboardHelper.getInstance();
        // The helper is shared, so each read first sets this caller's callback on it; the latest
        // caller's callback is the one it holds.
        helper.setListener(callback);
        return helper.getPrimaryClip(this);
    }

    @Override
    public ClipData readPrimaryClip() {
        try {
            ClipData clip = clipboardManager.getPrimaryClip();
            reportSuccess("clpb.getPrimClip");
            return clip;
        } catch (Exception e) {
            // Any exception is reported as code -5 with no token.
            reportError(-5, "clpb.getPrimClip", e);
            return null;
        }
    }
}
