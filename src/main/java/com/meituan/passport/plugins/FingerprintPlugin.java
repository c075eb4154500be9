package com.meituan.passport.plugins;

import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;

import rx.Observable;

/** The device fingerprint sent with risk-checked requests; the host supplies it. */
public abstract class FingerprintPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String getFingerprint() throws IOException;

    /** Emits the fingerprint once (TargetDispatcher kind 2). */
    public Observable<String> observe() {
        return Observable.create(new TargetDispatcher(this, 2));
    }
}
