/*
 * Computes a view's rectangle relative to a root view, in dp, for the JS side.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.WritableMap;

/**
 * 视图相对页面根视图的矩形（dp）：left、top、right、bottom、width、height
 */
public final class BoundingClientRectHelper {

    private BoundingClientRectHelper() {
    }

    public static WritableMap getBoundingClientRect(View rootView, View targetView, ReadableMap arguments) {
        int[] rootLocation = new int[2];
        int[] targetLocation = new int[2];
        rootView.getLocationInWindow(rootLocation);
        targetView.getLocationInWindow(targetLocation);
        // Both locations are window coordinates, so their difference is the offset from the root.
        // For example, a root at (0, 100) px and a target at (30, 160) px at density 2 give left
        // 15 and top 30 dp, and a 200 px width then gives right 115.
        float left = DimensionUtil.toDip(targetLocation[0] - rootLocation[0]);
        float top = DimensionUtil.toDip(targetLocation[1] - rootLocation[1]);
        float width = DimensionUtil.toDip(targetView.getWidth());
        float height = DimensionUtil.toDip(targetView.getHeight());
        WritableMap rect = new MSCWritableMap();
        rect.putDouble("left", left);
        rect.putDouble("top", top);
        rect.putDouble("right", left + width);
        rect.putDouble("bottom", top + height);
        rect.putDouble("width", width);
        rect.putDouble("height", height);
        return rect;
    }
}
