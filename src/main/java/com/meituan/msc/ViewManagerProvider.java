/*
 * Supplies a non-null list of ViewManager instances to any caller that asks.
 */
package com.meituan.msc;

import android.support.annotation.NonNull;

import com.meituan.msc.uimanager.ViewManager;

import java.util.List;

public interface ViewManagerProvider {
    @NonNull
    List<ViewManager> getViewManagers();
}
