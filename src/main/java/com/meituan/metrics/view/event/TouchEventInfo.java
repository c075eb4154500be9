package com.meituan.metrics.view.event;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * One touch on a page: the view it hit, where, and for scrolls the scroll view's offset.
 */
public class TouchEventInfo {
    public boolean isScroll;
    public String targetName;
    public String bizModule;
    public long time;
    public PointF touchPoint = new PointF();
    public Point hitViewPosition = new Point();
    public Point scrollOffset = new Point();
    public Point scrollViewPosition = new Point();
    public int width;
    public int height;
}
