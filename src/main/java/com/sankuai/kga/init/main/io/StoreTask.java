/*
 * Background startup task that builds a NetBaseInfo answering the network layer's queries from
 * live shared state, passes it to HttpClientProvider.init, and then initializes the retrofit
 * DownloadManager with DownloadLogger as its callback. Each public method except d() first asks
 * PatchProxy whether a patch covers it; if so, it dispatches to the patch and skips its own body.
 * run() wraps the base class's run() in a raised thread priority.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.singleton.AnalyseRecordSingleton;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Startup task named "StoreTask" that sets up the shared network config and the retrofit
 * downloader. Its dependencyNames() returns the single name "ServiceLoaderAsyncTask".
 */
public final class StoreTask extends com.meituan.android.aurora.BackgroundTask {
    /**
     * Patch hook read by every PatchProxy check in this class; while the checks report no patch,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class load and reports this class's fixed id to PaladinReporter.
        com.meituan.android.paladin.PaladinReporter.reportId(-3257796741662543123L);
    }

    @Override
    public final boolean d() {
        return true;
    }

    @Override
    public final void execute(final Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10294071)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10294071);
            return;
        }
        // Most getters below are not snapshots: each call reads the current value from
        // KgaBaseConfig, the AnalyseRecordSingleton record or the activity tracker, so later
        // changes to that shared state reach the caller without reinitializing.
        com.sankuai.meituan.kernel.net.NetBaseInfo netConfig = new com.sankuai.meituan.kernel.net.NetBaseInfo() {
            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final String getChannel() {
                return KgaBaseConfig.channel;
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final long getUserId() {
                return AnalyseRecordSingleton.getAnalyseRecord().userId;
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final String getDeviceId() {
                return KgaBaseConfig.deviceId;
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final String getCurrentActivityName() {
                return com.sankuai.meituan.Lifecycle.ActivityTracker.currentActivityName;
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final String getToken() {
                return AnalyseRecordSingleton.getAnalyseRecord().token;
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final String j() {
                return AnalyseRecordSingleton.getAnalyseRecord().secondaryText;
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final long getCityId() {
                return AnalyseRecordSingleton.getAnalyseRecord().cityId;
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final String getVersionName() {
                // Version name and code are fixed literals here, separate from
                // KgaBaseConfig.versionName, which NetworkConfigImpl reports; changing one does
                // not change the other.
                return "1.3.0";
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final int getVersionCode() {
                return 100030000;
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final Object getLocation() {
                return com.meituan.android.privacy.locate.PrivacyLocationManager.getInstance().getLastLocation("pylon:netsingleton");
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final String getUuid() {
                // Runs its own patch check, with the captured application as argument, so a patch
                // can replace just the uuid lookup; otherwise it returns
                // GetUUID.getSyncUUID(application, null).
                StoreTask storeTask = StoreTask.this;
                Application application2 = application;
                ChangeQuickRedirect changeQuickRedirect3 = StoreTask.changeQuickRedirect;
                Objects.requireNonNull(storeTask);
                Object[] objArr2 = {application2};
                ChangeQuickRedirect changeQuickRedirect4 = StoreTask.changeQuickRedirect;
                return PatchProxy.isSupport(objArr2, storeTask, changeQuickRedirect4, 3666266) ? (String) PatchProxy.accessDispatch(objArr2, storeTask, changeQuickRedirect4, 3666266) : GetUUID.getInstance().getSyncUUID(application2, null);
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final void b() {
            }

            @Override // com.sankuai.meituan.kernel.net.NetBaseInfo
            public final boolean isInternalTestChannel() {
                // Comparing from the literal side means a null channel yields false rather than
                // throwing.
                return "meituaninternaltest".equals(KgaBaseConfig.channel);
            }
        };
        // HttpClientProvider receives this NetBaseInfo together with INetFactoryImpl; the
        // downloader is configured only after this call returns, so an exception here leaves
        // DownloadManager uninitialized.
        com.meituan.android.singleton.HttpClientProvider.init(application, new INetFactoryImpl(), netConfig);
        com.sankuai.meituan.retrofit2.downloader.DownloaderConfig.Builder builder = new com.sankuai.meituan.retrofit2.downloader.DownloaderConfig.Builder(application.getApplicationContext());
        // The downloader config is built from the application context rather than the Application
        // itself, and its callback routes log lines to KgaLogger.
        builder.setCallback(new DownloadLogger());
        com.sankuai.meituan.retrofit2.downloader.DownloadManager.initialize(builder.build());
    }

    public StoreTask() {
        // The name passed to super is the form that dependencyNames() lists, as BabelInitTask does
        // with "BaseConfigAsyncTask"; the second argument 1000 goes to the base class unchanged,
        // and the patch check below runs only after super(...) returns.
        super("StoreTask", 1000);
        Object[] objArr = {"StoreTask", 1000};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1615768)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1615768);
        }
    }

    @Override
    public final List<String> dependencyNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14863700)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14863700);
        }
        // Builds a new list on each call, sized for its single entry, so a caller changing it does
        // not affect later calls.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add("ServiceLoaderAsyncTask");
        return arrayList;
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9804019)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9804019);
            return;
        }
        // The foreground priority applies only around super.run(), and the thread is then reset to
        // the platform default. If super.run() throws, the reset is skipped.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        super.run();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }
}
