package com.meituan.msc.jse.bridge;

import com.meituan.msc.util.perf.PerfEventRecorder;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;

/**
 * What a page's native render context asks of its runtime: identity of the page and app, its JS
 * instances and modules, error reporting and the render feature switches.
 */
public interface IRuntimeDelegate {
    /** Render milestones of a page. */
    enum RenderAction {
        LIST_ENV_INIT_DONE
    }

    int getPageId();

    String getPagePath();

    String getAppId();

    String getAppVersion();

    <T> T getModule(Class<T> moduleClass);

    ApiPortal getApiPortal();

    JSInstance getMainThreadJSInstance();

    JSInstance getWxsThreadJSInstance();

    PerfEventRecorder getPerfEventRecorder();

    void reportMessage(String message);

    void handleException(Exception exception);

    void registerOnWxsEnvReadyCallback(Runnable callback);

    void unregisterOnWxsEnvReadyCallback(Runnable callback);

    void addKeyboardChangeObserver(IKeyBoardHeightChangeObserver observer);

    boolean nativeDomEnabled();

    /** Pointer of the page's JS runtime for the native DOM; 0 without one. */
    long getJSRuntimePtr();

    /** The page's stylesheet file in its package. */
    com.meituan.dio.easy.DioFile getCssFile();

    boolean enableBlink();

    boolean enablePagePath();

    boolean enableCustomList();

    boolean enableCustomListPreRender();

    boolean enableNestedStopFix();

    boolean enableTextInline();

    boolean enableTextInlineMargin();

    boolean enableSwiperMultiple();

    boolean enableMsiMapScrollFix();

    /** Index of the render command batch the page is applying now. */
    int getCmdIndex();

    boolean enableRefreshFix();

    boolean enablePositionModify();

    boolean enableNewBoxShadow();

    boolean enableLimitedRefreshScroll();

    boolean enableLazyLoadScrollTopFix();

    boolean enableLazyLoadBdcBugFix();

    boolean enableCustomStickyObserverFix();

    boolean enableCustomScrollViewReuseFix();

    boolean enableCustomScrollOffsetFix();

    boolean disableCustomReuseFix();

    boolean disableWxsExtension();

    boolean disableCustomScrollLeftFix();

    boolean disableAutoHeightMinMaxHeightList();
}
