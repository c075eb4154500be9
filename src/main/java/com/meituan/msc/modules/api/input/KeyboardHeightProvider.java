/*
 * Measures the soft keyboard height by showing an invisible popup window over the activity and
 * watching the popup's visible display frame. The constructor inflates the popup, makes it resize
 * with the input method and registers a global layout listener, and show() then attaches the popup
 * to the activity's content view. Each layout that moves the visible height by more than 200
 * pixels runs handleGlobalLayout. That method turns the gap between screen height and frame bottom
 * into a height, corrects it for the navigation bar, and passes it with the orientation to the
 * listener field. release() detaches the layout listener and clears the activity and listener.
 */
package com.meituan.msc.modules.api.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.msc.common.utils.NavigationBarUtil;
import com.meituan.msc.common.utils.ScreenMetricsUtil;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

/**
 * <p>通过一个宽度为0、高度铺满的透明PopupWindow监听窗口可见区域的变化，据此计算键盘的高度并回调给监听者。</p>
 */
public final class KeyboardHeightProvider extends PopupWindow {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1334127958150678426L);
    }

    /**
     * Each method below first asks PatchProxy whether this field routes the call elsewhere; if so,
     * the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Activity activity;
    public View contentView;
    public View anchorView;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Last height handed to the listener, stored as an absolute value; handleGlobalLayout compares
     * against it to decide whether to notify again.
     */
    public int keyboardHeight;
    /**
     * Cached by getScreenOrientation and returned as-is once activity has been cleared.
     */
    public int orientation;
    /**
     * Uptime from SystemClock.elapsedRealtime, in milliseconds, of the last notification; used for
     * the 100 ms re-notify window.
     */
    public long lastUpdateTime;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13689185)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13689185);
            return;
        }
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(com.meituan.android.paladin.PaladinReporter.reportValue(R.layout.msc_appbrand_popupwindow), null, false);
        setContentView(contentView);
        // ADJUST_RESIZE makes the popup's own window shrink when the keyboard opens, so its
        // visible frame bottom rises to the keyboard's top edge.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        anchorView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering or taking touches from the activity, while the
        // full height lets the frame span the screen.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout with a visible height over 200 always triggers a
            // calculation.
            int lastVisibleHeight = 0;

            // 可见区域高度变化超过200时才重新计算键盘高度
            @Override
            public final void onGlobalLayout() {
                if (KeyboardHeightProvider.this.contentView != null && activity != null) {
                    Rect windowVisibleDisplayFrame = new Rect();
                    KeyboardHeightProvider.this.contentView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                    // Example: a height going from 2200 to 1300 differs by 900 and triggers a
                    // calculation, while 2200 to 2100 is ignored and lastVisibleHeight keeps its
                    // old value.
                    if (windowVisibleDisplayFrame.height() - lastVisibleHeight > 200 || lastVisibleHeight - windowVisibleDisplayFrame.height() > 200) {
                        lastVisibleHeight = windowVisibleDisplayFrame.height();
                        handleGlobalLayout(KeyboardHeightProvider.this);
                    }
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 根据屏幕高度与窗口可见区域底部的差值计算键盘高度，并在高度变化或距上次回调超过100ms时通知监听者
     */
    public static void handleGlobalLayout(KeyboardHeightProvider provider) {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, provider, changeQuickRedirect2, 11186089)) {
            PatchProxy.accessDispatch(objArr, provider, changeQuickRedirect2, 11186089);
            return;
        }
        // After release() clears the field, late layout passes stop here.
        if (provider.activity == null) {
            MSCLogger.logMessage("KeyboardHeightProvider", "handleOnGlobalLayout activity is null!");
            return;
        }
        // Refreshed before heightPixels is read, so the value used matches the current display.
        ScreenMetricsUtil.updateDisplayMetrics(provider.activity);
        int screenHeight = ScreenMetricsUtil.displayMetrics.heightPixels;
        Rect windowVisibleFrame = new Rect();
        provider.contentView.getWindowVisibleDisplayFrame(windowVisibleFrame);

        int orientation = provider.getScreenOrientation();
        // 可见区域底部小于屏幕高度的1/3时视为异常回调，忽略
        if (windowVisibleFrame.bottom < screenHeight / 3) {
            MSCLogger.logMessage("KeyboardHeightProvider", "handleOnGlobalLayout 部分机型回调双倍键盘高度!");
        } else {
            // Example: screen 2400 and frame bottom 1500 give 900.
            int kbHeight = screenHeight - windowVisibleFrame.bottom;
            MSCLogger.logJoined(TAG, "kbHeight = screenHeight - windowVisibleFrame.bottom: ", screenHeight, " - ", windowVisibleFrame.bottom, " = ", kbHeight);
            int activityHeight = ScreenMetricsUtil.getActivityHeight(provider.activity);
            // The visible frame covers the whole activity, so any remaining gap is not keyboard.
            if (activityHeight == windowVisibleFrame.bottom - windowVisibleFrame.top || activityHeight == windowVisibleFrame.bottom) {
                MSCLogger.logJoined(TAG, "activityHeight: ", activityHeight, ", kbHeight := 0");
                kbHeight = 0;
            }

            if (NavigationBarUtil.shouldIgnoreNavigationBar()) {
                // With the navigation bar ignored, a gap under 300 pixels is treated as bars or
                // insets, not a keyboard.
                if (kbHeight < 300) {
                    MSCLogger.logJoined(TAG, "kbHeight ", kbHeight, " < 300, := 0");
                    kbHeight = 0;
                }
            } else {
                int naviBarH = NavigationBarUtil.getSystemNavigationBarHeight(provider.activity);
                MSCLogger.logJoined(TAG, "getSystemNavigationBarHeight: ", naviBarH);
                // True whenever the activity's soft input mode is anything other than
                // ADJUST_NOTHING; the rollback switch on the next line forces it to false.
                boolean isTranslucent = provider.activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
                isTranslucent = MSCHornRollbackConfig.isRollbackSoftInputModeCheck() ? false : isTranslucent;
                if (!isTranslucent && naviBarH == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Falls back to the root window's bottom inset; getRootWindowInsets needs API
                    // 23, hence the version check.
                    naviBarH = provider.activity.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetBottom();
                    MSCLogger.logJoined(TAG, "getSystemWindowInsetBottom: ", naviBarH);
                }
                // The whole gap equals the navigation bar, so the keyboard is closed.
                if (naviBarH == screenHeight - windowVisibleFrame.bottom) {
                    MSCLogger.logJoined(TAG, "naviBarHeight == screenHeight - windowVisibleFrame.bottom, kbHeight = 0: ", naviBarH, " == ", screenHeight, " - ", windowVisibleFrame.bottom);
                    kbHeight = 0;
                }
            }
            MSCLogger.logJoined(TAG, "calculated keyboardHeight: ", kbHeight);

            // Notifies when the height changed, and also repeats an unchanged height once 100 ms
            // have passed since the last notification.
            if (provider.keyboardHeight != Math.abs(kbHeight) || SystemClock.elapsedRealtime() - provider.lastUpdateTime >= 100) {
                provider.keyboardHeight = Math.abs(kbHeight);
                if (kbHeight == 0) {
                    provider.notifyKeyboardHeight(0, orientation);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    provider.notifyKeyboardHeight(kbHeight, orientation);
                } else {
                    provider.notifyKeyboardHeight(kbHeight, orientation);
                }
                provider.lastUpdateTime = SystemClock.elapsedRealtime();
            }
        }
    }

    public final void notifyKeyboardHeight(int keyboardHeight, int orientation) {
        Object[] objArr = {new Integer(keyboardHeight), new Integer(orientation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12578899)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12578899);
            return;
        }
        // The listener may be null before one is set or after release(); the height is then
        // dropped.
        if (listener != null) {
            listener.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }

    public KeyboardHeightListener listener;

    private int getScreenOrientation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3221462)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3221462);
        }
        // Without an activity there is no configuration to read, so the last cached value is
        // returned.
        if (activity == null) {
            return orientation;
        }
        orientation = activity.getResources().getConfiguration().orientation;
        return orientation;
    }

    private static final String TAG = "KeyboardHeightProvider";

    public final void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4027810)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4027810);
            return;
        }
        // The anchor must be attached to a window (non-null token) and the activity alive;
        // otherwise showAtLocation has no window to attach to, and a second show is skipped.
        if (!isShowing() && anchorView != null && anchorView.getWindowToken() != null && activity != null && !activity.isFinishing()) {
            // 设置透明背景
            setBackgroundDrawable(new ColorDrawable(0));
            try {
                // 在anchorView上面创建一个窗口
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            } catch (Exception e) {
                // Failures to add the popup window are logged, not rethrown, so the caller
                // continues without keyboard height updates.
                MSCLogger.logThrowable(TAG, e);
            }
        }
    }

    public final void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12820999)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12820999);
            return;
        }
        // Must run before the fields are cleared so no further layout callbacks reach
        // handleGlobalLayout.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        listener = null;
        activity = null;
        try {
            // Errors from dismiss are swallowed so release completes even if the popup was never
            // shown or its window is already gone.
            dismiss();
        } catch (Throwable ignored) {
        }
    }
}
