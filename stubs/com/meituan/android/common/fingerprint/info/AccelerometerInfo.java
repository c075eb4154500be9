// Small working replacement for the device-fingerprint SDK (outside SDK): one accelerometer sample.
package com.meituan.android.common.fingerprint.info;

public class AccelerometerInfo {
    public float x;
    public float y;
    public float z;
}
