/*
 * An Animation subclass whose frames are an icon array. The array is stored and returned as given,
 * so later edits to it are seen.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

/**
 * Shows the given icons one after another.
 */
public class FrameAnimation extends Animation {
    public final BitmapDescriptor[] frameIcons;

    public FrameAnimation(BitmapDescriptor[] frameIcons) {
        this.frameIcons = frameIcons;
    }

    public BitmapDescriptor[] getFrameIcons() {
        return frameIcons;
    }
}
