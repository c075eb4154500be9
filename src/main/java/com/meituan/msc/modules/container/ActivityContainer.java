/*
 * Declares what a page container offers to the rest of the module: its hosting Activity, Intent
 * and Window, page identity (URL, path, id, title, extra params), and view setup, error-view and
 * content attachment hooks. It also carries ready and show callbacks and state queries for
 * visibility, tab bar, status bar, title bar and transparency. It extends LifecycleOwner, so
 * callers can observe its Android lifecycle directly.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Map;

public interface ActivityContainer extends android.arch.lifecycle.LifecycleOwner {
    Activity getActivity();

    Intent getIntent();

    Window getWindow();

    String getPageUrl();

    String getPagePath();

    boolean isFirstPage();

    void setupViews();

    void onPageReady();

    void onPageShow();

    void closePage();

    String getPageId();

    String getPageTitle();

    Map<String, String> getExtraParams();

    View getRootView();

    boolean isHidden();

    boolean isDestroyed();

    /**
     * The action must be non-null, while params may be null when the intent needs no extras.
     */
    Intent createIntent(@NonNull String action, @Nullable Bundle params);

    /**
     * Options may be null, matching the platform Activity overload of the same shape.
     */
    void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options);

    void customErrorViewLayout(View errorView);

    void onLaunchFailed();

    void attachContentView(ViewGroup root);

    void refresh();

    boolean isTabBarVisible();

    int getStatusBarHeight();

    boolean isRootPage();

    boolean isTransparent();

    boolean isTitleBarHidden();

    <T extends View> T findViewById(int id);
}
