/*
 * Keeps one process-wide DefaultDownloader. initialize builds it once from a DownloaderConfig, and
 * getInstance hands it out but throws until initialize has succeeded.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 下载模块 Downloader 入口类，接入方需要调用 initialize() 实现初始化，进而通过 getInstance() 使用下载能力
 */
public final class DownloadManager {

    public static DefaultDownloader instance; // Downloader对象实例
    /**
     * volatile lets isNeedInit read the flag without holding the class lock.
     */
    public static volatile boolean needInit = true; // 用于保证仅初始化一次
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 接入库需要先调用此方法来配置下载实例
     */
    public synchronized static void initialize(DownloaderConfig configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, null, changeQuickRedirect, 2997717)) {
            PatchProxy.accessDispatch(new Object[]{configuration}, null, changeQuickRedirect, 2997717);
            return;
        }
        // needInit turns false only after the downloader is fully built, so a call that throws on
        // a null configuration leaves initialization open for a later call.
        if (!isNeedInit()) {
            return;
        }
        if (configuration == null) {
            throw new NullPointerException("configuration == null");
        }

        Context context = configuration.getContext();
        CallFactory factory;
        // A factory name takes priority over a factory object; Builder.build sets exactly one of
        // the two.
        if (configuration.getCallFactoryName() != null) {
            factory = new RetrofitCallManager(configuration.getCallFactoryName(), null);
        } else {
            factory = new RetrofitCallManager(configuration.getCallFactory(), null);
        }
        instance = new DefaultDownloader(
                context,
                factory,
                configuration.getNetworkType(),
                configuration.getCallback(),
                configuration.getListener()
        );
        needInit = false;
    }

    /**
     * 外部获取使用的Downloader对象
     */
    public static DownloadObserver getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4212551)) {
            return (DownloadObserver) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4212551);
        }
        // Takes the same class monitor as the synchronized initialize, so a caller here sees the
        // instance written there.
        synchronized (DownloadManager.class) {
            if (instance != null) {
                return instance;
            }
            // Thrown instead of returning null whenever no downloader has been built yet.
            throw new NullPointerException("宿主需要调用config()执行装配任务！");
        }
    }

    public static boolean isNeedInit() {
        return needInit;
    }
}
