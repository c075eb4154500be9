/*
 * Converts a release velocity into a signed fling distance in pixels using FlingHelper. A positive
 * velocity gives a negative distance of the same size, and a negative velocity keeps its sign.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;

import com.meituan.msc.mmpviews.lazyload.FlingHelper;

/**
 * 按 Android 滚动的样条减速模型（FlingHelper），由抬手速度估算惯性滑动的距离（像素）。手指向下（速度为正）时内容向上回滚，距离为负
 */
public class FlingDistanceHelper {
    private final FlingHelper flingHelper;

    public FlingDistanceHelper(Context context) {
        flingHelper = new FlingHelper(context);
    }

    public double getFlingDistance(float velocity) {
        double distance = flingHelper.getFlingDistance(velocity);
        return velocity > 0 ? -distance : distance;
    }
}
