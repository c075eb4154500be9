/*
 * Context used to build native views. Resources and theme come from the wrapped base context.
 * Runtime access, JS modules, thread queues, exception handling and the UI manager module are all
 * delegated to the page's ReactApplicationContext.
 */
package com.meituan.msc.uimanager;

import android.app.Activity;
import android.content.Context;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;

/**
 * 视图创建用的 Context：主题取自宿主（Activity），运行时、队列与 UI 管理器取自页面的 ReactApplicationContext
 */
public class MSCContext extends ReactContext {
    private final ReactApplicationContext reactApplicationContext;

    public MSCContext(ReactApplicationContext reactApplicationContext, Context base) {
        // The base becomes the wrapped context, which getBaseContext returns.
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    public ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    @Override
    public IRuntimeDelegate getRuntimeDelegate() {
        return reactApplicationContext.getRuntimeDelegate();
    }

    public UIManagerModule getUIManagerModule() {
        return reactApplicationContext.getUIManagerModule();
    }

    @Override
    public <T> T getJSModule(Class<T> moduleInterface) {
        return reactApplicationContext.getJSModule(moduleInterface);
    }

    @Override
    public void runOnUiQueueThread(Runnable runnable) {
        reactApplicationContext.runOnUiQueueThread(runnable);
    }

    @Override
    public void runOnJSQueueThread(Runnable runnable) {
        reactApplicationContext.runOnJSQueueThread(runnable);
    }

    @Override
    public void runOnNativeModulesQueueThread(Runnable runnable) {
        reactApplicationContext.runOnNativeModulesQueueThread(runnable);
    }

    @Override
    public void handleException(Exception e) {
        // Exceptions raised through views created with this context are reported by the page's
        // context.
        reactApplicationContext.handleException(e);
    }

    @Override
    public Activity getCurrentActivity() {
        Context base = getBaseContext();
        // An Activity base is returned directly; otherwise the page context is asked for its
        // current activity.
        return base instanceof Activity ? (Activity) base : reactApplicationContext.getCurrentActivity();
    }
}
