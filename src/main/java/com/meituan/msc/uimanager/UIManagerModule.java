/*
 * Per-page entry point to the UI layer. The constructor builds the event dispatcher, the shadow
 * tree and the custom scroll host, and view calls are forwarded to UIImplementation. The WXS
 * controller and the size update handler are created lazily under the module's lock and use the
 * same UIImplementation, so their changes land in the same operation queue. The attached JS
 * instance is a static field, one value for every module instance.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomQueryHost;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.wxs.WxsController;

import java.util.List;

/**
 * 页面的 UI 管理器：持有 shadow 树（UIImplementation）、事件分发、自渲染列表与 WXS 控制器；
 * 原生 DOM（Blink）开启时还持有 BlinkNodeManager
 */
public class UIManagerModule {
    /** 服务层 JS 实例，页面的 UI 模块创建后由库回调设置 */
    private static volatile JSInstance jsInstance;

    public BlinkNodeManager blinkNodeManager;
    private final ReactApplicationContext reactContext;
    private final EventDispatcher eventDispatcher;
    private final UIImplementation uiImplementation;
    private final CustomQueryHost customScrollHost = new CustomQueryHost();
    private WxsController wxsHandler;
    private SizeUpdateHandler sizeUpdateHandler;
    private final LazyLoadControllerRegistry lazyLoadControllerRegistry = new LazyLoadControllerRegistry();

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers, RenderTraceReporter perfTracker) {
        this.reactContext = reactContext;
        this.eventDispatcher = new EventDispatcher(reactContext);
        this.uiImplementation = new MSCUIImplementation(reactContext, viewManagers, eventDispatcher, perfTracker);
        // The operation queue gets the same CustomQueryHost that the module later hands to the WXS
        // controller.
        this.uiImplementation.getUIViewOperationQueue().customQueryHost = customScrollHost;
        // Registers this module on the context before the constructor returns, so code holding the
        // context can reach it.
        reactContext.setUIManagerModule(this);
    }

    public static void attachInstance(JSInstance instance) {
        // The volatile write is seen by a later getAttachedInstance on any thread; before any
        // attach that call returns null.
        jsInstance = instance;
    }

    public static JSInstance getAttachedInstance() {
        return jsInstance;
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    public LazyLoadControllerRegistry getLazyLoadControllerRegistry() {
        return lazyLoadControllerRegistry;
    }

    public synchronized SizeUpdateHandler getSizeUpdateHandler() {
        // Both lazy getters are synchronized on the module, so concurrent first calls still build
        // only one handler.
        if (sizeUpdateHandler == null) {
            sizeUpdateHandler = new SizeUpdateHandler(reactContext, uiImplementation);
        }
        return sizeUpdateHandler;
    }

    public UIImplementation getUIImplementation() {
        return uiImplementation;
    }

    /** UI 线程上调用 */
    public android.view.View resolveView(int tag) {
        return uiImplementation.resolveView(tag);
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public CustomQueryHost getCustomScrollHost() {
        return customScrollHost;
    }

    /** WXS 控制器，首次使用时创建 */
    public synchronized WxsController getWxsHandler() {
        if (wxsHandler == null) {
            wxsHandler = new WxsController(reactContext, uiImplementation, customScrollHost);
        }
        return wxsHandler;
    }

    /** 在下一批视图操作中于 UI 线程执行 */
    public void addUIBlock(ViewCallback block) {
        // The block is only queued here; it runs on the UI thread when the next batch is flushed.
        uiImplementation.getUIViewOperationQueue().enqueueCallback(block);
    }

    public void createView(int tag, String className, int rootTag, ReadableMap props) {
        uiImplementation.createView(tag, className, rootTag, props);
    }

    public void updateView(int tag, String className, ReadableMap props) {
        uiImplementation.updateView(tag, className, props);
    }

    public void dispatchViewUpdates(int batchId) {
        uiImplementation.dispatchViewUpdates(batchId);
    }

    public void onDestroy() {
        // The WXS controller is destroyed only if it was ever created; frame dispatch is stopped
        // in either case.
        if (wxsHandler != null) {
            wxsHandler.destroy();
        }
        uiImplementation.getUIViewOperationQueue().stopFrameDispatch();
    }
}
