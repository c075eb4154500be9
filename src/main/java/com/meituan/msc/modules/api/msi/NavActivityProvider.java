/*
 * Starts activities for MSI APIs through the runtime's PageNavigator module. Requests whose info
 * code is -1 launch the intent directly and return no result. Other requests go through
 * navigateForResult with request code 113, along with an optional wrapper that logs each result or
 * failure before passing it to the caller's callback.
 */
package com.meituan.msc.modules.api.msi;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.container.PageNavigator;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.bean.NavActivityInfo;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.INavActivity;

public final class NavActivityProvider implements INavActivity {

    public final MsiApisManager owner;

    public NavActivityProvider(MsiApisManager msiApisManager) {
        this.owner = msiApisManager;
    }

    @Override
    public final void startActivityForResult(final Intent intent, NavActivityInfo navActivityInfo, @Nullable final ActivityResultCallback callback) {
        PageNavigator pageNavigator = owner.runtime.getModule(PageNavigator.class);
        // A missing navigator module is treated as the app having exited, so the request is
        // dropped and the caller's callback is never invoked.
        if (pageNavigator == null) {
            MSCLogger.info("MsiApisManager", "INavActivity startActivityForResult,msc app exit");
            return;
        }

        // The wrapper is built only when the caller supplied a callback, so a null callback
        // reaches navigateForResult as null.
        final PageNavigator.NavigationCallback navigationCallback = callback == null ? null : new PageNavigator.NavigationCallback() {

            @Override
            public void onResult(int requestCode, Intent intent) {
                MSCLogger.info("MsiApisManager", "INavActivity startActivityForResult onActivityResult", requestCode, MsiApisManager.describeIntent(owner, intent));
                callback.onResult(requestCode, intent);
            }

            @Override
            public void onFail(int code, String msg) {
                MSCLogger.info("MsiApisManager", "INavActivity startActivityForResult onFail", code, msg);
                callback.onFail(code, msg);
            }
        };

        if (navActivityInfo.code == -1) {
            //不需要拿数据的跳转，直接启动
            pageNavigator.startActivity(intent);
        } else {
            pageNavigator.navigateForResult(
                    intent,
                    113, navActivityInfo, navigationCallback
            );
        }

    }
}
