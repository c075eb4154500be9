/*
 * Supplies the integer funnel BloomFilter uses to turn ids into bytes.
 */
package com.meituan.android.paladin.filter;

/**
 * Funnels of BloomFilter.
 */
public final class Funnels {
    private static final Funnel<Integer> INTEGER = new Funnel<Integer>() {
        @Override
        public byte[] toBytes(Integer value) {
            int v = value;
            // Little-endian: 0x01020304 becomes the bytes 04, 03, 02, 01.
            return new byte[]{(byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24)};
        }
    };

    /** The funnel of Integer values. */
    public static Funnel<Integer> integerFunnel() {
        return INTEGER;
    }
}
