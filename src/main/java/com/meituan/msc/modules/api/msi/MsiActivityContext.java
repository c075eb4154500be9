/*
 * Gives MSI APIs the activity, context and lifecycle state of the runtime's top container, read
 * fresh from the container manager on every call rather than cached. Activities for a result are
 * started through the runtime's PageNavigator module, which relays the result or failure to MSI's
 * callback.
 */
package com.meituan.msc.modules.api.msi;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.container.ActivityResultModule;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.container.PageNavigator;
import com.meituan.msi.bean.NavActivityInfo;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ActivityResultCallback;

/**
 * The activity of the runtime's top container for the MSI APIs; activities for a result start
 * through the runtime's navigator, which hands the result back by request code.
 */
public final class MsiActivityContext implements ActivityContext {
    public final MsiApisManager owner;

    public MsiActivityContext(MsiApisManager owner) {
        this.owner = owner;
    }

    @Override
    public Activity getActivity() {
        return owner.runtime.getContainerManager().getTopActivity();
    }

    @Override
    public Context getContext() {
        Activity activity = getActivity();
        // With no container activity on top, the app context from MSCEnvHelper is returned, so
        // callers still get a context when no page is open.
        return activity != null ? activity : MSCEnvHelper.getContext();
    }

    /** The top container's state; DESTROYED when no container is open. */
    @Override
    public Lifecycle.State getLifecycleState() {
        PageHost host = owner.runtime.getContainerManager().getTopPageHost();
        return host == null ? Lifecycle.State.DESTROYED : host.getLifecycleState();
    }

    @Override
    public void startActivityWithCallback(int requestCode, Intent intent, final ActivityResultCallback callback) {
        PageNavigator navigator = owner.runtime.getModule(PageNavigator.class);
        // Without a navigator module, the callback fails at once with ERROR_NO_CONTAINER, so it is
        // still answered exactly once.
        if (navigator == null) {
            callback.onFail(ActivityResultModule.ERROR_NO_CONTAINER, "no container");
            return;
        }
        // The request code is passed both directly and inside NavActivityInfo; the navigator's two
        // outcomes map one to one onto MSI's callback.
        navigator.navigateForResult(intent, requestCode, new NavActivityInfo(requestCode), new PageNavigator.NavigationCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                callback.onResult(resultCode, data);
            }

            @Override
            public void onFail(int msiStatusCode, String reason) {
                // The failure status is forwarded unchanged as the MSI status code.
                callback.onFail(msiStatusCode, reason);
            }
        });
    }
}
