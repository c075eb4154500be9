/*
 * Gathers the calls that feed first-screen measurement: tags and page records go in, listeners
 * hear reports, and handlers registered here are told when ffpStart begins a measurement.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

/** The first-screen (FFP) facade that pages and bridges call. */
public interface FfpInterface {
    @Nullable
    JSONObject getExtraInfo();

    void addCustomTag(@Nullable String name, @Nullable Activity activity, @NonNull String key, @NonNull Object value);

    void recordPage(long pageTime, @NonNull String pageName, @Nullable String moduleName, boolean withWidget);

    void addListener(@NonNull FfpListener listener);

    void addHandler(FfpHandler handler);

    void ffpStart(long startTime);
}
