/*
 * Has no behavior of its own: both module hooks are empty, and the public windowInfoCallback field
 * is its only state, set and read by code outside this class.
 */
package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.api.systeminfo.SystemInfoApi;
import com.meituan.msi.bean.MsiContext;

/**
 * Module "onWindowChanged": the container binds its window-info callback here.
 */
public class OnWindowInfoChangedEvent extends BaseApiModule {
    public SystemInfoApi.WindowInfoCallback windowInfoCallback;

    @Override
    public void initModule(Context context, MsiContext msiContext) {
    }

    @Override
    public void handleContext(Context context, MsiContext msiContext) {
    }

    @Override
    public String getModuleName() {
        return "onWindowChanged";
    }
}
