/*
 * Caches the system clip and decides when it must be read again. One shared instance, made lazily
 * by getInstance, starts dirty and registers a listener with AppStateObserver, and a change
 * notified with true marks it dirty again. getPrimaryClip reads through the given source only
 * while dirty. Otherwise it returns the cached clip and reports success to the registered
 * PrivacyCallback. setPrimaryClip stores a clip the app wrote, so that clip is served without a
 * read.
 */
package com.meituan.android.privacy.proxy;

import android.content.ClipData;

import com.meituan.android.privacy.impl.AppStateObserver;
import com.meituan.android.privacy.interfaces.PrivacyCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description：剪切板接入类
 */
public final class ClipboardHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked creation in getInstance cannot publish a partly built object
     * to another thread.
     */
    public static volatile ClipboardHelper instance = null;

    public ClipData primaryClip;
    public boolean clipDirty;
    public AppStateObserver.Listener changeListener;
    public PrivacyCallback listener;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2253731183248506574L);
    }

    public static ClipboardHelper getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ClipboardHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 1724502)) {
            return (ClipboardHelper) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 1724502);
        }
        // The outer check skips locking once the instance exists, and the inner check under the
        // class lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper();
                }
            }
        }
        return instance;
    }

    public ClipboardHelper() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ClipboardHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9494856)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9494856);
            return;
        }
        // Starts dirty so the first getPrimaryClip reads from the source instead of returning the
        // empty cache.
        this.clipDirty = true;

        // 收到通知后标记剪贴板内容需要重新读取
        changeListener = new AppStateObserver.Listener() {
            @Override
            public void onChanged(final boolean notify) {
                // A notification with notify false leaves the cached clip in use.
                if (notify) {
                    clipDirty = true;
                }
            }
        };
        AppStateObserver.addListener(changeListener);
    }

    /**
     * 获取剪贴板的内容信息
     */
    public final ClipData getPrimaryClip(final ClipDataSource manager) {
        Object[] os = {manager};
        ChangeQuickRedirect changeQuickRedirect = ClipboardHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14173260)) {
            return (ClipData) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14173260);
        }
        // Example: the first call reads and caches; a second call returns that cache and calls
        // onSuccess; after onChanged(true) the third call reads again.
        if (clipDirty) {
            // manager must also be a ClipboardManagerProxy.PrimaryClipReader, or this cast throws
            // ClassCastException.
            primaryClip = ((ClipboardManagerProxy.PrimaryClipReader) manager).readPrimaryClip();
            clipDirty = false;
        } else {
            Object[] reportArgs = {"clpb.getPrimClip"};
            if (PatchProxy.isSupport(reportArgs, this, changeQuickRedirect, 14530507)) {
                PatchProxy.accessDispatch(reportArgs, this, changeQuickRedirect, 14530507);
            } else if (this.listener != null) {
                this.listener.onSuccess();
            }
        }

        return primaryClip;
    }

    /**
     * The written clip is marked clean, so the next getPrimaryClip returns it without reading and
     * fires the success callback.
     */
    public final void setPrimaryClip(final ClipData clip) {
        primaryClip = clip;
        clipDirty = false;
    }

    public final void setListener(final PrivacyCallback listener) {
        this.listener = listener;
    }

    /**
     * Has no methods; getPrimaryClip needs the object passed as this type to be a
     * PrimaryClipReader.
     */
    public interface ClipDataSource {
    }
}
