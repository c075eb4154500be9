package com.meituan.msi.api.gyroscope;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Event "onGyroscopeChange": angular speed around x, y and z.
 */
@MsiSupport
public class GyroscopeChangeEvent {
    public float x;
    public float y;
    public float z;
}
