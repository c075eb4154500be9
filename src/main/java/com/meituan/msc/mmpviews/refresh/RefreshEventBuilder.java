/*
 * Builds the scroll-view refresher events. create wraps a type code and the pulled distance in a
 * RefreshEvent, whose name comes from eventName. Its payload carries the distance in dp only when
 * withDistance is set. Only pulling events, type 1, may be coalesced.
 */
package com.meituan.msc.mmpviews.refresh;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.events.Event;

/**
 * scroll-view 下拉刷新的事件：1 拉动中（refresherpulling）、2 开始刷新（refresherrefresh）、3 复位（refresherrestore）、
 * 4 中止（refresherabort）；value 为拉出距离（像素），发出时换算为 dp 放在 dy
 */
public final class RefreshEventBuilder {

    /**
     * Not instantiable; only the static factory is used.
     */
    private RefreshEventBuilder() {
    }

    /**
     * Any type is accepted here; a type outside 1 to 4 throws only later, when the event name is
     * read.
     */
    public static Event create(int viewTag, View view, int type, int value, boolean withDistance) {
        return new RefreshEvent(viewTag, view, type, value, withDistance);
    }

    static String eventName(int type) {
        switch (type) {
            case 1:
                return "refresherpulling";
            case 2:
                return "refresherrefresh";
            case 3:
                return "refresherrestore";
            case 4:
                return "refresherabort";
            default:
                // An unknown type throws rather than falling back to some default name.
                throw new IllegalArgumentException("Unknown refresh event type " + type);
        }
    }

    static final class RefreshEvent extends Event<RefreshEvent> {
        private final int type;
        private final int value;
        private final boolean withDistance;

        RefreshEvent(int viewTag, View view, int type, int value, boolean withDistance) {
            super(viewTag, view);
            this.type = type;
            this.value = value;
            this.withDistance = withDistance;
        }

        @Override
        public boolean canCoalesce() {
            // Pulling fires on every move, so consecutive pulling events may be merged. Refresh,
            // restore and abort each have to be delivered.
            return type == 1;
        }

        @Override
        public String getEventName() {
            return eventName(type);
        }

        @Override
        public WritableMap getEventData() {
            WritableMap data = Arguments.createMap();
            // Without a distance, the event carries an empty map.
            if (withDistance) {
                // The distance is stored in pixels and converted only here, when the payload is
                // built.
                data.putDouble("dy", DimensionUtil.pxToDp(value));
            }
            return data;
        }
    }
}
