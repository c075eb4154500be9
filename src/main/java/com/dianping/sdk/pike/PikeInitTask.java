/*
 * Runs SDK initialization for a context and environment, then starts connection work. run()
 * rejects a null context or a zero environment and stops when PikeGlobal.isInitAllowed() is false.
 * Otherwise it claims PikeCoreConfig.initStarted, so that only the first caller fills
 * PikeCoreConfig with the context, version, NVLinker, Horn config and sdkConfig, and then sets
 * initDone. After a successful claim it schedules PendingTaskRunner, gets or creates the
 * TunnelManager singleton, and connects when conditions allow. At each step, when PatchProxy
 * reports support, the dispatched call replaces the inline code.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvtunnelkit.utils.CheckUtils;
import com.dianping.nvtunnelkit.utils.ContextUtils;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IHorn;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PikeInitTask implements Runnable {
    public final Context context;
    public final int environment;
    public final String version;
    public final PikeGlobal.InitCallback callback;

    public PikeInitTask(Context context, int environment, PikeGlobal.InitCallback callback) {
        this.context = context;
        this.environment = environment;
        // This constructor always leaves version null, so run() falls back to the package
        // versionName.
        this.version = null;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // An environment of 0 counts as invalid in the same way as a missing context: it is only
        // logged and nothing is initialized.
        if(this.context != null && this.environment != 0) {
            if(!PikeGlobal.isInitAllowed()) {
                return;
            }

            Context context = this.context;
            int environment = this.environment;
            String version = this.version;
            PikeGlobal.InitCallback callback = this.callback;
            // initialized stays false when another call has already claimed initStarted, so that
            // later call neither drains pending tasks nor touches the tunnel.
            boolean initialized = false;
            ChangeQuickRedirect redirect = PikeCoreConfig.changeQuickRedirect;
            if(PatchProxy.isSupport(new Object[]{context, Integer.valueOf(environment), version, callback}, (Object)null, redirect, 8717818)) {
                initialized = ((Boolean)PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(environment), version, callback}, (Object)null, redirect, 8717818)).booleanValue();
            } else if(PikeCoreConfig.initStarted.compareAndSet(false, true)) {
                PikeCoreConfig.initListener = callback;
                redirect = PikeCoreConfig.changeQuickRedirect;
                if(PatchProxy.isSupport(new Object[]{context, Integer.valueOf(environment), version}, (Object)null, redirect, 4804822)) {
                    PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(environment), version}, (Object)null, redirect, 4804822);
                } else {
                    PikeLog.d("PikeCoreConfig", "pike init!");
                    PikeCoreConfig.environment = environment;
                    // The application context is stored rather than the given context, so a
                    // short-lived component passed in is not kept by the static config.
                    PikeCoreConfig.appContext = context.getApplicationContext();

                    ContextUtils.init(PikeCoreConfig.appContext);
                    if(version == null) {
                        try {
                            version = PikeCoreConfig.appContext.getPackageManager().getPackageInfo(PikeCoreConfig.appContext.getPackageName(), 0).versionName;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the package lookup throws, for example because the package info
                            // is missing, the version becomes "1.0".
                            version = "1.0";
                        }
                    }
                    PikeCoreConfig.version = version;
                    // NVLinker is initialized only if it is not yet running. An existing linker
                    // keeps its own settings, and in that case the fetch-IP app id is not set
                    // here.
                    if(!NVLinker.isLinkerInit()) {
                        NVLinker.init(PikeCoreConfig.appContext, environment, "unknown", version, new LinkerConfigProvider());
                        if(PikeUtils.useFetchIpAppId()) {
                            NVLinker.setFetchIPAppId(552);
                        }
                    }

                    // read the "pikeConfig" Horn config once and register for updates
                    redirect = PikeCoreConfig.HornConfig.changeQuickRedirect;
                    if(PatchProxy.isSupport(new Object[0], (Object)null, redirect, 229575)) {
                        PatchProxy.accessDispatch(new Object[0], (Object)null, redirect, 229575);
                    } else if(!NVLinker.isLinkerInit()) {
                        PikeLog.d("Horn", "initHornReadConfig -> NVLinker is not init.");
                    } else {
                        AtomicBoolean registered = PikeCoreConfig.HornConfig.registered;
                        // The get() check skips the compare-and-set once the flag is true. The
                        // compare-and-set makes sure the listeners are registered at most once,
                        // even under concurrent calls.
                        if(!registered.get() && registered.compareAndSet(false, true)) {
                            IHorn horn = NVLinker.getHorn();
                            if(horn == null) {
                                PikeLog.d("Horn", "initHornReadConfig -> horn is null.");
                            } else {
                                horn.register("pikeConfig", PikeCoreConfig.HornConfig.configListener);
                                // The live tunnels' config, which LiveConfigManager reads from the cache.
                                horn.register("pike_live_config", LiveConfigManager.hornListener);
                                // The cached "pikeConfig" value is parsed right after
                                // registration, so config is applied without waiting for an
                                // update; a parse failure is only logged and init continues.
                                String json = horn.accessCache("pikeConfig");
                                if(!TextUtils.isEmpty(json)) {
                                    try {
                                        PikeCoreConfig.HornConfig.parseConfig(json);
                                    } catch (Throwable e) {
                                        PikeLog.e("Horn", "horn ex", e);
                                    }
                                } else {
                                    PikeLog.d("Horn", "initHornReadConfig -> json is null.");
                                }
                            }
                        }
                    }

                    // A sdkConfig set before init is kept; a default is created only when none
                    // exists.
                    if(PikeCoreConfig.sdkConfig == null) {
                        PikeCoreConfig.sdkConfig = PikeCoreConfig.createSdkConfig();
                    }

                    // initDone is set last. Because AtomicBoolean.set has volatile semantics, a
                    // thread that reads true also sees the config fields written above.
                    PikeCoreConfig.initDone.set(true);
                    PikeLog.d("PikeCoreConfig", "pike init finish!");
                }

                // This is reached on both the patched and the inline init paths, so queued tasks
                // and the tunnel are handled either way.
                initialized = true;
            }

            if(initialized) {
                redirect = PikeGlobal.changeQuickRedirect;
                if(PatchProxy.isSupport(new Object[0], (Object)null, redirect, 10975258)) {
                    PatchProxy.accessDispatch(new Object[0], (Object)null, redirect, 10975258);
                } else {
                    // Tasks queued in initTaskCacheList before this point are drained only now,
                    // through PikeGlobal.execute.
                    PikeGlobal.execute(new PendingTaskRunner());
                }

                Context appContext = PikeCoreConfig.appContext;
                TunnelManager tunnelManager;
                redirect = TunnelManager.changeQuickRedirect;
                if(PatchProxy.isSupport(new Object[]{appContext}, (Object)null, redirect, 13467251)) {
                    tunnelManager = (TunnelManager)PatchProxy.accessDispatch(new Object[]{appContext}, (Object)null, redirect, 13467251);
                } else {
                    // This is double-checked locking on TunnelManager.class. The inner check stops
                    // two threads that both passed the outer check from each creating an instance.
                    if(TunnelManager.instance == null) {
                        synchronized(TunnelManager.class) {
                            if(TunnelManager.instance == null) {
                                TunnelManager.instance = new TunnelManager(appContext.getApplicationContext());
                            }
                        }
                    }
                    tunnelManager = TunnelManager.instance;
                }

                redirect = TunnelManager.changeQuickRedirect;
                if(PatchProxy.isSupport(new Object[0], tunnelManager, redirect, 6726431)) {
                    PatchProxy.accessDispatch(new Object[0], tunnelManager, redirect, 6726431);
                } else if(!CheckUtils.isEmpty(tunnelManager.config) && PikeCoreConfig.autoConnectEnabled) {
                    tunnelManager.connectionManager.connect();
                }
            }
        } else {
            PikeLog.d("PikeGlobal", "invalid init!");
        }

    }
}
