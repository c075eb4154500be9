/*
 * Records where a touch went down on the info window so the click handler can report it.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class InfoWindowTouchListener implements View.OnTouchListener {
    public final InfoWindowBase infoWindow;

    public InfoWindowTouchListener(InfoWindowBase infoWindowBase) {
        this.infoWindow = infoWindowBase;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Coordinates are relative to the touched view and are truncated to whole pixels.
            this.infoWindow.touchX = (int) motionEvent.getX();
            this.infoWindow.touchY = (int) motionEvent.getY();
            // The listener returns false in both branches so the event is not consumed and the
            // view's normal click handling can still fire onClick.
            return false;
        }
        return false;
    }
}
