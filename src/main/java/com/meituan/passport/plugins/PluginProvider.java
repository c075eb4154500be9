package com.meituan.passport.plugins;

import android.content.Context;

import com.meituan.passport.cyberidentity.service.ServiceCallback;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/**
 * The second value every login request waits for: the device id of the host's IdProvider,
 * loaded once and cached (empty when the host gives none).
 */
public class PluginProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final PluginProvider INSTANCE = new PluginProvider();
    public String cachedValue;

    public static PluginProvider getInstance() {
        return INSTANCE;
    }

    public Observable<String> observe() {
        return Observable.create(new ServiceCallback(this, 0));
    }

    public String loadValue(Context context) {
        IdProvider provider = PluginRegistry.getInstance().getIdProvider();
        String id = provider == null ? null : provider.getId();
        return id == null ? "" : id;
    }
}
