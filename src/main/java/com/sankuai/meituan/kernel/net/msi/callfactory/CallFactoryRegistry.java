/*
 * Maps a factory tag to a CallFactoryConfig that tunes an OkHttpClient.Builder for request,
 * download, upload or WebSocket traffic. Every config installs the one dispatcher from
 * getDispatcher, so all four kinds share a single pool of concurrent requests. Every config also
 * sets 10 second connect, read and write timeouts and adds MsiInterceptor. Request and download
 * also add the OkHttp-level MSI interceptor and event listener, and only request turns on shark,
 * risk and mock. CallFactories asks createFactory for the request and WebSocket configs.
 */
package com.sankuai.meituan.kernel.net.msi.callfactory;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.CallFactoryConfig;
import com.sankuai.meituan.kernel.net.WebSocketCallFactoryConfig;
import com.sankuai.meituan.kernel.net.msi.interceptor.MsiInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class CallFactoryRegistry {

    /**
     * Created lazily by getDispatcher and shared by every config here; it is null until the first
     * getDispatcher call.
     */
    public static Dispatcher dispatcher;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Dispatcher getDispatcher() {
        ChangeQuickRedirect changeQuickRedirect = CallFactoryRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5593622)) {
            return (Dispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5593622);
        }

        // The null test and the assignment both run under the class lock on every call, so two
        // threads cannot create two dispatchers; the field is not volatile and is read here only
        // inside the lock.
        synchronized (CallFactoryRegistry.class) {
            if (dispatcher == null) {
                Dispatcher newDispatcher = new Dispatcher();
                // Both limits are 20, so one host may take the whole pool: with 20 calls in flight
                // to a single host, a 21st call to any host waits in the queue.
                newDispatcher.setMaxRequests(20);
                newDispatcher.setMaxRequestsPerHost(20);
                dispatcher = newDispatcher;
            }
            return dispatcher;
        }
    }

    public final CallFactoryConfig createFactory(String factoryTag) {
        ChangeQuickRedirect changeQuickRedirect = CallFactoryRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{factoryTag}, this, changeQuickRedirect, 4045410)) {
            return (CallFactoryConfig) PatchProxy.accessDispatch(new Object[]{factoryTag}, this, changeQuickRedirect, 4045410);
        }

        // A String switch matches with equals, so tags are case sensitive, a null tag throws
        // NullPointerException, and any tag not listed returns null.
        switch (factoryTag) {
            case "request":
                return new RequestCallFactory();
            case "download":
                return new DownloadCallFactory();
            case "upload":
                return new UploadCallFactory();
            case "webSocket":
                return new WebSocketCallFactory();
            default:
                return null;
        }
    }

    /**
     * The config behind the shared request factory that CallFactories builds through
     * createCallFactory("request").
     */
    public static final class RequestCallFactory extends CallFactoryConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            ChangeQuickRedirect changeQuickRedirect = RequestCallFactory.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 6944951)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 6944951);
                return;
            }

            // Interceptors run in the order they are added, so MsiInterceptor sees each call
            // before MsiOkHttpInterceptor does.
            builder.dispatcher(getDispatcher())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(MsiInterceptor.Holder.getInstance())
                    .addInterceptor(new com.sankuai.meituan.kernel.net.msi.okhttp3.MsiOkHttpInterceptor())
                    .eventListener(new com.sankuai.meituan.kernel.net.msi.okhttp3.MsiEventListener.Default());
        }

        /**
         * Only request configs turn these three switches on; the other configs keep whatever
         * CallFactoryConfig returns by default.
         */
        @Override
        public final boolean enableShark() {
            return true;
        }

        @Override
        public final boolean enableRisk() {
            return true;
        }

        @Override
        public final boolean enableMock() {
            return true;
        }
    }

    public static final class DownloadCallFactory extends CallFactoryConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            ChangeQuickRedirect changeQuickRedirect = DownloadCallFactory.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 15670447)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 15670447);
                return;
            }

            // Same builder setup as RequestCallFactory, but the shark, risk and mock switches are
            // not overridden here.
            builder.dispatcher(getDispatcher())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(MsiInterceptor.Holder.getInstance())
                    .addInterceptor(new com.sankuai.meituan.kernel.net.msi.okhttp3.MsiOkHttpInterceptor())
                    .eventListener(new com.sankuai.meituan.kernel.net.msi.okhttp3.MsiEventListener.Default());
        }
    }

    public static final class UploadCallFactory extends CallFactoryConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            ChangeQuickRedirect changeQuickRedirect = UploadCallFactory.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 7111704)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 7111704);
                return;
            }

            // Unlike request and download, this adds no MsiOkHttpInterceptor and no event
            // listener: only the shared dispatcher, the timeouts and MsiInterceptor.
            builder.dispatcher(getDispatcher())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(MsiInterceptor.Holder.getInstance());
        }
    }

    /**
     * Extends WebSocketCallFactoryConfig so that CallFactories.getWebSocketCallFactory can cast
     * the registry's result to that type.
     */
    public static final class WebSocketCallFactory extends WebSocketCallFactoryConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            ChangeQuickRedirect changeQuickRedirect = WebSocketCallFactory.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 15306762)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 15306762);
                return;
            }

            // Same builder setup as UploadCallFactory.
            builder.dispatcher(getDispatcher())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(MsiInterceptor.Holder.getInstance());
        }
    }
}
