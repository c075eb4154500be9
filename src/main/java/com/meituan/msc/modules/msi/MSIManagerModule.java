package com.meituan.msc.modules.msi;

import com.meituan.msc.modules.api.msi.MsiApisManager;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.StringRequestData;

/**
 * The runtime's MSI API portal as a module of the service bridge: the service JS calls APIs with a
 * request {name, scope, args, innerArgs, callbackId}, and each reply goes back to its JS function
 * MSIManagerModule.onResponse. The container calls the portal itself too (data prefetch).
 */
@ModuleName(name = "MSIManagerModule")
public class MSIManagerModule extends MSCModule {

    public ApiPortal getApiPortal() {
        return getRuntime().getMsiApisManager().getApiPortal();
    }

    /** An API call of the service JS; the reply goes back to the JS side. */
    @MSCMethod
    public void invoke(String request) {
        getApiPortal().invoke(requestOf(request), new Reply(false));
    }

    /** A sync API call: the reply is returned when the API answers at once, else sent back later. */
    @MSCMethod(isSync = true)
    public String invokeSync(String request) {
        Reply reply = new Reply(true);
        getApiPortal().invoke(requestOf(request), reply);
        return reply.take();
    }

    private static StringRequestData requestOf(String request) {
        return new StringRequestData.Builder().setData(request).setStartTime(System.currentTimeMillis()).build();
    }

    /** A reply kept while its sync call has not returned, else handed to the service JS. */
    private final class Reply implements ApiCallback<Object> {
        private boolean waiting;
        private String value;

        Reply(boolean waiting) {
            this.waiting = waiting;
        }

        @Override
        public void onSuccess(Object data) {
            deliver(String.valueOf(data));
        }

        @Override
        public void onFail(Object data) {
            deliver(String.valueOf(data));
        }

        private void deliver(String response) {
            synchronized (this) {
                if (waiting) {
                    value = response;
                    return;
                }
            }
            getRuntime().getMsiApisManager().callService(MsiApisManager.JS_ON_RESPONSE, MsiApisManager.json(response));
        }

        synchronized String take() {
            waiting = false;
            return value;
        }
    }
}
