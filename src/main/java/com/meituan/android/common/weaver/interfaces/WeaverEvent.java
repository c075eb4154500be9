package com.meituan.android.common.weaver.interfaces;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * An event of the weaver's bus: a type, its time and the JSON form it is kept in.
 */
public interface WeaverEvent {
    @NonNull
    String getType();

    long getTime();

    @NonNull
    JSONObject toJson();
}
