package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.Page;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IApiHook;

/**
 * An MSI API hook of an MSC runtime: it sees each request of its API before the API runs.
 */
public abstract class MscMsiApi<T> implements IApiHook {
    private volatile MSCRuntime runtime;

    public MscMsiApi<T> attachRuntime(MSCRuntime runtime) {
        this.runtime = runtime;
        return this;
    }

    public MSCRuntime getRuntime() {
        return runtime;
    }

    /** The page the request comes from: the runtime's current page. */
    public Page getPage(ApiRequest<?> request) {
        return runtime == null ? null : runtime.currentPage();
    }

    public abstract T convertData(Object data);
}
