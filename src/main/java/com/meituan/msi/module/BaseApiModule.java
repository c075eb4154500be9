/*
 * Base for API modules whose setup and login-status broadcasts are skipped when a global module
 * filter lists the module's name. create and handle pass the context stored by setMsiContext to
 * the subclass hooks, so it must be set first or they receive null. create also stores the
 * dispatcher; before that, both broadcast methods do nothing. Login changes go out either as a
 * forwarded JSON string or as a dispatched event of the common type.
 */
package com.meituan.msi.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.util.JsonUtils;
import com.meituan.msi.util.ModuleFilter;

public abstract class BaseApiModule implements ApiModule {
    public MsiContext msiContext;
    public EventDispatcher dispatcher;

    @Override
    public final void create(Context context, EventDispatcher dispatcher) {
        // Stored even for a filtered module, so the broadcast methods recheck isEnabled
        // themselves.
        this.dispatcher = dispatcher;
        if (isEnabled()) {
            initModule(context, msiContext);
        }
    }

    /**
     * 模块初始化
     */
    public abstract void initModule(Context context, MsiContext msiContext);

    /**
     * 主动触发监听登录态广播
     */
    public final void notifyLoginStatusChange(@NonNull Object data) {
        if (dispatcher != null && isEnabled()) {
            dispatcher.forward("onUserLoginStatusChange", JsonUtils.toJson(data));
        }
    }

    /**
     * 主动触发监听登录态广播，以通用事件类型分发
     */
    public final void broadcastLoginStatusChange(@NonNull Object data) {
        if (dispatcher != null && isEnabled()) {
            BroadcastEvent event = new BroadcastEvent("onUserLoginStatusChange", data);
            event.setEventType(EventType.COMMON_EVENT);
            dispatcher.dispatch(event);
        }
    }

    // A module is enabled unless the filter lists its name.
    public final boolean isEnabled() {
        return !ModuleFilter.getInstance().isFiltered(getModuleName());
    }

    @Override
    public final void handle(Context context) {
        // Runs even when the module is filtered, unlike create.
        handleContext(context, msiContext);
    }

    public abstract void handleContext(Context context, MsiContext msiContext);

    public abstract String getModuleName();

    @Override
    public final void setMsiContext(MsiContext msiContext) {
        this.msiContext = msiContext;
    }
}
