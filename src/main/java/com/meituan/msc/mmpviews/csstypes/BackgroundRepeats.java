/*
 * Holds background-repeat layers as a pair of flags telling whether the image tiles horizontally
 * and vertically. parse maps a keyword to those flags.
 */
package com.meituan.msc.mmpviews.csstypes;

/**
 * background-repeat 的各层取值
 */
public class BackgroundRepeats extends CssList<BackgroundRepeats.RepeatValue> {

    /** 未设置时：两个方向都重复 */
    public static final BackgroundRepeats DEFAULT = new BackgroundRepeats();

    static {
        // One layer tiling both ways.
        DEFAULT.add(new RepeatValue(true, true));
    }

    public static class RepeatValue {
        public final boolean repeatX;
        public final boolean repeatY;

        public RepeatValue(boolean repeatX, boolean repeatY) {
            this.repeatX = repeatX;
            this.repeatY = repeatY;
        }

        /** "repeat"、"no-repeat"、"repeat-x"、"repeat-y" */
        public static RepeatValue parse(String value) {
            if ("no-repeat".equals(value)) {
                return new RepeatValue(false, false);
            }
            if ("repeat-x".equals(value)) {
                return new RepeatValue(true, false);
            }
            if ("repeat-y".equals(value)) {
                return new RepeatValue(false, true);
            }
            // Any other input, including "repeat", null or an unknown keyword, tiles in both
            // directions.
            return new RepeatValue(true, true);
        }
    }
}
