/*
 * Stores four float side values by position; a position outside 0–3 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.meituan.msc.uimanager;

/**
 * 四边的一组值（外边距、内边距或边框宽度）：0 左、1 上、2 右、3 下；未设置的边为 0
 */
public class NodeLayout {
    private final float[] values = new float[4];

    public void set(int position, float value) {
        values[position] = value;
    }

    public float get(int position) {
        return values[position];
    }
}
