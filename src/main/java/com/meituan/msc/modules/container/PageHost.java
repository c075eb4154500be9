/*
 * Declares the host of a single page, as held by a page stack. It exposes where the page sits
 * (stack index and page index), the runtime and PageContainer it belongs to, and its lifecycle as
 * both boolean flags and a Lifecycle.State. It also covers back handling, finishing, activity
 * launching with NavActivityInfo, query params, permission checks and keyboard listener
 * registration. getActivityContainer links the host to the ActivityContainer that owns its views
 * and window.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meituan.msc.common.framework.interfaces.AppRuntime;
import com.meituan.msc.modules.api.input.KeyboardHeightListener;
import com.meituan.msc.modules.page.BaseCameraMode;
import com.meituan.msc.modules.page.LegacyPageController;
import com.meituan.msc.modules.page.PageContainer;
import com.meituan.msi.bean.NavActivityInfo;

import java.util.Map;

public interface PageHost {
    int getStackIndex();

    Activity getActivity();

    Intent getIntent();

    AppRuntime getRuntime();

    PageContainer getPageInfo();

    /**
     * Deprecated. It returns a LegacyPageController, while getPageInfo returns the PageContainer.
     */
    @Deprecated
    LegacyPageController getPageController();

    boolean isActive();

    boolean isFinishing();

    void dispatchReady();

    boolean isResumed();

    boolean isPaused();

    boolean isVisible();

    boolean isLoading();

    /**
     * Takes a scope string and answers with a boolean, so callers can gate an action without
     * handling an error.
     */
    boolean hasPermission(String scope);

    void showToast(String title);

    void recordTiming(long navigationStart, int containerCreate);

    boolean canGoBack();

    /**
     * The flag tells the host whether swipe-back is supported; the boolean result reports the
     * outcome to the caller.
     */
    boolean handleBackPress(boolean supportSwipeBack);

    void finishPage();

    /**
     * Unlike launchIntent, this carries a request code, options and NavActivityInfo from the msi
     * bean package.
     */
    void startActivityWithOptions(Intent intent, int requestCode, Bundle options, NavActivityInfo navActivityInfo);

    void launchIntent(Intent intent);

    void setPageUrl(String activityUrl);

    ViewGroup.LayoutParams createLayoutParams(BaseCameraMode baseCameraMode);

    Map<String, Object> getQueryParams();

    ActivityContainer getActivityContainer();

    /**
     * Paired with removeInputHandler; both take the listener instance itself.
     */
    void addInputHandler(KeyboardHeightListener keyboardInputHandler);

    void removeInputHandler(KeyboardHeightListener keyboardInputHandler);

    int getPageIndex();

    /**
     * Gives the full lifecycle stage, a finer view than the isResumed and isPaused flags.
     */
    Lifecycle.State getLifecycleState();

    /** The app route of this container's page has been sent to the service. */
    void notifyAppRouteSent();
}
