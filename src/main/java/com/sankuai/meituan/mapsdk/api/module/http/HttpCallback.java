/*
 * Callback with a single execute method taking no arguments and returning nothing.
 */
package com.sankuai.meituan.mapsdk.api.module.http;

public interface HttpCallback {
    public void execute();
}
