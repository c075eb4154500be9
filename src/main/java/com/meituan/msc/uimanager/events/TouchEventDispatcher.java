/*
 * Turns Android touch data into lists of touch points for the page's event pipeline. The output is
 * either a bridge array passed to receiveTouches, or a FlatBuffer passed to
 * BlinkNodeManager.fireNativeDOMEvent under the name "touch". dispatchTouch serves TouchEvent
 * objects and takes the FlatBuffer route when the runtime delegate reports native DOM enabled.
 * sendTouchEvent serves MListTouchEvent and only writes the FlatBuffer. Coordinates go from pixels
 * to dp, with locations measured against an origin taken from the event's primary pointer, and
 * both FlatBuffer routes draw point identifiers from the shared static sequence counter.
 */
package com.meituan.msc.uimanager.events;

import android.view.MotionEvent;

import com.google.flatbuffers.FlatBufferBuilder;
import com.meituan.android.msc.renderer.generated.NativeTouchEvent;
import com.meituan.android.msc.renderer.generated.NativeTouchPoint;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.DimensionUtil;

import java.util.HashSet;

public final class TouchEventDispatcher {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2980990381761925124L);
    }

    /**
     * Plain static counter that both FlatBuffer routes raise once per serialized point; nothing in
     * this class resets it, so identifiers keep growing across events and gestures.
     */
    public static int sequence = 0;
    public  static WritableArray createTouchArray(
            int pageId,
            TouchEvent touchEvent) {
        WritableArray pointers = Arguments.createArray();
        MotionEvent mListEvent = touchEvent.getMotionEvent();
        // The origin is the primary pointer's position minus its position inside the view, which
        // puts it at the view's corner in event coordinates. For example, getX() 300 and viewX 100
        // give originX 200, so a pointer at x 350 gets locationX 150 px before dp conversion.
        float originX = mListEvent.getX() - touchEvent.getViewX();
        float originY = mListEvent.getY() - touchEvent.getViewY();
        for (int index = 0; index < mListEvent.getPointerCount(); index++) {
            WritableMap pointer = Arguments.createMap();
            pointer.putDouble("pageX", DimensionUtil.pxToDp(mListEvent.getX(index)));
            pointer.putDouble("pageY", DimensionUtil.pxToDp(mListEvent.getY(index)));
            pointer.putDouble("locationX", DimensionUtil.pxToDp(mListEvent.getX(index) - originX));
            pointer.putDouble("locationY", DimensionUtil.pxToDp(mListEvent.getY(index) - originY));
            pointer.putInt("target", pageId);
            pointer.putDouble("timestamp", touchEvent.getTimestampMs());
            // Here the identifier is Android's pointer id, which stays stable for a finger over
            // the whole gesture; the FlatBuffer routes use the sequence counter instead.
            pointer.putDouble("identifier", mListEvent.getPointerId(index));
            pointers.pushMap(pointer);
        }

        return pointers;
    }

    public static void sendTouchEvent(ReactEventEmitter reactEventEmitter, MListTouchEvent event, int pageId) {
        BlinkNodeManager blDocument = reactEventEmitter.getReactContext().getUIManagerModule().blinkNodeManager;
        // With no BlinkNodeManager the event is dropped and nothing is sent.
        if (blDocument == null) {
            return;
        }
        MotionEvent motionEvent = event.getMListMotionEvent();
        float originX = event.getStartX();
        float originY = event.getStartY();
        // Every index from 0 to pointerCount-1 goes into the set, so each serialized point below
        // is flagged as changed.
        HashSet<Integer> changedTouches = new HashSet<>();
        for (int index = 0; index < motionEvent.getPointerCount(); index++) {
            changedTouches.add(index);
        }

        // Serialize all pointers into a FlatBuffer for the native DOM
        MotionEvent event1 = event.getMListMotionEvent();
        // The origin is the current primary x minus the recorded start x. For example, getX() 250
        // and startX 200 give originX1 50, so a point at x 250 gets locationX 200 px.
        float originX1 = event1.getX() - originX;
        float originY1 = event1.getY() - originY;
        // 1024 bytes is only the starting capacity; FlatBufferBuilder grows its buffer when more
        // points need room.
        FlatBufferBuilder buffer_builder = new FlatBufferBuilder(1024);

        // The type string must be created before any table is started, because FlatBuffers does
        // not allow building a string or vector while a table is open.
        int typeString = buffer_builder.createString(event.getEventName());
        int[] points_entry = new int[event1.getPointerCount()];
        for (int index = 0; index < event1.getPointerCount(); index++) {

            boolean isChangedTouch = changedTouches.contains(index);
            NativeTouchPoint.startNativeTouchPoint(buffer_builder);
            NativeTouchPoint.addPageX(buffer_builder, DimensionUtil.pxToDp(event1.getX(index)));
            NativeTouchPoint.addPageY(buffer_builder, DimensionUtil.pxToDp(event1.getY(index)));
            NativeTouchPoint.addLocationX(buffer_builder, DimensionUtil.pxToDp(event1.getX(index) - originX1));
            NativeTouchPoint.addLocationY(buffer_builder, DimensionUtil.pxToDp(event1.getY(index) - originY1));
            NativeTouchPoint.addTimestamp(buffer_builder, event.getTimestampMs());

            NativeTouchPoint.addTarget(buffer_builder, pageId);
            NativeTouchPoint.addIdentifier(buffer_builder, sequence++);
            NativeTouchPoint.addIsChanged(buffer_builder, isChangedTouch);

            points_entry[index] = NativeTouchPoint.endNativeTouchPoint(buffer_builder);
        }

        // The vector of point offsets is built only after every point table has ended and before
        // the event table starts, keeping the same no-nesting rule.
        int touch_list = NativeTouchEvent.createTouchesVector(buffer_builder, points_entry);
        NativeTouchEvent.startNativeTouchEvent(buffer_builder);
        NativeTouchEvent.addType(buffer_builder, typeString);
        NativeTouchEvent.addTouches(buffer_builder, touch_list);

        buffer_builder.finish(NativeTouchEvent.endNativeTouchEvent(buffer_builder));
        // sizedByteArray copies out just the finished bytes, not the whole backing buffer.
        byte[] buffer = buffer_builder.sizedByteArray();
        blDocument.fireNativeDOMEvent("touch", buffer);
    }

    public static void dispatchTouch(
            RCTEventEmitter rctEventEmitter,
            TouchEventType touchEventType,
            int pageId,
            TouchEvent touchEvent) {
        WritableArray touches = createTouchArray(pageId, touchEvent);
        MotionEvent motionEvent = touchEvent.getMotionEvent();
        WritableArray changedTouches = Arguments.createArray();
        // MOVE and CANCEL mark every pointer as changed. START and END mark only the action index,
        // the pointer that went down or up. Any other type throws.
        if (touchEventType == TouchEventType.MOVE || touchEventType == TouchEventType.CANCEL) {
            for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                changedTouches.pushInt(i);
            }
        } else if (touchEventType == TouchEventType.START || touchEventType == TouchEventType.END) {
            changedTouches.pushInt(motionEvent.getActionIndex());
        } else {
            throw new RuntimeException("Unknown touch type: " + touchEventType);
        }
        // The native DOM route needs both a ReactEventEmitter and nativeDomEnabled() to be true;
        // if either is missing, control falls through to receiveTouches.
        if (rctEventEmitter instanceof ReactEventEmitter && ((ReactEventEmitter) rctEventEmitter).getReactContext().getRuntimeDelegate().nativeDomEnabled()) {
            BlinkNodeManager blDocument = ((ReactEventEmitter) rctEventEmitter).getReactContext().getUIManagerModule().blinkNodeManager;
            // Returning here skips receiveTouches as well, so when no manager is present the touch
            // reaches neither route.
            if (blDocument == null) {
                return;
            }

            // Serialize the touches into a FlatBuffer for the native DOM
            MotionEvent event = touchEvent.getMotionEvent();
            float originX = event.getX() - touchEvent.getViewX();
            float originY = event.getY() - touchEvent.getViewY();
            FlatBufferBuilder buffer_builder = new FlatBufferBuilder(1024);

            int typeString = buffer_builder.createString(touchEvent.getEventName());
            int[] points_entry = new int[event.getPointerCount()];
            for (int index = 0; index < event.getPointerCount(); index++) {

                // A point is flagged as changed when its index appears in the changedTouches array
                // built above.
                boolean isChangedTouch = changedTouches.toArrayList().contains(index);
                NativeTouchPoint.startNativeTouchPoint(buffer_builder);
                NativeTouchPoint.addPageX(buffer_builder, DimensionUtil.pxToDp(event.getX(index)));
                NativeTouchPoint.addPageY(buffer_builder, DimensionUtil.pxToDp(event.getY(index)));
                NativeTouchPoint.addLocationX(buffer_builder, DimensionUtil.pxToDp(event.getX(index) - originX));
                NativeTouchPoint.addLocationY(buffer_builder, DimensionUtil.pxToDp(event.getY(index) - originY));
                NativeTouchPoint.addTimestamp(buffer_builder, touchEvent.getTimestampMs());

                NativeTouchPoint.addTarget(buffer_builder, pageId);
                NativeTouchPoint.addIdentifier(buffer_builder, sequence++);
                NativeTouchPoint.addIsChanged(buffer_builder, isChangedTouch);

                points_entry[index] = NativeTouchPoint.endNativeTouchPoint(buffer_builder);
            }

            int touch_list = NativeTouchEvent.createTouchesVector(buffer_builder, points_entry);
            NativeTouchEvent.startNativeTouchEvent(buffer_builder);
            NativeTouchEvent.addType(buffer_builder, typeString);
            NativeTouchEvent.addTouches(buffer_builder, touch_list);

            buffer_builder.finish(NativeTouchEvent.endNativeTouchEvent(buffer_builder));
            byte[] buffer = buffer_builder.sizedByteArray();
            blDocument.fireNativeDOMEvent("touch", buffer);
            return;
        }

        // The last argument is true only for START and END, the same types that report a single
        // changed pointer.
        rctEventEmitter.receiveTouches(
                rctEventEmitter.getPageId(),
                TouchEventType.getJSEventName(touchEventType),
                touches,
                changedTouches, touchEventType == TouchEventType.START || touchEventType == TouchEventType.END);
    }
}
