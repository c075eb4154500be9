/*
 * A result listener in which onSuccess receives an untyped Object, not T, so callers must cast it.
 */
package com.sankuai.meituan.mapsdk.outlinecore.net;

public interface Callback<T> {
    void onSuccess(Object result);

    void onFailure(Exception e);
}
