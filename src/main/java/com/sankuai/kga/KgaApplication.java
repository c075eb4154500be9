/*
 * Boots the app process in two phases. The static initializer stamps the start time.
 * attachBaseContext does the early setup and builds the Aurora launch task list, and initApp
 * records cold-start marks and reports the total startup time. Sandboxed child processes stop
 * after the superclass attach. Most methods first ask PatchProxy whether a patch is registered for
 * their slot and id; if one is, the call goes to it and their own body is skipped. The stored
 * showPolicyDialog flag is read in both phases: false cancels launch stage 2 during attach and
 * stage 1 during initApp, and it also clears policyAccepted.
 */
package com.sankuai.kga;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.soloader.SoLoader;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.kga.config.JarvisLogProvider;
import com.sankuai.kga.config.KgaAppKeys;
import com.sankuai.kga.init.ArbiterErrorListener;
import com.sankuai.kga.init.ArbiterHookRegister;
import com.sankuai.kga.init.ColdStartTracker;
import com.sankuai.kga.init.MainModuleRegistrar;
import com.sankuai.kga.init.attach.BaseConfigPreloadTask;
import com.sankuai.kga.init.attach.CrashReporterTask;
import com.sankuai.kga.init.attach.MetricsSetupTask;
import com.sankuai.kga.init.attach.RxJavaTask;
import com.sankuai.kga.init.attach.UnionIdInitTask;
import com.sankuai.kga.init.main.BaseConfigTask;
import com.sankuai.kga.init.main.DevTask;
import com.sankuai.kga.init.main.MTWebkitPreDownloadTask;
import com.sankuai.kga.init.main.MTWebkitPreLoadTask;
import com.sankuai.kga.init.main.MapSDKAsyncTask;
import com.sankuai.kga.init.main.MTWebkitInit;
import com.sankuai.kga.init.main.DynloaderAsyncTask;
import com.sankuai.kga.init.main.io.ArbiterConfigAsyncTask;
import com.sankuai.kga.init.main.io.BadgeAsyncTask;
import com.sankuai.kga.init.main.io.BaseConfigAsyncTask;
import com.sankuai.kga.init.main.io.CipStorageAsyncTask;
import com.sankuai.kga.init.main.io.CodeLogAsyncTask;
import com.sankuai.kga.init.main.io.DelayAsyncTask;
import com.sankuai.kga.init.main.io.PerfAsyncTask;
import com.sankuai.kga.init.main.io.DeviceInfoAsyncTask;
import com.sankuai.kga.init.main.io.FspTask;
import com.sankuai.kga.init.main.io.HotFixAsyncTask;
import com.sankuai.kga.init.main.io.MainboardAsyncTask;
import com.sankuai.kga.init.main.io.MtGuardAsyncTask;
import com.sankuai.kga.init.main.io.PrivacyPolicyTask;
import com.sankuai.kga.init.main.io.ServiceLoaderAsyncTask;
import com.sankuai.kga.init.main.io.SharkPushAsyncTask;
import com.sankuai.kga.init.main.io.SnifferAsyncTask;
import com.sankuai.kga.init.main.io.SoLoaderAsyncTask;
import com.sankuai.kga.init.main.io.StoreAsyncTask;
import com.sankuai.kga.init.main.io.StoreTask;
import com.sankuai.kga.init.main.io.TTEWarmUpTask;
import com.sankuai.kga.init.main.io.TitansAsyncTask;
import com.sankuai.kga.init.main.ui.AppDelegateInitTask;
import com.sankuai.kga.init.main.ui.BabelInitTask;
import com.sankuai.kga.init.main.ui.CrashUiInitTask;
import com.sankuai.kga.init.main.ui.DdLoaderInitTask;
import com.sankuai.kga.init.main.ui.GcHackerInitTask;
import com.sankuai.kga.init.main.ui.HornConfigTask;
import com.sankuai.kga.init.main.ui.HotFixTask;
import com.sankuai.kga.init.main.ui.HwuiBugfixTask;
import com.sankuai.kga.init.main.ui.JarvisTask;
import com.sankuai.kga.init.main.ui.LocateLifeCycleTask;
import com.sankuai.kga.init.main.ui.LocateTask;
import com.sankuai.kga.init.main.ui.LoganTask;
import com.sankuai.kga.init.main.ui.PikeInitTask;
import com.sankuai.kga.init.main.ui.PushInitTask;
import com.sankuai.kga.init.main.ui.StatisticInitTask;
import com.sankuai.kga.init.main.ui.UpdateAppInitTask;
import com.sankuai.kga.init.main.ui.WebviewInitTask;
import com.sankuai.kga.init.main.ui.lifecycle.LifecycleRegisterTask;
import com.sankuai.kga.msc.MSCInstrumentation;
import com.sankuai.kga.perf.ColdStartMetrics;
import com.sankuai.kga.perf.SysTraceTracer;
import com.sankuai.kga.perf.betterlink.LinkManager;
import com.sankuai.kga.perf.betterlink.log.LinkLogger;
import com.sankuai.meituan.router.RouteInstrumentation;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.KgaLogger;
import com.sankuai.kga.util.HuaweiEmuiDetector;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

public class KgaApplication extends com.meituan.android.aurora.AuroraApplication<KgaApplication> {
    /**
     * Patch slot that PatchProxy.isSupport reads in this class's methods. RetrofitThreadFactory
     * and ThreadPriorityRunnable also read it, under their own ids.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Milliseconds since boot, taken from SystemClock.elapsedRealtime when the class is
     * initialized. It counts deep sleep, and initApp subtracts it to get the startup duration.
     */
    public static long startElapsedTime;
    /**
     * True by default. attachBaseContext sets it false when the stored showPolicyDialog flag is
     * false, and nothing in this file sets it back.
     */
    public static boolean policyAccepted;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4451851927500569922L);
        startElapsedTime = SystemClock.elapsedRealtime();
        System.currentTimeMillis();
        policyAccepted = true;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Fills the static application and context holders before any other step.
        com.meituan.android.singleton.ApplicationHolder.application = this;
        com.meituan.android.singleton.ContextHolder.context = this;
        Object[] soLoaderArgs = {this};
        // Each isSupport/accessDispatch pair in this method guards one block: when a patch is
        // registered for that class's slot and id, the patch runs instead of the block that
        // follows.
        if (PatchProxy.isSupport(soLoaderArgs, null, SoLoader.changeQuickRedirect, 9165170)) {
            PatchProxy.accessDispatch(soLoaderArgs, null, SoLoader.changeQuickRedirect, 9165170);
        } else if (SoLoader.m == null) {
            SoLoader.m = this;
            toString();
            Objects.toString(SoLoader.m);
        }

        // Only non-main processes are tested. The name test looks for the sandboxed_process or
        // sandboxed_provider prefix starting at character offset 20, not at the start of the name.
        if (!ProcessUtils.isMainProcess(base)) {
            String processName = ProcessUtils.getCurrentProcessName(base);
            if (processName.startsWith("sandboxed_process", 20) || processName.startsWith("sandboxed_provider", 20)) {
                initialized = true;
            }
        }
        // initialized is a superclass field. Whenever it is true here, whether set just above or
        // earlier, only the superclass attach runs and every later step is skipped.
        if (initialized) {
            // sandboxed 进程只执行父类方法
            super.attachBaseContext(base);
            return;
        }

        //1、初始化启动相关的 TraceLog
        LinkManager linkTraceManager = LinkManager.instance;
        // The same isNotCompatible flag later turns on monitor, Aurora and KgaLogger debug output.
        // Here it drives LinkManager debug mode and LinkLogger.
        boolean traceEnabled = AppStateUtils.isNotCompatible();
        Object[] linkArgs = {new Byte(traceEnabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(linkArgs, linkTraceManager, LinkManager.changeQuickRedirect, 3000417)) {
            PatchProxy.accessDispatch(linkArgs, linkTraceManager, LinkManager.changeQuickRedirect, 3000417);
        } else {
            linkTraceManager.debugEnabled = traceEnabled;
            LinkLogger.enabled = traceEnabled;
        }
        // AppAttach+ pairs with AppAttach- at the end of this method, bracketing attach in the
        // link recorder.
        LinkManager.instance.getLinkRecorder().recordStepAtNow("AppAttach+");
        ColdStartTracker.getInstance().trackLog("app_attach");
        Object[] traceArgs = new Object[0];
        if (PatchProxy.isSupport(traceArgs, null, SysTraceTracer.changeQuickRedirect, 12242130)) {
            PatchProxy.accessDispatch(traceArgs, null, SysTraceTracer.changeQuickRedirect, 12242130);
        } else if (SysTraceTracer.isTraceEnabled()) {
            // 通过反射开启应用级 systrace 并开始异步 trace
            try {
                // The Trace methods are looked up by reflection. Any Throwable, including a
                // missing method, is only logged, and attach continues without tracing.
                Class<?> traceClass = Class.forName("android.os.Trace");
                traceClass.getDeclaredMethod("setAppTracingAllowed", boolean.class).invoke(null, Boolean.TRUE);
                traceClass.getDeclaredMethod("asyncTraceBegin", long.class, String.class, int.class)
                        .invoke(null, 4096L, "MtTrace-T1", 123454321);
            } catch (Throwable e) {
                KgaLogger.logErrorWithThrowable("TSysTracer", "t1SysTraceStart", e);
            }
        }

        //2、调用 super.attachBaseContext()
        super.attachBaseContext(base);

        //3、注册 OneId 的生命周期回调
        OneIdHandler.getInstance(this).registerActivityLifecycleCallback(this, true);

        //4、初始化 Jarvis , 为 Retrofit 提供线程池支持
        Jarvis.init(new JarvisLogProvider());

        //5、初始化监控
        com.dianping.monitor.impl.MonitorInit.init(AppStateUtils.isNotCompatible());

        //6、初始化 WebView 数据目录
        Object[] webviewArgs = new Object[0];
        // Runs only on API 28 (P) and later, where WebView will not share one data directory
        // between processes. Older versions skip all of step 6.
        if (PatchProxy.isSupport(webviewArgs, this, changeQuickRedirect, 12055432)) {
            PatchProxy.accessDispatch(webviewArgs, this, changeQuickRedirect, 12055432);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The main process keeps the default directory and only clears stale locks; every
            // other process gets its own directory suffix.
            if (ProcessUtils.isMainProcess(this)) {
                System.out.println("initWebviewDirectory mainProcess");
                Object[] lockArgs = {this};
                if (PatchProxy.isSupport(lockArgs, this, changeQuickRedirect, 7367057)) {
                    PatchProxy.accessDispatch(lockArgs, this, changeQuickRedirect, 7367057);
                } else {
                    // 清理被其他进程占用的 WebView 锁文件
                    String dataDir = getDataDir().getAbsolutePath();
                    // Example: package com.example with data dir D gives
                    // D/app_webview/webview_data.lock and
                    // D/app_webview_com.example/webview_data.lock. Huawei devices add the same two
                    // paths under app_hws_webview.
                    String suffix = "_" + getPackageName();
                    HashSet<String> lockPaths = new HashSet<>();
                    lockPaths.add(dataDir + "/app_webview/webview_data.lock");
                    lockPaths.add(dataDir + "/app_webview" + suffix + "/webview_data.lock");
                    if (HuaweiEmuiDetector.isHuaweiDevice()) {
                        lockPaths.add(dataDir + "/app_hws_webview/webview_data.lock");
                        lockPaths.add(dataDir + "/app_hws_webview" + suffix + "/webview_data.lock");
                    }
                    for (String path : lockPaths) {
                        File file = new File(path);
                        if (file.exists()) {
                            try (RandomAccessFile lockFile = new RandomAccessFile(file, "rw")) {
                                // tryLock returns null when another process holds the lock; the
                                // file is then deleted and, if the delete worked, recreated empty.
                                // A non-null lock means nobody held it, so it is released at once
                                // and the file is left alone.
                                FileLock lock = lockFile.getChannel().tryLock();
                                if (lock != null) {
                                    lock.close();
                                } else {
                                    restoreLockFile(file, file.delete());
                                }
                            } catch (Exception e) {
                                // Any failure while opening or locking, such as a lock already
                                // held inside this process, falls back to deleting the file if
                                // present and recreating it.
                                restoreLockFile(file, file.exists() ? file.delete() : false);
                            }
                        }
                    }
                }
            } else {
                // When the process name is empty, the pid becomes the suffix; pid 12345 gives
                // suffix "12345".
                String currentProcessName = ProcessUtils.getCurrentProcessName(this);
                if (TextUtils.isEmpty(currentProcessName)) {
                    currentProcessName = String.valueOf(android.os.Process.myPid());
                }
                System.out.println("initWebviewDirectory processName:" + currentProcessName);
                // The system WebView and MTWebView get the same suffix. setDataDirectorySuffix
                // must run before this process first uses a WebView.
                WebView.setDataDirectorySuffix(currentProcessName);
                MTWebView.setDataDirectorySuffix(currentProcessName);
            }
        }

        //7、Aurora 初始化
        AuroraLaunchController controller = AuroraLaunchController.getInstance();
        Object[] auroraArgs = {this};
        if (PatchProxy.isSupport(auroraArgs, controller, AuroraLaunchController.changeQuickRedirect, 3509539)) {
            PatchProxy.accessDispatch(auroraArgs, controller, AuroraLaunchController.changeQuickRedirect, 3509539);
        } else {
            // Debug mode and app key are set, then reset() runs before any task is added. The
            // tasks below are registered in a fixed order, with PerfAsyncTask markers
            // foundationPart1 to foundationPart4 and foundationEnd placed between the groups.
            com.meituan.android.aurora.AuroraLauncher builder = com.meituan.android.aurora.AuroraLauncher.INSTANCE.setDebug(AppStateUtils.isNotCompatible())
                    .setAppKey(KgaAppKeys.appKey).reset();
            KgaLogger.debugEnabled = AppStateUtils.isNotCompatible();
            builder.j(new BaseConfigTask(), -2);
            builder.j(new BaseConfigAsyncTask(), -2);
            builder.j(new CrashReporterTask(), -2);
            builder.j(new HornConfigTask(), -2);
            builder.k(new PrivacyPolicyTask(), -2);
            builder.j(new MetricsSetupTask(), -2);
            builder.k(new UnionIdInitTask(), -2);
            builder.k(new BaseConfigPreloadTask(), -2);
            builder.k(new RxJavaTask(), -2);
            builder.k(new PerfAsyncTask("foundationPart1"), -2);
            builder.j(new LoganTask(), -1);
            builder.k(new CrashUiInitTask(), -1);
            builder.j(new BabelInitTask(), -1);
            builder.k(new DeviceInfoAsyncTask(), -1);
            builder.j(new HotFixAsyncTask(), -1);
            builder.k(new JarvisTask(), -1);
            builder.j(new GcHackerInitTask(), -1);
            builder.k(new LifecycleRegisterTask(), -1);
            builder.j(new CipStorageAsyncTask(), -1);
            builder.j(new ServiceLoaderAsyncTask(), -1);
            builder.k(new PerfAsyncTask("foundationPart2"), -1);
            builder.j(new StoreTask(), -1);
            builder.k(new StoreAsyncTask(), -1);
            builder.k(new MtGuardAsyncTask(), -1);
            builder.j(new HotFixTask(), -1);
            builder.k(new SoLoaderAsyncTask(), -1);
            builder.j(new SnifferAsyncTask(), -1);
            builder.k(new CodeLogAsyncTask(), -1);
            builder.k(new MainboardAsyncTask(), -1);
            builder.k(new AppDelegateInitTask(), -1);
            builder.k(new StatisticInitTask(), -1);
            builder.j(new PushInitTask(), -1);
            builder.k(new PerfAsyncTask("foundationPart3"), -1);
            builder.k(new ArbiterConfigAsyncTask(), -1);
            builder.k(new SharkPushAsyncTask(), -1);
            builder.k(new HwuiBugfixTask(), -1);
            builder.k(new FspTask(), -1);
            builder.k(new MapSDKAsyncTask(), 2);
            builder.k(new WebviewInitTask(), 2);
            builder.k(new TitansAsyncTask(), 2);
            builder.k(new MTWebkitInit(), 2);
            builder.k(new MTWebkitPreDownloadTask(), 2);
            builder.k(new com.sankuai.kga.init.main.MSCPreDownloadTask(), 2);
            builder.k(new MTWebkitPreLoadTask(), 2);
            // LocateTask is the only task handed to addLazyTask.
            builder.addLazyTask(new LocateTask());
            builder.j(new LocateLifeCycleTask(), -1);
            builder.k(new PerfAsyncTask("foundationPart4"), -1);
            // A stage-2 "DeferredMainTask" was registered here; no task of that name is in the tree.
            builder.k(new DelayAsyncTask(), 2);
            builder.k(new PikeInitTask(), -1);
            builder.j(new DdLoaderInitTask(), -1);
            builder.k(new UpdateAppInitTask(), -1);
            builder.k(new BadgeAsyncTask(), -1);
            builder.k(new DynloaderAsyncTask(), -1);
            builder.j(new TTEWarmUpTask(), -1);

            // 各个模块注册到 aurora 框架中
            MainModuleRegistrar.registerModules(this, builder);

            // DevTask is added only when the controller reports available.
            if (controller.isAvailable()) {
                builder.k(new DevTask(), -1);
            }
            // foundationEnd is the last task registered.
            builder.k(new PerfAsyncTask("foundationEnd"), 2);
        }

        CIPStorageCenter storageCenter = CIPStorageCenter.instance(this, "homepage_passport", 2);
        // A missing key counts as true, so a fresh install leaves stage 2 and policyAccepted
        // untouched; only a stored false cancels stage 2. initApp repeats this read to cancel
        // stage 1.
        boolean showPolicyDialog = storageCenter.getBoolean("showPolicyDialog", true);
        if (!showPolicyDialog) {
            AuroraLaunchController.getInstance().cancelLaunchStage2();
            policyAccepted = false;
        }
        com.sankuai.meituan.serviceloader.ServiceLoaderManager.saveAppContext(this);

        Object[] arbiterArgs = {this};
        if (PatchProxy.isSupport(arbiterArgs, null, ArbiterHookRegister.changeQuickRedirect, 947098)) {
            PatchProxy.accessDispatch(arbiterArgs, null, ArbiterHookRegister.changeQuickRedirect, 947098);
        } else {
            // Exceptions here are only logged. If injectInstrumentationHook throws, neither
            // instrumentation below is added, but attach still continues.
            try {
                ArbiterHook.setOnErrorListener(new ArbiterErrorListener());
                ArbiterHook.injectInstrumentationHook(this);
                ArbiterHook.addMTInstrumentation(new MSCInstrumentation(this));
                ArbiterHook.addMTInstrumentation(new RouteInstrumentation());
            } catch (Exception e) {
                KgaLogger.logError("ArbiterHookRegister", "ArbiterHookRegister Fail, err:" + e.getMessage());
            }
        }
        // Needs the Jarvis.init call above. The pool gets its threads from RetrofitThreadFactory,
        // which lowers each one to background priority.
        Retrofit.setHttpDefaultExecutor(Jarvis.newCachedThreadPool("retrofit-http", RetrofitThreadFactory.DEFAULT));
        ColdStartTracker.getInstance().trackLog("app_attach_end");
        LinkManager.instance.getLinkRecorder().recordStepAtNow("AppAttach-");
    }

    @Override
    public final void initApp() {
        Object[] args = new Object[0];
        // A registered patch replaces all of initApp, so in that case none of the marks or the
        // startup report below are recorded.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15064171)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15064171);
            return;
        }
        LinkManager.getInstance().getLinkRecorder().recordStepAtNow("AppCreate+");
        ColdStartTracker.getInstance().trackLog("app_will_create");
        ColdStartTracker.getInstance().trackLog("app_create");
        ColdStartMetrics.getInstance().recordMark("app_will_create");

        // PackageManagerHandler's hook is installed only on API 24 through 27 (N to O_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            PackageManagerHandler.installHook(this);
        }
        ColdStartTracker.getInstance().trackLog("foundationBegin");
        ColdStartMetrics.getInstance().recordMark("foundationBegin");
        Object[] policyArgs = new Object[0];
        if (PatchProxy.isSupport(policyArgs, this, changeQuickRedirect, 4290295)) {
            PatchProxy.accessDispatch(policyArgs, this, changeQuickRedirect, 4290295);
        } else {
            CIPStorageCenter storageCenter = CIPStorageCenter.instance(this, "homepage_passport", 2);
            boolean showPolicyDialog = storageCenter.getBoolean("showPolicyDialog", true);
            // Same stored flag as in attachBaseContext; when it is false, launch stage 1 is
            // cancelled as well.
            if (!showPolicyDialog) {
                AuroraLaunchController.getInstance().cancelLaunchStage1();
            }
        }
        // Startup time runs from class initialization to this point. For example, class loaded at
        // 5000 ms and this line reached at 5820 ms reports 820 ms.
        long duration = SystemClock.elapsedRealtime() - startElapsedTime;
        com.meituan.metrics.speedmeter.SpeedMeter.create("app_startup", true).reportDuration(duration);
        ColdStartTracker.getInstance().trackLog("app_create_end");
        ColdStartTracker.getInstance().trackLog("app_did_create");
        ColdStartMetrics.getInstance().recordMark("app_did_create");
    }

    // 锁文件被删除后重新创建空文件
    public final void restoreLockFile(File file, boolean deleted) {
        Object[] args = {file, new Byte(deleted ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15840641)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15840641);
            return;
        }
        try {
            // deleted is the caller's delete result. The file is recreated empty only when that
            // delete succeeded and the file is still absent, and errors from createNewFile are
            // swallowed.
            if (deleted && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            Arrays.toString(e.getStackTrace());
        }
    }

    @Override
    public final Context getApplicationContext() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5568107)) {
            return (Context) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5568107);
        }
        Context context = super.getApplicationContext();
        // Falls back to this application when the superclass returns null, so this path never
        // returns null.
        if (context == null) {
            context = this;
        }
        return context;
    }
}
