package com.meituan.msc.modules.api.msi;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.meituan.msc.modules.container.PageStack;
import com.meituan.msc.modules.page.Page;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventSink;

import java.util.Map;

/**
 * Where the events of the runtime's MSI APIs go: a component's event (VIEW_EVENT) to the component
 * view of its page when that view takes events, every other event to the service JS through the
 * service bridge.
 */
public final class MsiEventSink implements EventSink {
    public final MsiApisManager owner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MsiEventSink(MsiApisManager owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final EventType eventType, final String event, final String data, final BroadcastEvent broadcastEvent) {
        final EventSink view = eventType == EventType.VIEW_EVENT ? findView(broadcastEvent.getUiData()) : null;
        if (view != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.onEvent(eventType, event, data, broadcastEvent);
                }
            });
        } else {
            owner.callService(MsiApisManager.JS_ON_EVENT, event, MsiApisManager.json(data), broadcastEvent.getChannelName());
        }
    }

    @Override
    public void forward(String eventId, String params) {
        owner.callService(MsiApisManager.JS_ON_EVENT, eventId, MsiApisManager.json(params), null);
    }

    /** The view of the event's page with the event's view id, when it takes MSI events. */
    private EventSink findView(Map<String, String> uiData) {
        PageStack stack = owner.runtime.getPageStack();
        try {
            Page page = stack == null ? null : stack.getPageInfoById(Integer.parseInt(uiData.get("pageId")));
            View root = page == null ? null : page.getView();
            View view = root == null ? null : root.findViewById(Integer.parseInt(uiData.get("viewId")));
            return view instanceof EventSink ? (EventSink) view : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
