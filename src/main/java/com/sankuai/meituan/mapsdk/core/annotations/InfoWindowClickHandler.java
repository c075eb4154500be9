/*
 * Forwards a click on the info window's parent frame to the map's info-window click listener. It
 * passes a Marker for the window's object, then the clicked view's size and the recorded touch
 * point. The touch point is reset to 0,0 afterwards, so a click with no recorded down reports 0,0.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public final class InfoWindowClickHandler implements View.OnClickListener {
    public final InfoWindowBase infoWindow;

    public InfoWindowClickHandler(InfoWindowBase infoWindowBase) {
        this.infoWindow = infoWindowBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The listener is read from the manager at click time, so it is null-checked here even
        // though it existed when the handler was attached.
        MTMap.OnInfoWindowClickListener onInfoWindowClickListener = this.infoWindow.mapViewHolder.onInfoWindowClickListener;
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(new Marker(this.infoWindow.marker));
            onInfoWindowClickListener.onInfoWindowClickLocation(view.getWidth(), view.getHeight(), this.infoWindow.touchX, this.infoWindow.touchY);
            InfoWindowBase infoWindowBase = this.infoWindow;
            infoWindowBase.touchY = 0;
            infoWindowBase.touchX = 0;
        }
    }
}
