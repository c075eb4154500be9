package com.meituan.msc.mmpviews.lazyload.event;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.events.Event;

/**
 * Scroll event of a lazy-load or custom list: scroll, reaching the upper end or the lower end.
 * Offsets and sizes are sent in dp; the deltas are passed on as given (rpx).
 */
public final class LazyLoadEvent extends Event<LazyLoadEvent> {

    public enum MListEventType {
        ON_SCROLL("onScroll"),
        SCROLL_TO_UPPER("onScrollToUpper"),
        SCROLL_TO_LOWER("onScrollToLower");

        private final String jsEventName;

        MListEventType(String jsEventName) {
            this.jsEventName = jsEventName;
        }

        public String getJSEventName() {
            return jsEventName;
        }
    }

    private MListEventType type;
    private int scrollX;
    private int scrollY;
    private float deltaX;
    private float deltaY;
    private int width;
    private int height;

    private LazyLoadEvent() {
    }

    public static LazyLoadEvent obtain(int viewTag, MListEventType type, int scrollX, int scrollY,
                                       float deltaX, float deltaY, int width, int height, View view) {
        LazyLoadEvent event = new LazyLoadEvent();
        event.init(viewTag);
        event.setView(view);
        event.type = type;
        event.scrollX = scrollX;
        event.scrollY = scrollY;
        event.deltaX = deltaX;
        event.deltaY = deltaY;
        event.width = width;
        event.height = height;
        return event;
    }

    /** Only scroll events replace a pending one of the same view; edge events all go out. */
    @Override
    public boolean canCoalesce() {
        return type == MListEventType.ON_SCROLL;
    }

    @Override
    public String getEventName() {
        return type.getJSEventName();
    }

    @Override
    public WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        map.putDouble("scrollLeft", DimensionUtil.pxToDp(scrollX));
        map.putDouble("scrollTop", DimensionUtil.pxToDp(scrollY));
        map.putDouble("deltaX", deltaX);
        map.putDouble("deltaY", deltaY);
        map.putDouble("width", DimensionUtil.pxToDp(width));
        map.putDouble("height", DimensionUtil.pxToDp(height));
        return map;
    }
}
