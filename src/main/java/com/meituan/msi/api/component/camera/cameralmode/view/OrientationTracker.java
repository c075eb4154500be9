/*
 * Follows device and display orientation and passes both to a subclass through applyRotation.
 * start(display) enables the sensor listener and pushes the display's current rotation at once;
 * after that each sensor event buckets the angle into 0, 90, 180 or 270, compares it and the
 * display rotation with their last values, and calls updateRotation only when one changed. stop
 * disables the listener and clears the display, which also makes late events return early.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class OrientationTracker {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps Surface rotation constants to degrees so that start and the sensor listener both hand
     * updateRotation a degree value.
     */
    public static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();

    static {
        ROTATION_DEGREES.put(Surface.ROTATION_0, 0);
        ROTATION_DEGREES.put(Surface.ROTATION_90, 90);
        ROTATION_DEGREES.put(Surface.ROTATION_180, 180);
        ROTATION_DEGREES.put(Surface.ROTATION_270, 270);
    }

    public Display display;
    public int rotation;
    public int deviceOrientation;
    public OrientationEventListener listener;

    public OrientationTracker(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = OrientationTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13404039)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13404039);
            return;
        }
        rotation = 0;
        deviceOrientation = 0;
        listener = new OrientationEventListener(context) {
            // Starts at -1, which no display rotation equals, so the first event with a display
            // set always counts as changed.
            public int lastRotation = -1;

            @Override
            public final void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // display is null before start and after stop, so events in those periods are
                // dropped.
                if (display == null) {
                    return;
                }

                // bucket the sensor angle into 0/90/180/270
                int newDeviceOrientation = 0;
                // Angles under 45 or over 315 stay 0; for example 100 becomes 90, 200 becomes 180
                // and 300 becomes 270.
                if (orientation <= 315 && orientation >= 45) {
                    if (orientation > 45 && orientation < 135) {
                        newDeviceOrientation = 90;
                    } else if (orientation > 135 && orientation < 225) {
                        newDeviceOrientation = 180;
                    } else if (orientation > 225 && orientation < 315) {
                        newDeviceOrientation = 270;
                    }
                }
                boolean changed = false;
                if (deviceOrientation != newDeviceOrientation) {
                    deviceOrientation = newDeviceOrientation;
                    changed = true;
                }

                // The display rotation is tracked separately from the sensor bucket, so a change
                // in either one triggers an update.
                int newRotation = display.getRotation();
                if (lastRotation != newRotation) {
                    lastRotation = newRotation;
                    changed = true;
                }

                if (changed) {
                    // The degree value comes from the display rotation; deviceOrientation reaches
                    // applyRotation through the field set above.
                    updateRotation(ROTATION_DEGREES.get(newRotation));
                }
            }
        };
    }

    public final void start(Display display) {
        Object[] objArr = {display};
        ChangeQuickRedirect changeQuickRedirect = OrientationTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4303574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4303574);
            return;
        }
        this.display = display;
        listener.enable();
        // Pushes the current rotation right away so the subclass need not wait for a sensor event;
        // deviceOrientation keeps its last value here.
        updateRotation(ROTATION_DEGREES.get(display.getRotation()));
    }

    public final int getRotation() {
        return rotation;
    }

    public final void stop() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = OrientationTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9291779)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9291779);
            return;
        }
        listener.disable();
        display = null;
    }

    public abstract void applyRotation(int rotation, int deviceOrientation);

    public final void updateRotation(int rotation) {
        Object[] objArr = {rotation};
        ChangeQuickRedirect changeQuickRedirect = OrientationTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14031850)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14031850);
            return;
        }
        this.rotation = rotation;
        // rotation is stored before applyRotation runs, so getRotation already returns the new
        // value inside the subclass callback.
        applyRotation(rotation, deviceOrientation);
    }

}
