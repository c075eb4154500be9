/*
 * Declares how navigation between page hosts is driven. Implementations receive notice when a
 * PageHost closes or returns a result, and they start activities or pages, optionally for a result
 * delivered through a NavigationCallback.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.msi.bean.NavActivityInfo;

public interface PageNavigator {
    void onContainerClosed(PageHost container);

    void onContainerResult(PageHost container, int requestCode, int resultCode, Intent data);

    void startActivity(Intent intent);

    /**
     * The callback is nullable, so a caller may start navigation without listening for its
     * outcome.
     */
    void navigateForResult(Intent intent, int requestCode, NavActivityInfo navActivityInfo, @Nullable NavigationCallback callback);

    void startPageForResult(Intent intent, int requestCode, @Nullable Bundle options, NavActivityInfo navActivityInfo, @Nullable NavigationCallback callback);

    /**
     * Reports either a result code with its Intent or a failure with an msi status code and a
     * reason.
     */
    interface NavigationCallback {
        void onResult(int resultCode, Intent data);

        void onFail(int msiStatusCode, String reason);
    }
}
