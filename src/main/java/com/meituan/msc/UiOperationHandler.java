/*
 * Declares what a UI operation handler offers: commands sent to views by numeric id or by name
 * with optional arguments, a generic module lookup, and a layout update confined to the UI thread.
 */
package com.meituan.msc;

import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.facebook.infer.annotation.ThreadConfined;
import com.meituan.msc.jse.bridge.ReadableArray;

public interface UiOperationHandler extends UiOperationBase {

    void dispatchCommand(int viewId, int commandId, @Nullable ReadableArray commandArgs);

    void dispatchNamedCommand(int tag, String commandName, @Nullable ReadableArray commandArgs);

    <T> T getModule();

    @UiThread
    @ThreadConfined("UI")
    void updateLayout(int parentId, int tag, int y);
}
