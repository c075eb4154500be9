/*
 * Maps yoga length units to the ints 0–3 that intValue returns and fromInt reads back.
 */
package com.meituan.android.msc.yoga;

/**
 * Unit of a yoga length.
 */
public enum YogaUnit {
    UNDEFINED(0),
    POINT(1),
    PERCENT(2),
    AUTO(3);

    private final int value;

    YogaUnit(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    /**
     * Searches values() in order, so 2 gives PERCENT; any other int, such as 4, throws
     * IllegalArgumentException.
     */
    public static YogaUnit fromInt(int value) {
        for (YogaUnit unit : values()) {
            if (unit.value == value) {
                return unit;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
