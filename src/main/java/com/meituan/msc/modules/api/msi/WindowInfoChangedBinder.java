/*
 * Copies a fixed window-info callback into API modules as they are bound. A module that is an
 * OnWindowInfoChangedEvent gets its windowInfoCallback field set to the callback given at
 * construction, and any other module is left untouched.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msi.api.ApiModuleBinder;
import com.meituan.msi.api.systeminfo.SystemInfoApi;
import com.meituan.msi.module.ApiModule;
import com.meituan.msi.module.OnWindowInfoChangedEvent;

public final class WindowInfoChangedBinder implements ApiModuleBinder {
    public final SystemInfoApi.WindowInfoCallback windowInfoCallback;

    @Override
    public final void bindModule(ApiModule apiModule) {
        if (apiModule instanceof OnWindowInfoChangedEvent) {
            ((OnWindowInfoChangedEvent) apiModule).windowInfoCallback = this.windowInfoCallback;
        }
    }

    public WindowInfoChangedBinder(SystemInfoApi.WindowInfoCallback callback) {
        this.windowInfoCallback = callback;
    }
}
