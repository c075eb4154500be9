/*
 * Contract for a module container. It binds module classes to an optional lifecycle owner,
 * attaches single modules and exposes an optional host. It also invokes a method by module id and
 * method name, passing JSON arguments and the originating EventSource.
 */
package com.meituan.msc.modules.manager;

import android.support.annotation.Nullable;

import org.json.JSONArray;

public interface ModuleRuntime {

    void bindModules(@Nullable MSCModule lifecycleObj, Class... moduleClass);

    void attachModule(@Nullable MSCModule lifecycleObj);

    @Nullable
    Object getHost();

    Object invokeMethod(final String moduleId, final String methodName, JSONArray argumentsArray, final EventSource eventSource);
}
