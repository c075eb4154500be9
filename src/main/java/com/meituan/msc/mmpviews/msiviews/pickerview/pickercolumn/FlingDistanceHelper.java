package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/**
 * 按 Android 滚动的样条减速模型，由抬手速度估算惯性滑动的距离（像素）。手指向下（速度为正）时内容向上回滚，距离为负
 */
public class FlingDistanceHelper {
    private static final float INFLEXION = 0.35f;
    private static final double DECELERATION_RATE = Math.log(0.78) / Math.log(0.9);

    private final float flingFriction = ViewConfiguration.getScrollFriction();
    private final float physicalCoeff;

    public FlingDistanceHelper(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    public double getFlingDistance(float velocity) {
        if (velocity == 0) {
            return 0;
        }
        double l = Math.log(INFLEXION * Math.abs(velocity) / (flingFriction * physicalCoeff));
        double distance = flingFriction * physicalCoeff * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l);
        return velocity > 0 ? -distance : distance;
    }
}
