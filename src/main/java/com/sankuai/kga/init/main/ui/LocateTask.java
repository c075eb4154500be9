/*
 * Prepares location settings and installs, rather than builds, the UUID provider singleton.
 * execute enables location logging when AppStateUtils.isNotCompatible() holds, sets the location
 * channel, and gives UuidProviderHolder a SingletonCache factory. That factory's create calls
 * createUuidProvider, which fetches the UUID synchronously, stores it in KgaBaseConfig and
 * LocationUtils, and wraps the client in a UuidProvider. dependencyNames lists
 * ServiceLoaderAsyncTask and StoreTask as dependencies by name.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.singleton.LocatorHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.HttpClient;

public final class LocateTask extends com.meituan.android.aurora.Task {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7334327862440230032L);
    }

    public LocateTask() {
        super("LocateTask");
        if (PatchProxy.isSupport(new Object[]{"LocateTask"}, this, changeQuickRedirect, 14111061)) {
            PatchProxy.accessDispatch(new Object[]{"LocateTask"}, this, changeQuickRedirect, 14111061);
            return;
        }
    }

    @Override
    public final void execute(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 2992340)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 2992340);
            return;
        }

        // Logging is only switched on here, never off.
        if (com.sankuai.kga.util.AppStateUtils.isNotCompatible()) {
            LogUtils.setLogEnabled(true);
        }

        LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
        // createUuidProvider, with its synchronous UUID fetch, runs only when create() of this object
        // is called, not while b runs.
        com.meituan.android.singleton.UuidProviderHolder.setFactory(new com.meituan.android.singleton.SingletonCache() {
                    @Override
                    public final Object create() {
                        // The uuid HTTP client and the fingerprint manager are looked up when
                        // create runs, not when execute runs.
                        return LocateTask.this.createUuidProvider(app, com.meituan.android.singleton.HttpClientProvider.getHttpClient("uuid"), com.meituan.android.singleton.FingerprintHolder.getFingerprintManager());
                    }
                }
        );
    }

    /**
     * Installs NoOpUuidReporter so UUID events are dropped, then blocks on getSyncUUID.
     * UuidProvider later re-reads KgaBaseConfig.uuid and fetches again if it is empty.
     */
    private com.meituan.android.base.common.util.net.a createUuidProvider(Application application,
                                                         HttpClient httpClient,
                                                         FingerprintManager fingerprintManager) {
                if (PatchProxy.isSupport(new Object[]{application, httpClient, fingerprintManager}, this, changeQuickRedirect, 12894455)) {
                    return (com.meituan.android.base.common.util.net.a) PatchProxy.accessDispatch(new Object[]{application, httpClient, fingerprintManager}, this, changeQuickRedirect, 12894455);
                }
        // init must come before getInstance so the returned client uses this reporter.
        GetUUID.init(new NoOpUuidReporter());
        GetUUID uuidClient = GetUUID.getInstance();
        String uuid = uuidClient.getSyncUUID(application, null);
        KgaBaseConfig.uuid = uuid;
        try {
            // A null UUID stays null in KgaBaseConfig.uuid but is passed to LocationUtils as an
            // empty string. A failure here is swallowed, so a provider is still returned.
            LocationUtils.setUuid(uuid == null ? "" : uuid);
        } catch (Exception e) {
            Arrays.toString(e.getStackTrace());
        }
        return new UuidProvider(uuidClient, application);
    }

    static {
        new com.meituan.android.singleton.SingletonCache() {
            @Override
            public final Object create() {
                return new MasterLocatorFactoryImpl().createMasterLocator(com.meituan.android.singleton.ContextHolder.context, com.meituan.android.singleton.HttpClientProvider.getDefaultHttpClient(), new OknvCallFactory(), LocatorHolder.appKey, 0, 1);
            }
        };
    }

    @Override
    public final List<String> dependencyNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16468157)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16468157);
        }
        // The strings must match the names the dependency tasks pass to their super constructors,
        // as the tasks in this package do with their own names.
        List<String> dependencies = new ArrayList<>(1);
        dependencies.add("ServiceLoaderAsyncTask");
        dependencies.add("StoreTask");
        return dependencies;
    }
}
