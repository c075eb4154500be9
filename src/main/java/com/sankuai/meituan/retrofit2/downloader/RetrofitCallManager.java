/*
 * Executes download requests through one lazily built Retrofit instance and keeps the resulting
 * call for each download id in a concurrent map. DownloadTask calls execute with its id and later
 * cancel to drop the entry. Depending on the constructor, the Retrofit instance uses either a
 * named call factory or a raw one, and it gets a DdplusInterceptor bound back to this manager so
 * the optional interceptor can handle one host.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;

public final class RetrofitCallManager implements CallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RawCall.Factory callFactory;
    public String callFactoryName;
    /**
     * Calls keyed by download id; an entry stays until cancel removes it, and execute reuses it
     * for the same id.
     */
    public ConcurrentHashMap<Integer, Call<ResponseBody>> calls;
    /**
     * Volatile so the double-checked lazy build in execute publishes a fully built instance to
     * other threads.
     */
    public volatile Retrofit retrofit;
    /**
     * Optional; when null, DdplusInterceptor passes every request straight through.
     */
    public Interceptor interceptor = null;

    public RetrofitCallManager(RawCall.Factory factory, @Nullable Interceptor interceptor) {
        Object[] objArr = {factory, interceptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11688082)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11688082);
            return;
        }
        this.callFactory = factory;
        this.callFactoryName = null;
        this.interceptor = interceptor;
        this.calls = new ConcurrentHashMap<>();
    }

    public final Response<ResponseBody> execute(int i, Request request) throws IOException {
        Object[] objArr = {new Integer(i), request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9274064)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9274064);
        }
        // A call already stored for this id is executed again instead of a new one being created.
        Call<ResponseBody> call = this.calls.get(Integer.valueOf(i));
        if (call == null) {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            Retrofit retrofit;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 15340711)) {
                retrofit = (Retrofit) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 15340711);
            } else {
                // lazily builds the shared Retrofit instance
                if (this.retrofit == null) {
                    synchronized (this) {
                        // Checking again under the lock keeps concurrent first calls from building
                        // two instances.
                        if (this.retrofit == null) {
                            Retrofit.Builder builder = new Retrofit.Builder().baseUrl("http://localhost/").from("RetrofitDownloader");
                            String name = this.callFactoryName;
                            // A factory name takes precedence over a raw factory; with neither, no
                            // call factory is set here.
                            if (name != null) {
                                builder.callFactory(name);
                            } else {
                                RawCall.Factory factory = this.callFactory;
                                if (factory != null) {
                                    builder.callFactory(factory);
                                }
                            }
                            // Passing this lets the interceptor read the manager's interceptor
                            // field on every request.
                            builder.addInterceptor(new DdplusInterceptor(this));
                            this.retrofit = builder.build();
                        }
                    }
                }
                retrofit = this.retrofit;
            }
            call = retrofit.newCall(request);
            this.calls.put(Integer.valueOf(i), call);
        }
        return call.execute();
    }

    public final boolean cancel(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14175227)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14175227)).booleanValue();
        }
        // Only removes the map entry and reports whether one existed; it does not call cancel on
        // the stored call.
        if (this.calls.containsKey(Integer.valueOf(i))) {
            this.calls.remove(Integer.valueOf(i));
            return true;
        }
        return false;
    }

    /**
     * Selects a call factory by name instead of by instance; the name is read only when the
     * Retrofit instance is first built.
     */
    public RetrofitCallManager(String name, @Nullable Interceptor interceptor) {
        Object[] objArr = {name, interceptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3521883)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3521883);
            return;
        }
        this.callFactoryName = name;
        this.callFactory = null;
        this.interceptor = interceptor;
        this.calls = new ConcurrentHashMap<>();
    }
}
