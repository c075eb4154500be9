/*
 * Carries what DownloadManager.initialize needs to build the downloader: context, request factory
 * or its name, network type, logger and completion listener. Builder.build() fills in defaults:
 * network type GLOBAL_OFF, a logger that prints to standard output with a "[MtDownloader]" prefix,
 * and the factory name "defaultokhttp" when no factory object was set. The getters are plain field
 * reads used by initialize.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RetrofitLog;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Objects;

public final class DownloaderConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    public RawCall.Factory callFactory; // 网络请求框架，应用层可以自行定制
    public String callFactoryName; // 在callFactory对象为空时使用，依据callFactory名字使用默认请求框架
    public NetworkType networkType; // 网络类型
    public RetrofitLog.Logger callback; // 日志回调

    public CompletionListener listener; // 下载完成的回调

    /**
     * Shared default logger writing to System.out; every Builder starts with it until setCallback
     * replaces it.
     */
    public static final RetrofitLog.Logger defaultCallback = new RetrofitLog.Logger() {
        @Override
        public void log(String message) {
            System.out.println("[MtDownloader]" + message);
        }
    };

    public final Context getContext() {
        return context;
    }

    public final RawCall.Factory getCallFactory() {
        return callFactory;
    }

    public final String getCallFactoryName() {
        return callFactoryName;
    }

    public final NetworkType getNetworkType() {
        return networkType;
    }

    public final RetrofitLog.Logger getCallback() {
        return callback;
    }

    public final CompletionListener getListener() {
        return listener;
    }

    /**
     * 构造器，包含接入方定制部分
     */
    public static final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public Context context;
        public RawCall.Factory callFactory;
        public NetworkType networkType;
        public RetrofitLog.Logger callback;

        public Builder(@NonNull Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1118673)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1118673);
                return;
            }
            // With GLOBAL_OFF as the global type, DefaultDownloader checks requests that carry no
            // type of their own against ALL.
            this.networkType = NetworkType.GLOBAL_OFF;
            this.callback = DownloaderConfig.defaultCallback;
            this.context = context;
        }

        public final Builder setCallFactory(RawCall.Factory callFactory) {
            if (PatchProxy.isSupport(new Object[]{callFactory}, this, changeQuickRedirect, 8648311)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{callFactory}, this, changeQuickRedirect, 8648311);
            }

            // Rejects null at once; to get the named default factory, leave this setter uncalled.
            Objects.requireNonNull(callFactory, "callFactory==null");
            this.callFactory = callFactory;
            return this;
        }

        public final Builder setCallback(RetrofitLog.Logger callback) {
            // Unlike setCallFactory, this accepts null, which silences logging because
            // DefaultDownloader and StaleFileCleaner skip a null logger.
            this.callback = callback;
            return this;
        }

        public final DownloaderConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1109050)) {
                return (DownloaderConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1109050);
            }
            DownloaderConfig config = new DownloaderConfig();
            config.context = this.context;
            config.networkType = this.networkType;
            // Exactly one of callFactory and callFactoryName ends up set, and initialize uses that
            // to choose how to build its RetrofitCallManager.
            if (this.callFactory != null) {
                config.callFactory = this.callFactory;
            } else {
                config.callFactoryName = "defaultokhttp"; // 使用默认实现
            }
            config.callback = this.callback;
            config.listener = null;
            return config;
        }

    }

}
