package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;

/**
 * A native event module (screen capture, window change...) that a container creates with its
 * event dispatcher; registered by name in the service registry.
 */
public interface ApiModule {
    void create(Context context, EventDispatcher dispatcher);

    void handle(Context context);

    void setMsiContext(MsiContext msiContext);
}
